package com.lantario.navicore.navi;

import android.graphics.Rect;

public class AvoidanceArea {
    public Rect area;
    public String name;
    public int id;

    public AvoidanceArea(Rect area, String name) {
        this.area = area;
        this.name = name;
        // -1 means no id has been assigned yet. Only the private six-argument constructor sets a
        // real id.
        this.id = -1;
    }

    @Override
    public String toString() {
        return "AvoidanceArea [id=" + id + ", area=" + area + ", name=" + name + "]";
    }
    /**
     * 构造函数，由JNI回调
     *
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 底
     * @param name 名称
     * @param id 唯一标识
     */
    private AvoidanceArea(int left, int top, int right, int bottom, String name, int id) {
        // The four edges are copied into a new Rect, with left, top, right, bottom in that order.
        this.area = new Rect(left, top, right, bottom);
        this.name = name;
        this.id = id;
    }
}
