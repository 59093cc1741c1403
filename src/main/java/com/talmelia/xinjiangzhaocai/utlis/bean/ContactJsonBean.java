/*
 * Gson target for the contacts answer: BaseResponseBean supplies the status fields, and data holds
 * a list of institutions, each with flat lists of departments and persons. No @SerializedName is
 * used, so Gson matches JSON keys to field names, and renaming any field silently stops it being
 * filled. The types only carry data; any tree of departments or grouping of persons has to be
 * built from their id fields by the code that reads them.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import java.util.List;

/**
 * Answer of the contacts call: each institution with its departments and persons.
 */
public class ContactJsonBean extends BaseResponseBean {
    /**
     * Stays null, not empty, when the answer has no data key, so iterating needs a null check
     * first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gson writes the fields directly by reflection, so the setters serve only Java callers and
     * are not needed for parsing.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One institution. */
    public static class DataBean {
        /**
         * DataBean and the other nested types are static so Gson can create them without an
         * enclosing ContactJsonBean instance.
         */
        private String institutionId;
        private String institutionName;
        /**
         * Departments and persons are siblings rather than nested, so a department does not list
         * its persons; either list is null when its key is absent.
         */
        private List<DepartmentBean> departments;
        private List<PersonBean> persons;

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public List<DepartmentBean> getDepartments() {
            return departments;
        }

        public void setDepartments(List<DepartmentBean> departments) {
            this.departments = departments;
        }

        public List<PersonBean> getPersons() {
            return persons;
        }

        public void setPersons(List<PersonBean> persons) {
            this.persons = persons;
        }
    }

    /** One department; superiorDepartmentId is empty for a top department. */
    public static class DepartmentBean {
        private String departmentId;
        private String departmentName;
        private String departmentShortName;
        private String superiorDepartmentId;
        /**
         * A missing key leaves this false; it sits beside superiorDepartmentId, and Gson fills the
         * two independently from the JSON.
         */
        private boolean isTopDepartment;

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDepartmentShortName() {
            return departmentShortName;
        }

        public void setDepartmentShortName(String departmentShortName) {
            this.departmentShortName = departmentShortName;
        }

        public String getSuperiorDepartmentId() {
            return superiorDepartmentId;
        }

        public void setSuperiorDepartmentId(String superiorDepartmentId) {
            this.superiorDepartmentId = superiorDepartmentId;
        }

        /**
         * Named getIsTopDepartment instead of isTopDepartment; Gson ignores accessors, so renaming
         * this method does not change parsing but renaming the field does.
         */
        public boolean getIsTopDepartment() {
            return isTopDepartment;
        }

        public void setIsTopDepartment(boolean isTopDepartment) {
            this.isTopDepartment = isTopDepartment;
        }
    }

    /** One person of the institution. */
    public static class PersonBean {
        private String userId;
        private String imid;
        private String nickName;
        private String englishName;
        private String gender;
        /**
         * mobilePhone and phone are separate keys, and either may be null without the other.
         */
        private String mobilePhone;
        private String phone;
        private String email;
        private String position;
        private String avatar;
        /**
         * A primitive int, so a missing or null viewLevel reads as 0, which cannot be told apart
         * from an explicit 0.
         */
        private int viewLevel;
        /**
         * departmentId holds one id; otherDepartmentsId and otherDepartmentsName are single
         * strings too, not lists, so several values would have to share one string in a format
         * this type does not define.
         */
        private String departmentId;
        private String departmentName;
        private String otherDepartmentsId;
        private String otherDepartmentsName;
        /**
         * showField and fieldName are plain strings copied from the answer with no checks or
         * defaults.
         */
        private String showField;
        private String fieldName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getImid() {
            return imid;
        }

        public void setImid(String imid) {
            this.imid = imid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getViewLevel() {
            return viewLevel;
        }

        public void setViewLevel(int viewLevel) {
            this.viewLevel = viewLevel;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getOtherDepartmentsId() {
            return otherDepartmentsId;
        }

        public void setOtherDepartmentsId(String otherDepartmentsId) {
            this.otherDepartmentsId = otherDepartmentsId;
        }

        public String getOtherDepartmentsName() {
            return otherDepartmentsName;
        }

        public void setOtherDepartmentsName(String otherDepartmentsName) {
            this.otherDepartmentsName = otherDepartmentsName;
        }

        public String getShowField() {
            return showField;
        }

        public void setShowField(String showField) {
            this.showField = showField;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
    }
}
