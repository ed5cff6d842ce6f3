/*
 * Holds three public, mutable settings for traffic rerouting and route coloring, set together by
 * the constructor and printed by toString; no value is checked or clamped here, so any range rule
 * belongs to the code that reads these fields.
 */
package com.lantario.navicore.navi;

public class TmcOptions {

    /*
     * 启动tmc功能
     */
    public boolean enableTmcReroute;
    /*
     * tmc检查间隔
     */
    public int rerouteCheckInterval;
    /*
     * tmc染色间隔
     */
    public int routeColorUpdateInterval;
 
    public TmcOptions(boolean enableTmcReroute, int rerouteCheckInterval, int routeColorUpdateInterval) {
        this.enableTmcReroute = enableTmcReroute;
        this.rerouteCheckInterval = rerouteCheckInterval;
        this.routeColorUpdateInterval = routeColorUpdateInterval;
    }

    @Override
    public String toString() {
        return "TmcOptions [enableTmcReroute=" + enableTmcReroute + ", rerouteCheckInterval=" + rerouteCheckInterval
                + ", routeColorUpdateInterval=" + routeColorUpdateInterval + "]";
    }

}
