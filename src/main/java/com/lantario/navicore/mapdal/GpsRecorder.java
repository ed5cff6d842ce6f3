/*
 * Records location fixes as CSV rows in a track file under the native root directory. open creates
 * gpstrack_<ms>.orig and writes a header, write appends one row per non-null fix in the header's
 * column order, and close releases the stream so the next open starts a new file. The three calls
 * share two static fields and expect open before write and close last.
 */
package com.lantario.navicore.mapdal;

import android.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * GPS Recorder.
 */
class GpsRecorder {

    private static final String TAG = "[GpsRecorder]";
    /**
     * Non-null only while a file is open; open does nothing while it is set.
     */
    private static File mFile;
    private static FileOutputStream mOutputStream;
    private static final String SUFFIX = ".orig";
    private static final String FORMAT =
            "time,longitude,latitude,hasAltitude,altitude,hasSpeed,speed," +
                    "hasBearing,bearing,hasAccuracy,accuracy\n";

    public static void open() {

        if (mFile == null) {

            mFile = new File(NativeEnv.getRootDirectory()
                    + "/gpstrack" + "_" + System.currentTimeMillis() + SUFFIX);

            try {

                mOutputStream = new FileOutputStream(mFile);
                // The header goes first so the column names precede every data row.
                mOutputStream.write(FORMAT.getBytes());

            } catch (IOException e) {
                e.printStackTrace();
                // On failure the stream and file are dropped so a later open can try again.
                if (mOutputStream != null) {
                    try {
                        mOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                mFile = null;
                mOutputStream = null;
            }
        }

    }

    public static void write(Location location) {

        if (location != null) {

            // A null fix is skipped silently; otherwise open must have succeeded.
            if (mFile == null) {
                Logger.e(1, TAG, "[" + "write" + "]" + " -> Make sure the file "
                        + "has been prepared!");
                return;
            }

            if (mOutputStream != null) {

                StringBuffer buffer = new StringBuffer();

                // Each row holds the time in ms, longitude and latitude in degrees, then a
                // has/value pair for altitude, speed, bearing and accuracy, matching FORMAT.
                buffer.append(location.getTime()).append(",")
                        .append(location.getLongitude()).append(",")
                        .append(location.getLatitude()).append(",")
                        .append(location.hasAltitude()).append(",")
                        .append(location.getAltitude()).append(",")
                        .append(location.hasSpeed()).append(",")
                        .append(location.getSpeed()).append(",")
                        .append(location.hasBearing()).append(",")
                        .append(location.getBearing()).append(",")
                        .append(location.hasAccuracy()).append(",")
                        .append(location.getAccuracy()).append("\n");

                try {
                    mOutputStream.write(buffer.toString().getBytes());
                    mOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Logger.e(1, TAG, "FileOutputStream is NULL!");
            }

        }

    }

    /**
     * Clears both fields so the next open creates a new timestamped file; without an open file it
     * only logs.
     */
    public static void close() {

        if (mFile != null && mOutputStream != null) {

            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mFile = null;
            mOutputStream = null;

        } else {
            Logger.e(1, TAG, "[" + "close" + "]" + " -> Make sure the file " +
                    "has been prepared!");
        }

    }

}
