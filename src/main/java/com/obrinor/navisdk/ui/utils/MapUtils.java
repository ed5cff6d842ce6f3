package com.obrinor.navisdk.ui.utils;

import android.content.Context;

import com.obrinor.mapsdk.annotations.Icon;
import com.obrinor.mapsdk.annotations.IconFactory;
import com.obrinor.navisdk.R;

/**
 * 地图相关文字工具
 */
public class MapUtils {

    /**
     * 剩余时间描述，如 "1小时20分钟"、"5分钟"
     *
     * @param seconds 秒
     */
    public static String getStringRestTime(int seconds) {
        // Rounded up to whole minutes, so any time under a minute reads as 1 minute.
        int minutes = (seconds + 59) / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        if (minutes == 0) {
            return hours + "小时";
        }
        return hours + "小时" + minutes + "分钟";
    }

    /**
     * 默认的地图标记图标
     */
    public static Icon retrieveMapMarker(Context context) {
        return IconFactory.getInstance(context).fromResource(R.drawable.marker_icon_default);
    }
}
