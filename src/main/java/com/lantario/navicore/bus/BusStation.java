/*
 * A transit station from BusQuery's results, with its type, name and position, the BusLine objects
 * serving it, and a private id that can only be read through getId.
 */
package com.lantario.navicore.bus;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 公交站点信息.
 */
public final class BusStation
{
    /**
     * Values for type; the constructor stores the int as given without checking it.
     */
    public class Type
    {
        /** 未知类型. */
        public static final int unknow = 0;
        /** 地铁. */
        public static final int subway = 1;
        /** 公交. */
        public static final int bus = 2;
    }

    /** 站点id. */
    @SuppressWarnings("unused")
    private String id;
    /** 站点类型. 0-未知类型, 1-地铁, 2-公交. */
    public int type;
    /** 站点名称. */
    public String name;
    /** 公交站点所在线路列表. */
    public BusLine[] lines;
    /** 站点坐标. */
    public Point pos;

    public String getId()
    {
        return id;
    }

    /** 公交站点构造函数. */
    @SuppressWarnings("unused")
    private BusStation(int type, String id, String name, BusLine[] busLineList,
                         int x, int y)
    {
        this.type = type;
        this.id = id;
        this.name = name;

        lines = busLineList;
        pos = new Point(x, y);
    }

	@Override
	public String toString() {
		// Arrays.toString calls each BusLine's toString, so the output includes every line's
		// fields.
		return "BusStation [id=" + id + ", type=" + type + ", name=" + name
				+ ", lines=" + Arrays.toString(lines) + ", pos=" + pos + "]";
	}
}
