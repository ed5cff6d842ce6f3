/*
 * Forwards accelerometer readings from Android's sensor service into native code. init looks up
 * the default accelerometer through the context held by NativeEnv and registers one shared static
 * listener at game rate. Each event from that sensor is passed to nativeCallback as accuracy,
 * timestamp and the three axis values. cleanup unregisters that listener and clears the static
 * manager and sensor, so init must come first and the two share that static state.
 * AccelerometerData is a mutable holder for one such reading.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerManager {
	private static final String TAG = "[AccelerometerManager]";

	/** SensorManager is a system service, not a hardware, so it is a singleton with the application */
	private static SensorManager mSensorManager = null;
	private static Sensor mSensor = null;

	/** data set callback function */
	private static SensorEventListener mSensorEventListener =  new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Compares by identity with the sensor chosen in init; once cleanup sets mSensor to
			// null, a late event no longer matches and is dropped.
			if (event.sensor == mSensor) {
				nativeCallback(event.accuracy, event.timestamp, event.values[0], event.values[1], event.values[2]);
			}
		}
	};

	@SuppressWarnings("unused")
	private static void init() {
		Logger.d(TAG, "[init] before");
		mSensorManager = (SensorManager) NativeEnv.getContext().getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
		Logger.d(TAG, "[init] after");
	}

	@SuppressWarnings("unused")
	private static void cleanup() {
		Logger.d(TAG, "[cleanup] before");
		// The null check makes cleanup a no-op when init never ran or cleanup already ran.
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorEventListener);
			mSensorManager = null;
			mSensor = null;
		}
		Logger.d(TAG, "[cleanup] after");
	}

	private native static void nativeCallback(int accuracy, long timeStamp, double x, double y, double z);

	public static class AccelerometerData {
		public int accuracy;
		public long timeStamp;
		public double x;
		public double y;
		public double z;

		public AccelerometerData(int accuracy, long timeStamp, double x, double y, double z) {
			super();
			this.accuracy = accuracy;
			this.timeStamp = timeStamp;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public void set(int accuracy, long timeStamp, double x, double y, double z) {
			this.accuracy = accuracy;
			this.timeStamp = timeStamp;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public String toString() {
			return "AccelerometerData [accuracy=" + accuracy
					+ ", timeStamp=" + timeStamp + ", x=" + x + ", y=" + y
					+ ", z=" + z + "]";
		}
	}
}
