// Stand-in for the map SDK's tile set: the TileJSON version, the tile URL templates and the maximum zoom.
package com.obrinor.mapsdk.style.sources;

public class TileSet {
    private final String tileJson;
    private final String[] tiles;
    private float maxZoom;

    public TileSet(String tileJson, String... tiles) {
        this.tileJson = tileJson;
        this.tiles = tiles;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
