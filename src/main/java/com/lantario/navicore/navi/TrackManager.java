/*
 * Controls a native track recorder through one shared instance: init must run, after NativeEnv is
 * ready, before any track operation does work. The static mInited flag gates each track operation;
 * when it is false the method logs a warning and returns false, null or ErrorCode.uninitialized
 * instead of calling native code. Results are adjusted on the way back: a "null" track name
 * becomes null and invalid track info becomes null. Only init and cleanup enforce the main thread,
 * and after cleanup clears the flag init can run again.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.lantario.navicore.mapdal.DateTime;
import com.lantario.navicore.mapdal.InitializationException;
import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NativeEnv;

public class TrackManager {
	private static final String TAG = "[TrackManager]";
	/**
	 * Static, so shared across callers; set only after nativeInit returns, so a throwing
	 * nativeInit leaves it false.
	 */
	private static boolean    mInited = false;

	//Prevent initialization by outer class
	private TrackManager() {
	}

  /**
   * Codes for newTrack results; uninitialized is also what the Java side returns when init has not
   * run.
   */
  public static class ErrorCode {
    public static final int succ = 0;
    public static final int noGpsSignal = 1;
    public static final int archiveIsFull = 2;
    public static final int ioError = 3;
    public static final int uninitialized = 999;
  }

	/**
	 * Built by native code through the private constructor; when valid is false every object field
	 * stays null and the numbers stay zero, and getTrackInfo turns such a result into null.
	 */
	public static class TrackInfo {
		protected boolean mValid = false;
    public DateTime startTime;
    public DateTime endTime;
    public Point startPos;
    public Point endPos;
    public Rect boundingBox;
    public int length;
    public float maxSpeed;

		private TrackInfo(boolean valid, int startX, int startY,
			int endX, int endY, int left, int top,
			int right, int bottom, int length, float maxSpeed,
			short startYear, short startMon, short startDay,
			short startHour, short startMin, short startSec,
			short endYear, short endMon, short endDay,
			short endHour, short endMin, short endSec) {
			mValid = valid;

			if (mValid) {
				startTime = new DateTime(startYear, startMon, startDay,
					startHour, startMin, startSec);
				endTime = new DateTime(endYear, endMon, endDay,
					endHour, endMin, endSec);
				startPos = new Point(startX, startY);
				endPos = new Point(endX, endY);
				boundingBox = new Rect(left, top, right, bottom);
				this.length = length;
				this.maxSpeed = maxSpeed;
			}
		}

		@Override
		public String toString() {
			return "TrackInfo [startTime=" + startTime + ", endTime=" + endTime + ", startPos="
					+ startPos + ", endPos=" + endPos + ", boundingBox=" + boundingBox + ", length="
					+ length + ", maxSpeed=" + maxSpeed + "]";
		}
	}

	private static class SingletonHolder {
		public static final TrackManager instance = new TrackManager();
	}

	/**
	 * Holder idiom: the JVM creates the instance once, on the first call, without explicit
	 * locking.
	 */
	public static TrackManager getInstance() {
		return SingletonHolder.instance;
	}

	public void init() throws Exception {
		// Checked before mInited, so even a repeated init throws when NativeEnv is not ready.
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that TrackManager cann't be initialized!");
		}

		// A second init only warns; the native side is not initialized again.
		if (mInited) {
			Logger.w(TAG, "TrackManager has been initialized somewhere!");
		} else {
			NativeEnv.enforceMainThread();
			nativeInit();
			mInited = true;
		}
	}

	public void cleanup() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			// Cleared first, so if nativeCleanup throws the manager still reads as uninitialized
			// and every operation stays gated.
			mInited = false;// Before cleanup
			nativeCleanup();
		} else {
			Logger.w(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	public void deleteAllTracks() {
		if (mInited) {
			Logger.i(4, TAG, "[deleteAllTracks]");
			nativeDeleteAllTracks();
		} else {
			Logger.w(TAG, "[deleteAllTracks] -> Uninitialized!");
		}
	}

	public boolean deleteTrack(String filename) {
		if (mInited) {
			// False covers both a failed delete and an uninitialized manager, so callers cannot
			// tell the two apart.
			boolean result = nativeDeleteTrack(filename);
			Logger.i(4, TAG, "[deleteTrack] -> file: " + filename
				+ ", delete " + result);
			return result;
		} else {
			Logger.w(TAG, "[deleteTrack] -> Uninitialized!");
		}

		return false;
	}

	public boolean isRecording() {
		if (mInited) {
			boolean result = nativeIsRecording();
			Logger.i(4, TAG, "[isRecording] -> " + result);
			return result;
		} else {
			Logger.w(TAG, "[isRecording] -> Uninitialized!");
		}

		return false;
	}

	public void stop() {
		if (mInited) {
			Logger.i(4, TAG, "[stop]");
			nativeStop();
		} else {
			Logger.w(TAG, "[stop] -> Uninitialized!");
		}
	}

	public String getCurrentTrackName() {
		if (mInited) {
			String result = nativeGetCurrentTrackName();

			// No current track
			if (result.equalsIgnoreCase("null"))
				result = null;

			Logger.i(4, TAG, "[getCurrentTrackName] -> " + result);
			return result;
		} else {
			Logger.w(TAG, "[getCurrentTrackName] -> Uninitialized!");
		}

		return null;
	}

	public int newTrack() {
		if (mInited) {
			Logger.i(4, TAG, "[newTrack]");
			// Native result is returned as is; only the uninitialized path below is decided in
			// Java.
			return nativeNewTrack();
		} else {
			Logger.w(TAG, "[newTrack] -> Uninitialized!");
		}

		return TrackManager.ErrorCode.uninitialized;
	}

	public String[] getAllTracks() {
		if (mInited) {
			String[] result = nativeGetAllTracks();
			Logger.i(4, TAG, "[getAllTracks] -> tracks size is "
					+ result.length);
			// A null return below means not initialized, distinct from an empty array.
			return result;
		} else {
			Logger.w(TAG, "[getAllTracks] -> Uninitialized!");
		}

		return null;
	}

  /**
   * @param baseFolder folder to store the track files
   */
	public void setBaseFolder(String baseFolder) {
		if (mInited) {
			Logger.i(4, TAG, "[setBaseFolder] -> baseFolder = " + baseFolder);
			nativeSetBaseFolder(baseFolder);
		} else {
			Logger.w(TAG, "[setBaseFolder] -> Uninitialized!");
		}
	}

	public TrackInfo getTrackInfo(String filename) {
		if (mInited) {
			Logger.i(4, TAG, "[getTrackInfo] -> filename = " + filename);
			TrackInfo info = nativeGetTrackInfo(filename);

			// An object with mValid false becomes null, so callers see the same null for an
			// invalid track as for an uninitialized manager.
			if (!info.mValid) {
				info = null;
			}

			return info;
		} else {
			Logger.w(TAG, "[getTrackInfo] -> Uninitialized!");
		}

		return null;
	}

	/**
	 * Apart from nativeInit and nativeCleanup, these run only after the mInited check passes.
	 */
	private static native boolean nativeIsRecording();
	private static native void nativeStop();
	private static native void nativeInit();
	private static native void nativeCleanup();
	private static native String nativeGetCurrentTrackName();
	private static native int nativeNewTrack();
	private static native String[] nativeGetAllTracks();
  private static native void nativeSetBaseFolder(String baseFolder);
	private static native void nativeDeleteAllTracks();
	private static native boolean nativeDeleteTrack(String filename);
	private static native TrackInfo nativeGetTrackInfo(String filename);
}
