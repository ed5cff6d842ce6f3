// Stand-in for the map SDK's entry point: the process's application context and the web API base URL.
package com.obrinor.mapsdk;

import android.content.Context;

import com.obrinor.commons.Constants;

public final class Aegis {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String getApiBaseUrl() {
        return Constants.getApiBaseUrl();
    }
}
