// Stand-in for the map SDK's GeoJSON source: keeps the feature collection, geometry or JSON text last given.
package com.obrinor.mapsdk.style.sources;

import com.obrinor.commons.geojson.FeatureCollection;
import com.obrinor.commons.geojson.Geometry;

public class GeoJsonSource extends Source {
    private Object geoJson;
    private GeoJsonOptions options;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        geoJson = features;
    }

    public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
        this(id, features);
        this.options = options;
    }

    public GeoJsonSource(String id, String json) {
        super(id);
        geoJson = json;
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        geoJson = geometry;
    }

    public void setGeoJson(FeatureCollection features) {
        geoJson = features;
    }

    public void setGeoJson(Geometry geometry) {
        geoJson = geometry;
    }

    /** The FeatureCollection, Geometry or JSON String this source holds. */
    public Object getGeoJson() {
        return geoJson;
    }
}
