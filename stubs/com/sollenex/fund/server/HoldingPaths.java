// Stand-in server paths for holdings, daily gains, asset analysis, orders and auto-investments
// (HoldingPage, XJBHoldingPage, DailyGainPage, AnalysePage, TradeOrderPage and the order pages),
// worked out from the signed-in user's holdings, orders and autoinvests in the store.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static com.sollenex.fund.server.FundServer.fail;
import static com.sollenex.fund.server.FundServer.ok;
import static com.sollenex.fund.server.FundServer.paged;
import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.num;
import static com.sollenex.fund.server.Store.round2;
import static com.sollenex.fund.server.Store.str;

final class HoldingPaths {
    /** The money fund behind XJB (cash treasure). */
    static final String MONEY_FUND = "000730";

    private HoldingPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        if (path.startsWith("/product/") && !path.equals("/product/batch")) return product(store, path.substring(9));
        if (path.equals("/operation/scene/event/fixed/detail")) {
            JsonObject o = new JsonObject();
            o.addProperty("active", 0);
            return ok(o);
        }
        JsonObject u = s.user(r);
        boolean known = path.equals("/viewapi/trade/holding/fund") || path.startsWith("/holding/fund/")
                || path.startsWith("/holding/performance/daily/") || path.equals("/moneyfund/infos")
                || path.equals("/moneyfund/orders") || path.startsWith("/order/p/") || path.startsWith("/data/assets/")
                || path.startsWith("/plan/order/autoinvest") || path.startsWith("/trade/reserve") || path.equals("/fund/order/trade_status")
                || path.matches("/plan/order/p/[^/]+")
                || path.startsWith("/fund/tips/") || path.matches("/plan/order/[^/]+");
        if (!known) return null;
        if (u == null) return FundServer.notSignedIn();
        if (path.equals("/viewapi/trade/holding/fund")) return holdingNode(store, u, r.p("code"));
        if (path.startsWith("/holding/fund/")) return holdingFund(store, u, path.substring(14));
        if (path.startsWith("/holding/performance/daily/")) return dailyGains(store, u, path.substring(27));
        if (path.equals("/moneyfund/infos")) return moneyFundInfo(store, u);
        if (path.equals("/moneyfund/orders")) return orders(store, u, MONEY_FUND, r);
        if (path.equals("/order/p/list")) return orders(store, u, null, r);
        if (path.matches("/order/p/[^/]+/list")) return orders(store, u, path.split("/")[3], r);
        if (path.equals("/data/assets/info")) return assetsInfo(store, u);
        if (path.equals("/data/assets/percent")) return assetsPercent(store, u);
        if (path.equals("/data/assets/profit/top")) return profitTop(store, u, r.p("order_by"));
        if (path.equals("/data/assets/profit/monthly")) return profitMonthly(store, u);
        if (path.equals("/data/assets/growth")) return assetsGrowth(store, u, days(r.p("day")), false);
        if (path.equals("/data/assets/income_curve")) return assetsGrowth(store, u, days(r.p("day")), true);
        if (path.equals("/plan/order/autoinvests")) return autoInvests(store, u, null);
        if (path.startsWith("/plan/order/autoinvests/")) return autoInvests(store, u, path.substring(24));
        if (path.equals("/plan/order/autoinvest") && !"POST".equals(r.method)) return autoInvest(store, u, r.p("invest_id"));
        if (path.equals("/plan/order/autoinvest/record") || path.equals("/trade/reserve/record")) return ok(paged(reserveRecords(u, r.p("invest_id"))));
        if (path.equals("/trade/reserve") && !"POST".equals(r.method)) return reserve(u, r.p("invest_id"));
        if (path.startsWith("/trade/reserve/list")) {
            JsonObject o = paged(reserves(u, path.length() > 20 ? path.substring(20) : null, r.p("action"), r.p("atype")));
            o.addProperty("size", 20);
            return ok(o);
        }
        if (path.startsWith("/plan/order/p/")) return planOrderItems(store, u, path.substring(14));
        if (path.equals("/fund/order/trade_status")) return ok(tradeInfo(store, r.p("fd_code")));
        if (path.startsWith("/fund/tips/")) return ok(new JsonObject());
        if (path.startsWith("/order/p/plan/")) return planOrder(u, path.substring(14), true);
        if (path.matches("/plan/order/[^/]+")) return planOrder(u, path.substring(12), false);
        return null;
    }

    /** "1m", "6m", "1y", "7d", "all" or a number of days. */
    static int days(String day) {
        if (day == null || day.isEmpty() || day.equals("all")) return 0;
        if (day.matches("\\d+")) return Integer.parseInt(day);
        int n = Integer.parseInt(day.substring(0, day.length() - 1));
        switch (day.charAt(day.length() - 1)) {
            case 'd': return n;
            case 'w': return n * 7;
            case 'm': return n * 30;
            default: return n * 365;
        }
    }

    static JsonObject holding(JsonObject u, String code) {
        for (JsonElement e : arr(u, "holdings")) {
            if (str(e.getAsJsonObject(), "fd_code").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String type(String code) {
        return MONEY_FUND.equals(code) ? "mf" : "fund";
    }

    private static int unconfirmed(JsonObject u, String code) {
        int n = 0;
        for (JsonElement e : arr(u, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("unconfirmed".equals(str(o, "status")) && (code == null || code.equals(str(o, "fd_code")))) n++;
        }
        return n;
    }

    private static int activeAip(JsonObject u, String code) {
        int n = 0;
        for (JsonElement e : arr(u, "autoinvests")) {
            JsonObject p = e.getAsJsonObject();
            if ("active".equals(str(p, "status")) && code.equals(str(p, "fd_code"))) n++;
        }
        return n;
    }

    private static JsonObject tradeInfo(Store store, String code) {
        JsonObject f = code == null ? null : store.fund(code);
        JsonObject t = new JsonObject();
        t.addProperty("type", type(code));
        t.addProperty("sub_type", "");
        t.addProperty("name", str(f, "fd_name"));
        boolean open = "A".equals(str(f, "fd_status"));
        t.addProperty("can_buy", open);
        t.addProperty("can_sale", open);
        t.addProperty("buy_text", "买入");
        t.addProperty("sale_text_new", "卖出");
        return t;
    }

    /** HoldingNodeRsp: trade_info, holding and tips of one held fund. */
    private static FundServer.Reply holdingNode(Store store, JsonObject u, String code) {
        JsonObject h = code == null ? null : holding(u, code);
        if (h == null) return fail(FundServer.BAD_PARAM, "未持有该产品");
        JsonObject f = store.fund(code);
        double[] v = store.holdingValues(h);
        JsonObject o = new JsonObject();
        o.addProperty("type", type(code));
        o.addProperty("code", code);
        o.addProperty("name", str(f, "fd_name"));
        o.addProperty("market_value", round2(v[0]));
        o.addProperty("daily_gain", round2(v[1]));
        o.addProperty("hold_gain", round2(v[2]));
        o.addProperty("hold_gain_rate", num(h, "cost") == 0 ? 0 : round2(v[2] / num(h, "cost") * 100));
        o.addProperty("total_gain", round2(v[2] + num(h, "realized_gain")));
        o.addProperty("volume", num(h, "volume"));
        o.addProperty("usable_remain_share", num(h, "volume"));
        o.addProperty("unit_nav", Store.lastNav(f));
        o.addProperty("nav", Store.lastNav(f));
        o.addProperty("nav_grtd", round2(Store.dayChange(f)));
        o.addProperty("holding_cost", num(h, "volume") == 0 ? 0 : round2(num(h, "cost") / num(h, "volume") * 10000) / 10000);
        o.addProperty("aip_count", activeAip(u, code));
        o.addProperty("can_aip", true);
        o.addProperty("unconfirmed_count", unconfirmed(u, code));
        o.addProperty("unpaid_income", 0);
        o.addProperty("timePeriod", "1y");
        o.add("items", new JsonArray());
        JsonObject rsp = new JsonObject();
        rsp.add("trade_info", tradeInfo(store, code));
        rsp.add("holding", o);
        rsp.add("tips", new JsonArray());
        return ok(rsp);
    }

    /** HoldingFund (camel-case fields) of one held fund. */
    private static FundServer.Reply holdingFund(Store store, JsonObject u, String code) {
        JsonObject h = holding(u, code);
        if (h == null) return fail(FundServer.BAD_PARAM, "未持有该产品");
        JsonObject f = store.fund(code);
        double[] v = store.holdingValues(h);
        JsonObject o = new JsonObject();
        o.addProperty("fdCode", code);
        o.addProperty("fdName", str(f, "fd_name"));
        o.addProperty("type", type(code));
        o.addProperty("marketValue", round2(v[0]));
        o.addProperty("dailyGain", round2(v[1]));
        o.addProperty("holdGain", round2(v[2]));
        o.addProperty("holdGainRate", num(h, "cost") == 0 ? 0 : round2(v[2] / num(h, "cost") * 100));
        o.addProperty("totalGain", round2(v[2] + num(h, "realized_gain")));
        o.addProperty("volume", num(h, "volume"));
        o.addProperty("usableRemainShare", num(h, "volume"));
        o.addProperty("holdingCost", num(h, "cost"));
        o.addProperty("nav", Store.lastNav(f));
        o.addProperty("navGrtd", round2(Store.dayChange(f)));
        o.addProperty("ts", Store.millis(Store.lastNavDate(f)));
        o.addProperty("unconfirmed_count", unconfirmed(u, code));
        o.addProperty("auto_invest_count", activeAip(u, code));
        return ok(o);
    }

    /** The gain of each nav day of a holding, newest first (volume times one unit's gain that day). */
    private static FundServer.Reply dailyGains(Store store, JsonObject u, String code) {
        JsonObject h = holding(u, code);
        JsonArray items = new JsonArray();
        if (h != null) {
            JsonArray navs = Store.navs(store.fund(code));
            for (int i = navs.size() - 1; i > 0; i--) {
                JsonObject d = new JsonObject();
                double change = Store.unitGain(navs, i);
                d.addProperty("dailyGain", round2(num(h, "volume") * change));
                d.addProperty("tradeDate", Store.millis(navs.get(i).getAsJsonArray().get(0).getAsString()));
                items.add(d);
            }
        }
        return ok(paged(items));
    }

    private static FundServer.Reply product(Store store, String code) {
        JsonObject f = store.fund(code);
        if (f == null) return fail(FundServer.BAD_PARAM, "产品不存在");
        JsonObject item = new JsonObject();
        item.addProperty("fdCode", code);
        item.addProperty("fdStatus", 0);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("type", "fund");
        o.add("item", item);
        return ok(o);
    }

    /** CashInfo of the money fund: limits and the ways to take money out. */
    private static FundServer.Reply moneyFundInfo(Store store, JsonObject u) {
        JsonObject h = holding(u, MONEY_FUND);
        double value = h == null ? 0 : round2(store.holdingValues(h)[0]);
        JsonObject o = new JsonObject();
        o.addProperty("fd_code", MONEY_FUND);
        o.addProperty("buy_limit", 1);
        o.addProperty("sale_limit", value);
        o.addProperty("realtime_max", Math.min(value, 10000));
        o.addProperty("buy_title", "存入");
        JsonArray ways = new JsonArray();
        JsonObject fast = new JsonObject();
        fast.addProperty("title", "快速取出");
        fast.addProperty("desc", "实时到账，单日上限10000元");
        fast.addProperty("is_realtime", true);
        fast.addProperty("amount", Math.min(value, 10000));
        ways.add(fast);
        JsonObject normal = new JsonObject();
        normal.addProperty("title", "普通取出");
        normal.addProperty("desc", "T+1日到账");
        normal.addProperty("is_realtime", false);
        normal.addProperty("amount", value);
        ways.add(normal);
        o.add("sale_info", ways);
        return ok(o);
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.of("Asia/Shanghai"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.of("Asia/Shanghai"));

    /** TradeDetailItem pages of the user's orders, newest first, of one fund or all. */
    /** A plan (group) order of the store: the group-order detail, or the plan order detail. */
    private static FundServer.Reply planOrder(JsonObject u, String id, boolean group) {
        JsonObject o = null;
        for (JsonElement e : arr(u, "orders")) {
            if (id.equals(str(e.getAsJsonObject(), "id")) && e.getAsJsonObject().has("plan_code")) o = e.getAsJsonObject();
        }
        // Other paths under /plan/order/ (trade_info, a new autoinvest) belong to other parts.
        if (o == null) return group ? fail(FundServer.BAD_PARAM, "订单不存在") : null;
        boolean buy = "buy".equals(str(o, "type"));
        boolean wait = "unconfirmed".equals(str(o, "status"));
        JsonObject card = BankPaths.card(u, str(o, "bankcard_id"));
        JsonObject d = new JsonObject();
        if (group) {
            d.addProperty("order_id", id);
            d.addProperty("code", str(o, "plan_code"));
            d.addProperty("name", str(o, "name"));
            d.addProperty("ttype", "plan");
            d.addProperty("action", buy ? "022" : "024");
            d.addProperty("action_desc", buy ? "买入" : "卖出");
            d.addProperty("value_desc", String.format("%.2f元", num(o, "amount")));
            d.addProperty("status", wait ? "wait" : "success");
            d.addProperty("status_desc", wait ? "确认中" : "交易成功");
            d.addProperty("created_at", (long) num(o, "created_at"));
            d.addProperty("bank_name", str(card, "bank_name"));
            d.add("sub_order_list", new JsonArray());
        } else {
            d.addProperty("orderId", id);
            d.addProperty("code", str(o, "plan_code"));
            d.addProperty("name", str(o, "name"));
            d.addProperty("ttype", "plan");
            d.addProperty("amount", num(o, "amount"));
            d.addProperty("action", buy ? "022" : "024");
            d.addProperty("status", str(o, "status"));
            d.addProperty("ts", String.valueOf((long) num(o, "created_at")));
            d.addProperty("bankcardNo", str(card, "card_no"));
            d.addProperty("bankName", str(card, "bank_name"));
        }
        return ok(d);
    }

    /** The fund orders of one plan order (AIPPlanItemRsp), from its sub_orders. */
    private static FundServer.Reply planOrderItems(Store store, JsonObject u, String id) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(u, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!id.equals(str(o, "id"))) continue;
            for (JsonElement s : arr(o, "sub_orders")) {
                JsonObject it = s.getAsJsonObject().deepCopy();
                it.addProperty("order_id", str(it, "id"));
                it.addProperty("parent_order_id", id);
                it.addProperty("fd_name", str(store.fund(str(it, "fd_code")), "fd_name"));
                it.addProperty("action_desc", "buy".equals(str(o, "type")) ? "买入" : "卖出");
                it.addProperty("status", str(o, "status"));
                it.addProperty("status_desc", "unconfirmed".equals(str(o, "status")) ? "确认中" : "交易成功");
                it.addProperty("created_at", (long) num(o, "created_at"));
                it.addProperty("bank_name", str(BankPaths.card(u, str(o, "bankcard_id")), "bank_name"));
                items.add(it);
            }
        }
        return ok(paged(items));
    }

    /** Reservations (licai and private funds) as LicaiBookRsp.Item, PeOrder and AIPInfoRsp read them. */
    static JsonObject reserveView(JsonObject u, JsonObject v) {
        JsonObject it = v.deepCopy();
        it.remove("records");
        JsonObject card = BankPaths.card(u, str(v, "bankcard_id"));
        it.addProperty("bank_name", str(card, "bank_name"));
        it.addProperty("bankcard_no", str(card, "card_no"));
        it.addProperty("planCode", str(v, "plan_code"));
        it.addProperty("planName", str(v, "plan_name"));
        it.addProperty("uid", str(u, "uid"));
        return it;
    }

    /** Of one product (code) or all; action buy (023) or sale (025); atype pf, or else the others. */
    private static JsonArray reserves(JsonObject u, String code, String action, String atype) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(u, "reserves")) {
            JsonObject v = e.getAsJsonObject();
            String a = str(v, "action");
            boolean actionOk = action == null || action.isEmpty() || action.equals(a) || ("023".equals(action) && "buy".equals(a))
                    || ("025".equals(action) && "sale".equals(a)) || ("ing".equals(action) && "new".equals(str(v, "status")));
            boolean typeOk = code != null || (atype == null ? !"pf".equals(str(v, "atype")) : atype.equals(str(v, "atype")));
            if (actionOk && typeOk && (code == null || code.equals(str(v, "plan_code")))) items.add(reserveView(u, v));
        }
        return items;
    }

    private static FundServer.Reply reserve(JsonObject u, String id) {
        for (JsonElement e : arr(u, "reserves")) {
            if (str(e.getAsJsonObject(), "invest_id").equals(id)) return ok(reserveView(u, e.getAsJsonObject()));
        }
        return fail(FundServer.BAD_PARAM, "预约不存在");
    }

    /** The debits of a reservation (AIPItemRsp); auto-investments have none in the store. */
    private static JsonArray reserveRecords(JsonObject u, String id) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(u, "reserves")) {
            JsonObject v = e.getAsJsonObject();
            if (!str(v, "invest_id").equals(id)) continue;
            for (JsonElement rec : arr(v, "records")) {
                JsonObject it = rec.getAsJsonObject().deepCopy();
                it.addProperty("invest_id", id);
                it.addProperty("plan_code", str(v, "plan_code"));
                items.add(it);
            }
        }
        return items;
    }

    private static FundServer.Reply orders(Store store, JsonObject u, String code, FundServer.Req r) {
        String type = r.p("type") == null ? "all" : r.p("type");
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("size") == null ? 20 : Integer.parseInt(r.p("size"));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : arr(u, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (code != null && !code.equals(str(o, "fd_code"))) continue;
            String t = str(o, "type");
            boolean wait = "unconfirmed".equals(str(o, "status"));
            if (type.equals("all") || type.equals("") || type.equals(t) || (type.equals("wait") && wait)
                    || (type.equals("other") && !t.equals("buy") && !t.equals("sale") && !t.equals("div"))) {
                all.add(o);
            }
        }
        all.sort((a, b) -> Long.compare((long) num(b, "created_at"), (long) num(a, "created_at")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject o = all.get(i);
            boolean plan = o.has("plan_code");
            JsonObject f = plan ? o : store.fund(str(o, "fd_code"));
            boolean buy = "buy".equals(str(o, "type"));
            boolean wait = "unconfirmed".equals(str(o, "status"));
            Instant at = Instant.ofEpochMilli((long) num(o, "created_at"));
            JsonObject it = new JsonObject();
            it.addProperty("order_id", str(o, "id"));
            it.addProperty("ttype", plan ? "plan" : "fund");
            it.addProperty("name", str(f, plan ? "name" : "fd_name"));
            it.addProperty("title", str(f, plan ? "name" : "fd_name"));
            it.addProperty("action", buy ? "022" : "024");
            it.addProperty("action_desc", buy ? "买入" : "sale".equals(str(o, "type")) ? "卖出" : "其他");
            it.addProperty("amount", num(o, "amount"));
            it.addProperty("volume", num(o, "volume"));
            it.addProperty("status", str(o, "status"));
            it.addProperty("status_desc", wait ? "确认中" : "交易成功");
            it.addProperty("created_at", (long) num(o, "created_at"));
            it.addProperty("date", DAY.format(at));
            it.addProperty("time", TIME.format(at));
            items.add(it);
        }
        JsonObject p = paged(items);
        p.addProperty("total_items", all.size());
        p.addProperty("total_pages", Math.max(1, (all.size() + size - 1) / size));
        p.addProperty("current_page", page);
        return ok(p);
    }

    // ---- asset analysis ----

    private static double[] totals(Store store, JsonObject u) {
        double[] t = new double[3];
        for (JsonElement e : arr(u, "holdings")) {
            double[] v = store.holdingValues(e.getAsJsonObject());
            t[0] += v[0];
            t[1] += v[2] + num(e.getAsJsonObject(), "realized_gain");
            t[2] += num(e.getAsJsonObject(), "cost");
        }
        return t;
    }

    private static FundServer.Reply assetsInfo(Store store, JsonObject u) {
        double[] t = totals(store, u);
        JsonObject o = new JsonObject();
        o.addProperty("uid", Long.parseLong(str(u, "uid")));
        o.addProperty("stat_date", Store.millis(Store.lastNavDate(store.fund("000001"))));
        o.addProperty("total_assets", round2(t[0]));
        o.addProperty("total_gain", round2(t[1]));
        o.addProperty("total_yield", t[2] == 0 ? 0 : round2(t[1] / t[2] * 100));
        // the share of the other users whose total gain is below the user's, in percent
        JsonArray users = arr(store.root, "users");
        int below = 0;
        for (JsonElement e : users) below += totals(store, e.getAsJsonObject())[1] < t[1] ? 1 : 0;
        o.addProperty("gain_rank", users.size() < 2 ? 0 : round2(below * 100.0 / (users.size() - 1)));
        o.addProperty("level", u.has("level") ? (int) num(u.getAsJsonObject("level"), "level") : 0);
        return ok(o);
    }

    private static final String[][] KINDS = {{"MONEY_FUND", "货币型", "mf"}, {"STOCK_FUND", "股票型", "stock"},
            {"MIXED_FUND", "混合型", "mixed"}, {"INDEX_FUND", "指数型", "index"}, {"BONDS_FUND", "债券型", "bond"},
            {"GOLD", "黄金", "gold"}};

    /** Share of the holdings by fund type, in percent. */
    private static FundServer.Reply assetsPercent(Store store, JsonObject u) {
        double total = totals(store, u)[0];
        JsonArray assets = new JsonArray();
        for (String[] k : KINDS) {
            double v = 0;
            for (JsonElement e : arr(u, "holdings")) {
                JsonObject h = e.getAsJsonObject();
                if (k[0].equals(str(store.fund(str(h, "fd_code")), "fd_type"))) v += store.holdingValues(h)[0];
            }
            if (v == 0 || total == 0) continue;
            JsonObject a = new JsonObject();
            a.addProperty("name", k[1]);
            a.addProperty("type", k[2]);
            a.addProperty("percent", round2(v / total * 100));
            assets.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("assets", assets);
        return ok(o);
    }

    /** Holdings by total gain, best first ("1") or worst first. */
    private static FundServer.Reply profitTop(Store store, JsonObject u, String orderBy) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : arr(u, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("code", str(h, "fd_code"));
            p.addProperty("name", str(store.fund(str(h, "fd_code")), "fd_name"));
            p.addProperty("type", "fund");
            p.addProperty("profit", round2(store.holdingValues(h)[2] + num(h, "realized_gain")));
            list.add(p);
        }
        boolean best = orderBy == null || "1".equals(orderBy);
        list.sort((a, b) -> best ? Double.compare(num(b, "profit"), num(a, "profit")) : Double.compare(num(a, "profit"), num(b, "profit")));
        JsonArray items = new JsonArray();
        list.forEach(items::add);
        JsonObject o = new JsonObject();
        o.add("items", items);
        return ok(o);
    }

    /** Gain of the holdings in each month of the navs (volume times one unit's gains in the month). */
    private static FundServer.Reply profitMonthly(Store store, JsonObject u) {
        java.util.TreeMap<String, Double> months = new java.util.TreeMap<>();
        for (JsonElement e : arr(u, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonArray navs = Store.navs(store.fund(str(h, "fd_code")));
            for (int i = 1; i < navs.size(); i++) {
                String month = navs.get(i).getAsJsonArray().get(0).getAsString().substring(0, 7);
                double change = Store.unitGain(navs, i);
                months.merge(month, num(h, "volume") * change, Double::sum);
            }
        }
        JsonArray items = new JsonArray();
        for (String m : months.descendingKeySet()) {
            JsonObject it = new JsonObject();
            it.addProperty("monthly", m);
            it.addProperty("profit", round2(months.get(m)));
            it.addProperty("stat_date", Store.millis(m + "-01"));
            items.add(it);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return ok(o);
    }

    /**
     * The holdings' value curve over the nav dates of the range: as a rate in percent from the
     * first date ("mine"), or as income (total_gain, daily_gain) for the income chart.
     */
    private static FundServer.Reply assetsGrowth(Store store, JsonObject u, int days, boolean income) {
        JsonObject ref = store.fund("000001");
        JsonArray dates = Store.navs(ref);
        int from = Store.startIndex(ref, days);
        JsonArray pts = new JsonArray();
        double base = Double.NaN;
        double prev = Double.NaN;
        double cost = totals(store, u)[2];
        for (int i = from; i < dates.size(); i++) {
            String date = dates.get(i).getAsJsonArray().get(0).getAsString();
            double value = 0;
            for (JsonElement e : arr(u, "holdings")) {
                JsonObject h = e.getAsJsonObject();
                for (JsonElement n : Store.navs(store.fund(str(h, "fd_code")))) {
                    if (n.getAsJsonArray().get(0).getAsString().equals(date)) value += num(h, "volume") * Store.unitNav(n);
                }
            }
            if (Double.isNaN(base)) base = value;
            JsonObject p = new JsonObject();
            p.addProperty("date", date);
            if (income) {
                p.addProperty("total_gain", round2(value - cost));
                p.addProperty("daily_gain", Double.isNaN(prev) ? 0 : round2(value - prev));
            } else {
                p.addProperty("mine", base == 0 ? 0 : round2((value / base - 1) * 100));
            }
            prev = value;
            pts.add(p);
        }
        JsonObject line = new JsonObject();
        line.addProperty("lineName", income ? "累计收益" : "我的收益率");
        line.addProperty("lineKey", income ? "total_gain" : "mine");
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.add("growthLines", lines);
        o.add(income ? "incomeLine" : "fundNavGrowth", pts);
        return ok(o);
    }

    /** AIPInfoRsp pages of the user's auto-investments. */
    private static FundServer.Reply autoInvests(Store store, JsonObject u, String code) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(u, "autoinvests")) {
            if (code == null || code.equals(str(e.getAsJsonObject(), "fd_code"))) items.add(aip(store, u, e.getAsJsonObject()));
        }
        return ok(paged(items));
    }

    private static FundServer.Reply autoInvest(Store store, JsonObject u, String id) {
        for (JsonElement e : arr(u, "autoinvests")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return ok(aip(store, u, e.getAsJsonObject()));
        }
        return fail(FundServer.BAD_PARAM, "定投计划不存在");
    }

    /** AIPInfoRsp of one auto-investment; a stopped one reads as paused. */
    static JsonObject aip(Store store, JsonObject u, JsonObject a) {
        JsonObject it = new JsonObject();
        it.addProperty("invest_id", str(a, "id"));
        it.addProperty("orderId", str(a, "id"));
        it.addProperty("fdCode", str(a, "fd_code"));
        it.addProperty("fdName", str(store.fund(str(a, "fd_code")), "fd_name"));
        it.addProperty("amount", Store.pct(num(a, "amount")));
        it.addProperty("investInterval", str(a, "cycle"));
        // cycle 0 monthly on day 1..28, 1 weekly and 2 fortnightly on day 2..6 (Monday to Friday), 3 daily
        int cycle = Math.max(0, java.util.Arrays.asList("每月", "每周", "每两周", "每日").indexOf(str(a, "cycle")));
        it.addProperty("cycle", cycle);
        it.addProperty("investDay", (int) num(a, "invest_day"));
        it.add("next_execute_date_ts", TradePaths.nextInvestDay(String.valueOf(cycle), str(a, "invest_day")).get("next_execute_date_ts"));
        it.addProperty("status", "active".equals(str(a, "status")) ? "normal" : "pause");
        it.addProperty("uid", str(u, "uid"));
        return it;
    }
}
