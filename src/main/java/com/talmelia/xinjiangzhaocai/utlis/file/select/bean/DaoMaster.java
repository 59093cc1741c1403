/*
 * Registers the app's greenDAO entity DAOs, including FileInfoDao, on one database. It can create
 * or drop every table and opens sessions through which the DAOs are used. OpenHelper builds the
 * tables on first open. DevOpenHelper rebuilds them from scratch whenever the stored schema
 * version differs.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talmelia.xinjiangzhaocai.utlis.dao.AppDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDaoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs, creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; when the version stored in the database differs, the helper's
     * onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables already present are left alone, so this can also run on an
        // existing database.
        FileInfoDao.createTable(db, ifNotExists);
        AppDaoDao.createTable(db, ifNotExists);
        InstitutionsDaoDao.createTable(db, ifNotExists);
        IMSettingDaoDao.createTable(db, ifNotExists);
        MessageDaoDao.createTable(db, ifNotExists);
        GroupDaoDao.createTable(db, ifNotExists);
        UserInfoDaoDao.createTable(db, ifNotExists);
        PersonDaoDao.createTable(db, ifNotExists);
        DepartmentDaoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FileInfoDao.dropTable(db, ifExists);
        AppDaoDao.dropTable(db, ifExists);
        InstitutionsDaoDao.dropTable(db, ifExists);
        IMSettingDaoDao.dropTable(db, ifExists);
        MessageDaoDao.dropTable(db, ifExists);
        GroupDaoDao.dropTable(db, ifExists);
        UserInfoDaoDao.dropTable(db, ifExists);
        PersonDaoDao.dropTable(db, ifExists);
        DepartmentDaoDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a plain SQLiteDatabase in greenDAO's Database and continues in the constructor below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class must be registered here for sessions to offer it; an unregistered entity gets
     * no DAO.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FileInfoDao.class);
        registerDaoClass(AppDaoDao.class);
        registerDaoClass(InstitutionsDaoDao.class);
        registerDaoClass(IMSettingDaoDao.class);
        registerDaoClass(MessageDaoDao.class);
        registerDaoClass(GroupDaoDao.class);
        registerDaoClass(UserInfoDaoDao.class);
        registerDaoClass(PersonDaoDao.class);
        registerDaoClass(DepartmentDaoDao.class);
    }

    public DaoSession newSession() {
        // A session-scoped identity cache returns the same object each time one row is loaded
        // within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, as onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // All tables are dropped, then onCreate builds them empty again, so every stored row,
            // picked files included, is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
