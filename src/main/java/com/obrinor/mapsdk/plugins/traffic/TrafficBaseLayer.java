/*
 * Draws a live traffic overlay on the map. It adds one vector tile source and a layer set taken
 * from a traffic style, and it can show, hide or remove that set. addMapLayer resolves the style's
 * source URL once through StyleParser and caches it, then inserts each layer at a fixed depth
 * among the base map's road layers. The layers list and the isAttached flag link the add, show,
 * hide and remove methods, and show or hide only affect layers that a prior add stored. Subclasses
 * supply the style URI and the layer id that marks the set as already present.
 */
package com.obrinor.mapsdk.plugins.traffic;

import android.util.Log;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.mapsdk.Aegis;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.maps.Style;
import com.obrinor.mapsdk.plugins.base.BaseMapLayer;
import com.obrinor.mapsdk.plugins.base.StyleParser;
import com.obrinor.mapsdk.style.layers.Layer;
import com.obrinor.mapsdk.style.layers.PropertyFactory;
import com.obrinor.mapsdk.style.sources.TileSet;
import com.obrinor.mapsdk.style.sources.VectorSource;

import java.util.ArrayList;
import java.util.List;

public abstract class TrafficBaseLayer extends BaseMapLayer {

    /**
     * The tile URL template is built once, when the class loads, from the API base URL, and both
     * subclasses use the same one.
     */
    private static String TRAFFIC_TILE_URL = Aegis.getApiBaseUrl() + "/v2/aegis.Traffic/{z}/{x}/{y}.sg";
    private static String TRAFFIC_TILE_VERSION = "v1.0";

    public static final int TRAFFIC_MODE_DAY = 1;
    public static final int TRAFFIC_MODE_NIGHT = 2;
    public static final int TRAFFIC_MODE_SATELLITE = 3;

    /**
     * Null until the StyleParser callback stores the source URL. Later adds reuse it and skip
     * parsing the style again.
     */
    private String mSourceUrl = null;

    // 路况实时图的sourceID
    private String TRAFFIC_SOURCE_ID = "Traffic";

    /**
     * Holds the layers from the most recent add, so that show, hide and remove act on exactly that
     * set. It is cleared only when a new set is added.
     */
    private List<Layer> layers = new ArrayList<>();

    /**
     * Stored and returned only. Nothing in this class reads it to choose or style layers.
     */
    private int mTrafficMode = TRAFFIC_MODE_DAY;//1 日景 2 夜景
    /**
     * 路况实时图Layer实现类
     *
     * @param mapView
     * @param aegisMap
     */
    public TrafficBaseLayer(MapView mapView, AegisMap aegisMap) {
        super(mapView, aegisMap);
    }

    @Override
    public void setLayerVisibility(boolean isVisible){
        // The visible flag records the request even when nothing is attached, so the plugin's
        // style-reload handler can tell that this overlay should be added again.
        if (this.isVisible != isVisible) {
            this.isVisible = isVisible;
        }
        // Showing adds the source and layers first if they are not attached. Hiding only changes
        // layer visibility, and the source stays in the style.
        if(isVisible){
            if(!isAttached) {
                addSourceLayer();
            }
            showLayer();
        }else{
            if(isAttached) {
                hideLayer();
            }
        }
    }

    @Override
    public boolean isLayerAttached(){
        return isAttached;
    }

    @Override
    public void setLayerAttached(boolean isAttached){
        if(this.isAttached != isAttached) {
            this.isAttached = isAttached;
        }
    }

    @Override
    public boolean isLayerVisible() {
        return isVisible;
    }

