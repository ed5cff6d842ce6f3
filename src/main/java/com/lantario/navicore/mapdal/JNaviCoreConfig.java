package com.lantario.navicore.mapdal;

/**
 * The configuration of NaviCore, users shouldn't change it.
 */
public final class JNaviCoreConfig
{
    /**
     * All fields are compile-time constants that get inlined into the code reading them, so that
     * code must be rebuilt before a change takes effect.
     */
    public static final String LIBRARY = "mapbar_navicore"; // the NaviCore library name
    public static final String DEFAULT_TAG = "[Mapbar]"; // Default debug tag
    public static final String STATISTIC_TAG = "[Time]"; // Default debug tag for STATISTIC
    
    public static final boolean NEED_AUTH = false; 
    public static final boolean NO_AUTH = false; 
    public static final boolean DEBUG = true;
    public static final boolean STATISTIC_TIME = false;
    public static final boolean RECORD_GPS = false;
    public static final boolean RECORD_WGET = false;
    public static final boolean USE_AUTH_DECRYPT = false; //证书解密
    public static final boolean USE_OLD_SYNCHRONIZE_POLICY = true; // 原有侧同步服务器的策略
    public static final boolean USE_NEW_WGET_POLICY = false; // 新的侧同步服务器策略
    public static final boolean USE_IMEI_FIRSTLY = false; // 优先使用IMEI
    public static final boolean USE_IMEI_ONLY = false; // 只使用IMEI
    public static final boolean USE_SDCARDS_ID = false; // 使用SD卡ID号
    public static final boolean AOCOS_ANDROID = false; // 是否为AOC
    public static final boolean SELECT_HOST = true; // 选择主机
}
