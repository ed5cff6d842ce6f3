/*
 * Holds one transit line read back from the native query layer: text fields for schedule, fare and
 * operator, stations as parallel id, name and position arrays, and the line's shape as a list of
 * points. The private constructor has no Java caller here, so BusLine objects reach callers
 * through BusQuery's result getters, either directly or inside a BusStation's lines. The
 * constructor turns flat int coordinate arrays into Point arrays, and all fields except id stay
 * public and mutable afterwards.
 */
package com.lantario.navicore.bus;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 公交线对象定义
 */
public final class BusLine
{
    /**
     * Named values for the type field; the constructor stores whatever int it is given without
     * checking it against these.
     */
    public class Type
    {
        /** 未知类型. */
        public static final int none = 0;
        /** 地铁. */
        public static final int subway = 1;
        /** 公交. */
        public static final int bus = 2;
        /** 步行. */
        public static final int walk = 3;
    }

    /** 公交线ID. */
    @SuppressWarnings("unused")
    private String id;
    /** 公交线名称. */
    public String name;
    /** 对向公交线id. */
    public String oppositeLineId;
    /** 公交线类型. */
    public int type;
    /** 起始站点. */
    public String startStation;
    /** 终点站点. */
    public String endStation;
    /** 公交线长度. */
    public String length;
    /** 支持卡. */
    public String card;
    /** 运行规则. */
    public String rule;
    /** 票价. */
    public String price;
    /** 运营时间-早. */
    public String origTimeSpan;
    /** 运营时间-晚. */
    public String destTimeSpan;
    /** 公司. */
    public String company;
    /** 运营间隔. */
    public String interval;
    /** 运营时间间隔. */
    public String rushTimeInterval;
    /** 是否有月票. */
    public String monthTicket;
    /** 是否有空调. */
    public String airCoditioner;
    /** 公交站点id列表. */
    public String[] stationIds;
    /** 公交站点名称列表. */
    public String[] stationNames;
    /** 公交站点坐标. 从0开始计数. */
    public Point[] stationPositions;
    /** 公交线路形状点坐标列表. */
    public Point[] points;

    /**
     * Only read access is offered because id is private and set solely in the constructor;
     * BusQuery.queryBusLineDetail sends this value to the native query.
     */
    public String getId()
    {
        return id;
    }

    /** 公交线构造函数. 坐标数组按 x, y 交替排列. */
    @SuppressWarnings("unused")
    private BusLine(String id, String name,
                    int type, String oppositeLineId, String startStation, String endStation,
                    String length, String card, String rule, String price,
                    String origTimeSpan, String destTimeSpan,
                    String company, String interval, String rushTimeInterval,
                    String monthTicket, String airCoditioner,
                    String[] stationIds, String[] stationNames,
                    int[] stationPositions, int[] points)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.oppositeLineId = oppositeLineId;
        this.startStation = startStation;
        this.endStation = endStation;
        this.length = length;
        this.card = card;
        this.rule = rule;
        this.price = price;
        this.origTimeSpan = origTimeSpan;
        this.destTimeSpan = destTimeSpan;
        this.company = company;
        this.interval = interval;
        this.rushTimeInterval = rushTimeInterval;
        this.monthTicket = monthTicket;
        this.airCoditioner = airCoditioner;
        this.stationIds = stationIds;
        this.stationNames = stationNames;

        // Coordinates arrive as x, y pairs, so the Point count is half the int count: {10, 20, 30,
        // 40} gives 2 Points, (10, 20) and (30, 40). The input length is expected to be even,
        // since each step also reads i + 1.
        this.stationPositions = new Point[stationPositions.length >> 1];
        for (int i = 0; i < stationPositions.length; i += 2)
        {
            this.stationPositions[i >> 1] = new Point(stationPositions[i], stationPositions[i + 1]);
        }

        // Shape points are unpacked the same way; i >> 1 maps int indexes 0, 2, 4 to Point indexes
        // 0, 1, 2.
        this.points = new Point[points.length >> 1];
        for (int i = 0; i < points.length; i += 2)
        {
            this.points[i >> 1] = new Point(points[i], points[i + 1]);
        }
    }
    
    @Override
	public String toString() {
		// Prints the scalar fields and the id and name arrays; the two coordinate arrays are left
		// out.
		return "BusLine [id=" + id + ", name=" + name + ", type=" + type
				+ ", oppositeLineId=" + oppositeLineId + ", startStation="
				+ startStation + ", endStation=" + endStation + ", length="
				+ length + ", card=" + card + ", rule=" + rule + ", price="
				+ price + ", origTimeSpan=" + origTimeSpan + ", destTimeSpan="
				+ destTimeSpan + ", company=" + company + ", interval="
				+ interval + ", rushTimeInterval=" + rushTimeInterval
				+ ", monthTicket=" + monthTicket + ", airCoditioner="
				+ airCoditioner + ", stationIds=" + Arrays.toString(stationIds)
				+ ", stationNames=" + Arrays.toString(stationNames) + "]";
	}
}
