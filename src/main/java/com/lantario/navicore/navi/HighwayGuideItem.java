/*
 * Holds one expressway guidance entry, filled by the constructor and printed by toString: a type
 * code matching HighwayGuide.Type, two distances and a name.
 */
package com.lantario.navicore.navi;

public class HighwayGuideItem {
    public int type; // 0:invalid, 1:IC, 2:JC, 3:SA, 4:PA, 5:TG
    public int absDistance;
    public int distance;
    public String name;

    public HighwayGuideItem(int type, int absDistance, int distance, String name) {
        this.type = type;
        this.absDistance = absDistance;
        this.distance = distance;
        this.name = name;
    }

    @Override
    public String toString() {
        return "HighwayGuideItem [type=" + type + ", absDistance=" + absDistance + ", distance=" + distance + ", name=" + name + "]";
    }

}
