package com.obrinor.offline.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the offline-map databases and packages live: the app's databases directory, and on the
 * SD card a backup directory for the databases and the directory of downloaded packages.
 */
public class FileUtil {

    private static final String SDCARD_DIR = "/obrinor/offline/";

    public static String getDatabasesDirPath(Context context) {
        return context.getDatabasePath("offline").getParent() + File.separator;
    }

    public static String getAppSDCardDbPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + SDCARD_DIR + "db" + File.separator;
    }

    public static String getAppSDCardMapPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + SDCARD_DIR + "map";
    }
}
