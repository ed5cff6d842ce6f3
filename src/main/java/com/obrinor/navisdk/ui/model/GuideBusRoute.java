/*
 * One transit route option. It holds totals for cost, walking, distance and duration, and a list
 * of legs typed as GuideBusSegmentBase that readers tell apart by the type field.
 */
package com.obrinor.navisdk.ui.model;

import java.util.List;

public class GuideBusRoute {
    public int transferCost;
    public String transferBrief;
    public String transferDetail;
    public int walking_distance;
    public boolean isNight;
    public List<GuideBusSegmentBase> segments;
    public int distance;
    public int duration;
}
