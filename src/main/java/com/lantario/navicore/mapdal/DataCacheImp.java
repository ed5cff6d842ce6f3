/*
 * Stores one tag's cache entries as files in a single directory. Each file is named from its key's
 * String hash and holds an 8-byte little-endian expiry header followed by the data. Two bounded
 * maps remember which keys contains found present or absent, so repeated checks skip the disk;
 * saveFile, deleteFile and the delete methods keep them in step. A version file holds the last
 * data update time as hex milliseconds, and updateDataVersion removes files older than it or older
 * than a week.
 */
package com.lantario.navicore.mapdal;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataCacheImp {

	private static final String TAG = "[DataCache]";
	private static final String UPDATE_FILE_NAME = "mbversion";
	/**
	 * 7 × 24 × 3600 × 1000; used only by updateDataVersion, which works in milliseconds, unlike
	 * deleteOldFiles.
	 */
	private static final int ONE_WEEK_IN_MILLISECOND = 604800000; // milliseond
	/**
	 * When either lookup map grows past its bound it is emptied whole rather than trimmed: the
	 * 201st entry clears it.
	 */
	private static int mMaxMissingNumber = 200; // cache size control
	private static int mMaxExistsNumber = 200;

	private File mCacheRootDirectory = null;
	private long mLastUpdated = 0;
	private Object mEmptyObject = new Object();
	private Map<String, Object> mHasExists = new ConcurrentHashMap<String, Object>(
			4);
	private Map<String, Object> mHasMissing = new ConcurrentHashMap<String, Object>(
			4);

	public DataCacheImp(File cacheRootDirectory, String cacheDirName) {
		mLastUpdated = System.currentTimeMillis();
		mCacheRootDirectory = getCacheRoot(cacheRootDirectory, cacheDirName);
		loadLastUpdated();
	}

	private void loadLastUpdated() {
		BufferedReader reader = null;
		BufferedWriter writer = null;
		try {
			File updateFile = new File(mCacheRootDirectory, UPDATE_FILE_NAME);
			// The last non-blank line wins and is read as hex; a file that fails to parse leaves
			// the constructor's current time in place.
			if (updateFile.exists()) {// load recent
				reader = new BufferedReader(new FileReader(updateFile));
				String tempStr = null;
				while ((tempStr = reader.readLine()) != null) {
					if (!TextUtils.isEmpty(tempStr.trim())) {
						mLastUpdated = Long.parseLong(tempStr, 16);
					}
				}
				reader.close();
			} else { // first run
				writer = new BufferedWriter(new FileWriter(updateFile));
				writer.write(Long.toHexString(mLastUpdated));
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.d(TAG, "Cached time(current - last_updated): "
				+ (System.currentTimeMillis() - mLastUpdated));
	}

	private static File getCacheRoot(File cacheRoot, String cacheDirName) {
		File returnRoot = null;
		try {
			// Only logs; the path below is built the same way whatever the state.
			if (DataCacheEnvironment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Logger.d(TAG, "External Storage state is " + "MOUNTED");
			}

			StringBuilder sb = new StringBuilder();
			sb.append(DataCacheEnvironment.getCacheRoot()).append("/")
					.append(cacheDirName);
			String cacheRootPath = sb.toString();
			returnRoot = new File(cacheRootPath);

			if (!returnRoot.exists()) {
				returnRoot.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnRoot;
	}

	/**
	 * Entry file names are the key's hashCode in decimal, with an MB prefix when negative: a hash
	 * of -42 gives MB-42.
	 */
	private static String toHashString(String filePath) {
		long hashCode = filePath.hashCode();
		String returnString = java.lang.Long.toString(hashCode);

		if (hashCode < 0) {
			return "MB" + returnString;
		}
		return returnString;
	}

	public boolean contains(String filePath) {
		return contains(filePath, 0);
	}

	public boolean contains(String filePath, int size) {
		boolean result = false;

		try {
			// check if file is already exists or not
			if (mHasExists.containsKey(filePath)) {
				result = true;
			} else {
				// paths already known to be missing are not checked on disk
				if (!mHasMissing.containsKey(filePath)) {

					// A key in neither map is looked up on disk once and the result is remembered;
					// a key marked missing stays false without a disk check until saveFile or a
					// clear removes the mark.
					File file = new File(mCacheRootDirectory,
							toHashString(filePath));
					// The file must be longer than size bytes; the one-argument overload passes 0,
					// so any non-empty file counts.
					if (file.exists() && file.length() > size) {
						result = true;
					}

					if (result) {
						mHasExists.put(filePath, mEmptyObject);
					} else {
						mHasMissing.put(filePath, mEmptyObject);
					}
				}
			}

			if (mHasExists.size() > mMaxExistsNumber) {
				mHasExists.clear();
			}

			if (mHasMissing.size() > mMaxMissingNumber) {
				mHasMissing.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.i(1, TAG, "[contains] -> filePath: " + filePath + ", exist "
				+ result);
		return result;
	}

	public long getLastModified(String filePath) {
		long lastModified = 0;

		try {
			File file = new File(mCacheRootDirectory, toHashString(filePath));
			if (file.exists()) {
				lastModified = file.lastModified();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.i(1, TAG, "[getLastModified] -> filePath: " + filePath
				+ ", lastModified: " + lastModified);
		return lastModified;
	}

	/**
	 * Little-endian decode, the inverse of toBytes: byte 0 is least significant, so {0x10, 0x01,
	 * 0, 0, 0, 0, 0, 0} gives 0x0110 = 272.
	 */
	private long getCacheLimit(byte[] cacheLimitBytes) {
		long cacheLimit = ((cacheLimitBytes[7] & 0xFFL) << 56)
				| ((cacheLimitBytes[6] & 0xFFL) << 48)
				| ((cacheLimitBytes[5] & 0xFFL) << 40)
				| ((cacheLimitBytes[4] & 0xFFL) << 32)
				| ((cacheLimitBytes[3] & 0xFFL) << 24)
				| ((cacheLimitBytes[2] & 0xFFL) << 16)
				| ((cacheLimitBytes[1] & 0xFFL) << 8)
				| ((cacheLimitBytes[0] & 0xFFL) << 0);

		return cacheLimit;
	}

	public synchronized CacheData getContent(String filePath) {
		Logger.i(1, TAG, "[getContent]");

		byte[] fileData = null;
		BufferedInputStream bis = null;
		try {
			// start get
			File file = new File(mCacheRootDirectory, toHashString(filePath));
			if (file.exists() && file.length() > 0) {
				bis = new BufferedInputStream(new FileInputStream(file), 8192);
				int fileSize = (int) file.length();
				// The first 8 bytes are the expiry header and the rest is data; a file of 1 to 7
				// bytes gives a negative array size, which is caught, so null is returned.
				fileData = new byte[fileSize - 8];

				byte[] cacheLimit = new byte[8];
				bis.read(cacheLimit, 0, 8);
				bis.read(fileData);

				bis.close();
				bis = null;

				long theCacheLimit = getCacheLimit(cacheLimit);
				// lastModify is converted to seconds to match the seconds-based expiry check in
				// DataCache.get.
				return new CacheData(theCacheLimit, fileData,
						file.lastModified() / 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public synchronized void saveFile(String filePath, byte[] fileData,
			long cacheLimit) {
		Logger.i(1, TAG, "[saveFile]");

		if (fileData == null || fileData.length <= 0) {
			return;
		}

		BufferedOutputStream bos = null;
		try {
			// Clearing the missing mark makes the next contains check the disk again instead of
			// answering false from memory.
			mHasMissing.remove(filePath);

			File file = new File(mCacheRootDirectory, toHashString(filePath));
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// 8-byte little-endian cache limit header, followed by the data
			bos.write(toBytes(cacheLimit));
			bos.write(fileData);
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteFile(String filePath) {
		Logger.i(1, TAG, "[delateFile] -> filePath = " + filePath);

		try {
			// The maps are updated before the file goes, so contains answers false at once, even
			// while another thread holds the lock.
			mHasMissing.put(filePath, mEmptyObject);
			mHasExists.remove(filePath);
			synchronized (this) {
				File file = new File(mCacheRootDirectory, toHashString(filePath));
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAllFiles() {
		Logger.i(1, TAG, "[deleteAllFiles]");

		try {
			mHasExists.clear();
			mHasMissing.clear();
			synchronized (this) {
				// del removes the root directory itself as well as its contents, so it is made
				// again for the files put later.
				del(mCacheRootDirectory);
				mCacheRootDirectory.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cacheLimit is an age in seconds compared with whole-second ages: with 604800, a file changed
	 * eight days ago is deleted and one changed six days ago is kept. Empty files are deleted
	 * regardless, and the version file is listed with the rest.
	 */
	public synchronized void deleteOldFiles(long cacheLimit) {
		File[] files = mCacheRootDirectory.listFiles();
		if (files != null)
			Logger.d(
					TAG,
					"[deleteOldFiles] directory is "
							+ mCacheRootDirectory.getPath() + ", file number is "
							+ files.length);
		if (files != null) {
			long currentTimeS = System.currentTimeMillis() / 1000;
			// The present-keys map is emptied because any of those files may be deleted below;
			// missing marks stay valid.
			mHasExists.clear();
			for (int i = 0; i < files.length; i++) {
				if (files[i] != null && files[i].exists()
						&& ((currentTimeS - files[i].lastModified() / 1000) >= cacheLimit)) {
					files[i].delete();
				} else if (files[i] != null && files[i].length() == 0) {
					files[i].delete();
				}
			}
		}
	}

	private void del(File f) throws Exception {
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else {
				File[] delFiles = f.listFiles();
				for (int i = 0; i < delFiles.length; i++) {
					del(delFiles[i]);
				}
				f.delete();
			}
		}
	}

	public void clear() {
		Logger.i(1, TAG, "[clear]");

		mHasExists.clear();
		mHasMissing.clear();
	}

	/**
	 * dataVersion is only logged. A newer lastUpdated_ms becomes the baseline, and every file
	 * modified at or before it is deleted, so a baseline of 2000 removes files stamped 2000 and
	 * earlier. Otherwise, once the baseline is a week or more old, files untouched for a week are
	 * deleted instead.
	 */
	public synchronized void updateDataVersion(int dataVersion,
			long lastUpdated_ms) {
		Logger.i(1, TAG, "[updateDataVersion] -> version = " + dataVersion);

		if (mLastUpdated < lastUpdated_ms) {
			mLastUpdated = lastUpdated_ms;
			writeLastUpdated();
			int oriPriority = 0;
			try {

				oriPriority = Thread.currentThread().getPriority();
				// The scan runs at minimum thread priority; the finally block restores the
				// caller's priority and empties the present-keys map even if the scan fails.
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				File[] files = mCacheRootDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null && files[i].exists()
							&& ((mLastUpdated - files[i].lastModified()) >= 0)) {
						files[i].delete();
					} else if (files[i] != null && files[i].length() == 0) {
						files[i].delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mHasExists.clear();
				Thread.currentThread().setPriority(oriPriority);
			}
		} else {
			if ((System.currentTimeMillis() - mLastUpdated) < ONE_WEEK_IN_MILLISECOND) {
				return;
			}

			int oriPriority = 0;
			try {

				oriPriority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				File[] files = mCacheRootDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null
							&& files[i].exists()
							&& ((System.currentTimeMillis() - files[i]
									.lastModified()) >= ONE_WEEK_IN_MILLISECOND)) {
						files[i].delete();
					} else if (files[i] != null && files[i].length() == 0) {
						files[i].delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mHasExists.clear();
				Thread.currentThread().setPriority(oriPriority);
			}
		}
	}

	private void writeLastUpdated() {
		BufferedWriter writer = null;
		try {
			File file = new File(mCacheRootDirectory, UPDATE_FILE_NAME);
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(Long.toHexString(mLastUpdated));
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Little-endian encode into the 8-byte header: 272 becomes {0x10, 0x01, 0, 0, 0, 0, 0, 0}.
	 */
	private byte[] toBytes(long sz) {
		return new byte[] { (byte) ((sz >> 0) & 0xFF),
				(byte) ((sz >> 8) & 0xFF), (byte) ((sz >> 16) & 0xFF),
				(byte) ((sz >> 24) & 0xFF), (byte) ((sz >> 32) & 0xFF),
				(byte) ((sz >> 40) & 0xFF), (byte) ((sz >> 48) & 0xFF),
				(byte) ((sz >> 56) & 0xFF), };
	}

	/**
	 * Non-static inner class, so instances are created only through a DataCacheImp; lastModify is
	 * in seconds and cacheLimit is the decoded header.
	 */
	public class CacheData {
		public byte[] data;
		public long cacheLimit;
		public long lastModify;

		public CacheData(long cacheLimit, byte[] data, long lastModify) {
			this.cacheLimit = cacheLimit;
			this.data = data;
			this.lastModify = lastModify;
		}
	}
}
