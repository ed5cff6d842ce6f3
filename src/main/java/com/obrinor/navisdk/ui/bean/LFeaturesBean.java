package com.obrinor.navisdk.ui.bean;

/**
 * GeoJSON Feature written by Gson; the field names are the GeoJSON keys.
 */
public class LFeaturesBean {
    private String type;
    private LGeometryBean geometry;
    private LPropertiesBean properties;

    public void setType(String type) {
        this.type = type;
    }

    public void setGeometry(LGeometryBean geometry) {
        this.geometry = geometry;
    }

    public void setProperties(LPropertiesBean properties) {
        this.properties = properties;
    }
}
