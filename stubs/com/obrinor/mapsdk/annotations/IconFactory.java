// Stand-in for the map SDK's marker icon factory.
package com.obrinor.mapsdk.annotations;

import android.content.Context;

public class IconFactory {
    private static IconFactory instance;

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory();
        }
        return instance;
    }

    public Icon fromResource(int drawableRes) {
        return new Icon(drawableRes);
    }
}
