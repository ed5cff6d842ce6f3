package com.lantario.navicore.mapdal;

/**
 * Plain int constants, so any int can be passed, including values not listed.
 */
public class DataPreference {

    // offline
    public static final int offlineOnly = 0;
    // online
    public static final int onlineOnly = 1;
    // prefer offline
    public static final int preferOffline = 2;
    // prefer online
    public static final int preferOnline = 3;
}
