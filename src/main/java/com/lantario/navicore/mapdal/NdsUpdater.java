/*
 * Wraps the native NDS database updater behind a process-wide singleton with a static init flag.
 * init must run on the main thread after NativeEnv is initialized and before any update, and
 * cleanup reverses it. Both public update methods log around a shared private updateDb, which
 * checks state and thread before calling native code. createDb calls native code directly.
 */
package com.lantario.navicore.mapdal;

public class NdsUpdater {
	private static final String TAG = "[NdsUpdater]";

	/**
	 * Shared by every caller of the singleton; set only by init and cleared by cleanup, both on
	 * the main thread.
	 */
	private static boolean mInited = false;

	private NdsUpdater() {
		super();
	}

	public static NdsUpdater getInstance() {
		return SingletonHolder.instance;
	}

	/*+******************* 对于上层可调用的API ***********************/

	/**
	 * 初始化 NDS 系统
	 */
	public void init() throws InitializationException {
		if (false == NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that NdsUpdater cannot be initialized!");
		}
		NativeEnv.enforceMainThread();
		// A second init only logs, so nativeInit runs at most once between cleanups.
		if (mInited) {
			Logger.e(TAG, "[init] -> Has been initialized somewhere!");
		} else {
			nativeInit();
			mInited = true;
		}
	}

	/**
	 * 反初始化 Nds 系统
	 */
	public void cleanup() {
		NativeEnv.enforceMainThread();
		if (mInited) {
			// The flag is cleared before nativeCleanup, so updateDb calls made after this return
			// false instead of reaching native code.
			mInited = false;
			nativeCleanup();
		} else {
			Logger.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	/**
	 * 执行更新 NDS 系统指定名字的数据库，必须在非主线程中调用
	 * 
	 * @param brief
	 *            数据库文件名
	 * @param detailedFile
	 *            更新内容
	 * @return 动作执行成功或者失败
	 */
	public boolean updateDb(final String brief, final String detailedFile) {
		Logger.d(TAG, "Before updateDb");
		boolean result = updateDb(brief, detailedFile, false);
		Logger.d(TAG, "After updateDb");
		return result;
	}

	/**
	 * 执行更新 NDS 系统指定名字的数据库，允许在主线程中调用
	 * 
	 * @param brief
	 *            数据库文件名
	 * @param detailedFile
	 *            更新内容
	 * @return 动作执行成功或者失败
	 */
	public boolean updateDbInMainThread(final String brief, final String detailedFile) {
		Logger.d(TAG, "Before updateDbInMainThread");
		boolean result = updateDb(brief, detailedFile, true);
		Logger.d(TAG, "After updateDbInMainThread");
		return result;
	}

	/**
	 * 创建基础数据库
	 * 
	 * @param detailedFile
	 *            创建后相关文件的保存路径
	 * @param useZlib
	 *            是否使用Zlib压缩数据库文件
	 * @return 动作执行成功或者失败
	 */
	public boolean createDb(final String detailedFile, final boolean useZlib) {
		Logger.d(TAG, "Before createDb - " + "useZlib:" + useZlib);
		// Unlike updateDb, no init or thread check is made here; the native call runs on whatever
		// thread calls createDb.
		boolean result = nativeCreateDB(detailedFile, useZlib);
		Logger.d(TAG, "After createDb");
		return result;
	}

	/*+******************* 类内部调用的API ***********************/
	private boolean updateDb(final String brief, final String detailedFile, boolean inMainThread) {
		// Checked first, so an uninitialized updater returns false even on the main thread rather
		// than throwing.
		if (false == mInited) {
			Logger.e(TAG, "[updateDb] -> Uninitialized!");
			return false;
		}

		// 判断是否在主线程中调用
		if (!inMainThread && Thread.currentThread().getId() == NativeEnv.getMainThreadId()) {
			throw new RuntimeException("This API should be invoked in Non-MainThread!");
		}
		
		if (false == NativeEnv.isInited()) {
			throw new RuntimeException("You should initialize NativeEnv before invoke this API!");
		}
		
		Logger.d(TAG, "Before nativeUpdateDb， filename = " + brief + ", sql = " + detailedFile);
		boolean result = nativeUpdateDb(brief, detailedFile);
		Logger.d(TAG, "After nativeUpdateDb, ret = " + result);
		return result;
	}

	/**
	 * NDS 更新系统初始化
	 */
	private static native void nativeInit();

	/**
	 * NDS 更新系统反初始化
	 */
	private static native void nativeCleanup();

	/**
	 * 执行更新动作，更新基础数据库
	 *
	 * @param brief
	 *            数据库文件名
	 * @param detailedFile
	 *            更新内容
	 * @return 动作执行成功或者失败
	 */
	private static native boolean nativeUpdateDb(final String brief, final String detailedFile);

	/**
	 * 创建基础数据库
	 *
	 * @param writableFolder
	 *            写入数据库的可读写路径
	 * @param useZlib
	 *            是否使用Zlib压缩数据库文件
	 * @return 动作执行成功或者失败
	 */
	private static native boolean nativeCreateDB(final String writableFolder, final boolean useZlib);

	/**
	 * Holder idiom: the instance is built when getInstance first loads this class, and class
	 * loading makes that creation thread-safe.
	 */
	private static class SingletonHolder {
		public static final NdsUpdater instance = new NdsUpdater();
	}

}
