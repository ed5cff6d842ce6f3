// Stand-in for the map SDK's marker icon: the drawable it was made from.
package com.obrinor.mapsdk.annotations;

public class Icon {
    private final int drawableRes;

    Icon(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
