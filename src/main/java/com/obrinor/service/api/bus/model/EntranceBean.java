package com.obrinor.service.api.bus.model;

/**
 * A station entrance: name and "lon,lat" location.
 */
public class EntranceBean {
    private String name;
    private String location;
}
