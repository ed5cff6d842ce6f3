// Stand-in for the licence natives of Auth in libmapbar_navicore: no licence is granted; every check refuses.
package com.lantario.engine;

import com.lantario.navicore.mapdal.Auth;
import com.lantario.navicore.mapdal.DataInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Auth.class)
public class ShadowAuth {

    @Implementation
    protected static int nativeInit(String deviceId, int type, String model) {
        return Auth.Error.noPermission;
    }

    @Implementation
    protected static int nativeCheckLicense() {
        return Auth.Error.noPermission;
    }

    @Implementation
    protected static int nativeGetDataPermissionState(String id) {
        return Auth.Error.noPermission;
    }

    @Implementation
    protected static int nativeGetDataInfo(String id, DataInfo dataInfo) {
        return Auth.Error.noPermission;
    }
}
