/*
 * Checks CoordinateConverter's singleton. WGS-84 and CGCS2000 points must come back as SG
 * coordinates unchanged, and distance along a meridian must match the spherical formula.
 */
package com.obrinor.coordinate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateConverterTest {

    @Test
    public void convertsToSGAndMeasuresGreatCircle() {
        CoordinateConverter converter = CoordinateConverter.getInstance();
        GeoPoint wgs = converter.wgs84ToSG(new GeoPoint(118.18, 24.48));
        GeoPoint cgcs = converter.cgcs2000ToSG(new GeoPoint(113.26, 23.13));
        // A delta of 0 demands exactly the same doubles, not just close ones.
        assertEquals(118.18, wgs.getLongitude(), 0);
        assertEquals(24.48, wgs.getLatitude(), 0);
        assertEquals(113.26, cgcs.getLongitude(), 0);
        assertEquals(23.13, cgcs.getLatitude(), 0);
        // one degree along a meridian is R * pi / 180 on a sphere of mean radius R = 6371008.8 m
        assertEquals(111195.08, converter.distance(new GeoPoint(118.18, 24.48), new GeoPoint(118.18, 25.48)), 0.01);
    }
}
