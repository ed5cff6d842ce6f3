package com.obrinor.offline.util;

import android.content.Context;
import android.os.Environment;

public class OfflineDataFileUtil {

    /** The storage the offline data is kept on: the SD card root FileUtil's directories sit in. */
    public static String getCurrentOfflineDataStorage(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
