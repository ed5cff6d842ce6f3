package com.obrinor.service.api;

/**
 * Paths of the search services, relative to the API base URL.
 */
public class ApiPaths {
    public static final String INPUTTIPS = "/search/v1/inputtips";
    public static final String PLACE_SEARCH = "/search/v1/place";
}
