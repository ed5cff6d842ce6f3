// Stand-in for the map SDK's camera changes: a zoom, a position, or bounds fitted to the map view.
package com.obrinor.mapsdk.camera;

import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.geometry.LatLngBounds;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.Projection;

public final class CameraUpdateFactory {

    public static CameraUpdate zoomTo(final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(AegisMap aegisMap) {
                CameraPosition now = aegisMap.getCameraPosition();
                return new CameraPosition(now.target, zoom, now.tilt, now.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(AegisMap aegisMap) {
                return position;
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padded view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                               final int paddingRight, final int paddingBottom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(AegisMap aegisMap) {
                CameraPosition now = aegisMap.getCameraPosition();
                double[] ne = Projection.worldPixels(bounds.getNorthEast(), 0);
                double[] sw = Projection.worldPixels(bounds.getSouthWest(), 0);
                LatLng center = Projection.fromWorldPixels((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2, 0);
                double width = aegisMap.getProjection().getWidth() - paddingLeft - paddingRight;
                double height = aegisMap.getProjection().getHeight() - paddingTop - paddingBottom;
                double zoom = now.zoom;
                if (width > 0 && height > 0) {
                    zoom = Math.log(Math.min(width / Math.max(ne[0] - sw[0], 1e-9), height / Math.max(sw[1] - ne[1], 1e-9))) / Math.log(2);
                }
                return new CameraPosition(center, zoom, now.tilt, now.bearing);
            }
        };
    }
}
