/*
 * Holds the settings for a location request (interval, timeout, single-shot flag and mode), which
 * AndroidLocationEngine maps to AMap options. compareTo reports whether two requests match, and
 * the Parcelable members move an option through a Parcel.
 */
package com.obrinor.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines the location LocationOption
 */

public class LocationOption
        implements Cloneable, Comparable<LocationOption>, Parcelable {
    /**
     * 设置定位间隔,单位毫秒,默认为2000ms
     */
    private long interval;
    /**
     * 默认的定位时间间隔
     */
    public static final long DEFAULT_DURATION_MS = 2000L;

    /**
     * 默认的定位超时时间,单位毫秒
     */
    private static final long DEFAULT_TIMEOUT_MS = 30*1000;
    /**
     * 设置单次定位请求超时时间，单位毫秒，默认为30000毫秒。
     */
    private long timeOut;
    /**
     * 设置是否单次定位
     */
    private boolean singleModel;

    /**
     * 设置定位模式
     */
    private LocationMode locationMode;

    /**
     * 获取定位间隔
     */
    public long getInterval() {
        return interval;
    }

    /**
     * 设置定位间隔
     */
    public LocationOption setInterval(long duration) {
        this.interval = duration;
        // Returns this so setInterval and setSingleModel can be chained; setTimeOut and
        // setLocationMode return nothing.
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * @return the singleModel
     */
    public boolean isSingleModel() {
        return singleModel;
    }

    /**
     * @param singleModel the singleModel to set
     */
    public LocationOption setSingleModel(boolean singleModel) {
        this.singleModel = singleModel;
        return this;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public LocationOption() {
        // Defaults: continuous, 2000 ms interval, 30000 ms timeout, high-accuracy mode.
        singleModel = false;
        interval = DEFAULT_DURATION_MS;
        timeOut = DEFAULT_TIMEOUT_MS;
        locationMode = LocationMode.HIGHT_ACCURACY;
    }

    /**
     * 定位模式
     */
    public enum LocationMode {
        /**
         * 低功耗定位模式
         */
        BATTERY_SAVING,
        /**
         * 仅用设备定位模式
         */
        DEVICE_SENSORS,
        /**
         * 高精度定位模式
         */
        HIGHT_ACCURACY
    }

    /**
     * 与当前定位参数比较 当设置参数相同 返回1 否则返回0
     *
     * @param otherOption
     * @return 设置参数相同 返回1 否则返回0
     */
    @Override
    public int compareTo(LocationOption otherOption) {
        // Acts as an equality test, not an ordering. It returns 1 for the same single mode,
        // interval and timeout, and 0 otherwise or for null. locationMode is ignored, so options
        // that differ only in mode return 1.
        if (otherOption == null) {
            return 0;
        }

        if (this.isSingleModel() != otherOption.isSingleModel()) {
            return 0;
        } else if (!Long.valueOf(this.getInterval()).equals(otherOption.getInterval())) {
            // Long.valueOf(...).equals autoboxes the other long to a Long, so this compares
            // values.
            return 0;
        } else if (!Long.valueOf(this.getTimeOut()).equals(otherOption.getTimeOut())) {
            return 0;
        }

        return 1;
    }

    public static final Parcelable.Creator<LocationOption> CREATOR = new Parcelable.Creator<LocationOption>() {
        @Override
        public LocationOption createFromParcel(Parcel source) {
            return new LocationOption(source);
        }

        @Override
        public LocationOption[] newArray(int size) {
            return new LocationOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them back.
        dest.writeLong(this.interval);
        dest.writeLong(this.timeOut);
        dest.writeByte(this.singleModel ? (byte) 1 : (byte) 0);
        // A null mode is written as -1, otherwise as the enum ordinal, so reordering LocationMode
        // changes how parcelled values are read back.
        dest.writeInt(this.locationMode == null ? -1 : this.locationMode.ordinal());
    }

    protected LocationOption(Parcel in) {
        this.interval = in.readLong();
        this.timeOut = in.readLong();
        this.singleModel = in.readByte() != 0;
        int tmpLocationMode = in.readInt();
        // -1 restores null; any other value indexes values() by ordinal.
        this.locationMode = tmpLocationMode == -1 ? null : LocationMode.values()[tmpLocationMode];
    }
}
