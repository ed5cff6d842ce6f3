/*
 * Static front for a native speech reporter: each public call writes one log line with its name
 * and then forwards to the matching native method, and no Java state is kept between calls.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

public class TmcReporter {
	private static final String TAG = "[TmcReporter]";
	
	public class Mode {
		/**
		 * Values meant for setMode, which passes any int through unchecked.
		 */
		public static final int manual = 0;
		public static final int standard = 1;
	}
	
	public static void speakNow() {
		Logger.i(4, TAG, "[speakNow]");
		nativeSpeakNow();
	}

	public static void forceStop() {
		Logger.i(4, TAG, "[forceStop]");
		nativeForceStop();
	}

	public static void setMode(int mode) {
		Logger.i(4, TAG, "[setMode] -> mode = " + mode);
		nativeSetMode(mode);
	}

	private static native void nativeSpeakNow();
	private static native void nativeForceStop();
	private static native void nativeSetMode(int type);
}
