/*
 * Wraps native coordinate routines that convert WGS84 or CGCS2000 longitude/latitude pairs into SG
 * coordinates and measure the distance between two points. Each GeoPoint overload unpacks the
 * point, calls the native method of the same name and repacks the result. The static block loads
 * the native library before any instance can exist.
 */
package com.obrinor.coordinate;

import com.obrinor.location.LibraryLoader;

/**
 * Coordinate Converter
 */
public class CoordinateConverter {
    private long nativePtr;
    private static CoordinateConverter INSTANCE;

    static {
        LibraryLoader.load();
    }

    /**
     * @param nativePtr Native object pointer location.
     */
    public CoordinateConverter(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    public static synchronized CoordinateConverter getInstance() {
        if (INSTANCE == null) {
            // The private constructor also runs native initialize, so getInstance yields an
            // initialized object; the public constructor only stores the given pointer.
            INSTANCE = new CoordinateConverter();
        }
        return INSTANCE;
    }

    private CoordinateConverter() {
        LibraryLoader.load();
        initialize();
    }

    public GeoPoint wgs84ToSG(GeoPoint position) {
        double[] s = wgs84ToSG(position.getLongitude(), position.getLatitude());
        // s[0] and s[1] go straight to the GeoPoint constructor in that order, so the native array
        // must use the order that constructor expects.
        return new GeoPoint(s[0], s[1]);
    }
    public GeoPoint cgcs2000ToSG(GeoPoint position) {
        double[] s = cgcs2000ToSG(position.getLongitude(), position.getLatitude());
        return new GeoPoint(s[0], s[1]);
    }

    public double distance(GeoPoint position1,GeoPoint position2) {
        // Reorders the GeoPoint fields into the native method's latitude-first argument order.
        return distance(position1.getLatitude(),position1.getLongitude(),position2.getLatitude(),position2.getLongitude());
    }

    protected native void initialize();

    @Override
    protected native void finalize();

    public native double[] wgs84ToSG(double lng, double lat);
    public native double[] cgcs2000ToSG(double lng, double lat);
    public native double distance(double lat1,double lng1,double lat2,double lng2);
}
