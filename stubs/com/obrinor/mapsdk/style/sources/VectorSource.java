// Stand-in for the map SDK's vector tile source; the stand-in fetches no tiles.
package com.obrinor.mapsdk.style.sources;

public class VectorSource extends Source {
    private final TileSet tileSet;

    public VectorSource(String id, TileSet tileSet) {
        super(id);
        this.tileSet = tileSet;
    }
}
