// Stand-in for the map SDK's style: the ordered layers, the sources and the images the code adds; it starts empty.
package com.obrinor.mapsdk.maps;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obrinor.mapsdk.style.layers.Layer;
import com.obrinor.mapsdk.style.layers.LineLayer;
import com.obrinor.mapsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Style {
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Source> sources = new HashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    Style() {
    }

    public List<Layer> getLayers() {
        return Collections.unmodifiableList(new ArrayList<>(layers));
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    /** A source with the same id is replaced. */
    public void addSource(Source source) {
        sources.put(source.getId(), source);
    }

    public boolean removeSource(String id) {
        return sources.remove(id) != null;
    }

    /** Adds on top; a layer with the same id is taken out first. */
    public void addLayer(Layer layer) {
        addLayerAt(layer, null, 0);
    }

    /** Below the anchor, or on top when the anchor is not in the style. */
    public void addLayerBelow(Layer layer, String below) {
        addLayerAt(layer, below, 0);
    }

    /** Above the anchor, or on top when the anchor is not in the style. */
    public void addLayerAbove(Layer layer, String above) {
        addLayerAt(layer, above, 1);
    }

    private void addLayerAt(Layer layer, String anchor, int offset) {
        removeLayer(layer.getId());
        int index = layers.indexOf(getLayer(anchor));
        if (index < 0) {
            layers.add(layer);
        } else {
            layers.add(index + offset, layer);
        }
    }

    public boolean removeLayer(String id) {
        return layers.remove(getLayer(id));
    }

    public boolean removeLayer(Layer layer) {
        return removeLayer(layer.getId());
    }

    public void addImage(String name, Bitmap bitmap) {
        images.put(name, bitmap);
    }

    /**
     * Adds the layers of the style a StyleParser source URL names. The stand-in has no style documents: the style's
     * one line layer takes the style's name (the URL's last path segment) as its id and source.
     */
    public List<Layer> addLayers(String sourceUrl) {
        String name = Uri.parse(sourceUrl).getLastPathSegment();
        LineLayer layer = new LineLayer(name, name);
        layer.setSourceLayer(name);
        addLayer(layer);
        return Collections.<Layer>singletonList(layer);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
