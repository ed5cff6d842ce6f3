/*
 * Holds one DownloadCityDao bound to a per-session copy of the master's DAO configuration, so each
 * session keeps its own identity cache of loaded entities.
 */
package com.obrinor.offline.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadCityDaoSession extends AbstractDaoSession {

    private final DownloadCityDao downloadCityDao;

    private final DaoConfig downloadCityDaoConfig;

    public DownloadCityDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session an identity scope separate from other sessions; the map must
        // contain DownloadCityDao.class, which the master's constructor ensures.
        downloadCityDaoConfig = daoConfigMap.get(DownloadCityDao.class).clone();
        downloadCityDaoConfig.initIdentityScope(type);

        downloadCityDao = new DownloadCityDao(downloadCityDaoConfig, this);

        registerDao(DownloadCity.class, downloadCityDao);
    }
    
    public void clear() {
        // Empties the cache, so later loads build new entity instances instead of returning
        // earlier ones.
        downloadCityDaoConfig.clearIdentityScope();
    }

    public DownloadCityDao getDownloadCityDao() {
        return downloadCityDao;
    }

}
