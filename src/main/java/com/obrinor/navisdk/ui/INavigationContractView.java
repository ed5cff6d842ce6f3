/*
 * Callbacks a navigation screen exposes to whatever drives it: camera tracking and reset, zoom,
 * start, way-point, end and middle markers, route preference refresh, 2D/3D and map-mode changes,
 * along-route search, voice and traffic state, and showing or hiding the toolbar. It only declares
 * methods and sets no call order.
 */
package com.obrinor.navisdk.ui;

import com.obrinor.commons.geojson.Point;

public interface INavigationContractView {

    void setCameraTrackingEnabled(boolean isEnabled);

    //出现语音提醒等其他交互
    void onKeepNavi();

    void resetCameraPosition();


    //地图层级缩放
    void zoomIn();

    void zoomOut();

    void setWayPoint(Point point);

    void addEndMarker(Point endMarker);

    void clearAlongWayMarker();

    //选择偏好路线
    void routeRefresh();

    void exitNavigationSettings();

    void setNavi3DMode(boolean is3DMode);

    void doChangeNaviMapMode();

    void addMarker(Point point);    //绘制起点

    void aroundSearch(String keyword);  //沿途搜索

    void addMidMarker();    //绘制标记图标

    void finishNavigationView();

    /**
     * 播报下一条navi info信息
     */
    void playNextRoadNaviInfo();

    /**
     * 更新语音播报状态
     */
    void updateNaviVoiceState(boolean isOpen);

    /**
     * 更新路况信息状态
     */
    void updateTrafficState(boolean isOpen);

    /**
     * 显示导航相关工具栏
     */
    void showNaviCommonWidget();

    /**
     * 隐藏导航相关工具栏
     */
    void hideNaviCommonWidget();
}
