package com.obrinor.service.api.placesearch;

import com.obrinor.service.api.core.ApiResponse;
import com.obrinor.service.api.placesearch.gson.CarmenFeatureDeserializer;
import com.obrinor.service.api.search.models.CarmenFeature;
import com.google.gson.GsonBuilder;

import java.util.List;

public class PlaceResult extends ApiResponse {
    private String type;
    private List<String> query;
    private List<CarmenFeature> features;
    private String attribution;
    private int total;

    public String getType() {
        return type;
    }

    public List<String> getQuery() {
        return query;
    }

    public List<CarmenFeature> getFeatures() {
        return features;
    }

    public String getAttribution() {
        return attribution;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Use this method to construct a PlaceResult from a String formatted in the place search JSON string
     * format.
     *
     * @param json the place search JSON string to deserialize to this PlaceResult object
     * @return a PlaceResult based off the passed in JSON string
     */
    public static PlaceResult fromJson(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(CarmenFeature.class, new CarmenFeatureDeserializer())
                .create()
                .fromJson(json, PlaceResult.class);
    }


    @Override
    public String toString() {
        return "PlaceResult{" +
                "type='" + type + '\'' +
                ", query=" + query +
                ", features=" + features +
                ", attribution='" + attribution + '\'' +
                ", total=" + total +
                '}';
    }
}
