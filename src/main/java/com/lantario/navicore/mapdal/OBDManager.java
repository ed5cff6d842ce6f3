/*
 * Collects vehicle OBD data from broadcasts and passes it on to registered listeners and to native
 * code. A broadcast receiver stores realtime values under a lock, stamps their time and pushes a
 * fixed-point speed to native code; alarm and failure broadcasts are posted to a Handler or
 * queued. A daemon heartbeat thread, started by the first registered listener, polls every
 * PUMP_INTERVAL. It turns the freshness of the last update into connected, realtimeDataUpdated or
 * disconnected events and flushes queued alarms. init must run first; cleanup closes the receiver,
 * clears listeners and releases native state.
 */
package com.lantario.navicore.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p/>
 * 该类用于OBD数据的获取，协议版本: 1
 * <p/>
 * <p/>
 * 使用流程如下 1. 通过 {@code registerListener(Listener, Object)} 注册你的监听器
 * 2. OBD信息和错误信息将会通过监听器回调给您 3. 最后，通过 {@code unregisterListener(Listener)}
 * 取消你的监听器
 * <p/>
 */

public final class OBDManager {
	private final static String TAG = "[OBDManager]";
	/**
	 * Broadcasts carrying a lower protocolVersion are rejected; a missing extra counts as this
	 * version.
	 */
	private final static int PROTOCOL_VERSION = 1;

	public static interface Listener {

		/**
		 * 
		 * @param what
		 *            {@link Event}
		 * @param obj
		 *            对应不同 <code>what</code> 存在不同类型的对象： <li><code>Event.connected</code> /
		 *            <code>Event.disconnected</code>：空字串：""； <li>
		 *            <code>Event.realtimeDataUpdated</code>：一个 RealtimeData 对象； <li>
		 *            <code>Event.alarmDataUpdated</code>：
		 *            OBDManager.AlarmData
		 *            对象，解释查看该内部类。
		 *            <li><code>Event.startServiceFailed</code> / <code>Event.connectFailed</code>：一个Integer对象，等于
		 *            {@link ErrorCode}
		 * @param userData
		 *            见 registerListener 方法。
		 */
		public void onObdEvent(int what, Object obj, Object userData);

	}

	/**
	 * Fills the shared static fields; the Handler created here binds to the Looper of the thread
	 * that first calls getInstance, so listener callbacks run on that thread.
	 */
	private OBDManager() {
		mListenerList = new ArrayList<OBDManager.InternalListenerItem>();
		mRealtimeData = new RealtimeData();
		mHandler = new OBDManagerHandler(OBDManager.this);
		mAlarmDataList = new ArrayList<OBDManager.AlarmData>();
	}

	/**
	 * Iterates over a copy while holding the list lock, so a listener that registers or
	 * unregisters on the same thread during its callback does not disturb the loop; the lock is
	 * reentrant.
	 */
	private void callback(int what, Object obj) {
		synchronized (mListenerList) {
			InternalListenerItem item = null;
			for (Iterator<InternalListenerItem> iter = new ArrayList<InternalListenerItem>(mListenerList).iterator(); iter.hasNext();) {
				item = iter.next();
				item.mListener.onObdEvent(what, obj, item.mUserData);
			}
		}
	}

	/**
	 * Pairs a listener with the userData handed back to it on every event; registering the same
	 * listener twice creates separate items.
	 */
	private final class InternalListenerItem {
		/** Create by OBDManager#registerListener */
		public InternalListenerItem(Listener listener, Object userData) {
			this.mListener = listener;
			this.mUserData = userData;
		}

		public Listener mListener = null;
		public Object mUserData = null;
	}

	/**
	 * Holds the manager weakly and drops messages once it is gone; events posted here by the
	 * receiver or the heartbeat reach listeners through callback on the Handler's thread.
	 */
	private static final class OBDManagerHandler extends Handler {
		WeakReference<OBDManager> mOBDManager = null;

		public OBDManagerHandler(OBDManager manager) {
			mOBDManager = new WeakReference<OBDManager>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			OBDManager manager = mOBDManager.get();
			if (null != manager) {
				manager.callback(msg.what, msg.obj);
			}
		}
	}

