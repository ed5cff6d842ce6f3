package com.obrinor.navisdk.ui.bean;

import java.util.ArrayList;

/**
 * GeoJSON FeatureCollection written by Gson; the field names are the GeoJSON keys.
 */
public class LayerContentBean {
    private String type;
    private ArrayList<LFeaturesBean> features;

    public void setType(String type) {
        this.type = type;
    }

    public void setFeatures(ArrayList<LFeaturesBean> features) {
        this.features = features;
    }
}
