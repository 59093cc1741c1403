/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): one conversation of the logged-in user,
 * its messages in time order (all held in memory, written through to the device store). */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    public enum EMSearchDirection { UP, DOWN }

    private final String id;
    private final EMConversationType type;
    String ext;
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        return EMConversationType.values()[chatType.ordinal()];
    }

    private static EMDatabase db() {
        return EMClient.getInstance().db;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public String getExtField() {
        return ext;
    }

    public void setExtField(String ext) {
        this.ext = ext;
        if (db() != null) {
            db().saveConversation(this);
        }
    }

    /**
     * Returns a copy of every message in the conversation, because this stub holds all of them in
     * memory; the Hyphenate SDK returns only the messages loaded into memory so far.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                if (markAsRead) {
                    markRead(m);
                }
                return m;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            markRead(m);
        }
    }

    public void markMessageAsRead(String msgId) {
        getMessage(msgId, true);
    }

    private void markRead(EMMessage m) {
        if (m.isUnread()) {
            m.setUnread(false);
            if (db() != null) {
                db().saveMessage(m);
            }
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = getMessage(msgId, false);
        if (m != null) {
            messages.remove(m);
            if (db() != null) {
                db().deleteMessage(msgId);
            }
        }
    }

    public synchronized void clearAllMessages() {
        messages.clear();
        if (db() != null) {
            db().deleteMessages(id);
        }
    }

    /** Keeps time order; a message with a known id replaces the old copy. */
    synchronized void insert(EMMessage m) {
        EMMessage old = getMessage(m.getMsgId(), false);
        if (old != null) {
            messages.remove(old);
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > m.getMsgTime()) {
            i--;
        }
        messages.add(i, m);
    }

    public List<EMMessage> searchMsgFromDB(EMMessage.Type type, long timeStamp, int maxCount, String from, EMSearchDirection direction) {
        return search(type, null, timeStamp, maxCount, from, direction);
    }

    /** Keyword search over text, location address/POI name and file name. */
    public List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from, EMSearchDirection direction) {
        return search(null, keywords == null ? "" : keywords.toLowerCase(Locale.ROOT), timeStamp, maxCount, from, direction);
    }

    /** UP: the newest maxCount messages at or before timeStamp; DOWN: the oldest at or after it; oldest first. */
    private synchronized List<EMMessage> search(EMMessage.Type type, String keyword, long timeStamp, int maxCount,
                                                String from, EMSearchDirection direction) {
        List<EMMessage> hits = new ArrayList<>();
        for (EMMessage m : messages) {
            boolean inRange = direction == EMSearchDirection.UP ? m.getMsgTime() <= timeStamp : m.getMsgTime() >= timeStamp;
            if (inRange && (from == null || from.isEmpty() || from.equals(m.getFrom()))
                    && (type == null || m.getType() == type) && (keyword == null || searchText(m).contains(keyword))) {
                hits.add(m);
            }
        }
        if (hits.size() > maxCount) {
            hits = direction == EMSearchDirection.UP ? hits.subList(hits.size() - maxCount, hits.size()) : hits.subList(0, maxCount);
        }
        return new ArrayList<>(hits);
    }

    private static String searchText(EMMessage m) {
        EMMessageBody body = m.getBody();
        String text = "";
        if (body instanceof EMTextMessageBody) {
            text = ((EMTextMessageBody) body).getMessage();
        } else if (body instanceof EMLocationMessageBody) {
            EMLocationMessageBody location = (EMLocationMessageBody) body;
            text = location.getAddress() + " " + (location.getBuildingName() == null ? "" : location.getBuildingName());
        } else if (m.getType() == EMMessage.Type.FILE) {
            text = ((EMFileMessageBody) body).getFileName();
        }
        return String.valueOf(text).toLowerCase(Locale.ROOT);
    }
}
