package com.lantario.navicore.mapdal;

/**
 * 格式化后的距离文字（由引擎返回）
 */
public class DistanceStringInfo {
}
