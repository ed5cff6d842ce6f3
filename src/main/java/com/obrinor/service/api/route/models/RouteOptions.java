/*
 * Holds the plan request as public fields. The Boolean flags can be null, which a plain boolean
 * could not be.
 */
package com.obrinor.service.api.route.models;

import com.obrinor.commons.geojson.Point;

import java.util.List;

/**
 * The request a route was planned for.
 */
public class RouteOptions {
    public String profile;
    public List<Point> coordinates;
    public Boolean voiceInstructions;
    public Boolean bannerInstructions;
    public String exclude;
    public String accessToken;
}
