package com.obrinor.navisdk.core.utils;

import android.content.Context;
import android.text.SpannableString;

import com.lantario.navicore.naviwidget.TmcManager;

import java.util.Locale;

/**
 * 距离文字，公制中文："850米"、"1.3公里"（与路况条、语音播报同一写法）
 */
public class DistanceUtils {

    /**
     * The navigation UI speaks metric Chinese, so the locale and unit type (-1: default) pick nothing else.
     */
    public DistanceUtils(Context context, Locale locale, int unitType) {
    }

    public SpannableString formatDistance(double distance) {
        return new SpannableString(TmcManager.getLengDesc((int) distance));
    }
}
