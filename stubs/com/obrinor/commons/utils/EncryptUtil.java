// Stand-in for the maker's commons library: the file name a city's offline package is stored under.
package com.obrinor.commons.utils;

import android.content.Context;

import com.obrinor.commons.crypto.util.CryptoUtil;

public class EncryptUtil {

    /** The same adcode gives the same name for the downloader and for the map's offline reader. */
    public static String getEncryptName(Context context, String adcode) {
        return CryptoUtil.SM3Digest(context.getPackageName() + ":" + adcode).substring(0, 32) + ".db";
    }
}
