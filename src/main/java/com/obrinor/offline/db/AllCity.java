/*
 * Holds one catalogue row as a plain bean: the city's codes, names and package details, plus its
 * province's code and names repeated on each row. Every field is boxed or a String, so a NULL
 * column reads as null; AllCityDao fills it either through the all-argument constructor or the
 * setters.
 */
package com.obrinor.offline.db;

/**
 * Entity mapped to table "ALL_CITY" of allcity_v2.db: one row per city of the offline-map
 * catalogue, with its province.
 */
public class AllCity {

    /**
     * Primary key of column _id; null until the row is inserted, then set by
     * AllCityDao.updateKeyAfterInsert.
     */
    private Long id;
    private Integer adCode;
    private String cityName;
    private String pinyin;
    private String jianpin;
    private Integer mapVersion;
    /**
     * Null when the column is NULL, so unboxing it to a long can throw.
     */
    private Long mapPkgSize;
    /**
     * Stored as text, while the city's adCode is an Integer, so the two need converting before
     * they are compared.
     */
    private String proAdCode;
    private String proName;
    private String proPinyin;
    private String proJianpin;

    public AllCity() {
    }

    /**
     * Argument order follows column order 0 to 10, which AllCityDao.readEntity relies on.
     */
    public AllCity(Long id, Integer adCode, String cityName, String pinyin, String jianpin, Integer mapVersion,
                   Long mapPkgSize, String proAdCode, String proName, String proPinyin, String proJianpin) {
        this.id = id;
        this.adCode = adCode;
        this.cityName = cityName;
        this.pinyin = pinyin;
        this.jianpin = jianpin;
        this.mapVersion = mapVersion;
        this.mapPkgSize = mapPkgSize;
        this.proAdCode = proAdCode;
        this.proName = proName;
        this.proPinyin = proPinyin;
        this.proJianpin = proJianpin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAdCode() {
        return adCode;
    }

    public void setAdCode(Integer adCode) {
        this.adCode = adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getJianpin() {
        return jianpin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public Integer getMapVersion() {
        return mapVersion;
    }

    public void setMapVersion(Integer mapVersion) {
        this.mapVersion = mapVersion;
    }

    public Long getMapPkgSize() {
        return mapPkgSize;
    }

    public void setMapPkgSize(Long mapPkgSize) {
        this.mapPkgSize = mapPkgSize;
    }

    public String getProAdCode() {
        return proAdCode;
    }

    public void setProAdCode(String proAdCode) {
        this.proAdCode = proAdCode;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProPinyin() {
        return proPinyin;
    }

    public void setProPinyin(String proPinyin) {
        this.proPinyin = proPinyin;
    }

    public String getProJianpin() {
        return proJianpin;
    }

    public void setProJianpin(String proJianpin) {
        this.proJianpin = proJianpin;
    }
}
