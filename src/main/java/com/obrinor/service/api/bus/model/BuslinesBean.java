package com.obrinor.service.api.bus.model;

/**
 * A ride on one line, from the stop boarded at to the stop left at.
 */
public class BuslinesBean {
    private String name;
    private String departure_stop;
    private String arrival_stop;

    public String getName() {
        return name;
    }

    public String getDeparture_stop() {
        return departure_stop;
    }

    public String getArrival_stop() {
        return arrival_stop;
    }
}
