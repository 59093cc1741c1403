/*
 * Maps PersonDao objects to the PERSON_DAO table for greenDAO. createTable and dropTable manage
 * the schema, both bindValues methods fill statement parameters from an object, readEntity builds
 * or refills an object from a cursor row, and updateKeyAfterInsert copies the new row id into the
 * object. The Properties ordinals, createTable column order, bind indices (ordinal + 1) and cursor
 * offsets (offset + ordinal) all describe the same 22 columns and must change together.
 * _queryDepartmentDao_PersonDaoList serves a department's to-many relation: it selects persons
 * whose DB_DEPARTMENT_ID equals the given id, using one compiled query kept on this DAO.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Table PERSON_DAO. The key is the nullable Long id, stored in "_id".
 */
public class PersonDaoDao extends AbstractDao<PersonDao, Long> {

    public static final String TABLENAME = "PERSON_DAO";

    /**
     * Ordinals 0 to 21 here are the positions used throughout the class. DbDepartmentId also
     * supplies the condition of the relation query at the end.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DbId = new Property(1, String.class, "dbId", false, "DB_ID");
        public final static Property DbUserId = new Property(2, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Imid = new Property(4, String.class, "imid", false, "IMID");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property EnglishName = new Property(6, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property Gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property MobilePhone = new Property(8, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(10, String.class, "email", false, "EMAIL");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        public final static Property Position = new Property(12, String.class, "position", false, "POSITION");
        public final static Property ViewLevel = new Property(13, int.class, "viewLevel", false, "VIEW_LEVEL");
        public final static Property DbInstitutionId = new Property(14, String.class, "dbInstitutionId", false, "DB_INSTITUTION_ID");
        public final static Property DepartmentId = new Property(15, String.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property DbDepartmentId = new Property(16, String.class, "dbDepartmentId", false, "DB_DEPARTMENT_ID");
        public final static Property DepartmentName = new Property(17, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property OtherDepartmentsId = new Property(18, String.class, "otherDepartmentsId", false, "OTHER_DEPARTMENTS_ID");
        public final static Property OtherDepartmentsName = new Property(19, String.class, "otherDepartmentsName", false, "OTHER_DEPARTMENTS_NAME");
        public final static Property ShowField = new Property(20, String.class, "showField", false, "SHOW_FIELD");
        public final static Property FieldName = new Property(21, String.class, "fieldName", false, "FIELD_NAME");
    }


    public PersonDaoDao(DaoConfig config) {
        super(config);
    }

    public PersonDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix covers both statements, so a repeated call with ifNotExists skips the table
        // and the index alike.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and VIEW_LEVEL differ from plain nullable TEXT. viewLevel is a primitive and so
        // NOT NULL, and _id INTEGER PRIMARY KEY lets SQLite choose the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DB_ID\" TEXT ," + // 1: dbId
                "\"DB_USER_ID\" TEXT ," + // 2: dbUserId
                "\"USER_ID\" TEXT ," + // 3: userId
                "\"IMID\" TEXT ," + // 4: imid
                "\"NICK_NAME\" TEXT ," + // 5: nickName
                "\"ENGLISH_NAME\" TEXT ," + // 6: englishName
                "\"GENDER\" TEXT ," + // 7: gender
                "\"MOBILE_PHONE\" TEXT ," + // 8: mobilePhone
                "\"PHONE\" TEXT ," + // 9: phone
                "\"EMAIL\" TEXT ," + // 10: email
                "\"AVATAR\" TEXT ," + // 11: avatar
                "\"POSITION\" TEXT ," + // 12: position
                "\"VIEW_LEVEL\" INTEGER NOT NULL ," + // 13: viewLevel
                "\"DB_INSTITUTION_ID\" TEXT ," + // 14: dbInstitutionId
                "\"DEPARTMENT_ID\" TEXT ," + // 15: departmentId
                "\"DB_DEPARTMENT_ID\" TEXT ," + // 16: dbDepartmentId
                "\"DEPARTMENT_NAME\" TEXT ," + // 17: departmentName
                "\"OTHER_DEPARTMENTS_ID\" TEXT ," + // 18: otherDepartmentsId
                "\"OTHER_DEPARTMENTS_NAME\" TEXT ," + // 19: otherDepartmentsName
                "\"SHOW_FIELD\" TEXT ," + // 20: showField
                "\"FIELD_NAME\" TEXT);"); // 21: fieldName
        // Unique on (DB_USER_ID, DB_ID), so a second insert of the same pair fails. Rows where
        // either value is NULL do not collide, since SQLite treats NULLs as distinct in a unique
        // index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PERSON_DAO_DB_USER_ID_DB_ID ON \"PERSON_DAO\"" +
                " (\"DB_USER_ID\" ASC, \"DB_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes the unique index built on it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonDao entity) {
        // Reset every parameter first. Null strings are skipped rather than bound, so without this
        // a reused statement would carry the previous object's value into that column.
        stmt.clearBindings();
        // An unset id leaves parameter 1 NULL, and SQLite then assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Every object-typed field follows this pattern: bound at ordinal plus one when non-null,
        // otherwise left NULL by the clear above.
        String dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindString(2, dbId);
        }
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(3, dbUserId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        String imid = entity.getImid();
        if (imid != null) {
            stmt.bindString(5, imid);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(7, englishName);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(9, mobilePhone);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(13, position);
        }
        // The only primitive field is bound even when 0. viewLevel has ordinal 13 and so goes to
        // parameter 14.
        stmt.bindLong(14, entity.getViewLevel());
        String dbInstitutionId = entity.getDbInstitutionId();
        if (dbInstitutionId != null) {
            stmt.bindString(15, dbInstitutionId);
        }
        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(16, departmentId);
        }
        String dbDepartmentId = entity.getDbDepartmentId();
        if (dbDepartmentId != null) {
            stmt.bindString(17, dbDepartmentId);
        }
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(18, departmentName);
        }
        String otherDepartmentsId = entity.getOtherDepartmentsId();
        if (otherDepartmentsId != null) {
            stmt.bindString(19, otherDepartmentsId);
        }
        String otherDepartmentsName = entity.getOtherDepartmentsName();
        if (otherDepartmentsName != null) {
            stmt.bindString(20, otherDepartmentsName);
        }
        String showField = entity.getShowField();
        if (showField != null) {
            stmt.bindString(21, showField);
        }
        // fieldName, ordinal 21, is parameter 22, the last of the 22 columns.
        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(22, fieldName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonDao entity) {
        // Same steps as the DatabaseStatement version, for the android SQLiteStatement path. A
        // change to one must be made to the other, or the two write paths would store different
        // values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindString(2, dbId);
        }
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(3, dbUserId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        String imid = entity.getImid();
        if (imid != null) {
            stmt.bindString(5, imid);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(7, englishName);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(9, mobilePhone);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(13, position);
        }
        stmt.bindLong(14, entity.getViewLevel());
        String dbInstitutionId = entity.getDbInstitutionId();
        if (dbInstitutionId != null) {
            stmt.bindString(15, dbInstitutionId);
        }
        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(16, departmentId);
        }
        String dbDepartmentId = entity.getDbDepartmentId();
        if (dbDepartmentId != null) {
            stmt.bindString(17, dbDepartmentId);
        }
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(18, departmentName);
        }
        String otherDepartmentsId = entity.getOtherDepartmentsId();
        if (otherDepartmentsId != null) {
            stmt.bindString(19, otherDepartmentsId);
        }
        String otherDepartmentsName = entity.getOtherDepartmentsName();
        if (otherDepartmentsName != null) {
            stmt.bindString(20, otherDepartmentsName);
        }
        String showField = entity.getShowField();
        if (showField != null) {
            stmt.bindString(21, showField);
        }
        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(22, fieldName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. A NULL there yields null rather than 0, so callers can tell
        // an unsaved row apart.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PersonDao readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal. Nullable TEXT columns are checked with isNull
        // first, while VIEW_LEVEL at offset + 13 is read directly because it is NOT NULL. For
        // example, with offset 0 the department link dbDepartmentId comes from cursor column 16.
        PersonDao entity = new PersonDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PersonDao entity, int offset) {
        // Refills an existing object using the same offsets, overwriting every stored field.
        // isSelect and viewType are not columns and keep their values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDbUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnglishName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobilePhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPosition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setViewLevel(cursor.getInt(offset + 13));
        entity.setDbInstitutionId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDepartmentId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDbDepartmentId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDepartmentName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOtherDepartmentsId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOtherDepartmentsName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShowField(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFieldName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(PersonDao entity, long rowId) {
        // Copies SQLite's row id into the object, so a later update, refresh or delete addresses
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PersonDao entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PersonDao entity) {
        // Dereferences entity, so null input throws NullPointerException. An object whose id is
        // still null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Built on the first relation lookup and kept for the DAO's lifetime. It holds one placeholder
     * parameter that each call fills in.
     */
    private Query<PersonDao> departmentDao_PersonDaoListQuery;

    /** Internal query to resolve the to-many relationship. */
    public List<PersonDao> _queryDepartmentDao_PersonDaoList(String dbDepartmentId) {
        // Locking on the DAO keeps two threads from both building and assigning the query. Once
        // built, it is never replaced.
        synchronized (this) {
            if (departmentDao_PersonDaoListQuery == null) {
                QueryBuilder<PersonDao> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set on each call below.
                // The condition is compiled once and reused for every department.
                queryBuilder.where(Properties.DbDepartmentId.eq(null));
                departmentDao_PersonDaoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so setting parameter 0 here
        // does not change the value another thread is using.
        Query<PersonDao> query = departmentDao_PersonDaoListQuery.forCurrentThread();
        // A null dbDepartmentId turns the condition into DB_DEPARTMENT_ID = NULL, which matches no
        // row, so the result is empty.
        query.setParameter(0, dbDepartmentId);
        // Returns all persons whose DB_DEPARTMENT_ID equals the given id, as a list that is empty
        // when none match.
        return query.list();
    }
}
