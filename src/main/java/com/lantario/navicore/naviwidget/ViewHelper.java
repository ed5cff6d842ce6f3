/*
 * Static wrappers that pass translation and scale values straight to the View's own setters.
 */
package com.lantario.navicore.naviwidget;

import android.view.View;

/**
 * 视图属性设置
 */
public class ViewHelper {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
