// Stand-in for the maker's GeoJSON library: a [longitude, latitude] position.
package com.obrinor.commons.geojson;

import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;

public final class Point implements Geometry {
    private final double longitude;
    private final double latitude;

    private Point(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public static Point fromLngLat(double longitude, double latitude) {
        return new Point(longitude, latitude);
    }

    public double longitude() {
        return longitude;
    }

    public double latitude() {
        return latitude;
    }

    @Override
    public String type() {
        return "Point";
    }

    @Override
    public String toJson() {
        return new GeometryTypeAdapter().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).longitude == longitude && ((Point) o).latitude == latitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(longitude) * 31 + Double.hashCode(latitude);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
