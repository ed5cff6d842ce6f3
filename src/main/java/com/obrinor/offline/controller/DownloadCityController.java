/*
 * Singleton controller over the greenDAO DownloadCityDao, whose rows OfflineMapDownloadController
 * keys by a city's adCode used as the id. Callers read rows by id or status, then write them back
 * with insert-or-replace, so one write both creates and overwrites. Statuses are plain ints
 * compared in queries: non-zero city status forms the downloading set, 64 drives the upgrade
 * check, and 5 or 64 in the download status column counts as completed. With no DAO, readers
 * return null (hasDownloadCityNeedUpgrade returns false) and writers skip. The exceptions are
 * getAllDownloadingCities and updateDownloadCitiy, which end in DBException, and
 * insertOrUpdateCityItem, which logs and returns. mLock is taken only by getAllDownloadingCities
 * and hasDownloadCityNeedUpgrade.
 */
package com.obrinor.offline.controller;

import android.content.Context;
import android.util.Log;

import com.obrinor.offline.DBException;
import com.obrinor.offline.db.DownloadCity;
import com.obrinor.offline.db.DownloadCityDao;
import com.obrinor.offline.db.DownloadCityDaoSession;
import com.obrinor.offline.init.OfflineDatabaseHelper;
import com.obrinor.offline.util.OfflineDataFileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadCityController {

    public final static int CATEGORY_MAP = 0;

    private static final String TAG = "OfflineMapManager";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed controller.
     */
    private static volatile DownloadCityController instance;

    private ReentrantLock mLock;

    private Context mContext;

    private DownloadCityDao downloadCityDao;



    /**
     * 单例方式获取控制器实例
     *
     * @param context
     * @return 数据库控制类
     */
    public static DownloadCityController getInstance(Context context) {
        // Keeps the first caller's context; later ones are ignored until resetInstance clears the
        // field.
        if (null == instance) {
            synchronized (DownloadCityController.class) {
                if (null == instance) {
                    instance = new DownloadCityController(context);
                }
            }
        }

        return instance;
    }

    /**
     * 单例方式销毁
     */
    public static void resetInstance() {
        instance = null;
    }

    private DownloadCityController(Context context) {
        mContext = context;
        DownloadCityDaoSession downloadCityDao = OfflineDatabaseHelper.createInstance(mContext).getDownloadCityDaoSession();
        if (downloadCityDao != null) {
            // A null session leaves downloadCityDao null; each method decides what that yields.
            this.downloadCityDao = downloadCityDao.getDownloadCityDao();
        }
        mLock = new ReentrantLock();
    }

    @SuppressWarnings("unchecked")
    public ArrayList<DownloadCity> getDownloadCitys() throws DBException {
        try {
            if (null == downloadCityDao) {
                return null;
            } else {
                return (ArrayList<DownloadCity>) downloadCityDao.queryBuilder().list();
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

    public DownloadCity getDownloadCityByCityId(int id) throws DBException {
        try {
            if (null == downloadCityDao) {
                return null;
            } else {
                QueryBuilder<DownloadCity> downloadCityQueryBuilder =
                        downloadCityDao.queryBuilder().where(DownloadCityDao.Properties.Id.eq(id));
                if (null == downloadCityQueryBuilder) return null;

                // Returns the first row whose id equals the given value, or null when none
                // matches.
                if (downloadCityQueryBuilder.list().size() > 0) {
                    return downloadCityQueryBuilder.list().get(0);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

    public ArrayList<DownloadCity> getDownloadCityByCityStatus(int status) throws DBException {
        try {
            if (null == downloadCityDao) {
                return null;
            } else {
                QueryBuilder<DownloadCity> downloadCityQueryBuilder =
                        downloadCityDao.queryBuilder().where(DownloadCityDao.Properties.CityStatus.eq(status));

                if (downloadCityQueryBuilder != null)
                    return (ArrayList<DownloadCity>) downloadCityQueryBuilder.list();
                return null;
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

    /**
     * 获取所有状态不是正常状态的城市
     *
     * @return
     */
    public ArrayList<DownloadCity> getAllDownloadingCities() throws DBException {
        if (downloadCityDao == null) {
            // Unlike the other readers, a missing DAO is an error here rather than a null result.
            throw new DBException(new NullPointerException());
        }

        mLock.lock();
        try {
            // Any row with a non-zero city status is included; the lock is released in finally
            // even when the query throws.
            return (ArrayList<DownloadCity>) downloadCityDao.queryBuilder().
                    where(DownloadCityDao.Properties.CityStatus.notEq(0)).
                    list();
        } catch (Exception e) {
            throw new DBException(e);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 判断是否存在需要升级的城市
     *
     * @return true:存在需要升级的城市
     */
    public boolean hasDownloadCityNeedUpgrade() {
        mLock.lock();
        try {
            if (downloadCityDao == null) {
                return false;
            }

            // True as soon as one row has city status 64; a missing DAO or a query failure gives
            // false, the latter after printing the stack trace.
            List<DownloadCity> cities = downloadCityDao.queryBuilder().
                    where(DownloadCityDao.Properties.CityStatus.eq(64)).
                    list();

            if (cities == null) {
                return false;
            } else return cities.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mLock.unlock();
        }
    }

    public void deleteDownloadCity(DownloadCity city) throws DBException {
        try {
            // A null city or missing DAO is skipped without error.
            if (null != downloadCityDao && null != city) {
                downloadCityDao.delete(city);
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

    public void deleteDownloadCities(List<DownloadCity> cities) throws DBException {
        try {
            if (null != downloadCityDao && cities != null && cities.size() > 0) {
                // deleteInTx removes the whole list in one transaction; a null or empty list is
                // skipped.
                downloadCityDao.deleteInTx(cities);
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

    public void updateDownloadCitiy(DownloadCity city) throws DBException {
        try {
            Log.i(TAG, "updateDownloadCitiy start");
            // There is no DAO check here, so a missing DAO fails with a NullPointerException that
            // is rethrown as DBException.
            downloadCityDao.insertOrReplaceInTx(city);
            Log.i(TAG, "updateDownloadCitiy end");
        } catch (Exception e) {
            Log.i(TAG, "updateDownloadCitiy exception" + e.getMessage());
            throw new DBException(e);
        }
    }

    public void updateCities(List<DownloadCity> cities) throws DBException {
        try {
            if (null != downloadCityDao && cities != null && cities.size() > 0) {
                // All rows are inserted or replaced in one transaction, so a failure leaves none
                // of them written.
                downloadCityDao.insertOrReplaceInTx(cities);
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

    /**
     * Synchronized on the controller, so concurrent single-row writes through this method run one
     * at a time; this monitor is separate from mLock.
     */
    public synchronized void insertOrUpdateCityItem(DownloadCity downloadCity) throws DBException {

        // Without a DAO the write is logged and skipped, so callers get no exception.
        if (downloadCityDao == null) {
            Log.i(TAG, "downloadCityDao is null");

            return;
        }
        try {
            // A null downloadCity fails on this log line, inside the try, and so becomes a
            // DBException.
            Log.i(TAG, "downloadCityDao insertOrReplace " + downloadCity.getId());
            // insertOrReplace writes one row without an explicit transaction, creating it or
            // overwriting the row with the same id.
            downloadCityDao.insertOrReplace(downloadCity);
            Log.i(TAG, "downloadCityDao insertOrReplace done");
        } catch (Exception e) {
            Log.i(TAG, "downloadCityDao insertOrReplace exception" + e.getMessage());
            throw new DBException(e);
        }
    }

    public void deleteMapData(String filePath) {
        if (null == filePath || filePath.length() == 0) {
            return;
        }
        OfflineDataFileUtil.getCurrentOfflineDataStorage(mContext);
    }

    public ArrayList<DownloadCity> getDownloadCityCompletedCityList() throws DBException {
        try {
            if (null == downloadCityDao) {
                return null;
            } else {
                // Completed means a map download status of 5 or 64, matched with OR; this reads
                // the download status column, not the city status one.
                QueryBuilder<DownloadCity> downloadCityQueryBuilder =
                        downloadCityDao.queryBuilder().whereOr(DownloadCityDao.Properties.MapDownloadStatus.eq(5),
                                DownloadCityDao.Properties.MapDownloadStatus.eq(64));

                if (downloadCityQueryBuilder != null)
                    return (ArrayList<DownloadCity>) downloadCityQueryBuilder.list();
                return null;
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }


}
