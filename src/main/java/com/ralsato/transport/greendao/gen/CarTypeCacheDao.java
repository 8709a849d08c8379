/*
 * Reads and writes CarTypeCache objects in the CAR_TYPE_CACHE table for greenDAO. Writing goes
 * through bindValues, which fills statement slots 1 and 2 from id and content. Reading goes
 * through readKey and the two readEntity variants, which take cursor columns offset and offset +
 * 1. updateKeyAfterInsert finishes an insert by storing the new rowid in the entity.
 */
package com.ralsato.transport.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ralsato.transport.bean.CarTypeCache;

/** 
 * DAO for table "CAR_TYPE_CACHE".
*/
public class CarTypeCacheDao extends AbstractDao<CarTypeCache, Long> {

    public static final String TABLENAME = "CAR_TYPE_CACHE";

    /**
     * Properties of entity CarTypeCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is the CONTENT column; QueryBuilder conditions such as Content.eq(...) go
         * through this Property.
         */
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }


    public CarTypeCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call can run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_TYPE_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_TYPE_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarTypeCache entity) {
        // Reset before binding because the compiled statement is reused; otherwise a skipped null
        // field would carry over from the last row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * Same binding as above, for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarTypeCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column comes back as null, not 0, so a missing key stays distinct from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CarTypeCache readEntity(Cursor cursor, int offset) {
        CarTypeCache entity = new CarTypeCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CarTypeCache entity, int offset) {
        // Fills an existing object in place instead of creating a new one, for when greenDAO
        // refreshes an entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(CarTypeCache entity, long rowId) {
        // After an insert with id null that gets rowid 4, the entity's id becomes 4 and 4 is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarTypeCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarTypeCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
