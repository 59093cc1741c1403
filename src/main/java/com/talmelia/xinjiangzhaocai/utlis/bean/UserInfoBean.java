/*
 * Holds the logged-in user's profile from the login answer in a single DataBean: ids, name,
 * avatar, department, position, a start page url, a view level and a web view update time. Every
 * field is a plain holder with a getter and setter and no logic, and data is null until setData
 * runs.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

/**
 * Answer of the login call: the user's profile.
 */
public class UserInfoBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The logged-in user. */
    public static class DataBean {
        private String userId;
        private String nickName;
        private String avatar;
        /**
         * A separate string from userId; nothing in this class ties the two together.
         */
        private String imId;
        private String departmentName;
        private String position;
        /**
         * Null when the answer gives none; no default url is applied here.
         */
        private String appStartPageUrl;
        /**
         * A primitive int, so a profile without a level reads 0.
         */
        private int viewLevel;
        private String appWebViewUpdateTime;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAppStartPageUrl() {
            return appStartPageUrl;
        }

        public void setAppStartPageUrl(String appStartPageUrl) {
            this.appStartPageUrl = appStartPageUrl;
        }

        public int getViewLevel() {
            return viewLevel;
        }

        public void setViewLevel(int viewLevel) {
            this.viewLevel = viewLevel;
        }

        public String getAppWebViewUpdateTime() {
            return appWebViewUpdateTime;
        }

        public void setAppWebViewUpdateTime(String appWebViewUpdateTime) {
            this.appWebViewUpdateTime = appWebViewUpdateTime;
        }
    }
}
