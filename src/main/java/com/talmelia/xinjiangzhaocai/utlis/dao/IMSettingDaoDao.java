/*
 * A greenDAO data access object that maps IMSettingDao to the SQLite table IMSETTING_DAO, one row
 * per entity. createTable and dropTable manage the schema, and the two bindValues overloads write
 * an entity into an insert or update statement. readKey and the readEntity pair rebuild entities
 * from a cursor. Column position ties everything together: Property ordinal n is cursor column
 * offset + n and statement bind index n + 1, so a column change must touch the Properties list,
 * the CREATE TABLE text, both bindValues methods and both readEntity methods. Booleans are stored
 * as 0/1 integers and the id is SQLite's row id.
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

public class IMSettingDaoDao extends AbstractDao<IMSettingDao, Long> {

    /**
     * The same name is also written literally in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "IMSETTING_DAO";

    /**
     * Properties of entity IMSettingDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal. true marks the primary key, and "_id"
         * is the actual column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DbUserId = new Property(1, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property MsgSpeaker = new Property(2, boolean.class, "msgSpeaker", false, "MSG_SPEAKER");
        public final static Property MsgVibrate = new Property(3, boolean.class, "msgVibrate", false, "MSG_VIBRATE");
        public final static Property MsgSound = new Property(4, boolean.class, "msgSound", false, "MSG_SOUND");
        /**
         * The property name and the column name differ here, so raw SQL must use
         * MSG_NOTIFIC_ACTION, while QueryBuilder code goes through this Property.
         */
        public final static Property MsgNotification = new Property(5, boolean.class, "msgNotification", false, "MSG_NOTIFIC_ACTION");
        public final static Property MsgRoaming = new Property(6, boolean.class, "msgRoaming", false, "MSG_ROAMING");
        public final static Property MsgTyping = new Property(7, boolean.class, "msgTyping", false, "MSG_TYPING");
        public final static Property NotificDisabledUserIdList = new Property(8, String.class, "notificDisabledUserIdList", false, "NOTIFIC_DISABLED_USER_ID_LIST");
        public final static Property NotificDisabledGroupIdList = new Property(9, String.class, "notificDisabledGroupIdList", false, "NOTIFIC_DISABLED_GROUP_ID_LIST");
        public final static Property TopIMMessage = new Property(10, String.class, "topIMMessage", false, "TOP_IM_MESSAGE");
        public final static Property TopTodoMessage = new Property(11, boolean.class, "topTodoMessage", false, "TOP_TODO_MESSAGE");
    }


    public IMSettingDaoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also passes the DaoSession to AbstractDao.
     */
    public IMSettingDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so with ifNotExists
        // true, repeated calls on an existing schema do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite row id, and every boolean column is
        // INTEGER NOT NULL. The unique index on DB_USER_ID allows at most one settings row per
        // non-null user id, while SQLite still lets several rows hold NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"IMSETTING_DAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DB_USER_ID\" TEXT," + // 1: dbUserId
                "\"MSG_SPEAKER\" INTEGER NOT NULL ," + // 2: msgSpeaker
                "\"MSG_VIBRATE\" INTEGER NOT NULL ," + // 3: msgVibrate
                "\"MSG_SOUND\" INTEGER NOT NULL ," + // 4: msgSound
                "\"MSG_NOTIFIC_ACTION\" INTEGER NOT NULL ," + // 5: msgNotification
                "\"MSG_ROAMING\" INTEGER NOT NULL ," + // 6: msgRoaming
                "\"MSG_TYPING\" INTEGER NOT NULL ," + // 7: msgTyping
                "\"NOTIFIC_DISABLED_USER_ID_LIST\" TEXT," + // 8: notificDisabledUserIdList
                "\"NOTIFIC_DISABLED_GROUP_ID_LIST\" TEXT," + // 9: notificDisabledGroupIdList
                "\"TOP_IM_MESSAGE\" TEXT," + // 10: topIMMessage
                "\"TOP_TODO_MESSAGE\" INTEGER NOT NULL );"); // 11: topTodoMessage
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IMSETTING_DAO_DB_USER_ID ON \"IMSETTING_DAO\"" +
                " (\"DB_USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMSETTING_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMSettingDao entity) {
        // The statement is reused across entities, so the old bindings must be cleared. Otherwise
        // a null field skipped below would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so inserted as NULL, which makes SQLite assign the next
        // row id; updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(2, dbUserId);
        }
        // Each boolean is stored as 1 or 0. For example, msgSpeaker true binds 1 at index 3, which
        // is ordinal 2 plus 1.
        stmt.bindLong(3, entity.getMsgSpeaker() ? 1L : 0L);
        stmt.bindLong(4, entity.getMsgVibrate() ? 1L: 0L);
        stmt.bindLong(5, entity.getMsgSound() ? 1L: 0L);
        stmt.bindLong(6, entity.getMsgNotification() ? 1L: 0L);
        stmt.bindLong(7, entity.getMsgRoaming() ? 1L: 0L);
        stmt.bindLong(8, entity.getMsgTyping() ? 1L: 0L);
 
        String notificDisabledUserIdList = entity.getNotificDisabledUserIdList();
        if (notificDisabledUserIdList != null) {
            stmt.bindString(9, notificDisabledUserIdList);
        }
 
        String notificDisabledGroupIdList = entity.getNotificDisabledGroupIdList();
        if (notificDisabledGroupIdList != null) {
            stmt.bindString(10, notificDisabledGroupIdList);
        }
 
        String topIMMessage = entity.getTopIMMessage();
        if (topIMMessage != null) {
            stmt.bindString(11, topIMMessage);
        }
        stmt.bindLong(12, entity.getTopTodoMessage() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload but for the raw Android statement; the two
     * must stay identical or rows will differ depending on which path greenDAO takes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMSettingDao entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(2, dbUserId);
        }
        stmt.bindLong(3, entity.getMsgSpeaker() ? 1L : 0L);
        stmt.bindLong(4, entity.getMsgVibrate() ? 1L : 0L);
        stmt.bindLong(5, entity.getMsgSound() ? 1L : 0L);
        stmt.bindLong(6, entity.getMsgNotification() ? 1L : 0L);
        stmt.bindLong(7, entity.getMsgRoaming() ? 1L : 0L);
        stmt.bindLong(8, entity.getMsgTyping() ? 1L : 0L);
 
        String notificDisabledUserIdList = entity.getNotificDisabledUserIdList();
        if (notificDisabledUserIdList != null) {
            stmt.bindString(9, notificDisabledUserIdList);
        }
 
        String notificDisabledGroupIdList = entity.getNotificDisabledGroupIdList();
        if (notificDisabledGroupIdList != null) {
            stmt.bindString(10, notificDisabledGroupIdList);
        }
 
        String topIMMessage = entity.getTopIMMessage();
        if (topIMMessage != null) {
            stmt.bindString(11, topIMMessage);
        }
        stmt.bindLong(12, entity.getTopTodoMessage() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor row, and a NULL
        // _id gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMSettingDao readEntity(Cursor cursor, int offset) {
        // Rebuilds the entity in constructor order. A stored 1 in column offset + 2 becomes
        // msgSpeaker true, and a NULL in a text column becomes a null string. Boolean columns are
        // NOT NULL, so they are read without a null check.
        IMSettingDao entity = new IMSettingDao(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbUserId
                cursor.getShort(offset + 2) != 0, // msgSpeaker
                cursor.getShort(offset + 3) != 0, // msgVibrate
                cursor.getShort(offset + 4) != 0, // msgSound
                cursor.getShort(offset + 5) != 0, // msgNotification
                cursor.getShort(offset + 6) != 0, // msgRoaming
                cursor.getShort(offset + 7) != 0, // msgTyping
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // notificDisabledUserIdList
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // notificDisabledGroupIdList
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // topIMMessage
                cursor.getShort(offset + 11) != 0 // topTodoMessage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMSettingDao entity, int offset) {
        // Overwrites all twelve fields of an existing instance in place, using the same column
        // mapping as the constructor-based variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgSpeaker(cursor.getShort(offset + 2) != 0);
        entity.setMsgVibrate(cursor.getShort(offset + 3) != 0);
        entity.setMsgSound(cursor.getShort(offset + 4) != 0);
        entity.setMsgNotification(cursor.getShort(offset + 5) != 0);
        entity.setMsgRoaming(cursor.getShort(offset + 6) != 0);
        entity.setMsgTyping(cursor.getShort(offset + 7) != 0);
        entity.setNotificDisabledUserIdList(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNotificDisabledGroupIdList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTopIMMessage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTopTodoMessage(cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IMSettingDao entity, long rowId) {
        // For example, if SQLite gives the new row id 7, the entity's id becomes 7 and 7 is
        // returned, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMSettingDao entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(IMSettingDao entity) {
        // Unlike getKey, this reads from entity directly, so entity must not be null. A null id
        // means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
