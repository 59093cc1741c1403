/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a group as the IM server last reported it
 * ({id, name, owner, members}). */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMGroup {
    final JsonObject json;

    EMGroup(JsonObject json) {
        this.json = json;
    }

    public String getGroupId() {
        return json.get("id").getAsString();
    }

    public String getGroupName() {
        return EMMessageBody.str(json, "name");
    }
}
