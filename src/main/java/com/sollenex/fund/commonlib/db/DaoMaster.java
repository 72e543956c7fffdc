/*
 * Wires four greenDAO DAO classes to one schema version. The constructor registers each DAO class,
 * which fills the inherited daoConfigMap that both newSession overloads hand to DaoSession. The
 * static helpers create or drop the four tables in one fixed order. OpenHelper runs table creation
 * when Android first creates the database file, and DevOpenHelper answers any version change by
 * dropping and recreating every table.
 */
package com.sollenex.fund.commonlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollenex.fund.commonlib.db.account.AccountDao;
import com.sollenex.fund.commonlib.db.bankcard.BankCardDao;
import com.sollenex.fund.commonlib.db.lock.LockDataDao;
import com.sollenex.fund.commonlib.db.user.UserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master access point for greenDAO. It also holds the knowledge of the database schema version.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to the master and to SQLiteOpenHelper, so changing it makes Android call
     * onUpgrade on an existing database; with DevOpenHelper that erases all stored rows.
     */
    public static final int SCHEMA_VERSION = 1006;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        BankCardDao.createTable(db, ifNotExists);
        LockDataDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        BankCardDao.dropTable(db, ifExists);
        LockDataDao.dropTable(db, ifExists);
    }

    /**
     * Every DAO that DaoSession uses must be registered here; a missing one leaves no config in
     * daoConfigMap, and the DaoSession constructor then fails on the null lookup.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(BankCardDao.class);
        registerDaoClass(LockDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope is the default, so entities loaded through one session are cached per key
        // until DaoSession.clear runs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link DaoMaster#createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs for a fresh database and, in DevOpenHelper, right after every table
            // was dropped, so no table exists yet and false is enough.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            new StringBuilder("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");
            // Dropping comes first because onCreate creates tables without the if-not-exists
            // option; old data is lost whatever oldVersion and newVersion are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
