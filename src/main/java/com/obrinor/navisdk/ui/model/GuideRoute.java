/*
 * One route option holding totals, a list of GuideRouteDetailItem steps, the route's LineString
 * geometry and an int index. It implements Serializable, as its step items and GuideRouteResponse
 * do.
 */
package com.obrinor.navisdk.ui.model;

import com.obrinor.commons.geojson.LineString;

import java.io.Serializable;
import java.util.List;

public class GuideRoute implements Serializable {
    public int taxiCost;
    public double distance;
    public double duration;
    public List<GuideRouteDetailItem> steps;
    public LineString geometry;
    public int lights;
    public int tolls;
    public int index;
}
