/*
 * Wraps a create-group response: the inherited base fields plus one DataBean that describes the
 * new group. DataBean is a plain holder of private fields with getter and setter pairs, and
 * getGroupDao turns a subset of them into a GroupDao record tied to a local user id. Only the
 * name, IM id, members, creator ids, id and icon cross over; the reader, editor, date and count
 * fields stay on the bean.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;

import java.util.List;

/**
 * The payload sits under data; getData returns null until data is set.
 */
public class CreateGroupJsonBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A nested static class, so it can be created without an outer instance; every field is null
     * or 0 until set.
     */
    public static class DataBean {

        /**
         * groupIcon may be null; getGroupIcon returns it as stored, and only getGroupDao replaces
         * a null value.
         */
        private String groupIcon;
        private String groupName;
        private String groupImId;
        private String description;
        /**
         * publicType, membersonly, inviteNeedConfirm, readOpen and editOpen are int codes stored
         * as given, with no range check.
         */
        private int publicType;
        private String createUserId;
        private String createUserImId;
        private int affiliationsCount;
        private int membersonly;
        private int inviteNeedConfirm;
        private int maxusers;
        /**
         * Dates are kept as raw strings and never parsed here, so any format reaches callers
         * unchanged.
         */
        private String createDate;
        private String updateDate;
        private String creatorId;
        private String creatorName;
        private int readOpen;
        /**
         * readerIds, readerNames, editorIds and editorNames are single strings, not lists; this
         * class never splits them.
         */
        private String readerIds;
        private String readerNames;
        private int editOpen;
        private String editorIds;
        private String editorNames;
        private String serialNum;
        private String systemEditors;
        private String systemReaders;
        /**
         * The leading underscore carries into the accessor names get_version and set_version.
         */
        private int _version;
        private String id;
        /**
         * members is the only list field; getMembers and setMembers hand out and store the same
         * reference, so changes made through either side are shared.
         */
        private List<String> members;

        public String getGroupIcon() {
            return groupIcon;
        }

        public void setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupImId() {
            return groupImId;
        }

        public void setGroupImId(String groupImId) {
            this.groupImId = groupImId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getPublicType() {
            return publicType;
        }

        public void setPublicType(int publicType) {
            this.publicType = publicType;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getCreateUserImId() {
            return createUserImId;
        }

        public void setCreateUserImId(String createUserImId) {
            this.createUserImId = createUserImId;
        }

        public int getAffiliationsCount() {
            return affiliationsCount;
        }

        public void setAffiliationsCount(int affiliationsCount) {
            this.affiliationsCount = affiliationsCount;
        }

        public int getMembersonly() {
            return membersonly;
        }

        public void setMembersonly(int membersonly) {
            this.membersonly = membersonly;
        }

        public int getInviteNeedConfirm() {
            return inviteNeedConfirm;
        }

        public void setInviteNeedConfirm(int inviteNeedConfirm) {
            this.inviteNeedConfirm = inviteNeedConfirm;
        }

        public int getMaxusers() {
            return maxusers;
        }

        public void setMaxusers(int maxusers) {
            this.maxusers = maxusers;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public int getReadOpen() {
            return readOpen;
        }

        public void setReadOpen(int readOpen) {
            this.readOpen = readOpen;
        }

        public String getReaderIds() {
            return readerIds;
        }

        public void setReaderIds(String readerIds) {
            this.readerIds = readerIds;
        }

        public String getReaderNames() {
            return readerNames;
        }

        public void setReaderNames(String readerNames) {
            this.readerNames = readerNames;
        }

        public int getEditOpen() {
            return editOpen;
        }

        public void setEditOpen(int editOpen) {
            this.editOpen = editOpen;
        }

        public String getEditorIds() {
            return editorIds;
        }

        public void setEditorIds(String editorIds) {
            this.editorIds = editorIds;
        }

        public String getEditorNames() {
            return editorNames;
        }

        public void setEditorNames(String editorNames) {
            this.editorNames = editorNames;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getSystemEditors() {
            return systemEditors;
        }

        public void setSystemEditors(String systemEditors) {
            this.systemEditors = systemEditors;
        }

        public String getSystemReaders() {
            return systemReaders;
        }

        public void setSystemReaders(String systemReaders) {
            this.systemReaders = systemReaders;
        }

        public int get_version() {
            return _version;
        }

        public void set_version(int _version) {
            this._version = _version;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getMembers() {
            return members;
        }

        public void setMembers(List<String> members) {
            this.members = members;
        }

        /**
         * Builds a new GroupDao on each call and stamps it with dbUserId so the record belongs to
         * that local user. It then copies the group fields across, putting id into the DAO's group
         * id.
         */
        public GroupDao getGroupDao(String dbUserId) {
            GroupDao groupDao = new GroupDao();
            groupDao.setDbUserId(dbUserId);
            groupDao.setGroupName(groupName);
            groupDao.setGroupImId(groupImId);
            // The bean's own list reference is passed to the DAO setter.
            groupDao.setMembers(members);
            groupDao.setCreateUserId(createUserId);
            groupDao.setCreateUserImId(createUserImId);
            groupDao.setGroupId(id);
            // A null icon becomes an empty string before it reaches the DAO. This also rewrites
            // the bean's own groupIcon, so getGroupIcon returns an empty string afterwards. A
            // non-null icon, even a blank one, passes through unchanged.
            if (groupIcon == null) {
                groupIcon = "";
            }
            groupDao.setGroupIcon(groupIcon);
            return groupDao;

        }
    }
}
