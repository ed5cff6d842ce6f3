/*
 * Holds one snapshot of lane guidance: an array of Lane objects built from three parallel arrays,
 * plus the extra-lane counts on each side, the traffic direction, the distance to the junction and
 * whether the vehicle is at the maneuver. Type and direction codes are listed in the nested
 * constant classes.
 */
package com.lantario.navicore.navi;

/**
 * 车道信息
 *
 */
public class NaviLaneCollection {
    public Lane[] lanes;

    /**
     * 额外车道数量
     */
    public int leftAdditionLaneNumber;
    public int rightAdditionLaneNumber;

	/**
	 * 车道的方向属性
	 */
    public int trafficDirection;

	public int distanceToJunction;
	public boolean isAtManeuver;

    /**
     * laneDirect and laneShoudEnter must be at least as long as laneTypes or indexing throws;
     * extra entries are ignored, and an empty laneTypes gives an empty lanes array.
     */
    protected NaviLaneCollection(int[] laneTypes, int[] laneDirect, boolean[] laneShoudEnter,
                                 int leftAdditionLaneNumber, int rightAdditionLaneNumber,
								 int trafficDirection, int distanceToJunction, boolean isAtManeuver) {
        lanes = new Lane[laneTypes.length];
        for (int i = 0; i < laneTypes.length; i++) {
            lanes[i] = new Lane(laneTypes[i], laneDirect[i], laneShoudEnter[i]);
        }

        this.leftAdditionLaneNumber = leftAdditionLaneNumber;
        this.rightAdditionLaneNumber = rightAdditionLaneNumber;
        this.trafficDirection = trafficDirection;
		this.distanceToJunction = distanceToJunction;
		this.isAtManeuver = isAtManeuver;
    }

    /**
     * 车道类型
     */
    public class LaneType {
        public static final int normal = 0;
        public static final int leftAdditional = 1;
        public static final int rightAdditional = 2;
    }

    /**
     * 车道方向
     */
    public class Direction {
        public static final int none = 0;
        /**
         * Each direction is its own bit, so one lane can carry several: straight | left is 1 | 8 =
         * 9.
         */
        public static final int straight = 1 << 0;
        public static final int right = 1 << 1;
        public static final int uTurn = 1 << 2;
        public static final int left = 1 << 3;
    }

    /**
     * 车道对象
     */
    public class Lane {
        public int type;
        public int direction;
        public boolean shouldEnter;

        protected Lane(int type, int direction, boolean shouldEnter) {
            this.type = type;
            this.direction = direction;
            this.shouldEnter = shouldEnter;
        }
    }
}
