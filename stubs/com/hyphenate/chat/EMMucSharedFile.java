/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a group shared file (only a listener
 * parameter type; the stand-in's server has no shared files). */
package com.hyphenate.chat;

public class EMMucSharedFile {
    private final String fileId;
    private final String fileName;

    public EMMucSharedFile(String fileId, String fileName) {
        this.fileId = fileId;
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
