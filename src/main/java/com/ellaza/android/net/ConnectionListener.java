/*
 * Callback that receives the context and intent of a connectivity change.
 */
package com.ellaza.android.net;

import android.content.Context;
import android.content.Intent;

/**
 * 网络连接变化的回调
 */
public interface ConnectionListener {
    void onReceive(Context context, Intent intent);
}
