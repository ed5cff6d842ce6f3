/*
 * Describes a route request for BusQuery.queryBusRoutes and queryBusRoutesWalkOnly, which read
 * startPoint, endPoint, shift and userOption. shift takes LineShift values and userOption takes
 * Option values.
 */
package com.lantario.navicore.bus;

import android.graphics.Point;

/**
 * 公交换乘输入对象. 描述起止点位置和选项.
 */
public final class BusRoutePlan
{
    /** 线路班次, 见LineShift. */
    public int shift;
    /** 起点坐标. */
    public Point startPoint;
    /** 终点坐标. */
    public Point endPoint;
    /** 查询选项: 0 - 少步行 1-少换乘 2-最快 3 -少地铁. */
    public int userOption;

    /**
     * Leaves both points null, so set startPoint and endPoint before passing the plan to a route
     * query, which reads their x and y.
     */
    public BusRoutePlan()
    {
    }
    
    /**
     * Stores the given Point objects themselves, not copies, so changing those Points later also
     * changes this plan.
     */
    public BusRoutePlan(Point start, Point end, int shiftTime, int option)
    {
    	startPoint = start;
    	endPoint = end;
    	shift = shiftTime;
    	userOption = option;
    }

    /** 公交换乘输入对象构造函数. */
    @SuppressWarnings("unused")
    private BusRoutePlan(int start_x, int start_y, int end_x, int end_y, int shiftTime, int option)
    {
        startPoint = new Point(start_x, start_y);
        endPoint = new Point(end_x, end_y);
        shift = shiftTime;
        userOption = option;
    }

    /**
     * Values for userOption; the field stores any int without checking it against these.
     */
    public class Option
    {
        /**
         * 少步行
         */
        public static final int lessWalking = 0;

        /**
         * 少换乘
         */
        public static final int lessTransfer = 1;

        /**
         * 最快
         */
        public static final int fastest = 2;

        /**
         * 避免地铁
         */
        public static final int avoidSubway = 3;
    }

    public class LineShift
    {
        /**
         * 白天路线
         */
        public static final int day = 0;

        /**
         * 夜间路线
         */
        public static final int night = 1;

        /**
         * 白天及晚上路线混合
         */
        public static final int mix = 2;
    }
    
    @Override
	public String toString() {
		return "BusRoutePlan [startPoint=" + startPoint + ", endPoint="
				+ endPoint + ", shift=" + shift + ", userOption=" + userOption
				+ "]";
	}
}
