/*
 * Holds one transfer plan read back from BusQuery: text summaries, fare and taxi cost, a night
 * flag, total time and distance, and the ordered segments. The private constructor has no Java
 * caller here, so instances come from the native result getters.
 */
package com.lantario.navicore.bus;

import java.util.Arrays;

/**
 * 公交导航结果对象信息. 代表一个公交导航方案.
 */
public final class BusRoute
{
    /** 乘坐方案描述. */
    public String transferBrief;
    /** 换乘详细信息. */
    public String transferDetail;
    /** 换乘方案费用. */
    public float transferCost;
    /** 打车费用. */
    public float taxiCost;
    /** 是否有夜班车. */
    public boolean isNight;
    /** 乘坐总时间. */
    public int travelTime;
    /** 总换乘距离. */
    public int distance;
    /** 乘坐详细换乘段. */
    public BusSegmentBase[] segments;

    /** 公交导航结果对象构造函数. */
    @SuppressWarnings("unused")
    private BusRoute(String transferBrief, String transferDetail, float transferCost,
                     float taxiCost, boolean isNight, int travelTime, int distance,
                     BusSegmentBase[] segments)
    {
        this.transferBrief = transferBrief;
        this.transferDetail = transferDetail;
        this.transferCost = transferCost;
        this.taxiCost = taxiCost;
        this.isNight = isNight;
        this.travelTime = travelTime;
        this.distance = distance;
        // The array is stored as given; its elements are typed as BusSegmentBase, so each may be a
        // BusSegment carrying line details, and Arrays.toString below prints each one through its
        // own toString.
        this.segments = segments;
    }
    
    @Override
   	public String toString() {
   		return "BusRoute [transferBrief=" + transferBrief + ", transferDetail="
   				+ transferDetail + ", transferCost=" + transferCost
   				+ ", taxiCost=" + taxiCost + ", isNight=" + isNight
   				+ ", travelTime=" + travelTime + ", distance=" + distance
   				+ ", segments=" + Arrays.toString(segments) + "]";
   	}
}
