/*
 * Holds the parameters of a transit route request between two points. Origin and destination are
 * stored as "lon,lat" text built from a Point, and the other values are kept as given. The getters
 * return the stored values unchanged, so unset strings read back null and unset ints read back 0.
 */
package com.obrinor.service.api.bus;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;

import java.util.Locale;

public class BusLineQuery {
    private String origin;
    private String destination;
    private String city;
    private String cityd;
    private int strategy;
    private String date;
    private String time;
    private int nightflag;

    /**
     * Throws NullPointerException for a null point, since format reads it at once.
     */
    public void setOrigin(Point origin) {
        this.origin = format(origin);
    }

    public void setDestination(Point destination) {
        this.destination = format(destination);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityd(String cityd) {
        this.cityd = cityd;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNightflag(int nightflag) {
        this.nightflag = nightflag;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getCity() {
        return city;
    }

    public String getCityd() {
        return cityd;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getNightflag() {
        return nightflag;
    }

    /**
     * Longitude comes first, then latitude, joined by a single comma with no space; the text of
     * each number comes from TextUtils.formatCoordinate.
     */
    private static String format(Point point) {
        return String.format(Locale.US, "%s,%s", TextUtils.formatCoordinate(point.longitude()),
                TextUtils.formatCoordinate(point.latitude()));
    }
}
