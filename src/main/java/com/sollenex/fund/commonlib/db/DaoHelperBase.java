package com.sollenex.fund.commonlib.db;

import android.database.sqlite.SQLiteDatabase;

import com.sollenex.fund.commonlib.db.user.UserDBHelper;

/**
 * Base of the per-table helpers of the signed-in user's database; UserDBHelper creates one of
 * each and hands them the shared session.
 */
public abstract class DaoHelperBase {

    public abstract void createTable(SQLiteDatabase db);

    public abstract void deleteTable(SQLiteDatabase db);

    /**
     * Always asks UserDBHelper, so a helper kept across a login switch still reaches the current
     * user's session.
     */
    public DaoSession getDaoSession() {
        return UserDBHelper.getInstance().getDaoSession();
    }
}
