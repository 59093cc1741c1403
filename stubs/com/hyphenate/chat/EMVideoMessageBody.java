/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): video body with its thumbnail image. */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMVideoMessageBody extends EMFileMessageBody {
    String localThumb;
    String thumbnailUrl;
    int length;

    EMVideoMessageBody() {
    }

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long filelength) {
        super(videoFilePath);
        localThumb = thumbPath;
        length = duration;
        fileSize = filelength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getDuration() {
        return length;
    }

    @Override
    void write(JsonObject o, boolean wire) {
        super.write(o, wire);
        put(o, "thumbUrl", thumbnailUrl);
        o.addProperty("length", length);
        if (!wire) {
            put(o, "thumbLocal", localThumb);
        }
    }

    @Override
    void readFile(JsonObject o) {
        super.readFile(o);
        thumbnailUrl = str(o, "thumbUrl");
        length = (int) num(o, "length");
        localThumb = str(o, "thumbLocal");
    }
}
