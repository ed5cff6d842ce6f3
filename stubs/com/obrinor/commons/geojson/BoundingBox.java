// Stand-in for the maker's GeoJSON library: a bounding box, JSON [west, south, east, north].
package com.obrinor.commons.geojson;

import java.io.Serializable;

public final class BoundingBox implements Serializable {
    private final Point southwest;
    private final Point northeast;

    private BoundingBox(Point southwest, Point northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static BoundingBox fromPoints(Point southwest, Point northeast) {
        return new BoundingBox(southwest, northeast);
    }

    public Point southwest() {
        return southwest;
    }

    public Point northeast() {
        return northeast;
    }
}
