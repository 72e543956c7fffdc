/*
 * Builds one greenDAO session over a shared database. It copies each DAO config from the master's
 * map, gives every copy its own identity scope of the requested type, creates the four DAOs on
 * those copies and registers them by entity class. clear empties the four entity caches at once,
 * and the getters hand out the DAOs built in the constructor.
 */
package com.sollenex.fund.commonlib.db;

import com.sollenex.fund.commonlib.db.account.AccountDao;
import com.sollenex.fund.commonlib.db.bankcard.BankCardDao;
import com.sollenex.fund.commonlib.db.lock.LockDataDao;
import com.sollenex.fund.commonlib.db.user.UserDao;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.LockData;
import com.sollenex.fund.commonlib.model.User;
import com.sollenex.fund.commonlib.model.bankcard.BankCard;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are clones rather than the master's shared configs, so the identity scope set up here
     * belongs to this session alone.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig bankCardDaoConfig;
    private final DaoConfig lockDataDaoConfig;

    private final UserDao userDao;
    private final AccountDao accountDao;
    private final BankCardDao bankCardDao;
    private final LockDataDao lockDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone then throws
        // NullPointerException.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        bankCardDaoConfig = daoConfigMap.get(BankCardDao.class).clone();
        bankCardDaoConfig.initIdentityScope(type);

        lockDataDaoConfig = daoConfigMap.get(LockDataDao.class).clone();
        lockDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have a scope, and they receive this session so
        // they can reach it.
        userDao = new UserDao(userDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        bankCardDao = new BankCardDao(bankCardDaoConfig, this);
        lockDataDao = new LockDataDao(lockDataDaoConfig, this);

        // Lets the generic AbstractDaoSession methods find the DAO for an entity by its class; for
        // example, a User goes to userDao.
        registerDao(User.class, userDao);
        registerDao(Account.class, accountDao);
        registerDao(BankCard.class, bankCardDao);
        registerDao(LockData.class, lockDataDao);
    }

    /**
     * Entities cached before the call are forgotten, so later loads read from the database again.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        bankCardDaoConfig.getIdentityScope().clear();
        lockDataDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public BankCardDao getBankCardDao() {
        return bankCardDao;
    }

    public LockDataDao getLockDataDao() {
        return lockDataDao;
    }

}
