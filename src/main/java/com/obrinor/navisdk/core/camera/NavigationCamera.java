/*
 * Drives the map camera during navigation. While tracking, each location update eases the camera
 * onto the vehicle with the given zoom and tilt. In car-up mode the map turns to the vehicle
 * bearing, otherwise to north. Preview turns tracking off and fits the whole route, and reset or
 * exitNaviPreview turns it back on. The last location is kept even while not tracking, so reset
 * can return to it.
 */
package com.obrinor.navisdk.core.camera;

import android.location.Location;

import com.lantario.navicore.NavigationLogic;
import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.camera.CameraUpdateFactory;
import com.obrinor.mapsdk.exceptions.InvalidLatLngBoundsException;
import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.geometry.LatLngBounds;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.navisdk.core.utils.DriveSpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航地图相机：跟随车辆（车头向上或正北向上，2D/3D），全览路线。
 */
public class NavigationCamera {
    private static final double NAVI_ZOOM = 16;
    private static final double TILT_3D = 60;
    private static final int ANIMATION_MS = 500;

    private final AegisMap aegisMap;
    private Location curLoc;
    private boolean trackingLocation = true;
    /**
     * Starts true and changes only through setNaviMapMode; it is not loaded from stored settings
     * here.
     */
    private boolean carUp = true;
    /**
     * Loaded from stored settings in start and used by reset and 3D switching; updateLocation
     * takes its tilt from the caller instead.
     */
    private boolean navi3DMode;

    public NavigationCamera(AegisMap aegisMap) {
        this.aegisMap = aegisMap;
    }

    /**
     * Starts following the vehicle from its last known location, in the stored 2D/3D mode.
     */
    public void start() {
        // May be null until the first update, in which case reset does nothing.
        curLoc = NavigationLogic.getInstance().getLastLocation();
        navi3DMode = DriveSpUtil.getNavi3DMode();
        trackingLocation = true;
    }

    public Location getCurLoc() {
        return curLoc;
    }

    public void updateLocation(Location location, float tilt, double zoom) {
        curLoc = location;
        if (trackingLocation && location != null) {
            aegisMap.easeCamera(CameraUpdateFactory.newCameraPosition(position(location, zoom, tilt)), ANIMATION_MS);
        }
    }

    public void setCameraTrackingLocation(boolean enabled) {
        trackingLocation = enabled;
    }

    /**
     * 回到车辆位置并继续跟随
     */
    public void resetCameraPosition() {
        trackingLocation = true;
        if (curLoc != null) {
            aegisMap.easeCamera(CameraUpdateFactory.newCameraPosition(position(curLoc, NAVI_ZOOM, tilt())), ANIMATION_MS);
        }
    }

    /**
     * 全览：停止跟随，整条路线入画
     */
    public void autoNaviPreview(Object route, long time, boolean animate) {
        // Tracking stops even when the route has no line, so exitNaviPreview or reset is needed to
        // resume it.
        trackingLocation = false;
        LineString lineString = NavigationLogic.getInstance().getRouteLineString(route);
        if (lineString == null) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (Point point : lineString.coordinates()) {
            latLngs.add(new LatLng(point.latitude(), point.longitude()));
        }
        try {
            LatLngBounds bounds = new LatLngBounds.Builder().includes(latLngs).build();
            // Fixed padding values are passed with the bounds; when animate is false the duration
            // is 0 ms, so the camera moves at once.
            aegisMap.easeCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50, 360, 50, 450), animate ? ANIMATION_MS : 0);
        } catch (InvalidLatLngBoundsException e) {
            e.printStackTrace();
        }
    }

    public void exitNaviPreview() {
        trackingLocation = true;
    }

    /**
     * @param carUp true 车头向上，false 正北向上
     */
    public void setNaviMapMode(boolean carUp) {
        this.carUp = carUp;
        // Keeps the current zoom and tilt so that only the bearing changes.
        if (trackingLocation && curLoc != null) {
            aegisMap.easeCamera(CameraUpdateFactory.newCameraPosition(
                    position(curLoc, aegisMap.getCameraPosition().zoom, aegisMap.getCameraPosition().tilt)), ANIMATION_MS);
        }
    }

    public void setNavi3DMode(boolean is3D) {
        navi3DMode = is3D;
        // Runs even when not tracking, keeping the target, zoom and bearing and changing only the
        // tilt.
        CameraPosition now = aegisMap.getCameraPosition();
        aegisMap.easeCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(now.target).zoom(now.zoom).tilt(tilt()).bearing(now.bearing).build()),
                ANIMATION_MS);
    }

    private double tilt() {
        return navi3DMode ? TILT_3D : 0;
    }

    /**
     * The bearing comes from the location in car-up mode, and is 0 for north-up otherwise.
     */
    private CameraPosition position(Location location, double zoom, double tilt) {
        return new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(zoom)
                .tilt(tilt)
                .bearing(carUp ? location.getBearing() : 0)
                .build();
    }
}
