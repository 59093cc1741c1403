/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the user's groups, kept in step with the
 * group events of the IM server (which mirrors the replacement server's group endpoints), and the
 * group listeners (called on the main thread). */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.util.EMLog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    synchronized void reset() {
        groups.clear();
    }

    /** Loads the joined groups from the device store. */
    public synchronized void loadAllGroups() {
        EMDatabase db = EMClient.getInstance().db;
        if (db != null) {
            groups.clear();
            for (EMGroup g : db.loadGroups()) {
                groups.put(g.getGroupId(), g);
            }
        }
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** After sign-in: the joined groups as the server holds them replace the stored ones. */
    void fetchFromServer() {
        try {
            JsonObject r = EMClient.getInstance().call("GET", "/im/groups", null);
            synchronized (this) {
                EMDatabase db = EMClient.getInstance().db;
                groups.clear();
                if (db != null) {
                    db.clearGroups();
                }
                for (JsonElement e : r.getAsJsonArray("groups")) {
                    put(new EMGroup(e.getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            EMLog.w("EMGroupManager", "groups: " + e.getMessage());
        }
    }

    private void put(EMGroup g) {
        groups.put(g.getGroupId(), g);
        if (EMClient.getInstance().db != null) {
            EMClient.getInstance().db.saveGroup(g);
        }
    }

    /** Poll thread: one group event {ev, group:{id,name,owner,members}, who, old}. */
    void apply(JsonObject ev) {
        final String type = ev.get("ev").getAsString();
        final EMGroup g = new EMGroup(ev.getAsJsonObject("group"));
        final String id = g.getGroupId();
        final String who = EMMessageBody.str(ev, "who");
        final String old = EMMessageBody.str(ev, "old");
        synchronized (this) {
            if ("removed".equals(type) || "destroyed".equals(type)) {
                groups.remove(id);
                if (EMClient.getInstance().db != null) {
                    EMClient.getInstance().db.deleteGroup(id);
                }
                if (EMClient.getInstance().getOptions().isDeleteMessagesAsExitGroup()) {
                    EMClient.getInstance().chatManager().deleteConversation(id, true);
                }
            } else {
                put(g);
            }
        }
        EMClient.getInstance().runOnMain(() -> {
            for (EMGroupChangeListener l : listeners) {
                switch (type) {
                    case "invited":
                        // The invitation message is always passed as an empty string in this stub,
                        // while the Hyphenate SDK passes the text that came with the invitation.
                        l.onAutoAcceptInvitationFromGroup(id, who, "");
                        break;
                    case "joined":
                        l.onMemberJoined(id, who);
                        break;
                    case "exited":
                        l.onMemberExited(id, who);
                        break;
                    case "removed":
                        l.onUserRemoved(id, g.getGroupName());
                        break;
                    case "destroyed":
                        l.onGroupDestroyed(id, g.getGroupName());
                        break;
                    case "owner":
                        l.onOwnerChanged(id, who, old);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
