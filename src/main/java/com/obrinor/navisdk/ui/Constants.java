/*
 * Shared string keys: the name of a mock location provider and intent extra keys for night mode,
 * traffic and simulated navigation.
 */
package com.obrinor.navisdk.ui;

public class Constants {

    /**
     * 模拟数据源
     */
    public static final String MOCK_PROVIDER = "MOCK_GPS";

    public static final String INTENT_IS_NIGHT_MODE = "isNightMode";
    public static final String INTENT_IS_OPEN_TRAFFIC = "isOpenTraffic";
    public static final String INTENT_IS_SIMULATE_NAVI = "isSimulateNavi";
}
