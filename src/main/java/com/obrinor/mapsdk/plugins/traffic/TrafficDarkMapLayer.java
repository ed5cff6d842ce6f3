package com.obrinor.mapsdk.plugins.traffic;

import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;

public class TrafficDarkMapLayer extends TrafficBaseLayer{
    /**
     * 路况实时图Layer实现类
     *
     * @param mapView
     * @param aegisMap
     */
    public TrafficDarkMapLayer(MapView mapView, AegisMap aegisMap) {
        super(mapView, aegisMap);
    }

    @Override
    protected String getTrafficLayerId() {
        // Used by isLayerExist, which also stops this overlay from adding its layer set again.
        return "road/SecondaryRoad2";
    }

    @Override
    protected String getRoadCondition() {
        // Style parsed for the night traffic layer set.
        return "aegis://styles/aegis/TrafficDark";
    }

}
