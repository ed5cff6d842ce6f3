/*
 * Plain holder for one download record. Every field is a boxed value, so a column never set reads
 * back as null rather than 0. The no-arg constructor leaves all nine fields null, and the full
 * constructor fills them in declared order.
 */
package com.obrinor.offline.db;

/**
 * Entity mapped to table "DOWNLOAD_CITY": one row per city whose package was downloaded or
 * started, keyed by its ad code.
 */
public class DownloadCity {

    private Long id;
    private Integer cityStatus;
    private String mapUrl;
    private String mapMd5;
    /**
     * An Integer, while MetaCity keeps its version as a numeric string, so a catalogue version
     * must be parsed before it is stored here.
     */
    private Integer mapVersionNum;
    private Integer mapDownloadStatus;
    /**
     * Both sizes are Long objects, so a null total or downloaded size must be checked before any
     * arithmetic; unboxing null throws NullPointerException.
     */
    private Long mapTotalSize;
    private Long mapDownloadedSize;
    private Long mapTime;

    /**
     * Leaves every field null; callers fill the record through the setters.
     */
    public DownloadCity() {
    }

    /**
     * Each argument goes straight into the field of the same name, in declared order, with no
     * checks or defaults, so nulls stay null.
     */
    public DownloadCity(Long id, Integer cityStatus, String mapUrl, String mapMd5, Integer mapVersionNum,
                        Integer mapDownloadStatus, Long mapTotalSize, Long mapDownloadedSize, Long mapTime) {
        this.id = id;
        this.cityStatus = cityStatus;
        this.mapUrl = mapUrl;
        this.mapMd5 = mapMd5;
        this.mapVersionNum = mapVersionNum;
        this.mapDownloadStatus = mapDownloadStatus;
        this.mapTotalSize = mapTotalSize;
        this.mapDownloadedSize = mapDownloadedSize;
        this.mapTime = mapTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(Integer cityStatus) {
        this.cityStatus = cityStatus;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMapMd5() {
        return mapMd5;
    }

    public void setMapMd5(String mapMd5) {
        this.mapMd5 = mapMd5;
    }

    public Integer getMapVersionNum() {
        return mapVersionNum;
    }

    public void setMapVersionNum(Integer mapVersionNum) {
        this.mapVersionNum = mapVersionNum;
    }

    public Integer getMapDownloadStatus() {
        return mapDownloadStatus;
    }

    public void setMapDownloadStatus(Integer mapDownloadStatus) {
        this.mapDownloadStatus = mapDownloadStatus;
    }

    public Long getMapTotalSize() {
        return mapTotalSize;
    }

    public void setMapTotalSize(Long mapTotalSize) {
        this.mapTotalSize = mapTotalSize;
    }

    public Long getMapDownloadedSize() {
        return mapDownloadedSize;
    }

    public void setMapDownloadedSize(Long mapDownloadedSize) {
        this.mapDownloadedSize = mapDownloadedSize;
    }

    public Long getMapTime() {
        return mapTime;
    }

    public void setMapTime(Long mapTime) {
        this.mapTime = mapTime;
    }
}
