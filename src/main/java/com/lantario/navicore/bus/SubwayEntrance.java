/*
 * Holder for a subway entrance's name, the POIs near it and the line being searched, created only
 * through its private constructor and printed by toString.
 */
package com.lantario.navicore.bus;

public final class SubwayEntrance {

	/**
	 * 出入口名称
	 */
	public String name;

	/**
	 * 出入口附近POI
	 */
	public String nearbyPois;

	/**
	 * 正在搜索的路线名称
	 */
	public String lineName;

	private SubwayEntrance(String name, String nearbyPois, String lineName) {
		this.name = name;
		this.nearbyPois = nearbyPois;
		this.lineName = lineName;
	}

	@Override
	public String toString() {
		return "SubwayEntrance [name=" + name + ", nearbyPois="
				+ nearbyPois + ", lineName=" + lineName + "]";
	}

}
