/*
 * Builds the engine data directory path on external storage, ending in a slash; when storage is
 * not mounted it returns an empty string, which callers must check for.
 */
package com.lantario.navicore;

import android.os.Environment;

/**
 * 导航数据文件路径
 */
public class NaviFileUtil {

    private static final String NAVI_DIR = "navi";

    /**
     * SD 卡上的导航数据目录（以 "/" 结尾）；SD 卡不可用时返回 ""
     */
    public static String getAppSDCardNaviPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + NAVI_DIR + "/";
        }
        return "";
    }
}
