// Stand-in for the maker's GeoJSON library: the common type of all geometries.
package com.obrinor.commons.geojson;

import java.io.Serializable;

public interface Geometry extends Serializable {
    String type();

    String toJson();
}
