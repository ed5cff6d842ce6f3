/*
 * Keeps two SQLite databases for one offline-map storage location: a catalogue of every city with
 * its map package version and size, and a table of cities the user has downloaded. Each database
 * has a working copy in the app's databases directory and a mirror on the SD card.
 * initOrUpgradeDatabase seeds the catalogue from the SD card or a bundled asset and restores the
 * download database from the SD card. It then starts a background thread that builds the shared
 * in-memory province list and per-province city map, and marks each downloaded city's state from
 * its local map file. Unless updates are ignored, it also fetches remote metadata, upserts newer
 * rows, rebuilds the lists and mirrors the catalogue back to the SD card before reporting
 * onInited. One reentrant lock per instance covers session opening, closing and every file copy,
 * so nested calls from the same thread do not block.
 */
package com.obrinor.offline.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.obrinor.commons.utils.EncryptUtil;
import com.obrinor.offline.DBException;
import com.obrinor.offline.OfflineMapCity;
import com.obrinor.offline.OfflineMapManager;
import com.obrinor.offline.OfflineMapProvince;
import com.obrinor.offline.controller.AllCityController;
import com.obrinor.offline.controller.DownloadCityController;
import com.obrinor.offline.controller.OfflineMapDownloadController;
import com.obrinor.offline.db.AllCity;
import com.obrinor.offline.db.AllCityDao;
import com.obrinor.offline.db.AllCityDaoMaster;
import com.obrinor.offline.db.AllCityDaoSession;
import com.obrinor.offline.db.DownloadCity;
import com.obrinor.offline.db.DownloadCityDao;
import com.obrinor.offline.db.DownloadCityDaoMaster;
import com.obrinor.offline.db.DownloadCityDaoSession;
import com.obrinor.offline.util.FileUtil;
import com.obrinor.offline.util.IOUtil;
import com.obrinor.offline.util.OfflineDataFileUtil;
import com.obrinor.offline.util.SharePreferenceUtil;
import com.obrinor.service.api.offlinemap.MetaSearch;
import com.obrinor.service.api.offlinemap.model.MetaCity;
import com.obrinor.service.api.offlinemap.model.MetaDb;
import com.obrinor.service.api.offlinemap.model.MetaResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Instances come only from createInstance, one per storage path, because the constructor is
 * private.
 */
public class OfflineDatabaseHelper {

    private static final String TAG = "OfflineMapManager";
    private Context mContext;
    /**
     * Cache of helpers keyed by the storage path returned by
     * OfflineDataFileUtil.getCurrentOfflineDataStorage. A path seen for the first time gets a new
     * helper, with its own sessions and lock.
     */
    private static Map<String, OfflineDatabaseHelper> map = new HashMap<String, OfflineDatabaseHelper>();
    private AllCityDaoSession mAllCityDaoSession;
    private DownloadCityDaoSession mDownloadCityDaoSession;
    /**
     * Ad codes, as strings, of downloaded cities whose recorded map version differs from the
     * catalogue version. Filled by buildCityDownloadInfo and persisted under the preference key
     * "UPGRADE_LISTS". Being copy-on-write, an iterator sees a snapshot taken when it was created.
     */
    private volatile CopyOnWriteArraySet<String> UPGRADE_LISTS = new CopyOnWriteArraySet();
    /**
     * Reentrant, so a method holding it can call openAllCityDb, openDownloadCityDb or
     * copyDatabase, which lock again, without deadlocking itself.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Result of the most recent open attempt of either database, so a failed download-database
     * open can overwrite a successful catalogue open and the reverse.
     */
    private volatile boolean isDbOpen = false;
    /**
     * The storage path this instance was created for; it is the same string used as its key in
     * map.
     */
    private final String mCurrentSDCardPath;
    /**
     * These static lists are shared by all instances, whichever storage path they serve. A refresh
     * replaces them whole, so lists already handed out do not change.
     */
    private static volatile ArrayList<OfflineMapProvince> mProvinceList = new ArrayList<>();
    /**
     * Keys are province ad codes or one of the three group codes; each value holds the cities
     * shown under that entry, in catalogue order.
     */
    private static volatile SparseArray<ArrayList<OfflineMapCity>> mCityInfoMap = new SparseArray<>();      // 对应省的城市列表
    private static ArrayList<OfflineMapCity> mAllCityList = new ArrayList<>();  // 所有城市列表
    private OfflineMapManager.OnOfflineMapDownloadListener mOfflineMapDownloadListener;
    /**
     * Set to true only when initCityInfoMap finishes, just before waitObj is notified and onInited
     * is called.
     */
    private boolean isInited = false;
    private boolean isDebug = false;

    /**
     * 组代码定义
     * 100000 -- 全国概要图
     * 900000 -- 直辖市
     * 800000 -- 港澳地区
     */
    public static final int SPECIAL_GROUP = 800000;
    public static final int MUNICIPALITY_GROUP = 900000;
    public static final int BASE_MAP_GROUP = 100000;
    public static final int BASE_SPECIAL_GROUP = 999999;

    private static final String DB_OFFLINE_NAME_V1 = "offline.db";
    private static final String DB_OFFLINE_NAME_ALL_CITY = "allcity_v2.db";
    public static final String DB_OFFLINE_NAME_DOWNLOAD_CITY = "downloadcity.db";
    public static final String DB_OFFLINE_NAME_DOWNLOAD_CITY_SHM = "downloadcity.db-shm";
    public static final String DB_OFFLINE_NAME_DOWNLOAD_CITY_WAL = "downloadcity.db-wal";


    /**
     * Monitor notified once initialization completes, so a thread waiting on it can resume after
     * isInited becomes true.
     */
    private Object waitObj = new Object();

    private OfflineDatabaseHelper(String currentSDCardPath) {
        mCurrentSDCardPath = currentSDCardPath;
    }

    /**
     * Double-checked lookup: the first map read is unlocked, and only a miss takes the class lock
     * and checks again before creating, so two racing callers for the same path end up sharing one
     * helper.
     */
    public static OfflineDatabaseHelper createInstance(Context context) {
        // The preference helper is set up with the application context before the storage path is
        // read.
        SharePreferenceUtil.getInstance(context.getApplicationContext());
        String currentSDCardPath = OfflineDataFileUtil.getCurrentOfflineDataStorage(context);
        OfflineDatabaseHelper mOfflineDatabaseHelper = map.get(currentSDCardPath);
        if (mOfflineDatabaseHelper == null) {
            synchronized (OfflineDatabaseHelper.class) {
                mOfflineDatabaseHelper = map.get(currentSDCardPath);
                if (mOfflineDatabaseHelper == null) {
                    mOfflineDatabaseHelper = new OfflineDatabaseHelper(currentSDCardPath);
                    // The context passed on the first call for a path is the one this cached
                    // helper keeps; later calls with another context do not replace it.
                    mOfflineDatabaseHelper.mContext = context;
                    map.put(currentSDCardPath, mOfflineDatabaseHelper);
                }
            }
            // Logged only when the unlocked lookup missed, so it can also appear for a caller that
            // found the helper on the second, locked check.
            Log.i(TAG, "OfflineDatabaseHelper :" + currentSDCardPath);
        }
        return mOfflineDatabaseHelper;
    }

