/*
 * Singleton facade joining the offline map database helper to DownloadCityController. It triggers
 * database init or upgrade and loads the province list and a province-keyed city map into static
 * caches. It builds a sorted list of cities with a non-zero status and mirrors download, pause,
 * update and delete actions into DownloadCity rows keyed by adCode. Both loaders,
 * getAllOfflineMapProvinceList and getAllOffineCityInMap, must run before getDownloadCityList or
 * pauseOfflineMapCity, which read the caches without reloading them. The caches and the helper are
 * static, and a group of static predicates classifies adCodes by fixed values.
 */
package com.obrinor.offline.controller;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.obrinor.offline.DBException;
import com.obrinor.offline.OfflineMapCity;
import com.obrinor.offline.OfflineMapManager;
import com.obrinor.offline.OfflineMapProvince;
import com.obrinor.offline.db.DownloadCity;
import com.obrinor.offline.init.OfflineDatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 离线地图管理器
 */
public class OfflineMapDownloadController {
    private static final String TAG = "OfflineMapManager";
    /**
     * 离线地图管理器单例
     */
    private static volatile OfflineMapDownloadController instance;
    /**
     * Taken from DownloadCityController's own singleton, so this class and any other caller share
     * one DAO-backed controller.
     */
    private DownloadCityController mDownloadCityController;
    /**
     * Static yet assigned in the constructor, so it holds the helper built from the context of the
     * call that created the instance.
     */
    private static OfflineDatabaseHelper mOfflineDatabaseHelper;

    /**
     * Filled only by getAllOfflineMapProvinceList; getDownloadCityList and pauseOfflineMapCity
     * iterate it as it stands.
     */
    private static ArrayList<OfflineMapProvince> mProvinceList;
    /**
     * Keyed by province adCode, each entry holding that province's cities; filled only by
     * getAllOffineCityInMap.
     */
    private static SparseArray<ArrayList<OfflineMapCity>> mCityHashMap;

    /**
     * Gates the Log.i calls; the two-argument initOrUpgrade overwrites it for all later calls.
     */
    private boolean isDebug = true;

    /**
     * Orders cities for getDownloadCityList by status, with pinyin used only when both statuses
     * are 5.
     */
    private static class DownloadCityComparator implements Comparator<OfflineMapCity>, Serializable {
        @Override
        public int compare(OfflineMapCity city1, OfflineMapCity city2) {
            int status1 = city1.mStatus;
            int status2 = city2.mStatus;
            if (status1 != 1 && status2 != 1) {
                if (status1 == 5 && status2 == 5) {
                    return cityCompare(city1.getPinyin(), city2.getPinyin());
                } else if (status1 == 5 || status2 == 5) {
                    // status 64 is ordered in reverse against the other status
                    if (status1 == 64 || status2 == 64) {
                        // For statuses 64 and 5 this returns cityCompare(5, 64) = -1 or
                        // cityCompare(64, 5) = 1, so the 64 sorts ahead of the 5 whichever side it
                        // is on.
                        return cityCompare(status2, status1);
                    }
                    // Reached for a 5 against any status other than 1 or 64, e.g. 3 against 5
                    // gives -1, putting 3 first.
                    return cityCompare(status1, status2);
                }
            } else {
                // At least one status is 1, so plain numeric order applies: 1 against 5 gives -1,
                // 1 against 0 gives 1.
                return cityCompare(status1, status2);
            }
            // Two statuses that are neither 1 nor 5, such as 3 and 64, compare as equal and keep
            // their relative order under a stable sort.
            return 0;
        }
    }

    /**
     * Holds no state, so one shared instance serves every sort.
     */
    private final static DownloadCityComparator mDownloadCityComparator = new DownloadCityComparator();

    /**
     * String order with null first, reduced to -1, 0 or 1; used for pinyin.
     */
    private static int cityCompare(String name1, String name2) {
        if (name1 == null && name2 == null)
            return 0;
        if (name1 == null)
            return -1;
        if (name2 == null)
            return 1;
        int i = 0;
        if (name1.compareTo(name2) < 0)
            i = -1;
        else if (name1.compareTo(name2) != 0)
            i = 1;
        return i;
    }

