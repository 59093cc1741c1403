/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a chat message with its body and ext
 * attributes; serialised as JSON for the server (wire) and for the device store (full). */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private String msgId = UUID.randomUUID().toString().replace("-", "");
    private String from;
    private String to;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private Status status = Status.CREATE;
    private boolean unread;
    private long msgTime = System.currentTimeMillis();
    private long localTime = msgTime;
    private EMMessageBody body;
    private final Map<String, Object> ext = new LinkedHashMap<>();
    transient EMCallBack callback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    private static EMMessage send(Type type, String to, EMMessageBody body) {
        EMMessage message = createSendMessage(type);
        message.to = to;
        message.body = body;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return send(Type.TXT, to, new EMTextMessageBody(content));
    }

    /**
     * The sendOriginalImage argument is ignored in this stub, unlike the Hyphenate SDK, which
     * passes it on to the image body to choose whether the original image or a compressed copy is
     * sent.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return new File(imagePath).exists() ? send(Type.IMAGE, to, new EMImageMessageBody(new File(imagePath))) : null;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        File video = new File(videoPath);
        return video.exists() ? send(Type.VIDEO, to, new EMVideoMessageBody(videoPath, thumbPath, timeLength, video.length())) : null;
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String buildingName, String to) {
        return send(Type.LOCATION, to, new EMLocationMessageBody(address, latitude, longitude, buildingName));
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return new File(filePath).exists() ? send(Type.FILE, to, new EMFileMessageBody(filePath)) : null;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    /** The conversation this message belongs to: the peer in a one-to-one chat, else the group. */
    public String conversationId() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    public void setAttribute(String key, boolean value) {
        ext.put(key, value);
    }

    public void setAttribute(String key, String value) {
        ext.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = ext.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = ext.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    JsonObject toJson(boolean wire) {
        JsonObject o = new JsonObject();
        o.addProperty("id", msgId);
        EMMessageBody.put(o, "from", from);
        EMMessageBody.put(o, "to", to);
        o.addProperty("type", type.name());
        o.addProperty("chat", chatType.name());
        o.addProperty("time", msgTime);
        JsonObject b = new JsonObject();
        if (body != null) {
            body.write(b, wire);
        }
        o.add("body", b);
        JsonObject e = new JsonObject();
        for (Map.Entry<String, Object> entry : ext.entrySet()) {
            Object v = entry.getValue();
            if (v instanceof Boolean) {
                e.addProperty(entry.getKey(), (Boolean) v);
            } else if (v instanceof Number) {
                e.addProperty(entry.getKey(), (Number) v);
            } else if (v != null) {
                e.addProperty(entry.getKey(), v.toString());
            }
        }
        o.add("ext", e);
        if (!wire) {
            o.addProperty("dir", direct.name());
            o.addProperty("status", status.name());
            o.addProperty("unread", unread);
            o.addProperty("local", localTime);
        }
        return o;
    }

    /** Reads a stored message, or one the server relays (which has no "dir": it is received). */
    static EMMessage fromJson(JsonObject o) {
        boolean stored = o.has("dir");
        EMMessage m = new EMMessage(Type.valueOf(o.get("type").getAsString()),
                stored ? Direct.valueOf(o.get("dir").getAsString()) : Direct.RECEIVE);
        m.msgId = o.get("id").getAsString();
        m.from = EMMessageBody.str(o, "from");
        m.to = EMMessageBody.str(o, "to");
        m.chatType = ChatType.valueOf(o.get("chat").getAsString());
        m.msgTime = o.get("time").getAsLong();
        m.body = EMMessageBody.read(m.type, o.getAsJsonObject("body"));
        if (o.has("ext")) {
            for (Map.Entry<String, JsonElement> entry : o.getAsJsonObject("ext").entrySet()) {
                JsonPrimitive p = entry.getValue().getAsJsonPrimitive();
                m.ext.put(entry.getKey(), p.isBoolean() ? (Object) p.getAsBoolean()
                        : p.isNumber() ? (Object) p.getAsNumber() : p.getAsString());
            }
        }
        if (stored) {
            m.status = Status.valueOf(o.get("status").getAsString());
            m.unread = o.get("unread").getAsBoolean();
            m.localTime = o.get("local").getAsLong();
        } else {
            m.status = Status.SUCCESS;
            m.unread = true;
            m.localTime = System.currentTimeMillis();
        }
        return m;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body;
    }
}
