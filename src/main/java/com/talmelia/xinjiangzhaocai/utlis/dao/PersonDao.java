/*
 * Plain holder for one row of the person table. It has one field per column, in the order
 * PersonDaoDao reads and writes them, plus two fields that are never written to the table. Links
 * to other rows are held as plain strings. dbDepartmentId is what PersonDaoDao matches when a
 * department asks for its people; dbInstitutionId and departmentId are stored alongside with no
 * lookup here. No setter checks its input.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

/**
 * One person of the contacts a user downloaded. (dbUserId, dbId) is unique; dbId is address + userId.
 */
public class PersonDao {

    private Long id;
    /**
     * Uniqueness holds only for the pair with dbUserId, through the index PersonDaoDao creates.
     * This class neither builds nor checks the value.
     */
    private String dbId;
    private String dbUserId;
    private String userId;
    private String imid;
    private String nickName;
    private String englishName;
    private String gender;
    private String mobilePhone;
    private String phone;
    private String email;
    private String avatar;
    private String position;
    /**
     * The only primitive stored field, so its column is NOT NULL and it is 0 when never set.
     */
    private int viewLevel;
    private String dbInstitutionId;
    private String departmentId;
    /**
     * PersonDaoDao._queryDepartmentDao_PersonDaoList compares this value with the department's id.
     * A person whose value is null never matches, because SQL equality with NULL is never true.
     */
    private String dbDepartmentId;
    private String departmentName;
    /**
     * Held as one string; this class does not split or check it, and the same goes for
     * otherDepartmentsName.
     */
    private String otherDepartmentsId;
    private String otherDepartmentsName;
    private String showField;
    private String fieldName;

    /** Not stored: picked in the member pickers. */
    public boolean isSelect;

    /** Not stored: 1 = the add cell, 2 = the delete cell of a member grid. */
    public int viewType;

    /**
     * The argument order matches column ordinals 0 to 21, which PersonDaoDao.readEntity passes in
     * that order.
     */
    public PersonDao(Long id, String dbId, String dbUserId, String userId, String imid, String nickName, String englishName, String gender, String mobilePhone, String phone, String email, String avatar, String position, int viewLevel, String dbInstitutionId, String departmentId, String dbDepartmentId, String departmentName, String otherDepartmentsId, String otherDepartmentsName, String showField, String fieldName) {
        this.id = id;
        this.dbId = dbId;
        this.dbUserId = dbUserId;
        this.userId = userId;
        this.imid = imid;
        this.nickName = nickName;
        this.englishName = englishName;
        this.gender = gender;
        this.mobilePhone = mobilePhone;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
        this.position = position;
        this.viewLevel = viewLevel;
        this.dbInstitutionId = dbInstitutionId;
        this.departmentId = departmentId;
        this.dbDepartmentId = dbDepartmentId;
        this.departmentName = departmentName;
        this.otherDepartmentsId = otherDepartmentsId;
        this.otherDepartmentsName = otherDepartmentsName;
        this.showField = showField;
        this.fieldName = fieldName;
    }

    /**
     * Leaves id and every string null and viewLevel 0. PersonDaoDao.hasKey therefore reports no
     * key for this object.
     */
    public PersonDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDbId() {
        return this.dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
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

    public String getImid() {
        return this.imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEnglishName() {
        return this.englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getViewLevel() {
        return this.viewLevel;
    }

    public void setViewLevel(int viewLevel) {
        this.viewLevel = viewLevel;
    }

    public String getDbInstitutionId() {
        return this.dbInstitutionId;
    }

    public void setDbInstitutionId(String dbInstitutionId) {
        this.dbInstitutionId = dbInstitutionId;
    }

    public String getDepartmentId() {
        return this.departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDbDepartmentId() {
        return this.dbDepartmentId;
    }

    public void setDbDepartmentId(String dbDepartmentId) {
        this.dbDepartmentId = dbDepartmentId;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOtherDepartmentsId() {
        return this.otherDepartmentsId;
    }

    public void setOtherDepartmentsId(String otherDepartmentsId) {
        this.otherDepartmentsId = otherDepartmentsId;
    }

    public String getOtherDepartmentsName() {
        return this.otherDepartmentsName;
    }

    public void setOtherDepartmentsName(String otherDepartmentsName) {
        this.otherDepartmentsName = otherDepartmentsName;
    }

    public String getShowField() {
        return this.showField;
    }

    public void setShowField(String showField) {
        this.showField = showField;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
