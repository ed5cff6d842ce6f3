package com.obrinor.service.api.geoconv;

/**
 * A converted point: x is the longitude, y the latitude.
 */
public class Value {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
