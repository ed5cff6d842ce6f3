/*
 * Holds one walking leg of a bus route: its type, distance in meters, text description, turn
 * direction and the polyline of points built from a flat coordinate buffer.
 */
package com.lantario.navicore.bus;

import android.graphics.Point;

public final class BusWalkSegment extends BusSegmentBase {

	/**
	 * 该步行段的距离（单位是米）
	 */
	public float distance;

	/**
	 * 具体的步行描述，比如"行走15米"等，如果不是步行段此字段值为空
	 */
	public String desc;

	/**
	 * 表示从前一个非步行段到当前段的方向，可能值有： "前进","右转","左转","左后方","右后方","左前方","右前方"
	 */
	public String direction;

	/**
	 * 步行线路
	 */
	public Point[] points;

	/**
	 * pointsBuffer interleaves x and y, so it must have even length; for example {10,20,30,40}
	 * yields two points, (10,20) and (30,40).
	 */
	private BusWalkSegment(int type, float distance, String desc, String direction, int[] pointsBuffer) {
		super();
		this.type = type;
		this.distance = distance;
		this.desc = desc;
		this.direction = direction;

		int totalPts = pointsBuffer.length >> 1;
		this.points = new Point[totalPts];

		for (int i = 0; i < pointsBuffer.length; i += 2) {
			points[i >> 1] = new Point(pointsBuffer[i], pointsBuffer[i + 1]);
		}
	}

	@Override
	public String toString() {
		return "BusWalkSegment [type" + type + ", distance=" + distance +
				", desc=" + desc + ", direction=" + direction + "]";
	}

}
