/*
 * Parameters of a reverse-geocoding request at one point. The point is turned into "lon,lat" text
 * when set, longitude first, and the other values are stored as given. Radius starts at 1000, so a
 * query that never sets it reads back 1000, while the string fields read back null.
 */
package com.obrinor.service.api.geocoder.regeocode;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;

import java.util.Locale;

public class RegeocodeQuery {
    private String poiType;
    private String location;
    private int radius = 1000;
    private String extensions;
    private String coordtype;

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    /**
     * Throws NullPointerException for a null point, since it is read at once.
     */
    public void setLocation(Point location) {
        this.location = String.format(Locale.US, "%s,%s", TextUtils.formatCoordinate(location.longitude()),
                TextUtils.formatCoordinate(location.latitude()));
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void setCoordtype(String coordtype) {
        this.coordtype = coordtype;
    }

    public String getPoiType() {
        return poiType;
    }

    public String getLocation() {
        return location;
    }

    public int getRadius() {
        return radius;
    }

    public String getExtensions() {
        return extensions;
    }

    public String getCoordtype() {
        return coordtype;
    }
}
