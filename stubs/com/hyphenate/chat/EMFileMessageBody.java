/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): file body; the file lives on the IM
 * server under remoteUrl (a path on the server, e.g. /im/file/ID) and on the device under localUrl. */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { DOWNLOADING, SUCCESSED, FAILED, PENDING }

    String fileName;
    String localUrl;
    String remoteUrl;
    long fileSize;
    EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    EMFileMessageBody() {
    }

    public EMFileMessageBody(String localPath) {
        File file = new File(localPath);
        localUrl = localPath;
        fileName = file.getName();
        fileSize = file.length();
        downloadStatus = EMDownloadStatus.SUCCESSED;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    @Override
    void write(JsonObject o, boolean wire) {
        put(o, "name", fileName);
        put(o, "url", remoteUrl);
        o.addProperty("size", fileSize);
        if (!wire) {
            put(o, "local", localUrl);
            o.addProperty("dl", downloadStatus.name());
        }
    }

    void readFile(JsonObject o) {
        fileName = str(o, "name");
        remoteUrl = str(o, "url");
        fileSize = (long) num(o, "size");
        localUrl = str(o, "local");
        String dl = str(o, "dl");
        downloadStatus = dl == null ? EMDownloadStatus.PENDING : EMDownloadStatus.valueOf(dl);
    }
}
