/*
 * Maps BankCard entities to the BANK_CARD SQLite table through the greenDAO AbstractDao base
 * class. createTable and dropTable issue the table's SQL. bindValues writes an entity's eight
 * fields into a prepared statement, and the two readEntity methods read them back from a cursor.
 * Properties, the CREATE TABLE text, binding and reading all share one column order (0 to 7), so a
 * column added or moved must change all four together. The _id column is the long primary key,
 * which updateKeyAfterInsert copies back into the entity after an insert.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.commonlib.db.DaoSession;
import com.sollenex.fund.commonlib.model.bankcard.BankCard;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table BANK_CARD.
 */
public class BankCardDao extends AbstractDao<BankCard, Long> {

    /**
     * Table name for the DAO base class; the SQL strings below spell the same name out separately,
     * so a rename must touch both.
     */
    public static final String TABLENAME = "BANK_CARD";

    /**
     * Properties of entity BankCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that matches the cursor offsets below, and true
         * marks Id as the primary key stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Bank_name = new Property(2, String.class, "bank_name", false, "BANK_NAME");
        public final static Property Bank_serial = new Property(3, String.class, "bank_serial", false, "BANK_SERIAL");
        public final static Property Trade_no = new Property(4, String.class, "trade_no", false, "TRADE_NO");
        public final static Property Pay_channel = new Property(5, String.class, "pay_channel", false, "PAY_CHANNEL");
        public final static Property Mask_card_no = new Property(6, String.class, "mask_card_no", false, "MASK_CARD_NO");
        /**
         * The only byte[] column: it is declared as a BLOB and bound with bindBlob rather than
         * bindString.
         */
        public final static Property Mask_card_no_save = new Property(7, byte[].class, "mask_card_no_save", false, "MASK_CARD_NO_SAVE");
    }


    public BankCardDao(DaoConfig config) {
        super(config);
    }

    public BankCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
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

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANK_CARD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, BankCard entity) {
        // greenDAO reuses compiled statements, and null fields below are skipped rather than
        // bound; clearing first makes those parameters SQL NULL instead of the previous entity's
        // values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT column assigns the key on
        // insert.
        if (id != null) {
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
            // Parameter 8 is column ordinal 7, because statement parameters are 1-based while
            // Properties ordinals are 0-based.
            stmt.bindBlob(8, mask_card_no_save);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; a NULL column gives a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BankCard readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read from offset + i, so the entity can be read from a cursor
        // where other columns come first.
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

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BankCard entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBank_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBank_serial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrade_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPay_channel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMask_card_no(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMask_card_no_save(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(BankCard entity, long rowId) {
        // Stores the SQLite row id in the entity, so later updates or deletes of this object can
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BankCard entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }

}
