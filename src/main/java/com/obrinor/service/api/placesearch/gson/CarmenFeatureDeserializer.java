/*
 * Converts a place-search feature whose center, bbox and geometry coordinates arrive as polyline
 * strings into ordinary GeoJSON arrays, then builds a CarmenFeature from the result. The incoming
 * JsonObject is edited in place. Each encoded member is decoded with PolylineUtils, rebuilt as
 * numbers or as a geojson geometry object, and put back under the same key. The whole tree is then
 * turned into text and parsed by CarmenFeature.fromJson. A center member is required; bbox and
 * geometry are handled only when present.
 */
package com.obrinor.service.api.placesearch.gson;

import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.MultiLineString;
import com.obrinor.commons.geojson.MultiPoint;
import com.obrinor.commons.geojson.MultiPolygon;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.Polygon;
import com.obrinor.commons.geojson.utils.PolylineUtils;
import com.obrinor.service.api.search.models.CarmenFeature;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CarmenFeatureDeserializer implements JsonDeserializer<CarmenFeature> {

  @Override
  public CarmenFeature deserialize(JsonElement json, Type type, JsonDeserializationContext context)
          throws JsonParseException {

    // The cast assumes a JSON object; any other element fails here with a ClassCastException, not
    // a JsonParseException.
    JsonObject jsonObject = (JsonObject) json;


    // center and bbox have been encoded as polylines
    String lineString = jsonObject.get("center").getAsString();
    // Only the first decoded point is used, longitude first as GeoJSON orders positions, e.g. a
    // decoded first point at longitude 10.5, latitude 20.25 becomes [10.5, 20.25].
    List<Point> centerPointList = PolylineUtils.decode(lineString);

    JsonArray centers = new JsonArray();
    centers.add(new JsonPrimitive(centerPointList.get(0).longitude()));
    centers.add(new JsonPrimitive(centerPointList.get(0).latitude()));
    // JsonObject.add replaces the existing string member under the same key, so fromJson later
    // sees an array.
    jsonObject.add("center", centers);


    if (jsonObject.has("bbox")) {
      String bboxLineString = jsonObject.get("bbox").getAsString();
      List<Point> bboxPointList = PolylineUtils.decode(bboxLineString);

      JsonArray bboxs = new JsonArray();
      // Exactly two decoded corners give [lon0, lat0, lon1, lat1], e.g. (1,2) and (3,4) give
      // [1,2,3,4]; any other count leaves bbox as an empty array.
      if (bboxPointList.size() == 2) {
        bboxs.add(new JsonPrimitive(bboxPointList.get(0).longitude()));
        bboxs.add(new JsonPrimitive(bboxPointList.get(0).latitude()));
        bboxs.add(new JsonPrimitive(bboxPointList.get(1).longitude()));
        bboxs.add(new JsonPrimitive(bboxPointList.get(1).latitude()));
      }
      jsonObject.add("bbox", bboxs);


    }

    // The geometry coordinates are polyline-encoded; decode them back into GeoJSON
    if (jsonObject.has("geometry")) {
      JsonObject geometry = jsonObject.getAsJsonObject("geometry");
      // The parser turns each rebuilt geometry's toJson text back into a JsonElement so it can
      // replace the encoded geometry in the tree.
      JsonParser parser = new JsonParser();
      String geoType = geometry.get("type").getAsString();
      // POINT
      if (geoType.equals("Point")) {
        String geometryPointString = geometry.get("coordinates").getAsString();
        List<Point> geometryPointList = PolylineUtils.decode(geometryPointString);
        // A Point geometry keeps only the first decoded position, and its JSON replaces the whole
        // geometry object, type included.
        JsonElement geometryPointJsonObject = parser.parse(geometryPointList.get(0).toJson());
        jsonObject.add("geometry", geometryPointJsonObject);
      }
      // MULTIPOINT
      else if (geoType.equals("MultiPoint")) {
        String geometryLineString = geometry.get("coordinates").getAsString();
        List<Point> geometryPointList = PolylineUtils.decode(geometryLineString);
        // A null bounding box is passed here and in the LineString case, so the rebuilt geometry
        // carries no bbox of its own.
        MultiPoint geometryMultiPoint = MultiPoint.fromLngLats(geometryPointList, null);
        JsonElement geometryLineStringJsonObject = parser.parse(geometryMultiPoint.toJson());
        jsonObject.add("geometry", geometryLineStringJsonObject);
      }
      // LINESTRING
      else if (geoType.equals("LineString")) {
        String geometryLineString = geometry.get("coordinates").getAsString();
        List<Point> geometryPointList = PolylineUtils.decode(geometryLineString);
        LineString geometryLineString1 = LineString.fromLngLats(geometryPointList, null);
        JsonElement geometryLineStringJsonObject = parser.parse(geometryLineString1.toJson());
        jsonObject.add("geometry", geometryLineStringJsonObject);
      }
      // MULTILINESTRING
      else if (geoType.equals("MultiLineString")) {
        // Here coordinates is an array of polyline strings, one per line, rather than a single
        // string.
        JsonArray geometryLineStringsArray = geometry.getAsJsonArray("coordinates");
        List<LineString> geometryLineStrings = new ArrayList<>();
        List<Point> geometryPointList = new ArrayList<>();
        // Go through and handle each LineString
        for (int i = 0; i < geometryLineStringsArray.size(); i++) {
          geometryPointList = PolylineUtils.decode(geometryLineStringsArray.get(i).getAsString());
          LineString line = LineString.fromLngLats(geometryPointList);
          geometryLineStrings.add(line);
        }

        MultiLineString geometryMultiLineString = MultiLineString.fromLineStrings(geometryLineStrings);
        JsonElement geometryMultiLineStringJsonObject = parser.parse(geometryMultiLineString.toJson());
        jsonObject.add("geometry", geometryMultiLineStringJsonObject);
      }
      // POLYGON
      else if (geoType.equals("Polygon")) {
        // Each string is one ring, decoded in array order, so the ring order (outer ring first in
        // GeoJSON) is kept.
        JsonArray geometryLineStringsArray = geometry.getAsJsonArray("coordinates");
        List<List<Point>> geometryLineStrings = new ArrayList<>();
        // Go through the polygon coordinates and handle each LineString
        for (int i = 0; i < geometryLineStringsArray.size(); i++) {
          List<Point> geometryPointList = PolylineUtils.decode(geometryLineStringsArray.get(i).getAsString());
          geometryLineStrings.add(geometryPointList);
        }
        Polygon geometryPolygon = Polygon.fromLngLats(geometryLineStrings);
        JsonElement geometryPolygonJsonObject = parser.parse(geometryPolygon.toJson());
        jsonObject.add("geometry", geometryPolygonJsonObject);
      } else if (geoType.equals("MultiPolygon")) {
        // There are two levels of nesting: each element is a polygon, itself an array of ring
        // strings decoded as in the Polygon case.
        JsonArray multiPolygons = geometry.getAsJsonArray("coordinates");
        List<Polygon> polygons = new ArrayList<>();
        for (int i = 0; i < multiPolygons.size(); i++) {
          JsonArray polygon = multiPolygons.get(i).getAsJsonArray();
          List<List<Point>> geometryLineStrings = new ArrayList<>();
          for (int j = 0; j < polygon.size(); j++) {
            List<Point> geometryPointList = PolylineUtils.decode(polygon.get(j).getAsString());
            geometryLineStrings.add(geometryPointList);
          }
          Polygon polygon1 = Polygon.fromLngLats(geometryLineStrings);
          polygons.add(polygon1);
        }
        MultiPolygon multiPolygon = MultiPolygon.fromPolygons(polygons);
        JsonElement GeoJson = parser.parse(multiPolygon.toJson());
        jsonObject.add("geometry", GeoJson);
      } else {
        // Any other geometry type aborts the whole feature instead of being passed through.
        throw new JsonParseException("Unexpected geometry found: " + geoType);
      }


    }

    // The edited tree is serialized and parsed again by CarmenFeature.fromJson rather than through
    // the passed context.
    return CarmenFeature.fromJson(jsonObject.toString());
  }
}
