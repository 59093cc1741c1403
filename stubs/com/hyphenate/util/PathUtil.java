/* Stand-in for the Hyphenate IM SDK (com.hyphenate.util): the IM file folders of the logged-in
 * user under the app's files dir. */
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    private File dir(String name) {
        EMClient client = EMClient.getInstance();
        File base = client.getAppContext() != null ? client.getAppContext().getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        String user = client.getCurrentUser() == null ? "_" : client.getCurrentUser().replaceAll("[^A-Za-z0-9_.-]", "_");
        File dir = new File(base, "hyphenate/" + user + "/" + name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getFilePath() {
        return dir("file");
    }
}
