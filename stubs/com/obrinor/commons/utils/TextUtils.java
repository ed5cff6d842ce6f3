// Stand-in for the maker's commons library: text helpers.
package com.obrinor.commons.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** Plain decimal with up to six places, '.' as separator in every locale. */
    public static String formatCoordinate(double coordinate) {
        return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US)).format(coordinate);
    }

    public static String join(CharSequence delimiter, Object[] tokens) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            sb.append(tokens[i]);
        }
        return sb.toString();
    }
}
