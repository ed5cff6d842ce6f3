/*
 * Formats a remaining time given in seconds as text, dropping the fraction before MapUtils rounds
 * up to whole minutes.
 */
package com.obrinor.navisdk.core.utils.time;

import com.obrinor.navisdk.ui.utils.MapUtils;

/**
 * 剩余时间文字，如 "1小时20分钟"
 */
public class TimeUtils {

    public static String formatTimeRemaining(double seconds) {
        return MapUtils.getStringRestTime((int) seconds);
    }
}
