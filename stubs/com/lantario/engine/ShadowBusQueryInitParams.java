// Stand-in for the natives of BusQueryInitParams in libmapbar_navicore: the bus engine's default settings.
package com.lantario.engine;

import com.lantario.navicore.bus.BusQueryInitParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BusQueryInitParams.class)
public class ShadowBusQueryInitParams {

    /** 4 MB, five plans, stops within 1500 m of the start and of the end. */
    @Implementation
    protected static void nativeSetDefault(BusQueryInitParams params) {
        params.desiredMemorySize = 4 << 20;
        params.maxResultNumber = 5;
        params.searchRange = 1500;
    }
}
