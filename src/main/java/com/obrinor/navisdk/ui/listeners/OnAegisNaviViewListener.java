/*
 * Callbacks for user actions in the navigation view: exit, map lock mode, view switch and
 * settings.
 */
package com.obrinor.navisdk.ui.listeners;

public interface OnAegisNaviViewListener {

    // 退出导航
    void onNaviExit();

    // 导航模式切换
    void onNaviMapMode(boolean isLock);

    // 导航视图切换
    void onScanViewButtonClick();

    // 导航设置
    void onNaviSetting();
}
