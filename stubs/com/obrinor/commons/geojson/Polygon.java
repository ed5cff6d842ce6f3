// Stand-in for the maker's GeoJSON library: a polygon as rings of positions, outer ring first.
package com.obrinor.commons.geojson;

import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;

import java.util.List;

public final class Polygon implements Geometry {
    private final List<List<Point>> coordinates;

    private Polygon(List<List<Point>> coordinates) {
        this.coordinates = coordinates;
    }

    public static Polygon fromLngLats(List<List<Point>> coordinates) {
        return new Polygon(coordinates);
    }

    public List<List<Point>> coordinates() {
        return coordinates;
    }

    @Override
    public String type() {
        return "Polygon";
    }

    @Override
    public String toJson() {
        return new GeometryTypeAdapter().toJson(this);
    }
}
