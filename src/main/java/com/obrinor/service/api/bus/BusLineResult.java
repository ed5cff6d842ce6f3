/*
 * The common reply fields plus the transit plan held in route.
 */
package com.obrinor.service.api.bus;

import com.obrinor.service.api.bus.model.RouteBean;
import com.obrinor.service.api.core.ApiResponse;

public class BusLineResult extends ApiResponse {
    private RouteBean route;

    public RouteBean getRoute() {
        return route;
    }
}
