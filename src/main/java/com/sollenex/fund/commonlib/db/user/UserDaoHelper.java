package com.sollenex.fund.commonlib.db.user;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sollenex.fund.commonlib.db.DaoHelperBase;
import com.sollenex.fund.commonlib.model.User;

import java.util.List;

/**
 * Helper for the per-user USER table: at most one row per uid.
 */
public class UserDaoHelper extends DaoHelperBase {

    public static UserDaoHelper getInstance() {
        return (UserDaoHelper) UserDBHelper.getInstance().getDaoHelper(UserDaoHelper.class);
    }

    UserDao getUserDao() {
        return getDaoSession().getUserDao();
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        UserDao.createTable(db, true);
    }

    @Override
    public void deleteTable(SQLiteDatabase db) {
        UserDao.dropTable(db, true);
    }

    public User getUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<User> users = getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid)).list();
        return users != null && users.size() > 0 ? users.get(0) : null;
    }

    public void saveUser(User user) {
        // Without a uid nothing is written.
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            return;
        }
        List<User> users = getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(user.getUid())).list();
        // Every existing row for the uid goes, so at most one remains after the insert.
        for (User old : users) {
            getUserDao().delete(old);
        }
        // Cleared so insert assigns a fresh row id instead of reusing the id of a row that was
        // just deleted.
        user.setId(null);
        getUserDao().insert(user);
    }
}
