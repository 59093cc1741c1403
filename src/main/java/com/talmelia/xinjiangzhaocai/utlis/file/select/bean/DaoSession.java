/*
 * A greenDAO session holding one DAO for each of nine entity tables. The constructor takes each
 * DAO's config from the supplied map and clones it. It sets up the clone's identity scope with the
 * given type, builds the DAO on that config with this session, and registers the DAO under its
 * entity class. clear empties every identity scope. The getters hand out the DAO instances built
 * in the constructor.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.bean;

import com.talmelia.xinjiangzhaocai.utlis.dao.AppDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.AppDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.DepartmentDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.InstitutionsDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDaoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDaoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表对象管理
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is a clone owned by this session, so its identity scope is not shared with the
     * map's template configs or with other sessions built from the same map.
     */
    private final DaoConfig fileInfoDaoConfig;
    private final DaoConfig appDaoDaoConfig;
    private final DaoConfig institutionsDaoDaoConfig;
    private final DaoConfig iMSettingDaoDaoConfig;
    private final DaoConfig messageDaoDaoConfig;
    private final DaoConfig groupDaoDaoConfig;
    private final DaoConfig userInfoDaoDaoConfig;
    private final DaoConfig personDaoDaoConfig;
    private final DaoConfig departmentDaoDaoConfig;

    /**
     * Each DAO is built once in the constructor and never replaced. Every getter call returns that
     * same instance.
     */
    private final FileInfoDao fileInfoDao;
    private final AppDaoDao appDaoDao;
    private final InstitutionsDaoDao institutionsDaoDao;
    private final IMSettingDaoDao iMSettingDaoDao;
    private final MessageDaoDao messageDaoDao;
    private final GroupDaoDao groupDaoDao;
    private final UserInfoDaoDao userInfoDaoDao;
    private final PersonDaoDao personDaoDao;
    private final DepartmentDaoDao departmentDaoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for all nine DAO classes. A missing key gives null from get,
        // and the clone call then throws NullPointerException.
        fileInfoDaoConfig = daoConfigMap.get(FileInfoDao.class).clone();
        // The scope type decides entity caching. With IdentityScopeType.Session, loading the same
        // key twice returns the same object. With None, every load builds a new object.
        fileInfoDaoConfig.initIdentityScope(type);

        appDaoDaoConfig=daoConfigMap.get(AppDaoDao.class).clone();
        appDaoDaoConfig.initIdentityScope(type);

        institutionsDaoDaoConfig = daoConfigMap.get(InstitutionsDaoDao.class).clone();
        institutionsDaoDaoConfig.initIdentityScope(type);

        iMSettingDaoDaoConfig = daoConfigMap.get(IMSettingDaoDao.class).clone();
        iMSettingDaoDaoConfig.initIdentityScope(type);

        messageDaoDaoConfig = daoConfigMap.get(MessageDaoDao.class).clone();
        messageDaoDaoConfig.initIdentityScope(type);

        groupDaoDaoConfig = daoConfigMap.get(GroupDaoDao.class).clone();
        groupDaoDaoConfig.initIdentityScope(type);

        userInfoDaoDaoConfig = daoConfigMap.get(UserInfoDaoDao.class).clone();
        userInfoDaoDaoConfig.initIdentityScope(type);

        personDaoDaoConfig = daoConfigMap.get(PersonDaoDao.class).clone();
        personDaoDaoConfig.initIdentityScope(type);

        departmentDaoDaoConfig = daoConfigMap.get(DepartmentDaoDao.class).clone();
        departmentDaoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope set up, so each DAO
        // starts with its final scope.
        fileInfoDao=new FileInfoDao(fileInfoDaoConfig, this);
        appDaoDao = new AppDaoDao(appDaoDaoConfig, this);
        institutionsDaoDao = new InstitutionsDaoDao(institutionsDaoDaoConfig, this);
        iMSettingDaoDao = new IMSettingDaoDao(iMSettingDaoDaoConfig, this);
        messageDaoDao = new MessageDaoDao(messageDaoDaoConfig, this);
        groupDaoDao = new GroupDaoDao(groupDaoDaoConfig, this);
        userInfoDaoDao = new UserInfoDaoDao(userInfoDaoDaoConfig, this);
        personDaoDao = new PersonDaoDao(personDaoDaoConfig, this);
        departmentDaoDao=new DepartmentDaoDao(departmentDaoDaoConfig,this);

        // The session's generic insert, load and delete calls find the right DAO by the entity's
        // class through these entries. For example, inserting an AppDao entity through the session
        // looks up AppDao.class and delegates to appDaoDao.
        registerDao(FileInfo.class, fileInfoDao);
        registerDao(AppDao.class, appDaoDao);
        registerDao(InstitutionsDao.class, institutionsDaoDao);
        registerDao(IMSettingDao.class, iMSettingDaoDao);
        registerDao(MessageDao.class, messageDaoDao);
        registerDao(GroupDao.class, groupDaoDao);
        registerDao(UserInfoDao.class, userInfoDaoDao);
        registerDao(PersonDao.class, personDaoDao);
        registerDao(DepartmentDao.class, departmentDaoDao);
    }

    /**
     * Drops the cached entities in each DAO's identity scope without touching database rows. Later
     * loads read fresh objects from the database instead of returning previously cached ones.
     */
    public void clear() {
        fileInfoDaoConfig.clearIdentityScope();
        appDaoDaoConfig.clearIdentityScope();
        institutionsDaoDaoConfig.clearIdentityScope();
        iMSettingDaoDaoConfig.clearIdentityScope();
        messageDaoDaoConfig.clearIdentityScope();
        groupDaoDaoConfig.clearIdentityScope();
        userInfoDaoDaoConfig.clearIdentityScope();
        personDaoDaoConfig.clearIdentityScope();
        departmentDaoDaoConfig.clearIdentityScope();
    }

    public FileInfoDao getFileInfoDao() {
        return fileInfoDao;
    }

    public AppDaoDao getAppDaoDao() {
        return appDaoDao;
    }

    public InstitutionsDaoDao getInstitutionsDaoDao() {
        return institutionsDaoDao;
    }

    public IMSettingDaoDao getIMSettingDaoDao() {
        return iMSettingDaoDao;
    }

    public MessageDaoDao getMessageDaoDao() {
        return messageDaoDao;
    }

    public GroupDaoDao getGroupDaoDao() {
        return groupDaoDao;
    }

    public UserInfoDaoDao getUserInfoDaoDao() {
        return userInfoDaoDao;
    }

    public PersonDaoDao getPersonDaoDao() {
        return personDaoDao;
    }

    public DepartmentDaoDao getDepartmentDaoDao() {
        return departmentDaoDao;
    }
}
