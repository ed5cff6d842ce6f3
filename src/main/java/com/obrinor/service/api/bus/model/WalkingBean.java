package com.obrinor.service.api.bus.model;

/**
 * A walk between two "lon,lat" points, its length in metres.
 */
public class WalkingBean {
    private String origin;
    private String destination;
    private String distance;

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getDistance() {
        return distance;
    }
}
