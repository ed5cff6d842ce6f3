package com.lantario.navicore.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Singleton front for the native world data. Every query except isInited and the two
 * get0achinaNode forms is gated on init(). Before init() they return INVALID_ID, null, false or
 * DataState.uninitialized without calling native code.
 */
public class WorldManager {

    private final static String TAG = "[WorldManager]";

    /**
     * Static, so the initialized state belongs to the class rather than to the single instance.
     */
    private static boolean mInited = false;

    /**
     * District Level
     */
    public class DistrictLevel {
        /**
         * per Province
         */
        public final static int province = 1;
        /**
         * per city
         */
        public final static int city = 1 << 1;
        /**
         * per village
         */
        public final static int village = 1 << 2;
        /**
         * all level
         */
        public final static int all = 255;
        /**
         * admin ped area
         */
        public final static int pedAdmin = 1 << 3;
    }

    /**
     * Data State
     */
    public class DataState {

        /**
         * Uninitialized
         */
        public final static int uninitialized = -1;
        /**
         * OK
         */
        public final static int ok = 0;
        /**
         * Invalid WmrObj Id
         */
        public final static int invalidWmrObjId = 1;
        /**
         * Data not exits
         */
        public final static int notExists = 2;
        /**
         * Invalid
         */
        public final static int invalid = 3;
        /**
         * insufficient privileges
         */
        public final static int notAuthorized = 4;
        /**
         * GUID mismatch
         */
        public final static int guidMissmatch = 5;
    }

