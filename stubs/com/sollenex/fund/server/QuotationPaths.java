// Stand-in server paths of the fund and product detail pages (quoation/detail): fund detail,
// rates, notices and nav history from the data file's funds; cash, fixed-income and
// private products ("products"); plans and strategies ("plans").
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.sollenex.fund.server.FundServer.fail;
import static com.sollenex.fund.server.FundServer.ok;
import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.num;
import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.pct;
import static com.sollenex.fund.server.Store.str;

final class QuotationPaths {
    private QuotationPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        switch (path) {
            case "/viewapi/fund": return fundModel(store, r.p("code"));
            case "/viewapi/broker": return broker(store, r.p("code"));
            case "/v3/app/mapping": return planMapping(store);
            case "/fund/asset_conf": return assetConf(store, r.p("fd_code"));
            case "/fund/order/v1/trade_date":
            case "/plan/order/trade_date": return tradeDate(store);
            case "/fund/managers": return detailPart(store, r.p("fd_code"), "managers", false);
            case "/fund/manager/history": return detailPart(store, r.p("fd_code"), "manager_history", true);
            case "/fund/unit/change": return detailPart(store, r.p("fd_code"), "unit_changes", false);
            default:
                break;
        }
        if (path.matches("/fund/\\d+")) return fundOr404(store, path.substring(6));
        if (path.matches("/private_fund/[A-Za-z0-9]+")) return privateFund(store, path.substring(14));
        if (path.matches("/private_fund/[A-Za-z0-9]+/.+")) return privateFundPart(store, path.split("/")[2], path.substring(path.indexOf('/', 14) + 1), r);
        if (path.equals("/contract/list") || path.equals("/contract/order/files")) {
            JsonObject u = s.user(r);
            if (u == null) return fail(FundServer.NOT_SIGNED_IN, "登录已过期，请重新登录");
            return contracts(u, r.p("fd_code"), path.endsWith("files") ? r.p("order_id") : null);
        }
        if (path.startsWith("/plan/v2/growth/")) return planGrowth(store, path.substring(16));
        if (path.matches("/plan/[A-Za-z0-9]+")) return planInfo(store, path.substring(6));
        if (path.matches("/plan/[A-Za-z0-9]+/detail_url")) return fail(FundServer.BAD_PARAM, "暂无组合详情");
        if (path.matches("/plan/[A-Za-z0-9]+/(hold_performance|trade_history)")) {
            JsonObject p = plan(store, path.split("/")[2]);
            return p == null ? fail(FundServer.BAD_PARAM, "组合不存在") : ok(FundServer.paged(arr(p, path.split("/")[3])));
        }
        if (path.matches("/plan/[A-Za-z0-9]+/trade_conf")) return planTradeConf(store, path.substring(6, path.length() - 11));
        if (path.startsWith("/fund/tips/")) return tips(store, path.substring(11));
        if (path.startsWith("/fund/nav/history/")) return navHistory(store, path.substring(18), r);
        if (path.startsWith("/fund/estimate-nav/")) return estimateNav(store, path.substring(19));
        if (path.startsWith("/fund/derived/")) return derivedOf(store, path.substring(14));
        if (path.startsWith("/fund/detail/")) return company(store, path.substring(13));
        if (path.startsWith("/fund/discs/")) return notices(store, path.substring(12), r.p("type"));
        if (path.startsWith("/fund/divs/")) return detailPart(store, path.substring(11), "divs", true);
        if (path.startsWith("/fund/disc/")) return notice(store, path.substring(11));
        if (path.startsWith("/coupon/product/")) return coupon(store, path.substring(16));
        return null;
    }

    // ---- fixed income ("licai": bank wealth products, in FixedincomeModel's names) ----

    private static FundServer.Reply broker(Store store, String code) {
        for (JsonElement e : arr(store.root, "licai")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "fdCode").equals(code)) continue;
            JsonObject trade = new JsonObject();
            trade.addProperty("type", "licai");
            trade.addProperty("can_buy", num(p, "fdStatus") == 1 || num(p, "fdStatus") == 4);
            trade.addProperty("fd_status", (int) num(p, "fdStatus"));
            trade.addProperty("name", str(p, "fdName"));
            JsonObject o = new JsonObject();
            o.add("origin", p);
            o.add("tradeInfo", trade);
            JsonArray tips = new JsonArray();
            if (!str(p, "tips").isEmpty()) tips.add(str(p, "tips"));
            o.add("tips", tips);
            return ok(o);
        }
        return fail(FundServer.BAD_PARAM, "产品不存在");
    }

    // ---- private funds ("private_funds", in PeDetailRsp's serialized names) ----

    static JsonObject privateFundOf(Store store, String code) {
        for (JsonElement e : arr(store.root, "private_funds")) {
            if (str(e.getAsJsonObject(), "fd_code").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static FundServer.Reply privateFund(Store store, String code) {
        JsonObject p = privateFundOf(store, code);
        if (p == null) return fail(FundServer.BAD_PARAM, "产品不存在");
        JsonObject o = p.deepCopy();
        o.remove("navs");
        return ok(o);
    }

    /** nav/history (newest first), nav/growth, profit_risk and notice (by category) of a private fund. */
    private static FundServer.Reply privateFundPart(Store store, String code, String part, FundServer.Req r) {
        JsonObject p = privateFundOf(store, code);
        if (p == null) return fail(FundServer.BAD_PARAM, "产品不存在");
        JsonArray navs = arr(p, "navs");
        JsonArray items = new JsonArray();
        switch (part) {
            case "nav/history": {
                for (int i = navs.size() - 1; i >= 0; i--) {
                    JsonArray n = navs.get(i).getAsJsonArray();
                    double prev = i > 0 ? navs.get(i - 1).getAsJsonArray().get(1).getAsDouble() : n.get(1).getAsDouble();
                    JsonObject it = new JsonObject();
                    it.addProperty("end_date", n.get(0).getAsString());
                    it.addProperty("net_value", n.get(1).getAsDouble());
                    it.addProperty("ac_net_value", n.get(1).getAsDouble());
                    it.addProperty("rate", Math.round((n.get(1).getAsDouble() / prev - 1) * 10000) / 10000.0);
                    items.add(it);
                }
                JsonObject o = new JsonObject();
                o.add("items", items);
                o.addProperty("currentPage", 1);
                o.addProperty("totalItems", items.size());
                o.addProperty("totalPages", 1);
                return ok(o);
            }
            case "nav/growth": return ok(growth(navs, 0, str(p, "name"), "plan"));
            case "profit_risk": {
                // Return, CSI 300 return, max drawdown and Sharpe ratio per period, as fractions.
                for (JsonElement e : arr(p, "profit_risk")) {
                    JsonObject it = e.getAsJsonObject().deepCopy();
                    it.addProperty("fd_code", code);
                    it.addProperty("symbol", str(p, "symbol"));
                    items.add(it);
                }
                return ok(FundServer.paged(items));
            }
            case "notice": {
                String category = r.p("category");
                for (JsonElement n : arr(p, "notices")) {
                    if (category == null || category.isEmpty() || category.equals(str(n.getAsJsonObject(), "category"))) items.add(n);
                }
                return ok(FundServer.paged(items));
            }
            default:
                return null;
        }
    }

    /** The signed-in user's private-fund contracts (of one fund), or the files of one contract order. */
    private static FundServer.Reply contracts(JsonObject u, String code, String orderId) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(u, "pe_contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (code != null && !code.isEmpty() && !code.equals(str(c, "fd_code"))) continue;
            if (orderId == null) {
                items.add(c);
            } else if (orderId.equals(str(c, "order_id"))) {
                items = arr(c, "files");
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return ok(o);
    }

    // ---- plans and strategies ("plans", in PlanInfo's names; "plan_mapping": code -> strategy name) ----

    static JsonObject plan(Store store, String code) {
        for (JsonElement e : arr(store.root, "plans")) {
            if (str(e.getAsJsonObject(), "planCode").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static FundServer.Reply planMapping(Store store) {
        JsonObject o = new JsonObject();
        o.add("planMapping", obj(store.root, "plan_mapping"));
        return ok(o);
    }

    private static FundServer.Reply planInfo(Store store, String code) {
        JsonObject p = plan(store, code);
        if (p == null) return fail(FundServer.BAD_PARAM, "组合不存在");
        JsonObject o = p.deepCopy();
        o.remove("navs");
        o.remove("funds");
        o.remove("hold_performance");
        o.remove("trade_history");
        return ok(o);
    }

    /** Trade dates of each fund in the plan (PlanRateItem), from the plan's "funds". */
    private static FundServer.Reply planTradeConf(Store store, String code) {
        JsonObject p = plan(store, code);
        return p == null ? fail(FundServer.BAD_PARAM, "组合不存在") : ok(arr(p, "funds"));
    }

    /** Growth of the plan since the first nav. */
    private static FundServer.Reply planGrowth(Store store, String code) {
        JsonObject p = plan(store, code);
        return p == null ? fail(FundServer.BAD_PARAM, "组合不存在") : ok(growth(arr(p, "navs"), 0, str(p, "planName"), "plan"));
    }

    /** One line (key) of growth from navs[from], one point per nav with its nav, as a fraction (the charts show percent). */
    static JsonObject growth(JsonArray navs, int from, String name, String key) {
        double first = navs.size() == 0 ? 1 : Store.unitNav(navs.get(from));
        JsonArray points = new JsonArray();
        for (int i = from; i < navs.size(); i++) {
            JsonArray n = navs.get(i).getAsJsonArray();
            JsonObject pt = new JsonObject();
            pt.addProperty("date", n.get(0).getAsString());
            pt.addProperty("nav", Store.unitNav(n));
            pt.addProperty(key, Math.round((Store.unitNav(n) / first - 1) * 10000) / 10000.0);
            points.add(pt);
        }
        JsonObject line = new JsonObject();
        line.addProperty("lineName", name);
        line.addProperty("lineKey", key);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.add("growthLines", lines);
        o.add("fundNavGrowth", points);
        return o;
    }

    // ---- funds ----

    /** FundDetail of a data-file fund: its fields, its "detail" object and derived growth. */
    static JsonObject fundDetail(Store store, JsonObject f) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"fd_code", "fd_name", "fd_full_name", "fd_type", "fd_style"}) {
            d.addProperty(k, str(f, k));
        }
        // fd_status in the list is a letter; the detail's numeric status (1 on sale) is in "detail".
        d.addProperty("fd_status", 1);
        d.addProperty("saleStatus", "1");
        d.addProperty("yield", f.has("yield") ? str(f, "yield") : pct(Store.growth(f, 90)));
        for (java.util.Map.Entry<String, JsonElement> e : obj(f, "detail").entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        d.add("fund_derived", derived(store, f));
        return d;
    }

    static JsonObject derived(Store store, JsonObject f) {
        JsonObject d = new JsonObject();
        d.addProperty("fd_code", str(f, "fd_code"));
        d.addProperty("end_date", Store.lastNavDate(f));
        d.addProperty("unit_nav", String.valueOf(Store.lastNav(f)));
        d.addProperty("unit_acc_nav", String.valueOf(Store.lastNav(f)));
        d.addProperty("nav_grtd", pct(Store.dayChange(f)));
        d.addProperty("nav_grl1m", pct(Store.growth(f, 30)));
        d.addProperty("nav_grl3m", pct(Store.growth(f, 90)));
        d.addProperty("nav_grl6m", pct(Store.growth(f, 180)));
        d.addProperty("nav_grl1y", pct(Store.growth(f, 365)));
        java.util.List<JsonObject> peers = RankPaths.fundsOfType(store, str(f, "fd_type"));
        d.addProperty("srank_l1m", srank(peers, f, 30));
        d.addProperty("srank_l3m", srank(peers, f, 90));
        d.addProperty("srank_l6m", srank(peers, f, 180));
        d.addProperty("srank_l1y", srank(peers, f, 365));
        d.addProperty("nav_grbase", pct(Store.growth(f, 0)));
        if (f.has("annual_7d")) d.addProperty("annual_yield7d", str(f, "annual_7d"));
        if (f.has("gain_10k")) d.addProperty("annual_gain", str(f, "gain_10k"));
        RankPaths.addAipYields(d, f);
        return d;
    }

    /** "rank/count" of f's growth over days among its peers, the data file's funds of its fd_type (1 = highest). */
    private static String srank(java.util.List<JsonObject> peers, JsonObject f, int days) {
        double growth = Store.growth(f, days);
        int rank = 1;
        for (JsonObject o : peers) {
            if (Store.growth(o, days) > growth) rank++;
        }
        return rank + "/" + peers.size();
    }

    private static FundServer.Reply fundOr404(Store store, String code) {
        JsonObject f = store.fund(code);
        return f == null ? fail(FundServer.BAD_PARAM, "基金不存在") : ok(fundDetail(store, f));
    }

    private static FundServer.Reply fundModel(Store store, String code) {
        JsonObject f = code == null ? null : store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonObject trade = new JsonObject();
        trade.addProperty("type", "fund");
        trade.addProperty("can_buy", true);
        trade.addProperty("can_sale", true);
        trade.addProperty("fd_status", 1);
        trade.addProperty("name", str(f, "fd_name"));
        trade.addProperty("buy_text", "买入");
        trade.addProperty("sale_text", "卖出");
        JsonObject m = new JsonObject();
        m.add("src", fundDetail(store, f));
        m.add("trade_info", trade);
        return ok(m);
    }

    private static FundServer.Reply derivedOf(Store store, String code) {
        JsonObject f = store.fund(code);
        return f == null ? fail(FundServer.BAD_PARAM, "基金不存在") : ok(derived(store, f));
    }

    private static FundServer.Reply tips(Store store, String code) {
        JsonObject f = store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonArray items = new JsonArray();
        for (JsonElement t : arr(obj(f, "detail"), "open_tips")) {
            JsonObject it = new JsonObject();
            it.add("tip", t);
            items.add(it);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return ok(o);
    }

    /** Newest first, page by page (a fund's or a private fund's navs); percentage is the day change in percent. */
    private static FundServer.Reply navHistory(Store store, String code, FundServer.Req r) {
        // The detail chart asks here for a private fund's navs too.
        JsonObject f = store.fund(code) != null ? store.fund(code) : privateFundOf(store, code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size") == null ? 20 : Integer.parseInt(r.p("size"));
        JsonArray navs = Store.navs(f);
        JsonArray items = new JsonArray();
        for (int i = navs.size() - 1 - (page - 1) * size; i >= 0 && items.size() < size; i--) {
            JsonArray n = navs.get(i).getAsJsonArray();
            double nav = n.get(1).getAsDouble();
            double prev = i > 0 ? navs.get(i - 1).getAsJsonArray().get(1).getAsDouble() : nav;
            JsonObject it = new JsonObject();
            it.addProperty("date", n.get(0).getAsString());
            it.addProperty("nav", String.valueOf(nav));
            // Cash and fiscal rows are [date, gain per 10k, 7-day annual yield]: value is the yield.
            it.addProperty("value", n.size() > 2 ? n.get(2).getAsString() : String.valueOf(nav));
            it.addProperty("acNetValue", String.valueOf(nav));
            it.addProperty("percentage", pct((nav / prev - 1) * 100));
            items.add(it);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("size", size);
        // OptionalPage reads camel-case names.
        o.addProperty("currentPage", page);
        o.addProperty("totalItems", navs.size());
        o.addProperty("totalPages", (navs.size() + size - 1) / size);
        return ok(o);
    }

    /** The intraday estimate: one point at est_time with est_nav, against the latest nav. */
    private static FundServer.Reply estimateNav(Store store, String code) {
        JsonObject f = store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        if (f.has("est_nav")) {
            JsonObject p = new JsonObject();
            p.addProperty("time", (long) num(f, "est_time"));
            p.addProperty("nav", num(f, "est_nav"));
            p.addProperty("percentage", Store.round2((num(f, "est_nav") / Store.lastNav(f) - 1) * 100));
            items.add(p);
            o.addProperty("date", (long) num(f, "est_time"));
        }
        o.add("items", items);
        return ok(o);
    }

    private static FundServer.Reply assetConf(Store store, String code) {
        JsonObject f = code == null ? null : store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        return ok(obj(obj(f, "detail"), "asset_conf"));
    }

    /** Trade dates: buy confirmed the next day, sale confirmed the day after. */
    private static FundServer.Reply tradeDate(Store store) {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("buy_query_date", now + day);
        o.addProperty("buy_confirm_date", now + day);
        o.addProperty("sale_query_date", now + 2 * day);
        o.addProperty("sale_confirm_date", now + 2 * day);
        return ok(o);
    }

    /** FundCompany: trade dates, rates, manager list and company from the fund's "detail". */
    private static FundServer.Reply company(Store store, String code) {
        JsonObject f = store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonObject d = obj(f, "detail");
        JsonObject o = new JsonObject();
        o.add("fund_rates", obj(d, "fund_rates"));
        o.add("fund_date_conf", obj(d, "fund_date_conf"));
        o.addProperty("fund_company", str(d, "keeper_name"));
        o.add("manager_list", arr(d, "managers"));
        return ok(o);
    }

    /** The coupon link a fund's detail names ("coupon_url"); none is an error the page ignores. */
    private static FundServer.Reply coupon(Store store, String code) {
        JsonObject f = store.fund(code);
        String url = f == null ? "" : str(obj(f, "detail"), "coupon_url");
        if (url.isEmpty()) return fail(FundServer.BAD_PARAM, "没有可用的优惠券");
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return ok(o);
    }

    /** A list from the fund's "detail" (managers, dividends, share changes), bare or as a page. */
    private static FundServer.Reply detailPart(Store store, String code, String key, boolean paged) {
        JsonObject f = code == null ? null : store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonArray items = arr(obj(f, "detail"), key);
        return ok(paged ? FundServer.paged(items) : items);
    }

    /** Notices of one type ("1" announcements, "2" periodic reports, "3" other); "0" or none: all. */
    private static FundServer.Reply notices(Store store, String code, String type) {
        JsonObject f = store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonArray items = new JsonArray();
        for (JsonElement n : arr(obj(f, "detail"), "notices")) {
            if (type == null || "0".equals(type) || type.equals(str(n.getAsJsonObject(), "type"))) items.add(n);
        }
        return ok(FundServer.paged(items));
    }

    private static FundServer.Reply notice(Store store, String id) {
        for (JsonElement fe : arr(store.root, "funds")) {
            for (JsonElement n : arr(obj(fe.getAsJsonObject(), "detail"), "notices")) {
                if (id.equals(str(n.getAsJsonObject(), "disc_id"))) return ok(n);
            }
        }
        return fail(FundServer.BAD_PARAM, "公告不存在");
    }
}
