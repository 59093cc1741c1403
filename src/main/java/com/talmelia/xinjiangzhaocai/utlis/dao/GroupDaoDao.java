/*
 * Maps GroupDao objects to the GROUP_DAO SQLite table for greenDAO's AbstractDao. createTable
 * builds thirty columns plus a unique index on the user id and group IM id pair; the bindValues
 * pair writes an entity into a statement, and the readEntity pair rebuilds or refreshes one from a
 * cursor. The members list is the one converted field, turned into a single TEXT value and back by
 * a StringListConverter the DAO holds. Column positions come from the Properties ordinals, so a
 * bind index is the ordinal plus one and a cursor offset is the ordinal itself.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Table GROUP_DAO. The key is the nullable Long id, stored in "_id".
 */
public class GroupDaoDao extends AbstractDao<GroupDao, Long> {

    public static final String TABLENAME = "GROUP_DAO";

    /**
     * Ordinals run 0 to 29 without gaps and fix the column layout; the create statement, both bind
     * methods and both read methods assume this order, so a new column must go in at the same
     * position in each. For example, Description, ordinal 8, binds at 9 and is read at offset+8.
     */
    public static class Properties {
        /**
         * The only primary key, stored in _id, which the read methods treat as nullable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DraftText = new Property(1, String.class, "draftText", false, "DRAFT_TEXT");
        public final static Property GroupImId = new Property(2, String.class, "groupImId", false, "GROUP_IM_ID");
        public final static Property GroupIcon = new Property(3, String.class, "groupIcon", false, "GROUP_ICON");
        public final static Property DbUserId = new Property(4, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(6, String.class, "groupName", false, "GROUP_NAME");
        /**
         * Declared as String.class because the column holds the converter's text form, while the
         * entity itself exposes a List<String>.
         */
        public final static Property Members = new Property(7, String.class, "members", false, "MEMBERS");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        /**
         * Each int.class property maps to an INTEGER NOT NULL column and is always bound, with no
         * null check.
         */
        public final static Property PublicType = new Property(9, int.class, "publicType", false, "PUBLIC_TYPE");
        public final static Property CreateUserId = new Property(10, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property CreateUserImId = new Property(11, String.class, "createUserImId", false, "CREATE_USER_IM_ID");
        public final static Property AffiliationsCount = new Property(12, int.class, "affiliationsCount", false, "AFFILIATIONS_COUNT");
        public final static Property Membersonly = new Property(13, int.class, "membersonly", false, "MEMBERSONLY");
        public final static Property InviteNeedConfirm = new Property(14, int.class, "inviteNeedConfirm", false, "INVITE_NEED_CONFIRM");
        public final static Property Maxusers = new Property(15, int.class, "maxusers", false, "MAXUSERS");
        public final static Property CreateDate = new Property(16, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(17, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property CreatorId = new Property(18, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property CreatorName = new Property(19, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property ReadOpen = new Property(20, int.class, "readOpen", false, "READ_OPEN");
        public final static Property ReaderIds = new Property(21, String.class, "readerIds", false, "READER_IDS");
        public final static Property ReaderNames = new Property(22, String.class, "readerNames", false, "READER_NAMES");
        public final static Property EditOpen = new Property(23, int.class, "editOpen", false, "EDIT_OPEN");
        public final static Property EditorIds = new Property(24, String.class, "editorIds", false, "EDITOR_IDS");
        public final static Property EditorNames = new Property(25, String.class, "editorNames", false, "EDITOR_NAMES");
        public final static Property SerialNum = new Property(26, String.class, "serialNum", false, "SERIAL_NUM");
        public final static Property SystemEditors = new Property(27, String.class, "systemEditors", false, "SYSTEM_EDITORS");
        public final static Property SystemReaders = new Property(28, String.class, "systemReaders", false, "SYSTEM_READERS");
        /**
         * The last column: ordinal 29, bind index 30, cursor offset+29.
         */
        public final static Property _version = new Property(29, int.class, "_version", false, "_VERSION");
    }

    /**
     * The same instance turns the list into text in both bindValues methods and back into a list
     * in both readEntity methods, so writing and reading go through one implementation.
     */
    private final StringListConverter membersConverter = new StringListConverter();

    /**
     * The second constructor also passes the DaoSession to the base class.
     */
    public GroupDaoDao(DaoConfig config) {
        super(config);
    }

    public GroupDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Shared by the table statement and the index statement, so ifNotExists=true makes both
        // tolerate an existing schema; with false, either one fails if already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, since rows are read back by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DRAFT_TEXT\" TEXT ," + // 1: draftText
                "\"GROUP_IM_ID\" TEXT ," + // 2: groupImId
                "\"GROUP_ICON\" TEXT ," + // 3: groupIcon
                "\"DB_USER_ID\" TEXT ," + // 4: dbUserId
                "\"GROUP_ID\" TEXT ," + // 5: groupId
                "\"GROUP_NAME\" TEXT ," + // 6: groupName
                "\"MEMBERS\" TEXT ," + // 7: members
                "\"DESCRIPTION\" TEXT ," + // 8: description
                "\"PUBLIC_TYPE\" INTEGER NOT NULL ," + // 9: publicType
                "\"CREATE_USER_ID\" TEXT ," + // 10: createUserId
                "\"CREATE_USER_IM_ID\" TEXT ," + // 11: createUserImId
                "\"AFFILIATIONS_COUNT\" INTEGER NOT NULL ," + // 12: affiliationsCount
                "\"MEMBERSONLY\" INTEGER NOT NULL ," + // 13: membersonly
                "\"INVITE_NEED_CONFIRM\" INTEGER NOT NULL ," + // 14: inviteNeedConfirm
                "\"MAXUSERS\" INTEGER NOT NULL ," + // 15: maxusers
                "\"CREATE_DATE\" TEXT ," + // 16: createDate
                "\"UPDATE_DATE\" TEXT ," + // 17: updateDate
                "\"CREATOR_ID\" TEXT ," + // 18: creatorId
                "\"CREATOR_NAME\" TEXT ," + // 19: creatorName
                "\"READ_OPEN\" INTEGER NOT NULL ," + // 20: readOpen
                "\"READER_IDS\" TEXT ," + // 21: readerIds
                "\"READER_NAMES\" TEXT ," + // 22: readerNames
                "\"EDIT_OPEN\" INTEGER NOT NULL ," + // 23: editOpen
                "\"EDITOR_IDS\" TEXT ," + // 24: editorIds
                "\"EDITOR_NAMES\" TEXT ," + // 25: editorNames
                "\"SERIAL_NUM\" TEXT ," + // 26: serialNum
                "\"SYSTEM_EDITORS\" TEXT ," + // 27: systemEditors
                "\"SYSTEM_READERS\" TEXT ," + // 28: systemReaders
                "\"_VERSION\" INTEGER NOT NULL);"); // 29: _version
        // Allows one row per pair of DB_USER_ID and GROUP_IM_ID, so a plain insert of a second row
        // with the same pair fails with a constraint error. SQLite treats NULLs in a unique index
        // as distinct, so rows where either value is null never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_DAO_DB_USER_ID_GROUP_IM_ID ON \"GROUP_DAO\"" +
                " (\"DB_USER_ID\" ASC, \"GROUP_IM_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes together with the table, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupDao entity) {
        // Null reference fields are skipped below, so clearing first leaves their slots NULL
        // instead of a value left over from the entity previously bound to this statement.
        stmt.clearBindings();
        // A null id binds nothing, so _id is NULL and, being an INTEGER PRIMARY KEY, receives the
        // next row id from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String draftText = entity.getDraftText();
        if (draftText != null) {
            stmt.bindString(2, draftText);
        }
        // A null here leaves GROUP_IM_ID NULL, and such a row is never matched against others by
        // the unique index.
        String groupImId = entity.getGroupImId();
        if (groupImId != null) {
            stmt.bindString(3, groupImId);
        }
        String groupIcon = entity.getGroupIcon();
        if (groupIcon != null) {
            stmt.bindString(4, groupIcon);
        }
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(5, dbUserId);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
        // A null list is stored as NULL; any non-null list, an empty one included, is stored as
        // whatever text the converter returns.
        List<String> members = entity.getMembers();
        if (members != null) {
            stmt.bindString(8, membersConverter.convertToDatabaseValue(members));
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
        // Primitive ints are bound with no null check; an entity that never set one binds 0, which
        // satisfies the NOT NULL column.
        stmt.bindLong(10, entity.getPublicType());
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(11, createUserId);
        }
        String createUserImId = entity.getCreateUserImId();
        if (createUserImId != null) {
            stmt.bindString(12, createUserImId);
        }
        // Ordinals 12 to 15 bind at indexes 13 to 16, one higher, as with every column.
        stmt.bindLong(13, entity.getAffiliationsCount());
        stmt.bindLong(14, entity.getMembersonly());
        stmt.bindLong(15, entity.getInviteNeedConfirm());
        stmt.bindLong(16, entity.getMaxusers());
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(17, createDate);
        }
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(18, updateDate);
        }
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(19, creatorId);
        }
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(20, creatorName);
        }
        stmt.bindLong(21, entity.getReadOpen());
        // Stored exactly as given; unlike members, no conversion is applied to this or the other
        // id and name strings.
        String readerIds = entity.getReaderIds();
        if (readerIds != null) {
            stmt.bindString(22, readerIds);
        }
        String readerNames = entity.getReaderNames();
        if (readerNames != null) {
            stmt.bindString(23, readerNames);
        }
        stmt.bindLong(24, entity.getEditOpen());
        String editorIds = entity.getEditorIds();
        if (editorIds != null) {
            stmt.bindString(25, editorIds);
        }
        String editorNames = entity.getEditorNames();
        if (editorNames != null) {
            stmt.bindString(26, editorNames);
        }
        String serialNum = entity.getSerialNum();
        if (serialNum != null) {
            stmt.bindString(27, serialNum);
        }
        String systemEditors = entity.getSystemEditors();
        if (systemEditors != null) {
            stmt.bindString(28, systemEditors);
        }
        String systemReaders = entity.getSystemReaders();
        if (systemReaders != null) {
            stmt.bindString(29, systemReaders);
        }
        // Bind index 30 matches ordinal 29, the last property.
        stmt.bindLong(30, entity.get_version());
    }

    /**
     * Mirrors the overload above for Android's SQLiteStatement; the two bodies are identical, and
     * any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDao entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String draftText = entity.getDraftText();
        if (draftText != null) {
            stmt.bindString(2, draftText);
        }
        String groupImId = entity.getGroupImId();
        if (groupImId != null) {
            stmt.bindString(3, groupImId);
        }
        String groupIcon = entity.getGroupIcon();
        if (groupIcon != null) {
            stmt.bindString(4, groupIcon);
        }
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(5, dbUserId);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
        List<String> members = entity.getMembers();
        // Same converter call as the other overload, so both statement types store members the
        // same way.
        if (members != null) {
            stmt.bindString(8, membersConverter.convertToDatabaseValue(members));
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
        stmt.bindLong(10, entity.getPublicType());
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(11, createUserId);
        }
        String createUserImId = entity.getCreateUserImId();
        if (createUserImId != null) {
            stmt.bindString(12, createUserImId);
        }
        stmt.bindLong(13, entity.getAffiliationsCount());
        stmt.bindLong(14, entity.getMembersonly());
        stmt.bindLong(15, entity.getInviteNeedConfirm());
        stmt.bindLong(16, entity.getMaxusers());
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(17, createDate);
        }
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(18, updateDate);
        }
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(19, creatorId);
        }
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(20, creatorName);
        }
        stmt.bindLong(21, entity.getReadOpen());
        String readerIds = entity.getReaderIds();
        if (readerIds != null) {
            stmt.bindString(22, readerIds);
        }
        String readerNames = entity.getReaderNames();
        if (readerNames != null) {
            stmt.bindString(23, readerNames);
        }
        stmt.bindLong(24, entity.getEditOpen());
        String editorIds = entity.getEditorIds();
        if (editorIds != null) {
            stmt.bindString(25, editorIds);
        }
        String editorNames = entity.getEditorNames();
        if (editorNames != null) {
            stmt.bindString(26, editorNames);
        }
        String serialNum = entity.getSerialNum();
        if (serialNum != null) {
            stmt.bindString(27, serialNum);
        }
        String systemEditors = entity.getSystemEditors();
        if (systemEditors != null) {
            stmt.bindString(28, systemEditors);
        }
        String systemReaders = entity.getSystemReaders();
        if (systemReaders != null) {
            stmt.bindString(29, systemReaders);
        }
        stmt.bindLong(30, entity.get_version());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 the key sits in
        // column 0, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupDao readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order, offset+0 through offset+29; with offset 0,
        // members is column 7 and _version column 29. Nullable columns go through isNull so a NULL
        // maps to a null field, while the NOT NULL int columns are read with getInt directly.
        GroupDao entity = new GroupDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : membersConverter.convertToEntityProperty(cursor.getString(offset + 7)),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.getInt(offset + 12),
            cursor.getInt(offset + 13),
            cursor.getInt(offset + 14),
            cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.getInt(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
            cursor.getInt(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
            cursor.getInt(offset + 29)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupDao entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the constructor
        // path above; the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupImId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDbUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Only a non-NULL column is passed to the converter; NULL becomes a null list, not an
        // empty one.
        entity.setMembers(cursor.isNull(offset + 7) ? null : membersConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check here: the column is NOT NULL, so a stored row always has a value.
        entity.setPublicType(cursor.getInt(offset + 9));
        entity.setCreateUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateUserImId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAffiliationsCount(cursor.getInt(offset + 12));
        entity.setMembersonly(cursor.getInt(offset + 13));
        entity.setInviteNeedConfirm(cursor.getInt(offset + 14));
        entity.setMaxusers(cursor.getInt(offset + 15));
        entity.setCreateDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdateDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreatorId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreatorName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReadOpen(cursor.getInt(offset + 20));
        entity.setReaderIds(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReaderNames(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEditOpen(cursor.getInt(offset + 23));
        entity.setEditorIds(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEditorNames(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSerialNum(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSystemEditors(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSystemReaders(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.set_version(cursor.getInt(offset + 29));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupDao entity, long rowId) {
        // Writes the new row id from SQLite into the entity so later updates and deletes by key
        // address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupDao entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupDao entity) {
        // Calls getId directly, so unlike getKey, entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
