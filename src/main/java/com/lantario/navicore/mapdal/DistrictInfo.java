package com.lantario.navicore.mapdal;

/**
 * 行政区信息（由引擎返回）
 */
public class DistrictInfo {
}
