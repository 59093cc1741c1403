/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): text body. */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JsonObject o, boolean wire) {
        o.addProperty("msg", message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
