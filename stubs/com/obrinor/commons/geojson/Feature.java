// Stand-in for the maker's GeoJSON library: a geometry with string properties.
package com.obrinor.commons.geojson;

import com.google.gson.JsonObject;
import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;

import java.io.Serializable;

public final class Feature implements Serializable {
    private final Geometry geometry;
    private final JsonObject properties = new JsonObject();

    private Feature(Geometry geometry) {
        this.geometry = geometry;
    }

    public static Feature fromGeometry(Geometry geometry) {
        return new Feature(geometry);
    }

    public Geometry geometry() {
        return geometry;
    }

    public JsonObject properties() {
        return properties;
    }

    public void addStringProperty(String key, String value) {
        properties.addProperty(key, value);
    }

    JsonObject toTree() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "Feature");
        json.add("geometry", geometry == null ? null : GeometryTypeAdapter.toTree(geometry));
        json.add("properties", properties);
        return json;
    }

    public String toJson() {
        return toTree().toString();
    }
}
