/*
 * Base for route segments; holds only a type that starts at 0.
 */
package com.lantario.navicore.bus;

/**
 * 公交段基类. 有换乘信息、步行路线信息和每段公交行驶路线等信息.
 */
public class BusSegmentBase
{
	/** 段类型. */
	public int type = 0;

	@Override
	public String toString() {
		return "BusSegmentBase [type=" + type + "]";
	}
}
