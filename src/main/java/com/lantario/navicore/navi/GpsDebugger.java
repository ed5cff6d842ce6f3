/*
 * Wraps a native player for a loaded file of frames. load reads the file, the frame methods report
 * the count and seek, and play, pause, stop and the speed methods drive playback. Every native
 * binding is static and takes no handle, so all instances of this class control the same native
 * player. Each wrapper logs its argument or result and passes the value through unchanged.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

import java.util.ArrayList;

public class GpsDebugger {
    private static final String TAG = "[GpsDebugger]";
    private ArrayList<String> mDataList = new ArrayList<String> ();
    private boolean mIsInfoMode = false;
    private int mSpeed = 1;

    public boolean load(String file) {
        boolean ret = nativeLoad(file);
        Logger.i(4, TAG, "[load] -> file " + file + " load " + ret);
        return ret;
    }

    public int getFrameNumber() {
        int ret = nativeGetFrameNumber();
        Logger.i(4, TAG, "[getFrameNumber] -> numer = " + ret);
        return ret;
    }

    public void setFrameByIndex(int index) {
        Logger.i(4, TAG, "[setFrameByIndex] -> index = " + index);
        nativeSetFrameByIndex(index);
    }

    public int getCurrentFrameIndex() {
        int ret = nativeGetCurrentFrameIndex();
        Logger.i(4, TAG, "[getCurrentFrameIndex] -> index = " + ret);
        return ret;
    }

    public void play() {
        Logger.i(4, TAG, "[play]");
        nativePlay();
    }

    /**
     * Calls the same nativeStop as stop, so native code receives no separate pause request.
     */
    public void pause() {
        Logger.i(4, TAG, "[pause]");
        nativeStop();
    }

    public void stop() {
        Logger.i(4, TAG, "[stop]");
        nativeStop();
    }

    /**
     * The speed value is passed on without a range check.
     */
    public void setSpeed(int speed) {
        Logger.i(4, TAG, "[setSpeed] -> speed = " + speed);
        nativeSetSpeed(speed);
    }

    public int getSpeed() {
        int ret = nativeGetSpeed();
        Logger.i(4, TAG, "[getSpeed] -> speed = " + ret);
        return ret;
    }

    private static native boolean nativeLoad(String file);
    private static native int nativeGetFrameNumber();
    private static native void nativeSetFrameByIndex(int index);
    private static native int nativeGetCurrentFrameIndex();
    private static native void nativePlay();
    private static native void nativeStop();
    private static native void nativeSetSpeed(int speed);
    private static native int nativeGetSpeed();
}
