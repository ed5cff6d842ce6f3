/*
 * Wraps the greenDAO AllCityDao obtained from OfflineDatabaseHelper behind a lazily built
 * singleton, giving queries, bulk inserts and field updates for city rows. The DAO is fetched once
 * in the constructor. If the helper hands back no session, the DAO stays null and every method
 * falls back: it throws a DBException wrapping a NullPointerException, returns null, or does
 * nothing. Errors from the DAO are wrapped in DBException, except in getCityByAdCode, which lets
 * them propagate unchanged.
 */
package com.obrinor.offline.controller;

import android.content.Context;
import android.util.SparseArray;

import com.obrinor.offline.DBException;
import com.obrinor.offline.db.AllCity;
import com.obrinor.offline.db.AllCityDao;
import com.obrinor.offline.db.AllCityDaoSession;
import com.obrinor.offline.init.OfflineDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AllCityController {

    private static final String TAG = "AllCityController";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed controller.
     */
    private static volatile AllCityController instance;

    private Context mContext;

    private AllCityDao mAllCityDao;

    private ReentrantLock mLock;


    /**
     * 单例方式获取控制器实例
     *
     * @param context
     * @return 数据库控制类
     */
    public static AllCityController getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed on later calls are ignored
        // until resetInstance clears the field.
        if (null == instance) {
            synchronized (AllCityController.class) {
                if (null == instance) {
                    instance = new AllCityController(context);
                }
            }
        }

        return instance;
    }

    /**
     * 单例方式销毁
     *
     */
    public static void resetInstance() {
        // Only drops the reference; the next getInstance builds a new controller and fetches the
        // DAO again.
        instance = null;
    }

    private AllCityController(Context context) {
        mContext = context;
        AllCityDaoSession allCityDao = OfflineDatabaseHelper.createInstance(mContext).getAllCityDaoSession();
        // A null session leaves mAllCityDao null, which each method checks before using it.
        if (allCityDao != null) {
            mAllCityDao = allCityDao.getAllCityDao();
        }
        mLock = new ReentrantLock();
    }

    private void init() {
    }

    public ArrayList<AllCity> getAllCitys() throws DBException {
        if (null == mAllCityDao) {
            throw new DBException(new NullPointerException());
        } else {
            try {
                // queryRaw appends this text after the generated SELECT, so with no WHERE part
                // every row comes back sorted by the province pinyin column.
                String sql = " ORDER BY " + AllCityDao.Properties.ProPinyin.columnName;
                return (ArrayList<AllCity>) mAllCityDao.queryRaw(sql);
            } catch (Exception e) {
                throw new DBException(e);
            }
        }
    }

    public void addAll(ArrayList<AllCity> allCityList) throws DBException {

        if (null == mAllCityDao) {
            throw new DBException(new NullPointerException());
        } else {
            try {
                mAllCityDao.insertOrReplaceInTx(allCityList);

            } catch (Exception e) {
                throw new DBException(e);
            }
        }
    }

    public ArrayList loadAll() throws DBException {
        if (null == mAllCityDao) {
            throw new DBException(new NullPointerException());
        } else {
            try {
                // Same raw query as getAllCitys, but sorted by the city pinyin column instead of
                // the province one.
                String sql = " ORDER BY " + AllCityDao.Properties.Pinyin.columnName;
                return (ArrayList) mAllCityDao.queryRaw(sql);
            } catch (Exception e) {
                throw new DBException(e);
            }
        }
    }

    public SparseArray<AllCity> getCityInfoListByIds(ArrayList<String> cityIdList) throws DBException {
        SparseArray<AllCity> cityMap = new SparseArray<>();

        if (null == mAllCityDao) {
            return null;
        } else {
            try {
                // A null or empty id list yields null rather than an empty map, as does a missing
                // DAO.
                if (cityIdList == null || cityIdList.size() == 0) {
                    return null;
                }
                ArrayList<AllCity> cityList =
                        (ArrayList<AllCity>) mAllCityDao.queryBuilder().where(AllCityDao.Properties.Id.in(cityIdList)).list();
                if (cityList != null && cityList.size() > 0) {
                    for (AllCity downloadRecord : cityList) {
                        if (null == downloadRecord) continue;

                        // Keys are the row id narrowed to int, so ids ["7", "12"] matching two
                        // rows give a map with keys 7 and 12; no match leaves an empty map.
                        cityMap.append(downloadRecord.getId().intValue(), downloadRecord);
                    }
                }

                return cityMap;
            } catch (Exception e) {
                throw new DBException(e);
            }
        }
    }

    public AllCity getCityByAdCode(int adCode) {
        if (null == mAllCityDao) {
            return null;
        } else {
            // Only the first row with this adCode is returned; any others are ignored.
            List<AllCity> list = mAllCityDao.queryBuilder().where(AllCityDao.Properties.AdCode.eq(adCode)).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
    }

    public void update(AllCity allCity) throws DBException {

        try {
            if (mAllCityDao != null) {
                // The row is located by adCode, not by id, and nothing is written when none
                // matches; a null allCity fails here and surfaces as DBException.
                List<AllCity> list = mAllCityDao.queryBuilder().where(AllCityDao.Properties.AdCode.eq(allCity.getAdCode())).list();
                if (list != null && list.size() > 0) {
                    // Nine descriptive fields are copied onto the stored row, so its id and any
                    // field not listed keep their stored values.
                    AllCity temp = list.get(0);
                    temp.setCityName(allCity.getCityName());
                    temp.setPinyin(allCity.getPinyin());
                    temp.setJianpin(allCity.getJianpin());
                    temp.setMapVersion(allCity.getMapVersion());
                    temp.setMapPkgSize(allCity.getMapPkgSize());
                    temp.setProAdCode(allCity.getProAdCode());
                    temp.setProName(allCity.getProName());
                    temp.setProPinyin(allCity.getProPinyin());
                    temp.setProJianpin(allCity.getProJianpin());
                    mAllCityDao.update(temp);
                }
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

    public void insertOrReplaceInTx(AllCity allCity) throws DBException {

        try {
            if (mAllCityDao != null) {
                // Writes the single row inside its own transaction, replacing any row with the
                // same key; without a DAO the call does nothing.
                mAllCityDao.insertOrReplaceInTx(allCity);
            }
        } catch (Exception e) {
            throw new DBException(e);
        }
    }
}
