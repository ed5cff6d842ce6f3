/*
 * The constructor sets the four identifying values, and none of them has a setter. The other
 * details, such as address, category, tel, landmark flag, raw properties and source CarmenFeature,
 * are attached afterwards. They stay null or false until set.
 */
package com.obrinor.service.api.core;

import com.obrinor.service.api.search.models.CarmenFeature;
import com.google.gson.JsonObject;

/**
 * A place found by a search.
 */
public class PoiItem {
    private String id;
    private String name;
    /**
     * A LonLatPoint, which compares by value, so two items at the same coordinates have equal
     * points.
     */
    private LonLatPoint point;
    private String placeName;
    /**
     * The JsonObject reference is stored as passed in, not copied.
     */
    private JsonObject properties;
    private String address;
    private String category;
    private String tel;
    private boolean landmark;
    private CarmenFeature carmenFeature;

    public PoiItem(String id, String name, LonLatPoint point, String placeName) {
        this.id = id;
        this.name = name;
        this.point = point;
        this.placeName = placeName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LonLatPoint getPoint() {
        return point;
    }

    public String getAddress() {
        return address;
    }

    public void setProperties(JsonObject properties) {
        this.properties = properties;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLandmark(boolean landmark) {
        this.landmark = landmark;
    }

    public void setCarmenFeature(CarmenFeature carmenFeature) {
        this.carmenFeature = carmenFeature;
    }
}
