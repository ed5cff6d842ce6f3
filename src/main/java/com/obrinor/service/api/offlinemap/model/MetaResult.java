/*
 * Holds the list of MetaDb entries from the offline root listing and converts it to and from JSON.
 */
package com.obrinor.service.api.offlinemap.model;

import com.obrinor.commons.geojson.gson.GeoJsonAdapterFactory;
import com.obrinor.service.api.core.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

public class MetaResult extends ApiResponse implements Serializable {

    private List<MetaDb> db;

    /**
     * Both directions use a Gson built the same way, with the GeoJSON adapter factory registered,
     * so GeoJSON types inside entries are written and read with the same adapters.
     */
    public static MetaResult fromJson(String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(GeoJsonAdapterFactory.create())
                .create();

        return gson.fromJson(json, MetaResult.class);
    }

    public String toJson() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(GeoJsonAdapterFactory.create())
                .create();

        return gson.toJson(this, MetaResult.class);
    }


    public List<MetaDb> getDb() {
        return db;
    }

    public void setDb(List<MetaDb> db) {
        this.db = db;
    }
}
