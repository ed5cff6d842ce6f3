package com.obrinor.offline;

import com.obrinor.commons.Constants;

/**
 * A city of the offline-map list with its package's size, version and download state. mStatus
 * takes the download states: 0 not downloaded, 1 downloading, 3 paused, 5 complete, 64 upgrade
 * available.
 */
public class OfflineMapCity {

    public int mStatus;
    private Integer adCode;
    private String cityName;
    private int proCode;
    private String pinyin;
    private String jianpin;
    private long mapSize;
    private Integer mapVersion;
    private long downloadedSize;
    private volatile boolean pause;

    public OfflineMapCity(Integer adCode, String cityName) {
        this.adCode = adCode;
        this.cityName = cityName;
    }

    public Integer getAdCode() {
        return adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setProCode(int proCode) {
        this.proCode = proCode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public long getMapSize() {
        return mapSize;
    }

    public void setMapSize(long mapSize) {
        this.mapSize = mapSize;
    }

    public Integer getMapVersion() {
        return mapVersion;
    }

    public void setMapVersion(Integer mapVersion) {
        this.mapVersion = mapVersion;
    }

    public Long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /** The web API the package is fetched from. */
    public String getBaseUrl() {
        return Constants.getApiBaseUrl();
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    /** The same city, whichever list it was built for. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfflineMapCity)) return false;
        Integer other = ((OfflineMapCity) o).adCode;
        return adCode == null ? other == null : adCode.equals(other);
    }

    @Override
    public int hashCode() {
        return adCode == null ? 0 : adCode.hashCode();
    }
}
