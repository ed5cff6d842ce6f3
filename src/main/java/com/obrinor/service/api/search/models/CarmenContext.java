package com.obrinor.service.api.search.models;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A region a place lies in (district, city, province).
 */
public class CarmenContext implements Serializable {
    private String id;
    private String text;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
