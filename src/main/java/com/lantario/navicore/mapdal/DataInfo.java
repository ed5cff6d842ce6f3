/*
 * Pairs an id with an expiry DateTime built from separate date and time fields; set replaces both,
 * and the constructor delegates to it.
 */
package com.lantario.navicore.mapdal;

public final class DataInfo {

	public String id;
	public DateTime expiredTime;

	public DataInfo(String _id, short year, short month, short day, short hour,
			short minute, short sec) {
		set(_id, year, month, day, hour, minute, sec);
	}

	public void set(String _id, short year, short month, short day, short hour,
			short minute, short sec) {

		id = _id;
		expiredTime = new DateTime(year, month, day, hour, minute, sec);
	}

	@Override
	public String toString() {
		return "DataInfo [id=" + id + ", expiredTime=" + expiredTime + "]";
	}
}
