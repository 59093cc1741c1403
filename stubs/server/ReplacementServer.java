/* Replacement for the app's backend server (which can't be had): the JSON calls, pages and files the app uses,
 * served on 127.0.0.1 with the state in memory, loaded from seed.json. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 20;
    private static final long SMS_VALID_MS = 5 * 60 * 1000;
    /** phone -> {code, expiry ms}: the codes the SMS gateway would have sent. */
    private static final Map<String, String[]> SMS = new ConcurrentHashMap<>();
    private static final byte[] UPDATE_FILE = {0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sessions = new HashMap<>();     // cookie -> userId
    private final Map<String, String> webLogins = new HashMap<>();    // webId -> confirmed userId ("" = waiting)
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, FileRec> files = new LinkedHashMap<>();
    private final List<String[]> signIns = new ArrayList<>();        // userId, longitude, latitude, address, time
    private int seq = 1000;

    static final class Seed {
        int appWebViewUpdateTime;
        double ratio;
        Version version;
        List<Inst> institutions;
        List<Dept> departments;
        List<User> users;
        List<Group> groups;
        List<Org> orgList;
        List<Todo> todos;
        List<Notice> notices;
        List<Map<String, String>> searchMenu;
    }

    static final class Version {
        int versionCode;
        String versionName, content;
        boolean coerceUpdate;
    }

    static final class Inst {
        String institutionId, institutionName;
    }

    static final class Dept {
        String departmentId, institutionId, superiorDepartmentId = "", departmentName, departmentShortName;
    }

    static final class User {
        String userId, account, password, imId, nickName, gender = "", mobilePhone = "", phone = "", email = "", position = "";
        String departmentId, otherDepartmentsId = "", avatar = "", deviceToken;
        /** Parallel comma lists: a field of fieldName is hidden where its showField flag is 0. */
        String showField = "1,1,1", fieldName = "mobilePhone,phone,email";
        int viewLevel = 1;
        double virtualMoney;
    }

    /** Field names are the keys of CreateGroupJsonBean.data; members = IM ids of all members but the owner. */
    static final class Group {
        String id, groupImId, groupName, groupIcon = "", description = "", createUserId, createUserImId;
        String createDate, updateDate, creatorId, creatorName;
        List<String> members = new ArrayList<>();
        int publicType, affiliationsCount, membersonly, inviteNeedConfirm, maxusers = 200;
    }

    static final class Org {
        String id, name, kind;
    }

    static final class Todo {
        String processId, userId, title, taskType;
        long time;
        boolean done;
    }

    static final class Notice {
        String messageId, userId, title, content;
        long time;
        boolean read;
    }

    /** Field names are the keys of OrderInfoJsonBean.data. */
    static final class Order {
        String id, userId, userName, description, timeCreate, alipayOrderData;
        int type = 1, rechargeStatus, invoiceStatus, recordStatus;
        double money, rate, virtualMoneyAdd, virtualMoneyBefore, virtualMoneyAfter;
    }

    static final class FileRec {
        String fileId, fileName, contentType, userId;
        byte[] data;
    }

    private static final class Blob {
        final String name, type;
        final byte[] data;

        Blob(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    private ReplacementServer(int port) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IOException("/server/seed.json is not on the class path");
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        ImRelay.install(http);
        ImRelay.names = id -> {
            for (User u : seed.users) if (u.imId.equals(id)) return u.nickName;
            return id;
        };
        for (User u : seed.users) ImRelay.registerUser(u.imId, u.password);
        for (Group g : seed.groups) {
            User owner = user(g.createUserId);
            g.createUserImId = owner.imId;
            g.creatorId = owner.userId;
            g.creatorName = owner.nickName;
            g.updateDate = g.createDate;
            g.affiliationsCount = g.members.size() + 1;
            ImRelay.groupCreated(g.groupImId, g.groupName, g.createUserImId, new ArrayList<>(g.members));
        }
        http.start();
    }

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last sent by SMS to this phone, or null. */
    public static String lastSmsCode(String phone) {
        String[] c = SMS.get(phone);
        return c == null ? null : c[0];
    }

    /** A new PC login ticket: the web page would show it as the QR code's webId. */
    public synchronized String newWebLoginTicket() {
        String id = token();
        webLogins.put(id, "");
        return id;
    }

    /** The account that confirmed this PC login ticket, or null. */
    public synchronized String webLoginAccount(String webId) {
        User u = user(webLogins.get(webId));
        return u == null ? null : u.account;
    }

    public synchronized int signInCount(String account) {
        User u = accountUser(account);
        int n = 0;
        for (String[] r : signIns) if (u != null && r[0].equals(u.userId)) n++;
        return n;
    }

    /** Publishes a new app version (the seed gives 1, so the app sees no update). */
    public synchronized void setAppVersion(int versionCode, String versionName, boolean coerceUpdate) {
        seed.version.versionCode = versionCode;
        seed.version.versionName = versionName;
        seed.version.coerceUpdate = coerceUpdate;
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Replacement server at " + server.address());
        for (User u : server.seed.users) System.out.println("  " + u.account + " / " + u.password + "  (userId " + u.userId + ", imId " + u.imId + ")");
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();  // a request line "//app/..." parses as authority "app"
            String path = (uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                    + uri.getPath();
            path = path.replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            Object out;
            synchronized (this) {
                out = route(ex, path, p, body, ct, base);
            }
            if (out == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            else if (out instanceof String) send(ex, 200, "text/html; charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else if (out instanceof Blob) {
                Blob b = (Blob) out;
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + enc(b.name));
                send(ex, 200, b.type, b.data);
            } else send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void parseForm(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = envelope("success", 200, "");
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> okMsg(String message) {
        return envelope("success", 200, message);
    }

    static Map<String, Object> fail(String message) {
        return envelope("fail", 500, message);
    }

    static Map<String, Object> envelope(String res, int code, String message) {
        return map("res", res, "code", code, "message", message);
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    private String cookie(HttpExchange ex) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList()))
            for (String c : h.split(";")) {
                String t = c.trim();
                if (t.startsWith("JSESSIONID=")) return t.substring(11);
            }
        return null;
    }

    private String token() {
        return new BigInteger(96, random).toString(36);
    }

    // ---- routing ----

    private Object route(HttpExchange ex, String path, Map<String, String> p, byte[] body, String ct, String base) {
        switch (path) {
            case "/":
                return "<html><body>ok</body></html>";
            case "/app/login!login.mdo":
                return login(ex, p);
            case "/app/changepwd!sendmsg.mdo":
                return sendSms(p.get("phone"));
            case "/app/changepwd!checkcode.mdo":
                return codeValid(p.get("phone"), p.get("code")) ? okMsg("验证通过") : fail("验证码错误或已过期");
            case "/app/changepwd!resetpwd.mdo":
                return resetPwd(p);
            case "/ext/resources/$/zhaocai2/html/yinsi.html":
                return Pages.privacy();
            case "/pc/codelogin!qrcode.mdo":
                return webLoginPage(p.get("webId"));
            case "/app/download/update.apk":
                return new Blob("update.apk", "application/vnd.android.package-archive", UPDATE_FILE);
            default:
        }
        if (path.startsWith("/ext/files/")) {
            String[] seg = path.split("/");
            FileRec f = seg.length > 3 ? files.get(seg[3]) : null;
            return f == null ? null : new Blob(f.fileName, f.contentType, f.data);
        }
        String sid = cookie(ex);
        User me = sid == null ? null : user(sessions.get(sid));
        if (path.startsWith("/ext/resources!") || path.startsWith("/ext/page!"))
            return me == null ? Pages.login() : page(me, path, p, base);
        if (me == null) return envelope("fail", 202, "登录已过期");
        switch (path) {
            case "/app/logout!logout.mdo":
                sessions.remove(sid);
                return okMsg("已退出");
            case "/m!mupdateuserinfo.mdo":
                return updateUserInfo(me, p);
            case "/app/changepwd!changepwd.mdo":
                return changePassword(me, p);
            case "/app/organization!contacts.mdo":
                return contacts();
            case "/ext/chatgroup!findGroupList.mdo": {
                List<Group> list = new ArrayList<>();
                for (Group g : seed.groups) if (isMember(g, me)) list.add(g);
                return ok(list);
            }
            case "/app/org!orglist.mdo":
                return orgList(p.get("queryType"));
            case "/app/getnewtodolist!todolist.mdo":
                return todos(me, p, base);
            case "/app/getnewtodolist!getMessagelist.mdo":
                return messages(me, base);
            case "/app/getnewtodolist!getTypelist.mdo":
                return ok(seed.searchMenu);
            case "/app/getnewtodolist!getMsgGlobal.mdo":
                return searchAll(me, p.get("keyword"), base);
            case "/app/getnewtodolist!getSysMsgList.mdo": {
                List<Map<String, Object>> hits = hits(me, p.get("searchType"), p.get("keyword"), base);
                return ok(page(hits, intOf(p.get("page"), 1)));
            }
            case "/app/sign!sign.mdo":
                return signIn(me, p);
            case "/app/updateVersion!checkversion.mdo":
                return checkVersion(base);
            case "/ajaxuploadfile.do":
                return upload(me, body, ct, base);
            case "/app/updateuicon!updateAvatar.mdo": {
                FileRec f = files.get(p.get("fileId"));
                if (f == null || !f.userId.equals(me.userId)) return fail("文件不存在");
                me.avatar = fileUrl(base, f);
                return ok(me.avatar);
            }
            case "/pc/codelogin!checklogin.mdo":
                return loginWeb(me, p);
            case "/my/rechargeInfo!getBalance.mdo":
                if (!me.userId.equals(p.get("userId"))) return fail("用户不匹配");
                return ok(map("virtualMoney", BigDecimal.valueOf(me.virtualMoney).stripTrailingZeros().toPlainString(), "ratio", seed.ratio));
            case "/my/rechargeInfo!createOrder.mdo":
                return createOrder(me, p);
            case "/my/rechargeInfo!getOrderInfo.mdo": {
                Order o = orders.get(p.get("orderNo"));
                return o == null || !o.userId.equals(me.userId) ? fail("订单不存在") : ok(o);
            }
            default:
                return path.startsWith("/ext/chatgroup!") ? Groups.call(this, me, path.substring(15), p) : null;
        }
    }

    // ---- users and sessions ----

    User user(String userId) {
        if (userId != null) for (User u : seed.users) if (u.userId.equals(userId)) return u;
        return null;
    }

    private User accountUser(String account) {
        if (account != null) for (User u : seed.users) if (u.account.equals(account)) return u;
        return null;
    }

    private Object login(HttpExchange ex, Map<String, String> p) {
        User u = accountUser(p.get("account"));
        if (u == null || !u.password.equals(p.get("password"))) return fail("用户名或密码错误");
        String sid = token();
        sessions.put(sid, u.userId);
        u.deviceToken = p.get("deviceToken");
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/; HttpOnly");
        return ok(userInfo(u));
    }

    private Map<String, Object> userInfo(User u) {
        return map("userId", u.userId, "account", u.account, "imId", u.imId, "nickName", u.nickName, "avatar", u.avatar,
                "departmentName", dept(u.departmentId).departmentName, "position", u.position, "mobilePhone", u.mobilePhone,
                "phone", u.phone, "email", u.email, "viewLevel", u.viewLevel, "appStartPageUrl", "",
                "appWebViewUpdateTime", seed.appWebViewUpdateTime);
    }

    private Object updateUserInfo(User me, Map<String, String> p) {
        if (!me.userId.equals(p.get("userId"))) return fail("用户不匹配");
        String mobile = p.get("mobilePhone"), phone = p.get("phone"), email = p.get("email");
        if (mobile != null && !mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+")) return fail("邮箱格式不正确");
        if (mobile == null && phone == null && email == null) return fail("没有要修改的内容");
        if (mobile != null) me.mobilePhone = mobile;
        if (phone != null) me.phone = phone;
        if (email != null) me.email = email;
        return ok(userInfo(me));
    }

    private Object changePassword(User me, Map<String, String> p) {
        String np = p.get("newPassword");
        if (!me.account.equals(p.get("account")) || !me.password.equals(p.get("password"))) return fail("原密码错误");
        if (np == null || np.isEmpty()) return fail("新密码不能为空");
        setPassword(me, np);
        return okMsg("密码修改成功，请重新登录");
    }

    private void setPassword(User u, String password) {
        u.password = password;
        ImRelay.registerUser(u.imId, password);
    }

    private Object sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        boolean known = false;
        for (User u : seed.users) known |= phone.equals(u.mobilePhone);
        if (!known) return fail("该手机号未绑定用户");
        String code = String.valueOf(100000 + random.nextInt(900000));
        SMS.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS)});
        System.out.println("SMS to " + phone + ": " + code);
        return okMsg("验证码已发送");
    }

    private static boolean codeValid(String phone, String code) {
        String[] c = phone == null ? null : SMS.get(phone);
        return c != null && c[0].equals(code) && System.currentTimeMillis() < Long.parseLong(c[1]);
    }

    private Object resetPwd(Map<String, String> p) {
        String phone = p.get("phone"), np = p.get("newPassword");
        if (!codeValid(phone, p.get("code"))) return fail("验证码错误或已过期");
        if (np == null || np.isEmpty()) return fail("新密码不能为空");
        SMS.remove(phone);
        for (User u : seed.users) if (phone.equals(u.mobilePhone)) setPassword(u, np);
        return okMsg("密码重置成功");
    }

    /** The PC login page: a new ticket's QR code text, or for a webId whether and by whom it was confirmed. */
    private String webLoginPage(String webId) {
        if (webId == null) webId = newWebLoginTicket();
        else if (!webLogins.containsKey(webId)) return null;
        User u = user(webLogins.get(webId));
        return Pages.webLogin(GSON.toJson(map("webId", webId)), webId, u == null ? null : u.nickName + "（" + u.account + "）");
    }

    private Object loginWeb(User me, Map<String, String> p) {
        String webId = p.get("webId");
        if (!"".equals(webLogins.get(webId))) return fail("二维码已失效");
        if (!me.account.equals(p.get("account")) || !me.password.equals(p.get("password"))) return fail("用户名或密码错误");
        webLogins.put(webId, me.userId);
        return okMsg("网页端登录成功");
    }

    // ---- contacts, org lists ----

    Dept dept(String id) {
        for (Dept d : seed.departments) if (d.departmentId.equals(id)) return d;
        return new Dept();
    }

    private Object contacts() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Inst inst : seed.institutions) {
            List<Map<String, Object>> depts = new ArrayList<>(), persons = new ArrayList<>();
            for (Dept d : seed.departments)
                if (d.institutionId.equals(inst.institutionId))
                    depts.add(map("departmentId", d.departmentId, "departmentName", d.departmentName,
                            "departmentShortName", d.departmentShortName, "superiorDepartmentId", d.superiorDepartmentId,
                            "isTopDepartment", d.superiorDepartmentId.isEmpty()));
            for (User u : seed.users) {
                boolean in = inst.institutionId.equals(dept(u.departmentId).institutionId);
                for (String od : u.otherDepartmentsId.split(","))
                    in |= !od.isEmpty() && inst.institutionId.equals(dept(od).institutionId);
                if (in) persons.add(person(u));
            }
            out.add(map("institutionId", inst.institutionId, "institutionName", inst.institutionName,
                    "departments", depts, "persons", persons));
        }
        return ok(out);
    }

    private Map<String, Object> person(User u) {
        StringBuilder names = new StringBuilder();
        for (String od : u.otherDepartmentsId.split(","))
            if (!od.isEmpty()) names.append(names.length() > 0 ? "," : "").append(dept(od).departmentName);
        return map("userId", u.userId, "imid", u.imId, "nickName", u.nickName, "englishName", u.account, "gender", u.gender,
                "mobilePhone", u.mobilePhone, "phone", u.phone, "email", u.email, "position", u.position, "avatar", u.avatar,
                "viewLevel", u.viewLevel, "departmentId", u.departmentId, "departmentName", dept(u.departmentId).departmentName,
                "otherDepartmentsId", u.otherDepartmentsId, "otherDepartmentsName", names.toString(),
                "showField", u.showField, "fieldName", u.fieldName);
    }

    private Object orgList(String kind) {
        if (!"group".equals(kind) && !"job".equals(kind)) return fail("未知的查询类型");
        List<Map<String, String>> out = new ArrayList<>();
        for (Org o : seed.orgList) if (o.kind.equals(kind)) out.add(map("id", o.id, "name", o.name));
        return ok(out);
    }

    boolean isMember(Group g, User u) {
        return g.createUserId.equals(u.userId) || g.members.contains(u.imId);
    }

    List<Group> groups() {
        return seed.groups;
    }

    synchronized int nextSeq() {
        return ++seq;
    }

    // ---- todo, messages, search ----

    private Object todos(User me, Map<String, String> p, String base) {
        boolean done = intOf(p.get("todoType"), 0) == 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Todo t : sortedTodos(me))
            if (t.done == done)
                out.add(map("processId", t.processId, "title", t.title, "time", t.time, "taskType", t.taskType, "avatar", "",
                        "url", base + "/ext/page!todo.mdo?processId=" + t.processId));
        return ok(page(out, intOf(p.get("page"), 1)));
    }

    private List<Todo> sortedTodos(User me) {
        List<Todo> list = new ArrayList<>();
        for (Todo t : seed.todos) if (t.userId.equals(me.userId)) list.add(t);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private Object messages(User me, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Todo> open = new ArrayList<>();
        for (Todo t : sortedTodos(me)) if (!t.done) open.add(t);
        if (!open.isEmpty()) out.add(message("messageIdTodo", "待办事项", open.get(0).title, 1, open.size(), "", open.get(0).time));
        for (Notice n : seed.notices)
            if (n.userId.equals(me.userId))
                out.add(message(n.messageId, n.title, n.content, 2, n.read ? 0 : 1, base + "/ext/page!notice.mdo?messageId=" + n.messageId, n.time));
        return ok(out);
    }

    private static Map<String, Object> message(String id, String title, String content, int type, int unread, String url, long time) {
        return map("messageId", id, "title", title, "content", content, "type", type, "avatarUrl", "",
                "unReadCount", unread, "url", url, "time", time);
    }

    /** Search hits of one menu type: the user's todos ("todo"), done items ("done") or notices ("notice"). */
    private List<Map<String, Object>> hits(User me, String type, String keyword, String base) {
        String kw = keyword == null ? "" : keyword.trim();
        String hint = "";
        for (Map<String, String> m : seed.searchMenu) if (m.get("type").equals(type)) hint = m.get("hintText");
        List<Map<String, Object>> out = new ArrayList<>();
        if ("todo".equals(type) || "done".equals(type))
            for (Todo t : sortedTodos(me))
                if (t.done == "done".equals(type) && (t.title.contains(kw) || t.taskType.contains(kw)))
                    out.add(hit(type, hint, t.title, t.taskType, t.time, base + "/ext/page!todo.mdo?processId=" + t.processId));
        if ("notice".equals(type)) {
            List<Notice> list = new ArrayList<>();
            for (Notice n : seed.notices)
                if (n.userId.equals(me.userId) && (n.title.contains(kw) || n.content.contains(kw))) list.add(n);
            list.sort((a, b) -> Long.compare(b.time, a.time));
            for (Notice n : list) out.add(hit(type, hint, n.title, n.content, n.time, base + "/ext/page!notice.mdo?messageId=" + n.messageId));
        }
        return out;
    }

    private static Map<String, Object> hit(String type, String hint, String title, String content, long time, String url) {
        return map("type", type, "hintText", hint, "title", title, "content", content, "time", time, "avatarUrl", "", "url", url);
    }

    private Object searchAll(User me, String keyword, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> menu : seed.searchMenu) {
            List<Map<String, Object>> h = hits(me, menu.get("type"), keyword, base);
            if (h.isEmpty()) continue;
            Map<String, Object> g = new LinkedHashMap<>(menu);
            g.put("count", h.size());
            g.put("data", new ArrayList<>(h.subList(0, Math.min(3, h.size()))));
            out.add(g);
        }
        return ok(out);
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ---- sign-in, update, files, wallet ----

    private Object signIn(User me, Map<String, String> p) {
        double lng, lat;
        try {
            lng = Double.parseDouble(p.get("longitude"));
            lat = Double.parseDouble(p.get("latitude"));
        } catch (NumberFormatException | NullPointerException e) {
            return fail("定位信息无效");
        }
        if (Math.abs(lng) > 180 || Math.abs(lat) > 90 || (lng == 0 && lat == 0) || Double.isNaN(lng + lat)) return fail("定位信息无效");
        String today = now().substring(0, 10);
        for (String[] r : signIns) if (r[0].equals(me.userId) && r[4].startsWith(today)) return fail("今天已签到，请勿重复签到");
        signIns.add(new String[]{me.userId, String.valueOf(lng), String.valueOf(lat), nz(p.get("address")), now()});
        return okMsg("签到成功");
    }

    private Object checkVersion(String base) {
        return ok(map("versionCode", seed.version.versionCode, "versionName", seed.version.versionName,
                "url", base + "/app/download/update.apk", "content", seed.version.content, "coerceUpdate", seed.version.coerceUpdate));
    }

    private static String fileUrl(String base, FileRec f) {
        return base + "/ext/files/" + f.fileId + "/$FILE/" + enc(f.fileName);
    }

    private Object upload(User me, byte[] body, String ct, String base) {
        int bi = ct == null ? -1 : ct.indexOf("boundary=");
        if (bi < 0) return fail("没有上传文件");
        String boundary = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Map<String, String>> out = new ArrayList<>();
        int i = indexOf(body, delim, 0);
        while (i >= 0) {
            int start = i + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = headerParam(head, "name"), fileName = headerParam(head, "filename");
            if ("uploadfile".equals(name) && fileName != null) {
                FileRec f = new FileRec();
                f.fileId = "f" + nextSeq();
                f.fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
                f.contentType = "application/octet-stream";
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) f.contentType = line.substring(13).trim();
                f.userId = me.userId;
                f.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                files.put(f.fileId, f);
                out.add(map("fileId", f.fileId, "fileName", f.fileName, "url", fileUrl(base, f)));
            }
            i = next;
        }
        return out.isEmpty() ? fail("没有上传文件") : ok(out);
    }

    private static String headerParam(String head, String key) {
        for (String part : head.split("[;\r\n]")) {
            String t = part.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object createOrder(User me, Map<String, String> p) {
        if (!me.userId.equals(p.get("userId"))) return fail("用户不匹配");
        int money = intOf(p.get("money"), 0);
        if (money <= 0) return fail("充值金额无效");
        Order o = new Order();
        o.id = "R" + System.currentTimeMillis() + nextSeq();
        o.userId = me.userId;
        o.userName = me.nickName;
        o.money = money;
        o.rate = seed.ratio;
        o.virtualMoneyAdd = money * seed.ratio;
        o.virtualMoneyBefore = me.virtualMoney;
        o.virtualMoneyAfter = me.virtualMoney + o.virtualMoneyAdd;
        o.description = "充值" + money + "元";
        o.timeCreate = now();
        o.alipayOrderData = "out_trade_no=" + o.id + "&total_amount=" + money + "&subject=" + enc(o.description);
        orders.put(o.id, o);
        return ok(o);
    }

    // ---- pages ----

    private Object page(User me, String path, Map<String, String> p, String base) {
        switch (path) {
            case "/ext/resources!apppeizhi.mdo": {
                List<String[]> todo = new ArrayList<>(), notices = new ArrayList<>();
                for (Todo t : sortedTodos(me)) if (!t.done) todo.add(new String[]{"/ext/page!todo.mdo?processId=" + t.processId, t.title});
                for (Notice n : seed.notices)
                    if (n.userId.equals(me.userId)) notices.add(new String[]{"/ext/page!notice.mdo?messageId=" + n.messageId, n.title});
                return Pages.work(me.nickName, todo, notices);
            }
            case "/ext/page!todo.mdo":
            case "/ext/page!todoDone.mdo": {
                Todo t = null;
                for (Todo x : seed.todos) if (x.processId.equals(p.get("processId")) && x.userId.equals(me.userId)) t = x;
                if (t == null) return null;
                if (path.endsWith("todoDone.mdo")) {
                    t.done = true;
                    return Pages.todoDone(t.processId);
                }
                return Pages.todo(t.processId, t.title, t.taskType, date(t.time), t.done);
            }
            case "/ext/page!notice.mdo":
                for (Notice n : seed.notices)
                    if (n.messageId.equals(p.get("messageId")) && n.userId.equals(me.userId)) {
                        n.read = true;
                        return Pages.notice(n.title, date(n.time), n.content);
                    }
                return null;
            case "/ext/page!form.mdo": {
                List<String[]> mine = new ArrayList<>();
                for (FileRec f : files.values())
                    if (f.userId.equals(me.userId))
                        mine.add(new String[]{fileUrl(base, f), f.fileName, f.fileId + "/$FILE/" + enc(f.fileName), f.contentType});
                return Pages.form(base, mine);
            }
            case "/ext/page!pick.mdo":
                return Pages.pick();
            case "/ext/page!formSubmit.mdo": {
                StringBuilder sb = new StringBuilder();
                for (String k : new String[]{"title", "persons", "groups", "jobs", "all", "choice", "loc", "qr", "child"})
                    if (!nz(p.get(k)).isEmpty()) sb.append(k).append(": ").append(p.get(k)).append("\n");
                Notice n = new Notice();
                n.messageId = "n" + nextSeq();
                n.userId = me.userId;
                n.title = "表单已提交：" + nz(p.get("title"));
                n.content = sb.toString();
                n.time = System.currentTimeMillis();
                seed.notices.add(n);
                return Pages.submitted(n.title);
            }
            default:
                return null;
        }
    }

    // ---- small helpers ----

    static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
