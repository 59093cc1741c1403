/*
 * Holds the columns of one institution row plus a link to a DaoSession. getDepartmentDaoList asks
 * the session's department DAO for the rows matching dbInstitutionId and caches that list until
 * resetDepartmentDaoList clears it. delete, refresh and update each hand the object itself to the
 * institutions DAO. Both links are set only through __setDaoSession, so an object made with new
 * must be attached first; until then, loading departments or any of those three writes throws
 * DaoException.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * One institution of the contacts a user downloaded. dbInstitutionId is unique; its departments are
 * loaded on demand through the attached DaoSession.
 */
public class InstitutionsDao {

    private Long id;
    private String dbInstitutionId;
    private String institutionId;
    private String dbUserId;
    private String institutionName;

    /**
     * Cached department list. Null means it was never loaded or was reset, and the next getter
     * call queries again.
     */
    private List<DepartmentDao> departmentDaoList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InstitutionsDaoDao myDao;

    public InstitutionsDao(Long id, String dbInstitutionId, String institutionId, String dbUserId, String institutionName) {
        this.id = id;
        this.dbInstitutionId = dbInstitutionId;
        this.institutionId = institutionId;
        this.dbUserId = dbUserId;
        this.institutionName = institutionName;
    }

    public InstitutionsDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDbInstitutionId() {
        return this.dbInstitutionId;
    }

    public void setDbInstitutionId(String dbInstitutionId) {
        this.dbInstitutionId = dbInstitutionId;
    }

    public String getInstitutionId() {
        return this.institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public String getDbUserId() {
        return this.dbUserId;
    }

    public void setDbUserId(String dbUserId) {
        this.dbUserId = dbUserId;
    }

    public String getInstitutionName() {
        return this.institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<DepartmentDao> getDepartmentDaoList() {
        // The query runs outside the lock, so two threads may both query. The re-check under the
        // lock keeps whichever list was stored first, and both callers then return that same list.
        if (departmentDaoList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DepartmentDaoDao targetDao = daoSession.getDepartmentDaoDao();
            // The departments are matched on the current dbInstitutionId. If that field changes
            // after loading, the cached list still reflects the old value until
            // resetDepartmentDaoList is called.
            List<DepartmentDao> departmentDaoListNew = targetDao._queryInstitutionsDao_DepartmentDaoList(dbInstitutionId);
            synchronized (this) {
                if (departmentDaoList == null) {
                    departmentDaoList = departmentDaoListNew;
                }
            }
        }
        return departmentDaoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDepartmentDaoList() {
        departmentDaoList = null;
    }

    public void delete() {
        // Only __setDaoSession gives myDao a value, so delete, refresh and update all fail on an
        // object that was never attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the object. Both links become null, and later relation loads or
        // writes throw.
        myDao = daoSession != null ? daoSession.getInstitutionsDaoDao() : null;
    }

    /** The institution picker shows this text. */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return institutionName;
    }
}
