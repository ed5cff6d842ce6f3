/*
 * Parameters of a district lookup by point. The location is stored as "lon,lat" text, longitude
 * first, with each part from TextUtils.formatCoordinate. coordtype is kept as given and stays null
 * until set.
 */
package com.obrinor.service.api.district;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;

import java.util.Locale;

public class DistrictLocationQuery {
    private String location;
    private String coordtype;

    public void setLocation(Point location) {
        this.location = String.format(Locale.US, "%s,%s", TextUtils.formatCoordinate(location.longitude()),
                TextUtils.formatCoordinate(location.latitude()));
    }

    public String getLocation() {
        return location;
    }

    public void setCoordtype(String coordtype) {
        this.coordtype = coordtype;
    }

    public String getCoordtype() {
        return coordtype;
    }
}
