/*
 * Holds a map data version as vendor name, year, month and build number, with parsing and both
 * string forms handled by native code. The string constructor hands the object to native code to
 * fill in. toString and toEncryptedString pass the four fields back out to native code for
 * formatting.
 */
package com.lantario.navicore.mapdal;

public class NaviDataVersion {

	/**
	 * 地图厂商名称
	 */
	public String vendorName;
	/**
	 * 年
	 */
	public int year;
	/**
	 * 月
	 */
	public int month;
	/**
	 * 构建版本
	 */
	public int build;

	public NaviDataVersion(String vendorName, int year, int month, int build) {
		super();
		this.vendorName = vendorName;
		this.year = year;
		this.month = month;
		this.build = build;
	}

	/**
	 * @param versionStr
	 *            由 native 层解析的版本字符串
	 */
	public NaviDataVersion(String versionStr) {
		// The native parser writes the result into this object's fields; no Java code here assigns
		// them.
		nativeDataVersionFromString(this, versionStr);

	}

	public String toString() {
		return nativeDataVersionToString(vendorName, year, month, build);
	}

	public String toEncryptedString() {
		return nativeDataVersionToEncryptedString(vendorName, year, month, build);
	}

	/*
	 * ++++++++++ JNI函数声明 ++++++++++
	 */
	/**
	 * 解析版本字符串并填充到 versionResult 中
	 */
	private static native void nativeDataVersionFromString(NaviDataVersion versionResult, String newString);

	private static native String nativeDataVersionToString(String vendorName, int year, int month, int build);

	private static native String nativeDataVersionToEncryptedString(String vendorName, int year, int month, int build);
}
