package com.obrinor.service.api.route.models;

/**
 * One route of a directions reply: length in metres, time in seconds, and its line as an encoded
 * polyline (precision 5).
 */
public class DirectionsRoute {
    public double distance;
    public double duration;
    public String geometry;
    public RouteOptions routeOptions;
}
