/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the IM client. It logs in to the IM part
 * of the replacement server (EMOptions.getRestServer(), the address the app logs in to), keeps the
 * login across starts, long-polls /im/poll on a background thread for messages and group events,
 * and calls the listeners on the main thread. */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.EMLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EMClient {
    private static final String TAG = "EMClient";
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final EMClient instance = new EMClient();

    Context appContext;
    private EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "em-worker");
        t.setDaemon(true);
        return t;
    });
    final OkHttpClient http = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS).build();
    private Handler mainHandler;
    private String currentUser;
    private String password;
    private String server;
    private volatile String token;
    private volatile Thread pollThread;
    private volatile Call pollCall;
    private volatile boolean connected;
    EMDatabase db;

    /** An answer of the IM server other than 200: 401 unknown session, 409 session replaced. */
    static class ServerError extends IOException {
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** Called by EaseUI.init. Resumes a stored login (the splash relies on isLoggedInBefore). */
    public synchronized void init(Context context, EMOptions options) {
        if (options.getRestServer() == null) {
            options.setRestServer(this.options.getRestServer());
        }
        this.options = options;
        if (appContext == context.getApplicationContext()) {
            return;
        }
        stopLink(false);
        dropUser();
        appContext = context.getApplicationContext();
        SharedPreferences sp = prefs();
        // The real SDK resumes a stored login at init only when auto-login is enabled in its
        // options. This stub resumes whenever a user is stored in its preferences, and starts
        // polling at once.
        if (sp.getString("user", null) != null) {
            currentUser = sp.getString("user", null);
            password = sp.getString("password", null);
            server = sp.getString("server", null);
            token = sp.getString("token", null);
            openUser();
            startPoll();
        }
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public Context getAppContext() {
        return appContext;
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void login(final String username, final String pwd, final EMCallBack callback) {
        worker.execute(() -> {
            String address = options.getRestServer();
            // The real SDK reaches its own servers through the app key when no REST server is set.
            // This stub has no such fallback and fails the login with GENERAL_ERROR.
            if (address == null || address.isEmpty()) {
                callback.onError(EMError.GENERAL_ERROR, "no IM server set (EMOptions.setRestServer)");
                return;
            }
            // Where the real SDK refuses a second login with USER_ALREADY_LOGIN, this stub signs
            // the current user out, dropping the stored login and the in-memory data, and then
            // logs in as the new user.
            stopLink(true);
            synchronized (this) {
                currentUser = username;
                password = pwd;
                server = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
                token = null;
            }
            try {
                signIn();
            } catch (IOException e) {
                synchronized (this) {
                    currentUser = null;
                }
                boolean denied = e instanceof ServerError;
                callback.onError(denied ? EMError.USER_AUTHENTICATION_FAILED : EMError.NETWORK_ERROR, e.getMessage());
                return;
            }
            synchronized (this) {
                prefs().edit().putString("user", currentUser).putString("password", password)
                        .putString("server", server).putString("token", token).apply();
                openUser();
            }
            groupManager.fetchFromServer();
            startPoll();
            callback.onSuccess();
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        // unbindToken is ignored here, while the real SDK uses it to decide whether the device's
        // push token is unbound from the account.
        worker.execute(() -> {
            String old = token;
            Thread poll = pollThread;
            stopLink(true);
            if (old != null) {
                try {
                    call("POST", "/im/logout", RequestBody.create(JSON, "{}"), old);
                } catch (IOException e) {
                    EMLog.w(TAG, "logout: " + e.getMessage());
                }
            }
            if (poll != null) {
                // nothing of this login is handed on after the logout has answered
                try {
                    poll.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // The callback always gets onSuccess, even when the server logout failed. The real SDK
            // reports a failed logout through onError.
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("em_client", Context.MODE_PRIVATE);
    }

    private void openUser() {
        db = new EMDatabase(appContext, currentUser);
        chatManager.reset();
        chatManager.loadAllConversations();
        groupManager.reset();
        groupManager.loadAllGroups();
    }

    /** Stops the poll link; with signOut the stored login and the in-memory data are dropped. */
    private void stopLink(boolean signOut) {
        Thread t = pollThread;
        pollThread = null;
        Call c = pollCall;
        if (c != null) {
            c.cancel();
        }
        if (t != null) {
            t.interrupt();
        }
        connected = false;
        if (signOut) {
            synchronized (this) {
                if (appContext != null) {
                    prefs().edit().clear().apply();
                }
                dropUser();
            }
        }
    }

    private synchronized void dropUser() {
        currentUser = null;
        token = null;
        chatManager.reset();
        groupManager.reset();
        if (db != null) {
            db.close();
            db = null;
        }
    }

    private void signIn() throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("username", currentUser);
        body.addProperty("password", password);
        JsonObject r = call("POST", "/im/login", RequestBody.create(JSON, body.toString()), null);
        token = r.get("token").getAsString();
        synchronized (this) {
            if (appContext != null && currentUser != null) {
                prefs().edit().putString("token", token).apply();
            }
        }
    }

    /** One HTTP call to the IM server; answers other than 200 throw ServerError. */
    JsonObject call(String method, String path, RequestBody body, String session) throws IOException {
        Request.Builder b = new Request.Builder().url(server + path).method(method, body);
        if (session != null) {
            b.header("X-IM-Token", session);
        }
        Call c = http.newCall(b.build());
        if (Thread.currentThread() == pollThread) {
            pollCall = c;
        }
        try (Response response = c.execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (response.code() != 200) {
                throw new ServerError(response.code(), text);
            }
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }

    JsonObject call(String method, String path, RequestBody body) throws IOException {
        String session = token;
        if (session == null) {
            throw new ServerError(401, "not logged in");
        }
        return call(method, path, body, session);
    }

    String absoluteUrl(String url) {
        return url.startsWith("http") ? url : server + url;
    }

    void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    private void startPoll() {
        Thread t = new Thread(this::pollLoop, "em-poll");
        t.setDaemon(true);
        pollThread = t;
        t.start();
    }

    private void pollLoop() {
        Thread self = Thread.currentThread();
        boolean reported = false;
        while (pollThread == self) {
            try {
                if (token == null) {
                    signIn();
                    groupManager.fetchFromServer();
                }
                // the first poll returns at once, so that onConnected follows the sign-in without delay
                JsonObject r = call("GET", "/im/poll?wait=" + (connected ? 20 : 0), null);
                if (pollThread != self) {
                    return;
                }
                if (!connected) {
                    connected = true;
                    reported = false;
                    runOnMain(() -> {
                        for (EMConnectionListener l : connectionListeners) {
                            l.onConnected();
                        }
                    });
                }
                dispatch(r.getAsJsonArray("events"));
            } catch (ServerError e) {
                if (e.code == 401 && token != null) {
                    token = null;
                    continue;
                }
                // 409: this login was replaced by another device; 401 at sign-in: the password is refused
                int code = e.code == 409 ? EMError.USER_LOGIN_ANOTHER_DEVICE : EMError.USER_AUTHENTICATION_FAILED;
                if (pollThread == self) {
                    stopLink(true);
                    disconnected(code);
                }
                return;
            } catch (Exception e) {
                if (pollThread != self) {
                    return;
                }
                connected = false;
                if (!reported) {
                    reported = true;
                    disconnected(EMError.NETWORK_ERROR);
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void disconnected(final int code) {
        runOnMain(() -> {
            for (EMConnectionListener l : connectionListeners) {
                l.onDisconnected(code);
            }
        });
    }

    /** Messages are handed on in batches; a group event first flushes the messages before it. */
    private void dispatch(JsonArray events) {
        List<EMMessage> batch = new ArrayList<>();
        List<EMMessage> cmds = new ArrayList<>();
        for (JsonElement element : events) {
            JsonObject ev = element.getAsJsonObject();
            if ("msg".equals(ev.get("kind").getAsString())) {
                EMMessage m = EMMessage.fromJson(ev.getAsJsonObject("msg"));
                if (m.getFrom() != null && m.getFrom().equals(currentUser)) {
                    m.setDirection(EMMessage.Direct.SEND);
                    m.setUnread(false);
                }
                if (m.getType() == EMMessage.Type.CMD) {
                    cmds.add(m);
                } else {
                    chatManager.receive(m);
                    batch.add(m);
                }
            } else {
                chatManager.deliver(batch, cmds);
                batch = new ArrayList<>();
                cmds = new ArrayList<>();
                groupManager.apply(ev);
            }
        }
        chatManager.deliver(batch, cmds);
    }
}
