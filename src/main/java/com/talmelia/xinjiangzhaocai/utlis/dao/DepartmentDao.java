/*
 * Maps a department row for greenDAO. Its scalar fields mirror the DEPARTMENT_DAO columns, and
 * once an instance is attached to a DaoSession it can lazily load its PersonDao list and delete,
 * refresh or update itself. Attachment happens through __setDaoSession, which DepartmentDaoDao
 * calls from its attachEntity hook. Until that call, or after a null session is passed, the
 * relation getter and the three write methods throw DaoException. Loaded persons stay cached on
 * the instance until resetPersonDaoList clears them.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DepartmentDao {

    //主键
    private Long id;

    //数据库内的部门id
    private String dbDepartmentId;

    //部门id
    private String departmentId;

    //部门所属机构在数据库内的id
    private String dbInstitutionId;

    //部门所属的机构id
    private String institutionId;

    //部门所属用户在数据库内的id
    private String dbUserId;

    //部门所属机构的名称
    private String institutionName;

    //上级部门id
    private String superiorDepartmentId;

    //是否为顶级部门
    private boolean isTopDepartment;

    //部门短名称
    private String departmentShortName;

    //部门名称
    private String departmentName;

    /**
     * Cached result of the to-many relation; null means it is not loaded yet, so the next
     * getPersonDaoList call will query.
     */
    private List<PersonDao> personDaoList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DepartmentDaoDao myDao;

    /**
     * Full constructor used by DepartmentDaoDao.readEntity, with arguments in column order; it
     * leaves both session fields unset, so the entity stays detached until __setDaoSession runs.
     */
    public DepartmentDao(Long id, String dbDepartmentId, String departmentId,
            String dbInstitutionId, String institutionId, String dbUserId,
            String institutionName, String superiorDepartmentId,
            boolean isTopDepartment, String departmentShortName,
            String departmentName) {
        this.id = id;
        this.dbDepartmentId = dbDepartmentId;
        this.departmentId = departmentId;
        this.dbInstitutionId = dbInstitutionId;
        this.institutionId = institutionId;
        this.dbUserId = dbUserId;
        this.institutionName = institutionName;
        this.superiorDepartmentId = superiorDepartmentId;
        this.isTopDepartment = isTopDepartment;
        this.departmentShortName = departmentShortName;
        this.departmentName = departmentName;
    }

    /**
     * Leaves id null, so hasKey reports false, and an insert stores the new row id back into id.
     */
    public DepartmentDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDbDepartmentId() {
        return this.dbDepartmentId;
    }

    public void setDbDepartmentId(String dbDepartmentId) {
        this.dbDepartmentId = dbDepartmentId;
    }

    public String getDepartmentId() {
        return this.departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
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

    public String getSuperiorDepartmentId() {
        return this.superiorDepartmentId;
    }

    public void setSuperiorDepartmentId(String superiorDepartmentId) {
        this.superiorDepartmentId = superiorDepartmentId;
    }

    public boolean getIsTopDepartment() {
        return this.isTopDepartment;
    }

    public void setIsTopDepartment(boolean isTopDepartment) {
        this.isTopDepartment = isTopDepartment;
    }

    public String getDepartmentShortName() {
        return this.departmentShortName;
    }

    public void setDepartmentShortName(String departmentShortName) {
        this.departmentShortName = departmentShortName;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PersonDao> getPersonDaoList() {
        // The query runs outside the lock, so two threads may both query; the synchronized recheck
        // stores only the first result, and both callers then return that same list.
        if (personDaoList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PersonDaoDao targetDao = daoSession.getPersonDaoDao();
            // Persons are matched by dbDepartmentId, not departmentId; changing dbDepartmentId
            // after a load has no effect on the cached list until resetPersonDaoList is called.
            List<PersonDao> personDaoListNew = targetDao._queryDepartmentDao_PersonDaoList(dbDepartmentId);
            synchronized (this) {
                if (personDaoList == null) {
                    personDaoList = personDaoListNew;
                }
            }
        }
        return personDaoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPersonDaoList() {
        // Synchronized like the store in getPersonDaoList, so a reset cannot interleave with the
        // recheck and assignment there.
        personDaoList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new and never loaded or
        // inserted fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column from this object's current fields to the row keyed by id.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references and detaches the entity, so later relation loads and
        // writes throw DaoException.
        myDao = daoSession != null ? daoSession.getDepartmentDaoDao() : null;
    }

}
