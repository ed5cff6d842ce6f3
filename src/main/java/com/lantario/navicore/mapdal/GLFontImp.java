/*
 * Holds the typeface for engine text in static state. Each init call replaces it, using the font
 * file only when the path is non-null and the file exists, and the system default otherwise.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * 引擎文字绘制所用的字体：指定了存在的字体文件就用它，否则用系统默认字体
 */
public class GLFontImp {
    private static Context mContext = null;
    private static Typeface mTypeface = Typeface.DEFAULT;

    public static void init(Context context, String fontFilePath) {
        mContext = context;
        if (fontFilePath != null && new File(fontFilePath).exists()) {
            mTypeface = Typeface.createFromFile(fontFilePath);
        } else {
            mTypeface = Typeface.DEFAULT;
        }
    }
}
