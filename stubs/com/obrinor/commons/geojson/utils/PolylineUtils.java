// Stand-in for the maker's GeoJSON library: encoded polylines (latitude, longitude pairs; precision 5).
package com.obrinor.commons.geojson.utils;

import com.obrinor.commons.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public final class PolylineUtils {
    public static final int PRECISION = 5;

    public static List<Point> decode(String encoded) {
        return decode(encoded, PRECISION);
    }

    public static List<Point> decode(String encoded, int precision) {
        double factor = Math.pow(10, precision);
        List<Point> points = new ArrayList<>();
        int index = 0;
        long lat = 0;
        long lng = 0;
        while (index < encoded.length()) {
            long[] value = new long[2];
            for (int i = 0; i < 2; i++) {
                long result = 0;
                int shift = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            points.add(Point.fromLngLat(lng / factor, lat / factor));
        }
        return points;
    }

    public static String encode(List<Point> points) {
        double factor = Math.pow(10, PRECISION);
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (Point point : points) {
            long lat = Math.round(point.latitude() * factor);
            long lng = Math.round(point.longitude() * factor);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : (value << 1);
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}
