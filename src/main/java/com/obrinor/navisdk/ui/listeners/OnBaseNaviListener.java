/*
 * Base callbacks for navigation setup: success gives a RouteType, and failure gives an int code
 * and a message.
 */
package com.obrinor.navisdk.ui.listeners;

import com.obrinor.navisdk.ui.model.RouteType;

public interface OnBaseNaviListener {

    // 初始化导航成功
    void onInitNaviSuccess(RouteType routeType);

    // 初始化导航失败
    void onInitNaviFailure(int code,String message);
}
