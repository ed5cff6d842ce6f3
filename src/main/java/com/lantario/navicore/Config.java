/*
 * Process-wide mutable engine settings: the online flag, the service URLs, and the default
 * bus-search city and province, each left empty until set.
 */
package com.lantario.navicore;

/**
 * 导航引擎配置。地址为空时不设置，引擎按离线方式工作。
 */
public class Config {
    public static boolean online = true;
    //在线算路服务地址
    public static String RouteingUrl = "";
    //路口放大图服务地址
    public static String ExpandViewUrl = "";
    //公交查询服务地址
    public static String BusUrl = "";
    //公交查询的默认城市与所属省份
    public static String SEARCH_DEFAULT_CITY = "";
    public static String SEARCH_DEFAULT_PROVINCE = "";
}
