/*
 * Holds one stored login record as a greenDAO entity whose fields map one to one onto the
 * USER_INFO_DAO columns, which UserInfoDaoDao reads and writes. The DAO attaches the entities it
 * handles through __setDaoSession. That supplies the session and DAO needed by the lazy
 * institutions list and by delete, refresh and update; on an entity never attached, these throw
 * DaoException. The institutions list is fetched once by dbUserId, cached in the entity, and
 * queried again only after resetInstitutionsDaoList.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * A user who logged in on this device: server address, account and the profile the login answered.
 * dbUserId (address + userId) is unique.
 */
public class UserInfoDao {

    /**
     * Null until the row is inserted; UserInfoDaoDao.updateKeyAfterInsert then fills it with the
     * SQLite row id.
     */
    private Long id;
    private String dbUserId;
    private String userId;
    private String userName;
    private String password;
    private String address;
    /**
     * Stored as 1 or 0 in the NOT NULL IS_LOGIN column.
     */
    private boolean isLogin;
    private String cookieStr;
    private String avatar;
    private String nickName;
    private String imId;
    private String position;
    private String departmentName;
    /**
     * viewLevel, lockEnable and lockMaxErrorCount are primitives kept in NOT NULL columns, so a
     * record that never set them holds 0 or false rather than null.
     */
    private int viewLevel;
    private String appStartPageUrl;
    private boolean lockEnable;
    private int lockMaxErrorCount;
    private String lockPassWord;
    private String appWebViewUpdateTime;

    /**
     * Cached institutions for this user; null means not loaded yet rather than empty. It is not a
     * column, so bindValues and readEntity never touch it.
     */
    private List<InstitutionsDao> InstitutionsDaoList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserInfoDaoDao myDao;

    /**
     * Argument order follows the column ordinals, which readEntity relies on when it builds an
     * entity straight from a cursor row.
     */
    public UserInfoDao(Long id, String dbUserId, String userId, String userName, String password, String address, boolean isLogin, String cookieStr, String avatar, String nickName, String imId, String position, String departmentName, int viewLevel, String appStartPageUrl, boolean lockEnable, int lockMaxErrorCount, String lockPassWord, String appWebViewUpdateTime) {
        this.id = id;
        this.dbUserId = dbUserId;
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.address = address;
        this.isLogin = isLogin;
        this.cookieStr = cookieStr;
        this.avatar = avatar;
        this.nickName = nickName;
        this.imId = imId;
        this.position = position;
        this.departmentName = departmentName;
        this.viewLevel = viewLevel;
        this.appStartPageUrl = appStartPageUrl;
        this.lockEnable = lockEnable;
        this.lockMaxErrorCount = lockMaxErrorCount;
        this.lockPassWord = lockPassWord;
        this.appWebViewUpdateTime = appWebViewUpdateTime;
    }

    /**
     * Leaves id null, so inserting such an entity lets SQLite choose the key.
     */
    public UserInfoDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDbUserId() {
        return this.dbUserId;
    }

    public void setDbUserId(String dbUserId) {
        this.dbUserId = dbUserId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getIsLogin() {
        return this.isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getCookieStr() {
        return this.cookieStr;
    }

    public void setCookieStr(String cookieStr) {
        this.cookieStr = cookieStr;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImId() {
        return this.imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getViewLevel() {
        return this.viewLevel;
    }

    public void setViewLevel(int viewLevel) {
        this.viewLevel = viewLevel;
    }

    public String getAppStartPageUrl() {
        return this.appStartPageUrl;
    }

    public void setAppStartPageUrl(String appStartPageUrl) {
        this.appStartPageUrl = appStartPageUrl;
    }

    public boolean getLockEnable() {
        return this.lockEnable;
    }

    public void setLockEnable(boolean lockEnable) {
        this.lockEnable = lockEnable;
    }

    public int getLockMaxErrorCount() {
        return this.lockMaxErrorCount;
    }

    public void setLockMaxErrorCount(int lockMaxErrorCount) {
        this.lockMaxErrorCount = lockMaxErrorCount;
    }

    public String getLockPassWord() {
        return this.lockPassWord;
    }

    public void setLockPassWord(String lockPassWord) {
        this.lockPassWord = lockPassWord;
    }

    public String getAppWebViewUpdateTime() {
        return this.appWebViewUpdateTime;
    }

    public void setAppWebViewUpdateTime(String appWebViewUpdateTime) {
        this.appWebViewUpdateTime = appWebViewUpdateTime;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<InstitutionsDao> getInstitutionsDaoList() {
        // The check and the query run outside the lock and only the store is synchronized. Two
        // threads may both query, but the first list stored is the one kept and returned to both.
        if (InstitutionsDaoList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InstitutionsDaoDao targetDao = daoSession.getInstitutionsDaoDao();
            // Keyed by dbUserId, not id: changing dbUserId after the list was loaded leaves the
            // cached list as it was until resetInstitutionsDaoList is called.
            List<InstitutionsDao> InstitutionsDaoListNew = targetDao._queryUserInfoDao_InstitutionsDaoList(dbUserId);
            synchronized (this) {
                if (InstitutionsDaoList == null) {
                    InstitutionsDaoList = InstitutionsDaoListNew;
                }
            }
        }
        return InstitutionsDaoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInstitutionsDaoList() {
        // Only clears the cache; nothing is queried until the next getInstitutionsDaoList call,
        // which then still needs an attached session.
        InstitutionsDaoList = null;
    }

    /**
     * Deletes the row with this entity's id through the DAO set by __setDaoSession.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Overwrites the column fields of this object from the stored row with the same id, leaving
     * the cached institutions list alone.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes all columns back by id; the cached institutions list is not saved by this call.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from UserInfoDaoDao.attachEntity. A null session detaches the entity, after which
        // delete, refresh and update throw DaoException again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserInfoDaoDao() : null;
    }
}
