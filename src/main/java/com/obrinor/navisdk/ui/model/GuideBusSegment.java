/*
 * Bus leg of a transit route. Station ids, names and points sit in three separate lists, apart
 * from the leg's own path points.
 */
package com.obrinor.navisdk.ui.model;

import com.obrinor.commons.geojson.Point;

import java.util.List;

public class GuideBusSegment extends GuideBusSegmentBase {
    public String name;
    public List<String> stationIds;
    public List<String> stationNames;
    public List<Point> stationPoints;
    public List<Point> points;
    public int duration;
}
