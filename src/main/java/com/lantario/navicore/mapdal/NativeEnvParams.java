/*
 * Parameter bundle for starting the native environment: paths, app name, screen dpi, key and auth
 * callback, download data, audio stream, gyroscope and accelerometer options, font file and plugin
 * offset. Most constructors first apply setDefault and then overwrite a subset of the fields. The
 * two Context-based constructors take dpi from the activity's display and use a fixed app name.
 */
package com.lantario.navicore.mapdal;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.Display;

public final class NativeEnvParams
{
    public String appPath;
    public String appName;
    public int dpi;
    public int packetLoc;
    public String key;
    public NativeEnv.AuthCallback callback;
    public String wgetAdditionalData;
    public boolean sdkAuthOfflineOnly;
    public int audioStreamType;
    public GyroscopeManager.GyroscopeInformation gyroscopeInformation;
    public boolean useAccelerometer;
    public String fontFilePath;
    public long pluginOffset;
    
    /**
     * Default audio stream is STREAM_MUSIC and packetLoc defaults to 2. Every other field starts
     * as null, false or 0.
     */
    private void setDefault()
    {
        this.appName = null;
        this.appPath = null;
        this.audioStreamType = AudioManager.STREAM_MUSIC;
        this.packetLoc = 2;
        this.callback = null;
        this.dpi = 0;
        this.gyroscopeInformation = null;
        this.key = null;
        this.sdkAuthOfflineOnly = false;
        this.wgetAdditionalData = null;
        this.gyroscopeInformation = null;
        this.useAccelerometer = false;
        this.fontFilePath = null;
        this.pluginOffset = 0;
    }
    
    /**
     * When the context is not an Activity, no display is read, so dpi comes from a DisplayMetrics
     * object that was never filled in.
     */
    public NativeEnvParams(Context context, String appPath)
    {
        setDefault();
        
        Display display = null;
        if(context instanceof Activity)
        {
            display = ((Activity)context).getWindowManager().getDefaultDisplay();
        }
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if(display != null)
        {
            display.getMetrics(displayMetrics);
        }
       
        this.appPath = appPath;
        this.appName = "qyfw";
        this.dpi = displayMetrics.densityDpi;
    }
    
    /**
     * Unlike the two-argument form, this casts the context to Activity without checking, so any
     * other Context fails with ClassCastException. It also records the plugin offset.
     */
    public NativeEnvParams(Context context, String appPath, long offset)
    {
        setDefault();
        
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        this.appPath = appPath;
        this.appName = "qyfw";
        this.dpi = displayMetrics.densityDpi;
        this.pluginOffset = offset;
    }
    
    public NativeEnvParams(String appPath, String appName, int dpi,
            int packetLoc, String key, NativeEnv.AuthCallback callback)
    {
        setDefault();
        
        this.appPath    = appPath;
        this.appName    = appName;
        this.dpi        = dpi;
        this.packetLoc  = packetLoc;
        this.key        = key;
        this.callback   = callback;
    }
    
    /**
     * packetLoc keeps the default of 2 from setDefault.
     */
    public NativeEnvParams(String appPath, String appName, int dpi, String key, NativeEnv.AuthCallback callback)
    {
        setDefault();

        this.appPath    = appPath;
        this.appName    = appName;
        this.dpi        = dpi;
        this.key        = key;
        this.callback   = callback;
    }
    
    public NativeEnvParams(String appPath, String appName, int dpi, String key, NativeEnv.AuthCallback callback, String additionalData)
    {
        setDefault();

        this.appPath    = appPath;
        this.appName    = appName;
        this.dpi        = dpi;
        this.key        = key;
        this.callback   = callback;
        this.wgetAdditionalData = additionalData;
    }
    
    /**
     * Skips setDefault because every field except pluginOffset is assigned here; pluginOffset
     * keeps Java's default of 0.
     */
    public NativeEnvParams(String appPath, String appName, int dpi,
            int packetLoc, String key, NativeEnv.AuthCallback callback, String wgetAdditionalData, boolean sdkAuthOfflineOnly, int audioStreamType, GyroscopeManager.GyroscopeInformation gyroscopeInformation,
            boolean useAccelerometer, String fontFilePath)
    {
        this.appPath    = appPath;
        this.appName    = appName;
        this.dpi        = dpi;
        this.packetLoc  = packetLoc;
        this.key        = key;
        this.callback   = callback;
        this.wgetAdditionalData = wgetAdditionalData;
        this.sdkAuthOfflineOnly = sdkAuthOfflineOnly;
        this.audioStreamType = audioStreamType;
        this.gyroscopeInformation = gyroscopeInformation;
        this.useAccelerometer = useAccelerometer;
        this.fontFilePath = fontFilePath;
    }

    @Override
    public String toString()
    {
        // useAccelerometer and pluginOffset are not included in this text.
        return "NativeEnvParams [appPath=" + appPath + ", appName=" + appName + ", dpi=" + dpi
                + ", packetLoc=" + packetLoc + ", key=" + key + ", callback=" + callback
                + ", wgetAdditionalData=" + wgetAdditionalData
                + ", sdkAuthOfflineOnly=" + sdkAuthOfflineOnly
                + ", audioStreamType=" + audioStreamType
                + ", gyroscopeInformation=" + gyroscopeInformation
                + ", fontFilePath=" + fontFilePath 
                + "]";
    }
}
