// Stand-in for the map SDK's UI settings; the stand-in draws no compass or logo, so the flags are only kept.
package com.obrinor.mapsdk.maps;

public class UiSettings {
    private boolean compassEnabled = true;
    private boolean logoEnabled = true;

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public void setLogoEnabled(boolean logoEnabled) {
        this.logoEnabled = logoEnabled;
    }
}
