/*
 * Holds one place from a search reply in the form Gson reads it. fromJson sets up the parsing, and
 * the accessors return the fields as stored, except center, which is rebuilt as a Point.
 */
package com.obrinor.service.api.search.models;

import com.obrinor.commons.geojson.BoundingBox;
import com.obrinor.commons.geojson.Geometry;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.gson.BoundingBoxSerializer;
import com.obrinor.service.api.search.gson.CarmenGeometryDeserializer;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One place of a search reply, a GeoJSON Feature. fromJson reads center as [lng, lat], bbox as
 * [west, south, east, north] and geometry as GeoJSON, plain or with encoded coordinates.
 */
public class CarmenFeature implements Serializable {
    private String id;
    private String type;
    @SerializedName("place_type")
    private List<String> placeType;
    /**
     * Kept as a raw JsonObject; nothing in this class reads its keys.
     */
    private JsonObject properties;
    private String text;
    @SerializedName("place_name")
    private String placeName;
    private BoundingBox bbox;
    private double[] center;
    private Geometry geometry;
    private List<CarmenContext> context;

    /**
     * Each call builds a new Gson with the two adapters registered only on it. Gson uses them for
     * the fields declared as Geometry and BoundingBox.
     */
    public static CarmenFeature fromJson(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(Geometry.class, new CarmenGeometryDeserializer())
                .registerTypeAdapter(BoundingBox.class, new BoundingBoxSerializer())
                .create()
                .fromJson(json, CarmenFeature.class);
    }

    public String id() {
        return id;
    }

    public String type() {
        return type;
    }

    public List<String> placeType() {
        return placeType;
    }

    public JsonObject properties() {
        return properties;
    }

    public String text() {
        return text;
    }

    public String placeName() {
        return placeName;
    }

    public BoundingBox bbox() {
        return bbox;
    }

    /**
     * Builds a new Point on every call. It returns null when the reply had no center, and an array
     * shorter than two elements throws ArrayIndexOutOfBoundsException.
     */
    public Point center() {
        return center == null ? null : Point.fromLngLat(center[0], center[1]);
    }

    public Geometry geometry() {
        return geometry;
    }

    public List<CarmenContext> context() {
        return context;
    }
}
