package com.sollenex.fund.commonlib.db.lock;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sollenex.fund.commonlib.db.DaoHelperBase;
import com.sollenex.fund.commonlib.db.user.UserDBHelper;
import com.sollenex.fund.commonlib.model.LockData;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Helper for the per-user LOCK_DATA table (gesture lock); at most one row per uid. The pattern
 * arrives already encoded by the caller.
 */
public class LockDaoHelper extends DaoHelperBase {

	public static LockDaoHelper getInstance() {
		return (LockDaoHelper) UserDBHelper.getInstance().getDaoHelper(
				LockDaoHelper.class);
	}

	LockDataDao getLockDataDao() {
		return getDaoSession().getLockDataDao();
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		LockDataDao.createTable(db, true);
	}

	@Override
	public void deleteTable(SQLiteDatabase db) {
		LockDataDao.dropTable(db, true);
	}

	/** Replaces any lock stored for the same uid. */
	public void saveLockData(LockData lockData) {
		// Delete then insert keeps at most one row per uid. With an empty uid the delete is
		// skipped, so such rows pile up.
		deleteLock(lockData.getUid());
		getLockDataDao().insert(lockData);
	}

	public void deleteLock(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		QueryBuilder<LockData> qb = getLockDataDao().queryBuilder();
		List<LockData> lst = qb.where(LockDataDao.Properties.Uid.eq(uid)).list();
		// Removes every match, so duplicate rows for the uid are cleared too.
		if (lst != null && lst.size() > 0) {
			for (LockData aLock : lst) {
				getLockDataDao().delete(aLock);
			}
		}
	}

	/** Returns null when this uid has no lock. */
	public LockData getLockData(String uid) {
		QueryBuilder<LockData> qb = getLockDataDao().queryBuilder();
		List<LockData> lst = qb.where(LockDataDao.Properties.Uid.eq(uid)).list();
		if (lst != null && lst.size() > 0) {
			// If duplicates exist, the first row the query returns wins.
			return lst.get(0);
		}
		return null;
	}
}
