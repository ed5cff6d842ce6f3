/*
 * Gives callers one AllCity DAO built on this session's own copy of the master's config. That copy
 * carries this session's identity scope, and clear() empties only that scope.
 */
package com.obrinor.offline.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AllCityDaoSession extends AbstractDaoSession {

    private final AllCityDao allCityDao;

    private final DaoConfig allCityDaoConfig;

    public AllCityDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The session works on a clone so that initIdentityScope sets the scope on this session's
        // config rather than on the one shared in the master's map.
        allCityDaoConfig = daoConfigMap.get(AllCityDao.class).clone();
        allCityDaoConfig.initIdentityScope(type);

        allCityDao = new AllCityDao(allCityDaoConfig, this);

        registerDao(AllCity.class, allCityDao);
    }

    /**
     * Drops only the entities cached in this session's identity scope; rows in the database are
     * left as they are.
     */
    public void clear() {
        allCityDaoConfig.clearIdentityScope();
    }

    public AllCityDao getAllCityDao() {
        return allCityDao;
    }

}
