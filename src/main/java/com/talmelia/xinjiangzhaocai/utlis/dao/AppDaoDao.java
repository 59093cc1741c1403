/*
 * Maps AppDao objects to the APP_DAO SQLite table for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, the bindValues pair writes an entity's id and two user id strings
 * into a statement, and the readEntity pair rebuilds or refreshes an entity from a cursor. Column
 * order is fixed once by the Properties ordinals, and every bind index and cursor offset follows
 * it. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Table APP_DAO. The key is the nullable Long id, stored in "_id".
 */
public class AppDaoDao extends AbstractDao<AppDao, Long> {

    public static final String TABLENAME = "APP_DAO";

    /**
     * Each ordinal is the column's cursor offset from the row start, and its bind index is the
     * ordinal plus one: CurrentLoginUserId, ordinal 2, binds at 3 and is read at offset+2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LastLoginUserId = new Property(1, String.class, "lastLoginUserId", false, "LAST_LOGIN_USER_ID");
        public final static Property CurrentLoginUserId = new Property(2, String.class, "currentLoginUserId", false, "CURRENT_LOGIN_USER_ID");
    }


    public AppDaoDao(DaoConfig config) {
        super(config);
    }

    public AppDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true turns the statement into a no-op when the table already exists; with false
        // a second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LAST_LOGIN_USER_ID\" TEXT ," + // 1: lastLoginUserId
                "\"CURRENT_LOGIN_USER_ID\" TEXT);"); // 2: currentLoginUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppDao entity) {
        // Clearing first matters because null fields are skipped below: without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, and since _id is an INTEGER PRIMARY KEY, SQLite then assigns
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String lastLoginUserId = entity.getLastLoginUserId();
        if (lastLoginUserId != null) {
            stmt.bindString(2, lastLoginUserId);
        }
        String currentLoginUserId = entity.getCurrentLoginUserId();
        if (currentLoginUserId != null) {
            stmt.bindString(3, currentLoginUserId);
        }
    }

    /**
     * Same mapping as the overload above for Android's own statement type; the two bodies must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppDao entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String lastLoginUserId = entity.getLastLoginUserId();
        if (lastLoginUserId != null) {
            stmt.bindString(2, lastLoginUserId);
        }
        String currentLoginUserId = entity.getCurrentLoginUserId();
        if (currentLoginUserId != null) {
            stmt.bindString(3, currentLoginUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the key is
        // column 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppDao readEntity(Cursor cursor, int offset) {
        AppDao entity = new AppDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppDao entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastLoginUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrentLoginUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppDao entity, long rowId) {
        // Copies the row id SQLite chose back into the entity so a later update or delete by key
        // finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppDao entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppDao entity) {
        // Unlike getKey, this calls getId directly, so entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
