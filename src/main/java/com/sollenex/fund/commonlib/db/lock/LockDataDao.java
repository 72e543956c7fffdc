package com.sollenex.fund.commonlib.db.lock;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sollenex.fund.commonlib.db.DaoSession;
import com.sollenex.fund.commonlib.model.LockData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LOCK_DATA".
*/
public class LockDataDao extends AbstractDao<LockData, Long> {

    public static final String TABLENAME = "LOCK_DATA";

    /**
     * Properties of entity LockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0-3 must match the column order in createTable and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Lockpassword = new Property(2, byte[].class, "lockpassword", false, "LOCKPASSWORD");
        public final static Property Open = new Property(3, Boolean.class, "open", false, "OPEN");
    };


    public LockDataDao(DaoConfig config) {
        super(config);
    }
    
    public LockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Property ordinals; readEntity reads these columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"LOCKPASSWORD\" BLOB," + // 2: lockpassword
                "\"OPEN\" INTEGER);"); // 3: open
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCK_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LockData entity) {
        // Cleared first so a null field leaves its column NULL instead of carrying a value from
        // the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each one is the property ordinal plus 1.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        byte[] lockpassword = entity.getLockpassword();
        if (lockpassword != null) {
            stmt.bindBlob(3, lockpassword);
        }
 
        Boolean open = entity.getOpen();
        if (open != null) {
            // OPEN is stored as INTEGER 0 or 1.
            stmt.bindLong(4, open ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; it is 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LockData readEntity(Cursor cursor, int offset) {
        // A null column stays null, so open can be true, false or null. Any nonzero OPEN reads as
        // true.
        LockData entity = new LockData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // lockpassword
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // open
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LockData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLockpassword(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setOpen(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LockData entity, long rowId) {
        // Writes the new row id back so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LockData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Lets update() be used on LOCK_DATA rows.
        return true;
    }
    
}
