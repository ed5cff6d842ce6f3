/*
 * Connects the native navigation engine's speech output to Java playback. init registers the
 * private InternalEventHandler with native code, and native code then calls it to speak text or
 * play sounds. Each of those calls goes to a caller-supplied TTSPlayerListener when one is set, or
 * to the default TTSPlayer otherwise. A Handler created in init carries messages back to its
 * thread, where a deferred player switch is applied before nativeCallback runs. Many methods check
 * mInited and only log when init has not run or cleanup has followed it; the volume, playback,
 * listener and delay setters do not check it.
 */
package com.lantario.navicore.mapdal;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

/**
 * NaviCore\u4e2d\u8bed\u97f3\u5408\u6210\u7684\u7ba1\u7406\u7c7b
 *
 */
public final class TTSManager {
    private static final String TAG = "[TTSManger]";

    //native\u56de\u8c03Java\u7684handler
    private static InternalEventHandler mInternalEventHandler = new InternalEventHandler() {

        // Called by native code to speak a line of text, in this order: optional sleep, force-stop
        // check, text listener, playback, optional sleep. The check comes after the first sleep,
        // so a force stop raised during that delay still drops the text. Both sleeps block
        // whichever thread native code uses for this call. With a before-delay of 300 ms and an
        // after-delay of 0, the call waits 300 ms, plays, and then returns with no trailing wait.
        @Override
        public void onPlayTTSText(String text) {
            if (mDelayedDurationBeforePlayTTS > 0) {
                try {
                    Thread.sleep(mDelayedDurationBeforePlayTTS);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only printed: catching InterruptedException leaves
                    // the thread's interrupt flag cleared, and playback still goes ahead.
                    e.printStackTrace();
                }
            }
            if (isForceStop()) {
                Logger.d(1, "[onPlayTTSText] force stop");
                return;
            }
            if (mTextChangeListener != null) {
                mTextChangeListener.onTTSTextChange(text);
            }
            // The field is read once into a local, so the null check and the call use the same
            // player even if handleMessage swaps mPlayerListener between them.
            TTSPlayerListener playerListener = mPlayerListener;
            if (playerListener != null) {
                playerListener.onPlayTTSText(text);
            } else {
                TTSPlayer.playTTSText(text);
            }
            if (mDelayedDurationAfterPlayTTS > 0) {
                try {
                    Thread.sleep(mDelayedDurationAfterPlayTTS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Plays a sound for native code with the same force-stop check and player choice as
        // onPlayTTSText, but without the delays or the text listener.
        @Override
        public void onPlaySound(String text) {
            if (isForceStop()) {
                Logger.d(1, "[onPlaySound] force stop");
                return;
            }
            if (mPlayerListener != null) {
                mPlayerListener.onPlaySound(text);
            } else {
                TTSPlayer.playSound(text);
            }
        }

        // Returns 0 while force stop is active; otherwise it returns whatever int the chosen
        // player gives, and that value goes back to native code.
        @Override
        public int onPlaySoundInBackground(String text) {
            if (isForceStop()) {
                Logger.d(1, "[onPlaySoundInBackground] force stop");
                return 0;
            }
            if (mPlayerListener != null) {
                return mPlayerListener.onPlaySoundInBackground(text);
            } else {
                return TTSPlayer.playSoundInBackground(text);
            }
        }

        // Forwarded without checking isForceStop, so the stop reaches the current player
        // unconditionally.
        @Override
        public void onForceStop() {
            if (mPlayerListener != null) {
                mPlayerListener.onForceStop();
            } else {
                TTSPlayer.forceStop();
            }
        }

    };

    /**
     * Created in init with the no-argument Handler constructor, which binds to the calling
     * thread's Looper. init must therefore run on a thread that has a Looper, and handleMessage
     * later runs on that thread.
     */
    private static Handler mHandler;

    // \u81ea\u5b9a\u4e49\u7684\u64ad\u653e\u5668\uff0c\u4e3a\u7a7a\u65f6\u4f7f\u7528\u9ed8\u8ba4\u7684TTSPlayer
    private static TTSPlayerListener mPlayerListener = null;
    /**
     * Player chosen by setListener while speech was still playing; handleMessage moves it into
     * mPlayerListener on the next message and then clears it.
     */
    private static TTSPlayerListener mAttemptPlayerListener;

    // \u6587\u5b57\u53d8\u5316\u76d1\u542c
    private static TTSTextChangeListener mTextChangeListener = null;

    /**
     * Milliseconds slept in onPlayTTSText before and after playback; zero or negative values skip
     * the sleep. They are read on every call, so a change affects the next utterance.
     */
    private static long mDelayedDurationBeforePlayTTS;
    private static long mDelayedDurationAfterPlayTTS;

    /**
     * Message code used both to post in sendMessageToMainThread and to drop pending posts in
     * cleanup.
     */
    private static final int TTS_SUCCESS = 0;

    /**
     * Set at the end of init and cleared at the start of cleanup; the guarded methods below test
     * it.
     */
    private static boolean mInited = false;

    /**
     * Current role, as last set by init, setRole or resetRole; getRole returns it.
     */
    private static TTSRoleDescription mTtsRoleDescription = null;

    /**
     * \u9519\u8bef\u7801
     */
    public class ErrorType {
        public static final int none = 0;

        /**
         * \u6587\u4ef6\u9519\u8bef
         */
        public static final int fileError = 1;

        /**
         * \u64ad\u653e\u4e2d\uff0c\u91cd\u590d\u64ad\u653e\u7684\u63d0\u793a
         */
        public static final int isPlaying = 2;

        /**
         * \u521d\u59cb\u5316\u9519\u8bef
         */
        public static final int initError = 3;

        /**
         * \u5176\u4ed6\u9519\u8bef
         */
        public static final int otherError = 4;
    }

    /**
     * \u5931\u53bb\u97f3\u9891\u7126\u70b9\u65f6\u7684\u5904\u7406\u7b56\u7565
     *
     */
    public static class FocusLossStrategy {

        /**
         * Run the voice at a weak voice
         */
        public static final int weakerVoice = 1;
        /**
         * Passed as an int by setFocusLossStrategy straight to TTSPlayer, alongside weakerVoice as
         * 1.
         */
        public static final int stopVoice = 0;
    }

    /**
     * \u8bbe\u7f6e\u505c\u6b62TTS\u64ad\u62a5\u7684\u7b56\u7565
     * @param nStrategy \u662f\u505c\u6b62\u64ad\u653e\u8fd8\u662f\u964d\u4f4e\u97f3\u91cf
     */
    public static void setFocusLossStrategy(int nStrategy) {
        TTSPlayer.setFocusLossStrategy(nStrategy);
    }

    /**
     * \u8bbe\u7f6e\u97f3\u91cf
     *
     * @param iVolume
     *            \u97f3\u91cf
     */
    public static void setVolume(int iVolume) {
    	// setVolume and setStreamVolume both call TTSPlayer.setStreamVolume, so the two behave the
    	// same; getVolume and getStreamVolume likewise share one call.
    	TTSPlayer.setStreamVolume(iVolume);
    }

    /**
     * \u83b7\u53d6\u97f3\u91cf
     *
     * @return \u97f3\u91cf
     */
    public static int getVolume() {
        return TTSPlayer.getStreamVolume();
    }

    /**
     * \u8bbe\u7f6e\u97f3\u91cf
     *
     * @param iVolume
     *            \u97f3\u91cf
     */
    public static void setStreamVolume(int iVolume) {
    	TTSPlayer.setStreamVolume(iVolume);
    }

    /**
     * \u83b7\u53d6\u97f3\u91cf
     *
     * @return \u97f3\u91cf
     */
    public static int getStreamVolume() {
        return TTSPlayer.getStreamVolume();
    }

    /**
     * \u8bbe\u7f6eplayer\u5de6\u53f3\u97f3\u91cf
     * @param leftVolume \u5de6\u58f0\u9053\u97f3\u91cf
     * @param rightVolume \u53f3\u58f0\u9053\u97f3\u91cf
     */
    public static void setPlayerVolume(float leftVolume, float rightVolume) {
    	TTSPlayer.setPlayerVolume(leftVolume, rightVolume);
    }

    /**
     * \u83b7\u53d6player\u5de6\u53f3\u97f3\u91cf
     * @param outVolumes \u8f93\u51fa\u7684\u5de6\u53f3\u58f0\u9053\u97f3\u91cf
     */
    public static void getPlayerVolume(float[] outVolumes) {
        // Results come back in the caller's array rather than as a return value.
        TTSPlayer.getPlayerVolume(outVolumes);
    }

    /**
     * \u662f\u5426\u6b63\u5728\u64ad\u653e
     */
    public static boolean isMediaPlaying() {
        return TTSPlayer.isMediaPlaying();
    }

    /**
     * \u6682\u505c\u64ad\u62a5
     */
    public static void pausePlay() {
        TTSPlayer.pausePlay();
    }

    /**
     * \u91cd\u542fTTS\u64ad\u62a5
     */
    public static void resumePlay() {
        TTSPlayer.resumePlay();
    }

    /**
     * \u8bed\u97f3\u63d0\u4f9b\u8005\u7684\u5185\u90e8\u7ed3\u6784\u4f53
     *
     */
    private interface InternalEventHandler {
        /**
         * Callback set handed to nativeInit; its four methods match TTSPlayerListener's, so each
         * can be forwarded one to one.
         */
        void onPlayTTSText(String text);
        void onPlaySound(String text);
        int onPlaySoundInBackground(String text);
        void onForceStop();
    }

    /**
     * TTS\u6587\u5b57\u5904\u7406
     *
     */
    public interface TTSTextChangeListener {
        void onTTSTextChange(String text);
    }

    /**
     * \u64ad\u653e\u5f00\u59cb
     * \u64ad\u653e\u7684\u6570\u636e
     * \u64ad\u653e\u7ed3\u675f
     */
    public interface TTSStreamDataChangeListener {
        void onStart();

        // \u6d41\u5f0f\u8fd4\u56de
        void onNewData(byte[] data);

        void onFinish();
    }

    /**
     * \u81ea\u5b9a\u4e49\u64ad\u653e\u5668
     */
    public interface TTSPlayerListener {
        /**
         * Replacement for the default TTSPlayer: while one is active, every native playback and
         * force-stop callback goes to it instead.
         */
        void onPlaySound(String text);

        int onPlaySoundInBackground(String text);

        void onPlayTTSText(String text);

        void onForceStop();
    }

    /**
     * native \u8c03\u7528\u65b9\u6cd5\u521d\u59cb\u5316\u3002
     */
    protected static void init(AudioManager am, int nStreamType) {
        // A second init only logs and returns, so the first handler, player setup and role stay in
        // place. After cleanup the flag is false again and init can run anew.
        if (mInited) {
            Logger.e(TAG, "TTS has been initialized somewhere!");
            return;
        }
        // \u5b9e\u4f8b\u5316
        TTSPlayer.init(am,nStreamType);
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // \u5207\u6362\u5230\u7b49\u5f85\u751f\u6548\u7684\u64ad\u653e\u5668
                if (mAttemptPlayerListener != null) {
                    // The deferred switch is applied before nativeCallback, so the native side's
                    // next playback requests reach the new player.
                    mPlayerListener = mAttemptPlayerListener;
                    mAttemptPlayerListener = null;
                }

                nativeCallback();
            }

        };

        // Default role: language 1, no file name, priority 0; resetRole builds the same
        // description.
        mTtsRoleDescription = new TTSRoleDescription(1, "\u9ed8\u8ba4", null, 0);

        // nativeInit receives the event handler before mInited is set. Until it returns, guarded
        // methods keep their uninitialized results, for example isForceStop returns false.
        nativeInit(mInternalEventHandler);
        mInited = true;
    }

    /**
     * \u8bbe\u7f6e\u81ea\u5b9a\u4e49\u64ad\u653e\u5668\uff0c\u64ad\u62a5\u672a\u5b8c\u6210\u65f6\u5728\u4e0b\u4e00\u6b21\u4e3b\u7ebf\u7a0b\u56de\u8c03\u65f6\u751f\u6548
     * @param listener \u81ea\u5b9a\u4e49\u7684TTSPlayerListener
     */
    public static void setListener(TTSPlayerListener listener) {
        // NativeEnv.enforceMainThread restricts setListener to the main thread before any field
        // changes.
        NativeEnv.enforceMainThread();
        // When playback has finished, the player is replaced at once; otherwise the choice waits
        // in mAttemptPlayerListener until the next handler message. Passing null while playback
        // has finished restores the default TTSPlayer.
        if (TTSPlayer.isTTSPlayingCompeleted()) {
            mPlayerListener = listener;
        } else {
            mAttemptPlayerListener = listener;
        }
    }

    /**
     * \u8bbe\u7f6e\u6587\u5b57\u53d8\u5316\u76d1\u542c
     * @param listener \u6587\u5b57\u53d8\u5316\u76d1\u542c
     */
    public static void setTTSTextChangeListener(TTSTextChangeListener listener) {
        // Before init, the listener is dropped with a log rather than stored for later.
        if (mInited) {
            mTextChangeListener = listener;
        } else {
        	Logger.d(TAG, "[setTTSTextChangeListener] -> Uninitialized");
        }
    }
    /**
     * \u8bbe\u7f6e\u97f3\u9891\u7126\u70b9\u53d8\u5316\u7684\u76d1\u542c
     * @param listener \u97f3\u9891\u7126\u70b9\u53d8\u5316\u7684\u76d1\u542c
     */
    public static void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        TTSPlayer.setOnAudioFocusChangeListener( listener);
    }

    /**
     * \u901a\u77e5\u4e3b\u7ebf\u7a0b\u56de\u8c03native
     */
    private static void sendMessageToMainThread() {
        // Posts an empty message so that handleMessage, on the handler's thread, applies any
        // pending player and then calls nativeCallback. Before init it only logs.
        if (!mInited) {
        	Logger.e(TAG, "[sendMessageToMainThread] -> Uninitialized!");
        	return;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(TTS_SUCCESS);
        }
    }

    /**
     * \u901a\u77e5\u9ed8\u8ba4\u64ad\u653e\u5668\u7684\u97f3\u9891\u7ebf\u7a0b
     */
    private static void notifyAudioThread(boolean bPause) {
        if (!mInited) {
            Logger.e(TAG, "[notifyAudioThread] -> Uninitialized!");
            return;
        }
        // Only the default player is woken here; with a custom player set, this only logs a
        // warning.
        if (mPlayerListener == null) {
            TTSPlayer.notifyAudioThread(bPause);
        } else {
        	Logger.w(TAG, "Don't use the default player!");
        }
    }

    /**
     * \u91ca\u653eTTS\u8d44\u6e90
     */
    protected static void cleanup() {
        if (mInited) {
            // The flag is cleared first, so guarded calls made during teardown see the manager as
            // uninitialized.
            mInited = false;
            if (mHandler != null) {
                // Drops queued messages so that handleMessage cannot call nativeCallback after
                // nativeCleanup has run.
                mHandler.removeMessages(TTS_SUCCESS);
            }
            nativeCleanup();
            TTSPlayer.cleanup();
        } else {
            Logger.e(TAG, "[cleanup] -> Uninitialized!");
        }
    }

    /**
     * \u679a\u4e3e\u53ef\u7528\u7684TTS\u89d2\u8272
     */
    public static TTSRoleDescription[] enumTTSRoles() {
        if (mInited) {
            // Before init this returns an empty array, not null, so callers can iterate without a
            // check.
            return nativeEnumTTSRoles();
        } else {
            Logger.e(TAG, "[enumTTSRoles] -> Uninitialized!");
            return new TTSRoleDescription[0];
        }
    }

    /**
     * \u83b7\u53d6\u5f53\u524d\u7684TTS\u89d2\u8272
     */
    public static TTSRoleDescription getRole() {
        if (mInited) {
            return mTtsRoleDescription;
        } else {
        	Logger.e(TAG, "[getRole] -> Uninitialized!");
        	// Unlike enumTTSRoles, the uninitialized case yields null here.
        	return null;
        }
    }

    /**
     * \u8bbe\u7f6eTTS\u89d2\u8272
     */
    public static void setRole(TTSRoleDescription description) {
    	if (mInited) {
	        // The native side switches by file name first, and the description is stored only
	        // afterwards, so getRole shows the new role once the native call has returned.
	        nativeSetTTSRoleByFileName(description.getFileName());
	        synchronized (mTtsRoleDescription) {
	            mTtsRoleDescription = description;
	        }
		} else {
			Logger.e(TAG, "[setRole] -> Uninitialized");
		}
    }

    /**
     * \u91CD\u7F6E\u89D2\u8272\u914D\u7F6E
     */
    public static void resetRole() {
    	if (mInited) {
    		// A null file name goes to native code, and the stored description returns to the same
    		// default that init creates.
    		nativeSetTTSRoleByFileName(null);
    		synchronized (mTtsRoleDescription) {
    			mTtsRoleDescription = new TTSRoleDescription(1, "\u9ed8\u8ba4", null, 0);
    		}
    	} else {
    		Logger.e(TAG, "[resetRole] -> Uninitialized");
    	}
    }

    /**
     * \u5f3a\u5236\u9650\u5236\u64ad\u653e
     *
     * @return \u662f\u5426\u88ab\u5f3a\u5236\u505c\u6b62
     */
    public static boolean isForceStop() {
        if (mInited) {
            // Native code holds the force-stop state; before init this reports false, so the
            // callbacks would still play.
            return nativeIsForceStop();
        } else {
            Logger.e(TAG, "[isForceStop] -> Uninitialized");
            return false;
        }
    }

    /**
     * \u8bbe\u7f6e\u5728\u64ad\u62a5\u4E4B\u524D\u5EF6\u8FDF\u7684\u65F6\u95F4
     * @param ms \u64AD\u62A5\u5EF6\u8FDF\u6BEB\u79D2\u6570
     */
    public static void setDelayedDurationBeforePlayTTS(long ms) {
        mDelayedDurationBeforePlayTTS = ms;
    }

    /**
     * \u8BBE\u7F6E\u5728\u64AD\u62A5\u4E4B\u540E\u5EF6\u8FDF\u7684\u65F6\u95F4
     * @param ms \u64AD\u62A5\u5EF6\u8FDF\u6BEB\u79D2\u6570
     */
    public static void setDelayedDurationAfterPlayTTS(long ms) {
        mDelayedDurationAfterPlayTTS = ms;
    }

    /**
     * \u662F\u5426\u8BBE\u7F6E\u97F3\u9891\u7126\u70B9
     * @param enable enable
     */
    public static void enableRequestAudioFocus(boolean enable) {
        if (mInited) {
            TTSPlayer.enableRequestAudioFocus(enable);
        } else {
            Logger.e(TAG, "[enableRequestAudioFocus] -> Uninitialized");
        }
    }

    /**
     * \u8BBE\u7F6EdurationHint
     * @param durationHint durationHint
     */
    public static void setDurationHint(int durationHint) {
        if (mInited) {
            TTSPlayer.setDurationHint(durationHint);
        } else {
            Logger.e(TAG, "[setDurationHint] -> Uninitialized");
        }
    }

    /**
     * \u5F3A\u884C\u91CA\u653E\u6240\u6709\u97f3\u9891\u7126\u70B9
     */
    public static void forceAbandonAudioFocus() {
        if (mInited) {
            TTSPlayer.abandonAllAudioFocus();
        } else {
            Logger.e(TAG, "[forceAbandonAudioFocus] -> Uninitialized");
        }
    }

    /**
     * \u8ffd\u52a0TTS\u6587\u672c\u5185\u5bb9
     * @param text \u6587\u672C
     */
    public static void appendContentToTTSText(String text) {
        if (mInited) {
            // Before init, the text is dropped with a log.
            TTSPlayer.appendContentToTTSText(text);
        } else {
            Logger.e(TAG, "[appendContentToTTSText] -> Uninitialized");
        }
    }

    /**
     * Called from handleMessage after any pending player switch.
     */
    private static native void nativeCallback();

    private static native void nativeCleanup();

    private static native TTSRoleDescription[] nativeEnumTTSRoles();

    private static native void nativeInit(InternalEventHandler handler);

    private static native boolean nativeIsForceStop();

    private static native void nativeSetInternalListener(InternalEventHandler handler);

    private static native void nativeSetTTSRoleByFileName(String filename);

    private static native void nativePlayTTSText(String txt);
}
