/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a group as the IM server last reported it. */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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

    public String getOwner() {
        return EMMessageBody.str(json, "owner");
    }

    /** Members other than the owner. */
    public List<String> getMembers() {
        List<String> members = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("members")) {
            if (!e.getAsString().equals(getOwner())) {
                members.add(e.getAsString());
            }
        }
        return members;
    }

    public int getMemberCount() {
        return json.getAsJsonArray("members").size();
    }
}
