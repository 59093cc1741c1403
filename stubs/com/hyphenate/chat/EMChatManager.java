/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): conversations of the logged-in user,
 * sending through the IM server (attachments are uploaded first), attachment download, and the
 * message listeners (called on the main thread). */
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EMChatManager {
    private static final String TAG = "EMChatManager";
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private boolean loaded;

    EMChatManager() {
    }

    private static EMClient client() {
        return EMClient.getInstance();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    synchronized void reset() {
        conversations.clear();
        loaded = false;
    }

    /** Loads the logged-in user's conversations from the device store (once per login). */
    public synchronized void loadAllConversations() {
        if (!loaded && client().db != null) {
            conversations.clear();
            conversations.putAll(client().db.loadConversations());
            loaded = true;
        }
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = conversations.get(id);
        if (c == null && createIfNotExists) {
            c = new EMConversation(id, type);
            conversations.put(id, c);
        }
        return c;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation c = conversations.remove(id);
        if (client().db != null) {
            client().db.deleteConversation(id);
            if (deleteMessages) {
                client().db.deleteMessages(id);
            }
        }
        return c != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : conversations.values()) {
            EMMessage m = c.getMessage(msgId, false);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Stores a message in its conversation without sending it. */
    public synchronized void saveMessage(EMMessage message) {
        EMConversation c = getConversation(message.conversationId(), EMConversation.typeOf(message.getChatType()), true);
        boolean first = c.getAllMsgCount() == 0;
        c.insert(message);
        if (client().db != null) {
            if (first) {
                client().db.saveConversation(c);
            }
            client().db.saveMessage(message);
        }
    }

    void updateMessage(EMMessage message) {
        if (client().db != null && getMessage(message.getMsgId()) != null) {
            client().db.saveMessage(message);
        }
    }

    /** Sends in the background: uploads the attachment, then posts the message to /im/send (commands are not stored). */
    public void sendMessage(final EMMessage message) {
        // Unlike the real SDK, which reports upload progress through EMCallBack.onProgress, this
        // stub never calls onProgress. The callback gets a single onSuccess or onError after the
        // upload and the post have finished.
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        client().worker.execute(() -> {
            int error = EMError.MESSAGE_SEND_FAILED;
            try {
                EMMessageBody body = message.getBody();
                if (body instanceof EMFileMessageBody && ((EMFileMessageBody) body).remoteUrl == null) {
                    error = EMError.FILE_UPLOAD_FAILED;
                    EMFileMessageBody file = (EMFileMessageBody) body;
                    file.remoteUrl = upload(file.localUrl);
                    if (body instanceof EMVideoMessageBody && ((EMVideoMessageBody) body).localThumb != null) {
                        EMVideoMessageBody video = (EMVideoMessageBody) body;
                        video.thumbnailUrl = upload(video.localThumb);
                    }
                    error = EMError.MESSAGE_SEND_FAILED;
                }
                client().call("POST", "/im/send", RequestBody.create(EMClient.JSON, message.toJson(true).toString()));
                message.setStatus(EMMessage.Status.SUCCESS);
            } catch (IOException e) {
                EMLog.e(TAG, "send failed: " + e.getMessage());
                message.setStatus(EMMessage.Status.FAIL);
                if (e instanceof EMClient.ServerError && ((EMClient.ServerError) e).code == 403) {
                    error = EMError.GROUP_PERMISSION_DENIED;
                }
            }
            updateMessage(message);
            EMCallBack cb = message.callback;
            if (cb != null) {
                if (message.status() == EMMessage.Status.SUCCESS) {
                    cb.onSuccess();
                } else {
                    cb.onError(error, "send failed");
                }
            }
            changed(message);
        });
    }

    private String upload(String path) throws IOException {
        RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), new File(path));
        JsonObject r = client().call("POST", "/im/upload", file);
        return r.get("url").getAsString();
    }

    /** Downloads the attachment into its local path and reports to the message's status callback. */
    public void downloadAttachment(final EMMessage message) {
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).downloadStatus = EMFileMessageBody.EMDownloadStatus.DOWNLOADING;
        }
        // As in sendMessage, the stub calls no onProgress while downloading, whereas the real SDK
        // reports download progress through it.
        client().worker.execute(() -> {
            EMCallBack cb = message.callback;
            if (!(message.getBody() instanceof EMFileMessageBody)) {
                return;
            }
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            try {
                download(body.remoteUrl, body.localUrl);
                body.downloadStatus = EMFileMessageBody.EMDownloadStatus.SUCCESSED;
                updateMessage(message);
                if (cb != null) {
                    cb.onSuccess();
                }
            } catch (IOException e) {
                body.downloadStatus = EMFileMessageBody.EMDownloadStatus.FAILED;
                if (cb != null) {
                    cb.onError(EMError.FILE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
                }
            }
            changed(message);
        });
    }

    private void download(String url, String localPath) throws IOException {
        if (url == null || localPath == null) {
            throw new IOException("no file");
        }
        File target = new File(localPath);
        File part = new File(localPath + ".part");
        Request request = new Request.Builder().url(client().absoluteUrl(url)).build();
        try (Response response = client().http.newCall(request).execute()) {
            if (response.code() != 200 || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot write " + localPath);
        }
    }

    /** Poll thread: gives a relayed message its local paths, fetches thumbnails, stores it. */
    void receive(EMMessage m) {
        EMMessageBody body = m.getBody();
        if (body instanceof EMFileMessageBody) {
            EMFileMessageBody file = (EMFileMessageBody) body;
            String name = m.getMsgId() + "_" + new File(String.valueOf(file.fileName)).getName();
            File dir = m.getType() == EMMessage.Type.IMAGE ? PathUtil.getInstance().getImagePath()
                    : m.getType() == EMMessage.Type.VIDEO ? PathUtil.getInstance().getVideoPath() : PathUtil.getInstance().getFilePath();
            file.localUrl = new File(dir, name).getAbsolutePath();
            try {
                if (body instanceof EMVideoMessageBody && ((EMVideoMessageBody) body).thumbnailUrl != null) {
                    EMVideoMessageBody video = (EMVideoMessageBody) body;
                    video.localThumb = new File(PathUtil.getInstance().getImagePath(), "th_" + m.getMsgId() + ".jpg").getAbsolutePath();
                    if (client().getOptions().getAutodownloadThumbnail()) {
                        download(video.thumbnailUrl, video.localThumb);
                    }
                } else if (body instanceof EMImageMessageBody && client().getOptions().getAutodownloadThumbnail()) {
                    download(file.remoteUrl, file.localUrl);
                    file.downloadStatus = EMFileMessageBody.EMDownloadStatus.SUCCESSED;
                }
            } catch (IOException e) {
                EMLog.w(TAG, "thumbnail: " + e.getMessage());
            }
        }
        saveMessage(m);
    }

    void deliver(final List<EMMessage> messages, final List<EMMessage> cmds) {
        if (messages.isEmpty() && cmds.isEmpty()) {
            return;
        }
        client().runOnMain(() -> {
            for (EMMessageListener l : listeners) {
                if (!messages.isEmpty()) {
                    l.onMessageReceived(new ArrayList<>(messages));
                }
                if (!cmds.isEmpty()) {
                    l.onCmdMessageReceived(new ArrayList<>(cmds));
                }
            }
        });
    }

    private void changed(final EMMessage message) {
        client().runOnMain(() -> {
            for (EMMessageListener l : listeners) {
                l.onMessageChanged(message, null);
            }
        });
    }
}
