/*
 * Integer codes for segment priority. The values are not in declaration order (localMinor is 6),
 * and maxnum is one more than the largest code, 11.
 */
package com.lantario.navicore.navi;

public class SegmentPriority {
    public final static int highway = 0;
    public final static int expWay = 1;
    public final static int arterial = 2;
    public final static int localMajor = 3;
    public final static int local = 4;
    public final static int localPath = 5;
    public final static int poiConnector = 7;
    public final static int other = 8;
    public final static int bicycleLane = 9;
    public final static int sailingRoute = 10;
    public final static int pedestrian = 11;
    public final static int localMinor = 6;
    public final static int maxnum = 12;
}
