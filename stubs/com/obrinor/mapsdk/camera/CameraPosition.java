// Stand-in for the map SDK's camera position: target, zoom, tilt and bearing.
package com.obrinor.mapsdk.camera;

import com.obrinor.mapsdk.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private LatLng target;
        private double zoom;
        private double tilt;
        private double bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(double tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
