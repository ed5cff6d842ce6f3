// Stand-in for the maker's geo-measurement library: the point of a line nearest to a point.
package com.obrinor.turf;

import com.obrinor.commons.geojson.Feature;
import com.obrinor.commons.geojson.Point;

import java.util.List;

public class TurfMisc {

    /** Nearest point on the line (segments taken as flat in a local equirectangular projection). */
    public static Feature pointOnLine(Point pt, List<Point> coords) {
        Point best = coords.get(0);
        double bestDistance = TurfMeasurement.distance(pt, best);
        for (int i = 0; i + 1 < coords.size(); i++) {
            Point a = coords.get(i);
            Point b = coords.get(i + 1);
            double cos = Math.cos(Math.toRadians(pt.latitude()));
            double ax = a.longitude() * cos, ay = a.latitude();
            double dx = b.longitude() * cos - ax, dy = b.latitude() - ay;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : ((pt.longitude() * cos - ax) * dx + (pt.latitude() - ay) * dy) / len;
            t = Math.max(0, Math.min(1, t));
            Point candidate = Point.fromLngLat(a.longitude() + t * (b.longitude() - a.longitude()),
                    a.latitude() + t * (b.latitude() - a.latitude()));
            double distance = TurfMeasurement.distance(pt, candidate);
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return Feature.fromGeometry(best);
    }
}
