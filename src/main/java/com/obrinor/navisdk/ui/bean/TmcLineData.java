/*
 * Sorts route line geometry into four lists by traffic state: unknown, green, yellow and red, as
 * the field comments say. Each list starts empty rather than null, so callers can add to it at
 * once.
 */
package com.obrinor.navisdk.ui.bean;

import com.obrinor.commons.geojson.LineString;

import java.util.ArrayList;
import java.util.List;

public class TmcLineData {
    /**
     * 未知交通用line
     */
    public List<LineString> tmcnonelinestrings = new ArrayList<>();
    /**
     * 绿色交通用line
     */
    public List<LineString> tmclightlinestrings = new ArrayList<>();
    /**
     * 黄色交通用line
     */
    public List<LineString> tmcyellowlinestrings = new ArrayList<>();
    /**
     * 红色交通用line
     */
    public List<LineString> tmcredlinestrings = new ArrayList<>();
}
