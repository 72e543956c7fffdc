// Stand-in for the fund API server's data store: the data file's tree (users with passwords,
// accounts, cards, holdings, orders, plans, messages; funds with navs; index content; statuses)
// held in memory, read and changed by the requests.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

final class Store {
    final JsonObject root;
    /** access token (fund or community) -> user; refresh token -> user. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    /** telephone -> last SMS code sent. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Version of the product list (product/batch). */
    final long loadedAt = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();

    Store(Reader reader) {
        root = JsonParser.parseReader(reader).getAsJsonObject();
        for (JsonElement e : arr(root, "users")) {
            JsonObject u = e.getAsJsonObject();
            // Tokens written in the data file stay valid, so tests can call as a signed-in user.
            if (u.has("token")) tokens.put(str(u, "token"), u);
            if (u.has("xq_token")) tokens.put(str(u, "xq_token"), u);
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static boolean flag(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).getAsBoolean();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String newToken() {
        return new BigInteger(130, random).toString(32);
    }

    String newSmsCode(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(telephone, code);
        return code;
    }

    // ---- users and sessions ----

    JsonObject userByPhoneOrName(String name) {
        for (JsonElement e : arr(root, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (name.equals(str(u, "telephone")) || name.equals(str(u, "screen_name"))) return u;
        }
        return null;
    }

    JsonObject userById(long id) {
        for (JsonElement e : arr(root, "users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The app sends passwords as lowercase hex MD5; the data file keeps them in clear. */
    static boolean passwordMatches(JsonObject user, String sent) {
        if (user.has("password_md5")) return sent != null && sent.equalsIgnoreCase(str(user, "password_md5"));
        String clear = str(user, "password");
        return sent != null && (sent.equalsIgnoreCase(md5(clear)) || sent.equals(clear));
    }

    JsonObject userByToken(String token) {
        JsonObject u = token == null ? null : tokens.get(token);
        // An anonymous session reads public content only.
        return u == null || flag(u, "anonymous") ? null : u;
    }

    /** A new session; returns {access token, refresh token}. */
    String[] openSession(JsonObject user) {
        String access = newToken();
        String refresh = newToken();
        tokens.put(access, user);
        refreshTokens.put(refresh, user);
        return new String[]{access, refresh};
    }

    JsonObject takeRefreshToken(String refresh) {
        return refresh == null ? null : refreshTokens.remove(refresh);
    }

    // ---- funds and navs ----

    JsonObject fund(String code) {
        for (JsonElement e : arr(root, "funds")) {
            if (code.equals(str(e.getAsJsonObject(), "fd_code"))) return e.getAsJsonObject();
        }
        // A private fund's navs have the same form, so its holdings are valued like a fund's.
        return QuotationPaths.privateFundOf(this, code);
    }

    /** navs are [date, nav] pairs in date order. */
    static JsonArray navs(JsonObject fund) {
        return arr(fund, "navs");
    }

    /** A nav row's unit nav: a cash row [date, gain per 10k, 7-day yield] stays at 1. */
    static double unitNav(JsonElement row) {
        return row.getAsJsonArray().size() > 2 ? 1 : row.getAsJsonArray().get(1).getAsDouble();
    }

    /** One unit's gain on nav day i: a cash row's gain per 10k / 10000, else the change of the unit nav. */
    static double unitGain(JsonArray navs, int i) {
        JsonArray row = navs.get(i).getAsJsonArray();
        if (row.size() > 2) return row.get(1).getAsDouble() / 10000;
        return i == 0 ? 0 : unitNav(row) - unitNav(navs.get(i - 1));
    }

    static double lastNav(JsonObject fund) {
        JsonArray n = navs(fund);
        return n.size() == 0 ? Double.NaN : unitNav(n.get(n.size() - 1));
    }

    static double prevNav(JsonObject fund) {
        JsonArray n = navs(fund);
        return n.size() < 2 ? lastNav(fund) : unitNav(n.get(n.size() - 2));
    }

    static String lastNavDate(JsonObject fund) {
        JsonArray n = navs(fund);
        return n.size() == 0 ? null : n.get(n.size() - 1).getAsJsonArray().get(0).getAsString();
    }

    static long millis(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    /** Day change of the latest nav, in percent. */
    static double dayChange(JsonObject fund) {
        return (lastNav(fund) / prevNav(fund) - 1) * 100;
    }

    /** Index of the first nav on or after the latest date minus days (0 for all). */
    static int startIndex(JsonObject fund, int days) {
        JsonArray n = navs(fund);
        if (days <= 0 || n.size() == 0) return 0;
        LocalDate from = LocalDate.parse(lastNavDate(fund)).minusDays(days);
        for (int i = 0; i < n.size(); i++) {
            if (!LocalDate.parse(n.get(i).getAsJsonArray().get(0).getAsString()).isBefore(from)) return i;
        }
        return n.size() - 1;
    }

    /** Growth in percent over the last days (from the first nav inside the range). */
    static double growth(JsonObject fund, int days) {
        JsonArray n = navs(fund);
        if (n.size() == 0) return 0;
        double base = unitNav(n.get(startIndex(fund, days)));
        return (lastNav(fund) / base - 1) * 100;
    }

    static String pct(double v) {
        return String.format("%.2f", v);
    }

    // ---- holdings ----

    /** Market value, daily gain and hold gain of one holding at the latest nav. */
    double[] holdingValues(JsonObject holding) {
        JsonObject f = fund(str(holding, "fd_code"));
        double volume = num(holding, "volume");
        double value = volume * lastNav(f);
        JsonArray n = navs(f);
        double daily = n.size() == 0 ? 0 : volume * unitGain(n, n.size() - 1);
        return new double[]{value, daily, value - num(holding, "cost")};
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
