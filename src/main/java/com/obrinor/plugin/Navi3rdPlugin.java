/*
 * Sends a navigation request to a map app installed on the device. goToNavi checks that the
 * requested app's package is known to the package manager and returns a nonzero code if it is not.
 * An SGMap request is turned into a VIEW intent built in Java; the other types go to the native
 * jumpThirdMap in the loaded library. Both the package check and the SGMap launch reach the
 * process Application by reflecting on ActivityThread.currentApplication. Callers get the single
 * instance from the synchronized, lazily created getInstance.
 */
package com.obrinor.plugin;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 第三方地图客户端对接
 */
public class Navi3rdPlugin {

  static {
    // The library has to be loaded before jumpThirdMap can run; if it cannot be found, class
    // initialization fails with UnsatisfiedLinkError.
    System.loadLibrary("Navi3rdPlugin");
  }

  private String TAG = Navi3rdPlugin.class.getSimpleName();

  private static Navi3rdPlugin INSTANCE;

  private Navi3rdPlugin() {
  }

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized Navi3rdPlugin getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new Navi3rdPlugin();
    }
    return INSTANCE;
  }

  private long nativePtr;

  /**
   * 高德地图包名
   */
  private final String PN_GAODE_MAP = "com.autonavi.minimap";

  /**
   * 百度地图包名
   */
  private final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

  /**
   * 腾讯地图包名
   */
  private final String PN_TENCENT_MAP = "com.tencent.map";

  /**
   * SGMap包名
   */
  private final String PN_SGMAP_MAP = "com.obrinor.sgmap";

  /**
   * 调用第三方地图
   *
   * @param startLat
   * @param startLon
   * @param startName
   * @param endLat
   * @param endLon
   * @param endName
   * @param type
   * @return code int   成功 code = 0     失败 code 非0
   */
  public int goToNavi(double startLat, double startLon, String startName, double endLat, double endLon, String endName,
                      MapType type) {
    // Result codes: 0 means launched; 1, 2, 3 and 6 mean the Gaode, Baidu, Tencent or SGMap app is
    // missing; 4 means an unmatched type; goToSgmap returns 5 when it cannot start the activity.
    int code;
    // The enum's integer is what gets logged and passed on to goToSgmap and the native side.
    int t = type.getType();
    Log.d(TAG, "type = " + t);
    if (type == MapType.GAODE_MAP) {
      if (!isGdMapInstalled()) {
        code = 1; //高德地图未安装
      } else {
        code = 0;
      }
    } else if (type == MapType.BAIDU_MAP) {
      if (!isBaiduMapInstalled()) {
        code = 2; //百度地图未安装
      } else {
        code = 0;
      }
    } else if (type == MapType.TENCENT_MAP) {
      if (!isTencentMapInstalled()) {
        code = 3; //腾讯地图未安装
      } else {
        code = 0;
      }
    } else if (type == MapType.SGMAP_MAP) {
      if (!isSgmapMapInstalled()) {
        code = 6; //SGMap地图未安装
      } else {
        // SGMap returns here, so its code skips the log line at the end.
        return goToSgmap(startLat, startLon, startName, endLat, endLon, endName, t);
      }
    } else {
      code = 4; //地图类型错误
    }

    // The native call runs only when the app was found, and its return value becomes the final
    // code.
    if (code == 0) {
      code = jumpThirdMap(startLat, startLon, startName, endLat, endLon, endName, t);
    }

    Log.d(TAG, "goToNavi() Navi3rdPlugin  code= " + code);
    return code;
  }

  /**
   * 判断高德地图是否安装
   */
  public boolean isGdMapInstalled() {
    return (isInstallPackage(PN_GAODE_MAP));
  }

  /**
   * 判断百度地图是否安装
   */
  public boolean isBaiduMapInstalled() {
    return (isInstallPackage(PN_BAIDU_MAP));
  }

  /**
   * 判断腾讯地图是否安装
   */
  public boolean isTencentMapInstalled() {
    return (isInstallPackage(PN_TENCENT_MAP));
  }

  /**
   * 判断SGMap地图是否安装
   */
  public boolean isSgmapMapInstalled() {
    return (isInstallPackage(PN_SGMAP_MAP));
  }

  /**
   * 根据包名判断app是否安装
   *
   * @param packageName
   * @return
   */
  private boolean isInstallPackage(String packageName) {
    // An app counts as installed when the package manager knows it; since Android 11 other apps'
    // /data/data directories are hidden, so that path cannot tell.
    try {
      // currentApplication is a hidden API reached by reflection; it can return null before the
      // application exists, and that counts as not installed.
      Application app = (Application) Class.forName("android.app.ActivityThread")
              .getMethod("currentApplication").invoke(null, (Object[]) null);
      // getPackageInfo throws NameNotFoundException for an unknown package, which the catch turns
      // into false.
      return app != null && app.getPackageManager().getPackageInfo(packageName, 0) != null;
    } catch (Exception e) {
      return false;
    }
  }

  private int goToSgmap(double startLat, double startLon, String startName, double endLat, double endLon, String endName,
                        int t) {
    StringBuffer stringBuffer = new StringBuffer()
            .append("androidamap://route?sourceApplication=")
            .append("androidamap");
    // A start longitude of exactly 0 means no start was given, so only the destination is sent;
    // for example startLon=0 gives "...&dlat=..&dlon=..&dname=..&dev=0&t=0".
    if (startLon != 0) {
      stringBuffer.append("&slat=").append(startLat)
              .append("&slon=").append(startLon)
              .append("&sname=").append(startName)
              .append("&dlat=").append(endLat)
              .append("&dlon=").append(endLon)
              .append("&dname=").append(endName)
              .append("&dev=").append(0)
              .append("&t=").append(0);
    } else {
      stringBuffer
              .append("&dlat=").append(endLat)
              .append("&dlon=").append(endLon)
              .append("&dname=").append(endName)
              .append("&dev=").append(0)
              .append("&t=").append(0);
    }

    Intent intent = new Intent("android.intent.action.VIEW",
            android.net.Uri.parse(stringBuffer.toString()));
    // Setting the package makes only the SGMap app receive this URI.
    intent.setPackage("com.obrinor.sgmap");
    // The activity is started from the Application rather than an Activity, and Android needs
    // NEW_TASK for that.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // Stays 5 if reflection fails or no Application is available.
    int code = 5;
    Class c = null;
    try {
      // 通过反射获取当前 Application 以启动 Activity
      c = Class.forName("android.app.ActivityThread");
      Method m = c.getMethod("currentApplication");
      Application app = (Application) m.invoke(null, (Object[]) null);
      if (app != null) {
        app.startActivity(intent);
        code = 0;
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return code;
  }


  /**
   * Implemented in the native library; it gets the same coordinates and names plus the type
   * integer, and returns the code goToNavi reports.
   */
  private native int jumpThirdMap(double startLat, double startLon, String startName, double endLat, double endLon,
                                  String endName, int type);
}