    /**
     * Numeric order as -1, 0 or 1; unlike subtracting the two values it cannot overflow.
     */
    private static int cityCompare(int status1, int status2){
        if(status1 < status2){
            return -1;
        }else if(status1 == status2){
            return 0;
        }else{
            return 1;
        }
    }

    private OfflineMapDownloadController(Context context) {
        mOfflineDatabaseHelper = OfflineDatabaseHelper.createInstance(context);
        mDownloadCityController = DownloadCityController.getInstance(context);
    }



    /**
     * 单例方式获取控制器实例
     *
     * @param context
     * @return 数据库控制类
     */
    public static OfflineMapDownloadController getInstance(Context context) {
        // Double-checked locking on the volatile field; this class has no reset, so the instance
        // built from the first caller's context is kept.
        if (null == instance) {
            synchronized (OfflineMapDownloadController.class) {
                if (null == instance) {
                    instance = new OfflineMapDownloadController(context);
                }
            }
        }

        return instance;
    }


    public boolean initOrUpgrade(final OfflineMapManager.OnOfflineMapDownloadListener listener) {
        if(isDebug){
            Log.i(TAG, "OfflineMapDownloadController initOrUpgrade start.");
        }
        // Without a helper, the listener is told false at once and nothing else runs.
        if (mOfflineDatabaseHelper == null) {
            if (listener != null) {
                listener.onInited(false);
            }
            if(isDebug){
                Log.i(TAG, "OfflineMapDownloadController initOrUpgrade end.(onInited false)");
            }
            return false;
        }
        // Already initialised: the listener hears true synchronously and no database work runs.
        if (mOfflineDatabaseHelper.isInited()) {

            if (listener != null) {
                listener.onInited(true);
            }
            if(isDebug){
                Log.i(TAG, "OfflineMapDownloadController initOrUpgrade end.(onInited true)");
            }
            return true;
        } else {
            // Serialises concurrent first-time callers on this controller; reporting to the
            // listener is left to initOrUpgradeDatabase, and true is returned once it comes back.
            synchronized (this) {
                mOfflineDatabaseHelper.initOrUpgradeDatabase(listener, isDebug);
            }
        }
        if(isDebug){
            Log.i(TAG, "OfflineMapDownloadController initOrUpgrade end.");
        }
        return true;
    }

    public boolean initOrUpgrade(final OfflineMapManager.OnOfflineMapDownloadListener listener, boolean isDebug) {
        // Stores the flag on the instance, so it also governs logging in every later call.
        this.isDebug = isDebug;
        return initOrUpgrade(listener);
    }


    /**
     * 获取所有的在数据库有记录的 <code>OfflineMapProvince</code>对象的信息
     *
     * @return <code>OfflineMapProvince</code>对象集合
     */
    public ArrayList<OfflineMapProvince> getAllOfflineMapProvinceList() {

        // Reloads from the helper on every call and replaces the shared cache; with no helper, the
        // previous cache, possibly null, is returned.
        if (mOfflineDatabaseHelper != null)
            mProvinceList = mOfflineDatabaseHelper.getOfflineMapProvinceList();

        return mProvinceList;
    }

    public SparseArray<ArrayList<OfflineMapCity>> getAllOffineCityInMap() {
        // Same refresh-then-return pattern for the province-keyed city map.
        if (mOfflineDatabaseHelper != null)
            mCityHashMap = mOfflineDatabaseHelper.getCityInfoMap();

        return mCityHashMap;
    }

