/*
 * Builds a user-agent string from the app's package data, telephony identifiers and Build fields.
 * It is computed on the first getAgent call and cached in mUserAgent for every later call. Parts
 * are joined as "Android_<name>_<version>" followed by semicolon-separated IMEI, IMSI, brand,
 * model, SDK level, product ID and version code.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 请求头中的useragent
 *
 */
public class UserAgent {
	/** 产品名称 */
	private static String mProductName = "";
	/** 产品版本 */
	private static String mVersion = "";
	private static String mVersionCode = "";
	/** IMEI */
	private static String mIMEI = "";
	/** IMSI */
	private static String mIMSI = "";
	/** 设备品牌 */
	private static String mDeviceBrand = "";
	/** 设备型号 */
	private static String mDeviceModel = "";
	private static String mAndroidVersion = "";
	private static final String PLATFORM = "Android";
	private static String mProductID = "";

	private static String mUserAgent;

	protected static String getAgent(Context context) {
		if (mUserAgent == null) {
			PackageManager manager = context.getPackageManager();
			String packageName = context.getPackageName();
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				// If the package lookup fails, the stack trace is printed and the name, version
				// and code stay empty strings; the string is still built and cached.
				mProductName = (String) manager.getApplicationLabel(manager
						.getApplicationInfo(packageName, 0));
				mVersion = info.versionName;
				mVersionCode = info.versionCode + "";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mIMEI = mTelephonyMgr.getDeviceId();
			mIMSI = mTelephonyMgr.getSubscriberId();
			mDeviceBrand = Build.BRAND;
			mDeviceModel = Build.MODEL;
			mAndroidVersion = Build.VERSION.SDK;
			mUserAgent = PLATFORM + "_" + mProductName + "_" + mVersion + ";"
					+ mIMEI + ";" + mIMSI + ";" + mDeviceBrand + ";"
					+ mDeviceModel + ";" + mAndroidVersion + ";" + mProductID
					+ ";" + mVersionCode;
		}
		return mUserAgent;
	}
}
