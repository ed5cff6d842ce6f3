// Stand-in for the map SDK's style source.
package com.obrinor.mapsdk.style.sources;

public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
