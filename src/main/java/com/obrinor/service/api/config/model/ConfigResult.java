package com.obrinor.service.api.config.model;

import com.obrinor.service.api.core.ApiResponse;
import com.google.gson.Gson;

/**
 * The config policy reply of an app.
 */
public class ConfigResult extends ApiResponse {

    public static ConfigResult fromJson(String json) {
        return new Gson().fromJson(json, ConfigResult.class);
    }
}
