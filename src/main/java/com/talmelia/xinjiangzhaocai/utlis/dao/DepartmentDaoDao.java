/*
 * Maps DepartmentDao objects to and from the DEPARTMENT_DAO SQLite table for greenDAO. Properties
 * fixes each column's position, and createTable, both bindValues overloads and both readEntity
 * overloads follow it, so a column change must be made in all of them together. Reads and inserts
 * pass through attachEntity, which hands this DAO's session to the entity so its own relation and
 * write methods work. It also serves the department list of InstitutionsDao through a query built
 * once and reused per thread.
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
 * DAO for table "DEPARTMENT_DAO".
*/
public class DepartmentDaoDao extends AbstractDao<DepartmentDao, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEPARTMENT_DAO";

    /**
     * Properties of entity DepartmentDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: the statement bind index is the
         * ordinal plus one, and the cursor column is offset plus the ordinal. For example,
         * DepartmentName has ordinal 10, is bound at 11 and is read at offset + 10. Only Id is
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DbDepartmentId = new Property(1, String.class, "dbDepartmentId", false, "DB_DEPARTMENT_ID");
        public final static Property DepartmentId = new Property(2, String.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property DbInstitutionId = new Property(3, String.class, "dbInstitutionId", false, "DB_INSTITUTION_ID");
        public final static Property InstitutionId = new Property(4, String.class, "institutionId", false, "INSTITUTION_ID");
        public final static Property DbUserId = new Property(5, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property InstitutionName = new Property(6, String.class, "institutionName", false, "INSTITUTION_NAME");
        public final static Property SuperiorDepartmentId = new Property(7, String.class, "superiorDepartmentId", false, "SUPERIOR_DEPARTMENT_ID");
        /**
         * A primitive boolean, stored as INTEGER NOT NULL with 1 for true and 0 for false, because
         * it can never be null.
         */
        public final static Property IsTopDepartment = new Property(8, boolean.class, "isTopDepartment", false, "IS_TOP_DEPARTMENT");
        public final static Property DepartmentShortName = new Property(9, String.class, "departmentShortName", false, "DEPARTMENT_SHORT_NAME");
        public final static Property DepartmentName = new Property(10, String.class, "departmentName", false, "DEPARTMENT_NAME");
    }

    /**
     * Left null by the single-argument constructor, in which case attachEntity passes null and
     * every entity handed out stays detached.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by _queryInstitutionsDao_DepartmentDaoList and shared by all threads; each call
     * works on a per-thread copy of it.
     */
    private Query<DepartmentDao> institutionsDao_DepartmentDaoListQuery;

    public DepartmentDaoDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements become no-ops when the
        // objects already exist, so repeating the call does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An "_id" declared INTEGER PRIMARY KEY becomes SQLite's rowid alias, which lets
        // updateKeyAfterInsert store the insert's rowId as the id. The unique index created next
        // rejects a second row with the same non-null DB_DEPARTMENT_ID, while SQLite still allows
        // several NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DB_DEPARTMENT_ID\" TEXT," + // 1: dbDepartmentId
                "\"DEPARTMENT_ID\" TEXT," + // 2: departmentId
                "\"DB_INSTITUTION_ID\" TEXT," + // 3: dbInstitutionId
                "\"INSTITUTION_ID\" TEXT," + // 4: institutionId
                "\"DB_USER_ID\" TEXT," + // 5: dbUserId
                "\"INSTITUTION_NAME\" TEXT," + // 6: institutionName
                "\"SUPERIOR_DEPARTMENT_ID\" TEXT," + // 7: superiorDepartmentId
                "\"IS_TOP_DEPARTMENT\" INTEGER NOT NULL ," + // 8: isTopDepartment
                "\"DEPARTMENT_SHORT_NAME\" TEXT," + // 9: departmentShortName
                "\"DEPARTMENT_NAME\" TEXT);"); // 10: departmentName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DEPARTMENT_DAO_DB_DEPARTMENT_ID ON \"DEPARTMENT_DAO\"" +
                " (\"DB_DEPARTMENT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is absent, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentDao entity) {
        // Statements are reused between entities, so clearing first keeps a previous entity's
        // values out of any slot this entity leaves null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dbDepartmentId = entity.getDbDepartmentId();
        if (dbDepartmentId != null) {
            stmt.bindString(2, dbDepartmentId);
        }
 
        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(3, departmentId);
        }
 
        String dbInstitutionId = entity.getDbInstitutionId();
        if (dbInstitutionId != null) {
            stmt.bindString(4, dbInstitutionId);
        }
 
        String institutionId = entity.getInstitutionId();
        if (institutionId != null) {
            stmt.bindString(5, institutionId);
        }
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(6, dbUserId);
        }
 
        String institutionName = entity.getInstitutionName();
        if (institutionName != null) {
            stmt.bindString(7, institutionName);
        }
 
        String superiorDepartmentId = entity.getSuperiorDepartmentId();
        if (superiorDepartmentId != null) {
            stmt.bindString(8, superiorDepartmentId);
        }
        // Always bound, as 1 or 0, matching the NOT NULL column.
        stmt.bindLong(9, entity.getIsTopDepartment() ? 1L: 0L);
 
        String departmentShortName = entity.getDepartmentShortName();
        if (departmentShortName != null) {
            stmt.bindString(10, departmentShortName);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(11, departmentName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentDao entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement
        // type; a change to one must be mirrored in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dbDepartmentId = entity.getDbDepartmentId();
        if (dbDepartmentId != null) {
            stmt.bindString(2, dbDepartmentId);
        }
 
        String departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindString(3, departmentId);
        }
 
        String dbInstitutionId = entity.getDbInstitutionId();
        if (dbInstitutionId != null) {
            stmt.bindString(4, dbInstitutionId);
        }
 
        String institutionId = entity.getInstitutionId();
        if (institutionId != null) {
            stmt.bindString(5, institutionId);
        }
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(6, dbUserId);
        }
 
        String institutionName = entity.getInstitutionName();
        if (institutionName != null) {
            stmt.bindString(7, institutionName);
        }
 
        String superiorDepartmentId = entity.getSuperiorDepartmentId();
        if (superiorDepartmentId != null) {
            stmt.bindString(8, superiorDepartmentId);
        }
        stmt.bindLong(9, entity.getIsTopDepartment() ? 1L: 0L);
 
        String departmentShortName = entity.getDepartmentShortName();
        if (departmentShortName != null) {
            stmt.bindString(10, departmentShortName);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(11, departmentName);
        }
    }

    @Override
    protected final void attachEntity(DepartmentDao entity) {
        super.attachEntity(entity);
        // Runs after the base class's own handling and gives the entity this DAO's session, so its
        // relation getter and its delete, refresh and update work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is nonzero when
        // other columns come before them; the key is the first of these columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DepartmentDao readEntity(Cursor cursor, int offset) {
        // Constructor arguments must stay in column order. A NULL text column becomes null, while
        // column 8 is read as a short and any nonzero value counts as true.
        DepartmentDao entity = new DepartmentDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbDepartmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // departmentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dbInstitutionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // institutionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dbUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // institutionName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // superiorDepartmentId
            cursor.getShort(offset + 8) != 0, // isTopDepartment
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // departmentShortName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // departmentName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DepartmentDao entity, int offset) {
        // Overwrites every field of an existing instance from the row, so the object keeps its
        // identity and session but loses unsaved field values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDbInstitutionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInstitutionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDbUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInstitutionName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSuperiorDepartmentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsTopDepartment(cursor.getShort(offset + 8) != 0);
        entity.setDepartmentShortName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDepartmentName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DepartmentDao entity, long rowId) {
        // The rowId returned by the insert equals _id through the INTEGER PRIMARY KEY alias, so
        // the entity carries its new key at once; for example, a first insert into an empty table
        // sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DepartmentDao entity) {
        // Tolerates a null entity by returning null, unlike hasKey.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DepartmentDao entity) {
        // A null entity throws NullPointerException here; a null id reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations on this entity type.
        return true;
    }
    
    /** Internal query to resolve the "departmentDaoList" to-many relationship of InstitutionsDao. */
    public List<DepartmentDao> _queryInstitutionsDao_DepartmentDaoList(String dbInstitutionId) {
        // The lock only guards building the shared query once; the database read itself runs
        // outside it.
        synchronized (this) {
            if (institutionsDao_DepartmentDaoListQuery == null) {
                QueryBuilder<DepartmentDao> queryBuilder = queryBuilder();
                // eq(null) reserves the parameter slot, which setParameter(0, ...) below fills on
                // each call.
                queryBuilder.where(Properties.DbInstitutionId.eq(null));
                institutionsDao_DepartmentDaoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter does not disturb other threads using the same template; for example, a call
        // with "42" lists the departments whose DB_INSTITUTION_ID equals "42".
        Query<DepartmentDao> query = institutionsDao_DepartmentDaoListQuery.forCurrentThread();
        query.setParameter(0, dbInstitutionId);
        return query.list();
    }

}
