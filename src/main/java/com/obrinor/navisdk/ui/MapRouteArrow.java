/*
 * Draws the next-manoeuvre arrow as a white, round-capped line on its own GeoJSON source and line
 * layer. Both are created on first use and then reused: later calls only replace the source
 * geometry. hideArrow switches the layer's visibility off, and the next addUpcomingManeuverArrow
 * switches it on again.
 */
package com.obrinor.navisdk.ui;

import android.graphics.Color;

import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.Style;
import com.obrinor.mapsdk.style.layers.Layer;
import com.obrinor.mapsdk.style.layers.LineLayer;
import com.obrinor.mapsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineCap;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineColor;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineJoin;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineWidth;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.visibility;

/**
 * Arrow of the next manoeuvre: a line through the points around the turn, above the route and
 * below the car. A new arrow replaces the last one.
 */
public class MapRouteArrow {
    /**
     * Fixed ids let getSource and getLayer find the existing source and layer on later calls; they
     * must stay unique within the style.
     */
    private static final String ARROW_SOURCE_NAME = "Navi-maneuver-arrow-source";
    private static final String ARROW_LAYER_NAME = "Navi-maneuver-arrow-layer";

    private final AegisMap aegisMap;

    /**
     * Package-private; AegisNaviExpand.initMapRouteArrow is where an arrow is built.
     */
    MapRouteArrow(AegisMap aegisMap) {
        this.aegisMap = aegisMap;
    }

    public void addUpcomingManeuverArrow(List<Point> points) {
        Style style = aegisMap.getStyle();
        // With no loaded style or fewer than two points nothing is drawn, and an arrow already
        // shown keeps its previous geometry.
        if (style == null || points == null || points.size() < 2) {
            return;
        }
        // The engine reuses its list, so the points are copied.
        LineString lineString = LineString.fromLngLats(new ArrayList<>(points));
        GeoJsonSource source = (GeoJsonSource) style.getSource(ARROW_SOURCE_NAME);
        // First call for this style: the source is created already holding the line.
        if (source == null) {
            style.addSource(new GeoJsonSource(ARROW_SOURCE_NAME, lineString));
        } else {
            source.setGeoJson(lineString);
        }
        Layer layer = style.getLayer(ARROW_LAYER_NAME);
        if (layer == null) {
            // 10-pixel white line with round caps and joins.
            layer = new LineLayer(ARROW_LAYER_NAME, ARROW_SOURCE_NAME)
                    .withProperties(lineCap("round"), lineJoin("round"), lineWidth(10f), lineColor(Color.WHITE));
            style.addLayerBelow(layer, NaviMapView.NAVIGATION_LAYER);
        }
        // Set on every call, because hideArrow may have turned the layer off.
        layer.setProperties(visibility("visible"));
    }

    public void hideArrow() {
        Style style = aegisMap.getStyle();
        // Without a style or with no layer created yet there is nothing to hide.
        if (style != null && style.getLayer(ARROW_LAYER_NAME) != null) {
            style.getLayer(ARROW_LAYER_NAME).setProperties(visibility("none"));
        }
    }
}
