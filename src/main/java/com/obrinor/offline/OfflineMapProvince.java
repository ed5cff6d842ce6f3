package com.obrinor.offline;

/**
 * A province, or one of the synthetic groups, in the offline-map city list.
 */
public class OfflineMapProvince {

    private int adCode;
    private String provinceName;
    private String pinyin;
    private String jianpin;

    public int getAdCode() {
        return adCode;
    }

    public void setAdCode(int adCode) {
        this.adCode = adCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }
}
