/*
 * Collects the parameters of a place search as mutable fields that PlaceSearch reads back into
 * request parameters. Location and coordinate type accept either a raw string or a typed value,
 * and the typed value is converted to its string form when set. Defaults ask for the first ten
 * results from offset zero with no radius.
 */
package com.obrinor.service.api.placesearch;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;
import com.obrinor.service.api.placesearch.model.CoordType;

import java.util.Locale;

public class PlaceQuery {
    private String query;
    private String region;
    private String tag;
    private boolean cityLimit;
    private String location;
    private String bounds;
    /**
     * -1 means no radius; PlaceSearch sends radius only when it is above zero, so zero or any
     * negative value also leaves it out.
     */
    private int radius = -1;
    private int start = 0;
    private int limit = 10;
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

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Order is longitude first, then latitude, joined by a comma with no space, each part
     * formatted by TextUtils.formatCoordinate.
     */
    public void setLocation(Point location) {
        this.location =
                String.format(Locale.US, "%s,%s", TextUtils.formatCoordinate(location.longitude()),
                        TextUtils.formatCoordinate(location.latitude()));
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    /**
     * Only the type name is kept, so getCoordType returns a plain string whichever setter was
     * used.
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

    public boolean isCityLimit() {
        return cityLimit;
    }

    public String getLocation() {
        return location;
    }

    public int getRadius() {
        return radius;
    }

    public String getBounds() {
        return bounds;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public String getCoordType() {
        return coordType;
    }

}
