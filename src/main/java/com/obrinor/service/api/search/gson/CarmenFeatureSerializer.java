/*
 * Writes a CarmenFeature as a JsonObject in the encoded form that the deserializer reads back.
 * Scalar fields are copied, while center and bbox become polyline strings instead of number
 * arrays. The properties element is added directly, and geometry and each context entry are
 * re-parsed from their own JSON text into nested objects.
 */
package com.obrinor.service.api.search.gson;

import com.obrinor.commons.geojson.BoundingBox;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.utils.PolylineUtils;
import com.obrinor.service.api.search.models.CarmenContext;
import com.obrinor.service.api.search.models.CarmenFeature;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 将经纬度数组序列化成大P字符串
 *
 */

public class CarmenFeatureSerializer implements JsonSerializer<CarmenFeature> {

    @Override
    public JsonElement serialize(CarmenFeature src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject feature = new JsonObject();
        feature.addProperty("id", src.id());
        feature.addProperty("type", src.type());
        List<String> placeTypes = src.placeType();
        JsonArray typeArr = new JsonArray();
        // placeType, geometry and context are dereferenced with no null check, so each must
        // be non-null.
        for (String place_type : placeTypes) {
            typeArr.add(place_type);
        }
        feature.add("place_type", typeArr);
        feature.add("properties", src.properties());
        feature.addProperty("text", src.text());
        feature.addProperty("place_name", src.placeName());
        BoundingBox boundingBox = src.bbox();
        // A null bbox leaves the key out entirely. Otherwise southwest then northeast are encoded
        // as one two-point string, which the deserializer unpacks in that order into [west, south,
        // east, north].
        if (boundingBox != null) {
            List<Point> points = new ArrayList<>();
            points.add(boundingBox.southwest());
            points.add(boundingBox.northeast());
            feature.addProperty("bbox", PolylineUtils.encode(points));
        }

        // The center is encoded as a one-point polyline, so reading it back means taking element 0
        // of the decoded list.
        List<Point> centers = new ArrayList<>();
        centers.add(src.center());
        feature.addProperty("center", PolylineUtils.encode(centers));

        // "geometry" and each "context" entry are stored as nested objects parsed from their
        // JSON text.
        feature.add("geometry", new JsonParser().parse(src.geometry().toJson()));
        List<CarmenContext> contexts = src.context();
        JsonArray contextArr = new JsonArray();
        // An empty context list still writes an empty "context" array rather than leaving the key
        // out.
        for (CarmenContext context1 : contexts) {
            contextArr.add(new JsonParser().parse(context1.toJson()));
        }

        feature.add("context", contextArr);
        return feature;
    }
}
