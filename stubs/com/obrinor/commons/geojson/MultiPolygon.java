// Stand-in for the maker's GeoJSON library: several polygons.
package com.obrinor.commons.geojson;

import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;

import java.util.List;

public final class MultiPolygon implements Geometry {
    private final List<Polygon> polygons;

    private MultiPolygon(List<Polygon> polygons) {
        this.polygons = polygons;
    }

    public static MultiPolygon fromPolygons(List<Polygon> polygons) {
        return new MultiPolygon(polygons);
    }

    public List<Polygon> polygons() {
        return polygons;
    }

    @Override
    public String type() {
        return "MultiPolygon";
    }

    @Override
    public String toJson() {
        return new GeometryTypeAdapter().toJson(this);
    }
}
