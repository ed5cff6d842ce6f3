// Stand-in for the natives of CameraSystem in libmapbar_navicore: there is no camera data, so no cameras ahead.
package com.lantario.engine;

import com.lantario.navicore.navi.CameraData;
import com.lantario.navicore.navi.CameraSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CameraSystem.class)
public class ShadowCameraSystem {

    @Implementation
    protected static CameraData[] nativeGetCameras() {
        return new CameraData[0];
    }
}
