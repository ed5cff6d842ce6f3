/*
 * Builds a Geometry from an object whose "type" string selects the branch. Coordinates may be
 * standard nested number arrays or encoded polyline strings. Each branch tests the relevant
 * coordinate level with isJsonArray, then either reads [longitude, latitude] pairs or decodes the
 * string with PolylineUtils.decode. It assembles the result through the matching geojson factory.
 * Point tries decoding first and falls back to the array form, MultiPoint reads only the encoded
 * form, and an unknown type raises JsonParseException.
 */
package com.obrinor.service.api.search.gson;

import com.obrinor.commons.geojson.Geometry;
import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.MultiLineString;
import com.obrinor.commons.geojson.MultiPoint;
import com.obrinor.commons.geojson.MultiPolygon;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.Polygon;
import com.obrinor.commons.geojson.utils.PolylineUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom deserializer for converting incoming Geometry data, either encoded or in standard
 * coordinate arrays, to a Geometry.
 *
 * 1. 同时兼容标准格式和编码格式
 * 2. 经纬度顺序仍然是经度在前
 *
 */
public class CarmenGeometryDeserializer implements JsonDeserializer<Geometry> {

    @Override
    public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        JsonObject geometry = (JsonObject) json;
        // A missing "type" member makes get return null and this call throw, so every input must
        // carry a type string.
        String type = geometry.get("type").getAsString();
        if (type.equals("Point")) {
            // Decoding is tried first; for a two-number coordinates array, getAsString throws and
            // control moves to the catch block, which reads the array form.
            try {
                List<Point> points = PolylineUtils.decode(geometry.get("coordinates").getAsString());
                return points.get(0);
            } catch (Exception e){
                // Every exception from the decoding attempt is caught, not only a format mismatch,
                // so any failure there is retried as the array form.
                JsonArray coordinates = geometry.getAsJsonArray("coordinates");
                JsonElement point1 = coordinates.get(0);
                JsonElement point2 = coordinates.get(1);
                // Element 0 is longitude and element 1 is latitude, and Double.valueOf parses each
                // element's JSON text; for example [116.4, 39.9] gives Point.fromLngLat(116.4,
                // 39.9).
                return Point.fromLngLat(Double.valueOf(point1.toString()),Double.valueOf(point2.toString()));

            }
        } else if (type.equals("MultiPoint")) {
            // MultiPoint accepts only an encoded string, and its whole point list comes from a
            // single decode with no bounding box.
            List<Point> points = PolylineUtils.decode(geometry.get("coordinates").getAsString());
            return MultiPoint.fromLngLats(points, null);

        } else if (type.equals("LineString")) {
            JsonElement multiPoints = geometry.get("coordinates");
            List<Point> points = new ArrayList<>();
            // 常规坐标点集合
            if(multiPoints.isJsonArray()) {
                JsonArray coordinates = multiPoints.getAsJsonArray();
                for(int i =0;i<coordinates.size();i++){
                    // Each entry must be an array whose first two numbers are longitude then
                    // latitude, and any further elements are ignored.
                    points.add(Point.fromLngLat(coordinates.get(i).getAsJsonArray().get(0).getAsDouble(),
                                                coordinates.get(i).getAsJsonArray().get(1).getAsDouble()));
                }
                return LineString.fromLngLats(points, null);

            // 编码格式坐标点
            } else {
                List<Point> lineString = PolylineUtils.decode(multiPoints.getAsString());
                return LineString.fromLngLats(lineString, null);
            }


        } else if (type.equals("MultiLineString")) {

            // For MultiLineString, Polygon and MultiPolygon the outer coordinates must be a JSON
            // array. The plain-or-encoded choice is made per inner line or ring, so the two forms
            // may be mixed inside one geometry.
            JsonArray multiPoints = geometry.getAsJsonArray("coordinates");

            List<LineString> lineStrings = new ArrayList<>();
            for(int i =0;i<multiPoints.size();i++) {
                JsonElement lineString = multiPoints.get(i);
                List<Point> points = new ArrayList<>();
                //常规坐标点集合
                if(lineString.isJsonArray()) {
                    JsonArray multiPointArr = lineString.getAsJsonArray();
                    for(int j = 0; j<multiPointArr.size(); j++){
                        points.add(Point.fromLngLat(multiPointArr.get(j).getAsJsonArray().get(0).getAsDouble(),
                                                    multiPointArr.get(j).getAsJsonArray().get(1).getAsDouble()));

                    }
                    lineStrings.add(LineString.fromLngLats(points));
                    // 编码点
                } else {
                    List<Point> linePoints = PolylineUtils.decode(lineString.getAsString());
                    lineStrings.add(LineString.fromLngLats(linePoints));
                }
            }
            return MultiLineString.fromLineStrings(lineStrings);

        } else if (type.equals("Polygon")) {

            // Each element is one ring, and a string ring is decoded whole; for example a polygon
            // with an outer ring and one hole can arrive as [encodedOuter, encodedHole].
            JsonArray multiPoints = geometry.getAsJsonArray("coordinates");

            List<List<Point>> polygons = new ArrayList<>();
            for(int i=0;i<multiPoints.size();i++){
                JsonElement coordinate = multiPoints.get(i);

                List<Point> points = new ArrayList<>();
                // 常规坐标点集合
                if(coordinate.isJsonArray()) {
                    JsonArray coordinates = coordinate.getAsJsonArray();
                    for(int j =0;j<coordinates.size();j++) {
                        points.add(Point.fromLngLat(coordinates.get(j).getAsJsonArray().get(0).getAsDouble(),
                                                    coordinates.get(j).getAsJsonArray().get(1).getAsDouble()));
                    }
                    polygons.add(points);
                // 编码格式坐标点
                } else {
                    polygons.add(PolylineUtils.decode(coordinate.getAsString()));
                }
            }
            return Polygon.fromLngLats(polygons);

        } else if (type.equals("MultiPolygon")) {
            // MultiPolygon adds a level: every element must itself be an array of rings, even when
            // those rings are strings; for example [[outer], [outer, hole]] yields two polygons.
            JsonArray multiPoints = geometry.getAsJsonArray("coordinates");

            List<Polygon> multiPolygon = new ArrayList<>();
            for(int i =0; i<multiPoints.size();i++){
                // A polygon entry that is not an array makes getAsJsonArray throw, ending the
                // whole parse.
                JsonArray polygon = multiPoints.get(i).getAsJsonArray();

                List<List<Point>> polygons = new ArrayList<>();
                for(int j=0;j<polygon.size();j++){
                    List<Point> points = new ArrayList<>();
                    JsonElement coordinate = polygon.get(j);

                    // 常规坐标点集合
                    if(coordinate.isJsonArray()) {
                        JsonArray coordinates = coordinate.getAsJsonArray();
                        for(int k =0;k<coordinates.size();k++) {
                            points.add(Point.fromLngLat(coordinates.get(k).getAsJsonArray().get(0).getAsDouble(),
                                                        coordinates.get(k).getAsJsonArray().get(1).getAsDouble()));
                        }
                        polygons.add(points);
                    // 编码格式坐标点
                    } else {
                        polygons.add(PolylineUtils.decode(coordinate.getAsString()));
                    }

                }
                multiPolygon.add(Polygon.fromLngLats(polygons));
            }
            return MultiPolygon.fromPolygons(multiPolygon);

        } else {
            // Type is not Point, MultiPoint, LineString, MultiLineString, Polygon, or MultiPolygon so a
            // proper geometry object can't be constructed.
            throw new JsonParseException("Unexpected geometry found: " + type);

        }
    }
}
