/*
 * The converted x/y points, in the order the reply lists them.
 */
package com.obrinor.service.api.geoconv;

import java.util.List;

public class GeoconvResult {
    private List<Value> value;

    public List<Value> getValue() {
        return value;
    }
}
