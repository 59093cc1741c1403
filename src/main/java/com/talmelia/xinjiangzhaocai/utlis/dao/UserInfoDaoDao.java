/*
 * Maps UserInfoDao objects to the USER_INFO_DAO SQLite table for greenDAO: it creates and drops
 * the table, binds an entity's 19 fields into insert and update statements, and rebuilds entities
 * from cursor rows. Each property's ordinal in Properties is both its cursor offset when reading
 * and one less than its statement parameter index when writing. The column list in createTable,
 * both bindValues methods and both readEntity methods must therefore keep the same order. After an
 * insert, the new row id is written back into the entity, and attachEntity gives each entity the
 * session so its own relation and persistence methods work.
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
 * Table USER_INFO_DAO. The key is the nullable Long id, stored in "_id".
 */
public class UserInfoDaoDao extends AbstractDao<UserInfoDao, Long> {

    /**
     * Must equal the table name spelled out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO_DAO";

    public static class Properties {
        /**
         * The fourth argument marks the primary key; ordinals 0 to 18 must match the column order
         * of the CREATE TABLE statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DbUserId = new Property(1, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        /**
         * Boolean and int properties map to NOT NULL columns, so bindValues binds them without a
         * null check and readEntity reads them without one.
         */
        public final static Property IsLogin = new Property(6, boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property CookieStr = new Property(7, String.class, "cookieStr", false, "COOKIE_STR");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property NickName = new Property(9, String.class, "nickName", false, "NICK_NAME");
        public final static Property ImId = new Property(10, String.class, "imId", false, "IM_ID");
        public final static Property Position = new Property(11, String.class, "position", false, "POSITION");
        public final static Property DepartmentName = new Property(12, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property ViewLevel = new Property(13, int.class, "viewLevel", false, "VIEW_LEVEL");
        public final static Property AppStartPageUrl = new Property(14, String.class, "appStartPageUrl", false, "APP_START_PAGE_URL");
        public final static Property LockEnable = new Property(15, boolean.class, "lockEnable", false, "LOCK_ENABLE");
        public final static Property LockMaxErrorCount = new Property(16, int.class, "lockMaxErrorCount", false, "LOCK_MAX_ERROR_COUNT");
        public final static Property LockPassWord = new Property(17, String.class, "lockPassWord", false, "LOCK_PASS_WORD");
        public final static Property AppWebViewUpdateTime = new Property(18, String.class, "appWebViewUpdateTime", false, "APP_WEB_VIEW_UPDATE_TIME");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null, so entities
     * stay detached.
     */
    private DaoSession daoSession;

    public UserInfoDaoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so attachEntity can hand it to entities.
     */
    public UserInfoDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists true a repeated
        // call changes nothing; with false, SQLite reports an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DB_USER_ID\" TEXT ," + // 1: dbUserId
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"USER_NAME\" TEXT ," + // 3: userName
                "\"PASSWORD\" TEXT ," + // 4: password
                "\"ADDRESS\" TEXT ," + // 5: address
                "\"IS_LOGIN\" INTEGER NOT NULL ," + // 6: isLogin
                "\"COOKIE_STR\" TEXT ," + // 7: cookieStr
                "\"AVATAR\" TEXT ," + // 8: avatar
                "\"NICK_NAME\" TEXT ," + // 9: nickName
                "\"IM_ID\" TEXT ," + // 10: imId
                "\"POSITION\" TEXT ," + // 11: position
                "\"DEPARTMENT_NAME\" TEXT ," + // 12: departmentName
                "\"VIEW_LEVEL\" INTEGER NOT NULL ," + // 13: viewLevel
                "\"APP_START_PAGE_URL\" TEXT ," + // 14: appStartPageUrl
                "\"LOCK_ENABLE\" INTEGER NOT NULL ," + // 15: lockEnable
                "\"LOCK_MAX_ERROR_COUNT\" INTEGER NOT NULL ," + // 16: lockMaxErrorCount
                "\"LOCK_PASS_WORD\" TEXT ," + // 17: lockPassWord
                "\"APP_WEB_VIEW_UPDATE_TIME\" TEXT);"); // 18: appWebViewUpdateTime
        // Unique index on DB_USER_ID: an insert or update that would give a second row the same
        // dbUserId fails with a constraint error. Rows with a NULL dbUserId do not conflict,
        // because SQLite treats NULLs as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_INFO_DAO_DB_USER_ID ON \"USER_INFO_DAO\"" +
                " (\"DB_USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the unique index needs no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_DAO\"";
        db.execSQL(sql);
    }

