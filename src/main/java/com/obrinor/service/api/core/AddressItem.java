/*
 * Mutable holder filled through setters. Longitude and latitude stay 0.0 when never set, so a zero
 * pair can mean unset. formatAddress has a setter but no getter here.
 */
package com.obrinor.service.api.core;

/**
 * An address with its name and position.
 */
public class AddressItem {
    private String featureName;
    private String formatAddress;
    private double longitude;
    private double latitude;

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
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
