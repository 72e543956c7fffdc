// Stand-in server paths of the community pages (second client, bare replies): a status with its
// comments, a user's profile and timeline, statuses naming a fund, posting a status or a reply,
// and following a user. Statuses come from the data file's "statuses", comments from its
// "comments", follows from each user's "follows". Also the log upload.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.flag;
import static com.sollenex.fund.server.Store.str;

final class SnsPaths {
    private SnsPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        boolean post = "POST".equals(r.method);
        switch (path) {
            case "/statuses/show": {
                JsonObject st = find(arr(store.root, "statuses"), r.p("id"));
                return st == null ? FundServer.oauthError("20010", "该帖子已被删除") : FundServer.bare(s.status(st));
            }
            case "/statuses/comments_excellent": return comments(s, store, r, true);
            case "/statuses/comments": return comments(s, store, r, false);
            case "/user/show": {
                JsonObject u = r.p("id") == null ? null
                        : r.p("id").matches("\\d+") ? store.userById(Long.parseLong(r.p("id"))) : store.userByPhoneOrName(r.p("id"));
                if (u == null) return FundServer.oauthError("20001", "用户不存在");
                // The profile page and XueqiuAccountPage: the gender the client's model converts, and
                // whether the signed-in user follows this one (the profile's follow button).
                JsonObject o = s.communityUser(u), me = s.user(r);
                o.addProperty("gender", "n");
                o.addProperty("following", me != null && arr(me, "follows").contains(u.get("id")));
                return FundServer.bare(o);
            }
            case "/v4/statuses/user_timeline": {
                List<JsonObject> src = new ArrayList<>();
                for (JsonElement e : arr(store.root, "statuses")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(r.p("user_id"))) src.add(e.getAsJsonObject());
                }
                return FundServer.bare(paged(src, r, "statuses", s::status));
            }
            case "/statuses/search": {
                List<JsonObject> src = new ArrayList<>();
                for (JsonElement e : arr(store.root, "statuses")) {
                    // A uid (the private fund's manager tab) keeps that user's statuses only.
                    if (r.p("symbol") != null && str(e.getAsJsonObject(), "text").contains("(" + r.p("symbol") + ")")
                            && (r.p("uid") == null || str(e.getAsJsonObject(), "user_id").equals(r.p("uid")))) src.add(e.getAsJsonObject());
                }
                return FundServer.bare(paged(src, r, "list", s::status));
            }
            case "/statuses/update": return post ? update(s, store, r) : null;
            case "/statuses/reply": return post ? reply(s, store, r) : null;
            case "/friendships/create": return post ? follow(s, store, r, true) : null;
            case "/friendships/destroy": return post ? follow(s, store, r, false) : null;
            // The app's log upload (gear LogService): kept as "uploaded_logs" (size of the multipart body).
            case "/upload/mobile/offlineFile": {
                if (!post) return null;
                JsonObject log = new JsonObject();
                log.addProperty("size", r.body == null ? 0 : r.body.length);
                arr(store.root, "uploaded_logs").add(log);
                return FundServer.bare(new JsonObject());
            }
            default: return null;
        }
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Newest first, the request's page of count, as a paged answer: its rows under key, page, maxPage, count. */
    private static JsonObject paged(List<JsonObject> src, FundServer.Req r, String key, Function<JsonObject, JsonObject> row) {
        src.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        int count = r.p("count") != null ? Integer.parseInt(r.p("count")) : 20;
        int page = r.p("page") != null ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(src.size(), page * count); i++) items.add(row.apply(src.get(i)));
        JsonObject o = new JsonObject();
        o.add(key, items);
        o.addProperty("page", page);
        o.addProperty("maxPage", Math.max(1, (src.size() + count - 1) / count));
        o.addProperty("count", src.size());
        return o;
    }

    private static JsonObject comment(FundServer s, Store store, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject author = store.userById(c.get("user_id").getAsLong());
        if (author != null) o.add("user", s.communityUser(author));
        return o;
    }

    /** A status's comments (or its excellent ones) as PagedResult: items, page, maxPage, count. */
    private static FundServer.Reply comments(FundServer s, Store store, FundServer.Req r, boolean excellent) {
        List<JsonObject> src = new ArrayList<>();
        for (JsonElement e : arr(store.root, "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "status_id").equals(r.p("id")) && (!excellent || flag(c, "excellent"))) src.add(c);
        }
        return FundServer.bare(paged(src, r, "items", c -> comment(s, store, c)));
    }

    private static long nextId(JsonArray list) {
        long max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    private static FundServer.Reply update(FundServer s, Store store, FundServer.Req r) {
        JsonObject u = s.user(r);
        if (u == null) return FundServer.oauthError("400016", "请先登录");
        JsonArray list = arr(store.root, "statuses");
        JsonObject st = new JsonObject();
        st.addProperty("id", nextId(list));
        st.addProperty("user_id", u.get("id").getAsLong());
        st.addProperty("title", "");
        st.addProperty("text", r.p("status"));
        st.addProperty("description", r.p("status"));
        st.addProperty("source", "Android");
        st.addProperty("created_at", System.currentTimeMillis());
        st.addProperty("comments_count", 0);
        list.add(st);
        return FundServer.bare(s.status(st));
    }

    /** The signed-in user follows (or no longer follows) user "id": its "follows" list. */
    private static FundServer.Reply follow(FundServer s, Store store, FundServer.Req r, boolean follow) {
        JsonObject u = s.user(r);
        if (u == null) return FundServer.oauthError("400016", "请先登录");
        JsonObject other = store.userById(Long.parseLong(r.p("id")));
        if (other == null) return FundServer.oauthError("20001", "用户不存在");
        arr(u, "follows").remove(other.get("id"));
        if (follow) arr(u, "follows").add(other.get("id"));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return FundServer.bare(o);
    }

    private static FundServer.Reply reply(FundServer s, Store store, FundServer.Req r) {
        JsonObject u = s.user(r);
        if (u == null) return FundServer.oauthError("400016", "请先登录");
        JsonObject st = find(arr(store.root, "statuses"), r.p("id"));
        if (st == null) return FundServer.oauthError("20010", "该帖子已被删除");
        JsonArray list = arr(store.root, "comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(list));
        c.addProperty("status_id", st.get("id").getAsLong());
        c.addProperty("user_id", u.get("id").getAsLong());
        c.addProperty("text", r.p("comment"));
        c.addProperty("created_at", System.currentTimeMillis());
        list.add(c);
        st.addProperty("comments_count", st.get("comments_count").getAsInt() + 1);
        return FundServer.bare(comment(s, store, c));
    }
}
