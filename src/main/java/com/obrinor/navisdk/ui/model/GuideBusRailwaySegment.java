/*
 * Rail leg of a transit route, stored in GuideBusRoute.segments as a GuideBusSegmentBase. Station
 * ids and station names are kept in two separate lists.
 */
package com.obrinor.navisdk.ui.model;

import com.obrinor.commons.geojson.Point;

import java.util.List;

public class GuideBusRailwaySegment extends GuideBusSegmentBase {
    public String name;
    public String trip;
    public List<String> stationIds;
    public List<String> stationNames;
    public int distance;
    public int duration;
    public List<Point> points;
}
