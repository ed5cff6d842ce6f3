package com.obrinor.service.api.offlinemap.model;

import java.io.Serializable;

/**
 * A city of the offline map catalogue: adcode, package length in bytes and version, all as numeric
 * strings.
 */
public class MetaCity implements Serializable {
    private String adcode;
    private String name;
    private String pinyin;
    private String jianpin;
    private String length;
    private String version;

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getJianpin() {
        return jianpin;
    }

    public String getLength() {
        return length;
    }

    public String getVersion() {
        return version;
    }
}
