/*
 * Read-only part of an address that holds only the city name.
 */
package com.obrinor.service.api.geocoder.regeocode;

public class AddressComponent {
    private String city;

    public String getCity() {
        return city;
    }
}
