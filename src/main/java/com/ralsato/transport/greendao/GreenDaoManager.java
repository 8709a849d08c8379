/*
 * Lazily opens transport.db on the first getInstance call and keeps one DaoSession for the whole
 * process.
 */
package com.ralsato.transport.greendao;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.greendao.gen.DaoMaster;
import com.ralsato.transport.greendao.gen.DaoSession;

/**
 * 打开本地数据库 transport.db，提供全局唯一的 DaoSession
 */
public class GreenDaoManager {

    private static final String DB_NAME = "transport.db";

    private static GreenDaoManager instance;

    private final DaoSession daoSession;

    private GreenDaoManager() {
        // DevOpenHelper rebuilds every table when SCHEMA_VERSION rises, so cached rows do not
        // survive a schema upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppContext.context(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized so two threads calling at first use cannot open the database twice.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
