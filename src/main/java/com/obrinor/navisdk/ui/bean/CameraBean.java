/*
 * Plain holder for one camera entry, passed as a list to OnAegisNaviSessionListener.updateCamera;
 * every field is public and mutable.
 */
package com.obrinor.navisdk.ui.bean;

import com.obrinor.commons.geojson.Point;

public class CameraBean {
    public boolean isUserCamera;
    public short angle;
    public short speedLimit;
    public int distance;
    public int reportDistance;
    public Point point;
    public int type;
    public int absDistance;
}
