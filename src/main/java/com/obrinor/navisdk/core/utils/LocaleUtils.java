/*
 * Returns the primary locale of the context's current resource configuration, read through the
 * deprecated single-locale field.
 */
package com.obrinor.navisdk.core.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 设备语言
 */
public class LocaleUtils {

    @SuppressWarnings("deprecation")
    public static Locale getDeviceLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
