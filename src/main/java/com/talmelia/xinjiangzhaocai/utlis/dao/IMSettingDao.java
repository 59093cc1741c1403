/*
 * Holds one user's instant-messaging preferences: boolean switches for speaker, vibration, sound,
 * notification, roaming, typing and pinned to-do items, plus string lists of users and groups with
 * notifications off and pinned IM ids. IMSettingDaoDao reads and writes it through the get-style
 * accessors and the twelve-argument constructor. The fields are also public, so code can change
 * them directly and skip the setters.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

public class IMSettingDao{
    /**
     * Null until the row is inserted; IMSettingDaoDao.updateKeyAfterInsert then writes the SQLite
     * row id back through setId.
     */
    private Long id;
    public String dbUserId; //用户ID
    public boolean msgSpeaker;  //听筒模式
    public boolean msgVibrate;  //接收消息是否震动
    public boolean msgSound;    //接收消息提示音
    public boolean msgNotification; //接收消息是否通知栏提示
    public boolean msgRoaming;//漫游消息
    public boolean msgTyping;//送达回执
    /**
     * Kept as one opaque string, and this class never splits or parses it; the separator and
     * format are up to the code that writes it.
     */
    public String notificDisabledUserIdList;
    public String notificDisabledGroupIdList;
    public String topIMMessage; //消息置顶imid逗号分隔
    public boolean topTodoMessage;//待办信息置顶

    /**
     * isMsgRoaming and getMsgRoaming return the same field. IMSettingDaoDao binds through
     * getMsgRoaming, so both must keep reading msgRoaming.
     */
    public boolean isMsgRoaming() {
        return msgRoaming;
    }

    public void setMsgRoaming(boolean msgRoaming) {
        this.msgRoaming = msgRoaming;
    }

    public boolean isMsgTyping() {
        return msgTyping;
    }

    public void setMsgTyping(boolean msgTyping) {
        this.msgTyping = msgTyping;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDbUserId() {
        return dbUserId;
    }

    public void setDbUserId(String dbUserId) {
        this.dbUserId = dbUserId;
    }

    /**
     * The boolean getters use the get prefix, and IMSettingDaoDao.bindValues calls exactly these
     * names.
     */
    public boolean getMsgSpeaker() {
        return msgSpeaker;
    }

    public void setMsgSpeaker(boolean msgSpeaker) {
        this.msgSpeaker = msgSpeaker;
    }

    public boolean getMsgVibrate() {
        return msgVibrate;
    }

    public void setMsgVibrate(boolean msgVibrate) {
        this.msgVibrate = msgVibrate;
    }

    public boolean getMsgSound() {
        return msgSound;
    }

    public void setMsgSound(boolean msgSound) {
        this.msgSound = msgSound;
    }

    public boolean getMsgNotification() {
        return msgNotification;
    }

    public void setMsgNotification(boolean msgNotification) {
        this.msgNotification = msgNotification;
    }

    public boolean getMsgRoaming() {
        return this.msgRoaming;
    }

    public boolean getMsgTyping() {
        return this.msgTyping;
    }



    public String getNotificDisabledUserIdList() {
        return notificDisabledUserIdList;
    }

    public void setNotificDisabledUserIdList(String notificDisabledUserIdList) {
        this.notificDisabledUserIdList = notificDisabledUserIdList;
    }

    public String getNotificDisabledGroupIdList() {
        return notificDisabledGroupIdList;
    }

    public void setNotificDisabledGroupIdList(String notificDisabledGroupIdList) {
        this.notificDisabledGroupIdList = notificDisabledGroupIdList;
    }

    public String getTopIMMessage() {
        return topIMMessage;
    }

    public void setTopIMMessage(String topIMMessage) {
        this.topIMMessage = topIMMessage;
    }

    public boolean getTopTodoMessage() {
        return topTodoMessage;
    }

    public void setTopTodoMessage(boolean topTodoMessage) {
        this.topTodoMessage = topTodoMessage;
    }

    /**
     * The argument order matches the column order 0 to 11 that IMSettingDaoDao.readEntity passes
     * in, so reordering parameters here breaks that mapping.
     */
    public IMSettingDao(Long id, String dbUserId, boolean msgSpeaker, boolean msgVibrate, boolean msgSound, boolean msgNotification, boolean msgRoaming, boolean msgTyping, String notificDisabledUserIdList, String notificDisabledGroupIdList, String topIMMessage, boolean topTodoMessage) {
        this.id = id;
        this.dbUserId = dbUserId;
        this.msgSpeaker = msgSpeaker;
        this.msgVibrate = msgVibrate;
        this.msgSound = msgSound;
        this.msgNotification = msgNotification;
        this.msgRoaming = msgRoaming;
        this.msgTyping = msgTyping;
        this.notificDisabledUserIdList = notificDisabledUserIdList;
        this.notificDisabledGroupIdList = notificDisabledGroupIdList;
        this.topIMMessage = topIMMessage;
        this.topTodoMessage = topTodoMessage;
    }

    /**
     * Leaves id and all strings null and every boolean false.
     */
    public IMSettingDao() {
    }
}