    /**
     * Binding for greenDAO's DatabaseStatement wrapper; the SQLiteStatement overload below must
     * stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoDao entity) {
        // Clears old bindings first because the statement is reused. A null field is then skipped
        // and its parameter stays NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        // A null id stays unbound, so SQLite picks the row id on insert, because _id is an INTEGER
        // PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is the ordinal plus one: dbUserId has ordinal 1 and goes to
        // parameter 2, and appWebViewUpdateTime has ordinal 18 and goes to parameter 19.
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(2, dbUserId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(7, entity.getIsLogin() ? 1L : 0L);
        String cookieStr = entity.getCookieStr();
        if (cookieStr != null) {
            stmt.bindString(8, cookieStr);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(10, nickName);
        }
        String imId = entity.getImId();
        if (imId != null) {
            stmt.bindString(11, imId);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(13, departmentName);
        }
        // Int values widen to long for binding without loss; readEntity reads them back with
        // getInt.
        stmt.bindLong(14, entity.getViewLevel());
        String appStartPageUrl = entity.getAppStartPageUrl();
        if (appStartPageUrl != null) {
            stmt.bindString(15, appStartPageUrl);
        }
        stmt.bindLong(16, entity.getLockEnable() ? 1L : 0L);
        stmt.bindLong(17, entity.getLockMaxErrorCount());
        String lockPassWord = entity.getLockPassWord();
        if (lockPassWord != null) {
            stmt.bindString(18, lockPassWord);
        }
        String appWebViewUpdateTime = entity.getAppWebViewUpdateTime();
        if (appWebViewUpdateTime != null) {
            stmt.bindString(19, appWebViewUpdateTime);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; any column change must be made here and in
     * the DatabaseStatement version alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoDao entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(2, dbUserId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        stmt.bindLong(7, entity.getIsLogin() ? 1L : 0L);
        String cookieStr = entity.getCookieStr();
        if (cookieStr != null) {
            stmt.bindString(8, cookieStr);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(10, nickName);
        }
        String imId = entity.getImId();
        if (imId != null) {
            stmt.bindString(11, imId);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(13, departmentName);
        }
        stmt.bindLong(14, entity.getViewLevel());
        String appStartPageUrl = entity.getAppStartPageUrl();
        if (appStartPageUrl != null) {
            stmt.bindString(15, appStartPageUrl);
        }
        stmt.bindLong(16, entity.getLockEnable() ? 1L : 0L);
        stmt.bindLong(17, entity.getLockMaxErrorCount());
        String lockPassWord = entity.getLockPassWord();
        if (lockPassWord != null) {
            stmt.bindString(18, lockPassWord);
        }
        String appWebViewUpdateTime = entity.getAppWebViewUpdateTime();
        if (appWebViewUpdateTime != null) {
            stmt.bindString(19, appWebViewUpdateTime);
        }
    }

    @Override
    protected final void attachEntity(UserInfoDao entity) {
        super.attachEntity(entity);
        // Runs after the base class step and gives the entity the session, so
        // getInstitutionsDaoList, delete, refresh and update can be used on it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the key is the column
        // at offset + 0; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfoDao readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, whose parameter order matches the
        // column ordinals. Nullable text columns become null when NULL, and NOT NULL columns are
        // read directly.
        UserInfoDao entity = new UserInfoDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getShort(offset + 6) != 0,
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.getShort(offset + 15) != 0,
            cursor.getInt(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoDao entity, int offset) {
        // Fills an existing object in place instead of creating one; the cached institutions list
        // and the session fields are left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsLogin(cursor.getShort(offset + 6) != 0);
        entity.setCookieStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPosition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDepartmentName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setViewLevel(cursor.getInt(offset + 13));
        entity.setAppStartPageUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLockEnable(cursor.getShort(offset + 15) != 0);
        entity.setLockMaxErrorCount(cursor.getInt(offset + 16));
        entity.setLockPassWord(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAppWebViewUpdateTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoDao entity, long rowId) {
        // Copies the row id from the insert into the entity: an entity inserted with a null id
        // whose new row id is 5 gets id 5, so later update or delete calls find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoDao entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoDao entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the greenDAO base class that UserInfoDao entities can be updated.
        return true;
    }
}
