// Stand-in for the fund API server's trade paths: pay channels, trade info, the risk check,
// session tokens, the trade password, fund and cash-fund (现金宝) buys and sales, switching a fund
// or a plan, automatic investment. Orders and holdings in the store change with each trade; the
// cash balance is the holding of the money fund named by "cash_fund" in the data file.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.sollenex.fund.server.FundServer.fail;
import static com.sollenex.fund.server.FundServer.ok;
import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.num;
import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.round2;
import static com.sollenex.fund.server.Store.str;

final class TradePaths {
    /** Wrong trade password (TradeOrderHandler.handleRequestError: retry dialog). */
    static final int BAD_TRADE_PASSWORD = 100008;
    /** Fund risk above the user's (checkRiskAndConfirm: "continue anyway" dialog). */
    static final int RISK_MISMATCH = 500012;
    static final int SESSION_INVALID = 500020;
    static final int TRADE_FAILED = 640003;
    static final String CASH = "c";

    private TradePaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        boolean post = "POST".equals(r.method);
        if (!path.startsWith("/")) path = "/" + path;
        FundServer.Reply pe = PeTradePaths.tradePath(s, store, r, path); if (pe != null) return pe;
        switch (path) {
            case "/moneyfund/infos": return ok(cashInfo(store));
            case "/fund/order/trade_info": return tradeInfo(store, r);
            // The agreement a buy of the fund asks to be ticked (MoneyInputPage); "" for none.
            case "/fund/order/trade_protocol": return ok(new JsonPrimitive(str(store.fund(String.valueOf(r.p("fd_code"))), "trade_protocol")));
            case "/coupon/list": return ok(coupons(s.user(r), r));
            case "/fundpay/cs_infos": {
                JsonObject o = new JsonObject();
                o.add("public_acco", obj(store.root, "remittance_account"));
                return ok(o);
            }
            case "/fund/order/convert/list": return ok(FundServer.paged(convertFunds(store, r.p("fd_code"), null)));
            case "/fund/order/convert/search": return ok(FundServer.paged(convertFunds(store, r.p("fd_code"), r.p("k"))));
            default: break;
        }
        JsonObject u = s.user(r);
        if (u == null) {
            switch (path) {
                case "/v3/account/pay-channels/list": case "/account/hb-pay-channels/list":
                case "/risk-appraisal/check_level": case "/provider/session/token":
                case "/v4/fund/order/buy": case "/v4/fund/order/sale": case "/v3/holding/check/7day_limit":
                case "/v4/account/trade/list": case "/account/check_trade_pwd":
                case "/moneyfund/order/buy": case "/moneyfund/order/sale":
                case "/account/trade-password":
                case "/plan/order/autoinvest": case "/plan/order/autoinvest/workday":
                case "/plan/order/autoinvest/close": case "/plan/order/autoinvest/pause": case "/plan/order/autoinvest/renew":
                case "/fund/order/convert/hbs": case "/fund/order/convert_info": case "/v4/fund/order/convert":
                case "/transfer_money/status": case "/transfer_money/bank_app_infos":
                case "/plan/order/convert/list": case "/v4/plan/order/convert":
                    return FundServer.notSignedIn();
                default:
                    return (path.startsWith("/fund/order/o-") && !post) || path.matches("/holding/plan/[^/]+/operation")
                            ? FundServer.notSignedIn() : null;
            }
        }
        switch (path) {
            case "/v3/account/pay-channels/list": return ok(payChannels(store, u, r.p("code"), r.p("action")));
            case "/account/hb-pay-channels/list": return ok(hbChannels(store, u, r.p("code")));
            case "/risk-appraisal/check_level": return checkRisk(store, u, r.p("code"));
            case "/provider/session/token": return sessionToken(store, u, r.p("api_path"));
            case "/v3/holding/check/7day_limit": return sevenDay(u, r.p("code"));
            case "/v4/account/trade/list": return tradeAccounts(u);
            case "/account/check_trade_pwd": {
                JsonObject o = new JsonObject();
                o.addProperty("result", tradePasswordMatches(u, r.p("trade_password")));
                return ok(o);
            }
            case "/v4/fund/order/buy": return post ? buy(store, u, r, "/v4/fund/order/buy") : null;
            case "/v4/fund/order/sale": return post ? sell(store, u, r, "/v4/fund/order/sale") : null;
            case "/account/trade-password": return post ? setTradePassword(u, r) : null;
            case "/transfer_money/bank_app_infos": return ok(bankApps(store, u));
            case "/transfer_money/status": {
                // A large remittance stays waiting until the money arrives at the company's account.
                JsonObject o = order(u, r.p("order_id") == null ? "" : r.p("order_id"));
                JsonObject st = new JsonObject();
                st.addProperty("status", o == null ? "failed" : "pay_wait".equals(str(o, "status")) ? "waiting" : "success");
                st.addProperty("desc", o == null ? "订单不存在" : "pay_wait".equals(str(o, "status")) ? "尚未收到您的汇款" : "汇款已到账");
                return ok(st);
            }
            case "/fund/order/convert/hbs": return ok(convertTargets(store, r.p("fd_code")));
            case "/fund/order/convert_info": return convertInfo(store, u, r.p("fd_code"), r.p("target_fd_code"));
            case "/v4/fund/order/convert": return post ? convert(store, u, r) : null;
            case "/plan/order/convert/list": return ok(planConvertList(store, u, r.p("plan_code")));
            case "/v4/plan/order/convert": return post ? convertPlan(store, u, r) : null;
            case "/plan/order/autoinvest": return post ? newAutoInvest(store, u, r) : null;
            case "/plan/order/autoinvest/close": return planStatus(store, u, r, "closed");
            case "/plan/order/autoinvest/pause": return planStatus(store, u, r, "stopped");
            case "/plan/order/autoinvest/renew": return planStatus(store, u, r, "active");
            case "/plan/order/autoinvest/workday": return ok(nextInvestDay(r.p("cycle"), r.p("invest_day")));
            case "/moneyfund/order/buy": return post ? cashBuy(store, u, r) : null;
            case "/moneyfund/order/sale": return post ? cashSale(store, u, r) : null;
            default: break;
        }
        if (path.matches("/holding/plan/[^/]+/operation")) return ok(planOperations(store, u, path.split("/")[3], r));
        if (path.startsWith("/fund/order/o-") && !post) {
            JsonObject o = order(u, path.substring(12));
            return o == null ? fail(FundServer.BAD_PARAM, "订单不存在") : ok(orderResp(store, u, o));
        }
        return null;
    }

    // ---- data ----

    static String cashCode(Store store) {
        String c = str(store.root, "cash_fund");
        return c.isEmpty() ? "000730" : c;
    }

    static JsonObject holding(JsonObject u, String code) {
        for (JsonElement e : arr(u, "holdings")) {
            if (code.equals(str(e.getAsJsonObject(), "fd_code"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The cash (现金宝) balance: the money-fund holding at its nav. */
    static double cashBalance(Store store, JsonObject u) {
        JsonObject h = holding(u, cashCode(store));
        return h == null ? 0 : round2(num(h, "volume") * Store.lastNav(store.fund(cashCode(store))));
    }

    static int riskLevel(JsonObject fund) {
        if (fund.has("risk_level")) return fund.get("risk_level").getAsInt();
        switch (str(fund, "fd_type")) {
            case "MONEY_FUND": return 1;
            case "BONDS_FUND": return 2;
            case "MIXED_FUND": case "GOLD": return 3;
            default: return 4;
        }
    }

    static int userRisk(JsonObject u) {
        String r = str(obj(u, "account"), "risk");
        return r.matches("-?[0-9]+") ? Integer.parseInt(r) : 0;
    }

    static boolean tradePasswordMatches(JsonObject u, String sent) {
        // A password set through the app is kept as the MD5 it arrives in.
        if (u.has("trade_password_md5")) return sent != null && sent.equalsIgnoreCase(str(u, "trade_password_md5"));
        String clear = str(u, "trade_password");
        return !clear.isEmpty() && sent != null && (sent.equalsIgnoreCase(Store.md5(clear)) || sent.equals(clear));
    }

    private static boolean isBuy(String action) {
        return action == null || action.equals("020") || action.equals("022") || action.equals("039");
    }

    // ---- answers ----

    private static JsonObject cashInfo(Store store) {
        JsonObject o = new JsonObject();
        o.addProperty("fd_code", cashCode(store));
        o.addProperty("buy_limit", 1000000);
        o.addProperty("sale_limit", 50000);
        o.addProperty("buy_title", "转入现金宝");
        return o;
    }

    /** PayChannel: the cash channel and one channel per bank card; a sale channel carries the volume that can be sold to it. */
    static JsonObject payChannels(Store store, JsonObject u, String code, String action) {
        JsonArray list = new JsonArray();
        boolean buy = isBuy(action);
        JsonObject h = code == null ? null : holding(u, code);
        boolean cashFund = cashCode(store).equals(code);
        if (!cashFund) {
            JsonObject c = new JsonObject();
            c.addProperty("channel", CASH);
            c.addProperty("name", "现金宝");
            double balance = cashBalance(store, u);
            c.addProperty("amount", buy ? balance : 0);
            if (!buy) c.addProperty("volume", h == null ? 0 : num(h, "volume"));
            c.addProperty("explain", buy ? "可用余额" + String.format("%.2f", balance) + "元" : "卖出至现金宝");
            c.addProperty("highlight", buy ? String.format("%.2f", balance) : "现金宝");
            c.addProperty("if_usable", true);
            c.addProperty("if_open", true);
            c.addProperty("if_first", false);
            c.addProperty("transaction_account_id", "TA-" + str(u, "uid") + "-C");
            list.add(c);
        }
        boolean first = true;
        for (JsonElement e : arr(u, "bankcards")) {
            JsonObject card = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            String no = str(card, "card_no");
            c.addProperty("channel", "b_" + str(card, "trade_no"));
            c.addProperty("name", str(card, "bank_name") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")");
            double limit = card.has("limit") ? num(card, "limit") : 50000;
            c.addProperty("amount", limit);
            c.addProperty("explain", buy ? "单笔限额" + String.format("%.0f", limit) + "元" : "卖出至银行卡");
            c.addProperty("highlight", buy ? String.format("%.0f", limit) : "银行卡");
            if (!buy) c.addProperty("volume", h == null ? 0 : num(h, "volume"));
            c.addProperty("if_usable", true);
            c.addProperty("if_open", true);
            c.addProperty("if_first", first);
            c.addProperty("master", first);
            c.addProperty("bank_serial", str(card, "bank_serial"));
            c.addProperty("transaction_account_id", "TA-" + str(u, "uid") + "-" + str(card, "trade_no"));
            list.add(c);
            first = false;
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** TradeFundInfo for a buy (020/022) or sale (024) of a fund. */
    private static FundServer.Reply tradeInfo(Store store, FundServer.Req r) {
        JsonObject f = r.p("fd_code") == null ? null : store.fund(r.p("fd_code"));
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonObject o = new JsonObject();
        o.addProperty("fdCode", str(f, "fd_code"));
        o.addProperty("fd_name", str(f, "fd_name"));
        o.addProperty("risk_level", riskLevel(f));
        double fee = f.has("buy_fee") ? num(f, "buy_fee") : 1.5;
        o.addProperty("feeRate", fee);
        o.addProperty("discountRate", 0.1f);
        o.addProperty("realRate", round2(fee * 0.1));
        o.addProperty("min", f.has("min_buy") ? num(f, "min_buy") : 10);
        o.addProperty("max", 1000000);
        o.addProperty("dailyLimit", 5000000);
        o.addProperty("minHold", 10);
        o.addProperty("cur_nav", Store.lastNav(f));
        o.addProperty("cur_nav_date", Store.lastNavDate(f));
        JsonArray detail = new JsonArray();
        detail.add(isBuy(r.p("type")) ? "T日15:00前买入，T+1日确认份额" : "T日15:00前卖出，按T日净值确认");
        o.add("detail", detail);
        return ok(o);
    }

    /** TransformTypeRsp: the user's money-fund holdings that can pay for a buy of code. */
    private static JsonObject hbChannels(Store store, JsonObject u, String code) {
        JsonObject o = new JsonObject();
        JsonObject f = code == null ? null : store.fund(code);
        o.addProperty("target_fd_code", code);
        o.addProperty("target_fd_name", f == null ? "" : str(f, "fd_name"));
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(u, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject hf = store.fund(str(h, "fd_code"));
            if (hf == null || !"MONEY_FUND".equals(str(hf, "fd_type")) || str(h, "fd_code").equals(code)) continue;
            JsonObject it = new JsonObject();
            it.addProperty("fd_code", str(h, "fd_code"));
            it.addProperty("fd_name", str(hf, "fd_name"));
            it.addProperty("volume", num(h, "volume"));
            items.add(it);
        }
        o.add("items", items);
        return o;
    }

    private static FundServer.Reply checkRisk(Store store, JsonObject u, String code) {
        JsonObject f = code == null ? null : store.fund(code);
        int level = f == null ? 1 : riskLevel(f);
        if (level > userRisk(u)) {
            return fail(RISK_MISMATCH, "该基金风险等级（R" + level + "）高于您的风险承受能力，确定继续购买吗？");
        }
        JsonObject o = new JsonObject();
        o.addProperty("valid", true);
        return ok(o);
    }

    /** APISession: a one-use token for one trade path. */
    private static FundServer.Reply sessionToken(Store store, JsonObject u, String apiPath) {
        String t = store.newToken();
        obj(u, "session_tokens").addProperty(t, apiPath == null ? "" : apiPath);
        JsonObject o = new JsonObject();
        o.addProperty("session_token", t);
        return ok(o);
    }

    /** Checks the trade password and then takes the session token; an error reply, or null when both pass. */
    static FundServer.Reply checkTrade(JsonObject u, FundServer.Req r, String apiPath) {
        JsonObject tokens = obj(u, "session_tokens");
        String t = r.p("session_token");
        if (t == null || !tokens.has(t) || !apiPath.equals(tokens.get(t).getAsString())) {
            return fail(SESSION_INVALID, "交易会话已失效，请重新提交");
        }
        // A wrong password keeps the token: the app retries with it (handleRequestError, 100008).
        if (!tradePasswordMatches(u, r.p("trade_password"))) return fail(BAD_TRADE_PASSWORD, "交易密码错误，请重试");
        tokens.remove(t);
        return null;
    }

    /** {result: whether some volume was bought less than 7 days ago} */
    private static FundServer.Reply sevenDay(JsonObject u, String code) {
        long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        boolean recent = false;
        for (JsonElement e : arr(u, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("buy".equals(str(o, "type")) && str(o, "fd_code").equals(code) && num(o, "created_at") > weekAgo) recent = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", recent);
        return ok(o);
    }

    private static FundServer.Reply tradeAccounts(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(u, "bankcards")) {
            JsonObject card = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            a.addProperty("transaction_account_id", "TA-" + str(u, "uid") + "-" + str(card, "trade_no"));
            a.addProperty("name", str(card, "bank_name"));
            a.addProperty("bank_serial", str(card, "bank_serial"));
            a.addProperty("if_usable", true);
            list.add(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("single_card_flag", list.size() == 1);
        o.add("list", list);
        return ok(o);
    }

    /** Sets (old_password empty, for a user without one) or changes the trade password. */
    private static FundServer.Reply setTradePassword(JsonObject u, FundServer.Req r) {
        boolean hasOne = u.has("trade_password_md5") || !str(u, "trade_password").isEmpty();
        if (hasOne && !tradePasswordMatches(u, r.p("old_password"))) return fail(BAD_TRADE_PASSWORD, "原交易密码错误");
        String pwd = r.p("new_password");
        if (pwd == null || pwd.isEmpty()) return fail(FundServer.BAD_PARAM, "请输入交易密码");
        u.remove("trade_password");
        u.addProperty("trade_password_md5", pwd.toLowerCase());
        obj(u, "account").addProperty("setTradePwd", true);
        JsonObject o = new JsonObject();
        o.addProperty("modify_trade_pwd", true);
        return ok(o);
    }

    /**
     * CouponItem list of the user's coupons for a code and a trade type (ttype "autoinvest" or a
     * buy): a coupon is active when the amount reaches its value2; the first active one is selected.
     */
    private static JsonArray coupons(JsonObject u, FundServer.Req r) {
        JsonArray list = new JsonArray();
        if (u == null) return list;
        String type = "autoinvest".equals(r.p("ttype")) ? "autoinvest" : "buy";
        double amount = r.p("amount") == null ? 0 : Double.parseDouble(r.p("amount"));
        boolean chosen = false;
        for (JsonElement e : arr(u, "coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray codes = arr(c, "codes");
            if (!type.equals(str(c, "type")) || (codes.size() > 0 && !codes.toString().contains("\"" + r.p("code") + "\""))) continue;
            boolean active = amount >= num(c, "value2");
            c.addProperty("active", active);
            c.addProperty("selected", active && !chosen);
            c.addProperty("status", active ? "usable" : "disable");
            chosen |= active;
            list.add(c);
        }
        return list;
    }

    // ---- switching (转换) ----

    /** {items: FundDetail of the money funds a fund can be switched into} */
    private static JsonObject convertTargets(Store store, String code) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(store.root, "funds")) {
            JsonObject f = e.getAsJsonObject();
            if ("MONEY_FUND".equals(str(f, "fd_type")) && !str(f, "fd_code").equals(code)) items.add(QuotationPaths.fundDetail(store, f));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** SearchItemRsp of the other non-money funds a fund can be switched into, those matching k when given. */
    private static JsonArray convertFunds(Store store, String code, String k) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(store.root, "funds")) {
            JsonObject f = e.getAsJsonObject();
            String c = str(f, "fd_code");
            if ("MONEY_FUND".equals(str(f, "fd_type")) || c.equals(code)) continue;
            if (k != null && !k.isEmpty() && !c.contains(k) && !str(f, "fd_name").contains(k)) continue;
            JsonObject it = new JsonObject();
            it.addProperty("scode", c);
            it.addProperty("sname", str(f, "fd_name"));
            it.addProperty("stype", "fund");
            JsonObject d = QuotationPaths.derived(store, f);
            if (d.has("nav_grl1y")) it.add("yield", d.get("nav_grl1y"));
            items.add(it);
        }
        return items;
    }

    /** TransformFundInfo: switching the user's holding of code into target. */
    private static FundServer.Reply convertInfo(Store store, JsonObject u, String code, String target) {
        JsonObject f = code == null ? null : store.fund(code);
        JsonObject t = target == null ? null : store.fund(target);
        if (f == null || t == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        JsonObject h = holding(u, code);
        JsonObject o = new JsonObject();
        o.addProperty("fdCode", code);
        o.addProperty("fdName", str(f, "fd_name"));
        o.addProperty("targetFdCode", target);
        o.addProperty("targetFdName", str(t, "fd_name"));
        o.addProperty("riskLevel", riskLevel(t));
        o.addProperty("feeRate", 0.5);
        o.addProperty("discountRate", 0.1);
        o.addProperty("realRate", 0.05);
        o.addProperty("min", 1);
        o.addProperty("max", h == null ? 0 : num(h, "volume"));
        o.addProperty("minHold", 10);
        o.addProperty("curNav", Store.lastNav(f));
        o.addProperty("curNavDate", Store.lastNavDate(f));
        o.addProperty("queryDate", System.currentTimeMillis() + 2L * 24 * 3600 * 1000);
        JsonArray detail = new JsonArray();
        detail.add("T日15:00前转换，按T日净值转出，T+1日确认转入份额");
        o.add("detail", detail);
        return ok(o);
    }

    /** Switches volume of fd_code into target_fd_code at both navs; one "convert" order. */
    private static FundServer.Reply convert(Store store, JsonObject u, FundServer.Req r) {
        FundServer.Reply bad = checkTrade(u, r, "/v4/fund/order/convert");
        if (bad != null) return bad;
        String code = r.p("fd_code") == null ? "" : r.p("fd_code");
        JsonObject f = store.fund(code);
        JsonObject t = r.p("target_fd_code") == null ? null : store.fund(r.p("target_fd_code"));
        JsonObject h = holding(u, code);
        double volume = Double.parseDouble(r.p("volume"));
        if (f == null || t == null || h == null) return fail(TRADE_FAILED, "没有可转换的份额");
        if (volume <= 0 || volume > num(h, "volume") + 1e-6) {
            return fail(TRADE_FAILED, "最多可转换" + String.format("%.2f", num(h, "volume")) + "份");
        }
        double value = round2(volume * Store.lastNav(f));
        moveHolding(u, code, -volume, 0);
        moveHolding(u, str(t, "fd_code"), value / Store.lastNav(t), value);
        JsonObject o = newOrder(u, code, "convert", "");
        o.addProperty("volume", volume);
        o.addProperty("amount", value);
        o.addProperty("target_fd_code", str(t, "fd_code"));
        o.addProperty("action", "036");
        JsonObject res = orderResp(store, u, o);
        res.addProperty("comment", "预计T+1日确认转入" + str(t, "fd_name") + "份额");
        return ok(res);
    }

    // ---- switching a plan (组合转换): the user's "plan_holdings", logged in "plan_operations" ----

    /** OptionalPage of PlanConvertItem: the other plans; status 1 when the held share of code is worth the plan's minimum buy. */
    private static JsonObject planConvertList(Store store, JsonObject u, String code) {
        JsonObject ph = code == null ? null : PlanTradePaths.planHolding(u, code);
        double value = ph == null ? 0 : PlanTradePaths.planValue(store, ph);
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(store.root, "plans")) {
            JsonObject p = e.getAsJsonObject();
            String c = str(p, "plan_code");
            if (c.isEmpty() || c.equals(code)) continue;
            JsonObject it = new JsonObject();
            it.addProperty("planCode", c);
            it.addProperty("planName", str(p, "plan_name"));
            double yield = 0;
            for (JsonElement f : arr(p, "funds")) {
                yield += Store.growth(store.fund(str(f.getAsJsonObject(), "fd_code")), 365) * num(f.getAsJsonObject(), "percent") / 100;
            }
            it.addProperty("yield", round2(yield));
            it.addProperty("yieldName", "近一年收益");
            it.addProperty("tips", str(p, "desc"));
            it.addProperty("status", value > 0 && value >= num(p, "min") ? 1 : 0);
            items.add(it);
        }
        return FundServer.paged(items);
    }

    /** Switches volume percent of the share of plan code into target_code's funds at their navs; one order and one operation. */
    private static FundServer.Reply convertPlan(Store store, JsonObject u, FundServer.Req r) {
        FundServer.Reply bad = checkTrade(u, r, "/v4/plan/order/convert");
        if (bad != null) return bad;
        String code = r.p("code") == null ? "" : r.p("code");
        JsonObject ph = PlanTradePaths.planHolding(u, code);
        JsonObject t = r.p("target_code") == null ? null : PlanTradePaths.plan(store, r.p("target_code"));
        if (ph == null || t == null || code.equals(str(t, "plan_code"))) return fail(TRADE_FAILED, "没有可转换的份额");
        double percent = Double.parseDouble(r.p("volume"));
        if (percent <= 0 || percent > 100) return fail(TRADE_FAILED, "转换比例须在0到100之间");
        double value = 0;
        for (java.util.Map.Entry<String, JsonElement> e : obj(ph, "volumes").entrySet()) {
            double v = round2(e.getValue().getAsDouble() * percent / 100);
            value += v * Store.lastNav(store.fund(e.getKey()));
            moveHolding(u, e.getKey(), -v, 0);
            e.setValue(new com.google.gson.JsonPrimitive(round2(e.getValue().getAsDouble() - v)));
        }
        value = round2(value);
        double cost = round2(num(ph, "cost") * percent / 100);
        ph.addProperty("cost", round2(num(ph, "cost") - cost));
        if (percent >= 100) arr(u, "plan_holdings").remove(ph);
        String tc = str(t, "plan_code");
        JsonObject th = PlanTradePaths.planHolding(u, tc);
        if (th == null) {
            th = new JsonObject();
            th.addProperty("plan_code", tc);
            arr(u, "plan_holdings").add(th);
        }
        double units = 0;
        for (JsonElement e : arr(t, "funds")) {
            String fc = str(e.getAsJsonObject(), "fd_code");
            double part = value * num(e.getAsJsonObject(), "percent") / 100;
            double v = round2(part / Store.lastNav(store.fund(fc)));
            moveHolding(u, fc, v, part);
            obj(th, "volumes").addProperty(fc, round2(num(obj(th, "volumes"), fc) + v));
            units += v;
        }
        th.addProperty("cost", round2(num(th, "cost") + cost));
        JsonObject o = newOrder(u, code, "convert", "");
        o.addProperty("volume", percent);
        o.addProperty("amount", value);
        o.addProperty("target_fd_code", tc);
        o.addProperty("action", "036");
        JsonObject op = new JsonObject();
        op.addProperty("order_id", str(o, "id"));
        op.addProperty("fd_code", code);
        op.addProperty("target_fd_code", tc);
        op.addProperty("volume", percent);
        op.addProperty("target_volume", round2(units));
        op.addProperty("amount", value);
        op.addProperty("status", "wait");
        op.addProperty("created_at", num(o, "created_at"));
        arr(u, "plan_operations").add(op);
        JsonObject res = orderResp(store, u, o);
        res.addProperty("fd_name", str(PlanTradePaths.plan(store, code), "plan_name"));
        res.addProperty("name", str(PlanTradePaths.plan(store, code), "plan_name"));
        return ok(res);
    }

    /** PagedGroup of PlanTransformFundRsp: the switches out of or into plan code, newest first, size a page. */
    private static JsonObject planOperations(Store store, JsonObject u, String code, FundServer.Req r) {
        java.util.List<JsonObject> ops = new java.util.ArrayList<>();
        for (JsonElement e : arr(u, "plan_operations")) {
            JsonObject op = e.getAsJsonObject();
            if (!code.equals(str(op, "fd_code")) && !code.equals(str(op, "target_fd_code"))) continue;
            boolean wait = "wait".equals(str(op, "status"));
            JsonObject it = new JsonObject();
            it.addProperty("orderId", str(op, "order_id"));
            it.addProperty("transactionId", str(op, "order_id"));
            it.addProperty("fdCode", str(op, "fd_code"));
            it.addProperty("fdName", str(PlanTradePaths.plan(store, str(op, "fd_code")), "plan_name"));
            it.addProperty("targetFdCode", str(op, "target_fd_code"));
            it.addProperty("targetFdName", str(PlanTradePaths.plan(store, str(op, "target_fd_code")), "plan_name"));
            it.addProperty("volume", num(op, "volume"));
            it.addProperty("targetVolume", String.format("%.2f", num(op, "target_volume")));
            it.addProperty("amount", num(op, "amount"));
            it.addProperty("status", wait ? "wait" : "success");
            it.addProperty("statusDesc", wait ? "确认中" : "转换成功");
            it.addProperty("createdAt", (long) num(op, "created_at"));
            ops.add(0, it);
        }
        int size = r.p("size") == null ? 10 : Integer.parseInt(r.p("size"));
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ops.size(), page * size); i++) items.add(ops.get(i));
        JsonObject o = FundServer.paged(items);
        o.addProperty("current_page", page);
        o.addProperty("total_pages", Math.max(1, (ops.size() + size - 1) / size));
        o.addProperty("total_items", ops.size());
        return o;
    }

    /** BankAppInfos: a Scheme for each of the user's cards whose bank (the data file's "banks") names its app ("android"). */
    private static JsonObject bankApps(Store store, JsonObject u) {
        JsonArray schemes = new JsonArray();
        for (JsonElement e : arr(u, "bankcards")) {
            JsonObject card = e.getAsJsonObject();
            JsonObject bank = BankPaths.bankOf(store, str(card, "card_no"));
            if (bank == null || !bank.has("android")) continue;
            JsonObject scheme = bank.deepCopy();
            scheme.addProperty("id", card.get("id").getAsLong());
            scheme.addProperty("bank_name", str(card, "bank_name"));
            scheme.addProperty("last4_card_no", str(card, "card_no").substring(str(card, "card_no").length() - 4));
            schemes.add(scheme);
        }
        JsonObject o = new JsonObject();
        o.add("bank_app_infos", schemes);
        return o;
    }

    // ---- automatic investment ----

    /** AIPNextDay: the next day the plan pays; cycle 0 monthly on day 1..28, 1 weekly and 2 fortnightly on day 2..6 (Monday..Friday), else each trade day. */
    static JsonObject nextInvestDay(String cycle, String day) {
        java.time.LocalDate d = java.time.LocalDate.now().plusDays(1);
        int n = day == null || !day.matches("[0-9]+") ? 1 : Integer.parseInt(day);
        if ("0".equals(cycle)) {
            while (d.getDayOfMonth() != Math.min(Math.max(n, 1), 28)) d = d.plusDays(1);
        } else if ("1".equals(cycle) || "2".equals(cycle)) {
            while (d.getDayOfWeek().getValue() != Math.min(Math.max(n - 1, 1), 5)) d = d.plusDays(1);
        } else {
            while (d.getDayOfWeek().getValue() > 5) d = d.plusDays(1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("next_invest_date", d.toString());
        o.addProperty("next_execute_date_ts", d.atTime(15, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        return o;
    }

    /** A new automatic investment of plan_code, paid from channel; buy_now also buys the first amount. */
    private static FundServer.Reply newAutoInvest(Store store, JsonObject u, FundServer.Req r) {
        FundServer.Reply bad = checkTrade(u, r, "/plan/order/autoinvest");
        if (bad != null) return bad;
        JsonObject f = r.p("plan_code") == null ? null : store.fund(r.p("plan_code"));
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        double amount = Double.parseDouble(r.p("amount"));
        double min = f.has("min_buy") ? num(f, "min_buy") : 10;
        if (amount < min) return fail(TRADE_FAILED, "最低定投金额" + String.format("%.2f", min) + "元");
        String cycle = r.p("cycle") == null ? "0" : r.p("cycle");
        JsonObject a = new JsonObject();
        a.addProperty("id", "a-" + str(u, "uid") + "-" + (arr(u, "autoinvests").size() + 1));
        a.addProperty("fd_code", str(f, "fd_code"));
        a.addProperty("amount", amount);
        a.addProperty("cycle", "0".equals(cycle) ? "每月" : "1".equals(cycle) ? "每周" : "2".equals(cycle) ? "每两周" : "每日");
        a.addProperty("invest_day", Integer.parseInt(r.p("invest_day")));
        a.addProperty("channel", r.p("channel"));
        a.addProperty("run_mode", r.p("run_mode") == null ? "0" : r.p("run_mode"));
        a.addProperty("status", "active");
        arr(u, "autoinvests").add(a);
        if ("true".equals(r.p("buy_now")) && pay(store, u, r.p("channel"), amount) == null) {
            moveHolding(u, str(f, "fd_code"), amount / Store.lastNav(f), amount);
            newOrder(u, str(f, "fd_code"), "buy", r.p("channel")).addProperty("amount", amount);
        }
        JsonObject o = HoldingPaths.aip(store, u, a);
        o.addProperty("channel", r.p("channel"));
        o.addProperty("nextInvestDate", str(nextInvestDay(cycle, r.p("invest_day")), "next_invest_date"));
        o.addProperty("createdAt", System.currentTimeMillis());
        return ok(o);
    }

    /** Stops ("closed" for good, "stopped" paused) or renews a plan; the trade password is required. */
    private static FundServer.Reply planStatus(Store store, JsonObject u, FundServer.Req r, String status) {
        if (!"PUT".equals(r.method)) return null;
        if (!tradePasswordMatches(u, r.p("trade_password"))) return fail(BAD_TRADE_PASSWORD, "交易密码错误，请重试");
        for (JsonElement e : arr(u, "autoinvests")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "id").equals(r.p("invest_id"))) continue;
            if ("closed".equals(str(a, "status"))) return fail(TRADE_FAILED, "定投计划已终止");
            a.addProperty("status", status);
            return ok(HoldingPaths.aip(store, u, a));
        }
        return fail(FundServer.BAD_PARAM, "定投计划不存在");
    }

    // ---- trades ----

    static JsonObject newOrder(JsonObject u, String code, String type, String channel) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "o-" + str(u, "uid") + "-" + (arr(u, "orders").size() + 1));
        o.addProperty("fd_code", code);
        o.addProperty("type", type);
        o.addProperty("channel", channel);
        o.addProperty("status", "unconfirmed");
        o.addProperty("created_at", System.currentTimeMillis());
        arr(u, "orders").add(o);
        return o;
    }

    /** Adds volume at cost to a holding (a new one if the user has none); negative volume sells at the holding's average cost. Returns the cost moved. */
    static double moveHolding(JsonObject u, String code, double volume, double cost) {
        JsonObject h = holding(u, code);
        if (h == null) {
            h = new JsonObject();
            h.addProperty("fd_code", code);
            h.addProperty("volume", 0.0);
            h.addProperty("cost", 0.0);
            arr(u, "holdings").add(h);
        }
        double v = num(h, "volume");
        if (volume < 0) cost = v == 0 ? 0 : num(h, "cost") * volume / v;
        h.addProperty("volume", round2(v + volume));
        h.addProperty("cost", round2(num(h, "cost") + cost));
        if (num(h, "volume") <= 0) arr(u, "holdings").remove(h);
        return cost;
    }

    /** Pays amount from a channel: from the cash fund for "c", else from the card. An error reply, or null. */
    static FundServer.Reply pay(Store store, JsonObject u, String channel, double amount) {
        if (CASH.equals(channel)) {
            if (cashBalance(store, u) < amount) return fail(TRADE_FAILED, "现金宝可用金额不足");
            moveHolding(u, cashCode(store), -amount / Store.lastNav(store.fund(cashCode(store))), 0);
            return null;
        }
        for (JsonElement e : arr(u, "bankcards")) {
            JsonObject card = e.getAsJsonObject();
            if (channel != null && channel.equals("b_" + str(card, "trade_no"))) {
                double limit = card.has("limit") ? num(card, "limit") : 50000;
                return amount > limit ? fail(500030, "买入金额超过银行卡限额") : null;
            }
        }
        return fail(FundServer.BAD_PARAM, "支付方式不可用");
    }

    private static FundServer.Reply buy(Store store, JsonObject u, FundServer.Req r, String apiPath) {
        FundServer.Reply bad = checkTrade(u, r, apiPath);
        if (bad != null) return bad;
        JsonObject f = r.p("fd_code") == null ? null : store.fund(r.p("fd_code"));
        if (f == null) return fail(FundServer.BAD_PARAM, "基金不存在");
        double amount = Double.parseDouble(r.p("amount"));
        double min = f.has("min_buy") ? num(f, "min_buy") : 10;
        if (amount < min) return fail(TRADE_FAILED, "最低买入金额" + String.format("%.2f", min) + "元");
        String channel = r.p("channel");
        bad = pay(store, u, channel, amount);
        if (bad != null) return bad;
        double fee = round2(amount * (f.has("buy_fee") ? num(f, "buy_fee") : 1.5) * 0.1 / 100);
        moveHolding(u, str(f, "fd_code"), (amount - fee) / Store.lastNav(f), amount);
        JsonObject o = newOrder(u, str(f, "fd_code"), "buy", channel);
        o.addProperty("amount", amount);
        o.addProperty("fee", fee);
        o.addProperty("action", r.p("buy_type") == null ? "022" : r.p("buy_type"));
        return ok(orderResp(store, u, o));
    }

    private static FundServer.Reply sell(Store store, JsonObject u, FundServer.Req r, String apiPath) {
        FundServer.Reply bad = checkTrade(u, r, apiPath);
        if (bad != null) return bad;
        String code = r.p("fd_code") == null ? "" : r.p("fd_code");
        JsonObject f = store.fund(code);
        JsonObject h = holding(u, code);
        double volume = Double.parseDouble(r.p("volume"));
        if (f == null || h == null) return fail(TRADE_FAILED, "没有可卖出的份额");
        if (volume <= 0 || volume > num(h, "volume") + 1e-6) {
            return fail(TRADE_FAILED, "最多可卖出" + String.format("%.2f", num(h, "volume")) + "份");
        }
        double value = round2(volume * Store.lastNav(f));
        double cost = moveHolding(u, code, -volume, 0);
        JsonObject left = holding(u, code);
        if (left != null) left.addProperty("realized_gain", round2(num(left, "realized_gain") + value + cost));
        String channel = r.p("channel");
        if (CASH.equals(channel)) moveHolding(u, cashCode(store), value / Store.lastNav(store.fund(cashCode(store))), value);
        JsonObject o = newOrder(u, code, "sale", channel);
        o.addProperty("volume", volume);
        o.addProperty("amount", value);
        o.addProperty("action", "024");
        return ok(orderResp(store, u, o));
    }

    /** A cash-fund (现金宝) buy paid from a bank card: the money fund's holding grows at its nav. */
    private static FundServer.Reply cashBuy(Store store, JsonObject u, FundServer.Req r) {
        FundServer.Reply bad = checkTrade(u, r, "/moneyfund/order/buy");
        if (bad != null) return bad;
        String code = cashCode(store);
        double amount = Double.parseDouble(r.p("amount"));
        if (amount <= 0) return fail(TRADE_FAILED, "请输入转入金额");
        String channel = r.p("channel");
        // A large remittance ("r") waits for the user's transfer: nothing moves until it arrives.
        boolean remit = "r".equals(channel);
        bad = CASH.equals(channel) ? fail(FundServer.BAD_PARAM, "支付方式不可用") : remit ? null : pay(store, u, channel, amount);
        if (bad != null) return bad;
        if (!remit) moveHolding(u, code, amount / Store.lastNav(store.fund(code)), amount);
        JsonObject o = newOrder(u, code, "buy", channel);
        if (remit) o.addProperty("status", "pay_wait");
        o.addProperty("amount", amount);
        o.addProperty("action", "022");
        return ok(orderResp(store, u, o));
    }

    /** A cash-fund sale to a bank card: the amount leaves the money fund's holding. */
    private static FundServer.Reply cashSale(Store store, JsonObject u, FundServer.Req r) {
        FundServer.Reply bad = checkTrade(u, r, "/moneyfund/order/sale");
        if (bad != null) return bad;
        String code = cashCode(store);
        double amount = Double.parseDouble(r.p("amount"));
        double balance = cashBalance(store, u);
        if (amount <= 0 || amount > balance + 1e-6) return fail(TRADE_FAILED, "最多可转出" + String.format("%.2f", balance) + "元");
        double volume = amount / Store.lastNav(store.fund(code));
        moveHolding(u, code, -volume, 0);
        JsonObject o = newOrder(u, code, "sale", r.p("channel"));
        o.addProperty("volume", round2(volume));
        o.addProperty("amount", amount);
        o.addProperty("action", "024");
        return ok(orderResp(store, u, o));
    }

    static JsonObject order(JsonObject u, String id) {
        for (JsonElement e : arr(u, "orders")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** OrderResp of a stored order. */
    static JsonObject orderResp(Store store, JsonObject u, JsonObject o) {
        JsonObject f = store.fund(str(o, "fd_code"));
        JsonObject res = new JsonObject();
        res.addProperty("order_id", str(o, "id"));
        res.addProperty("fd_code", str(o, "fd_code"));
        res.addProperty("code", str(o, "fd_code"));
        res.addProperty("fd_name", f == null ? "" : str(f, "fd_name"));
        res.addProperty("name", f == null ? "" : str(f, "fd_name"));
        res.addProperty("amount", String.format("%.2f", num(o, "amount")));
        if (o.has("volume")) {
            res.addProperty("volume", String.format("%.2f", num(o, "volume")));
            res.addProperty("volume_real", num(o, "volume"));
        }
        res.addProperty("status", str(o, "status"));
        res.addProperty("status_desc", "unconfirmed".equals(str(o, "status")) ? "交易进行中" : "交易成功");
        res.addProperty("channel", str(o, "channel"));
        res.addProperty("action", str(o, "action"));
        res.addProperty("createdAt", (long) num(o, "created_at"));
        // The result page's steps (OrderStepView): title and subtitle pairs, the first done.
        boolean sale = "sale".equals(str(o, "type"));
        JsonArray desc = new JsonArray();
        desc.add(sale ? "卖出申请已提交" : "买入申请已提交");
        desc.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((long) num(o, "created_at"))));
        desc.add(sale ? "确认份额" : "确认买入份额");
        desc.add("T+1日");
        desc.add(sale ? "资金到账" : "查看收益");
        desc.add("T+2日");
        res.add("desc", desc);
        res.addProperty("step", 1);
        res.addProperty("ttype", cashCode(store).equals(str(o, "fd_code")) ? "xjb" : "fund");
        for (JsonElement e : arr(u, "bankcards")) {
            JsonObject card = e.getAsJsonObject();
            if (("b_" + str(card, "trade_no")).equals(str(o, "channel"))) {
                res.addProperty("bank_name", str(card, "bank_name"));
                res.addProperty("bankcard_no", str(card, "card_no").substring(Math.max(0, str(card, "card_no").length() - 4)));
                res.addProperty("bank_serial", str(card, "bank_serial"));
            }
        }
        return res;
    }
}
