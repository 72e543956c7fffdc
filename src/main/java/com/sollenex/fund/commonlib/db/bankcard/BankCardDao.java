/*
 * Maps BankCard objects to rows of the BANK_CARD table for greenDAO. The Properties ordinals fix
 * the column order, and that order must match in createTable, bindValues and both readEntity
 * methods. Statement parameter n is ordinal n-1, and cursor column offset+k is ordinal k. Adding
 * or reordering a column means changing all four together. The long id key is filled from the
 * SQLite row id after insert.
 */
package com.sollenex.fund.commonlib.db.bankcard;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sollenex.fund.commonlib.db.DaoSession;
import com.sollenex.fund.commonlib.model.bankcard.BankCard;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BANK_CARD".
*/
public class BankCardDao extends AbstractDao<BankCard, Long> {

    public static final String TABLENAME = "BANK_CARD";

    /**
     * Properties of entity BankCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column; a null id lets AUTOINCREMENT
         * pick the value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Bank_name = new Property(2, String.class, "bank_name", false, "BANK_NAME");
        public final static Property Bank_serial = new Property(3, String.class, "bank_serial", false, "BANK_SERIAL");
        public final static Property Trade_no = new Property(4, String.class, "trade_no", false, "TRADE_NO");
        public final static Property Pay_channel = new Property(5, String.class, "pay_channel", false, "PAY_CHANNEL");
        public final static Property Mask_card_no = new Property(6, String.class, "mask_card_no", false, "MASK_CARD_NO");
        /**
         * The only binary column, mapped to BLOB; it holds the byte form of the masked card
         * number.
         */
        public final static Property Mask_card_no_save = new Property(7, byte[].class, "mask_card_no_save", false, "MASK_CARD_NO_SAVE");
    };


    public BankCardDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session, as BankCardDaoHelper reaches it through
     * getDaoSession().
     */
    public BankCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls leave an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANK_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"BANK_NAME\" TEXT," + // 2: bank_name
                "\"BANK_SERIAL\" TEXT," + // 3: bank_serial
                "\"TRADE_NO\" TEXT," + // 4: trade_no
                "\"PAY_CHANNEL\" TEXT," + // 5: pay_channel
                "\"MASK_CARD_NO\" TEXT," + // 6: mask_card_no
                "\"MASK_CARD_NO_SAVE\" BLOB);"); // 7: mask_card_no_save
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANK_CARD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BankCard entity) {
        // Clears earlier parameters because the statement is reused. The null fields below are
        // skipped, so without this a null field would keep the value bound for the previous entity
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 maps to ordinal 0. A null id stays unbound, so the insert gets NULL and
            // SQLite assigns the key.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String bank_name = entity.getBank_name();
        if (bank_name != null) {
            stmt.bindString(3, bank_name);
        }
 
        String bank_serial = entity.getBank_serial();
        if (bank_serial != null) {
            stmt.bindString(4, bank_serial);
        }
 
        String trade_no = entity.getTrade_no();
        if (trade_no != null) {
            stmt.bindString(5, trade_no);
        }
 
        String pay_channel = entity.getPay_channel();
        if (pay_channel != null) {
            stmt.bindString(6, pay_channel);
        }
 
        String mask_card_no = entity.getMask_card_no();
        if (mask_card_no != null) {
            stmt.bindString(7, mask_card_no);
        }
 
        byte[] mask_card_no_save = entity.getMask_card_no_save();
        if (mask_card_no_save != null) {
            stmt.bindBlob(8, mask_card_no_save);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
    	// offset is the cursor column where this entity's columns begin, so the key is at
    	// offset+0; with offset 3, for example, the id is read from column 3.
    	if (cursor.isNull(offset + 0)) {
    		return null;
    	}
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BankCard readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 to offset+7 in Properties order, turning SQL
        // NULL into Java null for every field.
        BankCard entity = new BankCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bank_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bank_serial
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // trade_no
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pay_channel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mask_card_no
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7) // mask_card_no_save
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BankCard entity, int offset) {
        // Refreshes an existing entity in place, using the same column mapping as the constructor
        // variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBank_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBank_serial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrade_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPay_channel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMask_card_no(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMask_card_no_save(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BankCard entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so after insert its id equals
        // the stored _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BankCard entity) {
        // A null entity, or one not yet inserted, yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true lets update calls on this DAO write changed fields back to existing rows.
        return true;
    }
    
}
