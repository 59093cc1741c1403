/*
 * Maps FileInfo objects to rows of the FILE_INFO table and back, through the greenDAO AbstractDao
 * hooks. Properties fixes the column order. The two bindValues methods write fields to statement
 * slots 1 to 9 in that order, and readEntity reads them back from cursor columns offset+0 to
 * offset+8. createTable builds the same nine columns plus a unique index on FILE_PATH. The id is
 * the key: it is nullable before insert and set from the row id after insert, so hasKey and getKey
 * tell saved entities from new ones.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Table FILE_INFO. The key is the nullable Long id, stored in "_id".
 */
public class FileInfoDao extends AbstractDao<FileInfo, Long> {

    public static final String TABLENAME = "FILE_INFO";

    /**
     * Each Property ordinal equals the cursor offset used in readEntity and is one less than the
     * bind slot used in bindValues. Reordering or adding a property means changing createTable,
     * both bindValues overloads and both readEntity methods together.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(3, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property IsDirectory = new Property(4, boolean.class, "isDirectory", false, "IS_DIRECTORY");
        public final static Property Suffix = new Property(5, String.class, "suffix", false, "SUFFIX");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property IsCheck = new Property(7, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property IsPhoto = new Property(8, boolean.class, "isPhoto", false, "IS_PHOTO");
    }


    public FileInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant lets the base DAO work with the DaoSession this DAO belongs to.
     */
    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to the index, so with ifNotExists true,
        // calling this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_PATH\" TEXT ," + // 1: filePath
                "\"FILE_NAME\" TEXT ," + // 2: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 3: fileSize
                "\"IS_DIRECTORY\" INTEGER NOT NULL ," + // 4: isDirectory
                "\"SUFFIX\" TEXT ," + // 5: suffix
                "\"TIME\" TEXT ," + // 6: time
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 7: isCheck
                "\"IS_PHOTO\" INTEGER NOT NULL);"); // 8: isPhoto
        // With this unique index, a second row with the same non-null FILE_PATH is rejected by
        // SQLite, so a path can be stored once. SQLite lets several NULL paths coexist.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FILE_INFO_FILE_PATH ON \"FILE_INFO\"" +
                " (\"FILE_PATH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo entity) {
        // The statement is reused across entities. Clearing first makes every slot skipped below
        // bind as NULL; without it, a null field would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves "_id" unbound, so SQLite assigns a fresh row id for the INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        // The primitive columns are NOT NULL and are always bound. Booleans are stored as 1 or 0.
        stmt.bindLong(4, entity.getFileSize());
        stmt.bindLong(5, entity.getIsDirectory() ? 1L : 0L);
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(6, suffix);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsPhoto() ? 1L : 0L);
    }

    /**
     * Same binding for the platform SQLiteStatement. Both overloads must stay identical, or rows
     * written through each path will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.getFileSize());
        stmt.bindLong(5, entity.getIsDirectory() ? 1L : 0L);
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(6, suffix);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsPhoto() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL "_id" gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // The argument order must match FileInfo's nine-argument constructor. Boolean columns come
        // back as true for any non-zero value, so the stored 1 reads as true.
        FileInfo entity = new FileInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getLong(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getShort(offset + 7) != 0,
            cursor.getShort(offset + 8) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping, instead of
        // allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.getLong(offset + 3));
        entity.setIsDirectory(cursor.getShort(offset + 4) != 0);
        entity.setSuffix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsCheck(cursor.getShort(offset + 7) != 0);
        entity.setIsPhoto(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(FileInfo entity, long rowId) {
        // Writes the row id SQLite returned back into the entity, so a later update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileInfo entity) {
        // A non-null id means the entity was inserted or was given an id explicitly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
