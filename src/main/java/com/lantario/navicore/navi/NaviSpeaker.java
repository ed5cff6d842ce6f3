/*
 * Static entry points that forward text and playback commands to native code, logging each call;
 * the class keeps no state of its own.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

public class NaviSpeaker {
    private static final String TAG = "[NaviSpeaker]";

    public static void forcePlay() {
        Logger.i(4, TAG, "[forcePlay]");

        nativeForcePlay();
    }

    public static void stop() {
        Logger.i(4, TAG, "[stop]");

        nativeStop();
    }

    /**
     * The full string is written to the log before it is queued.
     */
    public static void enqueue(String str) {
        Logger.i(4, TAG, "[enqueue] -> str = " + str);
        
        nativeEnqueue(str);
    }

    public static boolean isPlaying() {
        boolean isPlaying = nativeIsPlaying();
        Logger.i(4, TAG, "[isPlaying] -> " + isPlaying);

        return isPlaying;
    }
    
    private static native void nativeEnqueue(String str);

    private static native void nativeForcePlay();

    private static native boolean nativeIsPlaying();

    private static native void nativeStop();
}
