/*
 * Standalone callback for route calculation results. The success payload is an untyped Object that
 * the receiver must cast, and both callbacks carry a RouteType.
 */
package com.obrinor.navisdk.ui.listeners;

import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;

public interface OnCalculateRouteListener {


    // 算路失败
    void onCalculateRouteFailure(RouteErrorCode errorCode, String errorText, RouteType routeType);

    //算路成功
    void onCalculateRouteSuccess(Object routeResponse, RouteType routeType);
}
