// Stand-in for the natives of NaviSpeaker in libmapbar_navicore: queued text goes to the Java TTS player callback.
package com.lantario.engine;

import com.lantario.navicore.navi.NaviSpeaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NaviSpeaker.class)
public class ShadowNaviSpeaker {

    @Implementation
    protected static void nativeEnqueue(String str) {
        NaviEngine.speak(str);
    }
}
