/*
 * Bundles one car position, built as an NdsPoint from integer x and y, with the car heading, map
 * heading and map scale; all fields are public and mutable.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.NdsPoint;

public class SmoothNaviData {
    public NdsPoint carPos;
    
    public float carHeading;
    
    public float mapHeading;
    
    public float mapScale;

    public SmoothNaviData(int x, int y, float heading, float mapHeading, float mapScale) {
        this.carPos = new NdsPoint(x, y);
        this.carHeading = heading;
        this.mapHeading = mapHeading;
        this.mapScale = mapScale;
    }
    
    public String toString() {
        return "SmoothNaviData [carPos=" + carPos + ", carHeading=" 
                + carHeading + ", mapHeading=" + mapHeading + ", mapScale=" + mapScale +"]";
    }
}
