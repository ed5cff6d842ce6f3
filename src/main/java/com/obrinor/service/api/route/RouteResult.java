/*
 * Adds the list of routes to the common ApiResponse fields. The list is stored and returned as
 * given, and stays null until setRoutes fills it.
 */
package com.obrinor.service.api.route;

import com.obrinor.service.api.core.ApiResponse;
import com.obrinor.service.api.route.models.DirectionsRoute;

import java.util.List;

public class RouteResult extends ApiResponse {
    private List<DirectionsRoute> routes;

    public List<DirectionsRoute> getRoutes() {
        return routes;
    }

    public void setRoutes(List<DirectionsRoute> routes) {
        this.routes = routes;
    }
}