	/**
	 * 警告数据
	 */
	public static final class AlarmData {
		/**
		 * @see #getType() 类型
		 * @see #getDataType() 数据类型
		 */
		private int mType = AlarmType.unknown, mDataType = AlarmDataType.Integer;
		/**
		 * Raw payload from the broadcast extra, read by getInt, getFloat or getString according to
		 * mDataType.
		 */
		private byte[] mData = null;

		/**
		 * 
		 * @param type
		 *            类型：{@link AlarmType} 中的常量
		 * @param dataType
		 *            数据类型
		 * @param data
		 *            数据
		 */
		private AlarmData(int type, int dataType, byte[] data) {
			mType = type;
			mDataType = dataType;
			mData = data;
		}

		/**
		 * 获取类型定义
		 * 
		 * @return <li>AlarmType.unknown</li> <li>
		 *         <li>AlarmType.temperature</li> <li>
		 *         <li>AlarmType.voltage</li> <li>
		 *         <li>AlarmType.speed</li> <li>
		 *         <li>AlarmType.tired</li> <li>
		 *         <li>AlarmType.errCode</li> <li>
		 *         <li>AlarmType.instantGasConsume</li>
		 */
		public int getType() {
			return mType;
		}

		/**
		 * 获取数据类型
		 * 
		 * @return <li>AlarmDataType.Integer</li> <li>
		 *         <li>AlarmDataType.Float</li> <li>
		 *         <li>AlarmDataType.String</li>
		 */
		public int getDataType() {
			return mDataType;
		}

		/**
		 * 如果类型为AlarmDataType.Integer，则调用该方法获取数据
		 */
		public int getInt() {
			if (mDataType == AlarmDataType.Integer) {
				// Assembles the first four bytes little-endian, masking each shift so sign
				// extension of negative bytes does not leak into higher bits; for example {0x01,
				// 0x02, 0x00, 0x00} gives 0x0201 = 513.
				return (int) ((int) (mData[0] & 0xff) | (int) (mData[1] << 8 & 0xff00) | (int) (mData[2] << 16 & 0xff0000) | (int) (mData[3] << 24 & 0xff000000));
			}

			Logger.w(1, TAG, "The Data shouldn't be convert to integer!");
			return 0;
		}

		/**
		 * 如果类型为AlarmDataType.Float，则调用该方法获取数据
		 */
		public float getFloat() {
			if (mDataType == AlarmDataType.Float) {
				// Same little-endian assembly as getInt, then the 32 bits are reinterpreted as an
				// IEEE 754 float rather than converted numerically.
				return Float.intBitsToFloat((int) (mData[0] & 0xff) | (int) (mData[1] << 8 & 0xff00) | (int) (mData[2] << 16 & 0xff0000) | (int) (mData[3] << 24 & 0xff000000));
			}

			Logger.w(1, TAG, "The Data shouldn't be convert to float!");
			return 0.f;
		}

		/**
		 * 如果类型为AlarmDataType.String，则调用该方法获取数据
		 */
		public String getString() {
			if (mDataType == AlarmDataType.String) {
				// Decodes the bytes with the platform default charset.
				return new String(mData);
			}

			Logger.w(1, TAG, "The Data shouldn't be convert to string!");
			return "";
		}

		@Override
		public String toString() {
			StringBuilder ret = new StringBuilder();
			ret.append("AlarmData [type=");
			ret.append(mType);
			ret.append(", data=");
			// The literals 0, 1 and 2 are the AlarmDataType constants; any other data type prints
			// nothing after data=.
			if (mDataType == 0)
				ret.append(getInt());
			else if (mDataType == 1)
				ret.append(getFloat());
			else if (mDataType == 2)
				ret.append(getString());
			ret.append("]");
			return ret.toString();
		}
	}

	/**
	 * 数据类型定义
	 */
	public static final class AlarmDataType {
		/** 整型 */
		public static final int Integer = 0;
		/** 浮点 */
		public static final int Float = 1;
		/** 字符串 */
		public static final int String = 2;
	}

	public static final class AlarmType {
		/** 未知 */
		public static final int unknown = -1;
		/** 温度 */
		public static final int temperature = 0;
		/** 电压 */
		public static final int voltage = 1;
		/** 速度 */
		public static final int speed = 2;
		/** 疲劳 */
		public static final int tired = 3;
		/** 错误代码 */
		public static final int errCode = 4;

