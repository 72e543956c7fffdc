// Stand-in for the fund API server, which can't be had here. It answers the paths the app calls
// for start, sign-in and the four main tabs, in the shapes the app parses: fund API replies as
// {"result_code", "msg", "data"} (ApiRequest / djbasiclib parser), community client replies as
// the bare body, its errors as HTTP 400 {"error_code", "error_description"} (ErrorResponse).
// All answers are worked out from a Store loaded from a JSON data file and changed by requests.
package com.sollenex.fund.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.flag;
import static com.sollenex.fund.server.Store.num;
import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.pct;
import static com.sollenex.fund.server.Store.round2;
import static com.sollenex.fund.server.Store.str;

public final class FundServer {
    /** Session expired / not signed in (ApiSubscriber sends 300001 to onTokenExpire). */
    static final int NOT_SIGNED_IN = 300001;
    /** Wrong telephone, password or SMS code; above 10000, so ApiSubscriber toasts msg. */
    static final int BAD_CREDENTIALS = 640001;
    static final int BAD_PARAM = 640002;

    private final HttpServer server;
    final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private FundServer(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FundServer start(File dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile)) {
            return start(in);
        }
    }

    public static FundServer start(InputStream data) throws IOException {
        return new FundServer(new Store(new InputStreamReader(data, StandardCharsets.UTF_8)));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of a user's record as the requests left it (tests check trades); null if none. */
    public JsonObject userCopy(String telephone) {
        synchronized (store) {
            JsonObject u = store.userByPhoneOrName(telephone);
            return u == null ? null : u.deepCopy();
        }
    }

    /** A copy of a list the requests keep in the store ("uploaded_logs", "analytics_events"). */
    public JsonArray kept(String name) {
        synchronized (store) {
            return arr(store.root, name).deepCopy();
        }
    }

    /** The last SMS code "sent" to a telephone (no SMS gateway here); null if none. */
    public String lastSmsCode(String telephone) {
        synchronized (store) {
            return store.smsCodes.get(telephone);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: FundServer <data.json>");
            System.exit(2);
        }
        FundServer s = start(new File(args[0]));
        System.out.println(s.port());
        System.out.flush();
    }

    // ---- request plumbing ----

    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        String auth;
        String cookie;
        String host;
        byte[] body;

        String p(String name) {
            return params.get(name);
        }
    }

    /** A reply: fund API replies are wrapped in result_code/msg/data, community ones are bare. */
    static final class Reply {
        int status = 200;
        JsonElement body;
        /** A file instead of JSON (an H5 module zip, an image), of the given content type. */
        byte[] raw;
        String type;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            r.cookie = ex.getRequestHeaders().getFirst("Cookie");
            r.host = ex.getRequestHeaders().getFirst("Host");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            r.body = body;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            synchronized (store) {
                reply = route(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(999, "系统错误：" + e);
        }
        if (reply == null) {
            reply = new Reply();
            reply.status = 404;
            JsonObject o = new JsonObject();
            o.addProperty("error_code", "404");
            o.addProperty("error_description", "no such path: " + ex.getRequestURI().getPath());
            reply.body = o;
        }
        byte[] out = reply.raw != null ? reply.raw : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.type : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static Reply ok(JsonElement data) {
        Reply r = new Reply();
        JsonObject o = new JsonObject();
        o.addProperty("result_code", 0);
        o.addProperty("msg", "");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        r.body = o;
        return r;
    }

    static Reply fail(int code, String msg) {
        Reply r = new Reply();
        JsonObject o = new JsonObject();
        o.addProperty("result_code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        r.body = o;
        return r;
    }

    static Reply bare(JsonElement body) {
        Reply r = new Reply();
        r.body = body;
        return r;
    }

    static Reply oauthError(String code, String description) {
        Reply r = new Reply();
        r.status = 400;
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_description", description);
        r.body = o;
        return r;
    }

    /** The signed-in user: "Authorization: OAuth2 token" (ApiRequest), else an access_token /
     * xq_access_token parameter (a token or, as the store calls send, the community user id),
     * else the xq_a_token cookie. */
    JsonObject user(Req r) {
        JsonObject u = null;
        if (r.auth != null && r.auth.startsWith("OAuth2 ")) u = store.userByToken(r.auth.substring(7).trim());
        for (String name : new String[]{"access_token", "xq_access_token"}) {
            String v = r.p(name);
            if (u == null && v != null) {
                u = store.userByToken(v);
                if (u == null && v.matches("[1-9][0-9]*")) u = store.userById(Long.parseLong(v));
            }
        }
        if (u == null && r.cookie != null) {
            for (String c : r.cookie.split(";")) {
                c = c.trim();
                if (c.startsWith("xq_a_token=")) u = store.userByToken(c.substring(11));
            }
        }
        return u;
    }

    static Reply notSignedIn() {
        return fail(NOT_SIGNED_IN, "登录已过期，请重新登录");
    }

    private Reply route(Req r) {
        String path = r.path;
        // The community client adds ".json" to its paths.
        if (path.endsWith(".json")) path = path.substring(0, path.length() - 5);
        boolean post = "POST".equals(r.method);
        switch (path) {
            // start
            case "/domains": return domains(r);
            case "/route": return ok(store.root.get("route_table"));
            case "/product/batch": return productBatch(r);
            case "/sa": return post ? analytics(r) : null;
            // sign-in
            case "/provider/oauth/token": return post ? oauthToken(r) : null;
            case "/user/login": return post ? login(r) : null;
            case "/services/sms/send-verification-code": return post ? sendSmsCode(r) : null;
            case "/user/sync": return post ? signedIn(r, u -> success(true, "")) : null;
            // home tab
            case "/index/modules": return ok(obj(store.root, "index").get("modules"));
            case "/index/banner": return banners(r);
            case "/index/hot_event": return hotEvents();
            case "/open/reminder": return openReminders(r);
            case "/user/messages/unread_count": return signedIn(r, this::unreadCount);
            case "/user/info/check": return signedIn(r, this::checkUserInfo);
            // self-select tab
            case "/fund/v2/watchlist": return watchlist(r);
            case "/store/add": return post ? signedIn(r, u -> storeAdd(u, r)) : null;
            case "/store/cancel": return post ? signedIn(r, u -> storeCancel(u, r)) : null;
            case "/store/order_modify": return post ? signedIn(r, u -> storeOrder(u, r)) : null;
            case "/store/status": return signedIn(r, u -> storeStatus(u, r));
            case "/v3/index/quote": return ok(arr(store.root, "market"));
            case "/fund/batch/infos": return batchInfos(r);
            // my-money tab
            case "/account": if (post) break; return signedIn(r, u -> ok(accountAndCards(u)));
            case "/plan/order/autoinvests/top": return signedIn(r, this::autoInvestTop);
            case "/holding/performance/hold": return signedIn(r, this::holdPerformance);
            case "/order/p/unconfirmed/count": return signedIn(r, this::unconfirmedCount);
            case "/viewapi/user-assects": return userAssets(r);
            case "/user/messages/remind": return signedIn(r, this::remind);
            case "/user/messages/remind/count": return signedIn(r, this::remindCount);
            // community tab
            case "/v4/statuses/public_timeline_by_category": return publicTimeline(r);
            case "/v4/statuses/home_timeline": return homeTimeline(r);
            default:
                break;
        }
        if (path.startsWith("/index/module/")) return module(path.substring(14));
        if (path.startsWith("/user/messages/remind/read/") && post) {
            String id = path.substring(27);
            return signedIn(r, u -> remindRead(u, id));
        }
        if (path.startsWith("/fav/growth/")) return favGrowth(path.substring(12), r);
        if (path.startsWith("/fund/growth/")) return fundGrowth(path.substring(13), r);
        Reply x = SignInPaths.route(this, store, r, path); if (x != null) return x;
        Reply q = QuotationPaths.route(this, store, r, path); if (q != null) return q;
        Reply home = HomePaths.route(this, store, r, path); if (home != null) return home;
        Reply account = AccountPaths.route(this, store, r, path); if (account != null) return account;
        Reply h = HoldingPaths.route(this, store, r, path); if (h != null) return h;
        Reply bank = BankPaths.route(this, store, r, path); if (bank != null) return bank;
        Reply trade = TradePaths.route(this, store, r, path); if (trade != null) return trade;
        Reply rank = RankPaths.route(this, store, r, path); if (rank != null) return rank;
        Reply web = WebPaths.route(this, store, r, path); if (web != null) return web;
        Reply stock = StockPaths.route(this, store, r, path); if (stock != null) return stock;
        Reply plan = PlanTradePaths.route(this, store, r, path); if (plan != null) return plan;
        Reply sns = SnsPaths.route(this, store, r, path); if (sns != null) return sns;
        Reply pe = PeTradePaths.route(this, store, r, path); if (pe != null) return pe;
        return null;
    }

    interface UserHandler {
        Reply handle(JsonObject user);
    }

    private Reply signedIn(Req r, UserHandler h) {
        JsonObject u = user(r);
        return u == null ? notSignedIn() : h.handle(u);
    }

    static Reply success(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return ok(o);
    }

    // ---- start ----

    /** Analytics events (SensorsTracker's SDK): data_list, base64 of the JSON list, gzipped when gzip=1; kept as "analytics_events". */
    private Reply analytics(Req r) {
        byte[] data = java.util.Base64.getDecoder().decode(r.p("data_list"));
        try (InputStream in = "1".equals(r.p("gzip")) ? new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data)) : new java.io.ByteArrayInputStream(data)) {
            arr(store.root, "analytics_events").addAll(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray());
        } catch (IOException e) {
            return fail(BAD_PARAM, "data_list: " + e);
        }
        return bare(new JsonObject());
    }

    /** IpManager's host list: this server, as the client addressed it, over plain http. */
    private Reply domains(Req r) {
        JsonObject o = new JsonObject();
        JsonArray hosts = new JsonArray();
        hosts.add(r.host);
        o.add("fund.sollenex.com", hosts);
        o.addProperty("https", false);
        o.addProperty("expires", 300);
        return bare(o);
    }

    /** ProductInfo: every fund as its "product_type" (else "fund"), when the app's copy predates the store's. */
    private Reply productBatch(Req r) {
        long since = r.p("last_time") != null ? Long.parseLong(r.p("last_time")) : 0;
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", store.loadedAt);
        JsonArray products = new JsonArray();
        if (since < store.loadedAt) {
            for (JsonElement e : arr(store.root, "funds")) {
                JsonObject p = new JsonObject();
                p.addProperty("code", str(e.getAsJsonObject(), "fd_code"));
                String type = str(e.getAsJsonObject(), "product_type");
                p.addProperty("type", type.isEmpty() ? "fund" : type);
                products.add(p);
            }
        }
        o.add("products", products);
        return ok(o);
    }

    // ---- sign-in ----

    /** Fund sign-in (UserApi.login / loginAlternate): telephone with password (MD5) or SMS code. */
    private Reply login(Req r) {
        String tel = r.p("telephone");
        if (tel == null || tel.isEmpty()) return fail(BAD_PARAM, "请输入手机号");
        JsonObject u = store.userByPhoneOrName(tel);
        String code = r.p("verify_code");
        if (code != null) {
            if (!code.equals(store.smsCodes.get(tel))) return fail(BAD_CREDENTIALS, "验证码错误");
            store.smsCodes.remove(tel);
            if (u == null) return fail(BAD_CREDENTIALS, "该手机号尚未开户");
        } else if (u == null || !Store.passwordMatches(u, r.p("password"))) {
            return fail(BAD_CREDENTIALS, "手机号或密码错误");
        }
        String[] t = store.openSession(u);
        JsonObject user = new JsonObject();
        user.addProperty("uid", str(u, "uid"));
        user.addProperty("access_token", t[0]);
        user.addProperty("refresh_token", t[1]);
        user.addProperty("expires_in", 4320L);
        return ok(user);
    }

    private Reply sendSmsCode(Req r) {
        String tel = r.p("telephone");
        // An empty telephone means the signed-in user's own (the change-number flow's first code).
        if ((tel == null || tel.isEmpty()) && user(r) != null) tel = str(user(r), "telephone");
        if (tel == null || !tel.matches("1[0-9]{10}")) return fail(BAD_PARAM, "手机号格式不正确");
        String code = store.newSmsCode(tel);
        System.out.println("SMS " + tel + " " + code);
        return ok(new JsonObject());
    }

    /** OAuth on the community client: anonymous (type=1, sid), password (MD5) or refresh_token. */
    private Reply oauthToken(Req r) {
        String grant = r.p("grant_type");
        JsonObject u;
        if ("refresh_token".equals(grant)) {
            u = store.takeRefreshToken(r.p("refresh_token"));
            if (u == null) return oauthError("400016", "refresh_token无效，请重新登录");
        } else if ("password".equals(grant) && "1".equals(r.p("type"))) {
            if (r.p("sid") == null) return oauthError("20081", "缺少sid");
            u = new JsonObject();
            u.addProperty("id", 0);
            u.addProperty("anonymous", true);
        } else if ("password".equals(grant)) {
            String name = r.p("username");
            u = name == null ? null : store.userByPhoneOrName(name);
            if (u == null || !Store.passwordMatches(u, r.p("password"))) {
                return oauthError("20082", "用户名或密码错误");
            }
        } else {
            return oauthError("20080", "unsupported grant_type");
        }
        return tokenReply(u);
    }

    /** A new community session for u, as /provider/oauth/token answers it (LoginResult). */
    Reply tokenReply(JsonObject u) {
        String[] t = store.openSession(u);
        JsonObject res = new JsonObject();
        res.addProperty("access_token", t[0]);
        res.addProperty("refresh_token", t[1]);
        res.addProperty("expires_in", 4320L);
        res.addProperty("scope", "all");
        res.addProperty("user_state", 0);
        res.add("user", flag(u, "anonymous") ? u : communityUser(u));
        return bare(res);
    }

    /** The community user model (android/account/model/User). */
    JsonObject communityUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsLong());
        o.addProperty("screen_name", str(u, "screen_name"));
        o.addProperty("description", str(u, "description"));
        // The picture host the app puts before profile_image_url: this server's /img/ path.
        String photos = "http://127.0.0.1:" + port() + "/img/";
        o.addProperty("photoDomain", photos);
        o.addProperty("profile_image_url", str(u, "profile_image_url"));
        o.addProperty("profileOriginImageUrl", str(u, "profile_image_url").isEmpty() ? "" : photos + str(u, "profile_image_url"));
        o.addProperty("followersCount", countFollowers(u));
        o.addProperty("friendsCount", arr(u, "follows").size());
        o.addProperty("anonymous", false);
        o.addProperty("verified_type", String.valueOf((int) Store.num(u, "verified_type")));
        return o;
    }

    private int countFollowers(JsonObject u) {
        int n = 0;
        for (JsonElement e : arr(store.root, "users")) {
            if (arr(e.getAsJsonObject(), "follows").contains(u.get("id"))) n++;
        }
        return n;
    }

    // ---- home tab ----

    private Reply banners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(obj(store.root, "index"), "banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (r.p("type") != null && b.has("type") && !r.p("type").equals(str(b, "type"))) continue;
            b.remove("type");
            out.add(b);
        }
        return ok(out);
    }

    private static boolean live(JsonObject event) {
        long exp = (long) num(event, "expired_at");
        return exp == 0 || exp > System.currentTimeMillis();
    }

    /** Unexpired hot events as HotSaleTipsRsp. */
    private Reply hotEvents() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(obj(store.root, "index"), "hot_events")) {
            JsonObject h = e.getAsJsonObject();
            if (!live(h)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"tag", "title", "link_url", "expired_at"}) {
                if (h.has(k)) o.add(k, h.get(k));
            }
            out.add(o);
        }
        return ok(out);
    }

    /** /index/module/{name}: the module's items with fund names and yields from the fund store;
     * the event module lists the unexpired hot events. */
    private Reply module(String name) {
        JsonObject index = obj(store.root, "index");
        JsonObject conf = obj(index, "module").has(name) ? obj(index, "module").getAsJsonObject(name) : null;
        if (conf == null && !name.equals("event")) return fail(BAD_PARAM, "模块不存在");
        if (conf == null) conf = new JsonObject();
        int days = conf.has("yield_days") ? conf.get("yield_days").getAsInt() : 365;
        JsonObject m = new JsonObject();
        m.addProperty("module_id", "MODULE_" + name.toUpperCase().replace('/', '_'));
        m.addProperty("module_title", str(conf, "title"));
        m.addProperty("module_sub_title", str(conf, "sub_title"));
        m.addProperty("module_link", str(conf, "link"));
        JsonArray items = new JsonArray();
        JsonArray source = name.equals("event") ? arr(index, "hot_events") : arr(conf, "items");
        for (JsonElement e : source) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            if (name.equals("event")) {
                if (!live(it)) continue;
                it.remove("expired_at");
            }
            fillFunds(it, days);
            items.add(it);
        }
        m.add("items", items);
        return ok(m);
    }

    /** Items naming a fund by fd_code get its name, yield over days, 7-day annual yield and gain per 10k units. */
    private void fillFunds(JsonObject it, int days) {
        if (it.has("yield_days")) days = it.remove("yield_days").getAsInt();
        JsonObject f = it.has("fd_code") ? store.fund(str(it, "fd_code")) : null;
        if (f != null) {
            if (!it.has("fd_name")) it.addProperty("fd_name", str(f, "fd_name"));
            if (!it.has("f_type")) it.addProperty("f_type", str(f, "fd_type"));
            // A money fund's nav stays at 1; its yield is the 7-day annualised one.
            if (!it.has("yield")) it.addProperty("yield", f.has("annual_7d") ? str(f, "annual_7d") : pct(Store.growth(f, days)));
            if (it.has("annual_yield7d_name") && !it.has("annual_yield7d")) it.addProperty("annual_yield7d", str(f, "annual_7d"));
            if (it.has("annual_gain_name") && !it.has("annual_gain")) it.addProperty("annual_gain", str(f, "gain_10k"));
        }
        if (it.has("item") && it.get("item").isJsonObject()) fillFunds(it.getAsJsonObject("item"), days);
        if (it.has("items") && it.get("items").isJsonArray()) {
            for (JsonElement e : it.getAsJsonArray("items")) fillFunds(e.getAsJsonObject(), days);
        }
    }

    /** /open/reminder: the user's open reminders (the public ones when signed out), at most size. */
    private Reply openReminders(Req r) {
        JsonObject u = user(r);
        JsonArray src = arr(u != null ? u : store.root, "open_reminders");
        int size = r.p("size") != null ? Integer.parseInt(r.p("size")) : src.size();
        JsonArray out = new JsonArray();
        for (int i = 0; i < src.size() && out.size() < size; i++) {
            JsonObject o = src.get(i).getAsJsonObject().deepCopy();
            o.addProperty("uid", u != null ? str(u, "uid") : "");
            out.add(o);
        }
        return ok(out);
    }

    private static int unread(JsonObject u, boolean remindOnly) {
        int n = 0;
        for (JsonElement e : arr(u, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!"1".equals(str(m, "read")) && (!remindOnly || "remind".equals(str(m, "ttype")))) n++;
        }
        return n;
    }

    private Reply unreadCount(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("result", unread(u, false));
        return ok(o);
    }

    private Reply remindCount(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("result", unread(u, true));
        return ok(o);
    }

    /** The newest unread reminder (InnerMsg), or null data when there is none. */
    private Reply remind(JsonObject u) {
        JsonObject best = null;
        for (JsonElement e : arr(u, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if ("remind".equals(str(m, "ttype")) && !"1".equals(str(m, "read"))
                    && (best == null || num(m, "created_at") > num(best, "created_at"))) best = m;
        }
        if (best == null) return ok(null);
        JsonObject o = best.deepCopy();
        o.addProperty("uid", str(u, "uid"));
        return ok(o);
    }

    private Reply remindRead(JsonObject u, String id) {
        boolean found = false;
        for (JsonElement e : arr(u, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (id.equals(str(m, "id"))) {
                m.addProperty("read", "1");
                found = true;
            }
        }
        return found ? success(true, "") : fail(BAD_PARAM, "消息不存在");
    }

    /** Complete when the account has real name, id card and a risk level. */
    private Reply checkUserInfo(JsonObject u) {
        JsonObject a = obj(u, "account");
        boolean complete = !str(a, "realname").isEmpty() && !str(a, "idcard").isEmpty() && !str(a, "risk").isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("status", complete);
        o.addProperty("force_check", false);
        o.addProperty("msg", complete ? "" : "请完善您的身份信息");
        return ok(o);
    }

    // ---- self-select tab ----

    private Reply watchlist(Req r) {
        JsonObject u = user(r);
        JsonArray items = new JsonArray();
        if (u != null) {
            for (JsonElement e : arr(u, "watchlist")) {
                JsonObject f = store.fund(e.getAsString());
                if (f == null) continue;
                JsonObject it = new JsonObject();
                it.addProperty("code", str(f, "fd_code"));
                it.addProperty("name", str(f, "fd_name"));
                it.addProperty("exchange", str(f, "exchange"));
                it.addProperty("holdFlag", holding(u, str(f, "fd_code")) != null);
                it.addProperty("nav", Store.lastNav(f));
                it.addProperty("percentage", round2(Store.dayChange(f)));
                it.addProperty("navDate", Store.millis(Store.lastNavDate(f)));
                if (f.has("est_nav")) {
                    it.addProperty("estNav", num(f, "est_nav"));
                    it.addProperty("estNavDate", (long) num(f, "est_time"));
                    it.addProperty("estPercentage", round2((num(f, "est_nav") / Store.lastNav(f) - 1) * 100));
                }
                items.add(it);
            }
        }
        return ok(paged(items));
    }

    static JsonObject paged(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total_items", items.size());
        o.addProperty("total_pages", 1);
        o.addProperty("current_page", 1);
        return o;
    }

    private static List<String> codes(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String c : s.split(",")) {
                if (!c.trim().isEmpty()) out.add(c.trim());
            }
        }
        return out;
    }

    private static boolean contains(JsonArray a, String v) {
        return a.contains(new JsonPrimitive(v));
    }

    private Reply storeAdd(JsonObject u, Req r) {
        List<String> add = codes(r.p("codes"));
        if (add.isEmpty()) return fail(BAD_PARAM, "缺少基金代码");
        JsonArray w = arr(u, "watchlist");
        for (String c : add) {
            if (store.fund(c) == null) return fail(BAD_PARAM, "基金不存在：" + c);
        }
        for (String c : add) {
            if (!contains(w, c)) w.add(c);
        }
        return success(true, "关注成功");
    }

    private Reply storeCancel(JsonObject u, Req r) {
        boolean removed = arr(u, "watchlist").remove(new JsonPrimitive(r.p("code") == null ? "" : r.p("code")));
        return success(removed, removed ? "已取消关注" : "未关注该基金");
    }

    /** New order: the codes given (those watched), then the watched ones not named. */
    private Reply storeOrder(JsonObject u, Req r) {
        JsonArray w = arr(u, "watchlist");
        JsonArray n = new JsonArray();
        for (String c : codes(r.p("codes"))) {
            if (contains(w, c) && !contains(n, c)) n.add(c);
        }
        for (JsonElement e : w) {
            if (!n.contains(e)) n.add(e);
        }
        u.add("watchlist", n);
        return success(true, "");
    }

    private Reply storeStatus(JsonObject u, Req r) {
        JsonObject o = new JsonObject();
        for (String c : codes(r.p("codes"))) o.addProperty(c, contains(arr(u, "watchlist"), c) ? 0 : 1);
        return ok(o);
    }

    /** FavFundNotLogin items for the given codes (the signed-out watchlist kept on the device). */
    private Reply batchInfos(Req r) {
        JsonArray items = new JsonArray();
        for (String c : codes(r.p("fd_codes"))) {
            JsonObject f = store.fund(c);
            if (f == null) continue;
            JsonObject it = new JsonObject();
            for (String k : new String[]{"fd_code", "fd_name", "fd_full_name", "fd_type", "fd_style", "fd_status"}) {
                it.addProperty(k, str(f, k));
            }
            it.addProperty("nav_grl3m", round2(Store.growth(f, 90)));
            it.addProperty("nav_gr_since_fav", 0);
            it.addProperty("declare_status", 0);
            items.add(it);
        }
        return ok(paged(items));
    }

    private Reply favGrowth(String code, Req r) {
        JsonObject f = store.fund(code);
        if (f == null) return fail(BAD_PARAM, "基金不存在");
        int days = r.p("day") != null ? Integer.parseInt(r.p("day")) : 30;
        JsonArray pts = new JsonArray();
        JsonArray navs = Store.navs(f);
        int from = Store.startIndex(f, days);
        double base = Store.unitNav(navs.get(from));
        for (int i = from; i < navs.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("date", navs.get(i).getAsJsonArray().get(0).getAsString());
            // A fraction: SelectFundChartPage shows it times 100 as the percent.
            p.addProperty("gr_nav", String.format(java.util.Locale.ROOT, "%.4f", Store.unitNav(navs.get(i)) / base - 1));
            pts.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("fund_nav_growth", pts);
        return ok(o);
    }

    private Reply fundGrowth(String code, Req r) {
        JsonObject f = store.fund(code);
        if (f == null) return fail(BAD_PARAM, "基金不存在");
        int days = r.p("day") != null ? days(r.p("day")) : 30;
        return ok(QuotationPaths.growth(Store.navs(f), Store.startIndex(f, days), str(f, "fd_name"), "fund"));
    }

    /** A day count, or the detail chart's periods "1m", "3m", "6m", "1y", "3y", "5y", "all". */
    static int days(String day) {
        if (day.matches("\\d+")) return Integer.parseInt(day);
        if (day.matches("\\d+[my]")) return Integer.parseInt(day.substring(0, day.length() - 1)) * (day.endsWith("m") ? 30 : 365);
        return 0;
    }

    // ---- my-money tab ----

    private static JsonObject holding(JsonObject u, String code) {
        for (JsonElement e : arr(u, "holdings")) {
            if (code.equals(str(e.getAsJsonObject(), "fd_code"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String mask(String s, int keepHead, int keepTail) {
        if (s.length() <= keepHead + keepTail) return s;
        return s.substring(0, keepHead) + "*".repeat(s.length() - keepHead - keepTail) + s.substring(s.length() - keepTail);
    }

    /** AccountAndCards: {user: Account, bankcards: [BankCard]}. */
    private JsonObject accountAndCards(JsonObject u) {
        JsonObject a = obj(u, "account").deepCopy();
        a.addProperty("uid", str(u, "uid"));
        a.addProperty("telephone", str(u, "telephone"));
        a.addProperty("mask_telephone", mask(str(u, "telephone"), 3, 4));
        String realname = str(a, "realname");
        a.addProperty("mask_realname", realname.isEmpty() ? "" : mask(realname, 0, 1));
        a.addProperty("mask_idcard", mask(str(a, "idcard"), 4, 4));
        a.addProperty("openTrade", arr(u, "bankcards").size() > 0);
        a.remove("password");
        a.remove("tradePassword");
        JsonArray cards = new JsonArray();
        for (JsonElement e : arr(u, "bankcards")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("uid", str(u, "uid"));
            String no = c.has("card_no") ? c.remove("card_no").getAsString() : "";
            c.addProperty("mask_card_no", mask(no, 0, 4));
            cards.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("user", a);
        o.add("bankcards", cards);
        return o;
    }

    private Reply autoInvestTop(JsonObject u) {
        JsonObject first = null;
        int count = 0;
        for (JsonElement e : arr(u, "autoinvests")) {
            JsonObject p = e.getAsJsonObject();
            if (!"active".equals(str(p, "status"))) continue;
            if (first == null) first = p;
            count++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        if (first != null) {
            JsonObject f = store.fund(str(first, "fd_code"));
            o.addProperty("name", f != null ? str(f, "fd_name") : str(first, "fd_code"));
            o.addProperty("desc", str(first, "cycle") + "定投" + pct(num(first, "amount")) + "元");
        } else {
            o.addProperty("name", "");
            o.addProperty("desc", "暂无定投");
        }
        return ok(o);
    }

    /** Totals of the user's holdings at the latest navs: {market value, daily gain, hold gain}. */
    private double[] totals(JsonObject u) {
        double[] t = new double[3];
        for (JsonElement e : arr(u, "holdings")) {
            double[] v = store.holdingValues(e.getAsJsonObject());
            for (int i = 0; i < 3; i++) t[i] += v[i];
        }
        return t;
    }

    private Reply holdPerformance(JsonObject u) {
        double[] t = totals(u);
        JsonObject o = new JsonObject();
        o.addProperty("hold_gain", round2(t[2]));
        o.addProperty("daily_gain", round2(t[1]));
        o.addProperty("total_assets", round2(t[0]));
        return ok(o);
    }

    private Reply unconfirmedCount(JsonObject u) {
        int n = 0;
        for (JsonElement e : arr(u, "orders")) {
            if ("unconfirmed".equals(str(e.getAsJsonObject(), "status"))) n++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        o.addProperty("name", n == 0 ? "" : n + "笔交易确认中");
        return ok(o);
    }

    /** MineWrap: account, holding summary, level, unread count; empty when signed out. */
    private Reply userAssets(Req r) {
        JsonObject u = "false".equals(r.p("islogin")) ? null : user(r);
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("needShowAnalysis", false);
            return ok(o);
        }
        o.add("account", accountAndCards(u));
        JsonObject summary = new JsonObject();
        JsonArray items = new JsonArray();
        double[] t = new double[4];
        for (JsonElement e : arr(u, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject f = store.fund(str(h, "fd_code"));
            double[] v = store.holdingValues(h);
            JsonObject it = new JsonObject();
            it.addProperty("fdCode", str(h, "fd_code"));
            it.addProperty("fdName", str(f, "fd_name"));
            it.addProperty("type", "fund");
            it.addProperty("volume", num(h, "volume"));
            it.addProperty("marketValue", round2(v[0]));
            it.addProperty("nav", Store.lastNav(f));
            it.addProperty("dailyGain", round2(v[1]));
            it.addProperty("holdGain", round2(v[2]));
            it.addProperty("holdGainRate", num(h, "cost") == 0 ? 0 : round2(v[2] / num(h, "cost") * 100));
            it.addProperty("totalGain", round2(v[2] + num(h, "realized_gain")));
            it.addProperty("ts", Store.millis(Store.lastNavDate(f)));
            int aip = 0;
            for (JsonElement p : arr(u, "autoinvests")) {
                JsonObject pj = p.getAsJsonObject();
                if ("active".equals(str(pj, "status")) && str(h, "fd_code").equals(str(pj, "fd_code"))) aip++;
            }
            it.addProperty("autoInvestCount", aip);
            items.add(it);
            t[0] += v[0];
            t[1] += v[1];
            t[2] += v[2] + num(h, "realized_gain");
            t[3] = Math.max(t[3], Store.millis(Store.lastNavDate(f)));
        }
        summary.addProperty("totalAssets", round2(t[0]));
        summary.addProperty("dailyGain", round2(t[1]));
        summary.addProperty("totalGain", round2(t[2]));
        summary.addProperty("ts", (long) t[3]);
        summary.add("items", items);
        o.add("holdingSummary", summary);
        o.add("level", obj(u, "level"));
        JsonObject unread = new JsonObject();
        unread.addProperty("result", unread(u, false));
        o.add("unreadCount", unread);
        o.addProperty("needShowAnalysis", items.size() > 0);
        return ok(o);
    }

    // ---- community tab ----

    JsonObject status(JsonObject s) {
        JsonObject o = s.deepCopy();
        JsonObject author = store.userById(s.get("user_id").getAsLong());
        if (author != null) o.add("user", communityUser(author));
        return o;
    }

    /** Statuses newest first, below max_id, at most count; also the next cursor. */
    private JsonArray page(List<JsonObject> src, Req r, long[] next) {
        long maxId = r.p("max_id") != null ? Long.parseLong(r.p("max_id")) : Long.MAX_VALUE;
        int count = r.p("count") != null ? Integer.parseInt(r.p("count")) : 20;
        src.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray out = new JsonArray();
        boolean more = false;
        for (JsonObject s : src) {
            if (s.get("id").getAsLong() >= maxId) continue;
            if (out.size() == count) {
                more = true;
                break;
            }
            out.add(status(s));
        }
        next[0] = more ? out.get(out.size() - 1).getAsJsonObject().get("id").getAsLong() : 0;
        return out;
    }

    private Reply publicTimeline(Req r) {
        List<JsonObject> src = new ArrayList<>();
        for (JsonElement e : arr(store.root, "statuses")) {
            JsonObject s = e.getAsJsonObject();
            if (r.p("category") == null || !s.has("category") || r.p("category").equals(str(s, "category"))) src.add(s);
        }
        long[] next = new long[1];
        JsonArray list = new JsonArray();
        for (JsonElement s : page(src, r, next)) {
            JsonObject w = new JsonObject();
            w.add("data", s);
            list.add(w);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next_max_id", next[0]);
        o.addProperty("next_id", next[0]);
        return bare(o);
    }

    /** The statuses of the users the signed-in user follows, and the user's own. */
    private Reply homeTimeline(Req r) {
        JsonObject u = user(r);
        if (u == null) return oauthError("400016", "请先登录");
        JsonArray follows = arr(u, "follows");
        List<JsonObject> src = new ArrayList<>();
        for (JsonElement e : arr(store.root, "statuses")) {
            JsonObject s = e.getAsJsonObject();
            long author = s.get("user_id").getAsLong();
            if (author == u.get("id").getAsLong() || follows.contains(new JsonPrimitive(author))) src.add(s);
        }
        long[] next = new long[1];
        JsonObject o = new JsonObject();
        o.add("home_timeline", page(src, r, next));
        o.addProperty("next_max_id", next[0]);
        o.addProperty("next_id", next[0]);
        return bare(o);
    }
}
