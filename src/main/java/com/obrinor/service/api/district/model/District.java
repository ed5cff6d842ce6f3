/*
 * Holds one administrative district as Gson fills it in, with sub_districts mapped onto a list of
 * child District objects, so a response forms a tree. Center and bbox are kept as encoded strings
 * and decoded through PolylineUtils.decode on every getter call, so the setters take the raw
 * string while the getters return point lists.
 */
package com.obrinor.service.api.district.model;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.utils.PolylineUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class District {
    private String adcode;
    private JsonObject shape;//边界Json
    private String name;
    private String center;
    private String bbox;
    private String level;

    @SerializedName("sub_districts")
    private List<District> subDistricts;

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public JsonObject getShape() {
        return shape;
    }

    public void setShape(JsonObject shape) {
        this.shape = shape;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    /**
     * The stored string is decoded again on each call rather than cached, so the decoding cost
     * repeats for every read.
     */
    public List<Point> getCenter() {
        return PolylineUtils.decode(center);
    }

    public void setBbox(String bbox) {
        this.bbox = bbox;
    }

    public List<Point> getBbox() {
        return PolylineUtils.decode(bbox);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setSubDistricts(List<District> subDistricts) {
        this.subDistricts = subDistricts;
    }

    public List<District> getSubDistricts() {
        return subDistricts;
    }

}
