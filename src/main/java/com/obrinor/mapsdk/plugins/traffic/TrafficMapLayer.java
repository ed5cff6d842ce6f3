package com.obrinor.mapsdk.plugins.traffic;

import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;

/**
 * 路况实时图Layer实现类
  */
public class TrafficMapLayer extends TrafficBaseLayer{

    /**
     * 路况实时图Layer实现类
     *
     * @param mapView
     * @param aegisMap
     */
    public TrafficMapLayer(MapView mapView, AegisMap aegisMap) {
        super(mapView, aegisMap);
    }

    @Override
    protected String getTrafficLayerId() {
        // Used by isLayerExist, which also stops this overlay from adding its layer set again.
        return "road/SecondaryRoad";
    }

    @Override
    protected String getRoadCondition() {
        // Style parsed for the day traffic layer set.
        return "aegis://styles/aegis/Traffic";
    }

}
