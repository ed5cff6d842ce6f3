// Stand-in for the map SDK's projection: Web Mercator, 512-pixel world at zoom 0, camera target at the view's centre.
package com.obrinor.mapsdk.maps;

import android.graphics.PointF;

import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.geometry.LatLng;

public class Projection {
    private static final double TILE_SIZE = 512;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    private final AegisMap aegisMap;
    private final MapView mapView;

    Projection(AegisMap aegisMap, MapView mapView) {
        this.aegisMap = aegisMap;
        this.mapView = mapView;
    }

    public static double[] worldPixels(LatLng latLng, double zoom) {
        double size = TILE_SIZE * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latLng.getLatitude()))));
        return new double[]{(latLng.getLongitude() + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    public static LatLng fromWorldPixels(double x, double y, double zoom) {
        double size = TILE_SIZE * Math.pow(2, zoom);
        double n = Math.PI - 2 * Math.PI * y / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }

    public double getMetersPerPixelAtLatitude(double latitude) {
        return EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude)) / (TILE_SIZE * Math.pow(2, aegisMap.getCameraPosition().zoom));
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = aegisMap.getCameraPosition();
        double[] center = worldPixels(camera.target, camera.zoom);
        double[] point = worldPixels(latLng, camera.zoom);
        return new PointF((float) (point[0] - center[0] + getWidth() / 2.0), (float) (point[1] - center[1] + getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = aegisMap.getCameraPosition();
        double[] center = worldPixels(camera.target, camera.zoom);
        return fromWorldPixels(center[0] + point.x - getWidth() / 2.0, center[1] + point.y - getHeight() / 2.0, camera.zoom);
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }
}
