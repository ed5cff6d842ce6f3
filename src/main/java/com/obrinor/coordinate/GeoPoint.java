/*
 * Immutable coordinate; the constructor takes longitude before latitude.
 */
package com.obrinor.coordinate;

/**
 * 经纬度坐标点
 */
public class GeoPoint {
    private double longitude;
    private double latitude;

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
