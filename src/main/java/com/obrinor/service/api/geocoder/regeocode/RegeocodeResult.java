package com.obrinor.service.api.geocoder.regeocode;

import com.obrinor.service.api.core.ApiResponse;

/**
 * The address at a point: its full text and its administrative parts.
 */
public class RegeocodeResult extends ApiResponse {
    private String formatAddress;
    private AddressComponent addressComponent;

    public String getFormatAddress() {
        return formatAddress;
    }

    public AddressComponent getAddressComponent() {
        return addressComponent;
    }
}
