// Stand-in for the maker's GeoJSON library: a set of positions.
package com.obrinor.commons.geojson;

import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;

import java.util.List;

public final class MultiPoint implements Geometry {
    private final List<Point> coordinates;

    private MultiPoint(List<Point> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * This stub drops the box; the library's MultiPoint keeps it as bbox.
     */
    public static MultiPoint fromLngLats(List<Point> points, BoundingBox bbox) {
        return new MultiPoint(points);
    }

    public List<Point> coordinates() {
        return coordinates;
    }

    @Override
    public String type() {
        return "MultiPoint";
    }

    @Override
    public String toJson() {
        return new GeometryTypeAdapter().toJson(this);
    }
}
