/*
 * Plain holder for one row of the message table. It has one field per column, which MessageDaoDao
 * reads and writes in the same order, plus a draft string that is never written to the table.
 * Getters and setters do no checks, so any value, null strings included, passes straight through.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

/**
 * One row of the message list: an IM conversation (type 0), the todo entry (1) or a notice with a url (2).
 * (dbUserId, messageId) is unique.
 */
public class MessageDao {

    private Long id;
    private String messageId;
    private String dbUserId;
    private String title;
    private String content;
    /**
     * Stored in a NOT NULL integer column. Because it is a primitive long, it is 0 when never set.
     */
    private long time;
    private int type;
    private String imId;
    private int chatType;
    /**
     * This flag and notificDisabled are written to the table as 1 or 0. On reading, any non-zero
     * value becomes true.
     */
    private boolean isTop;
    private boolean notificDisabled;
    private String avatarUrl;
    /**
     * There is no range check, so a negative count is stored exactly as given.
     */
    private int unReadCount;
    private String url;

    /** Not stored: the conversation's draft, shown in the list. */
    public String draftText;

    /**
     * The argument order matches column ordinals 0 to 13, which MessageDaoDao.readEntity passes in
     * that order.
     */
    public MessageDao(Long id, String messageId, String dbUserId, String title, String content, long time, int type, String imId, int chatType, boolean isTop, boolean notificDisabled, String avatarUrl, int unReadCount, String url) {
        this.id = id;
        this.messageId = messageId;
        this.dbUserId = dbUserId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.type = type;
        this.imId = imId;
        this.chatType = chatType;
        this.isTop = isTop;
        this.notificDisabled = notificDisabled;
        this.avatarUrl = avatarUrl;
        this.unReadCount = unReadCount;
        this.url = url;
    }

    /**
     * Leaves id and every string null, numbers 0 and flags false. MessageDaoDao.hasKey therefore
     * reports no key for this object.
     */
    public MessageDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDbUserId() {
        return this.dbUserId;
    }

    public void setDbUserId(String dbUserId) {
        this.dbUserId = dbUserId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImId() {
        return this.imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public int getChatType() {
        return this.chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Named getIsTop rather than isIsTop; MessageDaoDao's binding calls it by this name.
     */
    public boolean getIsTop() {
        return this.isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getNotificDisabled() {
        return this.notificDisabled;
    }

    public void setNotificDisabled(boolean notificDisabled) {
        this.notificDisabled = notificDisabled;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUnReadCount() {
        return this.unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
