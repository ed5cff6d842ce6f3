// Stand-in for the maker's GeoJSON library: several lines.
package com.obrinor.commons.geojson;

import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;

import java.util.List;

public final class MultiLineString implements Geometry {
    private final List<LineString> lineStrings;

    private MultiLineString(List<LineString> lineStrings) {
        this.lineStrings = lineStrings;
    }

    public static MultiLineString fromLineStrings(List<LineString> lineStrings) {
        return new MultiLineString(lineStrings);
    }

    public List<LineString> lineStrings() {
        return lineStrings;
    }

    @Override
    public String type() {
        return "MultiLineString";
    }

    @Override
    public String toJson() {
        return new GeometryTypeAdapter().toJson(this);
    }
}
