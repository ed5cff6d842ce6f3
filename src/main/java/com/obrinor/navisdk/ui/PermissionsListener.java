/*
 * Callbacks reporting permissions that need explanation and whether permission was granted.
 */
package com.obrinor.navisdk.ui;

import java.util.List;

public interface PermissionsListener {
    public void onExplanationNeeded(List<String> permissionsToExplain);

    public void onPermissionResult(boolean granted);
}
