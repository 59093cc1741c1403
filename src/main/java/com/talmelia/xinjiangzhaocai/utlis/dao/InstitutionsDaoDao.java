/*
 * Maps InstitutionsDao entities to rows of the INSTITUTIONS_DAO SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable Long id stored in the _id column. The base class calls
 * bindValues to write an entity into an insert or update statement, readKey and readEntity to
 * rebuild it from a cursor at a column offset, and updateKeyAfterInsert to copy the new row id
 * back. Column positions come from the Properties ordinals 0–4, and createTable, bindValues (as
 * 1-based indexes) and readEntity (as offset plus ordinal) all use that same order, so they must
 * change together. A cached query lists the institutions of one dbUserId.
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

public class InstitutionsDaoDao extends AbstractDao<InstitutionsDao, Long> {

    public static final String TABLENAME = "INSTITUTIONS_DAO";

    /**
     * Properties of entity InstitutionsDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is a column index: readEntity reads ordinal n at offset + n and bindValues
         * binds it at parameter n + 1; Id is the primary key mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DbInstitutionId = new Property(1, String.class, "dbInstitutionId", false, "DB_INSTITUTION_ID");
        public final static Property InstitutionId = new Property(2, String.class, "institutionId", false, "INSTITUTION_ID");
        public final static Property DbUserId = new Property(3, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property InstitutionName = new Property(4, String.class, "institutionName", false, "INSTITUTION_NAME");
    }

    /**
     * Null until the first call of _queryUserInfoDao_InstitutionsDaoList, which builds it under a
     * lock on this DAO and reuses it afterwards.
     */
    private Query<InstitutionsDao> userInfoDao_InstitutionsDaoListQuery;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to entities.
     */
    private DaoSession daoSession;


    public InstitutionsDaoDao(DaoConfig config) {
        super(config);
    }
    
    public InstitutionsDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements get IF NOT EXISTS, so
        // running this against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A unique index on DB_INSTITUTION_ID follows, so inserting a second row with the same
        // non-null dbInstitutionId fails, while SQLite allows any number of NULLs in that column.
        db.execSQL("CREATE TABLE " + constraint + "\"INSTITUTIONS_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DB_INSTITUTION_ID\" TEXT," + // 1: dbInstitutionId
                "\"INSTITUTION_ID\" TEXT," + // 2: institutionId
                "\"DB_USER_ID\" TEXT," + // 3: dbUserId
                "\"INSTITUTION_NAME\" TEXT);"); // 4: institutionName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_INSTITUTIONS_DAO_DB_INSTITUTION_ID ON \"INSTITUTIONS_DAO\"" +
                " (\"DB_INSTITUTION_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTITUTIONS_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InstitutionsDao entity) {
        // The statement is reused, and a null field is skipped rather than bound, so without this
        // clear it would keep the previous entity's value; cleared parameters bind as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which for an INTEGER PRIMARY KEY makes SQLite pick
        // the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dbInstitutionId = entity.getDbInstitutionId();
        if (dbInstitutionId != null) {
            stmt.bindString(2, dbInstitutionId);
        }
 
        String institutionId = entity.getInstitutionId();
        if (institutionId != null) {
            stmt.bindString(3, institutionId);
        }
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(4, dbUserId);
        }
 
        String institutionName = entity.getInstitutionName();
        if (institutionName != null) {
            stmt.bindString(5, institutionName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InstitutionsDao entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must list the same columns in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dbInstitutionId = entity.getDbInstitutionId();
        if (dbInstitutionId != null) {
            stmt.bindString(2, dbInstitutionId);
        }
 
        String institutionId = entity.getInstitutionId();
        if (institutionId != null) {
            stmt.bindString(3, institutionId);
        }
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(4, dbUserId);
        }
 
        String institutionName = entity.getInstitutionName();
        if (institutionName != null) {
            stmt.bindString(5, institutionName);
        }
    }

    @Override
    protected final void attachEntity(InstitutionsDao entity) {
        super.attachEntity(entity);
        // The session is handed to the entity after the base class has done its own attach
        // bookkeeping.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InstitutionsDao readEntity(Cursor cursor, int offset) {
        // Argument order must match column order; a NULL column becomes null, so an empty string
        // stays distinct from a missing value.
        InstitutionsDao entity = new InstitutionsDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbInstitutionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // institutionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dbUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // institutionName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InstitutionsDao entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, including with null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbInstitutionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInstitutionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDbUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInstitutionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InstitutionsDao entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as row 42 sets its id
        // to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InstitutionsDao entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(InstitutionsDao entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing entity objects in place through the
        // three-argument readEntity.
        return true;
    }
    
    /** Internal query to resolve the "InstitutionsDaoList" to-many relationship of UserInfoDao. */
    public List<InstitutionsDao> _queryUserInfoDao_InstitutionsDaoList(String dbUserId) {
        // The lock makes sure only one thread builds the cached query; eq(null) just reserves
        // parameter 0, which is set on each call.
        synchronized (this) {
            if (userInfoDao_InstitutionsDaoListQuery == null) {
                QueryBuilder<InstitutionsDao> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DbUserId.eq(null));
                userInfoDao_InstitutionsDaoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting the parameter here does
        // not disturb another thread; dbUserId "u1" lists rows whose DB_USER_ID is 'u1', and a
        // null dbUserId compares with = NULL, which matches no row.
        Query<InstitutionsDao> query = userInfoDao_InstitutionsDaoListQuery.forCurrentThread();
        query.setParameter(0, dbUserId);
        return query.list();
    }

}
