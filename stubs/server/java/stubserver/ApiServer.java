/*
 * Stand-in for the app's server: the HTTP API at <root>/api (users, sessions, record sync, tags,
 * messages, receipt/voice tasks, groups and invites, storage tokens), the upload endpoint the
 * upload-SDK stand-in posts to (<root>/upload) and the file host the app builds image, media and
 * download URLs from (<root>/files/<key>). All state is kept in memory and computed from requests.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    public static class User {
        public long id, groupId, joinGroupTime;
        public String email, phone, password, name, thirdId, thirdUserName, iconUrl, joinToken;
        public int sex, role, fromType;
        public boolean phoneValidated, emailValidated;
    }

    /** type 1 by account, 2 by QR code; state 0 pending, 1 accepted, 2 rejected. */
    public static class Invite {
        public long id, fromUid, toUid, createTime;
        public int type, state;
        public String content;
    }

    /** A receipt photo (modeType 0) or voice clip (modeType 1) waiting to be recognised. */
    public static class Task {
        public long id, owner, createTime, dealTime, durationSeconds;
        public String uid, fileKey, waterMarkInfo;
        public int modeType, status, width, height;
        public final List<JSONObject> results = new ArrayList<>();
    }

    public static class Msg {
        public long owner, senderId, createTime;
        public String uid, content, extra, taskUid;
        public int type, status;
    }

    static class Rec {
        JSONObject json;
        long groupId, owner, mod;
        String client;
    }

    static class Session {
        String sid, token;
        long uid;
    }

    static class Third {
        String password;
        List<JSONObject> records;
    }

    static final int NAME_MAX = 20, TASK_PAGE = 20;

    /** Records per /record/sync/obtain page. */
    public int syncPageSize = 500;

    private final HttpServer http;
    private long clock, nextId = 1000;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Rec> recs = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Invite> invites = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Set<String> storageTokens = new HashSet<>();
    private final Map<String, Third> thirds = new HashMap<>();
    private final List<String> mails = new ArrayList<>();
    private final List<JSONObject> shares = new ArrayList<>();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start().root());
    }

    // ---- accessors for tests and the start runner ----

    /** The user whose email, phone or third-party id is the account, or null. */
    public synchronized User user(String account) {
        for (User u : users.values()) {
            if (account.equals(u.email) || account.equals(u.phone) || account.equals(u.thirdId)) {
                return u;
            }
        }
        return null;
    }

    /** Records (deleted ones included, state 2) of the account's group, oldest change first. */
    public synchronized List<JSONObject> records(String account) {
        List<JSONObject> list = new ArrayList<>();
        for (Rec r : groupRecs(user(account).groupId)) {
            list.add(r.json);
        }
        return list;
    }

    public synchronized List<User> members(String account) {
        return members(user(account).groupId);
    }

    public synchronized List<Msg> messages(String account) {
        List<Msg> list = new ArrayList<>();
        long id = user(account).id;
        for (Msg m : msgs) {
            if (m.owner == id) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized List<Task> tasks(String account) {
        return tasksOf(user(account).id);
    }

    public synchronized List<Invite> invites() {
        return new ArrayList<>(invites);
    }

    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<>(files);
    }

    /** Mails the server would have sent, as "reset:<email>" or "validate:<email>". */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** Bill shares: userUid, year, month (0-based), payout, income of the group that month. */
    public synchronized List<JSONObject> shares() {
        return new ArrayList<>(shares);
    }

    /** Stores a file (e.g. an APK to download) and returns its path on this server. */
    public synchronized String putFile(String key, byte[] bytes) {
        files.put(key, bytes);
        return "/files/" + key;
    }

    /** Registers an account of another app whose records /record/third/import copies. */
    public synchronized void addThirdAccount(int dataType, String account, String password,
            List<JSONObject> records) {
        Third t = new Third();
        t.password = password;
        t.records = records;
        thirds.put(dataType + ":" + account, t);
    }

    /**
     * What the server "recognised" for a task: sets its status (2 done, -1/-2 failed), attaches
     * the result records, adds them to the owner's group records (so they sync) and posts a reply
     * message to the owner.
     */
    public synchronized void finishTask(String taskUid, int status, List<JSONObject> records)
            throws JSONException {
        Task t = taskByUid(taskUid);
        User owner = users.get(t.owner);
        t.status = status;
        t.dealTime = System.currentTimeMillis();
        t.results.clear();
        for (JSONObject r : records) {
            if (!r.has("uid")) {
                r.put("uid", UUID.randomUUID().toString());
            }
            if (!r.has("dataType") && t.modeType == 0) {
                r.put("dataType", 4);
            }
            if (!r.has("thirdDataId")) {
                r.put("thirdDataId", String.valueOf(t.id));
            }
            r.put("state", 0);
            putRec(r, owner, owner.id, null);
            t.results.add(r);
        }
        Msg m = new Msg();
        m.uid = UUID.randomUUID().toString();
        m.owner = owner.id;
        m.type = 1;
        m.status = 1;
        m.createTime = tick();
        m.taskUid = t.uid;
        m.content = status == 2 ? "已识别" + records.size() + "条记录" : "无法识别，请重新发送";
        msgs.add(m);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                JSONObject json = null;
                if (path.startsWith("/files/")) {
                    out = files.get(path.substring(7));
                    type = "application/octet-stream";
                } else if (path.equals("/upload")) {
                    json = upload(p, body);
                    out = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/api/")) {
                    p.putAll(params(new String(body, StandardCharsets.UTF_8)));
                    json = api(path.substring(4), p, ex.getRequestHeaders());
                    out = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    out = null;
                }
                if (out == null) {
                    status = path.equals("/upload") ? 401 : 404;
                    out = new byte[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private Session session(Headers h) {
        Session s = sessions.get("t:" + h.getFirst("token"));
        String cookie = h.getFirst("Cookie");
        if (s == null && cookie != null) {
            for (String c : cookie.split(";")) {
                c = c.trim();
                if (c.startsWith("JSESSIONID=")) {
                    s = sessions.get("s:" + c.substring(11));
                }
            }
        }
        return s;
    }

    private JSONObject api(String path, Map<String, String> p, Headers h) throws JSONException {
        Session s = session(h);
        User me = s == null ? null : users.get(s.uid);
        switch (path) {
            case "/user/register": return register(p);
            case "/user/register/validatephone": return registerPhone(p);
            case "/user/login": return login(p);
            case "/user/password/reset": return resetPassword(p);
            case "/user/resetpwd/sendemail": return sendResetMail(p);
            case "/group/invite/get": return getInvite(me, p);
            case "/time": return ok().put("time", System.currentTimeMillis());
            default: break;
        }
        if (me == null) {
            return code(3);
        }
        switch (path) {
            case "/user/logout":
                sessions.remove("t:" + s.token);
                sessions.remove("s:" + s.sid);
                return ok();
            case "/user/info": return ok().put("user", userJson(me, true));
            case "/user/updateinfo": return updateInfo(me, p);
            case "/user/updateicon": return updateIcon(me, p);
            case "/user/resetpwd/change": return changePassword(s, me, p);
            case "/user/phone/bind": return bindPhone(me, p);
            case "/user/email/bind": return bindEmail(me, p);
            case "/user/validate/email": return validateEmail(me);
            case "/storage/token": return storageToken();
            case "/group/memberlist": return memberList(me);
            case "/group/invite/post": return postInvite(me, p);
            case "/group/invite/list": return inviteList(me);
            case "/group/invite/check": return checkInvite(me);
            case "/group/invite/handle": return handleInvite(me, p);
            case "/group/join": return join(me, p);
            case "/group/exit": return exit(me);
            case "/record/sync/merger": return merge(me, p);
            case "/record/sync/obtain": return obtain(me, p);
            case "/record/delete": return deleteRecord(me, p);
            case "/record/tag/list": return tagList(me);
            case "/record/otherlist": return otherList(me);
            case "/record/bill/share": return billShare(me, p);
            case "/record/third/import": return thirdImport(me, p);
            case "/message/send": return sendMessage(me, p);
            case "/message/list": return messageList(me, p);
            case "/task/list": return taskList(me, p);
            case "/task/count": return ok().put("waitCount", waitCount(me.id));
            case "/task/detail": return taskDetail(me, p);
            case "/ticket/add": return addMedia(me, p, 0, "ticket");
            case "/sound/add": return addMedia(me, p, 1, "sound");
            case "/ticket/get": return getTicket(me, p);
            case "/ticket/delete": return deleteTicket(me, p);
            default: return null;
        }
    }

    // ---- helpers ----

    private static JSONObject code(int c) throws JSONException {
        return new JSONObject().put("resultCode", c);
    }

    private static JSONObject ok() throws JSONException {
        return code(0);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(Map<String, String> p, String k) {
        String v = p.get(k);
        return empty(v) ? 0 : Integer.parseInt(v);
    }

    private static long lnum(Map<String, String> p, String k) {
        String v = p.get(k);
        return empty(v) ? 0 : Long.parseLong(v);
    }

    /** Strictly increasing server time in ms, used for record changes and message order. */
    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private User find(String field, String value) {
        if (empty(value)) {
            return null;
        }
        for (User u : users.values()) {
            String v = field.equals("email") ? u.email : field.equals("phone") ? u.phone : u.thirdId;
            if (value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    private List<User> members(long groupId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.groupId == groupId) {
                list.add(u);
            }
        }
        return list;
    }

    private JSONObject userJson(User u, boolean self) throws JSONException {
        JSONObject j = new JSONObject().put("uid", u.id).put("sex", u.sex).put("role", u.role)
                .put("fromType", u.fromType).put("phoneValidated", u.phoneValidated)
                .put("emailValidated", u.emailValidated).put("joinGroupTime", u.joinGroupTime)
                .put("group", new JSONObject().put("id", u.groupId))
                .put("groupMemberCount", members(u.groupId).size())
                .put("email", u.email).put("phone", u.phone).put("decodeName", u.name)
                .put("iconUrl", u.iconUrl).put("thirdId", u.thirdId)
                .put("decodeThirdUserName", u.thirdUserName);
        if (self) {
            j.put("joinGroupUrl", root() + "/qr?groupUserUid=" + u.id + "&groupUserToken=" + u.joinToken);
        }
        return j;
    }

    private User newUser(Map<String, String> p) {
        User u = new User();
        u.id = nextId++;
        u.groupId = nextId++;
        u.joinGroupTime = System.currentTimeMillis();
        u.joinToken = UUID.randomUUID().toString();
        u.password = p.get("password");
        u.name = p.get("name");
        u.sex = num(p, "sex");
        u.role = num(p, "role");
        users.put(u.id, u);
        return u;
    }

    /** Opens a session and answers {user{..., sessionId, token}}. */
    private JSONObject loggedIn(User u) throws JSONException {
        Session s = new Session();
        s.uid = u.id;
        s.sid = UUID.randomUUID().toString();
        s.token = UUID.randomUUID().toString();
        sessions.put("t:" + s.token, s);
        sessions.put("s:" + s.sid, s);
        return ok().put("user", userJson(u, true).put("sessionId", s.sid).put("token", s.token));
    }

    // ---- users ----

    private JSONObject register(Map<String, String> p) throws JSONException {
        String thirdId = p.get("thirdId");
        String email = p.get("email");
        if (p.get("name") != null && p.get("name").length() > NAME_MAX) {
            return code(9);
        }
        if (empty(thirdId) && empty(email)) {
            return code(1);
        }
        if (empty(thirdId) ? find("email", email) != null : thirdUser(thirdId, num(p, "fromType")) != null) {
            return code(2);
        }
        User u = newUser(p);
        u.fromType = num(p, "fromType");
        u.thirdId = empty(thirdId) ? null : thirdId;
        u.email = empty(email) ? null : email;
        u.iconUrl = p.get("iconUrl");
        u.thirdUserName = p.get("thirdUserName");
        return loggedIn(u);
    }

    private User thirdUser(String thirdId, int fromType) {
        User u = find("thirdId", thirdId);
        return u != null && u.fromType == fromType ? u : null;
    }

    private JSONObject registerPhone(Map<String, String> p) throws JSONException {
        if (empty(p.get("phone"))) {
            return code(1);
        }
        if (find("phone", p.get("phone")) != null) {
            return code(2);
        }
        User u = newUser(p);
        u.phone = p.get("phone");
        u.fromType = 1;
        u.phoneValidated = true;
        return loggedIn(u);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        String thirdId = p.get("thirdId");
        User u = !empty(thirdId) ? thirdUser(thirdId, num(p, "fromType"))
                : !empty(p.get("email")) ? find("email", p.get("email")) : find("phone", p.get("phone"));
        if (u == null) {
            return code(4);
        }
        if (empty(thirdId) && !Objects.equals(u.password, p.get("password"))) {
            return code(1);
        }
        return loggedIn(u);
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        User u = find("phone", p.get("phone"));
        if (u == null) {
            return code(4);
        }
        u.password = p.get("password");
        return ok();
    }

    private JSONObject sendResetMail(Map<String, String> p) throws JSONException {
        if (find("email", p.get("email")) == null) {
            return code(4);
        }
        mails.add("reset:" + p.get("email"));
        return ok();
    }

    private JSONObject changePassword(Session s, User me, Map<String, String> p) throws JSONException {
        if (!Objects.equals(me.password, p.get("oldPwd"))) {
            return code(1);
        }
        me.password = p.get("newPwd");
        sessions.remove("t:" + s.token);
        s.token = UUID.randomUUID().toString();
        sessions.put("t:" + s.token, s);
        return ok().put("user", userJson(me, true).put("token", s.token));
    }

    private JSONObject updateInfo(User me, Map<String, String> p) throws JSONException {
        String name = p.get("name");
        if (name != null && name.length() > NAME_MAX) {
            return code(9);
        }
        if (name != null) {
            me.name = name;
        }
        if (p.containsKey("role")) {
            me.role = num(p, "role");
        }
        return ok().put("user", userJson(me, true));
    }

    private JSONObject updateIcon(User me, Map<String, String> p) throws JSONException {
        if (!files.containsKey(p.get("key"))) {
            return code(4);
        }
        me.iconUrl = root() + "/files/" + p.get("key");
        return ok().put("user", userJson(me, true));
    }

    private JSONObject bindPhone(User me, Map<String, String> p) throws JSONException {
        User other = find("phone", p.get("phone"));
        if (other != null && other != me) {
            return code(2);
        }
        me.phone = p.get("phone");
        me.phoneValidated = true;
        return ok();
    }

    private JSONObject bindEmail(User me, Map<String, String> p) throws JSONException {
        User other = find("email", p.get("email"));
        if (other != null && other != me) {
            return code(2);
        }
        me.email = p.get("email");
        me.emailValidated = false;
        return ok();
    }

    private JSONObject validateEmail(User me) throws JSONException {
        if (empty(me.email)) {
            return code(4);
        }
        mails.add("validate:" + me.email);
        return ok();
    }

    // ---- uploads ----

    private JSONObject storageToken() throws JSONException {
        String token = UUID.randomUUID().toString();
        storageTokens.add(token);
        return ok().put("token", token);
    }

    /** POST /upload?key=&token= with the raw bytes; null (HTTP 401) for an unknown token. */
    private JSONObject upload(Map<String, String> p, byte[] body) throws JSONException {
        if (!storageTokens.contains(p.get("token")) || empty(p.get("key"))) {
            return null;
        }
        files.put(p.get("key"), body);
        return new JSONObject().put("key", p.get("key")).put("hash", md5(body));
    }

    // ---- groups and invites ----

    private JSONObject memberList(User me) throws JSONException {
        JSONArray list = new JSONArray();
        for (User u : members(me.groupId)) {
            list.put(userJson(u, u == me));
        }
        return ok().put("memberList", list);
    }

    private Invite newInvite(User from, long toUid, int type) {
        Invite i = new Invite();
        i.id = nextId++;
        i.fromUid = from.id;
        i.toUid = toUid;
        i.type = type;
        i.createTime = System.currentTimeMillis();
        i.content = (empty(from.name) ? "你的家人" : from.name) + "邀请你加入家庭";
        invites.add(i);
        return i;
    }

    private JSONObject inviteJson(Invite i) throws JSONException {
        return new JSONObject().put("id", i.id).put("type", i.type).put("state", i.state)
                .put("createTime", i.createTime).put("content", i.content)
                .put("fromUser", userJson(users.get(i.fromUid), false));
    }

    private Invite invite(long id) {
        for (Invite i : invites) {
            if (i.id == id) {
                return i;
            }
        }
        return null;
    }

    private JSONObject postInvite(User me, Map<String, String> p) throws JSONException {
        String account = p.get("email");
        User to = find("email", account);
        if (to == null) {
            to = find("phone", account);
        }
        if (to == null) {
            return code(4);
        }
        if (to.groupId == me.groupId) {
            return code(6);
        }
        Invite i = newInvite(me, to.id, num(p, "type"));
        return ok().put("detailUrl", root() + "/invite?id=" + i.id);
    }

    private JSONObject inviteList(User me) throws JSONException {
        JSONArray list = new JSONArray();
        for (int k = invites.size() - 1; k >= 0; k--) {
            if (invites.get(k).toUid == me.id) {
                list.put(inviteJson(invites.get(k)));
            }
        }
        return ok().put("inviteList", list);
    }

    private JSONObject checkInvite(User me) throws JSONException {
        for (int k = invites.size() - 1; k >= 0; k--) {
            Invite i = invites.get(k);
            if (i.toUid == me.id && i.state == 0) {
                return ok().put("invite", inviteJson(i));
            }
        }
        return ok().put("invite", JSONObject.NULL);
    }

    /** The QR code's groupUserUid + groupUserToken name a user; an invite from them is made. */
    private JSONObject getInvite(User me, Map<String, String> p) throws JSONException {
        User from = users.get(lnum(p, "uid"));
        if (from == null || !from.joinToken.equals(p.get("token"))) {
            return code(4);
        }
        return ok().put("invite", inviteJson(newInvite(from, me == null ? 0 : me.id, 2)));
    }

    private JSONObject handleInvite(User me, Map<String, String> p) throws JSONException {
        Invite i = invite(lnum(p, "inviteId"));
        if (i == null || i.toUid != me.id) {
            return code(4);
        }
        int state = num(p, "state");
        if (state == 1) {
            User from = users.get(i.fromUid);
            if (from.groupId == me.groupId) {
                return code(6);
            }
            moveToGroup(me, from.groupId);
        }
        i.state = state;
        return ok();
    }

    private JSONObject join(User me, Map<String, String> p) throws JSONException {
        Invite i = invite(lnum(p, "inviteId"));
        if (i == null || (i.toUid != 0 && i.toUid != me.id)) {
            return code(4);
        }
        User from = users.get(i.fromUid);
        if (from.groupId == me.groupId) {
            return code(6);
        }
        moveToGroup(me, from.groupId);
        i.toUid = me.id;
        i.state = 1;
        return ok().put("group", new JSONObject().put("id", me.groupId));
    }

    private JSONObject exit(User me) throws JSONException {
        if (members(me.groupId).size() <= 1) {
            return code(7);
        }
        moveToGroup(me, nextId++);
        return ok().put("currentGroup", new JSONObject().put("id", me.groupId));
    }

    /** The user and the records they wrote move; every record of the new group is re-sent. */
    private void moveToGroup(User u, long groupId) {
        u.groupId = groupId;
        u.joinGroupTime = System.currentTimeMillis();
        for (Rec r : recs.values()) {
            if (r.owner == u.id) {
                r.groupId = groupId;
            }
        }
        for (Rec r : groupRecs(groupId)) {
            r.mod = tick();
            r.client = null;
        }
    }

    // ---- records ----

    private List<Rec> groupRecs(long groupId) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : recs.values()) {
            if (r.groupId == groupId) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong(r -> r.mod));
        return list;
    }

    /**
     * Stores a record by its uid in the writer's group with a new server change time. The server
     * adds "id" (its record id) and "user" (the writer) when the record has none.
     */
    private void putRec(JSONObject json, User writer, long owner, String clientId) throws JSONException {
        Rec r = recs.get(json.getString("uid"));
        if (r == null) {
            r = new Rec();
            r.owner = owner;
            recs.put(json.getString("uid"), r);
            json.put("id", nextId++);
        } else {
            json.put("id", r.json.get("id"));
        }
        if (!json.has("user")) {
            User o = users.get(r.owner);
            json.put("user", new JSONObject().put("uid", o.id).put("decodeName", o.name).put("role", o.role));
        }
        r.json = json;
        r.groupId = writer.groupId;
        r.mod = tick();
        r.client = clientId;
    }

    /** data = {"data":[record...]}, clientId; state 2 marks a deletion, others are stored as 0. */
    private JSONObject merge(User me, Map<String, String> p) throws JSONException {
        JSONArray data = new JSONObject(p.get("data")).getJSONArray("data");
        for (int k = 0; k < data.length(); k++) {
            JSONObject json = data.getJSONObject(k);
            if (empty(json.optString("uid"))) {
                continue;
            }
            json.put("state", json.optInt("state") == 2 ? 2 : 0);
            JSONObject user = json.optJSONObject("user");
            long owner = user != null && users.containsKey(user.optLong("uid")) ? user.optLong("uid") : me.id;
            putRec(json, me, owner, p.get("clientId"));
        }
        return ok();
    }

    /**
     * Group records changed after fromTime, pages from 1. A client's own pushed records come back
     * too: the app marks its unsynced rows synced only from these.
     */
    private JSONObject obtain(User me, Map<String, String> p) throws JSONException {
        long from = lnum(p, "fromTime");
        int page = Math.max(1, num(p, "page"));
        List<Rec> changed = new ArrayList<>();
        for (Rec r : groupRecs(me.groupId)) {
            if (r.mod > from) {
                changed.add(r);
            }
        }
        JSONArray list = new JSONArray();
        int start = (page - 1) * syncPageSize;
        for (int k = start; k < Math.min(changed.size(), start + syncPageSize); k++) {
            list.put(changed.get(k).json);
        }
        JSONObject data = new JSONObject().put("list", list).put("total", changed.size())
                .put("hasMore", start + syncPageSize < changed.size())
                .put("nextSyncFromTime", Math.max(clock, from))
                .put("syncParam", new JSONObject().put("syncFromTime", from));
        return ok().put("data", data);
    }

    private JSONObject deleteRecord(User me, Map<String, String> p) throws JSONException {
        Rec r = recs.get(p.get("uid"));
        if (r == null || r.groupId != me.groupId) {
            return code(4);
        }
        r.json.put("state", 2);
        r.mod = tick();
        r.client = null;
        return ok();
    }

    /** One entry per tag, category name and type used in the group's records, newest first. */
    private JSONObject tagList(User me) throws JSONException {
        Map<String, JSONObject> tags = new LinkedHashMap<>();
        for (Rec r : groupRecs(me.groupId)) {
            JSONObject j = r.json;
            if (j.optInt("state") == 2 || empty(j.optString("tag"))) {
                continue;
            }
            String key = j.optString("tag") + "\n" + j.optString("name") + "\n" + j.optInt("type");
            JSONObject t = tags.get(key);
            long time = j.optLong("occurTime");
            if (t == null || t.getLong("lastUseTime") < time) {
                tags.put(key, new JSONObject().put("value", j.optString("tag"))
                        .put("categoryName", j.optString("name")).put("lastUseTime", time)
                        .put("type", j.optInt("type")));
            }
        }
        List<JSONObject> sorted = new ArrayList<>(tags.values());
        sorted.sort(Comparator.comparingLong(t -> -t.optLong("lastUseTime")));
        return ok().put("tagList", new JSONArray(sorted));
    }

    /** Other families' latest records as bullet comments {c: "time,color,mode,size,uid,ts", m}. */
    private JSONObject otherList(User me) throws JSONException {
        List<Rec> others = new ArrayList<>();
        for (Rec r : recs.values()) {
            if (r.groupId != me.groupId && r.json.optInt("state") != 2) {
                others.add(r);
            }
        }
        others.sort(Comparator.comparingLong(r -> -r.mod));
        JSONArray list = new JSONArray();
        for (int k = 0; k < Math.min(50, others.size()); k++) {
            JSONObject j = others.get(k).json;
            String text = empty(j.optString("tag")) ? j.optString("name") : j.optString("tag");
            list.put(new JSONObject()
                    .put("c", (k * 0.5) + ",16777215,1,25," + others.get(k).owner + "," + others.get(k).mod / 1000)
                    .put("m", text + " " + j.optDouble("money", 0)));
        }
        return ok().put("list", list);
    }

    private JSONObject billShare(User me, Map<String, String> p) throws JSONException {
        double payout = 0, income = 0;
        Calendar c = Calendar.getInstance();
        for (Rec r : groupRecs(me.groupId)) {
            c.setTimeInMillis(r.json.optLong("occurTime"));
            if (r.json.optInt("state") != 2 && c.get(Calendar.YEAR) == num(p, "year")
                    && c.get(Calendar.MONTH) == num(p, "month")) {
                if (r.json.optInt("type") == 0) {
                    payout += r.json.optDouble("money", 0);
                } else {
                    income += r.json.optDouble("money", 0);
                }
            }
        }
        shares.add(new JSONObject().put("userUid", me.id).put("year", num(p, "year"))
                .put("month", num(p, "month")).put("payout", payout).put("income", income));
        return ok();
    }

    /** Copies the other app's records into the user's group; 17 when its login fails. */
    private JSONObject thirdImport(User me, Map<String, String> p) throws JSONException {
        int dataType = num(p, "dataType");
        Third t = thirds.get(dataType + ":" + p.get("account"));
        if (t == null || !Objects.equals(t.password, p.get("password"))) {
            return code(17);
        }
        for (int k = 0; k < t.records.size(); k++) {
            JSONObject json = new JSONObject(t.records.get(k).toString());
            String thirdDataId = json.optString("uid", String.valueOf(k));
            json.put("uid", UUID.nameUUIDFromBytes((me.groupId + ":" + dataType + ":" + p.get("account")
                    + ":" + thirdDataId).getBytes(StandardCharsets.UTF_8)).toString());
            json.put("dataType", dataType).put("thirdDataId", thirdDataId).put("state", 0);
            json.remove("user");
            putRec(json, me, me.id, null);
        }
        return ok().put("total", t.records.size());
    }

    // ---- messages and tasks ----

    private List<Task> tasksOf(long owner) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks) {
            if (t.owner == owner) {
                list.add(t);
            }
        }
        return list;
    }

    private Task taskByUid(String uid) {
        for (Task t : tasks) {
            if (t.uid.equals(uid)) {
                return t;
            }
        }
        return null;
    }

    private int waitCount(long owner) {
        int n = 0;
        for (Task t : tasksOf(owner)) {
            if (t.status == 0 || t.status == 1) {
                n++;
            }
        }
        return n;
    }

    private Task newTask(User me, String uid, int modeType, String fileKey) {
        Task t = taskByUid(empty(uid) ? "" : uid);
        if (t == null) {
            t = new Task();
            t.id = nextId++;
            t.uid = empty(uid) ? UUID.randomUUID().toString() : uid;
            t.owner = me.id;
            t.createTime = System.currentTimeMillis();
            tasks.add(t);
        }
        t.modeType = modeType;
        t.fileKey = fileKey;
        t.status = 0;
        return t;
    }

    private JSONObject taskJson(Task t) throws JSONException {
        byte[] f = files.get(t.fileKey);
        JSONObject storage = new JSONObject().put("fileKey", t.fileKey == null ? "" : t.fileKey)
                .put("fileSize", f == null ? 0 : f.length)
                .put("path", "/files/" + t.fileKey);
        if (f != null) {
            storage.put("md5", md5(f)).put("hash", md5(f));
        }
        return new JSONObject().put("uid", t.uid).put("id", t.id).put("status", t.status)
                .put("createTime", t.createTime).put("dealTime", t.dealTime).put("modeType", t.modeType)
                .put("taskType", t.status == 2 ? 1 : 0).put("width", t.width).put("height", t.height)
                .put("durationSeconds", t.durationSeconds).put("waterMarkInfo", t.waterMarkInfo)
                .put("storage", storage).put("resultList", new JSONArray(t.results))
                .put("user", userJson(users.get(t.owner), false));
    }

    /** type 1 with a MediaTask JSON in extraData (storage = uploaded file key) makes a task. */
    private JSONObject sendMessage(User me, Map<String, String> p) throws JSONException {
        Msg m = new Msg();
        m.uid = empty(p.get("uid")) ? UUID.randomUUID().toString() : p.get("uid");
        m.owner = me.id;
        m.senderId = me.id;
        m.type = num(p, "type");
        m.content = p.get("content");
        m.status = 1;
        m.createTime = tick();
        JSONObject extra = null;
        try {
            extra = empty(p.get("extraData")) ? null : new JSONObject(p.get("extraData"));
        } catch (JSONException notAnObject) {
            // plain-text extra data is not kept
        }
        if (m.type == 1 && extra != null) {
            Object storage = extra.opt("storage");
            String key = storage instanceof JSONObject ? ((JSONObject) storage).optString("fileKey")
                    : extra.optString("storage");
            Task t = newTask(me, extra.optString("uid"), extra.optInt("modeType"), key);
            t.width = extra.optInt("width");
            t.height = extra.optInt("height");
            t.durationSeconds = extra.optLong("durationSeconds");
            t.waterMarkInfo = extra.isNull("waterMarkInfo") ? null : extra.optString("waterMarkInfo");
            m.taskUid = t.uid;
        } else if (extra != null) {
            m.extra = extra.toString();
        }
        msgs.add(m);
        return ok();
    }

    /** The user's messages created after `from`, oldest first; task messages show the task. */
    private JSONObject messageList(User me, Map<String, String> p) throws JSONException {
        long from = lnum(p, "from");
        JSONArray list = new JSONArray();
        for (Msg m : msgs) {
            if (m.owner != me.id || m.createTime <= from) {
                continue;
            }
            JSONObject j = new JSONObject().put("uid", m.uid).put("type", m.type)
                    .put("createTime", m.createTime).put("content", m.content == null ? "" : m.content)
                    .put("senderId", m.senderId).put("status", m.status);
            if (m.taskUid != null) {
                JSONObject t = taskJson(taskByUid(m.taskUid));
                t.put("recordList", t.remove("resultList")).put("waitTaskCount", waitCount(me.id));
                j.put("extraData", t);
            } else if (m.extra != null) {
                j.put("extraData", new JSONObject(m.extra));
            }
            list.put(j);
        }
        return ok().put("messages", list);
    }

    /** Pages from 0, newest task first. */
    private JSONObject taskList(User me, Map<String, String> p) throws JSONException {
        List<Task> mine = tasksOf(me.id);
        int page = num(p, "page");
        int deal = 0;
        for (Task t : mine) {
            deal += t.status == 2 ? 1 : 0;
        }
        JSONArray list = new JSONArray();
        for (int k = page * TASK_PAGE; k < Math.min(mine.size(), (page + 1) * TASK_PAGE); k++) {
            list.put(taskJson(mine.get(mine.size() - 1 - k)));
        }
        return ok().put("page", page).put("pageCount", (mine.size() + TASK_PAGE - 1) / TASK_PAGE)
                .put("totalCount", mine.size()).put("waitCount", waitCount(me.id))
                .put("dealCount", deal).put("taskList", list);
    }

    private boolean inGroup(User me, Task t) {
        return t != null && users.get(t.owner).groupId == me.groupId;
    }

    /** By taskUid, else the task whose results hold recordUid. */
    private JSONObject taskDetail(User me, Map<String, String> p) throws JSONException {
        Task found = empty(p.get("taskUid")) ? null : taskByUid(p.get("taskUid"));
        for (Task t : tasks) {
            for (JSONObject r : t.results) {
                if (found == null && r.optString("uid").equals(p.get("recordUid"))) {
                    found = t;
                }
            }
        }
        return inGroup(me, found) ? ok().put("task", taskJson(found)) : code(4);
    }

    private JSONObject addMedia(User me, Map<String, String> p, int modeType, String field) throws JSONException {
        Task t = newTask(me, p.get("uid"), modeType, p.get("key"));
        t.width = num(p, "width");
        t.height = num(p, "height");
        t.durationSeconds = lnum(p, "durationSeconds");
        return ok().put(field, taskJson(t));
    }

    /** ticketResultId is the task id the record names in thirdDataId. */
    private JSONObject getTicket(User me, Map<String, String> p) throws JSONException {
        for (Task t : tasks) {
            if (t.id == lnum(p, "ticketResultId") && inGroup(me, t)) {
                return ok().put("ticket", taskJson(t));
            }
        }
        return code(4);
    }

    private JSONObject deleteTicket(User me, Map<String, String> p) throws JSONException {
        Task t = taskByUid(String.valueOf(p.get("uid")));
        if (t == null || t.owner != me.id) {
            return code(4);
        }
        tasks.remove(t);
        msgs.removeIf(m -> t.uid.equals(m.taskUid));
        return ok();
    }
}
