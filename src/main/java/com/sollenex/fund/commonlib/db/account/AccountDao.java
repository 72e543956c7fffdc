/*
 * Maps an account entity to the SQLite table "ACCOUNT" through greenDAO's AbstractDao, keyed by a
 * Long row id. createTable and dropTable manage the schema. bindValues copies entity fields into a
 * reused insert or update statement, and the two readEntity methods and readKey rebuild entities
 * and keys from a cursor row. Four places must list the 23 columns in the same order: the CREATE
 * TABLE text, the bind indices (ordinal + 1), the cursor offsets (offset + ordinal) and the
 * Properties ordinals. The key is the second column, not the first, so every key read and bind
 * uses position 1 or 2 rather than 0 or 1.
 */
package com.sollenex.fund.commonlib.db.account;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sollenex.fund.commonlib.db.DaoSession;
import com.sollenex.fund.commonlib.model.Account;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * Must match the quoted table name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "ACCOUNT";
    /**
     * Builds the DAO from a config alone, with no session passed to the base class.
     */
    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to the base class together with the config.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table, so it can run on every
        // open without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals used everywhere else; _id is ordinal 1. Boolean
        // fields are stored as INTEGER 0/1 and byte arrays as BLOB.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"CREATED_AT\" TEXT," + // 0: createdAt
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"CREATED_IP\" TEXT," + // 2: createdIp
                "\"IDCARD\" TEXT," + // 3: idcard
                "\"OPEN_TRADE\" INTEGER," + // 4: openTrade
                "\"SET_TRADE_PWD\" INTEGER," + // 5: setTradePwd
                "\"PASSWORD\" TEXT," + // 6: password
                "\"REALNAME\" TEXT," + // 7: realname
                "\"RISK\" TEXT," + // 8: risk
                "\"SNOW\" TEXT," + // 9: snow
                "\"TELEPHONE\" TEXT," + // 10: telephone
                "\"TRADE_ACCOUNT_NO\" TEXT," + // 11: tradeAccountNo
                "\"TRADE_PASSWORD\" TEXT," + // 12: tradePassword
                "\"UID\" TEXT," + // 13: uid
                "\"UPDATED_AT\" TEXT," + // 14: updatedAt
                "\"MASK_IDCARD\" TEXT," + // 15: mask_idcard
                "\"MASK_REALNAME\" TEXT," + // 16: mask_realname
                "\"MASK_TELEPHONE\" TEXT," + // 17: mask_telephone
                "\"SET_PWD\" INTEGER," + // 18: setPwd
                "\"RISK_STATUS\" INTEGER," + // 19: risk_status
                "\"MASK_IDCARD_SAVE\" BLOB," + // 20: mask_idcard_save
                "\"MASK_TELEPHONE_SAVE\" BLOB," + // 21: mask_telephone_save
                "\"MASK_REALNAME_SAVE\" BLOB);"); // 22: mask_realname_save
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The statement is reused across entities, and null fields are simply not bound below.
        // Clearing first makes each skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Bind indices are 1-based, so column ordinal 0 (createdAt) binds at 1.
            stmt.bindString(1, createdAt);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null the parameter stays NULL, and SQLite then assigns a new rowid to the
            // INTEGER PRIMARY KEY column on insert.
            stmt.bindLong(2, id);
        }
 
        String createdIp = entity.getCreatedIp();
        if (createdIp != null) {
            stmt.bindString(3, createdIp);
        }
 
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(4, idcard);
        }
 
        Boolean openTrade = entity.getOpenTrade();
        if (openTrade != null) {
            // True binds 1 and false binds 0; a null Boolean stays NULL, which readEntity turns
            // back into null rather than false.
            stmt.bindLong(5, openTrade ? 1L: 0L);
        }
 
        Boolean setTradePwd = entity.getSetTradePwd();
        if (setTradePwd != null) {
            stmt.bindLong(6, setTradePwd ? 1L: 0L);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(8, realname);
        }
 
        String risk = entity.getRisk();
        if (risk != null) {
            stmt.bindString(9, risk);
        }
 
        String snow = entity.getSnow();
        if (snow != null) {
            stmt.bindString(10, snow);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(11, telephone);
        }
 
        String tradeAccountNo = entity.getTradeAccountNo();
        if (tradeAccountNo != null) {
            stmt.bindString(12, tradeAccountNo);
        }
 
        String tradePassword = entity.getTradePassword();
        if (tradePassword != null) {
            stmt.bindString(13, tradePassword);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(14, uid);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(15, updatedAt);
        }
 
        String mask_idcard = entity.getMask_idcard();
        if (mask_idcard != null) {
            stmt.bindString(16, mask_idcard);
        }
 
        String mask_realname = entity.getMask_realname();
        if (mask_realname != null) {
            stmt.bindString(17, mask_realname);
        }
 
        String mask_telephone = entity.getMask_telephone();
        if (mask_telephone != null) {
            stmt.bindString(18, mask_telephone);
        }
 
        Boolean setPwd = entity.getSetPwd();
        if (setPwd != null) {
            stmt.bindLong(19, setPwd ? 1L: 0L);
        }
 
        Boolean risk_status = entity.getRisk_status();
        if (risk_status != null) {
            stmt.bindLong(20, risk_status ? 1L: 0L);
        }
 
        byte[] mask_idcard_save = entity.getMask_idcard_save();
        if (mask_idcard_save != null) {
            // Byte arrays are bound as BLOB; a null array leaves the column NULL.
            stmt.bindBlob(21, mask_idcard_save);
        }
 
        byte[] mask_telephone_save = entity.getMask_telephone_save();
        if (mask_telephone_save != null) {
            stmt.bindBlob(22, mask_telephone_save);
        }
 
        byte[] mask_realname_save = entity.getMask_realname_save();
        if (mask_realname_save != null) {
            stmt.bindBlob(23, mask_realname_save);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column ordinal 1, so it is read at offset + 1; offset lets the account
        // columns start partway along a wider cursor row. A NULL cell gives a null key rather than
        // 0.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Each cell is null-checked first, so SQL NULL becomes Java null instead of 0, false or an
        // empty value. Booleans are read as short and compared to zero: 1 gives true, 0 gives
        // false, and any other non-zero value also gives true.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // createdAt
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdIp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // idcard
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // openTrade
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // setTradePwd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // realname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // risk
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // snow
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // telephone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tradeAccountNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tradePassword
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // uid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // updatedAt
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mask_idcard
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mask_realname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mask_telephone
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // setPwd
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // risk_status
            cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20), // mask_idcard_save
            cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21), // mask_telephone_save
            cursor.isNull(offset + 22) ? null : cursor.getBlob(offset + 22) // mask_realname_save
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor-based readEntity. A NULL column clears the field to null.
        entity.setCreatedAt(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreatedIp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdcard(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpenTrade(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSetTradePwd(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRealname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRisk(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSnow(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTelephone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTradeAccountNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTradePassword(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdatedAt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMask_idcard(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMask_realname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMask_telephone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSetPwd(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setRisk_status(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setMask_idcard_save(cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20));
        entity.setMask_telephone_save(cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21));
        entity.setMask_realname_save(cursor.isNull(offset + 22) ? null : cursor.getBlob(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // Copies the row id that the insert produced into the entity, so later updates and deletes
        // of that object can find its row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates against existing rows.
        return true;
    }
    
    /**
     * Each Property's ordinal equals its cursor offset and its bind index minus one, and its
     * column name matches the CREATE TABLE text. Id is the only one flagged as primary key.
     */
    public static class Properties { 
        public final static Property CreatedAt = new Property(0, String.class, "createdAt", false, "CREATED_AT");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public static final Property CreatedIp = new Property(2, String.class, "createdIp", false, "CREATED_IP");
        public static final Property Idcard = new Property(3, String.class, "idcard", false, "IDCARD");
        public static final Property OpenTrade = new Property(4, Boolean.class, "openTrade", false, "OPEN_TRADE");
        public static final Property SetTradePwd = new Property(5, Boolean.class, "setTradePwd", false, "SET_TRADE_PWD");
        public static final Property Password = new Property(6, String.class, "password", false, "PASSWORD");
        public static final Property Realname = new Property(7, String.class, "realname", false, "REALNAME");
        public static final Property Risk = new Property(8, String.class, "risk", false, "RISK");
        public static final Property Snow = new Property(9, String.class, "snow", false, "SNOW");
        public static final Property Telephone = new Property(10, String.class, "telephone", false, "TELEPHONE");
        public static final Property TradeAccountNo = new Property(11, String.class, "tradeAccountNo", false, "TRADE_ACCOUNT_NO");
        public static final Property TradePassword = new Property(12, String.class, "tradePassword", false, "TRADE_PASSWORD");
        public static final Property Uid = new Property(13, String.class, "uid", false, "UID");
        public static final Property UpdatedAt = new Property(14, String.class, "updatedAt", false, "UPDATED_AT");
        public static final Property Mask_idcard = new Property(15, String.class, "mask_idcard", false, "MASK_IDCARD");
        public static final Property Mask_realname = new Property(16, String.class, "mask_realname", false, "MASK_REALNAME");
        public static final Property Mask_telephone = new Property(17, String.class, "mask_telephone", false, "MASK_TELEPHONE");
        public static final Property SetPwd = new Property(18, Boolean.class, "setPwd", false, "SET_PWD");
        public static final Property Risk_status = new Property(19, Boolean.class, "risk_status", false, "RISK_STATUS");
        public static final Property Mask_idcard_save = new Property(20, byte[].class, "mask_idcard_save", false, "MASK_IDCARD_SAVE");
        public static final Property Mask_telephone_save = new Property(21, byte[].class, "mask_telephone_save", false, "MASK_TELEPHONE_SAVE");
        public static final Property Mask_realname_save = new Property(22, byte[].class, "mask_realname_save", false, "MASK_REALNAME_SAVE");
    };
}
