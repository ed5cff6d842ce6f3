/*
 * Immutable reading of one satellite: the four values are fixed by the constructor and exposed
 * only through getters, so each new reading needs a new object.
 */
package com.lantario.navicore.mapdal;

/**
 * 一颗卫星的状态（同 android.location.GpsSatellite 的读数）
 */
public class MapbarGpsSatellite {
    private int prn;
    private float elevation;
    private float azimuth;
    private float snr;

    public MapbarGpsSatellite(int prn, float elevation, float azimuth, float snr) {
        this.prn = prn;
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.snr = snr;
    }

    public int getPrn() {
        return prn;
    }

    public float getElevation() {
        return elevation;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getSnr() {
        return snr;
    }
}
