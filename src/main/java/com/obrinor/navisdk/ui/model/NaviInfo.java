/*
 * Mutable snapshot of guidance state, delivered through OnAegisNaviListener.onNaviInfoUpdate. It
 * covers the icon, speed limit, location, remaining route time and distance, road names, current
 * speed, remaining segment distance and an expand-view flag. Each accessor is a plain get or set
 * with no checks or unit conversion, so the values carry whatever units the producer uses.
 */
package com.obrinor.navisdk.ui.model;

import android.location.Location;

public class NaviInfo {
    // 图标索引
    private int m_IconId;
    // 限速
    private int m_LimitedSpeed;
    // 当前位置
    private Location currentLocation;
    // 路径剩余时间
    private int m_RouteRemainTime;
    // 路径剩余距离
    private int m_RouteRemainDis;
    // 下一路段名
    private String m_NextRoadName;
    // 当前路段名
    private String m_CurRoadName;
    // 当前车速
    private int currentSpeed;
    // 段剩余距离
    private int m_SegRemainDis;

    // 是否需要展开视图
    private boolean shouldDisplayExpandView;

    public int getIconId() {
        return m_IconId;
    }

    public void setIconId(int iconId) {
        m_IconId = iconId;
    }

    /**
     * Unlike the other accessors, this pair keeps the m_ prefix, so callers must use
     * getM_LimitedSpeed and setM_LimitedSpeed.
     */
    public int getM_LimitedSpeed() {
        return m_LimitedSpeed;
    }

    public void setM_LimitedSpeed(int m_LimitedSpeed) {
        this.m_LimitedSpeed = m_LimitedSpeed;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Stores the Location reference as given, so later changes made to that object show through
     * this field.
     */
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * The PathRetain accessors read and write the remaining route time field; the setter stores
     * its totalTime argument unchanged.
     */
    public int getPathRetainTime() {
        return m_RouteRemainTime;
    }

    public void setPathRetainTime(int totalTime) {
        m_RouteRemainTime = totalTime;
    }

    public int getPathRetainDistance() {
        return m_RouteRemainDis;
    }

    /**
     * Stores totalLen unchanged as the remaining route distance.
     */
    public void setPathRetainDistance(int totalLen) {
        m_RouteRemainDis = totalLen;
    }

    public String getNextRoadName() {
        return m_NextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        m_NextRoadName = nextRoadName;
    }

    public String getCurrentRoadName() {
        return m_CurRoadName;
    }

    public void setCurrentRoadName(String currentRoadName) {
        m_CurRoadName = currentRoadName;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(int currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public int getSegRemainDistance() {
        return m_SegRemainDis;
    }

    public void setSegRemainDistance(int segmentRemainDis) {
        m_SegRemainDis = segmentRemainDis;
    }

    public boolean isShouldDisplayExpandView() {
        return shouldDisplayExpandView;
    }

    public void setShouldDisplayExpandView(boolean shouldDisplayExpandView) {
        this.shouldDisplayExpandView = shouldDisplayExpandView;
    }
}
