package com.obrinor.service.api.bus.model;

/**
 * A station exit: name and "lon,lat" location.
 */
public class ExitBean {
    private String name;
    private String location;
}
