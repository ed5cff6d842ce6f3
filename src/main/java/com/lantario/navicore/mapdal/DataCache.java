/*
 * Keeps one DataCacheImp per tag, keyed by its directory name under the cache root, and routes
 * each call to the instance for its tag. init loads the existing directories and must run before
 * any other method. cleanup forgets only the in-memory lookups and leaves the map null, so init is
 * needed again after it. put creates a tag's instance on demand, get drops entries whose stored
 * expiry has passed, and the destroy methods delete files on disk.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class DataCache {

	private static final String TAG = "[DataCache]";
	/**
	 * One week in seconds (7 × 24 × 3600 = 604800); destroyOldCache passes it to deleteOldFiles,
	 * which compares it with file ages in whole seconds.
	 */
	private static final long CACHE_LIMIT = 604800l;
	public static Object SynObject = new Object();
	/**
	 * Null until init and again after cleanup; only the thread started by destroyOldCache checks
	 * it for null before use.
	 */
	private static ConcurrentHashMap<String, DataCacheImp> mDataCacheMap = null;

	public static void init(Context context) {
		Logger.i(1, TAG, "[init] -> begin");
		mDataCacheMap = new ConcurrentHashMap<String, DataCacheImp>();

		File cacheRoot = new File(DataCacheEnvironment.getCacheRoot());

		if (cacheRoot.exists()) {
			File[] cacheDirs = cacheRoot.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					return pathname.isDirectory();
				}
			});

			if (cacheDirs != null) {
				String dirName = null;
				DataCacheImp impl = null;

				for (int i = 0; i < cacheDirs.length; i++) {
					dirName = cacheDirs[i].getName();
					// Both branches yield the same directory, since DataCacheImp builds its path
					// from DataCacheEnvironment.getCacheRoot() and the name rather than from the
					// File passed in.
					if (DataCacheEnvironment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						impl = new DataCacheImp(
								DataCacheEnvironment.getExternalStorageDirectory(),
								dirName);
						mDataCacheMap.put(dirName, impl);
					} else {
						impl = new DataCacheImp(context.getCacheDir(), dirName);
						mDataCacheMap.put(dirName, impl);
					}

					Logger.d(TAG, "Cache TAG[" + i + "]: " + dirName);
				}
			}
		} else {
			cacheRoot.mkdirs();
		}

		Logger.i(1, TAG, "[init] -> end");
	}

	public static void cleanup() {
		Logger.i(1, TAG, "[cleanup] -> begin");

		try {
			Iterator<DataCacheImp> iterator = mDataCacheMap.values().iterator();
			DataCacheImp impl = null;
			while (iterator.hasNext()) {
				impl = iterator.next();
				impl.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mDataCacheMap.clear();
		mDataCacheMap = null;

		Logger.i(1, TAG, "[cleanup] -> end");
	}

	public static boolean put(String tag, String filePath, byte[] data,
			long cacheLimit) {
		boolean result = true;

		try {
			DataCacheImp impl = (DataCacheImp) mDataCacheMap.get(tag);
			if (impl == null) {
				impl = new DataCacheImp(
						DataCacheEnvironment.getExternalStorageDirectory(), tag);
				DataCacheImp temp = null;
				// putIfAbsent settles a race between two puts for a new tag: the later one drops
				// its own instance and uses the one already mapped.
				temp = (DataCacheImp) mDataCacheMap.putIfAbsent(tag, impl);
				if (temp != null) {
					impl = temp;
				}
			}

			// cacheLimit is stored as the entry's expiry in epoch seconds, because get compares it
			// with the current time divided by 1000; null or empty data writes nothing yet still
			// returns true.
			impl.saveFile(filePath, data, cacheLimit);
			Logger.d(TAG, "Write to cache: key = " + filePath);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	public static boolean remove(String tag, String filePath) {
		boolean result = true;

		try {
			DataCacheImp impl = (DataCacheImp) mDataCacheMap.get(tag);
			if (impl != null) {
				impl.deleteFile(filePath);
			} else {
				Logger.w(TAG, "The TAG isn't existent! tag = " + tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		Logger.i(1, TAG, "[remove] -> tag = " + tag + ", key = " + filePath
				+ ", result = " + result);

		return result;
	}

	public static byte[] get(String tag, String filePath) {
		DataCacheImp.CacheData cacheData = null;
		Logger.i(1, TAG, "[get] -> tag = " + tag + ", key = " + filePath);

		try {
			DataCacheImp impl = (DataCacheImp) mDataCacheMap.get(tag);
			if (impl != null) {
				cacheData = impl.getContent(filePath);
				// An entry expires once its limit is below now in seconds: a stored limit of 1000
				// read at second 1001 deletes the file and returns null, while at second 1000 it
				// is still returned.
				if (cacheData != null
						&& cacheData.cacheLimit < (System.currentTimeMillis() / 1000)) {
					impl.deleteFile(filePath);
					cacheData = null;
				}
			} else {
				Logger.w(TAG, "The TAG isn't existent! tag = " + tag);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		byte[] data = null;
		if (cacheData == null) {
			data = null;
		} else {
			data = cacheData.data;
		}

		return data;
	}

	public static boolean contains(String tag, String filePath) {
		boolean result = false;
		DataCacheImp impl = (DataCacheImp) mDataCacheMap.get(tag);
		if (impl != null) {
			result = impl.contains(filePath);
		}

		return result;
	}

	public static void destroy() {
		Logger.i(1, TAG, "[destroy]");

		try {
			Iterator<DataCacheImp> iterator = mDataCacheMap.values().iterator();
			DataCacheImp impl = null;
			while (iterator.hasNext()) {
				impl = iterator.next();
				impl.deleteAllFiles();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void destroyOldCache() {
		Logger.i(1, TAG, "[destroyOldCache]");

		new Thread(new Runnable() {
			public void run() {
				// The field is read once into a local, so a cleanup that nulls it meanwhile cannot
				// break this loop.
				ConcurrentHashMap<String, DataCacheImp> map = mDataCacheMap;
				if (map != null) {
					Iterator<DataCacheImp> iterator = map.values()
							.iterator();
					DataCacheImp impl = null;
					while (iterator.hasNext()) {
						impl = iterator.next();
						impl.deleteOldFiles(CACHE_LIMIT);
					}
				}
			}
		}).start();
	}

	public static void destroy(String tag) {
		Logger.i(1, TAG, "[destroy] -> tag = " + tag);
		try {
			DataCacheImp impl = (DataCacheImp) mDataCacheMap.get(tag);
			if (impl != null) {
				impl.deleteAllFiles();
			} else {
				Logger.w(TAG, "The TAG isn't existent! tag = " + tag);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
