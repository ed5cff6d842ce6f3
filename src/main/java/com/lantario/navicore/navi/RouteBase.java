/*
 * Wraps a native route object, held as a long handle, in a Java API that reads route length, time,
 * shape points, segments, description items and TMC traffic data, and sets display flags and
 * styles. The constructor adds a native reference for a non-zero handle and finalize releases it,
 * so each wrapper keeps the native route alive for its own lifetime. Accessors share one pattern:
 * with a non-zero handle they forward to a static native method, often logging the result. With a
 * zero handle they log a warning and return a default such as 0, false, null or TmcStyle.normal.
 * Equality and hashing depend only on the handle value.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.lantario.navicore.mapdal.DateTime;
import com.lantario.navicore.mapdal.Logger;

public class RouteBase {
  private static final String TAG = "[RouteBase]";

  /**
   * Native handle, where 0 means no native object; each native-backed method checks it before
   * calling into native code. It is set in the constructor and reset to 0 only in finalize.
   */
  private long mRouteBase = 0;

  public static final int NO_USE_CURRENT_DISTANCE = Integer.MAX_VALUE;

  /**
   * Route type.
   */
  public class Type {
    /**
     * getType falls back to 1, the offline value, when the handle is 0.
     */
    public static final int offline = 1; /**< Offline route*/
    public static final int online = 2; /**< Online route*/
  }

  /**
   * Flags for route directions.
   */
  public class DirectionsFlag {
    public static final int origin = 0;
    public static final int merged = 1;
    public static final int expand = 2;
  }

  /**
   * Style of tmc.
   */
  public class TmcStyle {
    /**
     * getTmcStyle returns normal as its fallback with no native object; setTmcStyle forwards
     * whatever int it receives without checking it against these values.
     */
    public static final int normal = 1;
    public static final int weaker = 2;
  }

  /**
   * Style of route description item.
   */
  public class RouteDescriptionStyle {
    /**
     * setRouteDescriptionItemStyle passes its int straight to native code without checking it
     * against these values.
     */
    public static final int defaultMode = 0;
    public static final int nameOnly = 1;
  }

  /**
   * A zero handle is kept as-is with a warning and no reference is taken, so every accessor
   * returns its default. A non-zero handle gets nativeAddRef, which finalize later balances with
   * one nativeRelease.
   */
  public RouteBase(long routeBase) {
    mRouteBase = routeBase;
    if (mRouteBase != 0) {
      nativeAddRef(mRouteBase);
    } else {
      Logger.w(TAG, TAG + " RouteBase Native Object is NULL!");
    }
  }

  /**
   * Returns the raw handle without adding a reference; a caller that needs it beyond this object's
   * lifetime can wrap it in a new RouteBase, whose constructor adds one.
   */
  public long getRouteBase() {
    return mRouteBase;
  }

  /**
   * Folds the 64-bit handle into an int by XOR of its high and low halves, consistent with equals,
   * which compares only the handle. Example: handle 0x100000002 XOR 0x1 gives 0x100000003, cast to
   * 3, so the result is 31 * 1 + 3 = 34.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (int)(mRouteBase ^ (mRouteBase >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires an exact class match, so a subclass instance never equals a plain RouteBase even
    // when both hold the same handle.
    if (getClass() != obj.getClass())
      return false;
    RouteBase other = (RouteBase)obj;

    // Two wrappers around the same native object are equal even though each added its own
    // reference.
    if (mRouteBase != other.mRouteBase)
      return false;

    return true;
  }

  /**
   * Called by the garbage collector, which drops the reference added in the constructor.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      if (mRouteBase != 0) {
        Logger.d(TAG, "[finalize] -> routebase = " + mRouteBase);
        nativeRelease(mRouteBase);
        // Zeroing the handle makes any later call on this object return defaults instead of
        // passing a released handle to native code.
        mRouteBase = 0;
      } else {
        Logger.w(TAG, "[finalize] RouteBase Native Object is NULL!");
      }
      super.finalize();
    } catch (Throwable e) {
      // A throwable from logging or from the release is dropped here after the superclass
      // finalizer runs, so the handle can remain non-zero if the release threw.
      super.finalize();
    }
  }

  // 获取路线的方式，比如离线的，在线的
  public int getType() {
    // Defaults to 1 (Type.offline) when there is no native object, unlike the other int getters,
    // which default to 0.
    int ret = 1;
    if (mRouteBase != 0) {
      ret = nativeGetType(mRouteBase);
      Logger.d(4, TAG, "[getType] -> type = " + ret);
    } else {
      Logger.w(TAG, "[getType] -> RouteBase Native Object is NULL!");
    }
    return ret;
  }

  // 导航路线的距离
  public int getLength() {
    int ret = 0;
    if (mRouteBase != 0) {
      ret = nativeGetLength(mRouteBase);
      Logger.d(4, TAG, "[getLength] -> " + ret);
    } else {
      Logger.w(TAG, "[getLength] -> RouteBase Native Object is NULL!");
    }
    return ret;
  }

  // 导航路线预估时间
  public int getEstimatedTime() {
    int ret = 0;
    if (mRouteBase != 0) {
      ret = nativeGetEstimatedTime(mRouteBase);
      Logger.d(4, TAG, "[getEstimatedTime] -> " + ret);
    } else {
      Logger.w(TAG, "[getEstimatedTime] -> RouteBase Native Object is NULL!");
    }
    return ret;
  }

  // 过路费
  public int getToolCharge() {
    int ret = 0;
    if (mRouteBase != 0) {
      ret = nativeGetToolCharge(mRouteBase);
      Logger.d(4, TAG, "[getToolCharge] -> " + ret);
    } else {
      Logger.w(TAG, "[GetToolCharge] -> RouteBase Native Object is NULL!");
    }
    return ret;
  }

  // 获取路径规划
  public RoutePlan getPlan() {
    // The plan comes back from native code as-is, without its value being logged; callers get null
    // when the handle is 0 and must check before use.
    if (mRouteBase != 0) {
      Logger.d(4, TAG, "[getPlan]");
      return nativeGetPlan(mRouteBase);
    } else {
      Logger.w(TAG, "[getPlan] -> RouteBase Native Object is NULL!");
    }
    return null;
  }

  // 获取开始方向
  public int getStartDirection() {
    int ret = 0;
    if (mRouteBase != 0) {
      ret = nativeGetStartDirection(mRouteBase);
      Logger.d(4, TAG, "[getStartDirection] -> " + ret);
    } else {
      Logger.w(TAG, "[getStartDirection] -> RouteBase Native Object is NULL!");
    }
    return ret;
  }

  /**
   * With handle 0 this returns null rather than an empty Rect, so callers must check for null.
   */
  public Rect getBoundingBox() {
    Rect rect = null;
    if (mRouteBase != 0) {
      rect = nativeGetBoundingBox(mRouteBase);
      Logger.d(4, TAG, "[getBoundingBox] -> " + rect.toShortString());
    } else {
      Logger.w(TAG, "[getBoundingBox] -> RouteBase Native Object is NULL!");
    }
    return rect;
  }

  /**
   * Like getLastShapePoint, this returns null with no native object, not a Point at the origin.
   */
  public Point getFirstShapePoint() {
    Point point = null;
    if (mRouteBase != 0) {
      point = nativeGetFirstShapePoint(mRouteBase);
      Logger.d(4, TAG, "[getFirstShapePoint] -> " + point.toString());
    } else {
      Logger.w(TAG, "[getFirstShapePoint] -> RouteBase Native Object is NULL!");
    }
    return point;
  }

  public Point getLastShapePoint() {
    Point point = null;
    if (mRouteBase != 0) {
      point = nativeGetLastShapePoint(mRouteBase);
      Logger.d(4, TAG, "[getLastShapePoint] -> " + point.toString());
    } else {
      Logger.w(TAG, "[getLastShapePoint] -> RouteBase Native Object is NULL!");
    }
    return point;
  }

  /**
   * The flag is not checked against DirectionsFlag; it goes to native code as given, and nothing
   * is applied when the handle is 0.
   */
  public void setDirectionsFlag(int flag) {
    if (mRouteBase != 0) {
      Logger.d(4, TAG, "[setDirectionsFlag] -> flag = " + flag);
      nativeSetDirectionsFlag(mRouteBase, flag);
    } else {
      Logger.w(TAG, "[setDirectionsFlag] -> RouteBase Native Object is NULL!");
    }
  }

  /**
   * The distance goes to native code, which picks the description index. With no native object the
   * result is 0, the same as the first index, so the value alone does not reveal a missing handle.
   */
  public int getCurrentIndexInDescriptions(int distance) {
    int ret = 0;
    if (mRouteBase != 0) {
      ret = nativeGetCurrentIndexInDescriptions(mRouteBase, distance);
      Logger.d(4, TAG, "[getCurrentIndexInDescriptions] -> distance = " + distance + ", index = " + ret);
    } else {
      Logger.w(TAG, "[getCurrentIndexInDescriptions] -> RouteBase Native Object is NULL!");
    }
    return ret;
  }

  public int getDescriptionNumber() {
    int number = 0;
    if (mRouteBase != 0) {
      number = nativeGetDescriptionNumber(mRouteBase);
      Logger.d(4, TAG, "[getDescriptionNumber] -> number = " + number);
    } else {
      Logger.w(TAG, "[getDescriptionNumber] -> RouteBase Native Object is NULL!");
    }
    return number;
  }

  /**
   * Both the item index and the current distance go to native code, which builds the item; the
   * result is null with no native object.
   */
  public RouteDescriptionItem getDescriptionItem(int index, int currentDis) {
    if (mRouteBase != 0) {
      Logger.d(4, TAG, "[getDescriptionItem] -> index = " + index + ", distance = " + currentDis);
      return nativeGetDescriptionItem(mRouteBase, index, currentDis);
    } else {
      Logger.w(TAG, "[getDescriptionItem] -> RouteBase Native Object is NULL!");
    }
    return null;
  }

  public TmcSections getDescriptionItemTmcSection(int index) {
    // Index 0 is accepted; only a non-negative index with a non-zero handle reaches native code.
    if (mRouteBase != 0 && index >= 0) {
      Logger.d(4, TAG, "[getDescriptionItemTmcSection] -> index = " + index);
      return nativeGetDescriptionItemTmcSection(mRouteBase, index);
    } else if (index < 0) {
      Logger.w(TAG, "[getSegmentTmc] -> INDEX should be a positive number! (index = " + index + ")");
    } else {
      Logger.w(TAG, "[getSegmentTmc] -> RouteBase Native Object is NULL!");
    }
    return null;
  }

  /**
   * The TMC timestamp is a DateTime built by native code; null with no native object.
   */
  public DateTime getTmcTime() {
    DateTime dateTime = null;
    if (mRouteBase != 0) {
      dateTime = nativeGetTmcTime(mRouteBase);
      Logger.d(4, TAG, "[getTmcTime] -> time is " + dateTime.toString());
    } else {
      Logger.w(TAG, "[getTmcTime] -> RouteBase Native Object is NULL!");
    }
    return dateTime;
  }

  /**
   * Returns TMC sections which suit the given bar length.
   * @param maxPixelNum The target length.
   * @return This TMC sections.
   */
  public TmcSections getTmcBar(int maxPixelNum) {
    // maxPixelNum is forwarded unchanged, and fitting the sections to that length happens in
    // native code; null with no native object.
    TmcSections sections = null;
    if (mRouteBase != 0) {
      Logger.d(4, TAG, "[getTmcBar] -> maxPixelNum = " + maxPixelNum);
      sections = nativeGetTmcBar(mRouteBase, maxPixelNum);
    } else {
      Logger.w(TAG, "[getTmcBar] -> RouteBase Native Object is NULL!");
    }
    return sections;
  }

  public int getSegmentNumber() {
    int ret = 0;
    if (mRouteBase != 0) {
      ret = nativeGetSegmentNumber(mRouteBase);
      Logger.d(4, TAG, "[getSegmentNumber] -> " + ret);
    } else {
      Logger.w(TAG, "[getSegmentNumber] -> RouteBase Native Object is NULL!");
    }
    return ret;
  }

  /**
   * The index is not range-checked here and goes to native code as given, as in getSegmentLength;
   * with handle 0 the result is null rather than an empty array.
   */
  public Point[] getSegmentFinePoints(int index) {
    Point[] points = null;
    if (mRouteBase != 0) {
      points = nativeGetSegmentFinePoints(mRouteBase, index);
      Logger.d(4, TAG, "[getSegmentFinePoints] -> index = " + index + ", points size = " + points.length);
    } else {
      Logger.w(TAG, "[getSegmentFinePoints] -> RouteBase Native Object is NULL!");
    }
    return points;
  }

  public int getSegmentLength(int index) {
    int len = 0;
    if (mRouteBase != 0) {
      len = nativeGetSegmentLength(mRouteBase, index);
      Logger.d(4, TAG, "[getSegmentLength] -> index = " + index + ", len = " + len);
    } else {
      Logger.w(TAG, "[getSegmentLength] -> RouteBase Native Object is NULL!");
    }
    return len;
  }

  /**
   * This and the next two has* queries return false both when native code reports false and when
   * there is no native object, so false alone does not tell those apart.
   */
  public boolean hasSailingRoute() {
    boolean result = false;
    if (mRouteBase != 0) {
      result = nativeHasSailingRoute(mRouteBase);
      Logger.d(4, TAG, "[hasSailingRoute] -> " + result);
    } else {
      Logger.w(TAG, "[hasSailingRoute] -> RouteBase Native Object is NULL!");
    }
    return result;
  }

  public boolean hasToll() {
    boolean result = false;
    if (mRouteBase != 0) {
      result = nativeHasToll(mRouteBase);
      Logger.d(4, TAG, "[hasToll] -> " + result);
    } else {
      Logger.w(TAG, "[hasToll] -> RouteBase Native Object is NULL!");
    }
    return result;
  }

  public boolean hasHighWay() {
    boolean result = false;
    if (mRouteBase != 0) {
      result = nativeHasHighway(mRouteBase);
      Logger.d(4, TAG, "[hasHighway] -> " + result);
    } else {
      Logger.w(TAG, "[hasHighway] -> RouteBase Native Object is NULL!");
    }
    return result;
  }

  public String getDescription() {
    String desc = null;
    if (mRouteBase != 0) {
      desc = nativeGetDescription(mRouteBase);
      // An empty native string is turned into null, so callers test only for null, which is also
      // the result when the handle is 0.
      if (TextUtils.isEmpty(desc)) {
        desc = null;
      }
      Logger.d(4, TAG, "[getDescription] -> " + desc);
    } else {
      Logger.w(TAG, "[getDescription] -> RouteBase Native Object is NULL!");
    }
    return desc;
  }

  /**
   * Enable TMC colors for this route.
   * @param enable Whether TMC colors are used.
   */
  public void enableTmcColors(boolean enable) {
    // Forwards the choice to native code; isTmcColorsEnabled reads that state back and returns
    // false when there is no native object.
    if (mRouteBase != 0) {
      Logger.d(4, TAG, "[enableTmcColors] -> enable = " + enable);
      nativeEnableTmcColors(mRouteBase, enable);
    } else {
      Logger.w(TAG, "[enableTmcColors] -> RouteBase Native Object is NULL!");
    }
  }

  /**
   * Check whether TMC colors are enabled.
   * @return True if enabled; otherwise false.
   */
  public boolean isTmcColorsEnabled() {
    boolean isTmcColorsEnabled = false;
    if (mRouteBase != 0) {
      isTmcColorsEnabled = nativeIsTmcColorsEnabled(mRouteBase);
      Logger.d(4, TAG, "[isTmcColorsEnabled] -> enable = " + isTmcColorsEnabled);
    } else {
      Logger.w(TAG, "[isTmcColorsEnabled] -> RouteBase Native Object is NULL!");
    }
    return isTmcColorsEnabled;
  }

  /**
   * Set the tmc style.
   * @param style Refer to RouteBase.TmcStyle for values.
   */
  public void setTmcStyle(int style) {
    if (mRouteBase != 0) {
      Logger.d(4, TAG, "[setTmcStyle] -> style = " + style);
      nativeSetTmcStyle(mRouteBase, style);
    } else {
      Logger.w(TAG, "[setTmcStyle] -> RouteBase Native Object is NULL!");
    }
  }

  public void setRouteDescriptionItemStyle(int style) {
    if (mRouteBase != 0) {
      Logger.d(4, TAG, "[setRouteDescriptionItemStyle] -> style = " + style);
      nativeSetRouteDescriptionItemStyle(mRouteBase, style);
    } else {
      Logger.w(TAG, "[setRouteDescriptionItemStyle] -> RouteBase Native Object is NULL!");
    }
  }

  public int getTmcStyle() {
    // Starts from TmcStyle.normal so that a missing native object reports the normal style.
    int tmcStyle = TmcStyle.normal;
    if (mRouteBase != 0) {
      tmcStyle = nativeGetTmcStyle(mRouteBase);
      Logger.d(4, TAG, "[getTmcStyle] -> style = " + tmcStyle);
    } else {
      Logger.w(TAG, "[getTmcStyle] -> RouteBase Native Object is NULL!");
    }
    return tmcStyle;
  }

  /**
   * The distance is mapped to an index by nativeGetSegmentIndexByDistance; 0 comes back both for
   * index 0 and when the handle is 0.
   */
  public int _getSegmentIndexByDistance(int distance) {
    int index = 0;
    if (mRouteBase != 0) {
      index = nativeGetSegmentIndexByDistance(mRouteBase, distance);
      Logger.d(4, TAG, "[_getSegmentIndexByDistance] -> index = " + index);
      return index;
    } else {
      Logger.w(TAG, "[_getSegmentIndexByDistance] -> RouteBase Native Object is NULL!");
    }

    return index;
  }

  public boolean isTmcSupported() {
    boolean supported = false;
    if (mRouteBase != 0) {
      supported = nativeIsTmcSupported(mRouteBase);
      Logger.d(4, TAG, "[isTmcSupported] -> " + supported);
    } else {
      Logger.w(TAG, "[getTmcStyle] -> RouteBase Native Object is NULL!");
    }
    return supported;
  }

  /**
   * The point is dereferenced only when the handle is non-zero, so with a zero handle even a null
   * point yields false; otherwise its x and y go to native code with the radius.
   */
  public boolean testPoint(Point point, int radius) {
    boolean result = false;
    if (mRouteBase != 0) {
      result = nativeTestPoint(mRouteBase, point.x, point.y, radius);
      Logger.d(4, TAG, "[testPoint] -> " + result);
    } else {
      Logger.w(TAG, "[testPoint] -> RouteBase Native Object is NULL!");
    }
    return result;
  }

  /**
   * Gets the tmc states of the route as a byte array.
   * @return The tmc states.
   */
  public byte[] getTmcStates() {
    // The native byte array is returned without logging or copying here; null with no native
    // object.
    if (mRouteBase != 0) {
      return nativeGetTmcStates(mRouteBase);
    } else {
      Logger.w(TAG, "[getTmcStates] -> RouteBase Native Object is NULL!");
    }
    return null;
  }

  /**
   * The native result comes back as bytes, not a String, so callers decode it themselves; null
   * with no native object.
   */
  public byte[] toJson() {
    if (mRouteBase != 0) {
      return nativeToJson(mRouteBase);
    } else {
      Logger.w(TAG, "[toJson] -> RouteBase Native Object is NULL!");
    }
    return null;
  }

  /**
   * Single-index counterpart of getNaviInfoIds; returns 0 with no native object.
   */
  public long getNavInfoId(int index) {
    if (mRouteBase != 0) {
      return nativeGetNavInfoId(mRouteBase, index);
    } else {
      Logger.w(TAG, "[getNavInfoId] -> RouteBase Native Object is NULL!");
    }
    return 0;
  }

  /**
   * The naviInfoIds of the route.
   * @return The array of naviInfoIds.
   */
  public long[] getNaviInfoIds() {
    if (mRouteBase != 0) {
      return nativeGetNavInfoIds(mRouteBase);
    } else {
      Logger.w(TAG, "[getNaviInfoIds] -> RouteBase Native Object is NULL!");
    }
    return null;
  }

  public int getTrafficLightNumber() {
    if (mRouteBase != 0) {
      return nativeGetTrafficLightNumber(mRouteBase);
    } else {
      Logger.w(TAG, "[getTrafficLightNumber] -> RouteBase Native Object is NULL!");
    }
    return 0;
  }

  /**
   * Gets the route length with the given tmc state.
   * @param state The tmc state.
   * @return The length.
   */
  public int getLengthByTmcState(int state) {
    // The state value is passed through unchecked; 0 with no native object.
    if (mRouteBase != 0) {
      return nativeGetLengthByTmcState(mRouteBase, state);
    } else {
      Logger.w(TAG, "[getTmcLength] -> RouteBase Native Object is NULL!");
    }
    return 0;
  }

  /**
   * The result comes from native code; with handle 0 nothing is attempted and false is returned.
   */
  public boolean avoidSegmentsByDescription(int descIndex) {
    if (mRouteBase != 0) {
      return nativeAvoidSegmentsByDescription(mRouteBase, descIndex);
    } else {
      Logger.w(TAG, "[avoidSegmentsByDescription] -> RouteBase Native Object is NULL!");
    }
    return false;
  }

  public String[] getAvoidFailedRoadNames() {
    if (mRouteBase != 0) {
      return nativeGetAvoidFailedRoadNames(mRouteBase);
    } else {
      Logger.w(TAG, "[getAvoidFailedRoadNames] -> RouteBase Native Object is NULL!");
    }
    return null;
  }

  /**
   * Returns one segment's TMC value as an int, with the index passed unchecked; 0 when the handle
   * is 0.
   */
  public int getSegmentTmc(int index) {
    if (mRouteBase != 0) {
      return nativeGetSegmentTmc(mRouteBase, index);
    } else {
      Logger.w(TAG, "[getSegmentTmc] -> RouteBase Native Object is NULL!");
    }
    return 0;
  }

  //***************** JNI functions **************************
  private static native void nativeAddRef(long routeBase);

  /**
   * These natives are static and take the handle explicitly; nativeAddRef and nativeRelease calls
   * stay balanced at one pair per wrapper holding a non-zero handle.
   */
  private static native void nativeRelease(long routeBase);

  private static native String nativeGetTraits(long routeBase);

  private static native RoutePlan nativeGetPlan(long routeBase);

  private static native int nativeGetType(long routeBase);

  private static native int nativeGetLength(long routeBase);

  private static native int nativeGetEstimatedTime(long routeBase);

  private static native int nativeGetToolCharge(long routeBase);

  private static native int nativeGetStartDirection(long routeBase);

  private static native Rect nativeGetBoundingBox(long routeBase);

  private static native Point nativeGetFirstShapePoint(long routeBase);

  private static native Point nativeGetLastShapePoint(long routeBase);

  private static native void nativeSetDirectionsFlag(long routeBase, int flag);

  private static native int nativeGetCurrentIndexInDescriptions(long routeBase, int distance);

  private static native int nativeGetDescriptionNumber(long routeBase);

  private static native RouteDescriptionItem nativeGetDescriptionItem(long routeBase, int index, int currentDis);

  private static native TmcSections nativeGetDescriptionItemTmcSection(long routeBase, int index);

  private static native DateTime nativeGetTmcTime(long routeBase);

  private static native TmcSections nativeGetTmcBar(long routeBase, int maxPixelNum);

  private static native int nativeCalculateEstimatedTimeToSpecifiedSegment(long routeBase, int index, int curDist);

  private static native int nativeGetSegmentNumber(long routeBase);

  private static native Point[] nativeGetSegmentFinePoints(long routeBase, int index);

  private static native int nativeGetSegmentLength(long routeBase, int index);

  private static native int nativeGetSegmentPriority(long routeBase, int index);

  private static native boolean nativeHasSailingRoute(long routeBase);

  private static native boolean nativeHasToll(long routeBase);

  private static native boolean nativeHasHighway(long routeBase);

  private static native String nativeGetDescription(long routeBase);

  private static native void nativeEnableTmcColors(long routeBase, boolean enable);

  private static native void nativeSetTmcStyle(long routeBase, int style);

  private static native boolean nativeSetRouteDescriptionItemStyle(long routeBase, int style);

  private static native int nativeGetTmcStyle(long routeBase);

  private static native int nativeGetSegmentIndexByDistance(long routeBase, int distance);

  private static native boolean nativeIsTmcSupported(long routeBase);

  private static native boolean nativeTestPoint(long routeBase, int x, int y, int radius);

  private static native byte[] nativeGetTmcStates(long routeBase);

  private static native byte[] nativeToJson(long routeBase);

  private static native boolean nativeIsTmcColorsEnabled(long routeBase);

  private static native long nativeGetNavInfoId(long routeBase, int index);

  private static native long[] nativeGetNavInfoIds(long routeBase);

  private static native int nativeGetTrafficLightNumber(long routeBase);

  private static native int nativeGetLengthByTmcState(long routeBase, int state);

  private static native int nativeGetSegmentTmc(long routeBase, int index);

  private static native boolean nativeAvoidSegmentsByDescription(long routeBase, int descIndex);

  /**
   * Backs getAvoidFailedRoadNames, which returns this array unchanged.
   */
  private static native String[] nativeGetAvoidFailedRoadNames(long routeBase);
}
