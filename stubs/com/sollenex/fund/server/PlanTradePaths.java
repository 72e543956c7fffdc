// Stand-in for the fund API server's plan, group-plan, fixed-income (licai) and private-equity
// (pe) trade paths. Plans, licai and pe products are top-level lists in the data file ("plans",
// "licai", "pe"). A plan buy splits the amount over the plan's funds by their percent and buys
// each fund (holdings), keeping the plan's share of them in the user's "plan_holdings"; a plan
// sale sells a percent of that share. Each trade adds an order to the user.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.sollenex.fund.server.FundServer.fail;
import static com.sollenex.fund.server.FundServer.ok;
import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.num;
import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.round2;
import static com.sollenex.fund.server.Store.str;

final class PlanTradePaths {
    private PlanTradePaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        boolean post = "POST".equals(r.method);
        JsonObject u = s.user(r);
        switch (path) {
            case "/plan/order/trade_info": return planInfo(store, u, r.p("plan_code"));
            case "/viewapi/trade/plan/confirminfo": return confirmInfo(store, r.p("plan_code"));
            case "/viewapi/trade/broker/confirminfo": return brokerConfirmInfo(store, r.p("code"));
            // a buy paid by converting a money-fund holding: the target plan's trade info
            case "/plan/order/convert_info": return planInfo(store, u, r.p("target_code"));
            default: break;
        }
        switch (path) {
            case "/v4/plan/order/buy": case "/v4/plan/order/sale":
                if (!post) return null;
                if (u == null) return FundServer.notSignedIn();
                return path.endsWith("buy") ? buyPlan(store, u, r, path) : sellPlan(store, u, r, path);
            default: break;
        }
        return null;
    }

    // ---- plans ----

    static JsonObject plan(Store store, String code) {
        for (JsonElement e : arr(store.root, "plans")) {
            if (str(e.getAsJsonObject(), "plan_code").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject planHolding(JsonObject u, String code) {
        for (JsonElement e : arr(u, "plan_holdings")) {
            if (str(e.getAsJsonObject(), "plan_code").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The plan share's value at the funds' last navs. */
    static double planValue(Store store, JsonObject ph) {
        double v = 0;
        for (java.util.Map.Entry<String, JsonElement> e : obj(ph, "volumes").entrySet()) {
            v += e.getValue().getAsDouble() * Store.lastNav(store.fund(e.getKey()));
        }
        return round2(v);
    }

    /** PlanTradeInfoRsp */
    private static FundServer.Reply planInfo(Store store, JsonObject u, String code) {
        JsonObject p = plan(store, code);
        if (p == null) return fail(FundServer.BAD_PARAM, "组合不存在");
        JsonObject o = new JsonObject();
        o.addProperty("planCode", code);
        o.addProperty("planName", str(p, "plan_name"));
        o.addProperty("riskLevel", (int) num(p, "risk_level"));
        o.addProperty("min", num(p, "min"));
        o.addProperty("max", 1000000);
        o.addProperty("dailyLimit", 5000000);
        o.addProperty("minHold", 1);
        o.addProperty("status", 1);
        o.addProperty("desc", str(p, "desc"));
        JsonObject ph = u == null ? null : planHolding(u, code);
        o.addProperty("second_buy", ph != null);
        o.addProperty("market_value", ph == null ? 0 : planValue(store, ph));
        JsonArray funds = new JsonArray();
        for (JsonElement e : arr(p, "funds")) {
            JsonObject f = new JsonObject();
            String fc = str(e.getAsJsonObject(), "fd_code");
            f.addProperty("fdCode", fc);
            f.addProperty("fdName", str(store.fund(fc), "fd_name"));
            f.addProperty("percent", num(e.getAsJsonObject(), "percent"));
            funds.add(f);
        }
        o.add("funds", funds);
        JsonArray ratio = new JsonArray();
        for (String x : new String[]{"25", "50", "75", "100"}) ratio.add(x);
        o.add("sellRatio", ratio);
        JsonArray detail = new JsonArray();
        detail.add("T日15:00前买入，按组合配置比例买入各基金");
        o.add("detail", detail);
        return ok(o);
    }

    /** PlanConfirmInfo: the plan's funds and the service terms the buyer confirms once. */
    private static FundServer.Reply confirmInfo(Store store, String code) {
        JsonObject p = plan(store, code);
        if (p == null) return fail(FundServer.BAD_PARAM, "组合不存在");
        JsonObject o = new JsonObject();
        o.addProperty("plan_code", code);
        o.addProperty("plan_name", str(p, "plan_name"));
        o.addProperty("plan_type", str(p, "plan_type"));
        o.addProperty("risk_level", (int) num(p, "risk_level"));
        o.addProperty("plan_desc", str(p, "desc"));
        JsonArray funds = new JsonArray();
        for (JsonElement e : arr(p, "funds")) {
            JsonObject it = new JsonObject();
            it.addProperty("type", 1);
            it.addProperty("title", str(store.fund(str(e.getAsJsonObject(), "fd_code")), "fd_name"));
            it.addProperty("explain", String.format("%.0f%%", num(e.getAsJsonObject(), "percent")));
            funds.add(it);
        }
        o.add("funds", funds);
        JsonArray items = new JsonArray();
        JsonObject risk = new JsonObject();
        risk.addProperty("title", "风险等级");
        risk.addProperty("explain", "R" + (int) num(p, "risk_level"));
        items.add(risk);
        o.add("items", items);
        return ok(o);
    }

    // ---- licai (fixed income): funds of the data file with terms in "licai" ----

    static JsonObject licai(Store store, String code) {
        for (JsonElement e : arr(store.root, "licai")) {
            if (str(e.getAsJsonObject(), "fd_code").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** BrokerConfirmInfo: the terms a licai buyer confirms. */
    private static FundServer.Reply brokerConfirmInfo(Store store, String code) {
        JsonObject f = code == null ? null : store.fund(code);
        JsonObject l = code == null ? null : licai(store, code);
        if (f == null || l == null) return fail(FundServer.BAD_PARAM, "产品不存在");
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", str(f, "fd_name"));
        o.addProperty("risk_level", TradePaths.riskLevel(f));
        o.addProperty("income_yeild", num(l, "income_yeild"));
        o.addProperty("yeild", num(l, "income_yeild"));
        o.addProperty("open_date", Store.millis(str(l, "open_date")));
        o.addProperty("desc", str(l, "desc"));
        JsonArray items = new JsonArray();
        String[][] rows = {{"产品名称", str(f, "fd_name")}, {"锁定期", (int) num(l, "lock_days") + "天"},
                {"风险等级", "R" + TradePaths.riskLevel(f)}};
        for (String[] row : rows) {
            JsonObject it = new JsonObject();
            it.addProperty("title", row[0]);
            it.addProperty("explain", row[1]);
            items.add(it);
        }
        o.add("items", items);
        return ok(o);
    }

    private static FundServer.Reply buyPlan(Store store, JsonObject u, FundServer.Req r, String apiPath) {
        FundServer.Reply bad = TradePaths.checkTrade(u, r, apiPath);
        if (bad != null) return bad;
        String code = r.p("code") == null ? "" : r.p("code");
        JsonObject p = plan(store, code);
        if (p == null) return fail(FundServer.BAD_PARAM, "组合不存在");
        double amount = Double.parseDouble(r.p("amount"));
        if (amount < num(p, "min")) return fail(TradePaths.TRADE_FAILED, "最低买入金额" + String.format("%.2f", num(p, "min")) + "元");
        bad = TradePaths.pay(store, u, r.p("channel"), amount);
        if (bad != null) return bad;
        JsonObject ph = planHolding(u, code);
        if (ph == null) {
            ph = new JsonObject();
            ph.addProperty("plan_code", code);
            arr(u, "plan_holdings").add(ph);
        }
        JsonObject volumes = obj(ph, "volumes");
        for (JsonElement e : arr(p, "funds")) {
            String fc = str(e.getAsJsonObject(), "fd_code");
            double part = amount * num(e.getAsJsonObject(), "percent") / 100;
            double volume = round2(part / Store.lastNav(store.fund(fc)));
            TradePaths.moveHolding(u, fc, volume, part);
            volumes.addProperty(fc, round2(num(volumes, fc) + volume));
        }
        ph.addProperty("cost", round2(num(ph, "cost") + amount));
        JsonObject o = TradePaths.newOrder(u, code, "buy", r.p("channel"));
        o.addProperty("amount", amount);
        o.addProperty("action", "022");
        return ok(orderResp(store, u, o, p));
    }

    /** A sale of volume percent of the user's share of the plan. */
    private static FundServer.Reply sellPlan(Store store, JsonObject u, FundServer.Req r, String apiPath) {
        FundServer.Reply bad = TradePaths.checkTrade(u, r, apiPath);
        if (bad != null) return bad;
        String code = r.p("code") == null ? "" : r.p("code");
        JsonObject p = plan(store, code);
        JsonObject ph = planHolding(u, code);
        if (p == null || ph == null) return fail(TradePaths.TRADE_FAILED, "没有可卖出的份额");
        double percent = Double.parseDouble(r.p("volume"));
        if (percent <= 0 || percent > 100) return fail(TradePaths.TRADE_FAILED, "卖出比例须在0到100之间");
        double value = 0;
        JsonObject volumes = obj(ph, "volumes");
        for (java.util.Map.Entry<String, JsonElement> e : volumes.entrySet()) {
            double v = round2(e.getValue().getAsDouble() * percent / 100);
            value += v * Store.lastNav(store.fund(e.getKey()));
            TradePaths.moveHolding(u, e.getKey(), -v, 0);
            e.setValue(new com.google.gson.JsonPrimitive(round2(e.getValue().getAsDouble() - v)));
        }
        value = round2(value);
        ph.addProperty("cost", round2(num(ph, "cost") * (100 - percent) / 100));
        if (percent >= 100) arr(u, "plan_holdings").remove(ph);
        String channel = r.p("channel");
        if (TradePaths.CASH.equals(channel)) {
            String cash = TradePaths.cashCode(store);
            TradePaths.moveHolding(u, cash, value / Store.lastNav(store.fund(cash)), value);
        }
        JsonObject o = TradePaths.newOrder(u, code, "sale", channel);
        o.addProperty("amount", value);
        o.addProperty("volume", percent);
        o.addProperty("action", "024");
        return ok(orderResp(store, u, o, p));
    }

    private static JsonObject orderResp(Store store, JsonObject u, JsonObject o, JsonObject product) {
        JsonObject res = TradePaths.orderResp(store, u, o);
        String name = str(product, "plan_name");
        res.addProperty("fd_name", name);
        res.addProperty("name", name);
        return res;
    }
}
