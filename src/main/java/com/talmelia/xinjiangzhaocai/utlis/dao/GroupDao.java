/*
 * A plain mutable record for one chat group that pairs a local database id and user id with the IM
 * group id, the member list and the group's read, edit and membership settings. It holds state
 * only and runs no logic: values go in through the full constructor or the setters and come back
 * out through the matching getters. Flags and permission modes are raw ints and dates are raw
 * strings, stored exactly as given with no checks. lastMessageTime is a public field outside the
 * constructor and the accessors, so code can only read or write it directly.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import java.util.List;

public class GroupDao {
    /**
     * Boxed Long so a group that has no database key yet can hold null, and only setId and the
     * full constructor assign it.
     */
    private Long id;

    private String draftText; // 草稿信息
    private String groupImId; // 群id

    private String dbUserId; // 当前用户id
    private String groupId;  // 群’id’

    private String groupName;  // 群‘groupname’
    /**
     * The reference is kept as given, not copied, so later changes to the caller's list show
     * through getMembers; null is stored as is.
     */
    private List<String> members; // 群成员列表

    private String description ; // '描述',
    private int publicType ; //'是否是公有群',
    private String createUserId ; // '创建人userId',
    private String createUserImId ; // '创建人imid',
    private int affiliationsCount ; //'IM群成员数',
    private int membersonly  ; // '是否是禁止加人的',
    private int inviteNeedConfirm ; //'邀请加入是否需要确认',
    private int maxusers ; // '群成员数',
    /**
     * Both dates stay as raw strings, and nothing here parses them or enforces a format.
     */
    private String createDate  ; //'创建时间',
    private String updateDate  ; //'更新时间',
    private String creatorId ; //'IM创建人',
    private String creatorName ; //'创建人名称',
    private int readOpen ; //'1 表示只读 0 都可读',
    /**
     * readerIds and readerNames are set separately, so nothing here keeps the two strings matched
     * in count or order; the editor pair below works the same way.
     */
    private String readerIds ; //'读权限userid',
    private String readerNames  ; //'读权限name',
    /**
     * Any int is accepted as it stands, including values outside the ones the comment lists,
     * because the setter and constructor do no range check.
     */
    private int editOpen  ; //'1 表示 只编辑2表示所有人可编辑3 第一个表示系统创建人和群组成员可编辑',
    private String editorIds ; //'编辑权限id',
    private String editorNames ; //'编辑权限名称',
    private String serialNum ; //'项目编号',
    private String systemEditors ; //'系统默认编辑者数组',
    private String systemReaders ; //'系统默认读者数组',
    /**
     * This class only stores and returns the counter and never compares or increments it, so any
     * bump has to happen in the caller.
     */
    private int _version ; //'乐观锁',


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupImId() {
        return groupImId;
    }

    public void setGroupImId(String groupImId) {
        this.groupImId = groupImId;
    }

    public String getDbUserId() {
        return dbUserId;
    }

    public void setDbUserId(String dbUserId) {
        this.dbUserId = dbUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    /**
     * groupIcon is declared further down next to lastMessageTime, and Java lets methods use a
     * field wherever it appears in the class body.
     */
    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    /**
     * 最后列表更新时间
     */
    public long lastMessageTime;
    /**
     * 群头像地址
     */
    private String groupIcon;

    /**
     * Copies each argument straight into its field. The parameter order is not the field order,
     * because groupIcon comes fourth right after groupImId, so positional callers must follow this
     * signature exactly. lastMessageTime is not a parameter and starts at 0.
     */
    public GroupDao(Long id, String draftText, String groupImId, String groupIcon, String dbUserId, String groupId, String groupName, List<String> members, String description, int publicType, String createUserId, String createUserImId, int affiliationsCount, int membersonly, int inviteNeedConfirm, int maxusers, String createDate, String updateDate, String creatorId, String creatorName, int readOpen, String readerIds, String readerNames, int editOpen, String editorIds, String editorNames, String serialNum, String systemEditors, String systemReaders, int _version) {
        this.id = id;
        this.draftText = draftText;
        this.groupImId = groupImId;
        this.groupIcon = groupIcon;
        this.dbUserId = dbUserId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = members;
        this.description = description;
        this.publicType = publicType;
        this.createUserId = createUserId;
        this.createUserImId = createUserImId;
        this.affiliationsCount = affiliationsCount;
        this.membersonly = membersonly;
        this.inviteNeedConfirm = inviteNeedConfirm;
        this.maxusers = maxusers;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.readOpen = readOpen;
        this.readerIds = readerIds;
        this.readerNames = readerNames;
        this.editOpen = editOpen;
        this.editorIds = editorIds;
        this.editorNames = editorNames;
        this.serialNum = serialNum;
        this.systemEditors = systemEditors;
        this.systemReaders = systemReaders;
        this._version = _version;
    }

    /**
     * Leaves every reference field null, every int field 0 and lastMessageTime 0 until setters or
     * direct assignment fill them.
     */
    public GroupDao() {
    }
}
