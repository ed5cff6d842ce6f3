/*
 * Drives two traffic overlays on one map, a day overlay and a dark overlay, and keeps at most one
 * of them shown for the chosen mode. A visibility flag and a mode field decide which overlay
 * setLayerVisibility and setTrafficMode show or hide. The constructor registers map-loading
 * listeners. When a new map starts loading, both overlays are marked detached. When the style has
 * loaded, any overlay still flagged visible is removed and added again on the new style.
 */
package com.obrinor.mapsdk.plugins.traffic;

import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.plugins.base.IMapPlugin;

/**
 * 路况实时图插件类，继承IMapPlugin，可控制路况的开关及日夜模式
 *
 */
public final class TrafficLayerPlugin implements IMapPlugin, MapView.OnWillStartLoadingMapListener, MapView.OnDidFinishLoadingStyleListener {
    private static final String TAG = TrafficLayerPlugin.class.getSimpleName();
    public static final int TRAFFIC_MODE_DAY = 1;
    public static final int TRAFFIC_MODE_NIGHT = 2;
    public static final int TRAFFIC_MODE_SATELLITE = 3;

    private final TrafficMapLayer trafficLayer;
    private final TrafficDarkMapLayer trafficDarkMapLayer;

    /**
     * Remembers the last visibility request, so that setTrafficMode applies a mode change right
     * away only while traffic is shown.
     */
    private boolean isLayerVisiable = false;
    private int mTrafficMode = TRAFFIC_MODE_DAY;//1 日景 2 夜景

    /**
     * Constructor for TrafficLayerPlugin
     *
     * @param mapView  the MapView for the plugin
     * @param aegisMap the AegisMap for the plugin
     */
    public TrafficLayerPlugin(MapView mapView, AegisMap aegisMap) {
        this.trafficLayer = new TrafficMapLayer(mapView, aegisMap);
        this.trafficDarkMapLayer = new TrafficDarkMapLayer(mapView, aegisMap);
        mapView.addOnWillStartLoadingMapListener(this);
        mapView.addOnDidFinishLoadingStyleListener(this);
    }

    /**
     * 控制是否显示路况实时图
     *
     * @param isVisiable true表示显示路况信息图图层，false表示不显示路况信息图图层
     */
    public void setLayerVisibility(boolean isVisiable){
        // For a mode other than the three constants, only this flag changes and neither overlay is
        // touched.
        isLayerVisiable = isVisiable;
        if(isVisiable) {
            switch (getTrafficMode()){
                case TRAFFIC_MODE_DAY:
                    setDayLayerVisibility(true);
                    setDarkLayerVisibility(false);
                    break;
                case TRAFFIC_MODE_NIGHT:
                    setDarkLayerVisibility(true);
                    setDayLayerVisibility(false);
                    break;
                case TRAFFIC_MODE_SATELLITE:
                    // In satellite mode this call runs again with false. That clears the flag and
                    // hides both overlays, so a later setTrafficMode does not show traffic until
                    // visibility is turned on again.
                    setLayerVisibility(false);
                    break;
                default:
                    break;
            }
        }else{
            // Hiding passes false to both overlays whatever the mode, because either one may be
            // showing.
            if(this.trafficLayer != null) {
                this.trafficLayer.setLayerVisibility(isVisiable);
            }
            if(this.trafficDarkMapLayer != null) {
                this.trafficDarkMapLayer.setLayerVisibility(isVisiable);
            }
        }
    }

    public void setDayLayerVisibility(boolean isVisiable){
        if(this.trafficLayer != null) {
            this.trafficLayer.setLayerVisibility(isVisiable);
        }
    }

    public void setDarkLayerVisibility(boolean isVisiable){
        if(this.trafficDarkMapLayer != null) {
            this.trafficDarkMapLayer.setLayerVisibility(isVisiable);
        }
    }

    public int getTrafficMode() {
        return mTrafficMode;
    }

    public void setTrafficMode(int mTrafficMode) {
        this.mTrafficMode = mTrafficMode;
        // While traffic is hidden, the mode is only stored and takes effect on the next
        // setLayerVisibility(true).
        if(isLayerVisiable) {
            switch (mTrafficMode) {
                case TRAFFIC_MODE_DAY:
                    setDayLayerVisibility(true);
                    setDarkLayerVisibility(false);
                    break;
                case TRAFFIC_MODE_NIGHT:
                    setDarkLayerVisibility(true);
                    setDayLayerVisibility(false);
                    break;
                case TRAFFIC_MODE_SATELLITE:
                    // Unlike setLayerVisibility, satellite mode here hides both overlays but keeps
                    // the visible flag. Switching back to day or night then shows traffic again.
                    setDarkLayerVisibility(false);
                    setDayLayerVisibility(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWillStartLoadingMap() {
        // A new map load replaces the style, so the layers this plugin added are no longer there.
        // Marking both overlays detached lets the reload handler re-add them.
        trafficLayer.setLayerAttached(false);
        trafficDarkMapLayer.setLayerAttached(false);
    }

    @Override
    public void onDidFinishLoadingStyle() {
        // 样式重新加载后，重新添加可见但未挂载的路况图层
        if(trafficLayer.isLayerVisible() && !trafficLayer.isLayerAttached()) {
            // The remove comes first so that the add starts from a clean style. The add then
            // rebuilds the source and layers, using the source URL each overlay has cached.
            trafficLayer.removeSourceLayer();
            trafficLayer.addSourceLayer();
        }
        if(trafficDarkMapLayer.isLayerVisible() && !trafficDarkMapLayer.isLayerAttached()) {
            trafficDarkMapLayer.removeSourceLayer();
            trafficDarkMapLayer.addSourceLayer();
        }
    }
}
