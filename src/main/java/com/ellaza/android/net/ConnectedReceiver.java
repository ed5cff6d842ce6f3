/*
 * Lazily creates one process-wide holder for the ConnectivityManager, taken through the
 * application context so the first caller's Activity is not retained. Callers either use the
 * manager directly or clear the process's network binding.
 */
package com.ellaza.android.net;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络连接管理（进程内单例）
 */
public class ConnectedReceiver {

    private static ConnectedReceiver instance;

    private final ConnectivityManager connectivityManager;

    private ConnectedReceiver(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized ConnectedReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectedReceiver(context);
        }
        return instance;
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    /**
     * 释放进程绑定的网络，之后的连接走系统默认网络
     */
    public void stopUsingNetworkFeature() {
        connectivityManager.bindProcessToNetwork(null);
    }
}
