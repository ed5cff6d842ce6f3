/*
 * Holds a named point as a plain mutable bean; a new POI has a null name and both coordinates at 0
 * until the setters run.
 */
package com.obrinor.navisdk.ui.model;

/**
 * 兴趣点：名称与经纬度（调用方坐标系）
 */
public class POI {
    private String name;
    private double longitude;
    private double latitude;

    public POI() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
