/*
 * Plays navigation voice output through three paths: raw 16 kHz mono PCM on an AudioTrack, a
 * foreground MediaPlayer whose playSound call blocks its caller until playback ends, and a
 * background MediaPlayer that prepares asynchronously and starts itself once ready. Text is handed
 * to native code for synthesis, with an optional tail appended. All state is static, and init must
 * run first; most entry points log and return while mInited is false, and cleanup stops and
 * releases everything. Audio focus is reference-counted, so the system focus is released only when
 * the last granted request is returned. The blocking playSound thread is woken through mSynObject
 * by the completion or error listener, forceStop or notifyAudioThread(false).
 */
package com.lantario.navicore.mapdal;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TTSPlayer {

	private static final String TAG = "[TTSPlayer]";

	private static final String SUFFIX_PNG = ".png";
	private static final String SUFFIX_OGG = ".ogg";

	// background music
	private static boolean mBackgroundSoundPrepared;
	private static MediaPlayer mBackgroundMediaPlayer;

	/**
	 * Kept within 0.0 to 1.0 by setPlayerVolume and applied to both players; onFocusLoss halves
	 * only the player volume, not these stored values, so onFocusGain can restore them.
	 */
	private static float mLeftVolume = 1.0f;
	private static float mRightVolume = 1.0f;

	private static AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
	private static int mDurationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
	private static boolean mEnableRequestAudioFocus = true;
	/**
	 * Number of granted focus requests not yet returned; abandonAudioFocus releases system focus
	 * only when this drops to zero.
	 */
	private static int mAudioFocusCounter;

	/**
	 * init resets this to 0, so a strategy chosen before init is overwritten.
	 */
	private static int mFocusLossStrategy;

	private static AudioTrack mAudioTrack;
	private static AudioManager mAudioManager;

	private static int mStreamType = AudioManager.STREAM_MUSIC;

	private static final int FREQUENCE = 16000;
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
	private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static final int AUDIO_MODE = AudioTrack.MODE_STREAM;

	private static int mBufferSize;

	private static boolean mInited;
	private static MediaPlayer mMediaPlayer;

	/**
	 * When false, playSound returns without playing; notifyAudioThread sets it.
	 */
	private static volatile boolean mNeedPlaySound = true;

	/**
	 * False only while a playSound call is playing or waiting; whichever of completion, error,
	 * forceStop or notifyAudioThread finds it false notifies the waiter and sets it back to true,
	 * so the wake-up happens once.
	 */
	private static volatile boolean mNotifyThread = true;

	private static final Object mSynObject = new Object();

	/**
	 * Appended to every text passed to playTTSText while non-null.
	 */
	private static String mAppendTailText;

	/**
	 * Cleared while playSound waits for playback and set again by every path that ends or aborts
	 * that wait.
	 */
	private static volatile boolean mIsTTSPlayingCompleted = true;

	private static MediaPlayer.OnCompletionListener mOnCompletionListener;

	private static MediaPlayer.OnErrorListener mOnErrorListener;

	/**
	 * Passes the listener straight to native code; this class keeps no reference to it.
	 */
	protected static void setTTSStreamDataChangeListener(final TTSManager.TTSStreamDataChangeListener instance) {
		nativeSetTTSStreamDataChangeListener(instance);
	}

	private static native void nativeSetTTSStreamDataChangeListener(final TTSManager.TTSStreamDataChangeListener instance);

	public static void enableCallbackTTSStream(final boolean enable) {

		nativeEnableCallbackTTSStream(enable);
	}

	public static boolean isCallbackTTSStreamEnabled() {
		return nativeIsCallbackTTSStreamEnabled();
	}

	private static native void nativeEnableCallbackTTSStream(boolean enable);

	private static native boolean nativeIsCallbackTTSStreamEnabled();

	/**
	 * open asset file, null if it cannot be opened
	 */
	private static AssetFileDescriptor openAssetFile(final AssetManager am,
			final String fileName) {
		AssetFileDescriptor afd = null;
		try {
			afd = am.openFd(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return afd;
	}

	/**
	 * get audio/tts descriptor; a name without suffix is looked up under
	 * "navicore/", first with the png suffix, then with the ogg suffix
	 */
	private static AssetFileDescriptor getAssetFile(final String fileName) {
		final AssetManager am = NativeEnv.getContext().getAssets();
		AssetFileDescriptor afd = null;
		try {
			if (fileName.endsWith(SUFFIX_PNG) || fileName.endsWith(SUFFIX_OGG)) {
				afd = am.openFd(fileName);
			} else {
				final StringBuilder builder = new StringBuilder();
				builder.append("navicore").append("/").append(fileName)
						.append(SUFFIX_PNG);

				// png suffix first
				afd = openAssetFile(am, builder.toString());
				if (afd != null) {
					return afd;
				}

				// ogg suffix then
				builder.delete(builder.lastIndexOf("."), builder.length());
				afd = openAssetFile(am, builder.append(SUFFIX_OGG).toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return afd;
	}

	private static void play(final byte[] audioData) {

		// mAudioTrack is created in init, so nothing can play before it.
		if (!mInited) {
			Logger.e(TAG, "[play] -> Uninitialized!");
			return;
		}

		final int audioFocus = requestAudioFocus();

		// The track may still be null if its constructor threw during init; playback then silently
		// does nothing.
		if (mAudioTrack != null
				&& mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED
				&& audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			try {
				// In stream mode write blocks until the whole buffer is queued, so the track keeps
				// playing after focus is returned in the finally block.
				mAudioTrack.play();
				mAudioTrack.write(audioData, 0, audioData.length);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				// Runs even after IllegalStateException, balancing the granted request above.
				abandonAudioFocus();
			}
		}
	}

	// writes the raw audio data to a wav file
	@SuppressWarnings("unused")
	private static void writeFile(final byte[] audioData) {

		final byte[] rawData = audioData;

		final int rawDataLength = rawData.length;

		final byte[] header = new byte[44];

		header[0] = 'R';
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F'; // RIFF

		// The RIFF length counts everything after its own 8 bytes: the remaining 36 header bytes
		// plus the data. One second of audio (32000 bytes) gives 32036.
		int dataLength = rawDataLength + 44 - 8;

		// Each length is split low byte first by shifting 0, 8, 16 and 24 bits and masking to one
		// byte.
		header[4] = (byte) (dataLength & 0xFF); // RIFF chunk length
		header[5] = (byte) ((dataLength >> 8) & 0xFF);
		header[6] = (byte) ((dataLength >> 16) & 0xFF);
		header[7] = (byte) ((dataLength >> 24) & 0xFF);
		header[8] = 'W';
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E'; // WAVE
		header[12] = 'f';
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' '; // fmt
		header[16] = 16;
		header[17] = 0;
		header[18] = 0;
		header[19] = 0; // fmt chunk length (16);

		header[20] = 1; // format tag (1 = PCM)
		header[21] = 0;

		header[22] = 1; // channels
		header[23] = 0;

		header[24] = (byte) 0x80;
		header[25] = 0x3e;
		header[26] = 0;
		header[27] = 0; // Sample Rate (16000)

		header[28] = 0x00;
		header[29] = 0x7d;
		header[30] = 0;
		header[31] = 0; // Average BytesPerSecond (32000)

		header[32] = 2; // audio-block align
		header[33] = 0;

		header[34] = 16; // bits per sample
		header[35] = 0;

		header[36] = 'd'; // data
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';

		header[40] = (byte) (rawDataLength & 0xFF); // data chunk length
		header[41] = (byte) ((rawDataLength >> 8) & 0xFF);
		header[42] = (byte) ((rawDataLength >> 16) & 0xFF);
		header[43] = (byte) ((rawDataLength >> 24) & 0xFF);

		final String wavPath = NativeEnv.getRootDirectory() + "/welcome.wav";

		final File file = new File(wavPath);

		try {
			final FileOutputStream fos = new FileOutputStream(file);
			fos.write(header);
			fos.write(rawData);
			fos.flush();
			fos.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * plays a sound asynchronously on the background media player
	 * 
	 * @param musicFileName
	 * @return 0: success, 1: file not found or invalid argument, 2: player
	 *         busy or no audio focus, 3: not initialized, 4: IOException
	 */
	protected static int playSoundInBackground(final String musicFileName) {
		if (!mInited) {
			Logger.e(TAG, "[playSoundInBackground] -> Uninitialized");
			return 3;
		}

		final int audioFocus = requestAudioFocus();

		// A sound starts only when the player is idle and no earlier asynchronous prepare is
		// pending.
		if (!mBackgroundMediaPlayer.isPlaying() && !mBackgroundSoundPrepared
				&& audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

			try {
				// reset returns the player to the idle state so a new data source can be set after
				// earlier playback.
				mBackgroundMediaPlayer.reset();

				mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
				mBackgroundMediaPlayer.setAudioStreamType(mStreamType);

				// A leading slash marks a file-system path; anything else goes through
				// getAssetFile.
				if (musicFileName.startsWith("/")) {
					final FileInputStream fis = new FileInputStream(
							musicFileName);
					try {
						mBackgroundMediaPlayer.setDataSource(fis.getFD());
					} finally {
						fis.close();
					}
				} else {
					AssetFileDescriptor afd = null;
					if ((afd = getAssetFile(musicFileName)) != null) {
						try {
							mBackgroundMediaPlayer.setDataSource(afd
									.getFileDescriptor(), afd.getStartOffset(), afd
									.getLength());
						} finally {
							afd.close();
						}
					} else {
						final FileNotFoundException fnfe = new FileNotFoundException(
								musicFileName);
						// Thrown so the shared catch below maps a missing asset to return code 1,
						// like a missing file.
						throw fnfe;
					}
				}

				// Checked after the slow data-source setup so a stop requested meanwhile prevents
				// preparing; the flag is not set on this path.
				if (TTSManager.isForceStop()) {
					Logger.d(1,
							"[playSoundInBackground] force stop");
					return 0;
				}
				// Playback starts later in the OnPreparedListener set in init, which also clears
				// the flag.
				mBackgroundMediaPlayer.prepareAsync();
				mBackgroundSoundPrepared = true;
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				return 1;
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
				return 1;
			} catch (final IOException e) {
				e.printStackTrace();
				return 4;
			}

			return 0;
		} else {
			// Only a grant obtained by this call is returned, keeping the counter balanced.
			if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				abandonAudioFocus();
			}
			return 2;
		}
	}

	protected static boolean isTTSPlayingCompeleted() {
		Logger.d(1, TAG, "[isTTSPlayingCompeleted] "
				+ mIsTTSPlayingCompleted);
		return mIsTTSPlayingCompleted;
	}

	/**
	 * Blocks the calling thread from start until playback completes, fails or is stopped. It
	 * returns early, with no playback, when uninitialised, when mNeedPlaySound is false, when
	 * focus is refused, or when a force stop is seen.
	 */
	protected static void playSound(final String musicFileName) {

		if (!mInited) {
			mIsTTSPlayingCompleted = true;
			Logger.e(TAG, "[playSound] -> Uninitialized!");
			return;
		}
		Logger.d(TAG, "[playSound] before" + musicFileName);

		final int audioFocus = requestAudioFocus();

		// The log text covers all three refusal reasons, not only a null player.
		if (mMediaPlayer == null || !mNeedPlaySound
				|| audioFocus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Logger.d(TAG, "[playSound] -> mediaPlayer is null");
			if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				abandonAudioFocus();
			}
			return;
		}

		try {

			Logger.d(1, TAG, "[playSound] -> before prepare");

			// Listeners, stream type and volume are applied again after reset on every call.
			mMediaPlayer.reset();

			mMediaPlayer.setOnCompletionListener(mOnCompletionListener);

			mMediaPlayer.setOnErrorListener(mOnErrorListener);

			mMediaPlayer.setAudioStreamType(mStreamType);

			mMediaPlayer.setVolume(mLeftVolume, mRightVolume);

			if (musicFileName.startsWith("/")) {
				final FileInputStream fis = new FileInputStream(musicFileName);
				try {
					mMediaPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
			} else {
				AssetFileDescriptor afd = null;
				if ((afd = getAssetFile(musicFileName)) != null) {
					try {
						mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd
								.getStartOffset(), afd.getLength());
					} finally {
						afd.close();
					}
				} else {
					final FileNotFoundException fnfe = new FileNotFoundException(
							musicFileName);
					throw fnfe;
				}
			}

			// The force-stop flag is checked before and after the synchronous prepare because
			// either step may take long.
			if (TTSManager.isForceStop()) {
				Logger.d(1, TAG,
						"[playSound] -> force stop prepare");
				return;
			}
			mMediaPlayer.prepare();

			if (TTSManager.isForceStop()) {
				Logger.d(1, TAG, "[playSound] -> force stop start");
				return;
			}
			synchronized (mSynObject) {
				// Cleared before start() so a completion that fires before the wait below still
				// finds mNotifyThread false and sets it back to true.
				mNotifyThread = false;
			}
			mMediaPlayer.start();

			Logger.d(1, TAG, "[playSound] -> after prepare");
			try {
				// block until playback completes or is stopped
				synchronized (mSynObject) {

					Logger.d(TAG, "[playSound] -> enter " + mNeedPlaySound);
					// If notifyAudioThread(false) ran since the check at entry, the wait is
					// skipped because nothing would be guaranteed to wake it.
					if (mNeedPlaySound) {
						mIsTTSPlayingCompleted = false;
						Logger.d(TAG, "[playSound] -> before wait");
						// Looping on the flag guards against spurious wake-ups and returns at once
						// if completion already set it true.
						while (!mNotifyThread) {
							mSynObject.wait();
						}
						Logger.d(TAG, "[playSound] -> After wait");
					}
				}
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			Logger.d(TAG, "[playSound] after");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		// Also reached after an IOException or interruption, so callers polling
		// isTTSPlayingCompeleted are not left waiting.
		mIsTTSPlayingCompleted = true;
	}

	/**
	 * With a tail set, the text is concatenated first: "Turn left" plus " now" is sent as "Turn
	 * left now".
	 */
	protected static void playTTSText(final String ttsText) {
		Logger.d(TAG, "[playTTSText] -> before " + ttsText);
		if (mAppendTailText == null) {
			nativePlayTTSText(ttsText);
		} else {
			nativePlayTTSText(ttsText + mAppendTailText);
		}
		Logger.d(TAG, "[playTTSText] -> after");
	}

	private static native void nativePlayTTSText(String ttsText);

	/**
	 * Moves the stream volume by one step per call, not straight to the target. With current 5 and
	 * requested 9, the volume becomes 6 and the system volume UI is shown; repeated calls are
	 * needed to reach 9.
	 */
	protected static void setStreamVolume(final int volume) {
		final int mediaVolume = getStreamVolume();
		if (volume != mediaVolume && mAudioManager != null) {

			// adjusts one step towards the requested volume
			int direction = 0;
			if ((mediaVolume) > volume) {
				direction = AudioManager.ADJUST_LOWER;
			} else if (mediaVolume < volume) {
				direction = AudioManager.ADJUST_RAISE;
			}
			mAudioManager.adjustStreamVolume(mStreamType, direction,
					AudioManager.FLAG_SHOW_UI);
		}
	}

	/**
	 * Returns -1 before init has supplied an AudioManager.
	 */
	protected static int getStreamVolume() {
		if (mAudioManager != null) {
			return mAudioManager.getStreamVolume(mStreamType);
		}
		return -1;
	}

	/**
	 * Values are clamped to 0.0 to 1.0: (1.5, -0.2) becomes (1.0, 0.0). Nothing is stored while
	 * the foreground player is null; the background player picks up the stored values on its next
	 * playSoundInBackground.
	 */
	protected static void setPlayerVolume(final float leftVolume,
			final float rightVolume) {
		if (mMediaPlayer != null) {
			Logger.d(TAG, "[setVolume] leftVolume = " + leftVolume
					+ ", rightVolume = " + rightVolume);
			mLeftVolume = (leftVolume <= 0.0f) ? 0.0f : leftVolume;
			mRightVolume = (rightVolume <= 0.0f) ? 0.0f : rightVolume;

			mLeftVolume = (mLeftVolume <= 1.0f) ? mLeftVolume : 1.0f;
			mRightVolume = (mRightVolume <= 1.0f) ? mRightVolume : 1.0f;
			mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
		}
	}

	/**
	 * The caller must pass an array of at least two elements, receiving left then right.
	 */
	protected static void getPlayerVolume(final float[] volume) {
		volume[0] = mLeftVolume;
		volume[1] = mRightVolume;
	}

	protected static void forceStop() {

		Logger.d(TAG, "[forceStop] -> before");

		// flush before stop discards queued PCM instead of letting it drain.
		if (mAudioTrack != null
				&& mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			try {
				mAudioTrack.flush();
				mAudioTrack.stop();
			} catch (final IllegalStateException e) {
				e.printStackTrace();
			}
		}

		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
					Logger.d(TAG, "[forceStop] before stop mediaplayer");
					mMediaPlayer.stop();
					Logger.d(TAG, "[forceStop] after stop mediaplay");
				}
			} catch (final Exception e) {
				Logger.e(TAG, "Error on operating the MediaPlayer!");
				e.printStackTrace();
			}

			// Wakes a blocked playSound so its thread returns after the player is stopped.
			synchronized (mSynObject) {
				if (!mNotifyThread) {
					Logger.d(TAG, "[forceStop] notify before");
					mSynObject.notifyAll();
					mNotifyThread = true;
					Logger.d(TAG, "[forceStop] notify after");
				}
				mIsTTSPlayingCompleted = true;
			}
		}

		if (mBackgroundMediaPlayer != null) {
			try {
				if (mBackgroundMediaPlayer.isPlaying()) {
					mBackgroundMediaPlayer.stop();
				}
			} catch (final Exception e) {
				Logger.e(TAG,
						"Error on operating the background MediaPlayer!");
				e.printStackTrace();
			}
		}

		// Clears the whole focus counter regardless of how many requests are outstanding.
		abandonAllAudioFocus();

		Logger.d(TAG, "[forceStop] -> after");
	}

	/**
	 * Passing false stops the foreground player and releases a waiting playSound; passing true
	 * only allows later playSound calls to play.
	 */
	protected static void notifyAudioThread(final boolean needPlaySound) {

		if (!mInited) {
			Logger.e(TAG, "[notifyAudioThread] -> Uninitialized!");
			return;
		}

		Logger.d(TAG, "[notifyAudioThread] -> before " + needPlaySound);

		mNeedPlaySound = needPlaySound;

		if (!mNeedPlaySound) {
			synchronized (mSynObject) {
				// Runs under the lock, so the stop and the wake-up cannot interleave with the
				// completion listener.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				if (!mNotifyThread) {
					Logger.d(TAG, "[notifyAudioThread] notify before");
					mSynObject.notifyAll();
					mNotifyThread = true;
					Logger.d(TAG, "[notifyAudioThread] notify after");
				}
				mIsTTSPlayingCompleted = true;
			}
		}

		Logger.d(TAG, "[notifyAudioThread] -> after " + needPlaySound);
	}

	/**
	 * When focus requests are disabled this reports a grant without touching the counter, so the
	 * matching abandonAudioFocus calls see zero and do nothing. Two overlapping grants raise the
	 * counter to 2; the first abandon lowers it to 1 and keeps system focus, and the second
	 * releases it.
	 */
	private static int requestAudioFocus() {

		if (!mEnableRequestAudioFocus) {
			return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}

		final int audioFocus = mAudioManager.requestAudioFocus(
				mOnAudioFocusChangeListener, mStreamType, mDurationHint);

		if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			mAudioFocusCounter++;
		}

		Logger.d(1, TAG, "[requestAudioFocus] counter = "
				+ mAudioFocusCounter);
		return audioFocus;
	}

	private static void abandonAudioFocus() {

		Logger.d(1, TAG, "[abandonAudioFocus] counter = "
				+ mAudioFocusCounter);

		if (mAudioFocusCounter > 0) {
			mAudioFocusCounter--;
			if (mAudioFocusCounter == 0) {
				mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
			}
		}
	}

	/**
	 * Used by forceStop to drop all outstanding grants at once.
	 */
	protected static void abandonAllAudioFocus() {

		Logger.d(1, TAG, "[abandonAllAudioFocus] counter = "
				+ mAudioFocusCounter);
		if (mAudioFocusCounter > 0) {
			mAudioFocusCounter = 0;
			mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
		}
	}

	protected static void appendContentToTTSText(final String appendTailText) {
		mAppendTailText = appendTailText;
	}

	protected static void setOnAudioFocusChangeListener(
			final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
		mOnAudioFocusChangeListener = onAudioFocusChangeListener;
	}

	/**
	 * Strategy 0 stops all playback; 1 halves both players, e.g. 0.8 becomes 0.4; any other value
	 * leaves playback unchanged.
	 */
	private static void onFocusLoss() {

		switch (mFocusLossStrategy) {
		case 0: {
			forceStop();
		}
			break;
		case 1: {
			if (mMediaPlayer != null) {
				mMediaPlayer.setVolume(mLeftVolume / 2, mRightVolume / 2);
			}
			if (mBackgroundMediaPlayer != null) {
				mBackgroundMediaPlayer.setVolume(mLeftVolume / 2,
						mRightVolume / 2);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Only strategy 1 needs undoing: the unhalved stored volumes are reapplied. After strategy 0
	 * nothing is restarted.
	 */
	private static void onFocusGain() {

		switch (mFocusLossStrategy) {
		case 1: {
			if (mMediaPlayer != null) {
				mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
			}
			if (mBackgroundMediaPlayer != null) {
				mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * A second call is rejected, so stream type and players can be changed only after cleanup.
	 */
	protected static void init(final AudioManager audioManager, final int streamType) {

		if (mInited) {
			Logger.e(TAG, "TTS has been initialized somewhere!");
			return;
		}

		Logger.d(TAG, "Before initializing");

		// add audio focus
		mAudioManager = audioManager;

		// Must be set before the AudioTrack and players below are created, since they read it.
		mStreamType = streamType;

		mFocusLossStrategy = 0;

		// The track buffer is the larger of three times the minimum and 8000 bytes; at 16-bit mono
		// 16000 Hz, 8000 bytes hold 4000 samples, a quarter second.
		mBufferSize = AudioTrack.getMinBufferSize(FREQUENCE, CHANNEL_CONFIG,
				AUDIO_ENCODING);
		try {
			mAudioTrack = new AudioTrack(TTSPlayer.mStreamType, FREQUENCE,
					CHANNEL_CONFIG, AUDIO_ENCODING, Math.max(mBufferSize * 3,
							8000), AUDIO_MODE);
		} catch (final Exception e) {
			Logger.e(TAG, "Exception on initializing the TTS!");
			e.printStackTrace();
		}

		// Each loss kind, including duckable loss, goes to onFocusLoss and each gain kind to
		// onFocusGain; other changes are ignored.
		mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

			@Override
			public void onAudioFocusChange(final int focusChange) {

				switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
					Logger
							.d(
									1,
									TAG,
									"[onAudioFocusChange] -> AUDIOFOCUS_LOSS_TRANSIENT");
					onFocusLoss();
					break;
				}
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
					Logger
							.d(
									1,
									TAG,
									"[onAudioFocusChange] -> AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
					onFocusLoss();
					break;
				}
				case AudioManager.AUDIOFOCUS_GAIN: {
					Logger
							.d(1, TAG,
									"[onAudioFocusChange] -> AUDIOFOCUS_GAIN");
					onFocusGain();
					break;
				}
				case AudioManager.AUDIOFOCUS_LOSS: {
					Logger
							.d(1, TAG,
									"[onAudioFocusChange] -> AUDIOFOCUS_LOSS");
					onFocusLoss();
					break;
				}

				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: {
					Logger
							.d(1, TAG,
									"[onAudioFocusChange] -> AUDIOFOCUS_GAIN_TRANSIENT");
					onFocusGain();
					break;
				}

				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: {
					Logger
							.d(
									1,
									TAG,
									"[onAudioFocusChange] -> AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
					onFocusGain();
					break;
				}
				default:
					break;
				}
			}
		};

		mMediaPlayer = new MediaPlayer();

		mMediaPlayer.setAudioStreamType(mStreamType);

		mMediaPlayer.setVolume(mLeftVolume, mRightVolume);

		mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(final MediaPlayer mp) {
				Logger.d(TAG, "[onCompletion] -> before");

				// Notifies only a thread still waiting, then returns the focus that playSound
				// took.
				synchronized (mSynObject) {
					if (!mNotifyThread) {
						Logger.d(TAG, "[onCompletion] -> before notify");
						mSynObject.notifyAll();
						mNotifyThread = true;
						mIsTTSPlayingCompleted = true;
						Logger
								.d(TAG, "[onCompletion] -> after notify");
					}
				}
				abandonAudioFocus();
				Logger.d(TAG, "[onCompletion] -> after");
			}
		};

		mOnErrorListener = new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(final MediaPlayer mp, final int what,
					final int extra) {

				Logger.e(TAG, "[onError] -> before what = " + what
						+ ", extra = " + extra);

				// Same wake-up as completion; returning true below means the completion listener
				// is not also called for this failure.
				synchronized (mSynObject) {
					if (!mNotifyThread) {
						Logger.d(TAG, "[onError] -> before notify");
						mSynObject.notifyAll();
						mNotifyThread = true;
						mIsTTSPlayingCompleted = true;
						Logger.d(TAG, "[onError] -> after notify");
					}
				}
				abandonAudioFocus();
				Logger.e(TAG, "[onError] -> after");
				// return true to receive errors and does not invoke
				// onCompletion
				return true;
			}
		};

		mBackgroundMediaPlayer = new MediaPlayer();
		mBackgroundMediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(final MediaPlayer mediaPlayer) {
						// If stopped during preparation the sound is not started, and the prepared
						// flag is not cleared.
						if (TTSManager.isForceStop()) {
							Logger.d(1,
									"[onPrepared] background force stop");
							return;
						}
						mediaPlayer.start();
						mBackgroundSoundPrepared = false;
					}
				});

		mBackgroundMediaPlayer
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(final MediaPlayer mp,
							final int what, final int extra) {
						// Returns focus taken by playSoundInBackground and clears the flag so a
						// new background sound can be requested.
						abandonAudioFocus();
						mBackgroundSoundPrepared = false;
						Logger
								.e(TAG,
										"[playSoundInBackground] -> prepareAsync error, "
												+ "what = " + what + ", extra = "
												+ extra);
						// Returning true keeps MediaPlayer from also calling the background
						// completion listener below, so focus is released once.
						return true;
					}
				});

		mBackgroundMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(final MediaPlayer mp) {
						// Returns the focus that playSoundInBackground took.
						abandonAudioFocus();
						Logger.d(TAG,
								"[onCompletion] -> background complete");
					}
				});

		// initialize flags
		mNeedPlaySound = true;
		// Starts in the not-waiting state so the first completion or stop finds nothing to notify.
		mNotifyThread = true;

		mInited = true;

		Logger.d(TAG, "After initializing");
	}

	protected static void cleanup() {

		if (mInited) {
			Logger.d(TAG, "Before cleanup");
			// Cleared first so entry points that check mInited reject calls during teardown;
			// forceStop then stops playback and wakes any waiter before the players are released.
			mInited = false;
			forceStop();
			if (mAudioTrack != null) {
				Logger.d(1, TAG,
						"[cleanup] release AudioTrack");
				mAudioTrack.release();
				mAudioTrack = null;
			}

			if (mMediaPlayer != null) {
				Logger.d(1, TAG,
						"[cleanup] release MediaPlayer");
				try {
					mMediaPlayer.release();
					// The reference is cleared only if release succeeds.
					mMediaPlayer = null;
				} catch (final Exception e) {
					Logger.e(TAG, "Error on operating the MediaPlayer!");
					e.printStackTrace();
				}
			}

			if (mBackgroundMediaPlayer != null) {
				Logger.d(1, TAG,
						"[cleanup] release BackgroundMediaPlayer");
				try {
					mBackgroundMediaPlayer.release();
					mBackgroundMediaPlayer = null;
				} catch (final Exception e) {
					Logger.e(TAG,
							"Error on operating the background MediaPlayer!");
					e.printStackTrace();
				}
			}
			Logger.d(TAG, "After cleanup");
		} else {
			Logger.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	/**
	 * focus loss strategy
	 * 
	 * @param strategy
	 *            0:force shutdown 1:lower to half volume 2:keep volume
	 *            unchanged
	 */
	public static void setFocusLossStrategy(final int strategy) {
		mFocusLossStrategy = strategy;
	}

	/**
	 * An IllegalStateException leaves the remaining result false, so a player in a bad state
	 * counts as not playing.
	 */
	protected static boolean isMediaPlaying() {

		boolean isPlaying = false;
		boolean isBGPlaying = false;
		try {
			isPlaying = (mMediaPlayer != null) ? mMediaPlayer.isPlaying()
					: false;
			isBGPlaying = (mBackgroundMediaPlayer != null) ? mBackgroundMediaPlayer
					.isPlaying()
					: false;
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}

		return (isPlaying || isBGPlaying) ? true : false;
	}

	protected static void pausePlay() {
		try {

			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}

			if (mBackgroundMediaPlayer != null
					&& mBackgroundMediaPlayer.isPlaying()) {
				mBackgroundMediaPlayer.pause();
			}
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * start is called on each existing player whatever its state, and any IllegalStateException is
	 * printed and swallowed.
	 */
	protected static void resumePlay() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
			if (mBackgroundMediaPlayer != null) {
				mBackgroundMediaPlayer.start();
			}
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * request audio focus if necessary, default is true
	 * 
	 * @param enable
	 */
	public static void enableRequestAudioFocus(final boolean enable) {
		if (mInited) {
			mEnableRequestAudioFocus = enable;
		} else {
			Logger.e(TAG,
					"[enableRequestAudioFocus] -> Uninitialized");
		}
	}

	/**
	 * request audio focus hint, default is
	 * AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
	 * 
	 * @param hint
	 *            duration hint passed when requesting audio focus
	 */
	public static void setDurationHint(final int hint) {
		if (mInited) {
			mDurationHint = hint;
		} else {
			Logger.e(TAG, "[setDurationHint] -> Uninitialized");
		}
	}
}
