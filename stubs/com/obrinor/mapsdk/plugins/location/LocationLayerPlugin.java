// Stand-in for the map SDK's location layer plugin: keeps the last location as a point source under the layer "aegis-location-navigation-layer".
package com.obrinor.mapsdk.plugins.location;

import android.location.Location;

import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.maps.Style;
import com.obrinor.mapsdk.style.layers.PropertyFactory;
import com.obrinor.mapsdk.style.layers.SymbolLayer;
import com.obrinor.mapsdk.style.sources.GeoJsonSource;

public class LocationLayerPlugin implements MapView.OnDidFinishLoadingStyleListener {
    private static final String SOURCE_ID = "aegis-location-source";
    private static final String LAYER_ID = "aegis-location-navigation-layer";

    private final AegisMap aegisMap;
    private int renderMode;
    private boolean visible;
    private Location location;

    public LocationLayerPlugin(MapView mapView, AegisMap aegisMap) {
        this.aegisMap = aegisMap;
        mapView.addOnDidFinishLoadingStyleListener(this);
    }

    public void setLocationLayerMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setLocationLayerVisibility(boolean visible) {
        this.visible = visible;
        update();
    }

    /** A null location keeps the last one. */
    public void forceLocationUpdate(Location location) {
        if (location != null) {
            this.location = location;
        }
        update();
    }

    // The stand-in has no sensors or animators to start or stop.
    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onDidFinishLoadingStyle() {
        update();
    }

    private void update() {
        Style style = aegisMap.getStyle();
        if (style == null || location == null) {
            return;
        }
        Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        GeoJsonSource source = (GeoJsonSource) style.getSource(SOURCE_ID);
        if (source == null) {
            style.addSource(new GeoJsonSource(SOURCE_ID, point));
            style.addLayer(new SymbolLayer(LAYER_ID, SOURCE_ID));
        } else {
            source.setGeoJson(point);
        }
        style.getLayer(LAYER_ID).setProperties(PropertyFactory.visibility(visible ? "visible" : "none"));
    }
}
