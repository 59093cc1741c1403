/* Replacement for the IM cloud service: the IM part of the replacement server (login, message relay,
 * groups). In memory: users, sessions, per-user inbox queues (long-polled), groups, uploaded files.
 * Endpoints (JSON; the session token in header X-IM-Token):
 *   POST /im/login {username,password} -> {token}   (401 refused; a new login replaces the old session)
 *   POST /im/logout                     -> {}
 *   GET  /im/poll?wait=S                -> {events:[{kind:"msg",msg:{...}} | {kind:"group",ev,group,who,old}]}
 *                                          (401 unknown session, 409 session replaced by another login)
 *   POST /im/send {message}             -> {id}  (403 when the sender is not in the group)
 *   POST /im/upload (raw bytes)         -> {url:"/im/file/ID"};  GET /im/file/ID -> the bytes
 *   GET  /im/groups                     -> {groups:[{id,name,owner,members}]}
 * Group notices are text messages into the group, from the operator, with ext attributes
 * notify_action (createGroup|addMembers|updateGroupName|updateOwner), notify_action_result (group
 * name | added ids, comma-separated | new name | new owner id) and content (HTML; each user is a
 * link with href "imid=ID"). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ImRelay {
    /** Display name of an IM id in group notices; the server sets it from its person data. */
    public static volatile Function<String, String> names = id -> id;

    private static final Map<String, String> users = new ConcurrentHashMap<>();
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> current = new ConcurrentHashMap<>();
    private static final Set<String> replaced = ConcurrentHashMap.newKeySet();
    private static final Map<String, List<JsonObject>> inboxes = new ConcurrentHashMap<>();
    private static final Map<String, Group> groups = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static final class Group {
        final String id;
        String name;
        String owner;
        final Set<String> members = new LinkedHashSet<>();

        Group(String id) {
            this.id = id;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("owner", owner);
            JsonArray m = new JsonArray();
            for (String member : members) {
                m.add(member);
            }
            o.add("members", m);
            return o;
        }
    }

    private ImRelay() {
    }

    /** Registers the /im/ endpoints on the replacement server (call before start: long polls need a thread pool). */
    public static void install(HttpServer http) {
        if (http.getExecutor() == null) {
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "http");
                t.setDaemon(true);
                return t;
            }));
        }
        http.createContext("/im/", ImRelay::handle);
    }

    /** A user the IM service knows (seeded users, and again when a password changes). */
    public static void registerUser(String imId, String password) {
        users.put(imId, password);
    }

    public static void groupCreated(String groupImId, String groupName, String ownerImId, List<String> memberImIds) {
        Group g = new Group(groupImId);
        synchronized (g) {
            g.name = groupName;
            g.owner = ownerImId;
            g.members.add(ownerImId);
            g.members.addAll(memberImIds);
            groups.put(groupImId, g);
            List<String> invited = new ArrayList<>(g.members);
            invited.remove(ownerImId);
            for (String member : invited) {
                groupEvent(member, g, "invited", ownerImId, null);
            }
            notice(g, ownerImId, "createGroup", groupName,
                    link(ownerImId) + " 创建了群聊" + (invited.isEmpty() ? "" : "，并邀请 " + links(invited) + " 加入"));
        }
    }

    public static void membersAdded(String groupImId, String operatorImId, List<String> imIds) {
        Group g = groups.get(groupImId);
        if (g == null) {
            return;
        }
        synchronized (g) {
            List<String> added = new ArrayList<>();
            for (String id : imIds) {
                if (!g.members.contains(id)) {
                    added.add(id);
                }
            }
            if (added.isEmpty()) {
                return;
            }
            List<String> before = new ArrayList<>(g.members);
            g.members.addAll(added);
            for (String id : added) {
                for (String member : before) {
                    groupEvent(member, g, "joined", id, null);
                }
                groupEvent(id, g, "invited", operatorImId, null);
            }
            notice(g, operatorImId, "addMembers", String.join(",", added), link(operatorImId) + " 邀请 " + links(added) + " 加入了群聊");
        }
    }

    public static void membersRemoved(String groupImId, String operatorImId, List<String> imIds) {
        Group g = groups.get(groupImId);
        if (g == null) {
            return;
        }
        synchronized (g) {
            for (String id : imIds) {
                if (g.members.remove(id)) {
                    groupEvent(id, g, "removed", operatorImId, null);
                    for (String member : g.members) {
                        groupEvent(member, g, "exited", id, null);
                    }
                }
            }
        }
    }

    public static void groupRenamed(String groupImId, String operatorImId, String newName) {
        Group g = groups.get(groupImId);
        if (g == null) {
            return;
        }
        synchronized (g) {
            g.name = newName;
            for (String member : g.members) {
                groupEvent(member, g, "renamed", operatorImId, null);
            }
            notice(g, operatorImId, "updateGroupName", newName, link(operatorImId) + " 修改群名为“" + escape(newName) + "”");
        }
    }

    public static void ownerChanged(String groupImId, String oldOwnerImId, String newOwnerImId) {
        Group g = groups.get(groupImId);
        if (g == null) {
            return;
        }
        synchronized (g) {
            g.owner = newOwnerImId;
            g.members.add(newOwnerImId);
            for (String member : g.members) {
                groupEvent(member, g, "owner", newOwnerImId, oldOwnerImId);
            }
            notice(g, oldOwnerImId, "updateOwner", newOwnerImId, link(newOwnerImId) + " 已成为新群主");
        }
    }

    public static void memberQuit(String groupImId, String imId) {
        Group g = groups.get(groupImId);
        if (g == null) {
            return;
        }
        synchronized (g) {
            if (g.members.remove(imId)) {
                for (String member : g.members) {
                    groupEvent(member, g, "exited", imId, null);
                }
            }
        }
    }

    public static void groupDestroyed(String groupImId) {
        Group g = groups.remove(groupImId);
        if (g == null) {
            return;
        }
        synchronized (g) {
            for (String member : g.members) {
                if (!member.equals(g.owner)) {
                    groupEvent(member, g, "destroyed", g.owner, null);
                }
            }
        }
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String link(String imId) {
        return "<a href=\"imid=" + escape(imId) + "\">" + escape(names.apply(imId)) + "</a>";
    }

    private static String links(List<String> imIds) {
        List<String> parts = new ArrayList<>();
        for (String id : imIds) {
            parts.add(link(id));
        }
        return String.join("、", parts);
    }

    private static void groupEvent(String to, Group g, String ev, String who, String old) {
        JsonObject e = new JsonObject();
        e.addProperty("kind", "group");
        e.addProperty("ev", ev);
        e.add("group", g.json());
        e.addProperty("who", who);
        if (old != null) {
            e.addProperty("old", old);
        }
        push(to, e);
    }

    /** A group notice: a text message from the operator to every member. */
    private static void notice(Group g, String operator, String action, String result, String html) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        msg.addProperty("from", operator);
        msg.addProperty("to", g.id);
        msg.addProperty("type", "TXT");
        msg.addProperty("chat", "GroupChat");
        msg.addProperty("time", System.currentTimeMillis());
        JsonObject body = new JsonObject();
        body.addProperty("msg", html.replaceAll("<[^>]+>", "").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&"));
        msg.add("body", body);
        JsonObject ext = new JsonObject();
        ext.addProperty("notify_action", action);
        ext.addProperty("notify_action_result", result);
        ext.addProperty("content", html);
        msg.add("ext", ext);
        for (String member : g.members) {
            pushMessage(member, msg);
        }
    }

    private static void pushMessage(String to, JsonObject msg) {
        JsonObject e = new JsonObject();
        e.addProperty("kind", "msg");
        e.add("msg", msg);
        push(to, e);
    }

    private static List<JsonObject> inbox(String imId) {
        return inboxes.computeIfAbsent(imId, k -> new ArrayList<>());
    }

    private static void push(String to, JsonObject event) {
        List<JsonObject> box = inbox(to);
        synchronized (box) {
            box.add(event);
            box.notifyAll();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/im/file/")) {
                byte[] data = files.get(path.substring("/im/file/".length()));
                if (data == null) {
                    reply(ex, 404, "{}");
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
                return;
            }
            if (path.equals("/im/login")) {
                login(ex);
                return;
            }
            String token = ex.getRequestHeaders().getFirst("X-IM-Token");
            if (token != null && replaced.contains(token)) {
                reply(ex, 409, "{\"error\":\"logged in on another device\"}");
                return;
            }
            String user = token == null ? null : sessions.get(token);
            if (user == null) {
                reply(ex, 401, "{\"error\":\"unknown session\"}");
                return;
            }
            switch (path) {
                case "/im/logout":
                    sessions.remove(token);
                    current.remove(user, token);
                    List<JsonObject> box = inbox(user);
                    synchronized (box) {
                        box.notifyAll();
                    }
                    reply(ex, 200, "{}");
                    break;
                case "/im/poll":
                    poll(ex, user, token);
                    break;
                case "/im/send":
                    send(ex, user);
                    break;
                case "/im/upload":
                    String id = UUID.randomUUID().toString().replace("-", "");
                    files.put(id, readAll(ex.getRequestBody()));
                    reply(ex, 200, "{\"url\":\"/im/file/" + id + "\"}");
                    break;
                case "/im/groups":
                    JsonArray list = new JsonArray();
                    for (Group g : groups.values()) {
                        synchronized (g) {
                            if (g.members.contains(user)) {
                                list.add(g.json());
                            }
                        }
                    }
                    JsonObject r = new JsonObject();
                    r.add("groups", list);
                    reply(ex, 200, r.toString());
                    break;
                default:
                    reply(ex, 404, "{}");
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "{\"error\":\"bad request\"}");
        }
    }

    private static void login(HttpExchange ex) throws IOException {
        JsonObject in = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        String user = in.get("username").getAsString();
        String password = in.get("password").getAsString();
        if (!password.equals(users.get(user))) {
            reply(ex, 401, "{\"error\":\"wrong user or password\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        String old = current.put(user, token);
        if (old != null) {
            sessions.remove(old);
            replaced.add(old);
            List<JsonObject> box = inbox(user);
            synchronized (box) {
                box.notifyAll();
            }
        }
        reply(ex, 200, "{\"token\":\"" + token + "\"}");
    }

    /** Waits up to wait seconds (at most 25) for events of the user, then hands them all over. */
    private static void poll(HttpExchange ex, String user, String token) throws IOException {
        String w = query(ex, "wait");
        long deadline = System.currentTimeMillis() + Math.min(w == null ? 0 : Long.parseLong(w), 25) * 1000;
        List<JsonObject> box = inbox(user);
        List<JsonObject> events;
        synchronized (box) {
            try {
                long left;
                while (box.isEmpty() && token.equals(current.get(user)) && (left = deadline - System.currentTimeMillis()) > 0) {
                    box.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (!token.equals(current.get(user))) {
                reply(ex, replaced.contains(token) ? 409 : 401, "{}");
                return;
            }
            events = new ArrayList<>(box);
            box.clear();
        }
        JsonArray array = new JsonArray();
        for (JsonObject e : events) {
            array.add(e);
        }
        JsonObject r = new JsonObject();
        r.add("events", array);
        try {
            reply(ex, 200, r.toString());
        } catch (IOException e) {
            synchronized (box) {
                box.addAll(0, events);
            }
            throw e;
        }
    }

    private static void send(HttpExchange ex, String user) throws IOException {
        JsonObject msg = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        msg.addProperty("from", user);
        String to = msg.get("to").getAsString();
        List<String> targets;
        if ("Chat".equals(msg.get("chat").getAsString())) {
            targets = Collections.singletonList(to);
        } else {
            Group g = "GroupChat".equals(msg.get("chat").getAsString()) ? groups.get(to) : null;
            if (g == null) {
                reply(ex, 403, "{\"error\":\"no such group\"}");
                return;
            }
            synchronized (g) {
                if (!g.members.contains(user)) {
                    reply(ex, 403, "{\"error\":\"not a member\"}");
                    return;
                }
                targets = new ArrayList<>(g.members);
            }
        }
        for (String target : targets) {
            if (!target.equals(user)) {
                pushMessage(target, msg);
            }
        }
        reply(ex, 200, "{\"id\":\"" + msg.get("id").getAsString() + "\"}");
    }

    private static String query(HttpExchange ex, String key) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(key)) {
                    return URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
