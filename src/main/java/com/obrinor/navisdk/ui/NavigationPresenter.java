/*
 * Forwards UI events to an INavigationContractView and keeps no state besides that view reference.
 * Most methods make a single pass-through call. Recentering resets the camera and then clears
 * along-way markers. A map scroll turns camera tracking off and then shows the common navigation
 * widgets.
 */
package com.obrinor.navisdk.ui;

import com.obrinor.commons.geojson.Point;

public class NavigationPresenter {
    private INavigationContractView view;

    /**
     * The view must be non-null, because every method dereferences it without a check.
     */
    NavigationPresenter(INavigationContractView view) {
        this.view = view;
    }

    void onRecenterClick() {
        view.resetCameraPosition();
        view.clearAlongWayMarker();
    }

    void onMapScroll() {
        // Tracking is switched off so the camera no longer follows automatically after the user
        // pans.
        view.setCameraTrackingEnabled(false);
        view.showNaviCommonWidget();
    }

    public void onQuitSettingView() {
        view.exitNavigationSettings();
    }

    public void onAlongSearch(String keyword) {
        view.aroundSearch(keyword);
    }

    public void onClearAlongSearch() {
        view.clearAlongWayMarker();
    }

    public void setWaypoint(Point point) {
        view.setWayPoint(point);
    }

    public void doChangeNaviMapMode() {
        view.doChangeNaviMapMode();
    }

    public void setNavi3DMode(boolean is3DMode) {
        view.setNavi3DMode(is3DMode);
    }

    public void onKeepNavi() {
        view.onKeepNavi();
    }

    public void updateTrafficState(boolean mTrafficEnabled) {
        view.updateTrafficState(mTrafficEnabled);
    }

    public void updateNaviVoiceState(boolean isMute) {
        view.updateNaviVoiceState(isMute);
    }

    public void playNextRoadNaviInfo() {
        view.playNextRoadNaviInfo();
    }

    public void zoomIn() {
        view.zoomIn();
    }

    public void zoomOut() {
        view.zoomOut();
    }

    public void routeRefresh() {
        view.routeRefresh();
    }
}
