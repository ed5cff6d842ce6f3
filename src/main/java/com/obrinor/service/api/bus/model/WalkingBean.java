package com.obrinor.service.api.bus.model;

/**
 * A walk between two "lon,lat" points.
 */
public class WalkingBean {
    private String origin;
    private String destination;

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }
}
