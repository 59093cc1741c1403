/*
 * Describes the newest app version the server reports, held in one DataBean rather than a list;
 * data is null until setData runs, and no field has logic beyond its accessors.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

/**
 * Answer of the update check.
 */
public class UpdateAppBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The newest version on the server. */
    public static class DataBean {
        /**
         * An int that stays 0 if the answer omits it.
         */
        private int versionCode;
        private String versionName;
        private String url;
        private String content;
        /**
         * Primitive, so an answer that never sets it reads false.
         */
        private boolean coerceUpdate;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Uses a get prefix rather than is, so code that looks up boolean properties by bean
         * convention must expect getCoerceUpdate.
         */
        public boolean getCoerceUpdate() {
            return coerceUpdate;
        }

        public void setCoerceUpdate(boolean coerceUpdate) {
            this.coerceUpdate = coerceUpdate;
        }
    }
}