		/** 即时油耗 **/
		public static final int instantGasConsume = 5;
	}

	/**
	 * Snapshot of the latest realtime values; the shared instance is written by the receiver and
	 * copied by the heartbeat, both under its own lock.
	 */
	public static final class RealtimeData {
		/**
		 * 速度
		 */
		public int speed = 0;

		/**
		 * 转速
		 */
		public int rpm = 0;

		public RealtimeData() {
		}

		/**
		 * Used by the heartbeat so the object sent to listeners is not changed by later
		 * broadcasts.
		 */
		public RealtimeData(RealtimeData data) {
			this.speed = data.speed;
			this.rpm = data.rpm;
			this.gasConsum = data.gasConsum;
			this.gasConsumInLPerHour = data.gasConsumInLPerHour;
			this.driveCost = data.driveCost;
		}

		/**
		 * 油耗
		 */
		public float gasConsum = 0.f;

		/**
		 * l/h
		 */
		public float gasConsumInLPerHour = 0.f;

		/**
		 * 行驶费用
		 */
		public float driveCost = 0.f;

		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append("RealtimeData [speed=");
			buffer.append(speed);
			buffer.append(", rpm=");
			buffer.append(rpm);
			buffer.append(", gasConsum=");
			buffer.append(gasConsum);
			buffer.append(", gasConsumInLPerHour=");
			buffer.append(gasConsumInLPerHour);
			buffer.append(", driveCost=");
			buffer.append(driveCost);
			buffer.append("]");
			return buffer.toString();
		}
	}

	/**
	 * Registered by open; onReceive runs on the main thread and dispatches on the intent action,
	 * ignoring actions it does not match.
	 */
	private class OBD2BroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (OBDManager.Constant.ACTION_UPDATED_REALTIME_DATA.equals(action)) {
				int protocolVer = intent.getIntExtra(OBDManager.Constant.BUNDLE_KEY_PROTOCOL_VER, OBDManager.PROTOCOL_VERSION);
				// Only older remotes are rejected; an equal or newer version is accepted. Here
				// callback runs directly on the receiver's thread rather than through the Handler.
				if (protocolVer < OBDManager.PROTOCOL_VERSION) {
					Logger.w(TAG, "Protocol is incompatible: Local: " + OBDManager.PROTOCOL_VERSION + "; Remote: " + protocolVer);
					callback(Event.protocolIncompatible, "Local: " + OBDManager.PROTOCOL_VERSION + "; Remote: " + protocolVer);
					return;
				}

				// Updates all fields and the timestamp under the lock the heartbeat copies under,
				// so a snapshot never mixes two broadcasts; the timestamp is what the heartbeat
				// treats as proof of connection.
				synchronized (mRealtimeData) {
					mRealtimeData.speed = intent.getIntExtra(Constant.BUNDLE_KEY_SPEED, 0);
					mRealtimeData.rpm = intent.getIntExtra(Constant.BUNDLE_KEY_RPM, 0);
					mRealtimeData.gasConsum = intent.getFloatExtra(Constant.BUNDLE_KEY_GAS_CONSUM, 0.0f);
					mRealtimeData.gasConsumInLPerHour = intent.getFloatExtra(Constant.BUNDLE_KEY_GAS_CONSUM_IN_HOUR, 0.0f);
					mRealtimeData.driveCost = intent.getFloatExtra(Constant.BUNDLE_KEY_DRIVE_COST, 0.0f);
					mLastDataUpdatedTimestamp = System.currentTimeMillis();
				}

				// Converts speed to fixed point as speed * FIXPT_FACTOR / 3.6, rounded in integer
				// math by adding 18 before dividing by 36: speed 100 gives (128000 + 18) / 36 =
				// 3556.
				nativeCallback(true, new int[] { ((mRealtimeData.speed * FIXPT_FACTOR * 10 + 18) / 36) });
			} else if (OBDManager.Constant.ACTION_UPDATED_ALARM_DATA.equals(action)) {
				int type = intent.getIntExtra(Constant.BUNDLE_KEY_ALARM_TYPE, AlarmType.unknown);
				if (type != AlarmType.unknown) {
					int dataType = intent.getIntExtra(Constant.BUNDLE_KEY_ALARM_DATA_TYPE, AlarmDataType.Integer);
					byte[] data = intent.getByteArrayExtra(Constant.BUNDLE_KEY_ALARM_DATA);
					// While connected the alarm is posted at once; otherwise it is queued and a
					// running heartbeat posts it on its next pass, whatever the connection state
					// is then.
					if (mIsConnected) {
						Message message = mHandler.obtainMessage();
						message.what = Event.alarmDataUpdated;
						message.obj = new AlarmData(type, dataType, data);
						mHandler.sendMessage(message);
					} else {
						synchronized (mAlarmDataList) {
							mAlarmDataList.add(new AlarmData(type, dataType, data));
						}
					}
				} else {
					Logger.e(1, TAG, "Type of AlarmData is *UNKNOWN*!");
				}
			} else if (Constant.ACTION_STARTSERVICE_FAILED.equals(action)) {
				int reasonIndex = intent.getIntExtra(Constant.KEY_STARTSERVICE_FAILED_REASONINDEX, ErrorCode.none);
				// ErrorCode.none, also the default when the extra is missing, means there is
				// nothing to report, so no event is posted.
				if (reasonIndex != ErrorCode.none) {
					Message message = mHandler.obtainMessage();
					message.what = Event.startServiceFailed;
					message.obj = new Integer(reasonIndex);
					mHandler.sendMessage(message);
					Logger.w(TAG, "Error on starting service: " + reasonIndex);
				}
			} else if (Constant.ACTION_CONNECT_FAILED.equals(action)) {
				int reasonIndex = intent.getIntExtra(Constant.KEY_CONNECT_FAILED_REASONINDEX, ErrorCode.none);
				if (reasonIndex != ErrorCode.none) {
					Message message = mHandler.obtainMessage();
					message.what = Event.connectFailed;
					message.obj = reasonIndex;
					mHandler.sendMessage(message);
					Logger.w(TAG, "Error on connect to device: " + reasonIndex);
				}
			}
		}

	}

	/**
	 * ObdEvent
	 */
	public static final class Event {
		/**
		 * 连接中
		 */
		@SuppressWarnings("unused")
		private static final int connecting = 0;

		/**
		 * 连接成功
		 */
		public static final int connected = 1;

		/**
		 * 收到实时数据
		 */
		public static final int realtimeDataUpdated = 2;

		/**
		 * 警告数据
		 */
		public static final int alarmDataUpdated = 3;

		/**
		 * 连接断开
		 */
		public static final int disconnected = 4;

		/**
		 * 协议不兼容
		 */
		public static final int protocolIncompatible = 5;

		/**
		 * 服务启动失败
		 */
		public static final int startServiceFailed = 6;

		/**
		 * 连接错误
		 */
		public static final int connectFailed = 7;
	}

	/**
	 * Values carried as the Integer payload of startServiceFailed and connectFailed events; none
	 * is never posted.
	 */
	public static final class ErrorCode {
		/**
		 * 无错误
		 */
		public final static int none = 0;

		/**
		 * 设备未启动
		 */
		public final static int serviceIsNotEnabled = 1;

		/**
		 * 其他应用正在使用该设备
		 */
		public final static int obdAppIsRunning = 2;

		/**
		 * 设备连接失败
		 */
		public final static int connectFailed = 3;

		/**
		 * 数据收集失败
		 */
		public final static int dataCollectFailed = 4;
	}

	/**
	 * Set by close and unregisterListener to end the heartbeat loop, and cleared only when a new
	 * heartbeat thread is created.
	 */
	private static volatile boolean mNeedStopped = false;
	private static volatile boolean mInited = false;
	private static volatile boolean mIsOpened = false;
	/**
	 * Driven by the heartbeat: it turns true on the first fresh update and false when updates go
	 * stale, and open also resets it. The receiver reads it to decide whether to queue alarms.
	 */
	private static volatile boolean mIsConnected = false;
	private static Context mContext = null;
	private static OBD2BroadcastReceiver mOBD2BroadcastReceiver = null;
	private static IntentFilter mIntentFilter = null;
	private static volatile boolean mReceiverIsRegistered = false;
	private static ArrayList<InternalListenerItem> mListenerList = null;
	/**
	 * Staleness limit for the connected and disconnected decisions, 10 s by default and never
	 * below PUMP_INTERVAL when set through setLostDelay.
	 */
	private static volatile long mDataUpdateInterval = 10 * 1000;
	private static final long EXPERIENCE_INTERVAL = 10 * 1000;
	/**
	 * Heartbeat sleep between passes, so state changes are seen up to 2 s late and a join in close
	 * or unregisterListener can wait that long.
	 */
	private static final long PUMP_INTERVAL = 2 * 1000;
	/**
	 * Starts at 0, so before the first realtime broadcast every heartbeat pass sees stale data and
	 * only logs connecting.
	 */
	private static volatile long mLastDataUpdatedTimestamp = 0;
	private static RealtimeData mRealtimeData = null;
	private static OBDManagerHandler mHandler = null;

	/**
	 * Alarms received while not connected, drained in order by the heartbeat under this list's
	 * lock.
	 */
	private static ArrayList<AlarmData> mAlarmDataList = null;

	private static Thread mHeartbeatThread = null;

	private static final class SingletonHolder {
		public static final OBDManager instance = new OBDManager();
	}

	/**
	 * Do not use it before {@code init(Context)}
	 */
	public static OBDManager getInstance() {
		return SingletonHolder.instance;
	}

	private static final class Constant {
		public static final String ACTION_CONNECT_FAILED = "com.ellaza.obd.connect.failed";

		/**
		 * 收到实时数据更新的广播
		 */
		public static final String ACTION_UPDATED_REALTIME_DATA = "com.ellaza.obd.realtimedata.updated";

		/**
		 * 收到警告数据
		 */
		public static final String ACTION_UPDATED_ALARM_DATA = "com.ellaza.obd.alarmdata.updated";

		/**
		 * 服务启动失败
		 */
		public static final String ACTION_STARTSERVICE_FAILED = "com.ellaza.obd.startserver.failed";

		public static final String BUNDLE_KEY_PROTOCOL_VER = "protocolVersion";

		public static final String KEY_STARTSERVICE_FAILED_REASONINDEX = "reasonIndex";

		/**
		 * Both failure actions read their reason from the same extra key.
		 */
		public static final String KEY_CONNECT_FAILED_REASONINDEX = "reasonIndex";

		public static final String BUNDLE_KEY_SPEED = "speed";
		public static final String BUNDLE_KEY_RPM = "rpm";
		public static final String BUNDLE_KEY_GAS_CONSUM = "gasConsum";
		public static final String BUNDLE_KEY_GAS_CONSUM_IN_HOUR = "gasConsumInLPerHour";
		public static final String BUNDLE_KEY_DRIVE_COST = "driveCost";

		public static final String BUNDLE_KEY_ALARM_TYPE = "type";
		public static final String BUNDLE_KEY_ALARM_DATA_TYPE = "dataType";
		public static final String BUNDLE_KEY_ALARM_DATA = "data";
	}

	/**
	 * Must run before the methods that check mInited, which otherwise only log, and a repeat call
	 * is ignored. It recreates the Handler if cleanup cleared it and prepares the receiver and its
	 * four-action filter without registering them. Then it initializes native state.
	 */
	protected void init(Context context) {
		if (mInited) {
			Logger.e(1, TAG, "Has been initialized somewhere!");
			return;
		}

		Logger.d(TAG, "Before Initializing ...");
		if (null == mHandler) {
			mHandler = new OBDManagerHandler(OBDManager.this);
		}
		mContext = context;
		mOBD2BroadcastReceiver = new OBD2BroadcastReceiver();
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constant.ACTION_UPDATED_ALARM_DATA);
		mIntentFilter.addAction(Constant.ACTION_UPDATED_REALTIME_DATA);
		mIntentFilter.addAction(Constant.ACTION_STARTSERVICE_FAILED);
		mIntentFilter.addAction(Constant.ACTION_CONNECT_FAILED);

		Logger.d(1, TAG, "Before native initializing ... ");
		nativeInit();
		mInited = true;
		Logger.d(1, TAG, "After native initializing ... ");
		Logger.d(1, TAG, "After Initializing ...");
	}

	/**
	 * Registers the receiver once per open and close cycle, and resets the connection flag so the
	 * heartbeat reports a fresh connected event.
	 */
	private static void open() {
		if (mInited) {
			// 注册动态广播监听器
			Logger.d(1, TAG, "[open] -> Before registering the OBD2 broadcast receiver");
			if (mIsOpened) {
				Logger.w(TAG, "[open] -> Has been opened!");
			} else {
				mIsConnected = false;
				mContext.registerReceiver(mOBD2BroadcastReceiver, mIntentFilter);
				mReceiverIsRegistered = true;
				mIsOpened = true;
			}
			Logger.d(TAG, "[open] -> After registering the OBD2 broadcast receiver");
		} else {
			Logger.e(TAG, "[open] -> Uninitialized!");
		}
	}

	private static void close() {
		if (mInited) {
			// 注销动态广播监听器
			Logger.d(TAG, "[close] -> Before unregistering the OBD2 broadcast receiver");
			if (mIsOpened) {
				mIsOpened = false;
				// Stops the heartbeat before unregistering and joins it, so no pass runs after
				// close returns; clearing the reference lets the next registerListener start a new
				// thread.
				mNeedStopped = true;

				if (mHeartbeatThread != null) {
					try {
						mHeartbeatThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					mHeartbeatThread = null;
				}

				if (mReceiverIsRegistered) {
					mContext.unregisterReceiver(mOBD2BroadcastReceiver);
				}
				mReceiverIsRegistered = false;
			} else {
				Logger.w(TAG, "[close] -> Has been closed!");
			}
			Logger.d(TAG, "[close] -> After registering the OBD2 broadcast receiver");

		} else {
			Logger.e(TAG, "[close] -> Uninitialized!");
		}
	}

	/**
	 * Undoes init: closes if open, drops context, receiver and filter, clears listeners and the
	 * Handler, then releases native state, after which init may run again.
	 */
	protected void cleanup() {
		if (mInited) {
			if (mIsOpened)
				close();

			mInited = false;
			mContext = null;
			mOBD2BroadcastReceiver = null;
			mIntentFilter = null;
			synchronized (mListenerList) {
				mListenerList.clear();
			}
			mHandler = null;

			Logger.d(TAG, "Before native cleanup ... ");
			nativeCleanup();
			Logger.d(TAG, "After native cleanup ... ");
		} else {
			Logger.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	/**
	 * 注册监听OBD信息的监听器
	 * 
	 * @param listener
	 *            监听器
	 * @param userData
	 *            监听器的附属数据
	 */
	public void registerListener(final Listener listener, final Object userData) {
		if (!mInited) {
			Logger.e(TAG, "[registerListener] -> Uninitialized!");
			return;
		}

		// The same listener may be added more than once; each item gets its own callbacks, and
		// unregisterListener removes one item per call.
		if (null != listener) {
			final InternalListenerItem item = new InternalListenerItem(listener, userData);
			synchronized (mListenerList) {
				mListenerList.add(item);
				// The first registration, or the first after the thread was stopped, starts the
				// heartbeat; mNeedStopped is cleared before start so the new loop runs.
				if (null == mHeartbeatThread) {
					mNeedStopped = false;
					mHeartbeatThread = new Thread(new Runnable() {

						@Override
						public void run() {
							// Each pass snapshots the data, derives an event from the time since
							// the last update, posts it, flushes queued alarms and sleeps.
							while (!mNeedStopped) {
								int event = Event.connecting;
								long now = System.currentTimeMillis();
								RealtimeData data = null;

								synchronized (mRealtimeData) {
									data = new RealtimeData(mRealtimeData);
								}

								// With stale data, disconnected is sent only on the pass that
								// leaves the connected state. With fresh data, connected is sent
								// on the first fresh pass and realtimeDataUpdated with the
								// snapshot after that. With the default 10 s, an update at t=0
								// keeps the device connected until a pass after t=10 s.
								if ((now - mLastDataUpdatedTimestamp) > mDataUpdateInterval) {
									if (mIsConnected) {
										mIsConnected = false;
										event = Event.disconnected;
									}
								} else {
									if (mIsConnected) { // 早前就处于连接状态
										event = Event.realtimeDataUpdated;
									} else { // 刚刚连接上
										mIsConnected = true;
										event = Event.connected;
									}
								}

								Message msg = mHandler.obtainMessage();
								// connecting stands for no change while still disconnected, so
								// nothing is posted.
								if (event != Event.connecting) {
									msg.what = event;
									if (event == Event.realtimeDataUpdated) {
										msg.obj = data;
									} else {
										msg.obj = "";
									}

									msg.sendToTarget();
								} else {
									Logger.d(1, TAG, "Connecting ...");
									Logger.d(1, TAG, "Service `com.lantario.navicore.obd.CompactObdService` is startup: "
											+ NativeEnv.isServiceRunning("com.lantario.navicore.obd.CompactObdService"));
								}

								// 监测Alarm Data是否存在，如果存在则发送通知
								synchronized (mAlarmDataList) {
									if (mAlarmDataList.size() > 0) {
										for (AlarmData alarmData : mAlarmDataList) {
											Message alarmDataMsg = mHandler.obtainMessage();
											alarmDataMsg.what = Event.alarmDataUpdated;
											alarmDataMsg.obj = alarmData;
											alarmDataMsg.sendToTarget();
										}
										mAlarmDataList.clear();
									}
								}

								try {
									Thread.sleep(PUMP_INTERVAL);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

					});

					mHeartbeatThread.setName("ObdHeartbeat");
					// Daemon, so the heartbeat does not keep the JVM from exiting.
					mHeartbeatThread.setDaemon(true);
					mHeartbeatThread.start();
				}
			}
		} else {
			Logger.e(TAG, "[registerListener] -> Listener is null!");
		}
	}

	/**
	 * 注销监听OBD信息的监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void unregisterListener(final Listener listener) {
		if (!mInited) {
			Logger.e(TAG, "[registerListener] -> Uninitialized!");
			return;
		}

		if (null != listener) {
			InternalListenerItem val = null;
			synchronized (mListenerList) {
				for (Iterator<InternalListenerItem> iter = mListenerList.iterator(); iter.hasNext();) {
					val = iter.next();
					// Matches with equals and removes only the first item, so a listener
					// registered twice needs two calls.
					if (listener.equals(val.mListener)) {
						iter.remove();
						break;
					}
				}

				// When the last listener leaves, the heartbeat is stopped and joined while the
				// list lock is held.
				if (mListenerList.isEmpty()) {
					mNeedStopped = true;
					if (mHeartbeatThread != null) {
						try {
							mHeartbeatThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						mHeartbeatThread = null;
					}
				}
			}
		} else {
			Logger.e(TAG, "[unregisterListener] -> Listener is null!");
		}
	}

	/**
	 * 设置判断设备掉线的延时，单位ms
	 * 
	 * @param millisecond
	 *            延时，最小为 PUMP_INTERVAL
	 */
	public void setLostDelay(final long millisecond) {
		if (!mInited) {
			Logger.e(TAG, "[setLostDelay] -> Uninitialized!");
			return;
		}

		// Clamps to PUMP_INTERVAL, so 500 ms becomes 2000 ms; a limit shorter than the poll period
		// could mark the device lost between two passes.
		if (millisecond < PUMP_INTERVAL) {
			Logger.w(TAG, "The minimum value is: " + PUMP_INTERVAL);
			mDataUpdateInterval = PUMP_INTERVAL;
		} else {
			mDataUpdateInterval = millisecond;
		}
	}

	public void updateSpeed(float speed) {
		if (!mInited) {
			Logger.e(TAG, "[updateSpeed] -> Uninitialized!");
			return;
		}

		// Same fixed-point value as the receiver computes, rounded with +0.5: speed 100 gives 100
		// / 3.6 * 128 + 0.5 = 3556.06, truncated to 3556.
		int[] options = new int[] { (int) ((speed / (float) 3.6) * (float) FIXPT_FACTOR + 0.5f) };
		nativeCallback(true, options);
	}

	/**
	 * Scale of the fixed-point speed passed to native code: one unit is 1/128.
	 */
	private static final int FIXPT_FACTOR = 128;

	private static native void nativeInit();

	private static native void nativeCleanup();

	/****
	 * 
	 * @param realtimeInfo_valid
	 *            是否存在实时信息，如果false则里面的数据无效
	 * @param options
	 *            实时数据（定点速度）
	 */
	private static native void nativeCallback(boolean realtimeInfo_valid, int[] options);
}
