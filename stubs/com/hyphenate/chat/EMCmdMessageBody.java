/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): command body (not stored, e.g. typing). */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    void write(JsonObject o, boolean wire) {
        put(o, "action", action);
    }
}
