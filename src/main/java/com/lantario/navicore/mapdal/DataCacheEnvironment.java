/*
 * Resolves where the cache lives and whether its storage is usable. Values given through the
 * setters are tried first, then the root from NativeEnv, then the platform's external storage.
 * getCacheRoot appends the fixed prefix, so a root of /data/x gives /data/x/.mbcache.
 */
package com.lantario.navicore.mapdal;

import android.os.Environment;

import java.io.File;

/**
 * Extending Environment lets the MEDIA_* state constants be used unqualified below.
 */
public final class DataCacheEnvironment extends Environment {

	private static final String TAG = "[DataCacheEnvironment]";
	private static String mStatus = null;
	private static String mRootDirectory = null;
	private static final String mPrefix = ".mbcache";

	public static File getExternalStorageDirectory() {
		Logger.i(1, TAG, "[getExternalStorageDirectory]");

		if (mRootDirectory != null) {
			return new File(mRootDirectory);
		}

		String defaultDir = NativeEnv.getRootDirectory();
		// An empty NativeEnv root means none is configured, so the platform's external storage
		// directory is used.
		if (defaultDir.equals(""))
			return Environment.getExternalStorageDirectory().getAbsoluteFile();
		return new File(defaultDir);
	}

	public static String getExternalStorageState() {
		Logger.i(1, TAG, "[getExternalStorageState]");

		// A state given through setExternalStorageState wins over both the platform and the
		// permission checks until it is set back to null.
		if (mStatus != null) {
			return mStatus;
		}
		String defaultDir = NativeEnv.getRootDirectory();
		if (defaultDir.equals(""))
			return Environment.getExternalStorageState();

		// derive the state of the custom root directory from its file
		// permissions
		File rootDir = new File(defaultDir);
		if (rootDir.canWrite())
			return MEDIA_MOUNTED;
		if (rootDir.canRead())
			return MEDIA_MOUNTED_READ_ONLY;
		return MEDIA_UNMOUNTED;
	}

	public static void setExternalStorageState(String state) {
		Logger.i(1, TAG, "[setExternalStorageState] -> state = " + state);

		mStatus = state;
	}

	public static void setExternalStorageDirectory(String rootDir) {
		Logger.i(1, TAG, "[setExternalStorageDirectory] -> rootDir = "
				+ rootDir);

		mRootDirectory = rootDir;
	}

	public static String getPrefix() {
		Logger.i(1, TAG, "[getPrefix] -> prefix = " + mPrefix);

		return mPrefix;
	}

	public static String getCacheRoot() {
		StringBuilder sb = new StringBuilder();
		File rootDir = getExternalStorageDirectory();
		String rootPath = rootDir.getAbsolutePath();
		sb.append(rootPath);
		sb.append("/");
		sb.append(mPrefix);

		String cacheRoot = sb.toString();
		Logger.i(1, TAG, "[getCacheRoot] -> cacheRoot = " + cacheRoot);

		return cacheRoot;
	}
}
