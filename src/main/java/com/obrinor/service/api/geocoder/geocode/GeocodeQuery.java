/*
 * Fixed pair of the address text to look up and the region to search in, both set only at
 * construction.
 */
package com.obrinor.service.api.geocoder.geocode;

public class GeocodeQuery {
    private String address;
    private String region;

    public GeocodeQuery(String address, String region) {
        this.address = address;
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public String getRegion() {
        return region;
    }
}
