// Stand-in for the map SDK's base of plugin layers: the map and the layer's visible and attached flags.
package com.obrinor.mapsdk.plugins.base;

import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.maps.Style;

public abstract class BaseMapLayer {
    protected AegisMap aegisMap;
    protected boolean isVisible;
    protected boolean isAttached;

    public BaseMapLayer(MapView mapView, AegisMap aegisMap) {
        this.aegisMap = aegisMap;
    }

    public abstract void setLayerVisibility(boolean isVisible);

    public abstract boolean isLayerAttached();

    public abstract void setLayerAttached(boolean isAttached);

    public abstract boolean isLayerVisible();

    public abstract boolean isSourceExist(Style style);

    public abstract boolean isLayerExist(Style style);

    public abstract void showLayer();

    public abstract void hideLayer();

    public abstract void addSourceLayer();

    public abstract void removeSourceLayer();
}
