// Stand-in for the map SDK's marker: position, icon, title and snippet.
package com.obrinor.mapsdk.annotations;

import com.obrinor.mapsdk.geometry.LatLng;

public class Marker {
    private LatLng position;
    private Icon icon;
    private String title;
    private String snippet;

    public LatLng getPosition() {
        return position;
    }

    void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
