// Stand-in for the fund API server's private-fund (私募) trade paths: the purchase process of
// contract orders (/contract/order/...: each user's "pe_contract_orders", steps copied from the
// fund's "contract_steps"), reservations to buy or sell on the fund's next open day (/trade/reserve/...:
// the user's "pe_reserves"), and, for private funds, the trade info and buy of the fund trade paths.
// A buy paid by large remittance ("r") waits for the money; other buys and sales move the holding.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.sollenex.fund.server.FundServer.fail;
import static com.sollenex.fund.server.FundServer.ok;
import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.num;
import static com.sollenex.fund.server.Store.round2;
import static com.sollenex.fund.server.Store.str;

final class PeTradePaths {
    private PeTradePaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        boolean post = "POST".equals(r.method);
        boolean ours = path.startsWith("/contract/order/") && !path.equals("/contract/order/files")
                || path.startsWith("/trade/reserve/") && !path.equals("/trade/reserve/list") || path.equals("/trade/reserve");
        if (!ours) return null;
        JsonObject u = s.user(r);
        if (u == null) return FundServer.notSignedIn();
        switch (path) {
            case "/contract/order/check": return check(store, u, r.p("fd_code"));
            case "/contract/order/apply": return apply(store, u, r.p("order_id"), r.p("fd_code"));
            case "/contract/order/base_info": return post ? baseInfo(store, u, r.p("contract_id"), r.p("amount")) : null;
            case "/contract/order/preview": case "/contract/order/display": {
                JsonObject o = new JsonObject();
                o.addProperty("contract_url", "https://fundapp.example/pf/contracts/" + r.p("contract_id") + ".pdf");
                return ok(o);
            }
            case "/trade/reserve/workday": {
                JsonObject o = new JsonObject();
                o.addProperty("next_execute_date_ts", nextOpenDay(QuotationPaths.privateFundOf(store, String.valueOf(r.p("fd_code")))));
                return ok(o);
            }
            case "/trade/reserve/purchase": return post ? reserve(store, u, r, false) : null;
            case "/trade/reserve/redeem": return post ? reserve(store, u, r, true) : null;
            case "/trade/reserve/close": return post ? close(u, r) : null;
            case "/trade/reserve": {
                JsonObject res = reserveById(u, r.p("invest_id"));
                return res == null ? fail(FundServer.BAD_PARAM, "预约不存在") : ok(res);
            }
            default: break;
        }
        if (path.startsWith("/trade/reserve/executing/")) {
            JsonArray items = new JsonArray();
            boolean sale = "025".equals(r.p("action"));
            for (JsonElement e : arr(u, "pe_reserves")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "fd_code").equals(path.substring(25)) && "executing".equals(str(v, "status")) && sale == "025".equals(str(v, "action"))) items.add(v);
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            return ok(o);
        }
        return null;
    }

    /** The fund trade paths (/fund/order/trade_info, /v4/fund/order/buy) for a private fund's code; null for other codes. */
    static FundServer.Reply tradePath(FundServer s, Store store, FundServer.Req r, String path) {
        JsonObject f = r.p("fd_code") == null ? null : QuotationPaths.privateFundOf(store, r.p("fd_code"));
        if (f == null) return null;
        if (path.equals("/fund/order/trade_info")) return ok(tradeInfo(store, s.user(r), f, r.p("type")));
        if (!path.equals("/v4/fund/order/buy") || !"POST".equals(r.method)) return null;
        JsonObject u = s.user(r);
        if (u == null) return FundServer.notSignedIn();
        return buy(store, u, f, r);
    }

    // ---- data ----

    /** The fee in percent of a rate text such as "1%". */
    private static double rate(JsonObject f, String key) {
        String t = str(f, key).replace("%", "").trim();
        return t.isEmpty() ? 0 : Double.parseDouble(t);
    }

    /** The least first buy, or the least added buy of a holder, in yuan (the data gives 万). */
    private static double minBuy(JsonObject u, JsonObject f) {
        boolean holds = u != null && TradePaths.holding(u, str(f, "fd_code")) != null;
        return Double.parseDouble(str(f, holds ? "add_amount" : "purchase_amount")) * 10000;
    }

    /** 15:00 of the fund's next open day (its "open_day" gives the day of the month). */
    static long nextOpenDay(JsonObject f) {
        String day = f == null ? "" : str(f, "open_day").replaceAll("[^0-9]", "");
        int n = day.isEmpty() ? 15 : Math.min(Integer.parseInt(day), 28);
        java.time.LocalDate d = java.time.LocalDate.now().plusDays(1);
        while (d.getDayOfMonth() != n) d = d.plusDays(1);
        return d.atTime(15, 0).atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    private static JsonObject contractOrder(JsonObject u, String orderId, String code) {
        for (JsonElement e : arr(u, "pe_contract_orders")) {
            JsonObject c = e.getAsJsonObject();
            if (orderId != null && !orderId.isEmpty() ? orderId.equals(str(c, "order_id")) : str(c, "fd_code").equals(code)) return c;
        }
        return null;
    }

    /** Index of the first step not done: the number of steps when all are. */
    private static int step(JsonObject c) {
        JsonArray records = arr(c, "records");
        for (int i = 0; i < records.size(); i++) {
            if (!"success".equals(str(records.get(i).getAsJsonObject(), "status"))) return i;
        }
        return records.size();
    }

    private static JsonObject reserveById(JsonObject u, String investId) {
        for (JsonElement e : arr(u, "pe_reserves")) {
            if (str(e.getAsJsonObject(), "invest_id").equals(investId)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- the purchase process ----

    /** PeUnfinishedOrderRsp: 4 a holder's added buy, 3 the process done, 2 a process begun, 1 none yet. */
    private static FundServer.Reply check(Store store, JsonObject u, String code) {
        JsonObject f = code == null ? null : QuotationPaths.privateFundOf(store, code);
        if (f == null) return fail(FundServer.BAD_PARAM, "产品不存在");
        JsonObject c = contractOrder(u, null, code);
        JsonObject o = new JsonObject();
        int status = TradePaths.holding(u, code) != null ? 4 : c == null ? 1 : step(c) >= arr(c, "records").size() ? 3 : 2;
        o.addProperty("status", status);
        o.addProperty("order_id", c == null ? "" : str(c, "order_id"));
        o.addProperty("action", "0".equals(str(f, "fd_status")) ? "020" : "022");
        o.addProperty("if_open", "1".equals(str(f, "status")));
        JsonObject booked = null;
        for (JsonElement e : arr(u, "pe_reserves")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "fd_code").equals(code) && "executing".equals(str(v, "status")) && "022".equals(str(v, "action"))) booked = v;
        }
        o.addProperty("reserve_status", booked != null);
        if (booked != null) o.add("reserve_data", booked);
        return ok(o);
    }

    /** ContractStepInfo of the user's process for a fund, begun from the fund's steps when there is none. */
    private static FundServer.Reply apply(Store store, JsonObject u, String orderId, String code) {
        JsonObject c = contractOrder(u, orderId, code);
        if (c == null) {
            JsonObject f = code == null ? null : QuotationPaths.privateFundOf(store, code);
            if (f == null) return fail(FundServer.BAD_PARAM, "产品不存在");
            c = new JsonObject();
            c.addProperty("order_id", "PO-" + str(u, "uid") + "-" + (arr(u, "pe_contract_orders").size() + 1));
            c.addProperty("fd_code", code);
            c.addProperty("amount", 0);
            JsonArray records = arr(f, "contract_steps").deepCopy();
            for (JsonElement e : records) e.getAsJsonObject().addProperty("status", "new");
            c.add("records", records);
            arr(u, "pe_contract_orders").add(c);
        }
        JsonObject f = QuotationPaths.privateFundOf(store, str(c, "fd_code"));
        JsonObject o = new JsonObject();
        o.addProperty("order_id", str(c, "order_id"));
        o.addProperty("fd_name", str(f, "name"));
        o.addProperty("step", step(c));
        o.addProperty("subscribe", "0".equals(str(f, "fd_status")));
        o.addProperty("real_rate", rate(f, "subscribe_fee_rate"));
        o.addProperty("amount", num(c, "amount"));
        o.addProperty("purchase_amount", minBuy(u, f));
        o.addProperty("add_amount", Double.parseDouble(str(f, "add_amount")) * 10000);
        o.addProperty("end_pay_date", java.time.Instant.ofEpochMilli(nextOpenDay(f)).atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate().minusDays(1).toString());
        o.addProperty("next_open_date", java.time.Instant.ofEpochMilli(nextOpenDay(f)).atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate().toString());
        o.add("records", arr(c, "records"));
        return ok(o);
    }

    /** The amount step: the amount the user will buy, at least the fund's least buy. */
    private static FundServer.Reply baseInfo(Store store, JsonObject u, String contractId, String amount) {
        for (JsonElement e : arr(u, "pe_contract_orders")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement rec : arr(c, "records")) {
                JsonObject step = rec.getAsJsonObject();
                if (!"amount".equals(str(step, "type")) || !str(step, "contract_id").equals(contractId)) continue;
                double value = amount == null || !amount.matches("[0-9]+(\\.[0-9]+)?") ? 0 : Double.parseDouble(amount);
                double min = minBuy(u, QuotationPaths.privateFundOf(store, str(c, "fd_code")));
                if (value < min) return fail(TradePaths.TRADE_FAILED, "最低购买金额" + String.format("%.2f", min) + "元");
                c.addProperty("amount", value);
                step.addProperty("status", "success");
                JsonObject o = new JsonObject();
                o.addProperty("contract_url", "");
                return ok(o);
            }
        }
        return fail(FundServer.BAD_PARAM, "合同不存在");
    }

    // ---- trades ----

    /** TradeFundInfo of a private fund: a buy's limits and fee, or a sale's (the holding's volume). */
    private static JsonObject tradeInfo(Store store, JsonObject u, JsonObject f, String type) {
        boolean sale = "024".equals(type) || "025".equals(type);
        JsonObject h = u == null ? null : TradePaths.holding(u, str(f, "fd_code"));
        JsonObject o = new JsonObject();
        o.addProperty("fdCode", str(f, "fd_code"));
        o.addProperty("fd_name", str(f, "name"));
        o.addProperty("risk_level", Integer.parseInt(str(f, "risk_rating_level")));
        double fee = rate(f, sale ? "redeem_fee_rate" : "subscribe_fee_rate");
        o.addProperty("feeRate", fee);
        o.addProperty("discountRate", 1);
        o.addProperty("realRate", fee);
        o.addProperty("min", sale ? 0.01 : minBuy(u, f));
        o.addProperty("max", sale ? (h == null ? 0 : num(h, "volume")) : 30000000);
        o.addProperty("dailyLimit", sale ? 100000000 : 50000000);
        o.addProperty("cur_nav", Store.lastNav(f));
        o.addProperty("cur_nav_date", Store.lastNavDate(f));
        o.addProperty("open_date", nextOpenDay(f));
        JsonArray detail = new JsonArray();
        detail.add(sale ? "赎回于开放日" + str(f, "open_day") + "按当日净值确认" : "私募基金按开放日净值确认份额，封闭期" + str(f, "close_period"));
        o.add("detail", detail);
        return o;
    }

    /** A buy now: a first buy needs the purchase process done; a remittance waits for the money. */
    private static FundServer.Reply buy(Store store, JsonObject u, JsonObject f, FundServer.Req r) {
        FundServer.Reply bad = TradePaths.checkTrade(u, r, "/v4/fund/order/buy");
        if (bad != null) return bad;
        String code = str(f, "fd_code");
        JsonObject c = contractOrder(u, null, code);
        if (TradePaths.holding(u, code) == null && (c == null || step(c) < arr(c, "records").size())) {
            return fail(TradePaths.TRADE_FAILED, "请先完成私募购买流程");
        }
        double amount = Double.parseDouble(r.p("amount"));
        double min = minBuy(u, f);
        if (amount < min) return fail(TradePaths.TRADE_FAILED, "最低购买金额" + String.format("%.2f", min) + "元");
        String channel = r.p("channel");
        boolean remit = "r".equals(channel);
        if (!remit) {
            bad = TradePaths.pay(store, u, channel, amount);
            if (bad != null) return bad;
            double fee = round2(amount - amount / (1 + rate(f, "subscribe_fee_rate") / 100));
            TradePaths.moveHolding(u, code, (amount - fee) / Store.lastNav(f), amount);
        }
        JsonObject o = TradePaths.newOrder(u, code, "buy", channel);
        if (remit) o.addProperty("status", "pay_wait");
        o.addProperty("amount", amount);
        o.addProperty("action", r.p("buy_type") == null ? "022" : r.p("buy_type"));
        if (c != null) c.addProperty("trade_order_id", str(o, "id"));
        JsonObject res = TradePaths.orderResp(store, u, o);
        res.addProperty("fd_name", str(f, "name"));
        res.addProperty("name", str(f, "name"));
        res.addProperty("ttype", "pf");
        JsonArray tips = new JsonArray();
        if (remit) {
            // The remittance comes from the user's safe card (the first one).
            JsonObject card = arr(u, "bankcards").size() == 0 ? null : arr(u, "bankcards").get(0).getAsJsonObject();
            String no = str(card, "card_no");
            res.addProperty("bank_name", str(card, "bank_name"));
            res.addProperty("bankcard_no", no.substring(Math.max(0, no.length() - 4)));
            res.addProperty("bank_serial", str(card, "bank_serial"));
            tips.add("请使用安全卡在" + java.time.Instant.ofEpochMilli(nextOpenDay(f)).atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate().minusDays(1) + "前汇款" + String.format("%.2f", amount) + "元");
        }
        res.add("tips", tips);
        return ok(res);
    }

    /** A reservation to buy (purchase, an amount) or sell (redeem, a volume) on the next open day; with invest_id it changes one. */
    private static FundServer.Reply reserve(Store store, JsonObject u, FundServer.Req r, boolean sale) {
        if (!TradePaths.tradePasswordMatches(u, r.p("trade_password"))) return fail(TradePaths.BAD_TRADE_PASSWORD, "交易密码错误，请重试");
        JsonObject v = r.p("invest_id") == null ? null : reserveById(u, r.p("invest_id"));
        if (r.p("invest_id") != null && (v == null || !"executing".equals(str(v, "status")))) return fail(FundServer.BAD_PARAM, "预约不存在");
        String code = v != null ? str(v, "fd_code") : r.p("fd_code") == null ? "" : r.p("fd_code");
        JsonObject f = QuotationPaths.privateFundOf(store, code);
        if (f == null) return fail(FundServer.BAD_PARAM, "产品不存在");
        double value = Double.parseDouble(r.p(sale ? "volume" : "amount"));
        double cost = 0;
        if (sale) {
            // A reserved sale holds its volume back from the holding until it is cancelled.
            double held = v == null ? 0 : num(v, "volume");
            JsonObject h = TradePaths.holding(u, code);
            double free = (h == null ? 0 : num(h, "volume")) + held;
            if (value <= 0 || value > free + 1e-6) return fail(TradePaths.TRADE_FAILED, "最多可赎回" + String.format("%.2f", free) + "份");
            if (held > 0) TradePaths.moveHolding(u, code, held, num(v, "cost"));
            cost = -TradePaths.moveHolding(u, code, -value, 0);
        } else if (value < minBuy(u, f)) {
            return fail(TradePaths.TRADE_FAILED, "最低购买金额" + String.format("%.2f", minBuy(u, f)) + "元");
        }
        if (v == null) {
            v = new JsonObject();
            v.addProperty("invest_id", "R-" + str(u, "uid") + "-" + (arr(u, "pe_reserves").size() + 1));
            v.addProperty("fd_code", code);
            v.addProperty("plan_code", code);
            v.addProperty("plan_name", str(f, "name"));
            v.addProperty("action", sale ? "025" : "022");
            v.addProperty("status", "executing");
            v.addProperty("created_at", System.currentTimeMillis());
            arr(u, "pe_reserves").add(v);
            JsonObject o = TradePaths.newOrder(u, code, sale ? "sale" : "buy", r.p("channel"));
            o.addProperty(sale ? "volume" : "amount", value);
            o.addProperty("action", sale ? "025" : "022");
            o.addProperty("invest_id", str(v, "invest_id"));
        }
        v.addProperty(sale ? "volume" : "amount", value);
        if (sale) v.addProperty("cost", cost);
        v.addProperty("channel", r.p("channel"));
        v.addProperty("channel_view", r.p("channel"));
        v.addProperty("next_execute_date_ts", nextOpenDay(f));
        v.addProperty("updated_at", System.currentTimeMillis());
        return ok(v);
    }

    /** Cancels a reservation ("halt"); a reserved sale's volume goes back to the holding. */
    private static FundServer.Reply close(JsonObject u, FundServer.Req r) {
        if (!TradePaths.tradePasswordMatches(u, r.p("trade_password"))) return fail(TradePaths.BAD_TRADE_PASSWORD, "交易密码错误，请重试");
        JsonObject v = reserveById(u, r.p("invest_id"));
        if (v == null || !"executing".equals(str(v, "status"))) return fail(FundServer.BAD_PARAM, "预约不存在");
        if ("025".equals(str(v, "action"))) TradePaths.moveHolding(u, str(v, "fd_code"), num(v, "volume"), num(v, "cost"));
        v.addProperty("status", "halt");
        for (JsonElement e : arr(u, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(v, "invest_id").equals(str(o, "invest_id"))) o.addProperty("status", "canceled");
        }
        return ok(v);
    }
}
