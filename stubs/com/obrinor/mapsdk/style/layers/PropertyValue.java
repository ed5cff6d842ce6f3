// Stand-in for the map SDK's style property: a name and its value.
package com.obrinor.mapsdk.style.layers;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
