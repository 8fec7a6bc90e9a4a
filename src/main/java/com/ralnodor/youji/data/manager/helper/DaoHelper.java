package com.ralnodor.youji.data.manager.helper;

import android.content.Context;

import com.ralnodor.youji.data.dao.DaoMaster;
import com.ralnodor.youji.data.dao.DaoSession;

/**
 * Holds the greenDAO session over the app's one database (tables ACCOUNT, USER, ISSUE and
 * SEARCH); init must run before getDaoSession.
 */
public class DaoHelper {
    private static final String DB_NAME = "youji.db";

    private static DaoHelper instance;

    private DaoSession daoSession;

    private DaoHelper() {
    }

    public static DaoHelper getInstance() {
        synchronized (DaoHelper.class) {
            if (instance == null) {
                instance = new DaoHelper();
            }
        }
        return instance;
    }

    /**
     * Opens the database and starts a new session; the development helper drops and recreates the
     * tables when the schema version changes.
     */
    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        // Each init starts a new session, replacing any session made earlier.
        daoSession = daoMaster.newSession();
    }

    /**
     * Null until init has run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
