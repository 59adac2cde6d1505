/*
 * Opens the database file "caltenex-db" once per process through greenDAO and keeps a single
 * DaoMaster and the current DaoSession made from it. The first getInstance() call opens the
 * database, so the context from CrpApplication must be available by then. Every record DAO
 * implementation here takes its table DAO from getSession() in its constructor.
 */
package com.caltenex.band.my.db;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.db.greendao.DaoMaster;
import com.caltenex.band.my.db.greendao.DaoSession;

/**
 * Process-wide holder of one greenDAO master and its current session over the database file
 * "caltenex-db".
 */
public class DbManager {

    private DaoMaster master;
    private DaoSession session;

    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully built manager.
     */
    private static volatile DbManager instance = null;

    private DbManager() {
        if (instance == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes, so an upgrade loses the stored records.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(CrpApplication.getContext(), "caltenex-db", null);
            master = new DaoMaster(helper.getWritableDatabase());
            session = master.newSession();
        }
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public DaoMaster getMaster() {
        return master;
    }

    public DaoSession getSession() {
        return session;
    }

    /**
     * Replaces the shared session. DAO objects that were already taken from the old session keep
     * using that old session.
     */
    public DaoSession getNewSession() {
        session = master.newSession();
        return session;
    }
}
