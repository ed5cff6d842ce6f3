/*
 * Android entry activity that opens the Cordova start page.
 */
package com.youth.yomapi.app;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova的应用外壳：加载config.xml里的启动页，页面通过MapPlugin打开导航
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: CordovaActivity reads config.xml here, and that sets launchUrl.
        super.onCreate(savedInstanceState);
        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
    }
}
