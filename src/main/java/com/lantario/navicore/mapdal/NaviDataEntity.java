/*
 * Read-only description of one data package: its installed state, its pending update, its download
 * parts and its local files. The private constructor is not called from Java; callers get
 * instances from NaviDataManager's native lookups. The instance methods pass only dataId, or
 * dataId plus a download index, to static native functions. Any check therefore reflects native
 * state at call time, not the snapshot held in these fields.
 */
package com.lantario.navicore.mapdal;

import java.util.Arrays;

public class NaviDataEntity {
    private static final String TAG = "[NaviDataEntity]";

    public final String name;
    public final String dataId;
    public final boolean hasUpdate;
    public final boolean hasVipRight;
    public final boolean hasLocalData;
    public final int version;

    public final String description;
    public final String releaseNotes;
    public final String releaseDate;
    public final int size;
    public final int vipSize;

    public final int newVersion;
    public final String newDescription;
    public final String newReleaseNotes;
    public final String newReleaseDate;
    public final int downloadSize;

    /**
     * Array order defines the download index: checkDownloadError(NaviDataDownload) finds a part's
     * position here and passes that index to native code.
     */
    public final NaviDataDownload[] downloads;
    public final String[] localFiles;

    /**
     * Arrays are stored without copying, so final fixes only the references; the elements stay
     * shared with whoever built the entity.
     */
    private NaviDataEntity(String name, String dataId, boolean hasUpdate, boolean hasVipRight, boolean hasLocalData,
            int version, String description, String releaseNotes, String releaseDate, int size, int vipSize,
            int newVersion, String newDescription, String newReleaseNotes, String newReleaseDate, int downloadSize,
            NaviDataDownload[] downloads, String[] localFiles) {
        this.name = name;
        this.dataId = dataId;
        this.hasUpdate = hasUpdate;
        this.hasVipRight = hasVipRight;
        this.hasLocalData = hasLocalData;
        this.version = version;
        this.description = description;
        this.releaseNotes = releaseNotes;
        this.releaseDate = releaseDate;
        this.size = size;
        this.vipSize = vipSize;
        this.newVersion = newVersion;
        this.newDescription = newDescription;
        this.newReleaseNotes = newReleaseNotes;
        this.newReleaseDate = newReleaseDate;
        this.downloadSize = downloadSize;
        this.downloads = downloads;
        this.localFiles = localFiles;
    }

    /**
     * Logs the data id, then asks native code using only dataId; no other field of this snapshot
     * affects the answer.
     */
    public boolean checkDataAuth() {
    	Logger.d(TAG, "[checkDataAuth] data id = " + this.dataId);
    	return nativeCheckDataAuth(this.dataId);
    }
    
    public long getDiskSpaceForApply() {
    	return nativeGetDiskSpaceForApply(this.dataId);
    }
    
    /**
     * The index goes to native code unchecked; its meaning matches positions in downloads.
     */
    public int checkDownloadError(int downloadIndex) {
    	return nativeCheckDownloadError(this.dataId, downloadIndex);
    }
    
    /**
     * Matches by reference identity, not equals, so only a NaviDataDownload taken from this
     * entity's own array is found. Any other object, including an equal copy, returns 0 without
     * calling native code.
     */
    public int checkDownloadError(NaviDataDownload dl) {
    	for(int i=0; i<downloads.length; ++i)
    		if(downloads[i] == dl)
    			return nativeCheckDownloadError(this.dataId, i);
    	return 0;
    }
    
    /**
     * One downloadable part, built only by native code through the private constructor; its
     * position in the owning entity's downloads array is its download index.
     */
    public static class NaviDataDownload {
    	public final String url;
    	public final String tempPath;
    	public final int size;
    	
    	private NaviDataDownload(String url, String tempPath, int size) {
    		this.url = url;
    		this.tempPath = tempPath;
    		this.size = size;
    	}

        @Override
        public String toString() {
            return "NaviDataDownload [url=" + url + ", tempPath=" + tempPath + ", size=" + size + "]";
        }
    }

    /**
     * Arrays are printed element by element, so each NaviDataDownload appears through its own
     * toString.
     */
    @Override
    public String toString() {
        return "NaviDataEntity [name=" + name + ", dataId=" + dataId + ", hasUpdate=" + hasUpdate + ", hasVipRight="
                + hasVipRight + ", hasLocalData=" + hasLocalData + ", version=" + version + ", description="
                + description + ", releaseNotes=" + releaseNotes + ", releaseDate=" + releaseDate + ", size=" + size
                + ", vipSize=" + vipSize + ", newVersion=" + newVersion + ", newDescription=" + newDescription
                + ", newReleaseNotes=" + newReleaseNotes + ", newReleaseDate=" + newReleaseDate + ", downloadSize="
                + downloadSize + ", downloads=" + Arrays.toString(downloads) + ", localFiles="
                + Arrays.toString(localFiles) + "]";
    }
    
    private static native boolean nativeCheckDataAuth(String dataId);
    
    private static native long nativeGetDiskSpaceForApply(String dataId);
    
    private static native int nativeCheckDownloadError(String dataId, int downloadIndex);
}
