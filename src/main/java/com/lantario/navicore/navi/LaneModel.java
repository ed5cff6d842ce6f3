/*
 * Holds the lane count, a drive-arrow code and per-lane LaneUsage entries, and is passed to
 * LanePainter handlers. toString prints the array with Arrays.toString, which writes null for a
 * missing array.
 */
package com.lantario.navicore.navi;

import java.util.Arrays;

public class LaneModel {
    public int laneNumber;
    public int driveArrow;
    public LaneUsage[] lanes;

    public LaneModel(int laneNumber, int driveArrow, LaneUsage[] lanes) {
        this.laneNumber = laneNumber;
        this.driveArrow = driveArrow;
        this.lanes = lanes;
    }
    @Override
    public String toString() {
        return "LaneModel [laneNumber=" + laneNumber + ", driveArrow="
                + driveArrow + ", lanes=" + Arrays.toString(lanes) + "]";
    }

}
