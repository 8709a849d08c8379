/*
 * Maps Message objects to the MESSAGE table: a long _id key plus nine text columns. createTable
 * and dropTable manage the schema. The bindValues overloads fill insert and update statements from
 * an entity's getters. readKey and the two readEntity overloads read a cursor row back, either
 * into a new Message or into an existing one. The column order is shared by the schema, the
 * Property ordinals, the bind indices and the cursor offsets, so adding or moving a field means
 * editing every one of these places in the same order.
 */
package com.ralsato.transport.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ralsato.transport.bean.Message;

/** 
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Style = new Property(2, String.class, "style", false, "STYLE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        /**
         * Every non-key column, including TIME, CASH and OIL, is a String stored as TEXT. Queries
         * on them therefore compare text: "9" sorts after "10", and any number has to be parsed by
         * the caller.
         */
        public final static Property Cash = new Property(5, String.class, "cash", false, "CASH");
        public final static Property Oil = new Property(6, String.class, "oil", false, "OIL");
        public final static Property ProvideId = new Property(7, String.class, "provideId", false, "PROVIDE_ID");
        public final static Property Sign = new Property(8, String.class, "sign", false, "SIGN");
        public final static Property State = new Property(9, String.class, "state", false, "STATE");
    }


    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"STYLE\" TEXT," + // 2: style
                "\"TITLE\" TEXT," + // 3: title
                "\"TIME\" TEXT," + // 4: time
                "\"CASH\" TEXT," + // 5: cash
                "\"OIL\" TEXT," + // 6: oil
                "\"PROVIDE_ID\" TEXT," + // 7: provideId
                "\"SIGN\" TEXT," + // 8: sign
                "\"STATE\" TEXT);"); // 9: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Without this reset, a field that is null now but was set for the previous entity bound
        // to this statement would keep the old value, because its bind is skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An id is bound only when present. A null id lets SQLite choose a new rowid, while a set
        // id targets that exact _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(3, style);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String cash = entity.getCash();
        if (cash != null) {
            stmt.bindString(6, cash);
        }
 
        String oil = entity.getOil();
        if (oil != null) {
            stmt.bindString(7, oil);
        }
 
        String provideId = entity.getProvideId();
        if (provideId != null) {
            stmt.bindString(8, provideId);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
 
        String state = entity.getState();
        if (state != null) {
            // Bind indices run 1 to 10 while ordinals run 0 to 9: state is ordinal 9, bind index
            // 10 and cursor offset+9.
            stmt.bindString(10, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Does the same work on the raw Android statement; the two overloads must bind the same
        // indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(3, style);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String cash = entity.getCash();
        if (cash != null) {
            stmt.bindString(6, cash);
        }
 
        String oil = entity.getOil();
        if (oil != null) {
            stmt.bindString(7, oil);
        }
 
        String provideId = entity.getProvideId();
        if (provideId != null) {
            stmt.bindString(8, provideId);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset+0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Reads ten consecutive columns from offset. With offset 0, content is column 1 and state
        // is column 9. Each NULL column becomes a null field.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // style
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cash
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // oil
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // provideId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sign
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so no stale value
        // survives a reload of the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStyle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOil(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProvideId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Puts the SQLite row id of the new row into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        // Null-safe, unlike hasKey, which calls getId directly and so needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set values on existing Message instances through their
        // setters.
        return true;
    }
    
}
