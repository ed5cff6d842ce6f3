package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

public class ArrowRenderer {

    private static final String TAG = "[ArrowRenderer]";

    /**
     * 按路线描述索引更新箭头数据
     * @param routeBase 待处理的RouteBase
     * @param descriptionId 路线描述id
     */
    public static void updateByDescriptionIndex(RouteBase routeBase, int descriptionId) {
        Logger.i(4, TAG, "[updateByDescriptionIndex]");
        // routeBase must be non-null. Only its native handle from getRouteBase() is passed on.
        nativeUpdateByDescriptionIndex(routeBase.getRouteBase(), descriptionId);
    }

    /**
     * 按路线描述索引更新箭头数据
     *
     * @param handle handle
     * @param descriptionId descriptionId
     */
    private static native void nativeUpdateByDescriptionIndex(long handle, int descriptionId);
}
