/*
 * Converts route preference flags to and from a pipe-separated string of digits.
 * getRouteMethodBySelection writes four flags in a fixed order: jam, cost, time, then distance.
 * getRouteMethod parses such a string back into a Boolean list in the same order.
 */
package com.obrinor.navisdk.ui.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * 算路
 */

public class CarRouteTask {

    private static final String TAG = CarRouteTask.class.getSimpleName();

    /**
     * 获取算路类型
     *
     * @return 偏好
     */
    public static ArrayList<Boolean> getRouteMethod(String method) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (!TextUtils.isEmpty(method)) {
            ArrayList<Boolean> booleanList = new ArrayList<>();
            Log.d(TAG, "getRouteMethod() type= " + method);
            // split takes a regular expression, so the pipe has to be escaped. Trailing empty
            // fields are dropped, so "1|0|" yields two entries.
            String[] strings = method.split("\\|");
            Log.d(TAG, "getRouteMethod() length = " + strings.length);
            for (int i = 0; i < strings.length; i++) {
                Log.d(TAG, "i=" + i + " , str  =  " + strings[i]);
                // Any token other than exactly "0" counts as true, including "2" or an empty
                // middle token. For example, "1||0" gives true, true, false.
                boolean isActive = !strings[i].equals("0");
                booleanList.add(isActive);
            }
            return booleanList;
        }
        return null;
    }


    /**
     * Each flag becomes 1 or 0, with a pipe after each of the first three, so true, false, true,
     * false produces "1|0|1|0".
     */
    public static String getRouteMethodBySelection(boolean isJamFirst, boolean isCostDis,
                                                   boolean isTimeFirst, boolean isDistanceFirst) {
        // 格式如 "1|1|0|0"
        StringBuilder sb = new StringBuilder();
        if (isJamFirst) {
            sb.append(1);
            sb.append("|");
        } else {
            sb.append(0);
            sb.append("|");
        }

        if (isCostDis) {
            sb.append(1);
            sb.append("|");
        } else {
            sb.append(0);
            sb.append("|");
        }

        if (isTimeFirst) {
            sb.append(1);
            sb.append("|");
        } else {
            sb.append(0);
            sb.append("|");
        }


        if (isDistanceFirst) {
            sb.append(1);
        } else {
            sb.append(0);
        }

        if (sb.length() > 0) {
            return sb.toString();
        } else {
            return "";
        }
    }
}
