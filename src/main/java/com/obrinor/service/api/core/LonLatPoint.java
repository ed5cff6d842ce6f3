/*
 * Fixed coordinate pair that can pass through an Android Parcel and compares by value.
 * writeToParcel writes longitude then latitude, and the Parcel constructor reads them back in that
 * order, so the two must change together.
 */
package com.obrinor.service.api.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A longitude/latitude pair.
 */
public class LonLatPoint implements Parcelable {
    private double longitude;
    private double latitude;

    public LonLatPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    protected LonLatPoint(Parcel in) {
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
    }

    public static final Creator<LonLatPoint> CREATOR = new Creator<LonLatPoint>() {
        @Override
        public LonLatPoint createFromParcel(Parcel source) {
            return new LonLatPoint(source);
        }

        @Override
        public LonLatPoint[] newArray(int size) {
            return new LonLatPoint[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LonLatPoint)) {
            return false;
        }
        LonLatPoint that = (LonLatPoint) o;
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which keeps equals consistent with hashCode.
        return Double.compare(that.longitude, longitude) == 0 && Double.compare(that.latitude, latitude) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes both coordinates, so swapped pairs such as (1,2) and (2,1) usually hash
        // differently.
        return 31 * Double.hashCode(longitude) + Double.hashCode(latitude);
    }
}
