/*
 * Holds one entry of a route description: a junction name and subtitle, the distance to the next
 * junction, a turn icon code, a map position, a child flag and a range of segment indices. Every
 * field is public and mutable, and the only constructor is private. The nested TurnIconID class
 * gathers the int codes meant for iconId, including a separate left-hand block for turn-around and
 * rotary icons.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;

public class RouteDescriptionItem {
    /* 路口名称 */
    public String name;

    public String title;

    /* 路口名称相关信息 */
    public String subtitle;
    /* 路口到下个路口的距离 */
    public int distance;
    /* 续航路口的转向图标 */
    public int iconId;
    /* 路口坐标经纬度 */
    public Point position;

    /**
     * Filled from the constructor's collapsed argument, so a true collapsed value marks the item
     * as a child entry.
     */
    public boolean isChild;
    /**
     * Start and end segment indices are stored exactly as passed; the class never checks that
     * start is not greater than end.
     */
    public int startSegIndex;
    public int endSegIndex;

    /**
     * Stores its arguments without validation or null checks, so a null name leaves both name and
     * title null.
     */
    private RouteDescriptionItem(String name, String title,
                                int distance, int iconId,
                                int maplibPosX, int maplibPosY,
                                boolean collapsed, int startSegIndex, int endSegIndex) {
        this.name = name;
        // title mirrors name; the second argument becomes the subtitle
        this.title = name;
        this.subtitle = title;
        this.distance = distance;
        this.iconId = iconId;
        // A new Point is built from the two coordinates, so position is never shared with whoever
        // supplied the values.
        this.position = new Point(maplibPosX, maplibPosY);
        this.isChild = collapsed;
        this.startSegIndex = startSegIndex;
        this.endSegIndex = endSegIndex;
    }

    @Override
    public String toString() {
        // Lists every field, with position printed through Point's own toString.
        return "RouteDescriptionItem [name=" + name + ", title=" + title
                + ", subtitle=" + subtitle + ", distance=" + distance
                + ", iconId=" + iconId + ", position=" + position
                + ", isChild=" + isChild + ", startSegIndex=" + startSegIndex
                + ", endSegIndex=" + endSegIndex + "]";
    }

    /**
     * A non-static inner class, but its members are compile-time constants, so
     * RouteDescriptionItem.TurnIconID.X can be read without any instance. The codes skip 41 and
     * 42.
     */
    public class TurnIconID {
        public static final int None = 0;
        public static final int Arrival = 1;
        public static final int TurnAround = 2;
        public static final int EnterMainRoute = 3;
        public static final int EnterRotary = 4;
        public static final int GoStraight = 5;
        public static final int LeaveMainRoute = 6;
        public static final int LeaveRotary = 7;
        public static final int TurnLeft = 8;
        public static final int TurnRight = 9;
        public static final int TurnSlightlyLeft = 10;
        public static final int TurnSlightlyRight = 11;
        /**
         * Rotary1 through Rotary9 run consecutively from 12 to 20, so RotaryN equals 11 + N.
         */
        public static final int Rotary1 = 12;
        public static final int Rotary2 = 13;
        public static final int Rotary3 = 14;
        public static final int Rotary4 = 15;
        public static final int Rotary5 = 16;
        public static final int Rotary6 = 17;
        public static final int Rotary7 = 18;
        public static final int Rotary8 = 19;
        public static final int Rotary9 = 20;
        public static final int KeepLeft = 21;
        public static final int KeepRight = 22;
        public static final int TurnHardLeft = 23;
        public static final int TurnHardRight = 24;
        public static final int TurnLeftKeepLeft = 25;
        public static final int TurnLeftKeepRight = 26;
        public static final int TurnRightKeepLeft = 27;
        public static final int TurnRightKeepRight = 28;
        public static final int EnterTunnel = 29;
        public static final int TakeFerry = 30;
        public static final int Start = 31;
        public static final int WayPoints1 = 32;
        public static final int WayPoints2 = 33;
        public static final int WayPoints3 = 34;
        public static final int IC = 35;
        public static final int DR = 36;
        public static final int Overpass = 37;
        public static final int WindOverpass = 38;
        public static final int StraightKeepLeft = 39;
        public static final int StraightKeepRight = 40;
        public static final int Stair = 43;
        public static final int Underpass = 44;
        public static final int Footbridge = 45;
        public static final int Square = 46;
        public static final int Bridge = 47;
        public static final int Park = 48;
        public static final int ThreeWayForkLeft = 49;
        public static final int ThreeWayForkMiddle = 50;
        public static final int ThreeWayForkRight = 51;
        /**
         * WayPoints1 to WayPoints3 are 32 to 34 but WayPoints4 is 52, so a waypoint icon cannot be
         * computed by adding an offset beyond the third.
         */
        public static final int WayPoints4 = 52;

        //左舵
        public static final int EnterRotaryOnLeftHand = 1004;
        /**
         * Each left-hand code is its right-hand counterpart plus 1000, for example TurnAround 2
         * becomes 1002, EnterRotary 4 becomes 1004, and Rotary9 20 becomes 1020.
         */
        public static final int TurnAroundOnLeftHand = 1002;
        public static final int LeaveRotaryOnLeftHand = 1007;

        public static final int Rotary1OnLeftHand = 1012;
        public static final int Rotary2OnLeftHand = 1013;
        public static final int Rotary3OnLeftHand = 1014;
        public static final int Rotary4OnLeftHand = 1015;
        public static final int Rotary5OnLeftHand = 1016;
        public static final int Rotary6OnLeftHand = 1017;
        public static final int Rotary7OnLeftHand = 1018;
        public static final int Rotary8OnLeftHand = 1019;
        public static final int Rotary9OnLeftHand = 1020;
    }
}