    /**
     * singleton holder
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance() call, during class
         * initialization of SingletonHolder.
         */
        public final static WorldManager instance = new WorldManager();
    }

    /**
     * The constructor does no native work. init() must be called before any query returns real
     * data.
     */
    private WorldManager() {
    }

    /**
     * Get world of manager single instance.
     *
     * @return the WorldManager instance
     */
    public static WorldManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Initialize world manager.
     */
    public void init() {
        // A repeated init() is a no-op. Calls are not counted, so a single cleanup() undoes any
        // number of init() calls.
        if (mInited) {
            Logger.e(TAG, "[init] -> Has been initialized somewhere!");
            return;
        }
        nativeInit();
        // Set only after nativeInit returns. If nativeInit throws, the manager stays
        // uninitialized.
        mInited = true;
    }

    /**
     * Cleanup world manager.
     */
    public void cleanup() {
        if (mInited) {
            nativeCleanup();
            // Resetting the flag allows a later init() to run nativeInit again.
            mInited = false;
        } else {
            Logger.e(TAG, "[cleanup] -> Uninitialize!");
        }
    }

    /**
     * Get root id of the world
     */
    public int getRoot() {
        if (mInited) {
            int id = nativeGetRoot();
            Logger.i(1, TAG, "[getRoot] -> id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getRoot] -> Uninitialize!");
            return WmrObject.INVALID_ID;
        }
    }

    /**
     * Get Node Id from administration code
     *
     * @param adminCode
     * @return node Id, INVALID_ID if not initialized.
     */
    public int getIdByAdminCode(int adminCode) {
        if (mInited) {
            int id = nativeGetIdByAdminCode(adminCode);
            Logger.i(1, TAG, "[getIdByAdminCode] -> adminCode = "
                    + adminCode + ", id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getIdByAdminCode] -> Uninitialize!");
            return WmrObject.INVALID_ID;
        }
    }

    /**
     * Query avf objects by appointed bounding rectangle.
     *
     * @param bounds Rect
     * @param level  avf level id.
     * @return avf objects id array, null if not initialized.
     */
    public int[] queryAvfObjectIds(final Rect bounds, final int level) {
        if (mInited) {
            // bounds is unpacked as left, top, right, bottom. Once initialized, a null bounds
            // throws before native code runs. A null result array throws at the log line.
            int[] result = nativeQueryAvfObjects(bounds.left, bounds.top,
                    bounds.right, bounds.bottom, level);
            Logger.i(1, TAG,
                    "[queryAvfObjectIds] -> result size is " + result.length);
            return result;
        } else {
            Logger.e(TAG, "[queryAvfObjectIds] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Query POI objects by appointed bounding rectangle.
     *
     * @param bounds Rect
     * @param level  POI level
     * @return POI objects id array, null if not initialized.
     */
    public int[] queryPoiObjectIds(final Rect bounds, final int level) {
        if (mInited) {
            // Same argument order and null behaviour as queryAvfObjectIds.
            int[] result = nativeQueryPoiObjects(bounds.left, bounds.top, bounds.right, bounds.bottom, level);
            Logger.i(1, TAG,
                    "[queryPoiObjectIds] -> result size is " + result.length);
            return result;
        } else {
            Logger.e(TAG, "[queryPoiObjectIds] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Query PoiWmrObj objects by appointed position & radius
     *
     * @param pos    point
     * @param radius Searching radius
     * @param level  POI level
     * @return PoiWmrObj array, null if not initialized.
     */
    public PoiWmrObj[] queryPoiWmrObj(final Point pos, int radius, int level) {
        if (mInited) {
            // pos.x goes to the lon parameter and pos.y to lat. Every position-based call below
            // uses the same order.
            PoiWmrObj[] result = nativeQueryPoiWmrObj(pos.x, pos.y, radius, level);
            Logger.i(1, TAG,
                    "[queryPoiWmrObj] -> result size is " + result.length);
            return result;
        } else {
            Logger.e(TAG, "[queryPoiWmrObj] -> Uninitialize!");
            return null;
        }
    }

    /**
     * getCompleteRegionName
     *
     * @param pos
     * @param level
     * @return complete region name
     */
    public String getCompleteRegionName(Point pos, int level) {
        if (mInited) {
            String completeRegionName = nativeGetCompleteRegionName(pos.x, pos.y, level);
            Logger.i(1, TAG,
                    "[getCompleteRegionName] -> pos is " + pos.toString() + ", level = "
                            + level + ", name = " + completeRegionName);
            return completeRegionName;
        } else {
            Logger.e(TAG, "[getCompleteRegionName] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Get data file path without extension.
     *
     * @param id node id
     * @return path
     */
    public String getDataFileWithoutExt(int id) {
        if (mInited) {
            String path = nativeGetDataFileWithoutExt(id);
            Logger.i(1, TAG,
                    "[getDataFileWithoutExt] -> id = " + id + ", filePath = " + path);
            return path;
        } else {
            Logger.e(TAG, "[getDataFileWithoutExt] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Get world's bounding rectangle.
     *
     * @return bounds Rect
     */
    public Rect getWorldBound() {
        if (mInited) {
            Rect bound = nativeGetWorldBound();
            // toShortString is called on the result, so a null Rect from native code throws here.
            Logger.i(1, TAG,
                    "[getWorldBound] -> bound is " + bound.toShortString());
            return bound;
        } else {
            Logger.e(TAG, "[getWorldBound] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Get node id from point(lat&lon).
     *
     * @param pos point
     * @return id, INVALID_ID if not initialized
     */
    public int getIdByPosition(Point pos) {
        if (mInited) {
            int id = nativeGetIdByPosition(pos.x, pos.y);
            Logger.i(1, TAG,
                    "[getIdByPosition] -> pos is " + pos.toString() + " id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getIdByPosition] -> Uninitialize!");
            return WmrObject.INVALID_ID;
        }
    }

    /**
     * Check if specified node has it's own data.
     *
     * @param key
     * @return true if exists, false otherwise
     */
    public boolean dataExist(int key) {
        if (mInited) {
            boolean exist = nativeDataExits(key);
            Logger.i(1, TAG,
                    "[dataExist] -> id = " + key + " exist = " + exist);
            return exist;
        } else {
            Logger.e(TAG, "[dataExist] -> Uninitialize!");
            return false;
        }
    }

    /**
     * Get 0achina node Id.
     *
     * @return Id of 0achina node
     */
    public int has0achinaNode() {
        // Despite the name, this returns the node id, not a boolean. It is the same call as
        // get0achinaNode().
        return get0achinaNode();
    }

    public int get0achinaNode() {
        if (mInited) {
            int id = nativeGet0achinaNode();
            Logger.i(1, TAG,
                    "[get0achinaNode] -> id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[get0achinaNode] -> Uninitialize!");
            return WmrObject.INVALID_ID;
        }
    }

    /**
     * Query id by keyword or pinyin
     *
     * @param mode      query mode
     * @param keyword   keyword.
     * @param firstByte firstByte
     * @param level     searching level
     * @return Id array
     */
    public int[] queryByKeywordOrPY(int mode, String keyword, int firstByte,
                                    int level) {
        if (mInited) {
            int[] result = nativeQueryByKeywordOrPY(mode, keyword, firstByte, level);
            Logger.i(1, TAG,
                    "[queryByKeywordOrPY] -> result size = " + result.length);
            return result;
        } else {
            // The log tag differs from the method name.
            Logger.e(TAG, "[getIdByKeywordOrPY] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Get district's name by position.
     *
     * @param pos   point
     * @param level DistrictLevel
     * @return name
     */
    public String getRegionNameByPosition(Point pos, int level) {
        if (mInited) {
            String name;
            // level is a bit mask. DistrictLevel.all is 255, which includes the pedAdmin bit (8).
            // "all" is excluded explicitly, so it reaches the general branch with its level value.
            if (level != DistrictLevel.all
                    && (level & DistrictLevel.pedAdmin) == DistrictLevel.pedAdmin) {
                name = nativeGetPedAdminRegionName(pos.x, pos.y);
            } else {
                // Reached when the pedAdmin bit (8) is clear, for example province | city == 3,
                // or when level is DistrictLevel.all.
                name = nativeGetRegionName(pos.x, pos.y, level);
            }
            Logger.i(1, TAG, "[getRegionNameByPosition] -> pos is "
                    + pos.toString() + ", level = " + level + ", name = " + name);
            return name;
        } else {
            Logger.e(TAG, "[getRegionName] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Get node id from administratoin code.
     *
     * @param adminCode admin code in string format
     * @return node id of given admin code.
     * <p/>
     * -1 if not initialized.
     */
    public int getIdByAdminCodeStr(String adminCode) {
        if (mInited) {
            int id = nativeGetWmrIdByAdminCodeStr(adminCode);
            Logger.i(1, TAG, "[getIdByAdminCodeStr] -> adminCode = "
                    + adminCode + ", id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getIdByAdminCodeStr] -> Uninitialize!");
            return WmrObject.INVALID_ID;
        }
    }

    /**
     * Returns null before init. Otherwise the DistrictInfo comes straight from native code and is
     * not checked here.
     */
    public DistrictInfo getPedObjArray(int wmrObjId) {
        if (mInited) {
            Logger.i(1, TAG, "[getPedObjArray] -> id = " + wmrObjId);
            return nativeGetPedObjArray(wmrObjId);
        } else {
            Logger.e(TAG, "[getPedObjArray] -> Uninitialize!");
            return null;
        }
    }

    /**
     * Returns WmrObject.INVALID_ID (-1) before init.
     */
    public int getPedIdByPosition(Point pos) {
        if (mInited) {
            int id = nativeGetPedIdByPosition(pos.x, pos.y);
            Logger.i(1, TAG, "[getPedIdByPosition] -> point is " + pos.toString() + ", id = " + id);
            return id;
        } else {
            Logger.e(TAG, "[getPedIdByPosition] -> Uninitialize!");
            return WmrObject.INVALID_ID;
        }
    }

    /**
     * Before init this returns DataState.uninitialized (-1) without asking native code.
     */
    public int getDataState(int wmrObjId) {
        if (mInited) {
            int state = nativeGetDataState(wmrObjId);
            Logger.i(1, TAG, "[getDataState] -> id is "
                    + wmrObjId + ", state is " + state);
            return state;
        } else {
            Logger.e(TAG, "[getDataState] -> Uninitialize!");
            return DataState.uninitialized;
        }
    }

    public int getAdminCodeByWmrId(int wmrObjId) {
        if (mInited) {
            // This holds an int despite its name. Like WmrObject.getAdminCode(), the fallback is
            // -1, so a code of -1 is indistinguishable from "not initialized".
            int adminCodeStr = nativeGetAdminCodeByWmrId(wmrObjId);
            Logger.i(1, TAG, "[getAdminCodeByWmrId] -> id is "
                    + wmrObjId + ", adminCode is " + adminCodeStr);
            return adminCodeStr;
        } else {
            Logger.e(TAG, "[getAdminCodeByWmrId] -> Uninitialize!");
            return WmrObject.INVALID_ID;
        }
    }

    private static native void nativeInit();

    private static native void nativeCleanup();

    private static native int nativeGetRoot();

    private static native int nativeGetIdByAdminCode(int adminCode);

    private static native int nativeGet0achinaNode();

    private static native int[] nativeQueryAvfObjects(int left, int top,
                                                      int right, int bottom, int minLevel);

    private static native int[] nativeQueryPoiObjects(int left, int top, int right, int bottom, int level);

    private static native String nativeGetCompleteRegionName(int lon, int lat, int level);

    private static native PoiWmrObj[] nativeQueryPoiWmrObj(int lon, int lat, int radius, int level);

    private static native String nativeGetDataFileWithoutExt(int Id);

    private static native Rect nativeGetWorldBound();

    private static native int nativeGetIdByPosition(int lon, int lat);

    /**
     * Check if specified wmrObj has it's own data.
     *
     * @param Id wmrObj id
     * @return true if exists, false otherwise
     */
    private static native boolean nativeDataExits(int Id);

    private static native int[] nativeQueryByKeywordOrPY(int mode,
                                                         String keyword, int firstByte, int level);

    private static native String nativeGetPedAdminRegionName(int lon, int lat);


    private static native String nativeGetRegionName(int lon, int lat, int level);

    private static native int nativeGetWmrIdByAdminCodeStr(String adminCode);

    private static native DistrictInfo nativeGetPedObjArray(int wmrObjId);

    private static native int nativeGetPedIdByPosition(int lon, int lat);

    private static native int nativeGetDataState(int wmrObjId);

    private static native int nativeGetAdminCodeByWmrId(int wmrObjId);

}
