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
            case "/virtual_plan/order/trade_info": return groupInfo(store, u, r.p("plan_code"), r.p("amount"));
            // GroupPlanTransformInfo: a buy paid by converting a money-fund holding ("code") into the plan.
            case "/virtual_plan/order/convert_info": {
                FundServer.Reply info = groupInfo(store, u, r.p("target_code"), null);
                JsonObject from = u == null || r.p("code") == null ? null : TradePaths.holding(u, r.p("code"));
                if (info.body instanceof JsonObject && ((JsonObject) info.body).has("data") && from != null) {
                    ((JsonObject) info.body).getAsJsonObject("data").addProperty("max", round2(num(from, "volume") * Store.lastNav(store.fund(r.p("code")))));
                }
                return info;
            }
            default: break;
        }
        if (path.matches("/plan/order/[^/]+/protocol")) return protocol(store, u, path.split("/")[3]);
        if (path.matches("/plan/[^/]+/last_detail")) return lastDetail(store, u, path.split("/")[2]);
        switch (path) {
            case "/v4/virtual_plan/order/buy": case "/v4/virtual_plan/order/sale": case "/v4/virtual_plan/order/buy-and-sell":
            case "/broker/reserve": case "/trade/reserve":
                if (!post) return null;
                if (u == null) return FundServer.notSignedIn();
                if (path.startsWith("/v4/")) return groupTrade(store, u, r, path);
                return path.equals("/broker/reserve") ? reserve(store, u, r) : changeReserve(store, u, r);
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
        if (code == null || code.isEmpty()) return null;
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

    // ---- group plans: "plans" entries with a "plan_type" of "2" and their adjustment ("adjust") ----

    /** GroupTradeInfo: buy elements split the amount by the funds' percent; sale elements are the user's share of each fund. */
    private static FundServer.Reply groupInfo(Store store, JsonObject u, String code, String amountText) {
        JsonObject p = plan(store, code == null ? "" : code);
        if (p == null) return fail(FundServer.BAD_PARAM, "组合不存在");
        double amount = amountText == null ? 0 : Double.parseDouble(amountText);
        JsonObject o = new JsonObject();
        o.addProperty("plan_code", code);
        o.addProperty("plan_name", str(p, "plan_name"));
        o.addProperty("status", "1");
        o.addProperty("max", 1000000);
        o.addProperty("min", num(p, "min"));
        o.addProperty("daily_limit", 5000000);
        o.addProperty("risk_level", (int) num(p, "risk_level"));
        // The allocation form: "2" lets the buyer set each fund's amount, others split by percent.
        o.addProperty("type", p.has("trade_type") ? str(p, "trade_type") : "1");
        o.addProperty("manager_amount", num(obj(p, "adjust"), "buy_amount"));
        JsonObject rates = new JsonObject();
        rates.addProperty("plan_code", code);
        rates.addProperty("fee_rate", 1.5);
        rates.addProperty("discount_rate", 0.1);
        rates.addProperty("real_rate", 0.15);
        o.add("plan_rates", rates);
        JsonObject ph = u == null ? null : planHolding(u, code);
        JsonArray buy = new JsonArray(), sale = new JsonArray();
        for (JsonElement e : arr(p, "funds")) {
            String fc = str(e.getAsJsonObject(), "fd_code");
            double percent = num(e.getAsJsonObject(), "percent") / 100;
            JsonObject b = element(store, fc, percent, round2(amount * percent));
            b.addProperty("min", 10);
            b.addProperty("max", 1000000);
            buy.add(b);
            double held = ph == null ? 0 : num(obj(ph, "volumes"), fc);
            if (held > 0) {
                JsonObject s = element(store, fc, 0, 0);
                s.addProperty("max", held);
                s.addProperty("min", 0);
                sale.add(s);
            }
        }
        JsonObject map = new JsonObject();
        map.add("022", buy);
        map.add("024", sale);
        map.add("023", new JsonArray());
        map.add("025", new JsonArray());
        o.add("trade_map", map);
        JsonArray detail = new JsonArray();
        detail.add("T日15:00前提交，按各基金当日净值成交");
        o.add("detail", detail);
        return ok(o);
    }

    private static JsonObject element(Store store, String fc, double percent, double amount) {
        JsonObject b = new JsonObject();
        b.addProperty("fd_code", fc);
        b.addProperty("fd_name", str(store.fund(fc), "fd_name"));
        b.addProperty("status", "1");
        b.addProperty("percent", percent);
        b.addProperty("amount", amount);
        b.addProperty("daily_limit", 5000000);
        b.addProperty("fee_rate", 1.5);
        b.addProperty("discount_rate", 0.1);
        b.addProperty("real_rate", 0.15);
        return b;
    }

    /** GroupPlanProtocolRsp: the terms shown before a first buy of a group plan. */
    private static FundServer.Reply protocol(Store store, JsonObject u, String code) {
        JsonObject p = plan(store, code);
        if (p == null) return fail(FundServer.BAD_PARAM, "组合不存在");
        JsonObject o = new JsonObject();
        o.addProperty("flag", u == null || planHolding(u, code) == null);
        o.addProperty("title", str(p, "plan_name") + "服务协议");
        o.addProperty("content", str(p, "protocol"));
        return ok(o);
    }

    /** GroupAdjustData: the plan owner's last adjustment and what the user may do with it. */
    private static FundServer.Reply lastDetail(Store store, JsonObject u, String code) {
        JsonObject p = plan(store, code);
        if (p == null || !p.has("adjust")) return fail(FundServer.BAD_PARAM, "组合不存在");
        JsonObject adj = obj(p, "adjust");
        boolean held = u != null && planHolding(u, code) != null;
        boolean buys = false, sells = false;
        JsonObject info = adj.deepCopy();
        info.addProperty("plan_code", code);
        info.addProperty("trade_date", Store.millis(str(adj, "trade_date")));
        for (JsonElement e : arr(info, "trading_elements")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("fd_name", str(store.fund(str(t, "fd_code")), "fd_name"));
            if ("022".equals(str(t, "action"))) buys = true; else sells = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("plan_code", code);
        o.addProperty("plan_name", str(p, "plan_name"));
        o.addProperty("type", buys && sells ? "mix" : buys ? "buy" : "sell");
        o.addProperty("has_holding", held);
        o.addProperty("do_sell", sells);
        o.add("info", info);
        o.addProperty("buy_status", held && buys ? 1 : 0);
        o.addProperty("sell_status", held ? (sells ? 1 : 0) : 2);
        o.addProperty("plan_type", Integer.parseInt(str(p, "plan_type")));
        o.addProperty("owner", str(p, "owner"));
        return ok(o);
    }

    /** A group buy, sale, or both (an adjustment), fund by fund as trade_requests lists them. */
    private static FundServer.Reply groupTrade(Store store, JsonObject u, FundServer.Req r, String path) {
        boolean adjust = path.endsWith("buy-and-sell");
        // The app takes the adjustment's session token for the plan buy path.
        FundServer.Reply bad = TradePaths.checkTrade(u, r, adjust ? "/v4/plan/order/buy" : path);
        if (bad != null) return bad;
        String code = r.p("code") == null ? "" : r.p("code");
        JsonObject p = plan(store, code);
        if (p == null && adjust) p = plan(store, r.p("target_code") == null ? "" : r.p("target_code"));
        if (p == null) return fail(FundServer.BAD_PARAM, "组合不存在");
        code = str(p, "plan_code");
        JsonArray reqs = r.p("trade_requests") == null || r.p("trade_requests").isEmpty() ? new JsonArray()
                : new com.google.gson.JsonParser().parse(r.p("trade_requests")).getAsJsonArray();
        double buyAmount = 0, saleValue = 0;
        for (JsonElement e : reqs) {
            JsonObject t = e.getAsJsonObject();
            if ("022".equals(str(t, "action"))) buyAmount += num(t, "trade_amount");
        }
        if (buyAmount > 0 && buyAmount < num(p, "min") && !adjust) return fail(TradePaths.TRADE_FAILED, "最低买入金额" + String.format("%.2f", num(p, "min")) + "元");
        String buyChannel = adjust ? r.p("buy_channel") : r.p("channel");
        if (buyAmount > 0) {
            bad = TradePaths.pay(store, u, buyChannel, buyAmount);
            if (bad != null) return bad;
        }
        JsonObject ph = planHolding(u, code);
        if (ph == null) {
            if (buyAmount <= 0) return fail(TradePaths.TRADE_FAILED, "没有可卖出的份额");
            ph = new JsonObject();
            ph.addProperty("plan_code", code);
            arr(u, "plan_holdings").add(ph);
        }
        JsonObject volumes = obj(ph, "volumes");
        for (JsonElement e : reqs) {
            JsonObject t = e.getAsJsonObject();
            String fc = str(t, "fd_code");
            if ("022".equals(str(t, "action"))) {
                double part = num(t, "trade_amount");
                if (part <= 0) continue;
                double volume = round2(part / Store.lastNav(store.fund(fc)));
                TradePaths.moveHolding(u, fc, volume, part);
                volumes.addProperty(fc, round2(num(volumes, fc) + volume));
            } else {
                double v = Math.min(t.has("trade_volume") ? num(t, "trade_volume") : 0, num(volumes, fc));
                if (v <= 0) continue;
                saleValue += v * Store.lastNav(store.fund(fc));
                TradePaths.moveHolding(u, fc, -v, 0);
                volumes.addProperty(fc, round2(num(volumes, fc) - v));
                if (num(volumes, fc) <= 0) volumes.remove(fc);
            }
        }
        saleValue = round2(saleValue);
        ph.addProperty("cost", round2(num(ph, "cost") + buyAmount - Math.min(saleValue, num(ph, "cost"))));
        if (volumes.size() == 0) arr(u, "plan_holdings").remove(ph);
        String saleChannel = adjust ? r.p("sell_channel") : r.p("channel");
        if (saleValue > 0 && TradePaths.CASH.equals(saleChannel)) {
            String cash = TradePaths.cashCode(store);
            TradePaths.moveHolding(u, cash, saleValue / Store.lastNav(store.fund(cash)), saleValue);
        }
        if (buyAmount <= 0 && saleValue <= 0) return fail(TradePaths.TRADE_FAILED, "请填写买入金额或卖出份额");
        JsonObject o = TradePaths.newOrder(u, code, buyAmount > 0 ? "buy" : "sale", buyAmount > 0 ? buyChannel : saleChannel);
        o.addProperty("amount", buyAmount > 0 ? buyAmount : saleValue);
        o.addProperty("action", buyAmount > 0 ? "022" : "024");
        if (!adjust) return ok(orderResp(store, u, o, p));
        if (buyAmount > 0 && saleValue > 0) {
            JsonObject so = TradePaths.newOrder(u, code, "sale", saleChannel);
            so.addProperty("amount", saleValue);
            so.addProperty("action", "024");
        }
        return ok(adjustResult(store, p, reqs, buyAmount, saleValue));
    }

    /** GroupAdjustResult: the steps of the submitted adjustment and its trades. */
    private static JsonObject adjustResult(Store store, JsonObject p, JsonArray reqs, double buyAmount, double saleValue) {
        JsonObject res = new JsonObject();
        res.addProperty("code", str(p, "plan_code"));
        res.addProperty("name", str(p, "plan_name"));
        res.addProperty("status", "submit");
        res.addProperty("status_desc", "调仓已提交");
        res.addProperty("desc", String.format("买入%.2f元，卖出约%.2f元", buyAmount, saleValue));
        res.addProperty("buy_again", false);
        JsonArray items = new JsonArray();
        String[][] steps = {{"调仓申请已提交", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())}, {"确认份额", "T+1日"}};
        for (int i = 0; i < steps.length; i++) {
            JsonObject it = new JsonObject();
            it.addProperty("type", i == 0 ? 1 : 0);
            it.addProperty("title", steps[i][0]);
            it.addProperty("subtitle", steps[i][1]);
            items.add(it);
        }
        JsonObject step = new JsonObject();
        step.add("items", items);
        JsonArray stepInfos = new JsonArray();
        stepInfos.add(step);
        res.add("step_infos", stepInfos);
        JsonArray trades = new JsonArray();
        for (JsonElement e : reqs) {
            JsonObject t = e.getAsJsonObject();
            boolean buy = "022".equals(str(t, "action"));
            JsonObject row = new JsonObject();
            row.addProperty("left", str(store.fund(str(t, "fd_code")), "fd_name"));
            row.addProperty("right", buy ? String.format("买入%.2f元", num(t, "trade_amount")) : String.format("卖出%.2f份", num(t, "trade_volume")));
            JsonArray rows = new JsonArray();
            rows.add(row);
            JsonObject ti = new JsonObject();
            ti.addProperty("title", buy ? "买入" : "卖出");
            ti.add("items", rows);
            trades.add(ti);
        }
        res.add("trade_infos", trades);
        return res;
    }

    // ---- licai bookings: the user's "reserves"; a booking is paid when the product opens ----

    /** A booked licai buy (BookingFixedPage): the amount is kept until the open date. */
    private static FundServer.Reply reserve(Store store, JsonObject u, FundServer.Req r) {
        FundServer.Reply bad = TradePaths.checkTrade(u, r, "/broker/reserve");
        if (bad != null) return bad;
        String code = r.p("fd_code") == null ? "" : r.p("fd_code");
        if (licai(store, code) == null) return fail(FundServer.BAD_PARAM, "产品不存在");
        double amount = Double.parseDouble(r.p("amount"));
        if (amount <= 0) return fail(TradePaths.TRADE_FAILED, "请输入预约金额");
        bad = TradePaths.pay(store, u, r.p("channel"), 0);
        if (bad != null) return bad;
        JsonObject b = new JsonObject();
        b.addProperty("invest_id", "R" + str(u, "uid") + "-" + (arr(u, "reserves").size() + 1));
        b.addProperty("atype", "licai");
        b.addProperty("action", "buy");
        b.addProperty("plan_code", code);
        b.addProperty("plan_name", str(store.fund(code), "fd_name"));
        b.addProperty("amount", amount);
        b.addProperty("status", "new");
        for (JsonElement e : arr(u, "bankcards")) {
            if (("b_" + str(e.getAsJsonObject(), "trade_no")).equals(r.p("channel"))) b.addProperty("bankcard_id", str(e.getAsJsonObject(), "id"));
        }
        b.addProperty("next_execute_date_ts", Store.millis(str(licai(store, code), "open_date")));
        b.addProperty("channel", r.p("channel"));
        b.addProperty("created_at", System.currentTimeMillis());
        b.add("records", new JsonArray());
        arr(u, "reserves").add(b);
        JsonObject o = TradePaths.newOrder(u, code, "reserve", r.p("channel"));
        o.addProperty("amount", amount);
        o.addProperty("action", "022");
        return ok(HoldingPaths.reserveView(u, b));
    }

    /** A booking's amount changed (/trade/reserve); PeTradePaths closes bookings (/trade/reserve/close). */
    private static FundServer.Reply changeReserve(Store store, JsonObject u, FundServer.Req r) {
        if (!TradePaths.tradePasswordMatches(u, r.p("trade_password"))) return fail(TradePaths.BAD_TRADE_PASSWORD, "交易密码错误，请重试");
        JsonObject b = null;
        for (JsonElement e : arr(u, "reserves")) {
            if (str(e.getAsJsonObject(), "invest_id").equals(r.p("invest_id"))) b = e.getAsJsonObject();
        }
        if (b == null || !"new".equals(str(b, "status"))) return fail(TradePaths.TRADE_FAILED, "预约不存在或已取消");
        b.addProperty("amount", Double.parseDouble(r.p("amount")));
        return ok(HoldingPaths.reserveView(u, b));
    }
}