    /**
     * Returns the current static list itself. updateAllCityList swaps in a new list rather than
     * editing this one, so a caller holding it keeps the old contents after a refresh.
     */
    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return mProvinceList;
    }

    /**
     * Same as the province list: a refresh replaces the map, and the held reference keeps the
     * previous groups.
     */
    public SparseArray<ArrayList<OfflineMapCity>> getCityInfoMap() {
        return mCityInfoMap;
    }

    /**
     * Opens the catalogue lazily under the lock. If the open fails, the session stays null and
     * null is returned, and the next call tries again.
     */
    public AllCityDaoSession getAllCityDaoSession() {
        lock.lock();
        try {
            if (mAllCityDaoSession == null) {
                isDbOpen = openAllCityDb();
            }
            return mAllCityDaoSession;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlike getAllCityDaoSession, the null check runs outside the lock; only the open itself is
     * locked, inside openAllCityDb. Returns null when the open fails.
     */
    public AllCityDao getAllCityDao() {
        if (mAllCityDaoSession == null) {
            isDbOpen = openAllCityDb();
            if (mAllCityDaoSession == null) {
                Log.e(TAG, "getAllCityDao mAllCityDaoSession is null.");
                return null;
            }
        }
        return mAllCityDaoSession.getAllCityDao();
    }

    /**
     * Lazy open under the lock. A successful open also mirrors the download database to the SD
     * card as a side effect of openDownloadCityDb.
     */
    public DownloadCityDaoSession getDownloadCityDaoSession() {
        lock.lock();
        try {
            if (mDownloadCityDaoSession == null) {
                isDbOpen = openDownloadCityDb();
            }
            return mDownloadCityDaoSession;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same lazy pattern as getAllCityDao, for the download table. It returns null when the
     * database cannot be opened.
     */
    private DownloadCityDao getDownloadCityDao() {
        if (mDownloadCityDaoSession == null) {
            isDbOpen = openDownloadCityDb();
            if (mDownloadCityDaoSession == null) {
                Log.e(TAG, "getDownloadCityDao mDownloadCityDaoSession is null.");
                return null;
            }
        }
        return mDownloadCityDaoSession.getDownloadCityDao();
    }

    /**
     * Kept from the last openDownloadCityDb so that closeDownloadDatabase can close the same
     * helper and database; both are reset to null there.
     */
    DownloadCityDaoMaster.DevOpenHelper helper = null;
    private SQLiteDatabase database = null;

    /**
     * 打开下载库，并将其拷贝到SD卡
     */
    private boolean openDownloadCityDb() {
        // The helper and database are stored in fields, and any earlier ones are replaced without
        // being closed here.
        lock.lock();
        boolean canOpened = true;
        try {
            String databasePath = FileUtil.getDatabasesDirPath(mContext) + DB_OFFLINE_NAME_DOWNLOAD_CITY;
            helper = new DownloadCityDaoMaster.DevOpenHelper(mContext, databasePath, null);
            // getWritableDatabase creates or upgrades the file as the DevOpenHelper defines, so a
            // missing downloadcity.db is created at this point.
            database = helper.getWritableDatabase();
            Log.i(TAG, "OfflineDatabaseHelper openDownloadCityDb getWritableDatabase状态：" + database.hashCode() + ",path:" + database.getPath());
            DownloadCityDaoMaster mDaoMaster = new DownloadCityDaoMaster(database);
            mDownloadCityDaoSession = mDaoMaster.newSession();
            // Mirrors the freshly opened files to the SD card. Its result is ignored, so a failed
            // copy still leaves canOpened true.
            storeDownloadCityToSdcard();
        } catch (Throwable e) {
            e.printStackTrace();
            canOpened = false;
        } finally {
            lock.unlock();
        }
        return canOpened;
    }

    /**
     * 重新打开全国库并更新会话
     */
    public boolean saveAllCityDb() {
        // Used by storeAllCityToSdcard before the catalogue file is copied. It replaces
        // mAllCityDaoSession with a session on a newly obtained database.
        lock.lock();
        boolean canOpened = true;
        try {
            String databasePath = FileUtil.getDatabasesDirPath(mContext) + DB_OFFLINE_NAME_ALL_CITY;
            AllCityDaoMaster.DevOpenHelper helper = new AllCityDaoMaster.DevOpenHelper(mContext, databasePath, null);
            // This first database is closed at once; the session is built only on the one obtained
            // after it.
            SQLiteDatabase database = helper.getWritableDatabase();
            database.close();

            database = helper.getWritableDatabase();
            AllCityDaoMaster mDaoMaster = new AllCityDaoMaster(database);
            mAllCityDaoSession = mDaoMaster.newSession();
        } catch (Throwable e) {
            e.printStackTrace();
            canOpened = false;
        } finally {
            lock.unlock();
        }
        return canOpened;
    }

    /**
     * 一次性打开并持有数据库状态
     */

    private boolean openAllCityDb() {
        // Returns false if the helper or database cannot be created, leaving mAllCityDaoSession
        // unchanged.
        lock.lock();
        boolean canOpened = true;
        try {
            String databasePath = FileUtil.getDatabasesDirPath(mContext) + DB_OFFLINE_NAME_ALL_CITY;
            AllCityDaoMaster.DevOpenHelper helper = new AllCityDaoMaster.DevOpenHelper(mContext, databasePath, null);
            // Opening goes through the helper, so an absent allcity_v2.db would be created empty
            // here. copyAssetOfflineDBToDatabase must run first if the seeded catalogue is wanted.
            AllCityDaoMaster mDaoMaster = new AllCityDaoMaster(helper.getWritableDatabase());
            mAllCityDaoSession = mDaoMaster.newSession();
        } catch (Throwable e) {
            e.printStackTrace();
            canOpened = false;
        } finally {
            lock.unlock();
        }
        return canOpened;
    }

    /**
     * finish runs after a failed fetch or after analysisDbJson has ended. When the fetch succeeds
     * with a null result, it runs at once.
     */
    public interface updateDateAllCityDbListener {
        void finish();
    }

    /**
     * Sets the debug flag used by every log guard in this class, then runs the normal
     * initialization.
     */
    public void initOrUpgradeDatabase(OfflineMapManager.OnOfflineMapDownloadListener onOfflineMapDownloadListener, boolean isDebug) {
        this.isDebug = isDebug;
        initOrUpgradeDatabase(onOfflineMapDownloadListener);
    }

    /**
     * The order matters. The catalogue file is put in place first, so the background build reads
     * seeded data. Then the download files are restored from the SD card before any session on
     * them is opened by this call.
     */
    public void initOrUpgradeDatabase(OfflineMapManager.OnOfflineMapDownloadListener onOfflineMapDownloadListener) {
        mOfflineMapDownloadListener = onOfflineMapDownloadListener;
        copyAssetOfflineDBToDatabase();
        // Step1 判断SD卡中downloadcity.db是否存在，存在的话复制到databases目录中。
        if (isFileExist(getCurrentSDCardDbPath(DB_OFFLINE_NAME_DOWNLOAD_CITY))) {
            if (isDebug) Log.i(TAG, "OfflineDatabaseHelper copy download.db.db from sd to dataBase");
            copyDatabase("downLoad", getCurrentSDCardDbPath(DB_OFFLINE_NAME_DOWNLOAD_CITY),
                    getCurrentDatabasePath(DB_OFFLINE_NAME_DOWNLOAD_CITY));
            copyDatabase("downLoad", getCurrentSDCardDbPath(DB_OFFLINE_NAME_DOWNLOAD_CITY_SHM),
                    getCurrentDatabasePath(DB_OFFLINE_NAME_DOWNLOAD_CITY_SHM));
            copyDatabase("downLoad", getCurrentSDCardDbPath(DB_OFFLINE_NAME_DOWNLOAD_CITY_WAL),
                    getCurrentDatabasePath(DB_OFFLINE_NAME_DOWNLOAD_CITY_WAL));
        } else {
            if (isDebug)
                Log.i(TAG, "OfflineDatabaseHelper not copy download.db.db from sd to dataBase(not found file in sd).");
        }

        /*
        * 初始化列表
        * */
        initCityInfoMap();
    }

    /**
     * Runs the whole build on a new thread and returns at once; completion is reported only
     * through waitObj, isInited and the listener's onInited.
     */
    private void initCityInfoMap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isDebug)
                        Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap run() start");
                    // The static lists are shared by all helpers. A second helper, or a second
                    // call, with a filled cache skips the rebuild and goes straight to refreshing
                    // download states.
                    if (mProvinceList.size() == 0 || mCityInfoMap.size() == 0) {
                        if (isDebug)
                            Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap mProvinceList is empty or mCityInfoMap is empty(初始化列表)");
                        // Reads the whole catalogue table. An empty or null result takes the else
                        // branch below.
                        ArrayList<AllCity> allCityList = AllCityController.getInstance(mContext).getAllCitys();
                        if (allCityList != null && allCityList.size() > 0) {
                            // 添加“全国”
                            OfflineMapProvince mProvince = new OfflineMapProvince();
                            // The three fixed groups always come first in the province list, in
                            // the order national overview, municipalities, then Hong Kong and
                            // Macau. Each gets an empty city list so it exists even when no city
                            // falls into it.
                            mProvince.setAdCode(BASE_MAP_GROUP);
                            mProvince.setProvinceName("全国概要图");
                            mProvince.setPinyin("quanguogaiyaotu");
                            mProvince.setJianpin("qggyt");
                            mProvinceList.add(mProvince);
                            mCityInfoMap.put(BASE_MAP_GROUP, new ArrayList<OfflineMapCity>());
                            // 添加“直辖市”
                            mProvince = new OfflineMapProvince();
                            mProvince.setAdCode(MUNICIPALITY_GROUP);
                            mProvince.setProvinceName("直辖市");
                            mProvince.setPinyin("zhixiashi");
                            mProvince.setJianpin("zxs");
                            mProvinceList.add(mProvince);
                            mCityInfoMap.put(MUNICIPALITY_GROUP, new ArrayList<OfflineMapCity>());
                            // 添加“港澳地区”
                            mProvince = new OfflineMapProvince();
                            mProvince.setAdCode(SPECIAL_GROUP);
                            mProvince.setProvinceName("港澳地区");
                            mProvince.setPinyin("gangaodiqu");
                            mProvince.setJianpin("gadq");
                            mProvinceList.add(mProvince);
                            mCityInfoMap.put(SPECIAL_GROUP, new ArrayList<OfflineMapCity>());

                            // Rows whose province code matches isBaseZhixiaMap are sorted into a
                            // fixed group by their own ad code. Such a row matching none of the
                            // three city checks is left out of the map. All other rows are grouped
                            // by province.
                            for (AllCity mCity : allCityList) {
                                if (OfflineMapDownloadController.isBaseZhixiaMap(Integer.valueOf(mCity.getProAdCode()))) {
                                    if (OfflineMapDownloadController.isBaseMap(mCity.getAdCode())) {
                                        // 全国概要图
                                        buildSpecialGroup(mCity, BASE_MAP_GROUP, mCityInfoMap);
                                    } else if (OfflineMapDownloadController.isMunicipalitiesCity(mCity.getAdCode())) {
                                        // 直辖市
                                        buildSpecialGroup(mCity, MUNICIPALITY_GROUP, mCityInfoMap);
                                    } else if (OfflineMapDownloadController.isSpecialCity(mCity.getAdCode())) {
                                        // 港澳地区
                                        buildSpecialGroup(mCity, SPECIAL_GROUP, mCityInfoMap);
                                    }
                                } else {
                                    buildCityWithProvinceInfo(mCity, mProvinceList, mCityInfoMap);
                                }
                            }
                        } else {
                            // With an empty catalogue, a remote fetch is started with no listener.
                            // The thread then returns, so neither isInited nor onInited is set by
                            // this pass.
                            if (!SharePreferenceUtil.isIgnoreUpdate()) {
                                if (isDebug)
                                    Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap AllCityController getAllCitys is empty(not ignoreUpdate), so updateDateAllCityDb");
                                updateDateAllCityDb(null);
                            }
                            return;
                        }
                    }
                    if (isDebug)
                        Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap buildCityInfo done.(构建列表完成) and then updateDownloadCityList");
                    // Download states are computed against the map just built, so they must come
                    // after the city lists exist.
                    updateDownloadCityList();
                    // In normal mode, initialization is reported only after the remote catalogue
                    // check ends. That happens on success after analysisDbJson, on failure, or on
                    // a null result.
                    if (!SharePreferenceUtil.isIgnoreUpdate()) {
                        // 正常模式下，初始化数据完成后，更新数据库
                        if (isDebug)
                            Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap normal updateDateAllCityDb");
                        updateDateAllCityDb(new updateDateAllCityDbListener() {
                            @Override
                            public void finish() {
                                // This finish callback runs on whichever thread ends the update,
                                // the MetaSearch callback thread or analysisDbJson's worker, not
                                // on this init thread.
                                isInited = true;
                                try {
                                    // notify wakes at most one thread waiting on waitObj; the
                                    // listener is then called while the monitor is still held.
                                    synchronized (waitObj) {
                                        waitObj.notify();
                                        if (mOfflineMapDownloadListener != null) {
                                            mOfflineMapDownloadListener.onInited(isInited);
                                        }
                                        if (isDebug)
                                            Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap (onInited true)");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // With updates ignored, completion is reported straight away on the init
                        // thread, with no network fetch.
                        isInited = true;
                        try {
                            synchronized (waitObj) {
                                waitObj.notify();
                                if (mOfflineMapDownloadListener != null) {
                                    mOfflineMapDownloadListener.onInited(isInited);
                                }
                                if (isDebug)
                                    Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap (onInited true)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Synchronized on the instance because both the init thread and analysisDbJson's thread call
     * it. UPGRADE_LISTS is stored after each recompute, including when it is empty.
     */
    private synchronized void updateDownloadCityList() {
        try {
            // When the table is null or empty, UPGRADE_LISTS is neither cleared nor saved, so a
            // set from an earlier pass stays in memory.
            List<DownloadCity> downloadCityList = DownloadCityController.getInstance(mContext).getDownloadCitys();
            if (downloadCityList != null && downloadCityList.size() > 0) {
                // Cleared before the loop so the set holds only codes found outdated in this pass.
                UPGRADE_LISTS.clear();
                // step1 更新当前的下载数据状态
                for (DownloadCity mCity : downloadCityList) {
                    // Each city starts its own sleep counter at 0, so the pause in
                    // buildCityDownloadInfo depends only on the size of that city's group.
                    buildCityDownloadInfo(mCity, 0);
                }

                // 缓存一下需要更新的列表
                SharePreferenceUtil.getInstance(mContext).update("UPGRADE_LISTS", UPGRADE_LISTS);
                // The rest only builds a debug log line.
                if (UPGRADE_LISTS.size() > 0) {
                    if (isDebug) {
                        // One iterator is shared by both loops. The first outer pass drains it, so
                        // each code is appended once, with no separator between codes.
                        Iterator<String> iter = UPGRADE_LISTS.iterator();
                        String str = "";
                        for (int index = 0; index < UPGRADE_LISTS.size(); index++) {
                            while (iter.hasNext()) {
                                str += iter.next();
                            }
                        }
                        Log.i(TAG, "OfflineDatabaseHelper updateDownloadCityList UPGRADE_LISTS size: " + UPGRADE_LISTS.size() + ",name :" + str);
                    }
                }
            } else {
                if (isDebug) {
                    Log.i(TAG, "OfflineDatabaseHelper updateDownloadCityList downloadCityList is empty so return");
                }
            }
        } catch (DBException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous metadata search and returns. The listener may be null, and every path
     * through the callbacks checks for that before calling finish.
     */
    private void updateDateAllCityDb(final updateDateAllCityDbListener updateDateAllCityDbListener) {
        if (isDebug) Log.i(TAG, "OfflineDatabaseHelper updateDateAllCityDb start");
        // A new MetaSearch is created for each call, so overlapping calls run independent
        // searches.
        MetaSearch metaSearch = new MetaSearch(mContext);
        metaSearch.setOnMetaSearchListener(new MetaSearch.OnMetaSearchListener() {
            @Override
            public void onMetaSearch(MetaResult metaResult) {
                // A non-null result passes the listener on to analysisDbJson, which calls finish
                // from its own thread after the catalogue work ends. A null result finishes at
                // once.
                if (null != metaResult) {
                    if (isDebug)
                        Log.i(TAG, "OfflineDatabaseHelper updateDateAllCityDb metaResult" + metaResult.toJson());
                    analysisDbJson(metaResult, updateDateAllCityDbListener);
                } else if (updateDateAllCityDbListener != null) {
                    updateDateAllCityDbListener.finish();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (isDebug)
                    Log.i(TAG, "OfflineDatabaseHelper updateDateAllCityDb failed " + throwable.getMessage());
                // Failure leaves the catalogue and lists as they were and only ends the update.
                if (updateDateAllCityDbListener != null) {
                    updateDateAllCityDbListener.finish();
                }
            }
        });
        metaSearch.searchMetaAsync();
    }

    /**
     * Runs on a new thread. It upserts every city of the remote result into the catalogue, then
     * rebuilds the in-memory state if anything changed. It finishes by mirroring the catalogue to
     * the SD card.
     */
    private void analysisDbJson(final MetaResult metaResult, final updateDateAllCityDbListener updateDateAllCityDbListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Becomes true when any city is inserted or found outdated. It is set before the
                // write, so it stays true even if that write throws DBException.
                boolean shouldToRefreshDownloadInfo = false;
                // 解析，存入DB
                int delayCount = 0;
                // A result with no province entries skips straight to the SD-card check and then
                // finish.
                if (metaResult.getDb() != null && metaResult.getDb().size() > 0) {
                    if (isDebug) {
                        Log.i(TAG, "OfflineDatabaseHelper analysisDbJson metaResult getDb not empty");
                    }
                    for (int i = 0; i < metaResult.getDb().size(); i++) {
                        MetaDb mMetaDb = (MetaDb) metaResult.getDb().get(i);
                        if (mMetaDb != null) {
                            String proName = mMetaDb.getName();        // 省份名称
                            String proAdCode = mMetaDb.getAdcode();    // 所属省份
                            String jianpin = mMetaDb.getJianpin();
                            String pinyin = mMetaDb.getPinyin();
                            List<MetaCity> metaCityList = mMetaDb.getCitys();   // 城市列表
                            if (metaCityList != null && metaCityList.size() > 0) {
                                for (int j = 0; j < metaCityList.size(); j++) {
                                    // Counts cities across all provinces. When it passes 100 the
                                    // thread sleeps 50 ms and resets to 0, so it pauses once every
                                    // 101 cities: before the 101st, the 202nd, and so on.
                                    delayCount++;
                                    if (delayCount > 100) {
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        delayCount = 0;
                                    }
                                    MetaCity mMetaCity = metaCityList.get(j);
                                    if (mMetaCity != null) {
                                        // Ad code, package length and version come as strings and
                                        // are parsed here.
                                        int cityAdCode = Integer.valueOf(mMetaCity.getAdcode());
                                        long length = Long.valueOf(mMetaCity.getLength());
                                        int version = Integer.valueOf(mMetaCity.getVersion());
                                        String cityName = mMetaCity.getName();
                                        String cityPinyin = mMetaCity.getPinyin();
                                        String cityJianpin = mMetaCity.getJianpin();

                                        AllCity mAllCity = new AllCity();
                                        mAllCity.setAdCode(cityAdCode);
                                        mAllCity.setCityName(cityName);
                                        mAllCity.setMapPkgSize(length);
                                        mAllCity.setPinyin(cityPinyin);
                                        mAllCity.setJianpin(cityJianpin);
                                        mAllCity.setMapVersion(version);

                                        // Cities in the three fixed groups are filed under the
                                        // group code and group name instead of their province,
                                        // matching how initCityInfoMap and updateAllCityList sort
                                        // rows whose province code is a group.
                                        if (OfflineMapDownloadController.isBaseMap(cityAdCode)) {
                                            // 归入全国概要图组
                                            proAdCode = String.valueOf(BASE_MAP_GROUP);
                                            proName = "全国概要图";
                                            pinyin = "quanguogaiyaotu";
                                            jianpin = "qggyt";
                                        } else if (OfflineMapDownloadController.isMunicipalitiesCity(cityAdCode)) {
                                            // 归入直辖市组
                                            proAdCode = String.valueOf(MUNICIPALITY_GROUP);
                                            proName = "直辖市";
                                            pinyin = "zhixiashi";
                                            jianpin = "zxs";
                                        } else if (OfflineMapDownloadController.isSpecialCity(cityAdCode)) {
                                            // 归入港澳地区组
                                            proAdCode = String.valueOf(SPECIAL_GROUP);
                                            proName = "港澳地区";
                                            pinyin = "gangaodiqu";
                                            jianpin = "gadq";
                                        }

                                        mAllCity.setProAdCode(proAdCode);
                                        mAllCity.setProName(proName);
                                        mAllCity.setProPinyin(pinyin);
                                        mAllCity.setProJianpin(jianpin);
                                        // 直接保存或更新
                                        if (AllCityController.getInstance(mContext).getCityByAdCode(cityAdCode) != null) {
                                            // An existing row is updated when the remote version
                                            // is newer, or when the version is the same but the
                                            // package size differs. For example, stored version 3
                                            // and size 100 with remote version 3 and size 120 is
                                            // updated. A remote version 2 is skipped, so a lower
                                            // version never replaces a higher one.
                                            if (AllCityController.getInstance(mContext).getCityByAdCode(cityAdCode).getMapVersion() < version
                                                    || (AllCityController.getInstance(mContext).getCityByAdCode(cityAdCode).getMapVersion() == version
                                                    && AllCityController.getInstance(mContext).getCityByAdCode(cityAdCode).getMapPkgSize() != length)) {
                                                try {
                                                    if (isDebug)
                                                        Log.i(TAG, "OfflineDatabaseHelper analysisDbJson(allcity), adCode:" + cityAdCode + ",version" + version + " 版本不一致，或者包大小不一致 执行 update");
                                                    shouldToRefreshDownloadInfo = true;
                                                    AllCityController.getInstance(mContext).update(mAllCity);
                                                } catch (DBException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // No row has this ad code, so the city is inserted.
                                            try {
                                                if (isDebug)
                                                    Log.i(TAG, "OfflineDatabaseHelper analysisDbJson(allcity), adCode:" + cityAdCode + " 不存在于数据库，执行insertOrReplaceInTx");
                                                shouldToRefreshDownloadInfo = true;
                                                AllCityController.getInstance(mContext).insertOrReplaceInTx(mAllCity);
                                            } catch (DBException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Lists must be rebuilt before download states are recomputed, because
                // updateDownloadCityList matches cities against the published static map.
                if (shouldToRefreshDownloadInfo) {
                    //重建内存缓存列表信息
                    updateAllCityList();
                    //重建下载列表信息
                    updateDownloadCityList();
                }

                String path = getCurrentSDCardDbPath(DB_OFFLINE_NAME_ALL_CITY);
                // The catalogue is mirrored when rows changed or when the SD card has no copy yet,
                // even if nothing changed.
                if (shouldToRefreshDownloadInfo || !isFileExist(path)) {
                    // SD卡没有allcity或者有新数据时，保存最新数据到SD卡
                    if (isDebug)
                        Log.i(TAG, "OfflineDatabaseHelper analysisDbJson saveAllCityDbToSdcard. SD卡没有allcity或者有新数据时，保存最新数据到SD卡");
                    // Asynchronous, so finish below can run before the SD-card copy is done.
                    saveAllCityDbToSdcard(true);
                }
                if (updateDateAllCityDbListener != null) {
                    updateDateAllCityDbListener.finish();
                }
            }
        }).start();
    }

    /**
     * 更新城市信息
     */
    private void updateAllCityList() {
        try {
            // Used after remote changes. It builds a fresh province list and city map from the
            // catalogue table, in the same order as initCityInfoMap.
            ArrayList<AllCity> allCityList = AllCityController.getInstance(mContext).getAllCitys();
            if (allCityList != null && allCityList.size() > 0) {
                // Built aside and published once complete.
                ArrayList<OfflineMapProvince> mProvinceList = new ArrayList<>();
                // These locals shadow the static fields, so all building happens on private
                // objects until the swap below.
                SparseArray<ArrayList<OfflineMapCity>> mCityInfoMap = new SparseArray<>();
                // 添加“全国”
                OfflineMapProvince mProvince = new OfflineMapProvince();
                mProvince.setAdCode(BASE_MAP_GROUP);
                mProvince.setProvinceName("全国概要图");
                mProvince.setPinyin("quanguogaiyaotu");
                mProvince.setJianpin("qggyt");
                mProvinceList.add(mProvince);
                mCityInfoMap.put(BASE_MAP_GROUP, new ArrayList<OfflineMapCity>());
                // 添加“直辖市”
                mProvince = new OfflineMapProvince();
                mProvince.setAdCode(MUNICIPALITY_GROUP);
                mProvince.setProvinceName("直辖市");
                mProvince.setPinyin("zhixiashi");
                mProvince.setJianpin("zxs");
                mProvinceList.add(mProvince);
                mCityInfoMap.put(MUNICIPALITY_GROUP, new ArrayList<OfflineMapCity>());
                // 添加“港澳地区”
                mProvince = new OfflineMapProvince();
                mProvince.setAdCode(SPECIAL_GROUP);
                mProvince.setProvinceName("港澳地区");
                mProvince.setPinyin("gangaodiqu");
                mProvince.setJianpin("gadq");
                mProvinceList.add(mProvince);
                mCityInfoMap.put(SPECIAL_GROUP, new ArrayList<OfflineMapCity>());
                // Same sorting rule as in initCityInfoMap: a row in a group province is placed by
                // its own ad code, and one matching no group check is left out.
                for (AllCity mCity : allCityList) {
                    if (OfflineMapDownloadController.isBaseZhixiaMap(Integer.valueOf(mCity.getProAdCode()))) {
                        if (OfflineMapDownloadController.isBaseMap(mCity.getAdCode())) {
                            // 全国概要图
                            buildSpecialGroup(mCity, BASE_MAP_GROUP, mCityInfoMap);
                        } else if (OfflineMapDownloadController.isMunicipalitiesCity(mCity.getAdCode())) {
                            // 直辖市
                            buildSpecialGroup(mCity, MUNICIPALITY_GROUP, mCityInfoMap);
                        } else if (OfflineMapDownloadController.isSpecialCity(mCity.getAdCode())) {
                            // 港澳地区
                            buildSpecialGroup(mCity, SPECIAL_GROUP, mCityInfoMap);
                        }
                    } else {
                        buildCityWithProvinceInfo(mCity, mProvinceList, mCityInfoMap);
                    }
                }
                // Both references are swapped only after the build completes. Readers of either
                // field see a fully built list or map, but the two swaps are separate, so a reader
                // may briefly pair a new list with the old map.
                OfflineDatabaseHelper.mProvinceList = mProvinceList;
                OfflineDatabaseHelper.mCityInfoMap = mCityInfoMap;
            } else {
                // An empty catalogue starts another remote fetch with no listener, leaving the
                // published lists unchanged.
                if (!SharePreferenceUtil.isIgnoreUpdate()) {
                    if (isDebug)
                        Log.i(TAG, "OfflineDatabaseHelper initCityInfoMap AllCityController getAllCitys is empty(not ignoreUpdate), so updateDateAllCityDb");
                    updateDateAllCityDb(null);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one city to the list of a fixed group in the given map, creating that list when
     * absent.
     */
    private void buildSpecialGroup(AllCity mCity, int proAdCode, SparseArray<ArrayList<OfflineMapCity>> mCityInfoMap) {
        // The two-argument get returns the given default, here null, when the key is absent.
        ArrayList<OfflineMapCity> mCityList = mCityInfoMap.get(proAdCode, null);
        if (mCityList == null) {
            mCityList = new ArrayList();
            mCityInfoMap.put(proAdCode, mCityList);
        }

        // The city's province code comes from the row's own proAdCode, not from the group code
        // passed in; for rows written by analysisDbJson the two are the same.
        OfflineMapCity baseCity = new OfflineMapCity(mCity.getAdCode(), mCity.getCityName());
        baseCity.setProCode(Integer.valueOf(mCity.getProAdCode()));
        baseCity.setPinyin(mCity.getPinyin());
        baseCity.setJianpin(mCity.getJianpin());
        baseCity.setMapSize(mCity.getMapPkgSize());
        baseCity.setMapVersion(mCity.getMapVersion());
        mCityList.add(baseCity);
    }

    /**
     * 填充城市信息
     */
    private void buildCityWithProvinceInfo(AllCity mCity, ArrayList<OfflineMapProvince> mProvinceList, SparseArray<ArrayList<OfflineMapCity>> mCityInfoMap) {
        // 省份
        OfflineMapProvince province = getProvince(mProvinceList, Integer.valueOf(mCity.getProAdCode()));
        // A province is added the first time one of its cities appears, so provinces follow the
        // three fixed groups in the order their first city appears in the catalogue.
        if (province == null) {
            province = new OfflineMapProvince();
            province.setAdCode(Integer.valueOf(mCity.getProAdCode()));
            province.setProvinceName(mCity.getProName());
            province.setPinyin(mCity.getProPinyin());
            province.setJianpin(mCity.getProJianpin());
            mProvinceList.add(province);
        }

        // 城市
        int adCode = Integer.valueOf(mCity.getProAdCode());
        // The city list is keyed by the row's province code, the same code used to find or create
        // the province above.
        ArrayList<OfflineMapCity> mCityList = mCityInfoMap.get(adCode, null);
        if (mCityList == null) {
            mCityList = new ArrayList();
        }

        OfflineMapCity city = new OfflineMapCity(mCity.getAdCode(), mCity.getCityName());
        city.setProCode(Integer.valueOf(mCity.getProAdCode()));
        city.setPinyin(mCity.getPinyin());
        city.setJianpin(mCity.getJianpin());
        city.setMapSize(mCity.getMapPkgSize());
        city.setMapVersion(mCity.getMapVersion());
        mCityList.add(city);
        // Put back every time; for an existing list this only re-stores the same reference.
        mCityInfoMap.put(adCode, mCityList);
    }

    /**
     * Linear scan that returns the last province with a matching code, or null when none matches.
     */
    private OfflineMapProvince getProvince(ArrayList<OfflineMapProvince> mProvinceList, int adcode) {
        OfflineMapProvince proResult = null;
        // The loop does not stop at the first match, so a duplicate code would resolve to the
        // later entry.
        for (OfflineMapProvince pro : mProvinceList) {
            if (pro.getAdCode() == adcode) {
                proResult = pro;
            }
        }
        return proResult;
    }

    /**
     * 根据本地相应城市文件的信息，更新下载列表
     **/
    private void buildCityDownloadInfo(DownloadCity downloadCity, int delay) {
        if (isDebug)
            Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo start");
        // Updates, in place, the status of the city object in the published static map that
        // matches this downloaded row. A row with no matching city changes nothing.
        int groupId;
        if (downloadCity != null) {
            // The download row's id is treated as the city's ad code.
            if (OfflineMapDownloadController.isBaseMap(downloadCity.getId().intValue())) {
                groupId = BASE_MAP_GROUP;
            } else if (OfflineMapDownloadController.isMunicipalitiesCity(downloadCity.getId().intValue())) {
                groupId = MUNICIPALITY_GROUP;
            } else if (OfflineMapDownloadController.isSpecialCity(downloadCity.getId().intValue())) {
                groupId = SPECIAL_GROUP;
            } else {
                // Integer division keeps only the province part of the code. For example 320506 /
                // 10000 = 32, and 32 * 10000 = 320000.
                groupId = downloadCity.getId().intValue() / 10000 * 10000;
            }
            // Reads the static map as currently published, so this must run after a city map has
            // been built.
            ArrayList<OfflineMapCity> mCityList = mCityInfoMap.get(groupId);
            if (mCityList != null && mCityList.size() > 0) {
                if (isDebug)
                    Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo belongCities size " + mCityList.size());
                // Scans every city in the group even after the match, because there is no early
                // break.
                for (OfflineMapCity city : mCityList) {
                    // Starts at the value passed in, 0 from updateDownloadCityList. It sleeps 50
                    // ms once it passes 100 and then restarts the count.
                    delay++;
                    if (delay > 100) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        delay = 0;
                    }
                    if (city.getAdCode().intValue() == downloadCity.getId().intValue()) {
                        if (isDebug)
                            Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo belongCities 第" + delay + "个 :" + city.getAdCode() + "," + city.getCityName());
                        // The local package file name comes from EncryptUtil.getEncryptName for
                        // the ad code, inside the app's SD-card map directory.
                        File localZipFile = new File(FileUtil.getAppSDCardMapPath(), EncryptUtil.getEncryptName(mContext, String.valueOf(city.getAdCode())));
                        long size = city.getMapSize();
                        // With the file present, a version mismatch decides first. Only when both
                        // versions are known and equal, or either is null, is the file length
                        // compared with the catalogue size.
                        if (localZipFile.exists()) {
                            if (isDebug)
                                Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件已存在");
                            long localLength = localZipFile.length();
                            //本地文件已存在判断：数据库版本号和包大小
                            if (downloadCity.getMapVersionNum() != null && city.getMapVersion() != null && !downloadCity.getMapVersionNum().equals(city.getMapVersion())) {
                                // With updates ignored, the recorded status is kept. Otherwise the
                                // city gets status 64, its downloaded size is reset to 0, and its
                                // code goes into UPGRADE_LISTS.
                                if (SharePreferenceUtil.isIgnoreUpdate()) {
                                    if (isDebug)
                                        Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件版本号不一致，更新下载状态为：" + downloadCity.getMapDownloadStatus());
                                    city.mStatus = downloadCity.getMapDownloadStatus();
                                } else {
                                    city.mStatus = 64;
                                    city.setDownloadedSize(0L);
                                    UPGRADE_LISTS.add(String.valueOf(city.getAdCode()));
                                    if (isDebug)
                                        Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件版本号不一致，但忽略更新");
                                }
                            } else {
                                // Compares the file on disk with the catalogue package size.
                                // Larger keeps the recorded status, equal gives 5 and smaller
                                // gives 3, which the logs call completed and paused.
                                if (localLength > size) {
                                    if (isDebug)
                                        Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件长度过长，说明可能文件异常，更新下载状态为：" + downloadCity.getMapDownloadStatus());
                                    city.mStatus = downloadCity.getMapDownloadStatus();
                                } else if (localLength == size) {
                                    city.mStatus = 5;
                                    if (isDebug)
                                        Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件长度一致，说明有效，更新下载状态为：state_download_completed");
                                } else {
                                    city.mStatus = 3;
                                    if (isDebug)
                                        Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件未下载完成或者文件异常，更新下载状态为：state_download_pause");
                                }
                            }
                        } else {
                            //本地文件未找到情况下，判断下载状态
                            //若之前下载状态为已下载且SD卡找不到文件，状态更新为未下载。
                            if (downloadCity.getMapDownloadStatus().intValue() == 5) {
                                // A row recorded as 5 whose file is gone is reset to 0, which the
                                // log calls not downloaded. Any other recorded status is kept
                                // unchanged.
                                city.mStatus = 0;
                                if (isDebug)
                                    Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件下载已完成但是被删除文件，更新下载状态为：state_undownload");
                            } else {
                                city.mStatus = downloadCity.getMapDownloadStatus();
                                if (isDebug)
                                    Log.i(TAG, "OfflineDatabaseHelper buildCityDownloadInfo 本地文件不存在，当前状态为：" + downloadCity.getMapDownloadStatus());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 关闭数据库-下载库，并拷贝到SD卡
     */
    public void closeDownloadDatabase() {
        // Ends with the session, helper and database all null, so the next
        // getDownloadCityDaoSession or getDownloadCityDao reopens the database.
        lock.lock();
        try {
            String databasePath = FileUtil.getDatabasesDirPath(mContext) + DB_OFFLINE_NAME_DOWNLOAD_CITY;
            // When no helper is kept, a new one is made just to obtain the database handle.
            if (helper == null) {
                helper = new DownloadCityDaoMaster.DevOpenHelper(mContext, databasePath, null);
            }
            // Obtains the database through the helper before closing both, so the close below
            // applies even when the database was not opened earlier.
            database = helper.getWritableDatabase();
            if (helper != null) {
                helper.close();
                helper = null;
            }
            if (database != null) {
                database.close();
                database = null;
            }

            // The session's cache is cleared before the reference is dropped.
            if (mDownloadCityDaoSession != null) {
                mDownloadCityDaoSession.clear();
                mDownloadCityDaoSession = null;
            }

            // 此时进行数据库拷贝
            storeDownloadCityToSdcard();
            if (isDebug)
                Log.i(TAG, "initCityInfoMap closeDownloadDatabase");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Path form of the copy below; the tag is passed along with the paths.
     */
    private boolean copyDatabase(String tag, String sourceDatabase, String targetDatabase) {
        return copyDatabase(tag, new File(sourceDatabase), new File(targetDatabase));
    }

    /***
     * 复制数据库文件
     *
     * @param sourceFile 源db路径
     * @param targetFile 目标路径
     * @return 是否复制成功
     */
    private boolean copyDatabase(String tag, File sourceFile, File targetFile) {
        // The target is overwritten from the start, not appended to, because FileOutputStream
        // opens it without append mode.
        boolean isSuccess = true;
        FileInputStream mFileInputStream = null;
        FileOutputStream mFileOutputStream = null;
        // A missing, non-regular or unreadable source returns false without touching the target.
        if (sourceFile.exists() && sourceFile.isFile() && sourceFile.canRead()) {
            // Parent folders are created only when the target file is not already there.
            if (!targetFile.exists() || !targetFile.isFile()) {
                if (!targetFile.getParentFile().exists() || !targetFile.getParentFile().isDirectory()) {
                    if (targetFile.getParentFile().mkdirs()) {
                        if (isDebug)
                            Log.i(TAG, "OfflineDatabaseHelper copyDatabase create target dirs success.");
                    }
                }
            }

            // Copying runs under the lock, so copies of the same files through this instance do
            // not interleave. The lock is reentrant, so callers already holding it continue.
            lock.lock();
            try {
                mFileInputStream = new FileInputStream(sourceFile);
                mFileOutputStream = new FileOutputStream(targetFile);
                IOUtil.copy(mFileInputStream, mFileOutputStream);
                if (isDebug)
                    Log.i(TAG, "OfflineDatabaseHelper copyDatabase done");
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                // The lock is released before the streams are closed.
                lock.unlock();
                IOUtil.closeQuietly(mFileInputStream);
                IOUtil.closeQuietly(mFileOutputStream);
            }
            return isSuccess;
        } else {
            if (isDebug)
                Log.i(TAG, "OfflineDatabaseHelper copyDatabase sourceFile may be not existed.");
            return false;
        }
    }

    /**
     * The database name is appended as given to the databases directory path, with no separator
     * added here.
     */
    private String getCurrentDatabasePath(String database) {
        return FileUtil.getDatabasesDirPath(mContext) + database;
    }

    /**
     * Same as getCurrentDatabasePath, but based on the app's SD-card database directory.
     */
    private String getCurrentSDCardDbPath(String dbName) {
        return FileUtil.getAppSDCardDbPath() + dbName;
    }

    private boolean isCurrentDatabaseExist() {
        return false;
    }

    /**
     * 拷贝asset中离线地图全国预置库到data/data目录下
     * 若databases下没有allcity，先检查SD卡中是否存在，有则拷贝至data/data，否则从asset中获取。
     */
    private void copyAssetOfflineDBToDatabase() {
        // Precedence for allcity_v2.db: a copy already in the databases directory, then the SD
        // card copy, then the bundled asset common/allcity_v2.db. An IOException while reading the
        // asset deletes whatever part was already written.
        if (isDebug)
            Log.i(TAG, "OfflineDatabaseHelper copyAssetOfflineDBToDatabase start.");
        // Held for the whole check-and-copy, so no other copy or open through this instance runs
        // between the existence check and the write.
        lock.lock();
        try {
            // A file already in the databases directory is kept as it is, even if the SD card or
            // asset holds a newer one.
            File dbFile = new File(getCurrentDatabasePath(DB_OFFLINE_NAME_ALL_CITY));
            if (!dbFile.exists() || !dbFile.isFile()) {
                if (isDebug)
                    Log.i(TAG, "OfflineDatabaseHelper allcity.db not exist in dataBase");
                if (isFileExist(getCurrentSDCardDbPath(DB_OFFLINE_NAME_ALL_CITY))) {
                    if (isDebug)
                        Log.i(TAG, "OfflineDatabaseHelper copy allcity.db from sd to dataBase");
                    copyDatabase("", getCurrentSDCardDbPath(DB_OFFLINE_NAME_ALL_CITY), getCurrentDatabasePath(DB_OFFLINE_NAME_ALL_CITY));
                } else {
                    if (!dbFile.getParentFile().exists() || !dbFile.getParentFile().isDirectory()) {
                        dbFile.getParentFile().mkdirs();
                    }
                    InputStream myInput = null;
                    FileOutputStream myOutput = null;
                    try {
                        // The asset path is "common/" joined with the catalogue file name.
                        myInput = mContext.getAssets().open("common/" + DB_OFFLINE_NAME_ALL_CITY);
                        myOutput = new FileOutputStream(dbFile);
                        IOUtil.copy(myInput, myOutput);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file, so the next initialization tries the
                        // copy again instead of keeping a broken catalogue.
                        dbFile.delete();
                    } finally {
                        IOUtil.closeQuietly(myInput);
                        IOUtil.closeQuietly(myOutput);
                    }
                    if (isDebug)
                        Log.i(TAG, "OfflineDatabaseHelper copy allcity.db from asset to dataBase");
                }
            }
        } finally {
            if (isDebug)
                Log.i(TAG, "OfflineDatabaseHelper copyAssetOfflineDBToDatabase end.");
            lock.unlock();
        }
    }

    /***
     * 将数据库存入SD卡中
     */
    private boolean storeDownloadCityToSdcard() {
        // The shm and wal companion files go first and the main file last. Only the main file's
        // result is returned, so missing companions do not count as a failure.
        copyDatabase("downLoad", getCurrentDatabasePath(DB_OFFLINE_NAME_DOWNLOAD_CITY_SHM), getCurrentSDCardDbPath(DB_OFFLINE_NAME_DOWNLOAD_CITY_SHM));
        copyDatabase("downLoad", getCurrentDatabasePath(DB_OFFLINE_NAME_DOWNLOAD_CITY_WAL), getCurrentSDCardDbPath(DB_OFFLINE_NAME_DOWNLOAD_CITY_WAL));
        return copyDatabase("downLoad", getCurrentDatabasePath(DB_OFFLINE_NAME_DOWNLOAD_CITY), getCurrentSDCardDbPath(DB_OFFLINE_NAME_DOWNLOAD_CITY));
    }


    /**
     * Reopens the catalogue session through saveAllCityDb, then copies only the main catalogue
     * file to the SD card.
     */
    private boolean storeAllCityToSdcard() {
        // Its result is ignored, so the copy below runs even if reopening failed.
        saveAllCityDb();
        return copyDatabase("", getCurrentDatabasePath(DB_OFFLINE_NAME_ALL_CITY), getCurrentSDCardDbPath(DB_OFFLINE_NAME_ALL_CITY));
    }


    /**
     * In async mode the lock covers only starting the thread. The copies on that thread take the
     * lock again, each one inside copyDatabase. In sync mode the whole copy runs under the lock.
     */
    public void saveDownloadCityDbToSdcard(final boolean isAsync) {
        lock.lock();
        if (isDebug)
            Log.i(TAG, "saveDownloadCityDbToSdcard() isAsync:" + isAsync);
        try {
            if (isAsync) {
                new Thread(new Runnable() {
                    public void run() {
                        storeDownloadCityToSdcard();
                    }
                }).start();
            } else {
                storeDownloadCityToSdcard();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same locking as saveDownloadCityDbToSdcard. storeAllCityToSdcard also locks again through
     * saveAllCityDb and copyDatabase.
     */
    public void saveAllCityDbToSdcard(final boolean isAsync) {
        lock.lock();
        if (isDebug)
            Log.i(TAG, "saveDbToSdcard() isAsync:" + isAsync);
        try {
            if (isAsync) {
                new Thread(new Runnable() {
                    public void run() {
                        storeAllCityToSdcard();
                    }
                }).start();
            } else {
                storeAllCityToSdcard();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reflects the last open attempt of either database, not whether both are open.
     */
    public boolean isDbOpen() {
        return isDbOpen;
    }

    /**
     * False until initCityInfoMap reports completion, and it stays false when that build found an
     * empty catalogue.
     */
    public boolean isInited() {
        return isInited;
    }

    /**
     * True only for an existing regular file that this process can read; directories do not count.
     */
    private boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists() && file.isFile() && file.canRead();
    }

}
