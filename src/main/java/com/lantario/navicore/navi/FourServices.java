/*
 * Forwards vehicle-type, brand and service-outlet searches from a process-wide singleton to static
 * native methods. Every public call first checks the static mInited flag, which init sets and
 * cleanup clears. While the flag is off, a call only logs and returns 0, null, INVALID_INDEX, an
 * empty array or false, and native code is not touched. Search results are kept on the native
 * side: query or queryByBrand runs a search, then getResultNumber and getResults or
 * getResultByIndex read the stored hits. init needs NativeEnv to be initialized first.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;
import android.text.TextUtils;

import com.lantario.navicore.mapdal.InitializationException;
import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NativeEnv;

public class FourServices {
    private static final String TAG = "[FourServices]";
    /**
     * Static and shared by every caller; it is only written in init and cleanup, and both run
     * NativeEnv.enforceMainThread before writing it.
     */
    private static boolean mInited = false;
    /**
     * Returned by getCarBrandIndex when uninitialized, and sent as the sort type by the query and
     * queryByBrand overloads that take no sort argument.
     */
    public static final int INVALID_INDEX = -1;

    public class SortRule {
        public static final int distance = 0;
        public static final int keyword = 1;
    }

    private FourServices() { }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization guarantees it is created once even with concurrent callers.
     */
    private static class SingletonHolder {
        public static final FourServices instance = new FourServices();
    }

    public static FourServices getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Throws InitializationException when NativeEnv is not ready, and a second call is only
     * logged. On the first call the flag is set whether or not nativeInit succeeds, so a failed
     * native start shows up only in the log.
     */
    public void init() throws Exception {
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that FourService cann't be initialized!");
        }

        if (mInited) {
            Logger.e(TAG, "Has initialized somewhere!");
        } else {
            NativeEnv.enforceMainThread();
            if (!nativeInit()) {
                Logger.e(TAG, "Error on initialzing the FourServes, the necessary files maybe missed!");
            }

            mInited = true;
        }
    }

    /**
     * The main-thread check runs before the flag test, so it applies even when nothing is
     * initialized. The flag is cleared before nativeCleanup, so later getters return their
     * uninitialized defaults.
     */
    public void cleanup() {
        NativeEnv.enforceMainThread();

        if (mInited) {
            mInited = false;
            nativeCleanup();
        } else {
            Logger.e(TAG, "[cleanup] -> Uninitialized!");
        }
    }

    // get car type number
    public int getCarTypeNumber() {
        if (mInited) {
            int ret = nativeGetCarTypeNumber();
            Logger.i(4, TAG, "[getCarTypeNumber] -> type number = " + ret);
            return ret;
        } else {
            Logger.e(TAG, "[getCarTypeNumber] -> Uninitialized!");
            return 0;
        }
    }

    /**
     * Requests a one-element slice starting at index and returns its first entry. An empty array,
     * an empty first string or an uninitialized instance each give null.
     */
    public String getCarTypeByIndex(int index) {
        if (mInited) {
            String[] types = nativeGetCarTypeByIndex(index, 1);
            if ((0 != types.length) && !TextUtils.isEmpty(types[0])) {
                Logger.i(4, TAG, "[getCarTypeByIndex] -> index = " + index + ", type = " + types[0]);
                return types[0];
            } else {
                return null;
            }
        } else {
            Logger.e(TAG, "[getCarTypeByIndex] -> Uninitialized!");
            return null;
        }
    }

    /**
     * Returns the native array for num entries from start as is, with no range check on either
     * argument.
     */
    public String[] getCarTypes(int start, int num) {
        if (mInited) {
            Logger.i(4, TAG, "[getCarTypes] -> start = " + start + ", number = " + num);
            return nativeGetCarTypeByIndex(start, num);
        } else {
            Logger.e(TAG, "[getCarTypes] -> Uninitialized!");
            return null;
        }
    }

    /**
     * Sends the type name and initials to native code and returns the count it reports, which the
     * log records as the brand number.
     */
    public int queryCarBrands(String type, String brand) {
        if (mInited) {
            int ret = nativeQueryCarBrands(type, brand);
            Logger.i(4, TAG, "[queryCarBrands] -> typeName = " + type + ", initials = " + brand + ", brandNum = " + ret);
            return ret;
        } else {
            Logger.e(TAG, "[queryCarBrands] -> Uninitialized!");
            return 0;
        }
    }

    /**
     * An empty native string becomes null, so callers need only a null check for a missing brand.
     */
    public String getCarBrandByIndex(int index) {
        if (mInited) {
            String ret = nativeGetCarBrandByIndex(index);
            if (TextUtils.isEmpty(ret)) {
                ret = null;
            }
            Logger.i(4, TAG, "[queryCarBrandByIndex] -> index = " + index + ", brandName = " + ret);
            return ret;
        } else {
            Logger.e(TAG, "[getCarBrandByIndex] -> Uninitialized!");
            return null;
        }
    }

    public void requestSort(int type) {
        if (mInited) {
            Logger.i(4, TAG, "[requestSort] -> type = " + type);
            nativeRequestSort(type);
        } else {
            Logger.e(TAG, "[requestSort] -> Uninitialized!");
        }
    }

    // query four services info
    public void query(Point carPos, int adCode, String keyword, String carType, String brand) {
        // carPos must be non-null, since its toString, x and y are read. This overload sends
        // INVALID_INDEX (-1) as the sort type, and it does not return the native success flag.
        if (mInited) {
            Logger.i(4, TAG, "[query] -> carPos is " + carPos.toString() + ", cityId = " + adCode);
            nativeQuery(carPos.x, carPos.y, adCode, keyword, carType, brand, INVALID_INDEX);
        } else {
            Logger.e(TAG, "[query] -> Uninitialized!");
        }
    }

    public void query(Point carPos, int adCode, String keyword, String carType, String brand, int sortType) {
        if (mInited) {
            Logger.i(4, TAG, "[query] -> carPos is " + carPos.toString() + ", cityId = " + adCode);
            nativeQuery(carPos.x, carPos.y, adCode, keyword, carType, brand, sortType);
        } else {
            Logger.e(TAG, "[query] -> Uninitialized!");
        }
    }

    // get four services info number
    public int getResultNumber() {
        // Reports the size of the native result set left by the last search; 0 also stands for an
        // uninitialized instance.
        if (mInited) {
            int ret = nativeGetResultNumber();
            Logger.i(4, TAG, "[getResultNumber] -> num = " + ret);
            return ret;
        } else {
            Logger.e(TAG, "[getResultNumber] -> Uninitialized!");
            return 0;
        }
    }

    // get four services info
    public FourServicesInfo[] getResultByIndex(int beginIndex, int endIndex) {
        if (!mInited) {
            Logger.e(TAG, "[getResultByIndex] -> Uninitialized!");
            return null;
        }

        Logger.i(4, TAG, "[getResultByIndex] -> beginIndex = " + beginIndex + ", endIndex = " + endIndex);

        // Reversed or negative bounds return null before any native call; an upper bound beyond
        // the result count is not checked here.
        if (beginIndex > endIndex) {
            Logger.e(TAG, "[getResultByIndex] -> beginIndex > endIndex, beginIndex = " + beginIndex + ", endIndex = " + endIndex);
            return null;
        }

        if (beginIndex < 0 || endIndex < 0) {
            Logger.e(TAG, "[getResultByIndex] -> beginIndex or endIndex is negative number, beginIndex = " + beginIndex + ", endIndex = " + endIndex);
            return null;
        }

        // Both bounds are inclusive: beginIndex 2 and endIndex 5 give num = 5 - 2 + 1 = 4 results
        // starting at 2.
        int num = endIndex - beginIndex + 1;
        return nativeGetResultByIndex(beginIndex, num);
    }

    /**
     * Unlike getResultByIndex, this takes a start and a count and forwards them without bounds
     * checks.
     */
    public FourServicesInfo[] getResults(int index, int num) {
        if (mInited) {
            Logger.i(4, TAG, "[getResults] -> start = " + index + ", number = " + num);
            return nativeGetResultByIndex(index, num);
        } else {
            Logger.e(TAG, "[getResults] -> Uninitialized!");
            return null;
        }
    }

    public int getCarBrandIndex(String brand) {
        if (mInited) {
            int index = nativeGetCarBrandIndex(brand);
            Logger.i(4, TAG, "[getCarBrandIndex] -> brandName = " + brand + ", index = " + index);
            return index;
        } else {
            Logger.e(TAG, "[getCarBrandIndex] -> Uninitialized!");
            return INVALID_INDEX;
        }
    }

    /**
     * Returns an empty array rather than null when uninitialized, so in that case callers can
     * iterate the result directly.
     */
    public String[] getAllBrands() {
        if (mInited) {
            String[] res = nativeGetAllBrands();
            Logger.i(4, TAG, "[getAllBrands] -> result size = " + res.length);
            return res;
        } else {
            Logger.e(TAG, "[getAllBrands] -> Uninitialized!");
            return new String[0];
        }
    }

    /**
     * Brand-only search: no keyword or vehicle type is sent, the sort type is INVALID_INDEX, and
     * unlike query the native success flag is returned.
     */
    public boolean queryByBrand(Point carPos, int adCode, String brand) {
        if (mInited) {
            boolean ret = nativeQueryByBrand(carPos.x, carPos.y, adCode, brand, INVALID_INDEX);
            Logger.i(4, TAG, "[queryByBrand] -> " + ret);
            return ret;
        } else {
            Logger.e(TAG, "[queryByBrand] -> Uninitialized!");
            return false;
        }
    }

    public boolean queryByBrand(Point carPos, int adCode, String brand, int sortType) {
        if (mInited) {
            boolean ret = nativeQueryByBrand(carPos.x, carPos.y, adCode, brand, sortType);
            Logger.i(4, TAG, "[queryByBrand] -> " + ret);
            return ret;
        } else {
            Logger.e(TAG, "[queryByBrand] -> Uninitialized!");
            return false;
        }
    }

    /**
     * Each binding is static and takes no handle, so every call works on one shared native search
     * context.
     */
    private static native boolean nativeInit();
    private static native void nativeCleanup();
    private static native int nativeGetCarTypeNumber();
    private static native String[] nativeGetCarTypeByIndex(int index, int number);
    private static native int nativeQueryCarBrands(String typeName, String Initials);
    private static native String nativeGetCarBrandByIndex(int index);
    private static native void nativeRequestSort(int type);
    private static native boolean nativeQuery(int x, int y, int adCode, String keyword, String typeName, String brand, int sortType);
    private static native int nativeGetResultNumber();
    private static native FourServicesInfo[] nativeGetResultByIndex(int beginIndex, int num);
    private static native int nativeGetCarBrandIndex(String brand);
    private static native String[] nativeGetAllBrands();
    private static native boolean nativeQueryByBrand(int x, int y, int adCode, String brand, int sortType);
}
