// Stand-in for the map SDK's GeoJSON source options.
package com.obrinor.mapsdk.style.sources;

public class GeoJsonOptions {
    private float tolerance;

    public GeoJsonOptions withTolerance(float tolerance) {
        this.tolerance = tolerance;
        return this;
    }
}
