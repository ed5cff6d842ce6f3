/*
 * Lazily created singleton for walking navigation that forwards every call to native code.
 * Building the instance runs nativeInit once; setHandler then registers the callback that receives
 * guidance, enableVoice and isVoiceEnabled manage voice output, and cleanUp releases the native
 * side. The instance keeps no Java state.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

/**
 * 步行导航的会话
 *
 */
public class PedestrianSession {
    public static final String TAG = "[PedestrianSession]";

    /**
     * 获取单例对象
     * */
    public static PedestrianSession getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so the only construction is in SingletonHolder, which runs on the first getInstance
     * call.
     */
    private PedestrianSession() {
        nativeInit();
    }

    /**
     * 功能:设置步行导航的回调句柄
     * @param handler 对应的步行导航动作回调句柄
     */
    public void setHandler(EventHandler handler) {
        Logger.d(4, TAG, "[setHandler]");
        nativeSetHandler(handler);
    }

    public void enableVoice(boolean bEnable) {
        Logger.d(4, TAG, "[enableVoice] " + bEnable);
        nativeEnableVoice(bEnable);
    }

    public boolean isVoiceEnabled() {
        boolean bEnable = nativeIsVoiceEnabled();
        Logger.d(4, TAG, "[isVoiceEnabled] " + bEnable);

        return bEnable;
    }

    /**
     * Does not reset the singleton, so a later getInstance returns the same object without running
     * nativeInit again.
     */
    public void cleanUp() {
        Logger.d(4, TAG, "[cleanUp] ");
        nativeCleanUp();
    }


    /**
     * 步行导航动作变化
     */
    public interface EventHandler {
        /**
         * 功能: 状态变化时回调
         *
         * @param type 动作回调的类型 PedestrianEvent
         * @param content 具体内容，文字或语音的具体值
         */
        void onPedestrianGuide(int type, String content);
    }

    /**
     * 导航导览的类型
     * */
    public class PedestrianEvent {
        /**
         * Values for the type argument of onPedestrianGuide.
         */
        public static final int action = 0;
        public static final int speak = 1;
    }

    private static class SingletonHolder {
        public static final PedestrianSession instance = new PedestrianSession();
    }

    private static native void nativeInit();

    private static native void nativeSetHandler(EventHandler handler);

    private static native void nativeEnableVoice(boolean bEnable);

    private static native boolean nativeIsVoiceEnabled();

    private static native void nativeCleanUp();

}
