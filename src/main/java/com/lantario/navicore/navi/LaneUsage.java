package com.lantario.navicore.navi;

/**
 * 一条车道的用途与箭头（由引擎返回）
 */
public class LaneUsage {
}
