/*
 * Holds the decoded answer of the service message call as a list of MessageBean holders, which
 * carry no logic: every field is read and written only through its getter and setter pair. The
 * list field starts null and stays null until setData runs, so readers must check it before
 * iterating.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import java.util.List;

/**
 * Answer of the service message call.
 */
public class MessageJsonBean extends BaseResponseBean {
    private List<MessageBean> data;

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }

    /** One service message: type 1 the todo entry, 2 a notice with a url; time in ms. */
    public static class MessageBean {
        private String messageId;
        private String title;
        private String content;
        /**
         * A plain int, so an entry whose type was never set reads 0, which matches neither of the
         * two values named in the class comment.
         */
        private int type;
        private String avatarUrl;
        /**
         * Defaults to 0 when never set, so an absent count reads as nothing unread.
         */
        private int unReadCount;
        private String url;
        /**
         * Kept as a long because an int of milliseconds tops out at 2,147,483,647, about 24.8
         * days.
         */
        private long time;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
