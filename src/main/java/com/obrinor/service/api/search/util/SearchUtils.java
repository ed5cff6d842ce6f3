/*
 * Converts a geocoding CarmenFeature into the app's AddressItem, DistrictItem or PoiItem. Each
 * conversion takes coordinates from the feature's Point geometry and text fields from its
 * properties object. isSamePoint compares two points by exact coordinates.
 */
package com.obrinor.service.api.search.util;

import com.obrinor.commons.geojson.Point;
import com.obrinor.service.api.core.AddressItem;
import com.obrinor.service.api.core.DistrictItem;
import com.obrinor.service.api.core.LonLatPoint;
import com.obrinor.service.api.core.PoiItem;
import com.obrinor.service.api.search.models.CarmenFeature;
import com.google.gson.JsonObject;

/**
 * 搜索相关功能的类！
 */

public class SearchUtils {

    /**
     * feature对象转化AddressItem
     */
    public static AddressItem featureToAddressItem(CarmenFeature feature){
        AddressItem addressItem = new AddressItem();
        // A null feature yields an empty AddressItem rather than null or an exception.
        if(feature == null){
            return addressItem;
        }
        addressItem.setFeatureName(feature.text());
        String address = null;
        if(feature!=null&&feature.properties()!= null&&feature.properties().get("address")!=null){
            address = feature.properties().get("address").getAsString();
        }
        // Falls back to placeName when the address property is missing or empty.
        // equalsIgnoreCase("") is only true for the empty string.
        addressItem.setFormatAddress(address == null||address.equalsIgnoreCase("") ? feature.placeName() : address);
        // The cast requires Point geometry. Any other geometry type throws ClassCastException, and
        // a missing geometry causes a NullPointerException on the next line.
        Point point = (Point) feature.geometry();
        addressItem.setLongitude(point.longitude());
        addressItem.setLatitude(point.latitude());
        return addressItem;
    }

    /**
     * feature转为区域
     */
    public static DistrictItem featureToDistrictItem(CarmenFeature feature){
        // Both the constructor argument and the name come from the feature's text. The center
        // keeps longitude first, then latitude.
        Point point = (Point) feature.geometry();
        DistrictItem districtItem = new DistrictItem(feature.text());
        districtItem.setName(feature.text());
        districtItem.setCenter(new LonLatPoint(point.longitude(),point.latitude()));
        return districtItem;
    }

    /**
     * feature转为poi
     */
    public static PoiItem featureToPoiItem(CarmenFeature feature){
        Point point = (Point) feature.geometry();
        PoiItem poiItem = new PoiItem(feature.id(),feature.text(),new LonLatPoint(point.longitude(),point.latitude()),feature.placeName());
        // The properties object must be non-null here, because each lookup below calls get on it.
        JsonObject jsonObject = feature.properties();
        poiItem.setProperties(jsonObject);
        if(jsonObject.get("address")!=null){
            // getAsString() gives the string value without quotes, as in featureToAddressItem.
            poiItem.setAddress(jsonObject.get("address").getAsString());
        }
        if(jsonObject.get("category")!=null){
            poiItem.setCategory(jsonObject.get("category").getAsString());
        }
        if(jsonObject.get("tel")!=null){
            poiItem.setTel(jsonObject.get("tel").getAsString());
        }
        if(jsonObject.get("landmark")!=null){
            // Compares the raw JSON text of the value. A boolean true gives "true", but a string
            // value serializes with its quotes and so yields false.
            poiItem.setLandmark("true".equals(jsonObject.get("landmark").toString()));
        }
        if(feature!=null){
            poiItem.setCarmenFeature(feature);
        }
        return poiItem;
    }


    /**
     * 是否是同一点
     */
    public static boolean isSamePoint(Point point1,Point point2){
        if(point1!=null&&point2!=null) {
            // Uses exact double equality, so coordinates that differ only by rounding count as
            // different points. Either argument being null also gives false.
            return point1.longitude() == point2.longitude() && point1.latitude() == point2.latitude();
        }else{
            return false;
        }
    }


}
