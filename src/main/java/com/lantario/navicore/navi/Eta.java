/*
 * Estimates the remaining seconds from the shared navigation session.
 */
package com.lantario.navicore.navi;

/**
 * 预计剩余时间：按当前路线的预计总时间和剩余里程的比例估算
 */
public class Eta {

    public Eta() {
    }

    /**
     * @return 剩余时间（秒）；没有路线或导航数据时为 0
     */
    public int getRemainingTime() {
        NaviSession session = NaviSession.getInstance();
        RouteBase route = session.getRoute();
        NaviSessionData data = session.getNaviData();
        if (route == null || data == null || data.routeLength <= 0) {
            return 0;
        }
        // Clamped so that travel past the route end gives 0, not a negative time.
        int remaining = Math.max(0, data.routeLength - data.travelledDistance);
        // Long product avoids int overflow: an estimate of 1200 s over a 10000-long route with
        // 2500 travelled gives 1200*7500/10000 = 900 s.
        return (int) ((long) route.getEstimatedTime() * remaining / data.routeLength);
    }
}
