/*
 * Static helpers that wrap native code for map geometry, coordinate-to-code conversion, day/night
 * and sunrise queries, text formatting and speech, plus a few Java helpers. The Java helpers mark
 * points invalid, shift headings between two frames, scale lengths and build packet paths.
 * Point-taking wrappers pass the x and y fields as ints, so a null Point throws
 * NullPointerException before native code runs. Code conversions signal failure with a warning log
 * and a null result. Speech calls need NativeEnv initialized first; otherwise they only log an
 * error.
 */
package com.lantario.navicore.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

public final class NaviCoreUtil {
    private static final String TAG = "[NaviCoreUtil]";

    /**
     * Sentinel heading passed through map2Car and car2Map unchanged, so "any angle" survives frame
     * conversion.
     */
    public static final int JUST_ANY_ANGLE = 32767;

    /**
     * Grouped int constants; nothing here checks that a value passed as distUnit or returned by
     * getBaseDataState is one of them.
     */
    public final class BaseDataState {
        public static final int none = 0;
        public static final int inApk = 1;
        public static final int inCard = 2;
    }

    public final class DistanceUnit {
        public static final int none = 0;
        public static final int normal = 1;
        public static final int cvh = 2;
        public static final int english = 3;
    }

    public final class GisUnit {
        public static final int none = 0;
        public static final int m = 1;
        public static final int km = 2;
        public static final int mi = 3;
        public static final int ft = 4;
    }

    public static DistanceStringInfo distance2String(int nDist, int distUnit, boolean isShort) {
        DistanceStringInfo dss = nativeDistance2String(nDist, distUnit, isShort);
        return dss;
    }

    /**
     * Only the coordinates cross to native code, so the Point objects are read and never modified.
     */
    public static int angle(Point start, Point end) {
        return nativeAngle(start.x, start.y, end.x, end.y);
    }

    public static int distance(Point start, Point end) {
        return nativeDistance(start.x, start.y, end.x, end.y);
    }

    public static int getBaseDataState() {
        return nativeGetBaseDataState();
    }

    /**
     * The result is a Point built by native code; p itself is only read, since its fields are
     * passed by value.
     */
    public static Point encryptPoint(Point p) {
        return nativeEncryptPoint(p.x, p.y);
    }

    /**
     * Mutates p in place; both coordinates become Integer.MAX_VALUE, the pair that isInvalidPoint
     * and kcode2Point test for.
     */
    public static void invalidatePoint(Point p) {
        p.x = Integer.MAX_VALUE;
        p.y = Integer.MAX_VALUE;
    }

    /**
     * Both coordinates must equal Integer.MAX_VALUE; a point with only one of them at the maximum
     * counts as valid.
     */
    public static boolean isInvalidPoint(Point p) {
        return (p.x == Integer.MAX_VALUE && p.y == Integer.MAX_VALUE);
    }

    public static String point2KCode(Point p) {
        String kcode = nativePoint2KCode(p.x, p.y);
        // A null or empty native result is treated as a failed conversion and becomes null for the
        // caller.
        if(!TextUtils.isEmpty(kcode))
            return kcode;
        else {
        	Logger.w(TAG, "Failed to convert Point to KCode: " + p.toString());
        	return null;
        }
    }

    /**
     * Failure is detected by the invalid-point sentinel in the native result rather than by null,
     * and is turned into a null return.
     */
    public static Point kcode2Point(String code) {
        Point pt = nativeKCode2Point(code);
        if(!isInvalidPoint(pt))
            return pt;
        else {
        	Logger.w(TAG, "Failed to convert KCode to Point: " + code);
        	return null;
        }
    }
    
    /**
     * A null time or position logs an error and reports daytime (false) instead of calling native
     * code.
     */
    public static boolean isNight(DateTime time, Point position) {
    	if(time == null || position == null) {
    		Logger.e(TAG, "DateTime is null OR Position is null!");
    		return false;
    	}
    	
    	// Time fields go first, then the date fields, then the position, matching the native
    	// signature order.
    	return nativeIsNight(time.hours, time.minutes, time.seconds,
    			    time.year, time.month, time.day, position.x, position.y);
    }
    
    /**
     * Returns null, not an empty array, when either argument is null; the array from native code
     * is returned as is.
     */
    public static DateTime[] getSunriseSunsetTimeOfDay(DateTime time, Point position) {
    	if(time == null || position == null) {
    		Logger.e(TAG, "DateTime is null OR Position is null!");
    		return null;
    	}
    	
    	return nativeGetSunriseSunsetTimeOfDay(time.hours, time.minutes, time.seconds,
    			    time.year, time.month, time.day, position.x, position.y);
    }
    
