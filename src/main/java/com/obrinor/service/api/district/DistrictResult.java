/*
 * The common reply fields plus the list of District entries; the list is null when the reply
 * carries none.
 */
package com.obrinor.service.api.district;

import com.obrinor.service.api.core.ApiResponse;
import com.obrinor.service.api.district.model.District;

import java.util.List;

public class DistrictResult extends ApiResponse {
    private List<District> districts;

    public List<District> getDistricts() {
        return districts;
    }
}
