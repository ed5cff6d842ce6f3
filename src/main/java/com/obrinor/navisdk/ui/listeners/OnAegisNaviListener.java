/*
 * Callback interface for a navigation session. It adds guidance info updates, location changes,
 * prompt text for speech, arrival and route calculation results to the init callbacks it inherits
 * from OnBaseNaviListener. Its two route callbacks match OnCalculateRouteListener in signature,
 * but the interface does not extend it.
 */
package com.obrinor.navisdk.ui.listeners;

import android.location.Location;

import com.obrinor.navisdk.ui.model.NaviInfo;
import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;

public interface OnAegisNaviListener extends OnBaseNaviListener {

    // 导航信息更新
    void onNaviInfoUpdate(NaviInfo naviInfo);

    // 定位更新回调
    void onLocationChanged(int type, Location location);

    // 播放tts语音
    void onGetNavigationText(String text);

    // 到达目的地
    void onArriveDestination();

    // 算路失败
    void onCalculateRouteFailure(RouteErrorCode errorCode, String errorText, RouteType routeType);

    //算路成功
    void onCalculateRouteSuccess(Object routeResponse, RouteType routeType);

}
