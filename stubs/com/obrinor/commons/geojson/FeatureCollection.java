// Stand-in for the maker's GeoJSON library: a list of features.
package com.obrinor.commons.geojson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public final class FeatureCollection implements Serializable {
    private final List<Feature> features;

    private FeatureCollection(List<Feature> features) {
        this.features = features;
    }

    public static FeatureCollection fromFeatures(List<Feature> features) {
        return new FeatureCollection(features);
    }

    public List<Feature> features() {
        return features;
    }

    public String toJson() {
        JsonArray array = new JsonArray();
        for (Feature feature : features) {
            array.add(feature.toTree());
        }
        JsonObject json = new JsonObject();
        json.addProperty("type", "FeatureCollection");
        json.add("features", array);
        return json.toString();
    }
}
