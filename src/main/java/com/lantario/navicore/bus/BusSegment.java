/*
 * One segment of a BusRoute with its line name, duration, stations as parallel id and name arrays,
 * and its path as Points. It inherits type from BusSegmentBase, so it can sit in BusRoute.segments
 * next to base segments.
 */
package com.lantario.navicore.bus;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 公交段. 有换乘信息、步行路线信息和每段公交行驶路线等信息.
 */
public final class BusSegment extends BusSegmentBase
{
    /** 线路名称. */
    public String lineName;
    /** 本段用时. */
    public int duration;
    /** 公交路线站点id列表. */
    public String[] stationIds;
    /** 公交线站点名称列表. */
    public String[] stationNames;
    /** 公交线路形状点坐标列表. */
    public Point[] points;

    /** 公交段构造函数. 坐标数组按 x, y 交替排列. */
    @SuppressWarnings("unused")
    private BusSegment(int mode, String roadName, int body, String[] stationIds,
                         String[] stationNames, int[] posList)
    {
        type = mode;
        lineName = roadName;
        duration = body;
        this.stationIds = stationIds;
        this.stationNames = stationNames;

        // posList holds x, y pairs: {0, 0, 5, 7} gives 2 Points, (0, 0) and (5, 7); an even length
        // is expected, since each step also reads i + 1.
        points = new Point[posList.length >> 1];
        for (int i = 0; i < posList.length; i += 2)
        {
            points[i >> 1] = new Point(posList[i], posList[i + 1]);
        }
    }
    
    @Override
	public String toString() {
		return "BusSegment [type=" + type + ", lineName=" + lineName
				+ ", duration=" + duration + ", stationIds="
				+ Arrays.toString(stationIds) + ", stationNames="
				+ Arrays.toString(stationNames) + "]";
	}
}