    /**
     * Prefixes a path with ":map3d", adding the slash when it is missing: "data/a" becomes
     * ":map3d/data/a" and "/data/a" becomes ":map3d/data/a". A null path or one starting with "."
     * yields the bare ":map3d".
     */
    public static String buildPathInPacket(String path) {
        if (path == null || path.startsWith(".") || path.startsWith("..")) {
        	Logger.e(TAG, "[buildPathInPacket] -> Illegal path: " + path);
            return ":map3d";
        }

        StringBuilder buff = new StringBuilder();
        buff.append(":map3d");
        if (!path.startsWith("/")) {
            buff.append("/");
        }
        buff.append(path);
        return buff.toString();
    }

    /**
     * The text is logged at debug level before it is spoken.
     */
    public static void speak(String text) {
    	if(NativeEnv.isInited()) {
    		Logger.d(TAG, "[speak] -> " + text);
            nativeSpeak(text);
    	} else
    		Logger.e(TAG, "[speak] -> Please initialze NativeEnv!");
    }
    
    public static void stopSpeak() {
    	if(NativeEnv.isInited()) {
            nativeStopSpeak(); 
    	} else
    		Logger.e(TAG, "[stopSpeak] -> Please initialze NativeEnv!");
    }

    public static String angle2DirectionString(int angle) {
        return nativeAngle2DirectionString(angle);
    }

    public static String formatRelativePosition(Point start, Point end, int distUnit, boolean isShort) {
        return nativeFormatRelativePosition(start.x, start.y, end.x, end.y, distUnit, isShort);
    }

    /**
     * Treats num as fixed point with 7 fractional bits: fix2Float(256) gives 2.0f and
     * fix2Float(64) gives 0.5f.
     */
    public static float fix2Float(int num) {
        return num * 1.0f / 128.0f;
    }

    /**
     * Adds 90 and wraps past 360: map2Car(10) is 100, map2Car(300) is 30. Because the test is n >
     * 270, an input of 270 yields 360, not 0.
     */
    public static int map2Car(int n) {
        if (n == JUST_ANY_ANGLE) {
            return n;
        }
        if (n > 270) {
            return n - 270;
        }
        return n + 90;
    }

    /**
     * Inverse of map2Car, subtracting 90 and wrapping below zero: car2Map(100) is 10 and
     * car2Map(30) is 300, so map2Car then car2Map returns the original value.
     */
    public static int car2Map(int n) {
        if (n == JUST_ANY_ANGLE) {
            return n;
        }
        if (n < 90) {
            return n + 270;
        }
        return n - 90;
    }
    
    /**
     * The inverse is computed once at class initialization, so the two scale factors stay
     * consistent only while NDS_COORD_TIMES is not reassigned.
     */
    private static double NDS_COORD_TIMES = 119.30464711111111;
    private static double NDS_COORD_TIMES_INVERT = 1.0 / NDS_COORD_TIMES;
    /**
     * Multiplies by the scale factor: len2NdsLen(2.0f) is about 238.6093f. ndsLen2Len undoes it up
     * to float rounding.
     */
    public static float len2NdsLen(float len) {
    	return (float)(len * NDS_COORD_TIMES);
    }
    
    public static float ndsLen2Len(float ndsLen) {
    	return (float)(ndsLen * NDS_COORD_TIMES_INVERT);
    }
    
    public static byte[] authDecryptFromFile(String filename) {
    	Logger.e(TAG, "Function is not supported!");
    	return null;
    }
    
    public static byte[] authBase64decode(String base64) {
    	Logger.e(TAG, "Function is not supported!");
    	return null;
    }
    
    private static native boolean nativeIsNight(short hours, short minutes, short seconds,
    		short year, short month, short day, int x, int y);
    
    private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(short hours, short minutes, short seconds,
    		short year, short month, short day, int x, int y);

    private static native DistanceStringInfo nativeDistance2String(int nDist, int distUnit, boolean isShort);

    private static native int nativeAngle(int fromX, int fromY, int toX, int toY);

    private static native int nativeDistance(int fromX, int fromY, int toX, int toY);

    private static native int nativeGetBaseDataState();

    private static native Point nativeEncryptPoint(int x, int y);

    private static native String nativePoint2KCode(int x, int y);

    private static native Point nativeKCode2Point(String code);

    private static native void nativeSpeak(String text);
    
    private static native void nativeStopSpeak();

    private static native String nativeAngle2DirectionString(int angle);

    private static native String nativeFormatRelativePosition(int fromX, int fromY, int toX, int toY, int distUnit,
            boolean isShort);
    
    private static native byte[] nativeAuthDecryptFromFile(String filepath);
    
    private static native byte[] nativeAuthBase64Decode(String base64);
}
