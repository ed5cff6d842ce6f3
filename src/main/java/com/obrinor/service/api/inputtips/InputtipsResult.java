package com.obrinor.service.api.inputtips;

import com.obrinor.service.api.core.ApiResponse;
import com.obrinor.service.api.placesearch.gson.CarmenFeatureDeserializer;
import com.obrinor.service.api.search.models.CarmenFeature;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * Encapsulates the result of an input tips query.
 */
public class InputtipsResult extends ApiResponse {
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
     * Use this method to construct an InputtipsResult from a String formatted in the Inputtips JSON string
     * format.
     *
     * @param json the Inputtips JSON string to deserialize to this InputtipsResult object
     * @return an InputtipsResult based off the passed in JSON string
     */
    public static InputtipsResult fromJson(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(CarmenFeature.class, new CarmenFeatureDeserializer())
                .create()
                .fromJson(json, InputtipsResult.class);
    }

    @Override
    public String toString() {
        return "InputtipsResult {" +
                "type='" + type + '\'' +
                ", query=" + query +
                ", features=" + features +
                ", attribution='" + attribution + '\'' +
                ", total=" + total +
                '}';
    }
}
