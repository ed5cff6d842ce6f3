/*
 * Checks and requests the fine and coarse location permissions. The static check passes when
 * either one is granted; the request always asks for both together, first handing the listener any
 * that need a rationale.
 */
package com.obrinor.navisdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位权限的检查与申请
 */
public class PermissionsManager {
    /**
     * Request code 0 comes back in the activity's onRequestPermissionsResult, which must match it
     * to tell this request apart.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 0;
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final PermissionsListener listener;

    public PermissionsManager(PermissionsListener listener) {
        this.listener = listener;
    }

    public static boolean areLocationPermissionsGranted(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            // Either permission is enough: coarse location alone already gives true.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before Android 6 the permissions come with the installation, so there is nothing to ask.
     */
    public void requestLocationPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> permissionsToExplain = new ArrayList<>();
        for (String permission : LOCATION_PERMISSIONS) {
            // True when the user has denied the permission before without choosing not to be asked
            // again.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                permissionsToExplain.add(permission);
            }
        }
        if (listener != null && !permissionsToExplain.isEmpty()) {
            listener.onExplanationNeeded(permissionsToExplain);
        }
        // The request is made right away, even when an explanation was just requested, without
        // waiting for the user to read it.
        activity.requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS_REQUEST_CODE);
    }
}
