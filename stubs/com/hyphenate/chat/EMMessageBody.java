/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): base of the message bodies; each body
 * writes and reads its own JSON (wire form for the server, full form for the device store). */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public abstract class EMMessageBody {

    abstract void write(JsonObject o, boolean wire);

    static EMMessageBody read(EMMessage.Type type, JsonObject o) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(str(o, "msg"));
            case CMD:
                return new EMCmdMessageBody(str(o, "action"));
            case LOCATION:
                return new EMLocationMessageBody(str(o, "address"), num(o, "lat"), num(o, "lng"), str(o, "building"));
            case IMAGE:
                EMImageMessageBody image = new EMImageMessageBody();
                image.readFile(o);
                return image;
            case VIDEO:
                EMVideoMessageBody video = new EMVideoMessageBody();
                video.readFile(o);
                return video;
            default:
                EMFileMessageBody file = new EMFileMessageBody();
                file.readFile(o);
                return file;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static void put(JsonObject o, String key, String value) {
        if (value != null) {
            o.addProperty(key, value);
        }
    }
}
