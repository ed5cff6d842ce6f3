// Stand-in for the maker's GeoJSON library: a bounding box as the JSON array [west, south, east, north].
package com.obrinor.commons.geojson.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obrinor.commons.geojson.BoundingBox;
import com.obrinor.commons.geojson.Point;

import java.lang.reflect.Type;

public class BoundingBoxSerializer implements JsonSerializer<BoundingBox>, JsonDeserializer<BoundingBox> {

    @Override
    public JsonElement serialize(BoundingBox src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        array.add(src.southwest().longitude());
        array.add(src.southwest().latitude());
        array.add(src.northeast().longitude());
        array.add(src.northeast().latitude());
        return array;
    }

    @Override
    public BoundingBox deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray array = json.getAsJsonArray();
        // This stub gives null under four numbers and reads the first four of longer arrays; the
        // library takes four or six, with altitudes, and throws otherwise.
        if (array.size() < 4) {
            return null;
        }
        return BoundingBox.fromPoints(
                Point.fromLngLat(array.get(0).getAsDouble(), array.get(1).getAsDouble()),
                Point.fromLngLat(array.get(2).getAsDouble(), array.get(3).getAsDouble()));
    }
}
