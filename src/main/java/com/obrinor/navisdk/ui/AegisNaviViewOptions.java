/*
 * Mutable holder for how the navigation view is shown. It stores whether the traffic layer is on
 * (true by default) and whether night mode is on (false by default). It also stores six visibility
 * flags for the preview, settings, traffic, speech-switch, zoom and refresh controls, all true by
 * default. Each setter only stores its value, with no validation, synchronisation or change
 * notification, so readers see whatever was last set.
 */
package com.obrinor.navisdk.ui;

public class AegisNaviViewOptions {

    /**
     * 路况信息 默认显示
     */
    private boolean isOpenTraffic = true;

    /**
     * 夜间模式  默认白天模式
     */
    private boolean isNaviNight = false;

    /**
     * 全览  默认显示
     */
    private boolean isVisbileNaviPreview = true;

    /**
     * 设置  默认显示
     */
    private boolean isVisbileSettingView = true;

    /**
     * 路况信息 默认显示
     */
    private boolean isVisbileTrafficView = true;

    /**
     *语音 默认显示
     */
    private boolean isVisbileSpeechSwitchView = true;

    /**
     * 缩放按钮 默认显示
     */
    private boolean isVisbileZoomView = true;

    /**
     * 刷新按钮 默认显示
     */
    private boolean isVisbileRefreshView = true;

    public boolean isNaviNight() {
        return isNaviNight;
    }

    public void setNaviNight(boolean naviNight) {
        isNaviNight = naviNight;
    }

    /**
     * This is a separate field from isVisbileTrafficView; turning traffic off does not hide the
     * traffic button, and hiding the button does not turn traffic off.
     */
    public boolean isOpenTraffic() {
        return isOpenTraffic;
    }

    /**
     * The setter is named setIsOpenTraffic, unlike the plain setX pattern of the other setters, so
     * callers must use that exact name.
     */
    public void setIsOpenTraffic(boolean openTraffic) {
        isOpenTraffic = openTraffic;
    }

    public boolean isVisbileNaviPreview() {
        return isVisbileNaviPreview;
    }

    public void setVisbileNaviPreview(boolean visbileNaviPreview) {
        isVisbileNaviPreview = visbileNaviPreview;
    }

    public boolean isVisbileSettingView() {
        return isVisbileSettingView;
    }

    public void setVisbileSettingView(boolean visbileSettingView) {
        isVisbileSettingView = visbileSettingView;
    }

    public boolean isVisbileTrafficView() {
        return isVisbileTrafficView;
    }

    public void setVisbileTrafficView(boolean visbileTrafficView) {
        isVisbileTrafficView = visbileTrafficView;
    }

    public boolean isVisbileSpeechSwitchView() {
        return isVisbileSpeechSwitchView;
    }

    public void setVisbileSpeechSwitchView(boolean visbileSpeechSwitchView) {
        isVisbileSpeechSwitchView = visbileSpeechSwitchView;
    }

    public boolean isVisbileZoomView() {
        return isVisbileZoomView;
    }

    public void setVisbileZoomView(boolean visbileZoomView) {
        isVisbileZoomView = visbileZoomView;
    }

    public boolean isVisbileRefreshView() {
        return isVisbileRefreshView;
    }

    public void setVisbileRefreshView(boolean visbileRefreshView) {
        isVisbileRefreshView = visbileRefreshView;
    }
}
