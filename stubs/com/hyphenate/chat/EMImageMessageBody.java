/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): image body; the stand-in's server keeps
 * no separate thumbnail, so the thumbnail is the image itself. */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    EMImageMessageBody() {
    }

    public EMImageMessageBody(File imageFile) {
        super(imageFile.getAbsolutePath());
    }

    public String getThumbnailUrl() {
        return remoteUrl;
    }
}
