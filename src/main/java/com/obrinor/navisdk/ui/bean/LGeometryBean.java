package com.obrinor.navisdk.ui.bean;

import java.util.ArrayList;

/**
 * GeoJSON geometry written by Gson: the type and the coordinates, longitude first.
 */
public class LGeometryBean {
    private String type;
    private ArrayList<Double> coordinates;

    public void setType(String type) {
        this.type = type;
    }

    public void setCoordinates(ArrayList<Double> coordinates) {
        this.coordinates = coordinates;
    }
}
