/*
 * Mutable holder for a data file's metadata: existence flag, guid bytes, version records, a
 * compile time, ISBN and censorship number. Native code fills it through the private constructor.
 * The six date-time shorts are packed into one DateTime. Arrays are stored as given, and toString
 * prints them element by element.
 */
package com.lantario.navicore.mapdal;

import java.util.Arrays;

public class NaviDataMetadata {
	public boolean fileExist;
	public byte[] guid;
	public NaviDataVersion[] dataVersions;
	public NaviDataVersion mapbarVersion;
	public DateTime compileTime;
	public String ISBN;
	public String censorshipNo;
	
	private NaviDataMetadata(boolean fileExist, byte[] guid, NaviDataVersion[] dataVersions,
			NaviDataVersion mapbarVersion, short hours, short minutes, short seconds, 
			short year, short month, short day, String ISBN, String censorshipNo) {
		this.fileExist = fileExist;
		this.guid = guid;
		this.dataVersions = dataVersions;
		this.mapbarVersion = mapbarVersion;
		// Arguments arrive as hours, minutes, seconds, then year, month, day, and are passed on to
		// DateTime in that same order.
		this.compileTime = new DateTime(hours, minutes, seconds, year, month, day);
		this.ISBN = ISBN;
		this.censorshipNo = censorshipNo;
	}

	@Override
	public String toString() {
		return "NaviDataMetadata [fileExist=" + fileExist + ", guid="
				+ Arrays.toString(guid) + ", dataVersions="
				+ Arrays.toString(dataVersions) + ", mapbarVersion="
				+ mapbarVersion + ", compileTime=" + compileTime + ", ISBN="
				+ ISBN + ", censorshipNo=" + censorshipNo + "]";
	}
}
