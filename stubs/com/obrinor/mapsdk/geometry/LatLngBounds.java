// Stand-in for the map SDK's bounding box of coordinates.
package com.obrinor.mapsdk.geometry;

import com.obrinor.mapsdk.exceptions.InvalidLatLngBoundsException;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
    final double latNorth;
    final double latSouth;
    final double lonEast;
    final double lonWest;

    LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public LatLng getNorthEast() {
        return new LatLng(latNorth, lonEast);
    }

    public LatLng getSouthWest() {
        return new LatLng(latSouth, lonWest);
    }

    @Override
    public String toString() {
        return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest;
    }

    public static final class Builder {
        private final List<LatLng> latLngs = new ArrayList<>();

        public Builder includes(List<LatLng> points) {
            latLngs.addAll(points);
            return this;
        }

        /** Needs at least two points. */
        public LatLngBounds build() {
            if (latLngs.size() < 2) {
                throw new InvalidLatLngBoundsException(latLngs.size());
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng latLng : latLngs) {
                north = Math.max(north, latLng.getLatitude());
                south = Math.min(south, latLng.getLatitude());
                east = Math.max(east, latLng.getLongitude());
                west = Math.min(west, latLng.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
