/*
 * Holds one report entry of a numeric type and three road strings, stored exactly as given and
 * formatted by toString for logging.
 */
package com.lantario.navicore.navi;

public class TmcReportItem {
    public int type;
	public String roadName;
	public String roadStatus;
	public String roadDirection;

	/**
	 * Private, so only this class, reflection or native code can create items.
	 */
	private TmcReportItem(int type, String roadName, String roadStatus, String roadDirection) {
		super();
		this.type = type;
		this.roadName = roadName;
		this.roadStatus = roadStatus;
		this.roadDirection = roadDirection;
	}

	@Override
	public String toString() {
		return "TmcReportItem [type=" + type + ", roadName=" + roadName + ", roadStatus="
				+ roadStatus + ", roadDirection=" + roadDirection + "]";
	}
}
