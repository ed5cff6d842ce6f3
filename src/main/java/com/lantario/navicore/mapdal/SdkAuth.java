/*
 * Process-wide on/off flag, off until enable(true) is called; the holder class creates the
 * instance on the first getInstance call, and class initialization makes that thread safe.
 */
package com.lantario.navicore.mapdal;

/**
 * SDK 授权开关
 */
public class SdkAuth {
    private boolean mEnable = false;

    private static class SingletonHolder {
        public static final SdkAuth instance = new SdkAuth();
    }

    public static SdkAuth getInstance() {
        return SingletonHolder.instance;
    }

    private SdkAuth() {
    }

    public void enable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
