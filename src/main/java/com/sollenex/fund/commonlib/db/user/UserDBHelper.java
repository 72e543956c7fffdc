package com.sollenex.fund.commonlib.db.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.db.DaoHelperBase;
import com.sollenex.fund.commonlib.db.DaoMaster;
import com.sollenex.fund.commonlib.db.DaoSession;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One database per user ("&lt;uid&gt;.db"). The session is opened on first use and closed when
 * the user logs in or out, so the next use opens the new user's file.
 */
public final class UserDBHelper implements LifecycleListener, LoginManager.LoginStateListener {
    /**
     * Built eagerly; it has no context until load() runs.
     */
    private static final UserDBHelper instance = new UserDBHelper();
    private Context context;
    private SQLiteDatabase db;
    private DaoSession daoSession;
    private final Map<Class<?>, DaoHelperBase> helpers = new HashMap<>();

    private UserDBHelper() {
    }

    public static UserDBHelper getInstance() {
        return instance;
    }

    @Override
    public final void load(Context context) {
        // The application context, so holding it does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public final synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // For uid "123" the file is "123.db". A null uid concatenates to "null.db".
            String name = LoginManager.getInstance().uid + ".db";
            // Needs load() to have run first, so that context is set.
            db = new OpenHelper(context, name).getWritableDatabase();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }

    public final synchronized DaoHelperBase getDaoHelper(Class<? extends DaoHelperBase> cls) {
        DaoHelperBase helper = helpers.get(cls);
        if (helper == null) {
            try {
                // Each helper class needs an accessible no-argument constructor; any failure is
                // rethrown unchecked.
                helper = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            helpers.put(cls, helper);
        }
        return helper;
    }

    private synchronized void close() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (db != null) {
            db.close();
            db = null;
        }
        // getDaoHelper builds new helper instances after a user switch.
        helpers.clear();
    }

    @Override
    public final void onLogin(int state) {
        // Login and logout both close the session, so the next getDaoSession opens the file for
        // the uid current at that moment.
        close();
    }

    @Override
    public final void onLogout(int state) {
        close();
    }

    static final class OpenHelper extends DaoMaster.OpenHelper {
        OpenHelper(Context context, String name) {
            super(context, name, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.log("db_dev", "upgrade user db " + oldVersion + " -> " + newVersion);
            // Any schema version change drops every table and recreates it, so stored users and
            // locks are lost.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
