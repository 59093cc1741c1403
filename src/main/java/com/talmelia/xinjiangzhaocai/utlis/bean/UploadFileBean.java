/*
 * Lists the files an upload call returned, each DataBean holding a file id, name and url; the list
 * is null until setData runs.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import java.util.List;

/**
 * Answer of the upload: one entry per uploaded file.
 */
public class UploadFileBean extends BaseResponseBean {
    /**
     * The only link between an entry and the file that was sent is its fileId, its fileName or its
     * position in this list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One uploaded file. */
    public static class DataBean {
        private String fileId;
        private String fileName;
        private String url;

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
