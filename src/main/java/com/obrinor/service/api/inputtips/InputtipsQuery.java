/*
 * Collects the parameters of an input-tips search and hands them back through getters. Two setters
 * convert on the way in: the Point becomes "lon,lat" text, longitude first, and the CoordType
 * becomes its type name. The other values are kept as given; strings stay null and cityLimit stays
 * false until set.
 */
package com.obrinor.service.api.inputtips;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;
import com.obrinor.service.api.placesearch.model.CoordType;

import java.util.Locale;

public class InputtipsQuery {
    private String query;
    private String region;
    private String tag;
    private boolean cityLimit;
    private String location;
    private String coordType;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    public void setLocation(Point location) {
        this.location = String.format(Locale.US, "%s,%s", TextUtils.formatCoordinate(location.longitude()),
                TextUtils.formatCoordinate(location.latitude()));
    }

    /**
     * Keeps only the name from getTypeName, so getCoordType returns a String rather than the
     * CoordType; a null argument throws NullPointerException.
     */
    public void setCoordType(CoordType coordType) {
        this.coordType = coordType.getTypeName();
    }

    public String getQuery() {
        return query;
    }

    public String getRegion() {
        return region;
    }

    public String getTag() {
        return tag;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }

    public String getLocation() {
        return location;
    }

    public String getCoordType() {
        return coordType;
    }
}
