/*
 * Sets up one greenDAO session with DAOs for User and SearchRecord, built from configs in the map
 * the caller passes in. The constructor clones each config and then initializes the clone's
 * identity scope, so each session gets its own entity cache. registerDao lets the base session
 * route entity calls by class. clear only empties both caches.
 */
package com.misavo.beitaihongzhi.greendaoTest;

import com.misavo.beitaihongzhi.searchhistory.storage.bean.SearchRecord;
import com.misavo.beitaihongzhi.searchhistory.storage.bean.SearchRecordDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;

    private final UserDao userDao;
    private final SearchRecordDao searchRecordDao;
    private final DaoConfig searchRecordDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for UserDao, and likewise for SearchRecordDao, or get returns
        // null and clone throws NullPointerException.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);

        // With this mapping, base-session calls that take an entity object find the right DAO from
        // its class.
        registerDao(User.class, userDao);
        registerDao(SearchRecord.class, searchRecordDao);
    }

    /**
     * Cached entities are dropped, but database rows are left as they are.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

}
