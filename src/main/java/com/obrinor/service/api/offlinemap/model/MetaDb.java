/*
 * Holds one province entry: its name, adcode, pinyin and jianpin strings and the list of its
 * cities. It has no setters or constructor, so the fields stay null unless something fills them
 * reflectively.
 */
package com.obrinor.service.api.offlinemap.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the offline map catalogue and its cities.
 */
public class MetaDb implements Serializable {
    private String name;
    private String adcode;
    private String pinyin;
    private String jianpin;
    private List<MetaCity> citys;

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getJianpin() {
        return jianpin;
    }

    public List<MetaCity> getCitys() {
        return citys;
    }
}
