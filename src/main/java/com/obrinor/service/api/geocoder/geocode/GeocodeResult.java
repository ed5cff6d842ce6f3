/*
 * Adds the list of matching AddressItem entries to the common reply fields; the list stays null
 * when nothing fills it.
 */
package com.obrinor.service.api.geocoder.geocode;

import com.obrinor.service.api.core.AddressItem;
import com.obrinor.service.api.core.ApiResponse;

import java.util.List;

/**
 * The places an address names.
 */
public class GeocodeResult extends ApiResponse {
    private List<AddressItem> geocodes;

    public List<AddressItem> getGeocodes() {
        return geocodes;
    }
}
