// Stand-in for the natives of TTSManager in libmapbar_navicore: the engine keeps the Java player callback.
package com.lantario.engine;

import com.lantario.navicore.mapdal.TTSManager;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TTSManager.class)
public class ShadowTTSManager {

    @Implementation
    protected static void nativeInit(@ClassName("com.lantario.navicore.mapdal.TTSManager$InternalEventHandler") Object handler) {
        NaviEngine.ttsHandler = handler;
    }
}
