/*
 * Walking leg of a transit route, with distance, duration, path points and a text description.
 */
package com.obrinor.navisdk.ui.model;

import com.obrinor.commons.geojson.Point;

import java.util.List;

public class GuideBusWalkSegment extends GuideBusSegmentBase {
    public int distance;
    public int duration;
    public List<Point> points;
    public String desc;
}
