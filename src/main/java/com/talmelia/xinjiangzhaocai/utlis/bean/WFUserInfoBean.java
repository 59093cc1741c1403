/*
 * Holds a parsed user-info response: a res code and a message next to a nested DataBean. Every
 * DataBean value is kept as a String, including counts, ports, intervals and flags, so callers
 * must parse and null-check it themselves. Both classes are plain holders with getters and
 * setters, with no defaults or validation, and any field never set stays null.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

public class WFUserInfoBean {
    private String res;

    /**
     * Stays null until setData is called, so callers reading the nested values should check
     * getData() first.
     */
    private DataBean data;
    private String message;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without an outer WFUserInfoBean instance; each accessor
     * pair reads or writes exactly one field with no conversion.
     */
    public static class DataBean {
        private String lastName;

        private String shortName;

        private String mailDBPath;

        private String mailBodyField;

        private String deptName;

        private String sSignature;

        private String functions;

        private String newFiles;

        private String sCompanyPath;

        private String sExtendMenu;

        private String winQServerUrl;

        /**
         * Kept as a String rather than a boolean, so a check has to compare its text instead of
         * testing it directly.
         */
        private String isOpenHomepage;

        private String refreshInterval;

        private String downloadOanames;

        private String mailServerUrl;

        private String fileServerUrl;

        private String noReceiveFile;

        /**
         * Stored as text like the rest; turning it into a number, for example with
         * Integer.parseInt, is left to the caller and throws NumberFormatException on null or
         * non-numeric text.
         */
        private String todoCount;

        /**
         * Also text; a caller needing a numeric port must parse it and handle a null or malformed
         * value.
         */
        private String winQPort;

        private String mailFolder;

        private String appStartPage;

        private String fAllow;

        private String iMPassword;

        private String companyList;

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getMailDBPath() {
            return mailDBPath;
        }

        public void setMailDBPath(String mailDBPath) {
            this.mailDBPath = mailDBPath;
        }

        public String getMailBodyField() {
            return mailBodyField;
        }

        public void setMailBodyField(String mailBodyField) {
            this.mailBodyField = mailBodyField;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        /**
         * Accessor names capitalise the field's leading lowercase letter, so sSignature is reached
         * through getSSignature and setSSignature; sCompanyPath, sExtendMenu, fAllow and
         * iMPassword follow the same pattern.
         */
        public String getSSignature() {
            return sSignature;
        }

        public void setSSignature(String sSignature) {
            this.sSignature = sSignature;
        }

        public String getFunctions() {
            return functions;
        }

        public void setFunctions(String functions) {
            this.functions = functions;
        }

        public String getNewFiles() {
            return newFiles;
        }

        public void setNewFiles(String newFiles) {
            this.newFiles = newFiles;
        }

        public String getSCompanyPath() {
            return sCompanyPath;
        }

        public void setSCompanyPath(String sCompanyPath) {
            this.sCompanyPath = sCompanyPath;
        }

        public String getSExtendMenu() {
            return sExtendMenu;
        }

        public void setSExtendMenu(String sExtendMenu) {
            this.sExtendMenu = sExtendMenu;
        }

        public String getWinQServerUrl() {
            return winQServerUrl;
        }

        public void setWinQServerUrl(String winQServerUrl) {
            this.winQServerUrl = winQServerUrl;
        }

        public String getIsOpenHomepage() {
            return isOpenHomepage;
        }

        public void setIsOpenHomepage(String isOpenHomepage) {
            this.isOpenHomepage = isOpenHomepage;
        }

        public String getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(String refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        public String getDownloadOanames() {
            return downloadOanames;
        }

        public void setDownloadOanames(String downloadOanames) {
            this.downloadOanames = downloadOanames;
        }

        public String getMailServerUrl() {
            return mailServerUrl;
        }

        public void setMailServerUrl(String mailServerUrl) {
            this.mailServerUrl = mailServerUrl;
        }

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public void setFileServerUrl(String fileServerUrl) {
            this.fileServerUrl = fileServerUrl;
        }

        public String getNoReceiveFile() {
            return noReceiveFile;
        }

        public void setNoReceiveFile(String noReceiveFile) {
            this.noReceiveFile = noReceiveFile;
        }

        public String getTodoCount() {
            return todoCount;
        }

        public void setTodoCount(String todoCount) {
            this.todoCount = todoCount;
        }

        public String getWinQPort() {
            return winQPort;
        }

        public void setWinQPort(String winQPort) {
            this.winQPort = winQPort;
        }

        public String getMailFolder() {
            return mailFolder;
        }

        public void setMailFolder(String mailFolder) {
            this.mailFolder = mailFolder;
        }

        public String getFAllow() {
            return fAllow;
        }

        public void setFAllow(String fAllow) {
            this.fAllow = fAllow;
        }

        public String getIMPassword() {
            return iMPassword;
        }

        public void setIMPassword(String iMPassword) {
            this.iMPassword = iMPassword;
        }

        public String getCompanyList() {
            return companyList;
        }

        public void setCompanyList(String companyList) {
            this.companyList = companyList;
        }

        /**
         * Declared last although appStartPage sits between mailFolder and fAllow among the fields;
         * accessor order has no effect on behaviour.
         */
        public String getAppStartPage() {
            return appStartPage;
        }

        public void setAppStartPage(String appStartPage) {
            this.appStartPage = appStartPage;
        }
    }
}
