/*
 * Integer codes for camera and road-warning kinds, grouped into value ranges. Enforcement kinds
 * run 0 to 14, facility kinds 51 to 53 and traffic-sign warnings 100 to 147, followed by two
 * bounds. As plain ints they go straight into arrays such as the types passed to
 * CameraSystem.setFilter and into CameraData.type.
 */
package com.lantario.navicore.navi;

public class CameraType {
    /**
     * 0 marks the absence of a camera, so real kinds start at 1.
     */
    public static final int none = 0; //!< 没有摄像头
    public static final int speed = 1; //!< 测速
    public static final int light = 2; //!< 红绿灯拍照
    public static final int roadCondition = 3; //!< 路况播报
    public static final int radar = 4; //!< 雷达测速

    public static final int onewayStreet = 5; //!< 单行道
    public static final int bicycle = 6; //!< 禁止非机动车
    public static final int highSpeed = 7; //!< 限制高速
    public static final int bus = 8; //!< 公交车专用
    public static final int turnForbidden = 9; //!< 转弯限制

    public static final int mobile = 10; //!< 机动车
    public static final int redLight = 11; //!< 电子眼
    public static final int monitor = 12; //!< 监视器
    public static final int areaSpeedBegin = 13; //!< 区域测速起点
    public static final int areaSpeedEnd = 14; //!< 区域测速终点

    /**
     * Traffic-sign warnings fill 100 through 147 without gaps, in a block separate from the kinds
     * 0 to 14.
     */
    public static final int trfcSign = 100; //!< 交通标志
    public static final int sharpLeftCurve = 101; //!< 左急弯
    public static final int sharpRightCurve = 102; //!< 右急弯

    public static final int reverseCurve = 103; //!< 反向弯路
    public static final int windingRoad = 104; //!< 连续弯路
    public static final int steepAscent = 105; //!< 陡坡

    public static final int steepDecent = 106; //!< 陡坡(下坡)
    public static final int roadNarrowsFromBothSides = 107; //!< 两侧变窄
    public static final int roadNarrowsFromTheRight = 108; //!< 右侧变窄

    public static final int roadNarrowsFromTheLeft = 109; //!< 左侧变窄
    public static final int narrowBridge = 110; //!< 窄桥

    public static final int twowayTraffic = 111; //!< 双向交通
    public static final int childrenCrossing = 112; //!< 儿童
    public static final int cattleCrossing = 113; //!< 牲畜

    /**
     * Left and right variants share one label, so only the constant names tell them apart; the
     * hills and embankment pairs below are the same.
     */
    public static final int fallingRocksOnTheLeft = 114; //!< 落石
    public static final int fallingRocksOnTheRight = 115; //!< 落石

    public static final int crosswinds = 116; //!< 侧风
    public static final int slipperyRoad = 117; //!< 易滑
    public static final int hillsOnTheLeft = 118; //!< 突起山坡
    public static final int hillsOnTheRight = 119; //!< 突起山坡
    public static final int embankmentOnTheRight = 120; //!< 路堤
    public static final int embankmentOnTheLeft = 121; //!< 路堤
    public static final int village = 122; //!< 村庄
    public static final int humpbackBridge = 123; //!< 驼峰桥
    public static final int unevenRoadSurface = 124; //!< 路面不平
    public static final int roadFloods = 125; //!< 路面积水
    public static final int guardedRailroadCrossing = 126; //!< 有人看守的铁路道口
    public static final int unguardedRailroadCrossing = 127; //!< 无人看守的铁路道口
    public static final int highAccidentArea = 128; //!< 事故多发地段

    public static final int passLeftOrRightOfObstacle = 129; //!< 绕行障碍物
    public static final int passLeftOfObstacle = 130; //!< 左侧绕行
    public static final int passRightOfObstacle = 131; //!< 右侧绕行
    public static final int dangerAhead = 132; //!< 注意危险

    public static final int noOvertaking = 133; //!< 禁止超车
    public static final int overtakingAllowed = 134; //!< 允许超车
    public static final int audibleWarning = 135; //!< 注意鸣笛

    public static final int continuousDecent = 136; //!< 连续下坡
    public static final int textWarning = 137; //!< 文字警告

    public static final int confluenceFromLeft = 138; //!< 左侧交汇
    public static final int confluenceFromRight = 139; //!< 右侧交汇

    public static final int stopToGiveWay = 140; //!< 停车让行
    public static final int joinToGiveWay = 141; //!< 交汇让行
    public static final int decelerationToGiveWay = 142; //!< 减速让行
    public static final int tunnelToLight = 143; //!< 隧道开灯

    public static final int tideRoad = 144; //!< 潮汐路

    public static final int convexRoad = 145; //!< 凸形路面
    public static final int hollowRoad = 146; //!< 凹形路面
    /**
     * Shares its label with reverseCurve, and only the name marks it as the right-hand variant.
     */
    public static final int reverseCurveRight = 147; //!< 反向弯路


    /**
     * Facility kinds 51 to 53 lie above cameraMax and below the sign block, so the defined values
     * are not one contiguous range.
     */
    public static final int serviceArea = 51; //!< 服务区
    public static final int toll = 52; //!< 收费
    public static final int tunnel = 53; //!< 隧道

    /**
     * Upper bound on values, not a count of constants: 66 kinds are defined and the highest is
     * 147. CameraSystem.setFilter uses it as the longest types array it accepts. An array of 148
     * entries is passed to native code, while one of 149 is only logged as an error.
     */
    public static final int max = 148; //!< 最大值

    /**
     * Maximum camera count, per its label; every kind from 0 to 14 lies below it.
     */
    public static final int cameraMax = 50; //!< 最大拍照口个数

}
