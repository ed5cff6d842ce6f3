package com.obrinor.service.api.bus.model;

import java.util.List;

/**
 * A transit plan between two "lon,lat" points, one or more ways to go.
 */
public class RouteBean {
    private String origin;
    private String destination;
    private List<TransitsBean> transits;

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public List<TransitsBean> getTransits() {
        return transits;
    }
}
