/*
 * Saves and loads one BankCard per uid in the per-user database. It uses the same
 * delete-then-insert and byte-conversion pattern as the account helper, applied only to the masked
 * card number.
 */
package com.sollenex.fund.commonlib.db.bankcard;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sollenex.fund.commonlib.db.DaoHelperBase;
import com.sollenex.fund.commonlib.db.user.UserDBHelper;
import com.sollenex.fund.commonlib.manager.TokenCodec;
import com.sollenex.fund.commonlib.model.bankcard.BankCard;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

public class BankCardDaoHelper extends DaoHelperBase {

	public static BankCardDaoHelper getInstance() {
		return (BankCardDaoHelper) UserDBHelper.getInstance().getDaoHelper(
				BankCardDaoHelper.class);
	}

	BankCardDao getBankCardDao() {
		return getDaoSession().getBankCardDao();
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		BankCardDao.createTable(db, true);

	}

	@Override
	public void deleteTable(SQLiteDatabase db) {
		BankCardDao.dropTable(db, true);
	}

	/**
	 * Deletes every row for the card's uid before inserting a converted clone. An empty uid skips
	 * the delete, so rows can pile up.
	 */
	public void saveBankCard(BankCard cardBean) {
		deleteBank(cardBean.getUid());
		BankCard cloone = (BankCard) cardBean.clone();
		getBankCardDao().insert(encryptAccount(cloone));
	}

	public void deleteBank(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		QueryBuilder<BankCard> qb = getBankCardDao().queryBuilder();
		List<BankCard> lst = qb.where(BankCardDao.Properties.Uid.eq(uid))
				.list();
		if (lst != null && lst.size() > 0) {
			for (BankCard aAccount : lst) {
				getBankCardDao().delete(aAccount);
			}
		}
	}

	/**
	 * Returns the first match with the card number turned back into text, or null if the uid has
	 * no row.
	 */
	public BankCard getBankCard(String uid) {
		BankCard curAccount = null;
		QueryBuilder<BankCard> qb = getBankCardDao().queryBuilder();
		List<BankCard> lst = qb.where(BankCardDao.Properties.Uid.eq(uid))
				.list();
		if (lst != null && lst.size() > 0) {
			BankCard aAccount = lst.get(0);
			curAccount = decryptAccount(aAccount);
		}
		return curAccount;
	}

	/**
	 * A non-empty mask_card_no goes through TokenCodec.decodeBytes into mask_card_no_save and is
	 * then blanked, so the table keeps only the byte form.
	 */
	private BankCard encryptAccount(BankCard account) {
		if (!TextUtils.isEmpty(account.getMask_card_no())) {
			TokenCodec.init();
			account.setMask_card_no_save(TokenCodec.decodeBytes(account
					.getMask_card_no()));
			account.setMask_card_no("");
		}
		return account;
	}

	/**
	 * Turns a non-null mask_card_no_save back into text with TokenCodec.encodeBytes and then
	 * clears the byte field.
	 */
	private BankCard decryptAccount(BankCard account) {
		if (account.getMask_card_no_save() != null) {
			TokenCodec.init();
			account.setMask_card_no(TokenCodec.encodeBytes(account
					.getMask_card_no_save()));
			account.setMask_card_no_save(null);
		}
		return account;
	}
}
