// Stand-in for the map SDK's error for bounds built from too few points.
package com.obrinor.mapsdk.exceptions;

public class InvalidLatLngBoundsException extends RuntimeException {

    public InvalidLatLngBoundsException(int latLngsListSize) {
        super("Cannot create a LatLngBounds from " + latLngsListSize + " items");
    }
}