    /**
     * 判断是否已经存在路况实时图Source
     *
     * @return
     */
    @Override
    public boolean isSourceExist(Style style) {
        // A null style counts as not loaded, so it reports false instead of failing.
        if (style == null) {
            return false;
        }
        if (style.getSource(TRAFFIC_SOURCE_ID) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLayerExist(Style style) {
        if (style == null) {
            return false;
        }
        // The presence of the one subclass layer id stands for the whole layer set.
        if (style.getLayer(getTrafficLayerId()) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Id of the layer whose presence in the style means this overlay's layer set is already added.
     */
    protected abstract String getTrafficLayerId();

    /**
     * Style URI that StyleParser parses to find the traffic source URL.
     */
    protected abstract String getRoadCondition();

    @Override
    public void showLayer() {
        if (aegisMap != null) {
            // Work is done inside the style callback, so it acts on the style once it is
            // available.
            aegisMap.getStyle(new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(Style style) {
                    if (style != null && layers != null && layers.size() > 0) {
                        for (Layer layer : layers) {
                            // Layers with no visibility property are skipped. Only layers whose
                            // value differs are changed, so repeated calls cost nothing.
                            if (layer != null && layer.getVisibility() != null) {
                                if (!"visible".equals(layer.getVisibility().getValue())) {
                                    layer.setProperties(PropertyFactory.visibility("visible"));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void hideLayer() {
        if (aegisMap != null) {
            aegisMap.getStyle(new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(Style style) {
                    if (style != null && layers != null && layers.size() > 0) {
                        for (Layer layer : layers) {
                            if (layer != null && layer.getVisibility() != null) {
                                // Only layers that are currently "visible" are set to "none", and
                                // the layers stay in the style so that showLayer can reveal them
                                // again.
                                if ("visible".equals(layer.getVisibility().getValue())) {
                                    layer.setProperties(PropertyFactory.visibility("none"));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void addSourceLayer() {
        addMapLayer();
    }

    @Override
    public void removeSourceLayer() {
        removeMapLayer();
    }

    /**
     * 增加实时路况图Source和Layers
     */
    public void addMapLayer() {
        // The first call parses the style and continues in the callback. Every later call goes
        // straight to the private add with the cached URL.
        if (mSourceUrl == null) {
            StyleParser.parseStyle(getRoadCondition(),
                    AuthenticationManager.getInstance(Aegis.getApplicationContext()).getAccessToken(),
                    new StyleParser.LayerCallback() {
                        @Override
                        public void onAddSourceLayer(String sourceName, String sourceUrl) {
                            mSourceUrl = sourceUrl;
                            addMapLayer(sourceUrl);
                        }
                    });
        } else {
            addMapLayer(mSourceUrl);
        }
    }

    /**
     * 增加实时路况图Source和Layers
     */
    private void addMapLayer(String sourceUrl) {
        // With no style loaded nothing is added, and isAttached stays false.
        if (aegisMap != null && aegisMap.getStyle() != null) {
            // The source is created only once per style. Its tiles stop at zoom 15, so deeper zoom
            // levels draw scaled zoom-15 data.
            if(aegisMap.getStyle().getSource(TRAFFIC_SOURCE_ID) == null) {
                TileSet ts = new TileSet(TRAFFIC_TILE_VERSION, TRAFFIC_TILE_URL);
                ts.setMaxZoom(15f);
                final VectorSource source = new VectorSource(TRAFFIC_SOURCE_ID, ts);
                aegisMap.getStyle().addSource(source);
            }
            // The layer set is added only while the style lacks this overlay's own layer, and
            // only with a source URL. isAttached becomes true only on this path.
            if (!isLayerExist(aegisMap.getStyle())) {
                if (sourceUrl != null) {
                    isAttached = true;
                    // Clearing first keeps the list to a single set, so a later remove or hide
                    // does not act on layers from an earlier add.
                    layers.clear();
                    // addLayers places the new layers on top of the stack. Removing them all right
                    // away lets each one be placed again at a chosen depth below.
                    layers.addAll(aegisMap.getStyle().addLayers(sourceUrl));
                    for(Layer layer: layers){
                        aegisMap.getStyle().removeLayer(layer);
                    }
                    for (Layer layer : layers) {
                        // Logs each layer id at error level while it is placed.
                        Log.e("TrafficMapLayer", "11:" + layer.getId());
                        // The layer id selects the anchor. One-way, merged and road2 layers go
                        // below "SubwayLine/plan", and each main road class goes below its
                        // matching construction layer. For example, "road/PrimaryRoad" goes below
                        // "R_PrimaryRoad/construction/1".
                        switch (layer.getId()) {
                            case "road/SecondaryRoad_oneway":
                            case "road/PrimaryRoad_oneway":
                            case "road/NationalRoad_oneway":
                            case "road/UrbanHighway_oneway":
                            case "road/ExpressWay_oneway":
                            case "road2/1_1":
                            case "road/CountyRoad_oneway":
                            case "road/ProvincialRoad_oneway":
                                addLayerBelow(layer, "SubwayLine/plan");
                                break;
                            case "road/SecondaryRoad":
                                addLayerBelow(layer, "R_SecondaryRoad/construction/1");
                                break;
                            case "road/PrimaryRoad":
                                addLayerBelow(layer, "R_PrimaryRoad/construction/1");
                                break;
                            case "road/CountyRoad":
                                addLayerBelow(layer, "R_CountyRoad/construction/1");
                                break;
                            case "road/ProvincialRoad":
                                addLayerBelow(layer, "R_ProvincialRoad/construction/1");
                                break;
                            case "road/NationalRoad":
                                addLayerBelow(layer, "R_NationalRoad/construction/1");
                                break;
                            case "road/UrbanHighway":
                                addLayerBelow(layer, "R_UrbanHighway/construction/1");
                                break;
                            case "road/ExpressWay":
                                addLayerBelow(layer, "R_ExpressWay/construction/1");
                                break;
                            case "roadmerge/1":
                            case "roadmerge/1_1":
                            case "roadmerge/2":
                            case "roadmerge/2_1":
                            case "roadmerge/3":
                            case "roadmerge/3_1":
                            case "roadmerge/4":
                            case "roadmerge/4_1":
                            case "road2/1":
                            case "road2/2":
                            case "road2/3":
                            case "road2/4":
                            case "road2/2_1":
                            case "road2/3_1":
                            case "road2/4_1":
                                addLayerBelow(layer, "SubwayLine/plan");
                                break;
                            default:
                                // Ids with no anchor are added on top, and only if no layer with
                                // that id is in the style already, so duplicates are not added.
                                if (aegisMap.getStyle().getLayer(layer.getId()) == null) {
                                    aegisMap.getStyle().addLayer(layer);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    public int getTrafficMode() {
        return mTrafficMode;
    }

    public void setTrafficMode(int mTrafficMode) {
        this.mTrafficMode = mTrafficMode;
    }

    /**
     * Skips the layer if its id is already in the style, which keeps a repeated add from inserting
     * a second copy.
     */
    private void addLayerBelow(Layer layer, String idBelow){
        if (aegisMap.getStyle().getLayer(layer.getId()) == null) {
            aegisMap.getStyle().addLayerBelow(layer, idBelow);
        }
    }

    /**
     * 删除实时路况图Source和Layers
     */
    public void removeMapLayer() {
        // Acts only while the traffic source exists. In that case isAttached becomes false and
        // each stored layer is removed by id before the source is removed.
        if (aegisMap != null && aegisMap.getStyle() != null) {
            if(aegisMap.getStyle().getSource(TRAFFIC_SOURCE_ID) != null) {
                isAttached = false;
                if(layers != null){
                    for (Layer layer : layers) {
                        aegisMap.getStyle().removeLayer(layer.getId());
                    }
                }
                aegisMap.getStyle().removeSource(TRAFFIC_SOURCE_ID);
            }
        }
    }


}
