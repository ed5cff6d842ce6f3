/*
 * Turns a feature object whose center and optional bbox arrive as encoded polyline strings into a
 * CarmenFeature. It rewrites those two members inside the incoming JsonObject as plain
 * longitude-latitude number arrays. It then passes the rewritten text to CarmenFeature.fromJson,
 * so the model parser only sees ordinary arrays.
 */
package com.obrinor.service.api.search.gson;

import android.util.Log;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.utils.PolylineUtils;
import com.obrinor.service.api.search.models.CarmenFeature;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 将编码字符串形式的center和bbox解码成经纬度数组
 *
 */

public class CarmenFeatureDeserializer implements JsonDeserializer<CarmenFeature> {

    @Override
    public CarmenFeature deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = (JsonObject) json;
        // Only the first decoded point is kept. "center" must be present and hold a string, and it
        // must decode to at least one point, or get(0) throws.
        List<Point> points = PolylineUtils.decode(jsonObject.get("center").getAsString());
        JsonArray centerArr = new JsonArray();
        centerArr.add(new JsonPrimitive(points.get(0).longitude()));
        centerArr.add(new JsonPrimitive(points.get(0).latitude()));
        jsonObject.add("center", centerArr);

        if (jsonObject.has("bbox")){
            List<Point> bboxPoints = PolylineUtils.decode(jsonObject.get("bbox").getAsString());
            JsonArray bboxArr = new JsonArray();
            // Two decoded points become [lng0, lat0, lng1, lat1]. Any other count leaves the array
            // empty, and that empty array still replaces the string.
            if (bboxPoints.size() == 2) {
                bboxArr.add(new JsonPrimitive(bboxPoints.get(0).longitude()));
                bboxArr.add(new JsonPrimitive(bboxPoints.get(0).latitude()));
                bboxArr.add(new JsonPrimitive(bboxPoints.get(1).longitude()));
                bboxArr.add(new JsonPrimitive(bboxPoints.get(1).latitude()));
            }

            jsonObject.add("bbox", bboxArr);
        }

        Log.d("CarmenFeatureDeserializ", jsonObject.toString());
        return CarmenFeature.fromJson(jsonObject.toString());
    }
}