    public ArrayList<OfflineMapCity> getDownloadCityList(boolean sort) {
        ArrayList<OfflineMapCity> cityList = new ArrayList<>();
        // With no province list loaded the result is empty; otherwise provinces are walked in list
        // order and their cities read from mCityHashMap, so that map must be loaded too.
        if (mProvinceList != null) {
            for (int i = 0; i < mProvinceList.size(); i++) {
                int proAdCode = mProvinceList.get(i).getAdCode();
                ArrayList<OfflineMapCity> cityListInProvince = mCityHashMap.get(proAdCode);
                if (null == cityListInProvince || cityListInProvince.size() <= 0) continue;
                for (OfflineMapCity city : cityListInProvince) {
                    // Keeps only cities with a non-zero status; contains relies on OfflineMapCity
                    // equality to skip a city met twice, and each kept city is stamped with the
                    // province adCode it was found under.
                    if (isDownloadCity(city.mStatus) && !cityList.contains(city)) {
                        city.setProCode(proAdCode);
                        cityList.add(city);
                    }
                }
            }
        }
        if(sort){
            try {
                // Sets the JDK property that selects the legacy merge sort before sorting; a
                // failure here is printed and sorting still goes ahead.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // If the sort throws, the stack trace is printed and the list is returned in
                // whatever order it holds.
                Collections.sort(cityList, mDownloadCityComparator);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return cityList;
    }

    public void downloadOfflineMapCity(OfflineMapCity downloadCity) throws DBException {
        try {
            if (mDownloadCityController != null) {
                if(isDebug){
                    Log.i(TAG, "downloadOfflineMapCity 更新表数据");
                }
                // Looks up the existing row by adCode so fields not set below keep their stored
                // values; with no row, a fresh DownloadCity is built.
                DownloadCity tempCity = mDownloadCityController.getDownloadCityByCityId(downloadCity.getAdCode());
                if(tempCity == null){
                    tempCity = new DownloadCity();
                }
                // Both status columns get the same mStatus, and the map time is stamped with the
                // current wall-clock milliseconds.
                tempCity.setCityStatus(downloadCity.mStatus);
                tempCity.setId(downloadCity.getAdCode().longValue());
                tempCity.setMapDownloadedSize(downloadCity.getDownloadedSize());
                tempCity.setMapDownloadStatus(downloadCity.mStatus);
                tempCity.setMapTime(System.currentTimeMillis());
                tempCity.setMapTotalSize(downloadCity.getMapSize());
                tempCity.setMapVersionNum(downloadCity.getMapVersion());
                tempCity.setMapUrl(downloadCity.getBaseUrl());
                if(isDebug){
                    Log.i(TAG, "downloadOfflineMapCity 更新表数据 updateCityInDb,name:" + downloadCity.getCityName() + ",adCode:"
                            + tempCity.getId() + ",downloadSize:" + tempCity.getMapDownloadedSize() + ",status:" + tempCity.getCityStatus() + ",mapVersion:"
                            + tempCity.getMapVersionNum() + ",mapSize:" + tempCity.getMapTotalSize());
                }
                // insertOrReplace creates the row on first download and overwrites it afterwards,
                // keyed by the adCode set as id above.
                mDownloadCityController.insertOrUpdateCityItem(tempCity);

            }
        } catch (DBException e) {
            if(isDebug){
                Log.i(TAG, "downloadOfflineMapCity 更新表数据 DBException " + e.getMessage());
            }
            // The DBException is wrapped once more before being rethrown.
            throw new DBException(e);
        }
    }

    public void update(OfflineMapCity city) throws DBException {
         // Only an existing row is changed, and only its total size and map version; a city with
         // no row is ignored.
         if(mDownloadCityController != null){
             DownloadCity downloadCity = mDownloadCityController.getDownloadCityByCityId(city.getAdCode());
             if(downloadCity != null){
                 downloadCity.setMapTotalSize(city.getMapSize());
                 downloadCity.setMapVersionNum(city.getMapVersion());
                 mDownloadCityController.updateDownloadCitiy(downloadCity);
             }
         }
    }

    public void pauseOfflineMapCity(OfflineMapCity city) throws DBException {
        // Matches the passed city against the cached cities by adCode, treating two null codes as
        // equal; with no cache loaded or no match, nothing is changed.
        if (mProvinceList != null) {
            for (int i = 0; i < mProvinceList.size(); i++) {
                int proAdCode = mProvinceList.get(i).getAdCode();
                ArrayList<OfflineMapCity> cityListInProvince = mCityHashMap.get(proAdCode);
                if (null == cityListInProvince || cityListInProvince.size() <= 0) continue;
                for (OfflineMapCity cityTmp : cityListInProvince) {
                    if (cityTmp.getAdCode() == null ? city.getAdCode() == null
                            : cityTmp.getAdCode().equals(city.getAdCode())) {
                        // Status 3 and the pause flag go on the passed city, not the cached one.
                        // The stored row is written back with the new status.
                        city.mStatus = 3;
                        city.setPause(true);
                        try {
                            // Each match re-reads the row by adCode and writes the new status into
                            // both status columns; if the row is absent, only the in-memory city
                            // changes.
                            DownloadCity downloadCity = mDownloadCityController.getDownloadCityByCityId(city.getAdCode());
                            if (downloadCity != null) {
                                downloadCity.setCityStatus(city.mStatus);
                                downloadCity.setMapDownloadStatus(city.mStatus);
                                mDownloadCityController.updateDownloadCitiy(downloadCity);
                            }
                        } catch (DBException e) {
                            throw new DBException(e);
                        }
                    }
                }
            }
        }
    }

    public void deleteOfflineMapCity(OfflineMapCity downloadCity) throws DBException {
        try {
            if (mDownloadCityController != null) {
                // Removes the stored row for this adCode if there is one; no cached OfflineMapCity
                // is touched.
                DownloadCity tempCity = mDownloadCityController.getDownloadCityByCityId(downloadCity.getAdCode());
                if (tempCity != null) {
                    mDownloadCityController.deleteDownloadCity(tempCity);
                }
            }
        } catch (DBException e) {
            throw new DBException(e);
        }
    }

    public void updateOfflineMapCity(OfflineMapCity downloadCity) throws DBException {
        // Takes the same path as downloadOfflineMapCity: read or create the row, copy the city's
        // fields, insert or replace.
        downloadOfflineMapCity(downloadCity);
    }

    public void backupToSdcard(final Context context, final boolean move) {
        // Runs the save on a new thread, so the call returns at once; any Throwable is printed on
        // that thread instead of reaching the caller.
        Thread copyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (this) {

                        if (mOfflineDatabaseHelper != null) {
                            if(isDebug){
                                Log.i(TAG, "OfflineMapDownloadController saveDownloadCityDb and backupToSdcard");
                            }
                            mOfflineDatabaseHelper.saveDownloadCityDbToSdcard(false);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });

        copyThread.start();
    }

    public static boolean isDownloadCity(int status) {
        // Any non-zero status counts, matching the notEq(0) filter in
        // DownloadCityController.getAllDownloadingCities.
        return status != 0;
    }

    public static boolean isProvinceCity(int cityCode) {
        // A code divisible by 10000 that the three other predicates reject: 440000 gives true,
        // 440100 fails the remainder test, and 110000 is rejected because isMunicipalitiesCity
        // accepts it.
        return !isMunicipalitiesCity(cityCode) && !isSpecialCity(cityCode)
                && !isBaseMap(cityCode) && (cityCode % 10000 == 0);
    }

    public static boolean isBaseMap(int cityCode) {
        return cityCode == 100000;
    }

    /**
     * Same value that isBaseMap tests for, as is the province code below.
     */
    public static int getBaseMapAdCode() {
        return 100000;
    }

    public static int getBaseMapProAdCode() {
        return 100000;
    }

    public static boolean isSpecialCity(int cityCode) {
        return cityCode == 810000 || cityCode == 820000;
    }

    public static boolean isMunicipalitiesCity(int code) {
        return code == 110000 || code == 120000 || code == 310000 || code == 500000;
    }

    public static boolean isInBaseZhixiaMap(int proAdCode) {
        // Accepts exactly the base map code plus every code accepted by isMunicipalitiesCity or
        // isSpecialCity.
        return proAdCode == 100000 || proAdCode == 110000 || proAdCode == 120000
                || proAdCode == 310000 || proAdCode == 500000 || proAdCode == 810000
                || proAdCode == 820000;
    }

    public static boolean isBaseZhixiaMap(int adCode) {
        // Of these four codes only 100000 is tested by any other predicate in this class.
        return adCode == 100000 || adCode == 900000 ||
                adCode == 800000 || adCode == 999999;
    }
}
