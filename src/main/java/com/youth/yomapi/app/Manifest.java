/*
 * Holds custom permission names as string constants so code can refer to them by field instead of
 * repeating the literal.
 */
package com.youth.yomapi.app;

/**
 * Manifest记录类
 */
public final class Manifest {
	/**
	 * Five constants, each equal to its own field name prefixed by
	 * "com.youth.yomapi.app.permission.".
	 */
	public static final class permission {
		/**
		 * Value: "com.youth.yomapi.app.permission.PUSH_PROVIDER"
		 */
		public static final String PUSH_PROVIDER = "com.youth.yomapi.app.permission.PUSH_PROVIDER";
		/**
		 * Value: "com.youth.yomapi.app.permission.PUSH_WRITE_PROVIDER"
		 */
		public static final String PUSH_WRITE_PROVIDER = "com.youth.yomapi.app.permission.PUSH_WRITE_PROVIDER";
		/**
		 * Value: "com.youth.yomapi.app.permission.PROCESS_PUSH_MSG"
		 */
		public static final String PROCESS_PUSH_MSG = "com.youth.yomapi.app.permission.PROCESS_PUSH_MSG";
		/**
		 * Value: "com.youth.yomapi.app.permission.MIPUSH_RECEIVE"
		 */
		public static final String MIPUSH_RECEIVE = "com.youth.yomapi.app.permission.MIPUSH_RECEIVE";
		/**
		 * Value: "com.youth.yomapi.app.permission.JPUSH_MESSAGE"
		 */
		public static final String JPUSH_MESSAGE = "com.youth.yomapi.app.permission.JPUSH_MESSAGE";
	}
}
