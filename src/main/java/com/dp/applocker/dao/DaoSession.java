/*
 * Holds one greenDAO session for the AppInfor entity. The constructor clones the shared
 * AppInforDao config and gives the clone its own identity scope of the requested type. It then
 * registers the DAO so that generic session calls on AppInfor go to it. clear() empties that
 * per-session cache.
 */
package com.dp.applocker.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appInforDaoConfig;

    private final AppInforDao appInforDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session. The map must
        // already hold an entry for AppInforDao.
        appInforDaoConfig = daoConfigMap.get(AppInforDao.class).clone();
        appInforDaoConfig.initIdentityScope(type);

        appInforDao = new AppInforDao(appInforDaoConfig, this);

        registerDao(AppInfor.class, appInforDao);
    }
    
    public void clear() {
        appInforDaoConfig.getIdentityScope().clear();
    }

    public AppInforDao getAppInforDao() {
        return appInforDao;
    }

}
