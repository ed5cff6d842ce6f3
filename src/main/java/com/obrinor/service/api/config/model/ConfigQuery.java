/*
 * Carries only the name of the app a config request is for.
 */
package com.obrinor.service.api.config.model;

public class ConfigQuery {
    private String appName;

    public ConfigQuery(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
