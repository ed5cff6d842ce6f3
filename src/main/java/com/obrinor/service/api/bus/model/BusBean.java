/*
 * Holds the list of bus lines for the bus part of a route segment, filled by Gson from JSON.
 */
package com.obrinor.service.api.bus.model;

import java.util.List;

public class BusBean {

    private List<BuslinesBean> buslines;

    public List<BuslinesBean> getBuslines() {
        return buslines;
    }

    public void setBuslines(List<BuslinesBean> buslines) {
        this.buslines = buslines;
    }
}
