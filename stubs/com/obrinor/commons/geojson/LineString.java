// Stand-in for the maker's GeoJSON library: a line through positions.
package com.obrinor.commons.geojson;

import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;
import com.obrinor.commons.geojson.utils.PolylineUtils;

import java.util.List;

public final class LineString implements Geometry {
    private final List<Point> coordinates;

    private LineString(List<Point> coordinates) {
        this.coordinates = coordinates;
    }

    public static LineString fromLngLats(List<Point> points) {
        return new LineString(points);
    }

    /**
     * This stub drops the bounding box, so toJson() writes no bbox member; the library's
     * LineString keeps the box and writes it.
     */
    public static LineString fromLngLats(List<Point> points, BoundingBox bbox) {
        return new LineString(points);
    }

    public static LineString fromPolyline(String polyline, int precision) {
        return new LineString(PolylineUtils.decode(polyline, precision));
    }

    public List<Point> coordinates() {
        return coordinates;
    }

    @Override
    public String type() {
        return "LineString";
    }

    @Override
    public String toJson() {
        return new GeometryTypeAdapter().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LineString && ((LineString) o).coordinates.equals(coordinates);
    }

    @Override
    public int hashCode() {
        return coordinates.hashCode();
    }
}
