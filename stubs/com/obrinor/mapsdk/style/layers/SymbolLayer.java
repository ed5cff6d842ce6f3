// Stand-in for the map SDK's symbol (icon and text) layer.
package com.obrinor.mapsdk.style.layers;

public class SymbolLayer extends Layer {

    public SymbolLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }
}
