/*
 * Maps MessageDao objects to the MESSAGE_DAO table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the two bindValues methods turn an object into statement
 * parameters, and the two readEntity methods turn a cursor row back into an object. Property
 * ordinals, column order in createTable, bind indices (ordinal + 1) and cursor offsets (offset +
 * ordinal) must all agree. Adding or moving a column therefore means changing each of them
 * together. After an insert, updateKeyAfterInsert writes the new row id into the object, which is
 * how a fresh object gets its key.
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
 * Table MESSAGE_DAO. The key is the nullable Long id, stored in "_id".
 */
public class MessageDaoDao extends AbstractDao<MessageDao, Long> {

    public static final String TABLENAME = "MESSAGE_DAO";

    /**
     * Each Property gives an ordinal, Java type, field name, primary-key flag and column name.
     * Query conditions are built from these, as PersonDaoDao does with its DbDepartmentId.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property DbUserId = new Property(2, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property ImId = new Property(7, String.class, "imId", false, "IM_ID");
        public final static Property ChatType = new Property(8, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property IsTop = new Property(9, boolean.class, "isTop", false, "IS_TOP");
        public final static Property NotificDisabled = new Property(10, boolean.class, "notificDisabled", false, "NOTIFIC_DISABLED");
        public final static Property AvatarUrl = new Property(11, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property UnReadCount = new Property(12, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property Url = new Property(13, String.class, "url", false, "URL");
    }


    public MessageDaoDao(DaoConfig config) {
        super(config);
    }

    public MessageDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix goes on both the table and the index. A repeated call
        // then skips both instead of failing on either.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields map to NOT NULL columns and object fields to nullable ones. Because _id
        // is INTEGER PRIMARY KEY, SQLite assigns a row id when id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MESSAGE_ID\" TEXT ," + // 1: messageId
                "\"DB_USER_ID\" TEXT ," + // 2: dbUserId
                "\"TITLE\" TEXT ," + // 3: title
                "\"CONTENT\" TEXT ," + // 4: content
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"IM_ID\" TEXT ," + // 7: imId
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 8: chatType
                "\"IS_TOP\" INTEGER NOT NULL ," + // 9: isTop
                "\"NOTIFIC_DISABLED\" INTEGER NOT NULL ," + // 10: notificDisabled
                "\"AVATAR_URL\" TEXT ," + // 11: avatarUrl
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 12: unReadCount
                "\"URL\" TEXT);"); // 13: url
        // Unique on (DB_USER_ID, MESSAGE_ID), so inserting a second row with the same pair fails
        // with a constraint error. SQLite treats NULLs as distinct in a unique index, so rows with
        // a null messageId or dbUserId do not clash.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MESSAGE_DAO_DB_USER_ID_MESSAGE_ID ON \"MESSAGE_DAO\"" +
                " (\"DB_USER_ID\" ASC, \"MESSAGE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDao entity) {
        // Statements are reused, and a null field is simply not bound. Without clearing first,
        // that parameter would keep the previous object's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(3, dbUserId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // Primitive fields are bound unconditionally, at ordinal plus one. For example, time has
        // ordinal 5 and goes to parameter 6.
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getType());
        String imId = entity.getImId();
        if (imId != null) {
            stmt.bindString(8, imId);
        }
        stmt.bindLong(9, entity.getChatType());
        // true is stored as 1 and false as 0; readEntity reverses this with getShort != 0.
        stmt.bindLong(10, entity.getIsTop() ? 1L : 0L);
        stmt.bindLong(11, entity.getNotificDisabled() ? 1L : 0L);
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(12, avatarUrl);
        }
        stmt.bindLong(13, entity.getUnReadCount());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDao entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(3, dbUserId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getType());
        String imId = entity.getImId();
        if (imId != null) {
            stmt.bindString(8, imId);
        }
        stmt.bindLong(9, entity.getChatType());
        stmt.bindLong(10, entity.getIsTop() ? 1L : 0L);
        stmt.bindLong(11, entity.getNotificDisabled() ? 1L : 0L);
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(12, avatarUrl);
        }
        stmt.bindLong(13, entity.getUnReadCount());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in the first of this entity's columns. A NULL there yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageDao readEntity(Cursor cursor, int offset) {
        // Reads each column at offset + ordinal. With offset 3, for example, title (ordinal 3)
        // comes from cursor column 6. Nullable columns are checked with isNull first. NOT NULL
        // ones are read directly, and the two flag columns become booleans via getShort != 0.
        MessageDao entity = new MessageDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getLong(offset + 5),
            cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.getInt(offset + 8),
            cursor.getShort(offset + 9) != 0,
            cursor.getShort(offset + 10) != 0,
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageDao entity, int offset) {
        // Refills an existing object using the same offsets as the constructing version,
        // overwriting every stored field, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDbUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setImId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChatType(cursor.getInt(offset + 8));
        entity.setIsTop(cursor.getShort(offset + 9) != 0);
        entity.setNotificDisabled(cursor.getShort(offset + 10) != 0);
        entity.setAvatarUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnReadCount(cursor.getInt(offset + 12));
        entity.setUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageDao entity, long rowId) {
        // The SQLite row id becomes the object's id, so a later update, refresh or delete
        // addresses the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageDao entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageDao entity) {
        // Unlike getKey, this dereferences entity, so null input throws NullPointerException. An
        // object whose id is still null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
