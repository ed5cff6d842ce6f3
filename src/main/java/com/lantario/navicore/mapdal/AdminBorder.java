/*
 * Region border record: id, edge count, per-edge point counts and all border points, decoded from
 * an interleaved x,y buffer.
 */
package com.lantario.navicore.mapdal;

import android.graphics.Point;

import java.util.Arrays;

public final class AdminBorder {

    /**
     * 行政区域的编号
     */
    public int id;

    /**
     * 边数目
     */
    public int edgeNum;

    /**
     * 边数大小为edgeNum，每个元素代表该边的点数
     */
    public int[] edgePointNum;

    /**
     * 该行政区域包含的边界点
     */
    public Point[] points;

    private AdminBorder(int id, int edgeNum, int[] edgePointNum, int[] pointsBuffer) {
        super();

        this.id = id;
        this.edgeNum = edgeNum;
        this.edgePointNum = edgePointNum;

        // The points of all edges sit in one array, which the field docs say edgePointNum splits
        // edge by edge; the buffer must have even length, so 6 ints give 3 points.
        int totalPts = pointsBuffer.length >> 1;

        this.points = new Point[totalPts];

        for (int i = 0; i < pointsBuffer.length; i += 2) {
            points[i >> 1] = new Point(pointsBuffer[i], pointsBuffer[i + 1]);
        }
    }

    @Override
    public String toString() {
        return "AdminBorder [id=" + id + ", edgeNum=" + edgeNum
                + ", edgePointNum=" + Arrays.toString(edgePointNum) + "]";
    }
}
