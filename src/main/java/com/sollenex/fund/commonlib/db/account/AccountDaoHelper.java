/*
 * Stores and loads Account rows for the signed-in user in a per-user SQLite file, and saveAccount
 * keeps at most one row per non-empty uid. Before insert, the three masked text fields are turned
 * into byte fields with TokenCodec and then blanked. On read, the bytes are turned back into text
 * and cleared. Any schema version change, up or down, logs the user out, drops all tables and
 * rebuilds them, so stored rows are lost rather than migrated.
 */
package com.sollenex.fund.commonlib.db.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.db.DaoHelperBase;
import com.sollenex.fund.commonlib.db.DaoMaster;
import com.sollenex.fund.commonlib.db.user.UserDBHelper;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.TokenCodec;
import com.sollenex.fund.commonlib.model.Account;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

public class AccountDaoHelper extends DaoHelperBase {

	public static AccountDaoHelper getInstance() {
		return (AccountDaoHelper) UserDBHelper.getInstance().getDaoHelper(
				AccountDaoHelper.class);
	}

	/**
	 * The file name comes from the current login uid, so uid 1001 gives 1001.db.
	 */
	private String getDBName() {
		return LoginManager.getInstance().uid + ".db";
	}

	/**
	 * Stays null when the Fund app config is not registered at construction time. The upgrade and
	 * downgrade paths call onCreate on it.
	 */
	OpenHelper mOpenHelper;

	AccountDao getAccountDao() {
		return getDaoSession().getAccountDao();
	}

	/**
	 * Builds the open helper once, at construction, so the database file is tied to whichever uid
	 * is logged in at that moment.
	 */
	public AccountDaoHelper() {
		if (mOpenHelper == null) {
	        AppConfig appContext = (AppConfig)PluginRegistry.get("Fund");
	        if (appContext != null) {
				mOpenHelper = new OpenHelper(appContext.getContext(), getDBName(),
						null);
			} else {
				LogManager.error("cannot get appContext, should register TempAppMethodProviderImpl first!");
			}

		}
	}

	/**
	 * Routes schema version changes to the outer helper, so they wipe and rebuild the schema
	 * rather than migrate it.
	 */
	class OpenHelper extends DaoMaster.OpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			AccountDaoHelper.this.onUpgrade(db, oldVersion, newVersion);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			super.onDowngrade(db, oldVersion, newVersion);
			AccountDaoHelper.this.onDownGrade(db, oldVersion, newVersion);
		}
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		AccountDao.createTable(db, true);
	}

	@Override
	public void deleteTable(SQLiteDatabase db) {
		AccountDao.dropTable(db, true);
	}

	/**
	 * Removes any stored row for the same uid, then inserts a converted clone of the argument.
	 * With an empty uid nothing is deleted, so repeated saves add rows.
	 */
	public void saveAccount(Account account) {
		deleteAccount(account.getUid());
		Account cloone = (Account) account.clone();
		getAccountDao().insert(encryptAccount(cloone));
	}

	public void deleteAccount(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		QueryBuilder<Account> qb = getAccountDao().queryBuilder();
		List<Account> lst = qb.where(AccountDao.Properties.Uid.eq(uid)).list();
		if (lst != null && lst.size() > 0) {
			for (Account aAccount : lst) {
				getAccountDao().delete(aAccount);
			}
		}
	}

	/**
	 * Returns the first row for the uid with its byte fields turned back into text, or null when
	 * no row matches.
	 */
	public Account getAccount(String uid) {
		Account curAccount = null;
		QueryBuilder<Account> qb = getAccountDao().queryBuilder();
		List<Account> lst = qb.where(AccountDao.Properties.Uid.eq(uid)).list();
		if (lst != null && lst.size() > 0) {
			Account aAccount = lst.get(0);
			curAccount = decryptAccount(aAccount);
		}
		return curAccount;
	}

	/**
	 * Each non-empty masked field is passed through TokenCodec.decodeBytes into its _save byte
	 * field and then set to an empty string, so only the byte form reaches the table. Empty or
	 * null fields are left as they are. TokenCodec.init runs before each conversion.
	 */
	private Account encryptAccount(Account account) {
		if (!TextUtils.isEmpty(account.getMask_idcard())) {
			TokenCodec.init();
			account.setMask_idcard_save(TokenCodec.decodeBytes(account
					.getMask_idcard()));
			account.setMask_idcard("");
		}
		if (!TextUtils.isEmpty(account.getMask_realname())) {
			TokenCodec.init();
			account.setMask_realname_save(TokenCodec.decodeBytes(account
					.getMask_realname()));
			account.setMask_realname("");
		}
		if (!TextUtils.isEmpty(account.getMask_telephone())) {
			TokenCodec.init();
			account.setMask_telephone_save(TokenCodec.decodeBytes(account
					.getMask_telephone()));
			account.setMask_telephone("");
		}
		return account;
	}

	/**
	 * Reverses encryptAccount: each non-null _save field is turned back into text with
	 * TokenCodec.encodeBytes and then set to null.
	 */
	private Account decryptAccount(Account account) {
		if (account.getMask_idcard_save() != null) {
			TokenCodec.init();
			account.setMask_idcard(TokenCodec.encodeBytes(account
					.getMask_idcard_save()));
			account.setMask_idcard_save(null);
		}
		if (account.getMask_realname_save() != null) {
			TokenCodec.init();
			account.setMask_realname(TokenCodec.encodeBytes(account
					.getMask_realname_save()));
			account.setMask_realname_save(null);
		}
		if (account.getMask_telephone_save() != null) {
			TokenCodec.init();
			account.setMask_telephone(TokenCodec.encodeBytes(account
					.getMask_telephone_save()));
			account.setMask_telephone_save(null);
		}
		return account;
	}

	/**
	 * Logs out first, then drops every table, not only the account table, and recreates the schema
	 * through the open helper.
	 */
	private void onDownGrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LoginManager.getInstance().logout();
		DaoMaster.dropAllTables(db, true);
		mOpenHelper.onCreate(db);
	}

	private void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LoginManager.getInstance().logout();
		Logger2.log("db_dev", "upgrade db");
		DaoMaster.dropAllTables(db, true);
		mOpenHelper.onCreate(db);
	}

}
