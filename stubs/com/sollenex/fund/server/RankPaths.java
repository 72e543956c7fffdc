// Stand-in server paths of the quotation part: rankings (filter conf, rank lists, super ranks,
// weekly sales), the market centre's index quotes, topics and search. Fund figures are worked out
// from the data file's navs; lists (rank filters, super ranks, sale order, index quotes, topics,
// hot searches) come from its keys of the same names.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.pct;
import static com.sollenex.fund.server.Store.round2;
import static com.sollenex.fund.server.Store.str;

final class RankPaths {
    private RankPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        switch (path) {
            case "/v3/filter/conf": return filterConf(store, r);
            case "/v3/rank/list": return rankList(store, r);
            case "/search/sale_hot": return saleHot(store);
            case "/v3/index/quotes": return FundServer.ok(arr(obj(store.root, "index_quotes"), r.p("category") == null ? "" : r.p("category")));
            case "/search/hot": return search(s, store, r, null);
            case "/search/with_store": return search(s, store, r, r.p("k"));
            case "/index/topics": return topics(store, r);
            case "/coupon/products": return FundServer.ok(arr(store.root, "coupons"));
            default: break;
        }
        if (path.startsWith("/v3/rank/bzb/")) return bzb(store, path.substring(13));
        if (path.startsWith("/index/topic/")) return topic(store, path.substring(13));
        if (path.startsWith("/index/mk_topic/")) return mkTopic(store, path.substring(16));
        return null;
    }

    /** Growth in percent over a rank period key (td, 1w, 1m, 3m, 6m, ty, 1y, 2y, 3y, 5y, base). */
    static double growth(JsonObject f, String period) {
        switch (period == null ? "" : period) {
            case "td": return Store.dayChange(f);
            case "1w": return Store.growth(f, 7);
            case "1m": return Store.growth(f, 30);
            case "3m": return Store.growth(f, 91);
            case "6m": return Store.growth(f, 182);
            case "ty": {
                LocalDate last = LocalDate.parse(Store.lastNavDate(f));
                return Store.growth(f, last.getDayOfYear());
            }
            case "1y": return Store.growth(f, 365);
            case "2y": return Store.growth(f, 730);
            case "3y": return Store.growth(f, 1095);
            case "5y": return Store.growth(f, 1826);
            case "base": return Store.growth(f, 0);
            default: return Double.NaN;
        }
    }

    /**
     * Regular (aip) and lump-sum (itg_aip) investment returns over one and three years, in percent:
     * a regular plan buys one unit of money at every nav in the range and is valued at the last nav.
     */
    static void addAipYields(JsonObject derived, JsonObject f) {
        int[] years = {1, 3};
        for (int y : years) {
            JsonArray n = Store.navs(f);
            double units = 0;
            int from = Store.startIndex(f, y == 1 ? 365 : 1095);
            for (int i = from; i < n.size(); i++) units += 1 / n.get(i).getAsJsonArray().get(1).getAsDouble();
            double aip = n.size() == 0 ? 0 : (units * Store.lastNav(f) / (n.size() - from) - 1) * 100;
            derived.addProperty("aip_grl" + y + "y", round2(aip));
            derived.addProperty("itg_aip_grl" + y + "y", round2(Store.growth(f, y == 1 ? 365 : 1095)));
        }
    }

    private static final String[][] PERIOD_FIELDS = {{"td", "nav_grtd"}, {"1w", "nav_grl1w"}, {"1m", "nav_grl1m"},
            {"3m", "nav_grl3m"}, {"6m", "nav_grl6m"}, {"ty", "nav_grlty"}, {"1y", "nav_grl1y"}, {"2y", "nav_grl2y"},
            {"3y", "nav_grl3y"}, {"5y", "nav_grl5y"}, {"base", "nav_grbase"}};

    private static FundServer.Reply filterConf(Store store, FundServer.Req r) {
        JsonObject conf = obj(store.root, "rank_filters");
        String type = r.p("type") == null ? "yield" : r.p("type");
        if (!conf.has(type)) return FundServer.fail(FundServer.BAD_PARAM, "没有该排行：" + type);
        return FundServer.ok(conf.get(type));
    }

    /** Funds of a rank type key ("all" for every fund), as data file funds. */
    static List<JsonObject> fundsOfType(Store store, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(store.root, "funds")) {
            JsonObject f = e.getAsJsonObject();
            if ("all".equals(type) || str(f, "fd_type").equals(type)) out.add(f);
        }
        return out;
    }

    /** OptionalPage of RankItem: one type's funds ordered by a period's growth (cover_at asc/desc). */
    private static FundServer.Reply rankList(Store store, FundServer.Req r) {
        String order = r.p("order_by");
        boolean asc = "asc".equals(r.p("cover_at"));
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size") == null ? 20 : Integer.parseInt(r.p("size"));
        List<JsonObject> funds = fundsOfType(store, r.p("type"));
        Comparator<JsonObject> byGrowth = Comparator.comparingDouble(f -> growth(f, order));
        funds.sort(asc ? byGrowth : byGrowth.reversed());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(funds.size(), page * size); i++) {
            JsonObject f = funds.get(i);
            JsonObject it = new JsonObject();
            it.addProperty("fdCode", str(f, "fd_code"));
            it.addProperty("fdName", str(f, "fd_name"));
            it.addProperty("unitNav", String.valueOf(Store.lastNav(f)));
            it.addProperty("url", "https://fundapp.example/fund/" + str(f, "fd_code"));
            it.addProperty("yield", pct(growth(f, order)));
            it.addProperty("fd_type", str(f, "fd_type"));
            it.addProperty("end_date", Store.lastNavDate(f));
            for (String[] p : PERIOD_FIELDS) it.addProperty(p[1], pct(growth(f, p[0])));
            items.add(it);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("size", size);
        o.addProperty("totalItems", funds.size());
        o.addProperty("totalPages", (funds.size() + size - 1) / size);
        o.addProperty("currentPage", page);
        return FundServer.ok(o);
    }

    /** RankDetailRsp: a super rank's funds with the growth of its yield_type period, highest first. */
    private static FundServer.Reply bzb(Store store, String id) {
        for (JsonElement e : arr(store.root, "bzb_ranks")) {
            JsonObject rank = e.getAsJsonObject();
            if (!id.equals(str(rank, "id"))) continue;
            JsonObject o = rank.deepCopy();
            o.remove("codes");
            List<JsonObject> funds = new ArrayList<>();
            for (JsonElement c : arr(rank, "codes")) {
                JsonObject f = store.fund(c.getAsString());
                if (f != null) funds.add(f);
            }
            String period = str(rank, "yield_type");
            funds.sort(Comparator.comparingDouble((JsonObject f) -> growth(f, period)).reversed());
            JsonArray items = new JsonArray();
            List<String> codes = new ArrayList<>();
            for (JsonObject f : funds) {
                JsonObject it = new JsonObject();
                it.addProperty("fd_code", str(f, "fd_code"));
                it.addProperty("fd_name", str(f, "fd_name"));
                it.addProperty("yield", pct(growth(f, period)));
                it.addProperty("yield_name", str(rank, "yield_type_name"));
                items.add(it);
                codes.add(str(f, "fd_code"));
            }
            o.addProperty("codes", String.join(",", codes));
            o.add("items", items);
            return FundServer.ok(o);
        }
        return FundServer.fail(FundServer.BAD_PARAM, "榜单不存在");
    }

    /** {items: [SaleData]} in the data file's sale order (best-selling first). */
    private static FundServer.Reply saleHot(Store store) {
        JsonArray items = new JsonArray();
        for (JsonElement c : arr(store.root, "sale_hot")) {
            JsonObject f = store.fund(c.getAsString());
            if (f == null) continue;
            JsonObject it = new JsonObject();
            it.addProperty("fdCode", str(f, "fd_code"));
            it.addProperty("fdName", str(f, "fd_name"));
            it.addProperty("fdType", str(f, "fd_type"));
            it.addProperty("unitNav", Store.lastNav(f));
            it.addProperty("endDate", Store.lastNavDate(f));
            for (String[] p : PERIOD_FIELDS) {
                String camel = "navGr" + p[1].substring(6);
                it.addProperty(camel, round2(growth(f, p[0])));
            }
            items.add(it);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return FundServer.ok(o);
    }

    /**
     * PagedGroup of SearchItemRsp: the hot list (query null) or the funds whose code or name holds
     * the query; storeStatus 0 when the signed-in user watches the fund, else 1 (StoreStatus).
     */
    private static FundServer.Reply search(FundServer s, Store store, FundServer.Req r, String query) {
        JsonObject u = s.user(r);
        JsonArray watched = u == null ? new JsonArray() : arr(u, "watchlist");
        List<JsonObject> found = new ArrayList<>();
        if (query == null) {
            for (JsonElement c : arr(store.root, "search_hot")) {
                JsonObject f = store.fund(c.getAsString());
                if (f != null) found.add(f);
            }
        } else {
            String k = query.trim().toLowerCase();
            if (k.isEmpty()) return FundServer.fail(FundServer.BAD_PARAM, "请输入搜索内容");
            for (JsonElement e : arr(store.root, "funds")) {
                JsonObject f = e.getAsJsonObject();
                if (r.p("type") != null && !r.p("type").isEmpty() && !r.p("type").equals(str(f, "fd_type"))) continue;
                if (str(f, "fd_code").contains(k) || str(f, "fd_name").toLowerCase().contains(k)) found.add(f);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject f : found) {
            JsonObject it = new JsonObject();
            it.addProperty("id", Long.parseLong(str(f, "fd_code")));
            it.addProperty("scode", str(f, "fd_code"));
            it.addProperty("sname", str(f, "fd_name"));
            it.addProperty("stype", "fund");
            it.addProperty("yield", round2(Store.growth(f, 365)));
            it.addProperty("storeStatus", watched.contains(new JsonPrimitive(str(f, "fd_code"))) ? 0 : 1);
            items.add(it);
        }
        return FundServer.ok(FundServer.paged(items));
    }

    /** {items: [IndexDiscovery]}: the data file's topics of one type. */
    private static FundServer.Reply topics(Store store, FundServer.Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(store.root, "topics")) {
            JsonObject t = e.getAsJsonObject();
            if (r.p("type") == null || r.p("type").equals(str(t, "topic_type"))) items.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return FundServer.ok(o);
    }

    /** FundTopicResp: a topic with its funds, each with its one-year growth. */
    private static FundServer.Reply topic(Store store, String id) {
        for (JsonElement e : arr(store.root, "fund_topics")) {
            JsonObject t = e.getAsJsonObject();
            if (!id.equals(str(t, "id"))) continue;
            JsonObject o = t.deepCopy();
            JsonArray funds = new JsonArray();
            for (JsonElement c : arr(t, "codes")) {
                JsonObject f = store.fund(c.getAsString());
                if (f == null) continue;
                JsonObject it = new JsonObject();
                it.addProperty("fdCode", str(f, "fd_code"));
                it.addProperty("fdName", str(f, "fd_name"));
                it.addProperty("yield", pct(Store.growth(f, 365)));
                it.addProperty("yieldName", "近一年收益");
                funds.add(it);
            }
            o.remove("codes");
            o.add("funds", funds);
            return FundServer.ok(o);
        }
        return FundServer.fail(FundServer.BAD_PARAM, "专题不存在");
    }

    /** TopicsDynamicRsp: a market topic of the data file, its fund items filled from the funds' navs. */
    private static FundServer.Reply mkTopic(Store store, String id) {
        JsonObject all = obj(store.root, "mk_topics");
        if (!all.has(id)) return FundServer.fail(FundServer.BAD_PARAM, "专题不存在");
        JsonObject o = all.getAsJsonObject(id).deepCopy();
        fillFunds(store, arr(o, "items"));
        return FundServer.ok(o);
    }

    private static void fillFunds(Store store, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (it.has("items")) fillFunds(store, arr(it, "items"));
            JsonObject detail = it.has("item") ? it.getAsJsonObject("item") : null;
            JsonObject f = detail == null ? null : store.fund(str(detail, "fd_code"));
            if (f == null) continue;
            detail.addProperty("fd_name", str(f, "fd_name"));
            detail.addProperty("fd_type", str(f, "fd_type"));
            detail.addProperty("yield", String.valueOf(round2(Store.growth(f, 365))));
            detail.addProperty("yield_name", "近一年收益率");
        }
    }
}
