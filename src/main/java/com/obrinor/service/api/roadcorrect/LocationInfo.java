/*
 * Holds one read-only point of a track: latitude, longitude, direction and speed as doubles, and
 * the time as a long. It has no setters or constructor, so unfilled fields read as 0.
 */
package com.obrinor.service.api.roadcorrect;

/**
 * One matched point of a corrected track; locatetime in epoch milliseconds.
 */
public class LocationInfo {
    private double latitude;
    private double longitude;
    private long locatetime;
    private double direction;
    private double speed;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getLocatetime() {
        return locatetime;
    }

    public double getDirection() {
        return direction;
    }

    public double getSpeed() {
        return speed;
    }
}
