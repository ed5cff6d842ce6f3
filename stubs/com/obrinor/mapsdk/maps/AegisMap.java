// Stand-in for the map SDK's map: keeps style, camera and markers, loads a style on the main looper, turns touches into move, marker and map-click callbacks; draws nothing.
package com.obrinor.mapsdk.maps;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obrinor.android.gestures.MoveGestureDetector;
import com.obrinor.mapsdk.annotations.Marker;
import com.obrinor.mapsdk.annotations.MarkerOptions;
import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.camera.CameraUpdate;
import com.obrinor.mapsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AegisMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final MoveGestureDetector moveGestureDetector = new MoveGestureDetector();
    private final List<Style.OnStyleLoaded> styleCallbacks = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private Style style;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double maxZoom = 22;
    private float lastX, lastY;
    private boolean moving;

    AegisMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        setCameraPosition(cameraPosition);
    }

    /** The old style goes at once; the new one, empty, is loaded on the main looper, then the listeners hear of it. */
    public void setStyle(String url) {
        style = null;
        mapView.notifyWillStartLoadingMap();
        final Style loading = new Style();
        mapView.postIfAlive(new Runnable() {
            @Override
            public void run() {
                style = loading;
                mapView.notifyDidFinishLoadingStyle();
                List<Style.OnStyleLoaded> callbacks = new ArrayList<>(styleCallbacks);
                styleCallbacks.clear();
                for (Style.OnStyleLoaded callback : callbacks) {
                    callback.onStyleLoaded(loading);
                }
            }
        });
    }

    /** Null while no style has finished loading. */
    public Style getStyle() {
        return style;
    }

    public void getStyle(Style.OnStyleLoaded callback) {
        if (style != null) {
            callback.onStyleLoaded(style);
        } else {
            styleCallbacks.add(callback);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        cameraPosition = new CameraPosition(target, Math.max(0, Math.min(maxZoom, position.zoom)), position.tilt, position.bearing);
    }

    /** Moves at once; the stand-in has no animation. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        setCameraPosition(update.getCameraPosition(this));
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        setCameraPosition(update.getCameraPosition(this));
    }

    /** Hands back the options' own marker, so the same object comes back in clicks and getMarkers. */
    public Marker addMarker(MarkerOptions options) {
        markers.add(options.getMarker());
        return options.getMarker();
    }

    public List<Marker> addMarkers(List<MarkerOptions> optionsList) {
        List<Marker> added = new ArrayList<>();
        for (MarkerOptions options : optionsList) {
            added.add(addMarker(options));
        }
        return added;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    /** A drag past the touch slop pans the camera and calls the move listeners; a touch without one is a tap. */
    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                if (!moving && Math.hypot(dx, dy) > ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop()) {
                    moving = true;
                    for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
                        listener.onMoveBegin(moveGestureDetector);
                    }
                }
                if (moving) {
                    PointF center = new PointF(projection.getWidth() / 2f - dx, projection.getHeight() / 2f - dy);
                    cameraPosition = new CameraPosition(projection.fromScreenLocation(center), cameraPosition.zoom,
                            cameraPosition.tilt, cameraPosition.bearing);
                    lastX = event.getX();
                    lastY = event.getY();
                    for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
                        listener.onMove(moveGestureDetector);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
                        listener.onMoveEnd(moveGestureDetector);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onTap(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    /** The topmost marker within 24dp of the tap goes to the marker listener; unless it takes the tap, the map listeners get the point. */
    private void onTap(float x, float y) {
        float radius = 24 * mapView.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0 && markerClickListener != null; i--) {
            PointF point = projection.toScreenLocation(markers.get(i).getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= radius) {
                if (markerClickListener.onMarkerClick(markers.get(i))) {
                    return;
                }
                break;
            }
        }
        LatLng latLng = projection.fromScreenLocation(new PointF(x, y));
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }
}
