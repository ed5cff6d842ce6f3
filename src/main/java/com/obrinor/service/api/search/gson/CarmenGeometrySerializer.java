/*
 * Writes a Geometry as a JsonObject holding its type name and its coordinates in encoded polyline
 * form, matching the encoded branches of CarmenGeometryDeserializer. The type() string selects
 * both the branch and the cast. Each point list becomes one PolylineUtils.encode string, nested in
 * arrays to match the geometry's depth.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom serializer for converting a Geometry into the encoded polyline format.
 * 将经纬度数组序列化成大写P字符串
 *
 */
public class CarmenGeometrySerializer implements JsonSerializer<Geometry> {

  @Override
  public JsonElement serialize(Geometry src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject geometry = new JsonObject();
    // Dispatch compares the type() text rather than using instanceof, so each object is cast
    // according to the name it reports.
    if(src.type().equals("Point")){
      geometry.addProperty("type", "Point");
      Point point = (Point) src;
      List<Point> points = new ArrayList<>();
      points.add(point);
      // A single Point is wrapped in a one-element list so it encodes as a one-point string, which
      // the deserializer reads back as element 0.
      geometry.addProperty("coordinates", PolylineUtils.encode(points));

    } else if (src.type().equals("MultiPoint")){
      geometry.addProperty("type", "MultiPoint");
      MultiPoint multiPoint = (MultiPoint) src;
      List<Point> points = multiPoint.coordinates();
      geometry.addProperty("coordinates", PolylineUtils.encode(points));

    } else if (src.type().equals("LineString")){
      geometry.addProperty("type", "LineString");
      LineString lineString = (LineString) src;
      geometry.addProperty("coordinates", PolylineUtils.encode(lineString.coordinates()));

    } else if (src.type().equals("MultiLineString")){
      geometry.addProperty("type", "MultiLineString");
      MultiLineString multiLineString = (MultiLineString) src;
      List<LineString> lineStrings = multiLineString.lineStrings();
      JsonArray lineStringArr = new JsonArray();
      // Each line becomes its own string, giving coordinates like ["enc1", "enc2"] that the
      // deserializer decodes one entry at a time.
      for(int i=0; i< lineStrings.size(); i++){
        lineStringArr.add(PolylineUtils.encode(lineStrings.get(i).coordinates()));
      }
      geometry.add("coordinates", lineStringArr);

    } else if (src.type().equals("Polygon")){
      geometry.addProperty("type", "Polygon");
      Polygon polygon = (Polygon) src;
      JsonArray polygonArr = new JsonArray();
      List<List<Point>> polygons = polygon.coordinates();
      // Rings are encoded in list order, one string each, so a polygon with one hole yields two
      // strings.
      for(int i=0;i<polygons.size();i++){
        polygonArr.add(PolylineUtils.encode(polygons.get(i)));
      }
      geometry.add("coordinates", polygonArr);

    } else if(src.type().equals("MultiPolygon")){
      geometry.addProperty("type", "MultiPolygon");
      MultiPolygon multiPolygon = (MultiPolygon) src;
      List<Polygon> polygons = multiPolygon.polygons();
      JsonArray polygonArr = new JsonArray();
      for(Polygon polygon : polygons) {
        List<List<Point>> polygonList = polygon.coordinates();
        // Each polygon gets its own array of ring strings, producing [[ring, ...], ...], the extra
        // level that the MultiPolygon deserializer requires.
        JsonArray polygonEle = new JsonArray();
        for(int i=0; i<polygonList.size(); i++){
          polygonEle.add(PolylineUtils.encode(polygonList.get(i)));
        }
        polygonArr.add(polygonEle);

      }
      geometry.add("coordinates", polygonArr);

    } else {
      // Type is not Point, MultiPoint, LineString, MultiLineString, Polygon, or MultiPolygon so it
      // can't be serialized.
      throw new JsonParseException("Unexpected geometry found: " + src.type());

    }

    return geometry;
  }
}
