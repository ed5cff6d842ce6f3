/*
 * Immutable record of one TTS voice role: language code, display name, file name and priority, all
 * set in the package-private constructor. The language and file-name getters are package-private,
 * and setRole passes the file name on to native code.
 */
package com.lantario.navicore.mapdal;

public class TTSRoleDescription {
	private int mLanguage;

	/**
	 * TTS音色名称
	 */
	private String mName;
	private String mFileName;
	private int mPriority;

	int getLanguage() {
		return mLanguage;
	}

	public String getName() {
		return mName;
	}

	String getFileName() {
		return mFileName;
	}

	public int getPriority() {
		return mPriority;
	}

	TTSRoleDescription(int nLanguage, String strName, String strFileName, int nPriority) {
		mLanguage = nLanguage;
		mName = strName;
		mFileName = strFileName;
		mPriority = nPriority;
	}

	@Override
	public String toString() {
		return "TTSRoleDescription [mLanguage=" + mLanguage + ", mName=" + mName + ", mFileName=" + mFileName
				+ ", mPriority=" + mPriority + "]";
	}
}
