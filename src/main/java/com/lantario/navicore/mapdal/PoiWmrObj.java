package com.lantario.navicore.mapdal;

/**
 * 按位置与半径查询到的行政区对象（由引擎返回）
 */
public class PoiWmrObj {
}
