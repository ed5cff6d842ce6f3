/*
 * Tracks battery level and charger state from the battery-changed broadcast and stores them in
 * static fields. init registers a receiver once, cleanup unregisters it, and both are guarded by
 * the init flag.
 */
package com.lantario.navicore.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryStatusWatcher {

	private static final String TAG = "[BatteryStatusWatcher]";

	private volatile boolean mInited = false;
	private Context mContext = null;
	private BroadcastReceiver mBroadcastReceiver;
	private static int mCurrentPercentage;
	private static boolean mIsChargerConnected = false;

	private BatteryStatusWatcher() {
	}

	/**
	 * 初始化电池广播接收者
	 *
	 * @param context
	 */
	protected void init(Context context) {
		if (mInited) {
			return;
		}

		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
					// Integer math: level 45 with scale 50 gives 45*100/50 = 90; missing extras
					// default to level 0 and scale 100.
					mCurrentPercentage = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
					// A plugged value of 0 means no power source, so any other value counts as a
					// connected charger.
					if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0) {
						mIsChargerConnected = false;
					} else {
						mIsChargerConnected = true;
					}
				}
			}

		};

		mContext = context;
		// The battery-changed broadcast is sticky, so registering also delivers the current
		// battery state at once.
		mContext.registerReceiver(mBroadcastReceiver, filter);

		mInited = true;
	}

	/**
	 * 清理电池广播接收者
	 */
	protected void cleanup() {
		if (mInited) {
			mInited = false;
			mContext.unregisterReceiver(mBroadcastReceiver);
		} else {
			Logger.d(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	private static class SingletonHolder {
		public static final BatteryStatusWatcher instance = new BatteryStatusWatcher();
	}

	/**
	 * BatteryStatusWatcher单例
	 *
	 * @return instance
	 */
	public static BatteryStatusWatcher getInstance() {
		return SingletonHolder.instance;
	}

}
