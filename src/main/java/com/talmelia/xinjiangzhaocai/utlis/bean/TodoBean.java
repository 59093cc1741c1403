package com.talmelia.xinjiangzhaocai.utlis.bean;

import java.util.List;

/**
 * Answer of the todo list call.
 */
public class TodoBean extends BaseResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One todo or done item; time in ms. */
    public static class DataBean {
        private String processId;
        private String title;
        /**
         * A long, because an int of milliseconds tops out at 2,147,483,647, about 24.8 days.
         */
        private long time;
        /**
         * A String, unlike the int type of a message entry, so it defaults to null rather than 0
         * when unset.
         */
        private String taskType;
        private String avatar;
        private String url;

        public String getProcessId() {
            return processId;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
