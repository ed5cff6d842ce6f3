/*
 * Mutable pair of doubles; both fields start at 0.0 and are assigned directly.
 */
package com.lantario.navicore.mapdal;

/**
 * 双精度坐标点（度）
 */
public class PointD {
    public double x;
    public double y;
}
