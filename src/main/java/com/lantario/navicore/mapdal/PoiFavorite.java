/*
 * Mutable route-stop record with public fields; only pos and displayPos are set by the
 * constructor, and the rest stay 0 or null until assigned.
 */
package com.lantario.navicore.mapdal;

import android.graphics.Point;

/**
 * 路线规划中的一个目的地（起点、途经点或终点），坐标为 GCJ-02 度 × 100000
 */
public class PoiFavorite {
    public int type;
    public Point pos;
    //显示位置，默认与 pos 相同
    public Point displayPos;
    public long poiId;
    public int childPoiNum;
    public String name;
    public String address;
    public String phoneNumber;
    public String regionName;
    public String typeName;

    public PoiFavorite(Point pos) {
        // Both points are copies, so later changes to the caller's Point or to displayPos leave
        // pos unchanged.
        this.pos = new Point(pos);
        this.displayPos = new Point(pos);
    }

    @Override
    public String toString() {
        return "PoiFavorite [type=" + type + ", pos=" + pos + ", displayPos=" + displayPos
                + ", poiId=" + poiId + ", childPoiNum=" + childPoiNum + ", name=" + name
                + ", address=" + address + ", phoneNumber=" + phoneNumber
                + ", regionName=" + regionName + ", typeName=" + typeName + "]";
    }
}
