/*
 * Holds data about one segment: its id, an intersection position and direction, deviation,
 * priority, length, width level, name and the number of its shape points. The shape points
 * themselves are fetched from native code on demand. Only the private constructor creates
 * instances.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;

public class SegmentGrabInfo {
    public long dSegmentId;

    public Point intersectionPos;

    public short intersectionDir;

    public int deviation;

    public int priority;

    public int length;

    public int widthLevel;

    public String name;

    private int mPointsNum;

    protected boolean valid = false;

    private SegmentGrabInfo(boolean valid, long id, int interX, int interY, short interDir, int deviation, 
                        int pri, int length, int level, String name, int shpnum) {
        // When valid is false, every other field keeps its default: 0, or null for intersectionPos
        // and name.
        this.valid = valid;
        if (valid) {
            this.dSegmentId = id;
            this.intersectionPos = new Point(interX, interY);
            this.intersectionDir = interDir;
            this.deviation = deviation;
            this.priority = pri;
            this.length = length;
            this.widthLevel = level;
            this.name = name;
            this.mPointsNum = shpnum;
        }
    }

    public int getShapePointsNum() {
        return mPointsNum;
    }

    /**
     * Asks native code on each call, passing the stored id and count; an invalid instance passes 0
     * for both.
     */
    public Point[] getShapePoints() {
        return nativeGetShapePoints(dSegmentId, mPointsNum);
    }

    public String toString() {
        return  "SegmentGrabInfo [dSegmentId="      + dSegmentId
                + ", intersectionPos="              + intersectionPos
                + ", intersectionDir="              + intersectionDir
                + ", deviation="                    + deviation
                + ", priority="                     + priority
                + ", length="                       + length
                + ", widthLevel="                   + widthLevel
                + ", name="                         + name
                + ", pointsNum="                    + mPointsNum
                + ", valid="                        + valid
                + "]";
    }

    private static native Point[] nativeGetShapePoints(long segment, int shapePointsNum);
}
