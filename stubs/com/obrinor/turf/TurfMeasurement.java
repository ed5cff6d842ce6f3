// Stand-in for the maker's geo-measurement library: great-circle distance.
package com.obrinor.turf;

import com.obrinor.commons.geojson.Point;

public class TurfMeasurement {
    static final double EARTH_RADIUS_METERS = 6371008.8;

    /** Great-circle distance in kilometres. */
    public static double distance(Point from, Point to) {
        return distance(from, to, "kilometers");
    }

    /** Great-circle distance in "meters", "kilometers" (default) or "miles". */
    public static double distance(Point from, Point to, String units) {
        double lat1 = Math.toRadians(from.latitude());
        double lat2 = Math.toRadians(to.latitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude() - from.longitude());
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        double meters = 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        if ("meters".equals(units) || "metres".equals(units)) {
            return meters;
        }
        return "miles".equals(units) ? meters / 1609.344 : meters / 1000;
    }
}
