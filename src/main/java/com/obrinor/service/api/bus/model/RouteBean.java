package com.obrinor.service.api.bus.model;

import java.util.List;

/**
 * A transit plan from a "lon,lat" point: one or more ways to go.
 */
public class RouteBean {
    private String origin;
    private List<TransitsBean> transits;

    public String getOrigin() {
        return origin;
    }

    public List<TransitsBean> getTransits() {
        return transits;
    }
}
