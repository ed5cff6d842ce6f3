// Stand-in for the maker's GeoJSON library: reads and writes geometries as standard GeoJSON.
package com.obrinor.commons.geojson.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obrinor.commons.geojson.Geometry;
import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.MultiLineString;
import com.obrinor.commons.geojson.MultiPoint;
import com.obrinor.commons.geojson.MultiPolygon;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.Polygon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeometryTypeAdapter extends TypeAdapter<Geometry> {

    @Override
    public void write(JsonWriter out, Geometry value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            Streams.write(toTree(value), out);
        }
    }

    @Override
    public Geometry read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return fromTree(JsonParser.parseReader(in).getAsJsonObject());
    }

    public static JsonObject toTree(Geometry geometry) {
        JsonObject json = new JsonObject();
        json.addProperty("type", geometry.type());
        JsonArray coordinates = new JsonArray();
        if (geometry instanceof Point) {
            coordinates = position((Point) geometry);
        } else if (geometry instanceof MultiPoint) {
            coordinates = positions(((MultiPoint) geometry).coordinates());
        } else if (geometry instanceof LineString) {
            coordinates = positions(((LineString) geometry).coordinates());
        } else if (geometry instanceof MultiLineString) {
            for (LineString line : ((MultiLineString) geometry).lineStrings()) {
                coordinates.add(positions(line.coordinates()));
            }
        } else if (geometry instanceof Polygon) {
            coordinates = rings(((Polygon) geometry).coordinates());
        } else if (geometry instanceof MultiPolygon) {
            for (Polygon polygon : ((MultiPolygon) geometry).polygons()) {
                coordinates.add(rings(polygon.coordinates()));
            }
        }
        json.add("coordinates", coordinates);
        return json;
    }

    public static Geometry fromTree(JsonObject json) {
        String type = json.get("type").getAsString();
        JsonArray coordinates = json.getAsJsonArray("coordinates");
        switch (type) {
            case "Point":
                return toPoint(coordinates);
            case "MultiPoint":
                return MultiPoint.fromLngLats(toPoints(coordinates), null);
            case "LineString":
                return LineString.fromLngLats(toPoints(coordinates));
            case "MultiLineString":
                List<LineString> lines = new ArrayList<>();
                for (JsonElement line : coordinates) {
                    lines.add(LineString.fromLngLats(toPoints(line.getAsJsonArray())));
                }
                return MultiLineString.fromLineStrings(lines);
            case "Polygon":
                return Polygon.fromLngLats(toRings(coordinates));
            case "MultiPolygon":
                List<Polygon> polygons = new ArrayList<>();
                for (JsonElement polygon : coordinates) {
                    polygons.add(Polygon.fromLngLats(toRings(polygon.getAsJsonArray())));
                }
                return MultiPolygon.fromPolygons(polygons);
            // This stub throws on GeometryCollection too, which the library reads.
            default:
                throw new JsonParseException("Unknown geometry type: " + type);
        }
    }

    private static JsonArray position(Point point) {
        JsonArray array = new JsonArray();
        array.add(point.longitude());
        array.add(point.latitude());
        return array;
    }

    private static JsonArray positions(List<Point> points) {
        JsonArray array = new JsonArray();
        for (Point point : points) {
            array.add(position(point));
        }
        return array;
    }

    private static JsonArray rings(List<List<Point>> rings) {
        JsonArray array = new JsonArray();
        for (List<Point> ring : rings) {
            array.add(positions(ring));
        }
        return array;
    }

    /**
     * This stub drops any third number (altitude); the library's Point keeps it.
     */
    private static Point toPoint(JsonArray position) {
        return Point.fromLngLat(position.get(0).getAsDouble(), position.get(1).getAsDouble());
    }

    private static List<Point> toPoints(JsonArray positions) {
        List<Point> points = new ArrayList<>();
        for (JsonElement position : positions) {
            points.add(toPoint(position.getAsJsonArray()));
        }
        return points;
    }

    private static List<List<Point>> toRings(JsonArray rings) {
        List<List<Point>> result = new ArrayList<>();
        for (JsonElement ring : rings) {
            result.add(toPoints(ring.getAsJsonArray()));
        }
        return result;
    }
}
