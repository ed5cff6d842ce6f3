// Stand-in for the map SDK's line layer.
package com.obrinor.mapsdk.style.layers;

public class LineLayer extends Layer {

    public LineLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }
}
