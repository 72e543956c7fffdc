// Stand-in server paths of the account pages (settings, passwords, inbox, dividend method):
// worked out from the signed-in user's record in the store.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.str;

final class AccountPaths {
    private AccountPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        boolean post = "POST".equals(r.method);
        if (path.equals("/app/conf")) return FundServer.ok(obj(store.root, "app_conf"));
        if (path.equals("/account/password/reset") && post) return resetPassword(store, r);
        if (path.equals("/risk-assessment") && store.root.has("risk_assessment_page")) {
            // the assessment's web page (SetRiskWebviewPage), as the data file writes it
            FundServer.Reply page = new FundServer.Reply();
            page.raw = str(store.root, "risk_assessment_page").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            page.type = "text/html; charset=UTF-8";
            return page;
        }
        JsonObject u = s.user(r);
        boolean ours = path.equals("/user/messages") || path.equals("/user/messages/read")
                || path.startsWith("/account/password") || path.startsWith("/holding/fund/")
                || path.equals("/account/ext") || path.equals("/account/level") || path.equals("/risk-appraisal");
        ours = ours || path.startsWith("/account/trade-password/") || path.equals("/services/verify-telephone") || path.equals("/services/verify-bankcard")
                || path.equals("/account/change-telephone") || path.equals("/account/invest_experience") || path.equals("/account/asset_cer")
                || path.equals("/account/open_fingertrade") || path.equals("/account/idcard_pic_verify");
        if (!ours) return null;
        if (u == null) return FundServer.notSignedIn();
        switch (path) {
            case "/account/trade-password/check": return post ? checkNewTradePassword(r.p("trade_password")) : null;
            case "/account/idcard_pic_verify": return post ? submitIdcardPics(u, r) : idcardPics(u);
            case "/account/open_fingertrade": return post ? openFingerTrade(u, r) : null;
            case "/account/trade-password/reset": return post ? resetTradePassword(store, u, r) : null;
            case "/services/verify-telephone": return post ? verifyOldTel(store, u, r) : null;
            case "/services/verify-bankcard": return post ? verifyIdAndCard(store, u, r) : null;
            case "/account/change-telephone": return post ? changeTelephone(store, u, r) : null;
            case "/user/messages": return post ? null : messages(u, r);
            case "/user/messages/read": return post ? readAll(u) : null;
            case "/account/password/validate": return post ? validate(r.p("password")) : null;
            case "/account/password": return post ? changePassword(u, r) : null;
            case "/account/ext": return post ? updateExt(u, r) : ext(u);
            case "/account/invest_experience": return post ? submitProof(u, r, "invest_experience_keys", "invest_experience_status") : null;
            case "/account/asset_cer": return post ? submitProof(u, r, "asset_certify_urls", "asset_certify_status") : null;
            case "/account/level": return level(store, u);
            case "/risk-appraisal": return risk(u);
            case "/holding/fund/dividends_way": return post ? setWays(u, r) : ways(store, u);
            case "/holding/fund/moneyfund_dividend": return moneyfundDividend(u, r, post);
            default: break;
        }
        if (path.endsWith("/dividends_way") && post) {
            String code = path.substring("/holding/fund/".length(), path.length() - "/dividends_way".length());
            JsonObject h = holding(u, code);
            if (h == null) return FundServer.fail(FundServer.BAD_PARAM, "未持有该基金");
            h.addProperty("dividends_way", r.p("dividends_way"));
            JsonObject o = new JsonObject();
            o.addProperty("dividends_way", true);
            return FundServer.ok(o);
        }
        return null;
    }

    /** Page of the user's messages (InnerMsg), newest first. */
    private static FundServer.Reply messages(JsonObject u, FundServer.Req r) {
        int size = r.p("size") != null ? Integer.parseInt(r.p("size")) : 10;
        int page = r.p("page") != null ? Integer.parseInt(r.p("page")) : 1;
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : arr(u, "messages")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject m = all.get(i).deepCopy();
            m.addProperty("uid", str(u, "uid"));
            m.addProperty("ts", String.valueOf(m.get("created_at").getAsLong()));
            items.add(m);
        }
        JsonObject o = FundServer.paged(items);
        o.addProperty("total_items", all.size());
        o.addProperty("total_pages", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("current_page", page);
        return FundServer.ok(o);
    }

    private static FundServer.Reply readAll(JsonObject u) {
        for (JsonElement e : arr(u, "messages")) e.getAsJsonObject().addProperty("read", "1");
        return FundServer.success(true, "");
    }

    /** Login password rule: 8 to 20 characters with letters and digits. */
    private static FundServer.Reply validate(String pwd) {
        boolean ok = pwd != null && pwd.matches("[A-Za-z0-9]{8,20}") && pwd.matches(".*[A-Za-z].*")
                && pwd.matches(".*[0-9].*");
        JsonObject o = new JsonObject();
        o.addProperty("passwordValid", ok);
        o.addProperty("message", ok ? "" : "密码须为8-20位字母和数字的组合");
        return FundServer.ok(o);
    }

    /** New login password (MD5 as the app sends it) after the old one is checked. */
    private static FundServer.Reply changePassword(JsonObject u, FundServer.Req r) {
        String old = r.p("old_password");
        if (Store.flag(obj(u, "account"), "setPwd") && !Store.passwordMatches(u, old)) {
            return FundServer.fail(FundServer.BAD_CREDENTIALS, "原密码错误");
        }
        u.addProperty("password_md5", r.p("new_password"));
        u.addProperty("password", "");
        obj(u, "account").addProperty("setPwd", true);
        return FundServer.ok(new JsonObject());
    }

    /** Reset by SMS code: the code last sent to the telephone must match. */
    private static FundServer.Reply resetPassword(Store store, FundServer.Req r) {
        String tel = r.p("telephone");
        JsonObject u = tel == null ? null : store.userByPhoneOrName(tel);
        String code = r.p("verification_code");
        if (code == null || !code.equals(store.smsCodes.get(tel))) return FundServer.fail(FundServer.BAD_CREDENTIALS, "验证码错误");
        if (u == null) return FundServer.fail(FundServer.BAD_CREDENTIALS, "该手机号尚未注册");
        store.smsCodes.remove(tel);
        u.addProperty("password_md5", r.p("new_password"));
        u.addProperty("password", "");
        return FundServer.ok(new JsonObject());
    }

    /** A new trade password: six digits, not all one digit nor a run like 123456. */
    private static FundServer.Reply checkNewTradePassword(String pwd) {
        String msg = "";
        if (pwd == null || !pwd.matches("[0-9]{6}")) msg = "交易密码须为6位数字";
        else if (pwd.chars().distinct().count() == 1 || "0123456789".contains(pwd) || "9876543210".contains(pwd)) msg = "交易密码过于简单";
        JsonObject o = new JsonObject();
        o.addProperty("trade_password_valid", msg.isEmpty());
        o.addProperty("message", msg);
        return FundServer.ok(o);
    }

    /** Trade password reset: the account's ID number, its telephone and the code sent there. */
    private static FundServer.Reply resetTradePassword(Store store, JsonObject u, FundServer.Req r) {
        String tel = r.p("telephone");
        if (!str(obj(u, "account"), "idcard").equalsIgnoreCase(r.p("idcard") == null ? "" : r.p("idcard"))) {
            return FundServer.fail(FundServer.BAD_CREDENTIALS, "身份证号码不正确");
        }
        if (!str(u, "telephone").equals(tel)) return FundServer.fail(FundServer.BAD_CREDENTIALS, "手机号与账户不符");
        if (r.p("verification_code") == null || !r.p("verification_code").equals(store.smsCodes.get(tel))) {
            return FundServer.fail(FundServer.BAD_CREDENTIALS, "验证码错误");
        }
        store.smsCodes.remove(tel);
        u.addProperty("trade_password", "");
        u.addProperty("trade_password_md5", r.p("new_password"));
        obj(u, "account").addProperty("setTradePwd", true);
        return FundServer.ok(new JsonObject());
    }

    /** Fingerprint payment: the trade password checked, the device's signed key info kept. */
    private static FundServer.Reply openFingerTrade(JsonObject u, FundServer.Req r) {
        if (!BankPaths.tradePasswordMatches(u, r.p("trade_password"))) return FundServer.fail(BankPaths.BAD_TRADE_PASSWORD, "交易密码错误");
        if (r.p("data") == null || r.p("data").isEmpty() || r.p("sign") == null || r.p("sign").isEmpty()) {
            return FundServer.fail(FundServer.BAD_PARAM, "指纹信息无效");
        }
        JsonObject f = obj(u, "fingertrade");
        f.addProperty("data", r.p("data"));
        f.addProperty("sign", r.p("sign"));
        JsonObject o = new JsonObject();
        o.addProperty("open", true);
        return FundServer.ok(o);
    }

    /** The ID card pictures kept for the anti-money-laundering check (UserIdcardPic); none: status "0". */
    private static FundServer.Reply idcardPics(JsonObject u) {
        JsonObject o = obj(u, "idcard_pic").deepCopy();
        o.addProperty("uid", Long.parseLong(str(u, "uid")));
        if (!o.has("idcard_verify_status")) o.addProperty("idcard_verify_status", "0");
        return FundServer.ok(o);
    }

    /** Both sides' uploaded paths; the pictures then wait for review (status "1", which locks them). */
    private static FundServer.Reply submitIdcardPics(JsonObject u, FundServer.Req r) {
        String front = r.p("front_of_idcard"), back = r.p("back_of_idcard");
        if (front == null || front.isEmpty() || back == null || back.isEmpty()) return FundServer.fail(FundServer.BAD_PARAM, "请上传身份证正反面");
        JsonObject p = obj(u, "idcard_pic");
        p.addProperty("front_of_idcard", front);
        p.addProperty("back_of_idcard", back);
        p.addProperty("idcard_verify_status", "1");
        p.addProperty("idcard_verify_status_msg", "审核中");
        return FundServer.success(true, "");
    }

    // ---- qualified-investor data ----

    /** The investor's data (UserExtRsp) with the account's name and masked ID number. */
    private static FundServer.Reply ext(JsonObject u) {
        JsonObject o = obj(u, "ext").deepCopy();
        String id = str(obj(u, "account"), "idcard");
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("realname", str(obj(u, "account"), "realname"));
        o.addProperty("idcard", id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4));
        return FundServer.ok(o);
    }

    /** Collected or changed data: the fields sent replace the kept ones; collected data is reviewed;
     *  a name and ID number sent are kept while the account has no name yet. */
    private static FundServer.Reply updateExt(JsonObject u, FundServer.Req r) {
        JsonObject e = obj(u, "ext");
        JsonObject a = obj(u, "account");
        if (str(a, "realname").isEmpty() && r.p("realname") != null && !r.p("realname").isEmpty()) {
            a.addProperty("realname", r.p("realname"));
            a.addProperty("idcard", r.p("idcard") == null ? "" : r.p("idcard"));
        }
        for (String k : new String[]{"email", "address", "idcard_photo_urls"}) {
            if (r.p(k) != null && !r.p(k).isEmpty()) e.addProperty(k, r.p(k));
        }
        if (r.p("idcard_expire_at") != null) {
            e.addProperty("idcard_expire_at", Long.parseLong(r.p("idcard_expire_at")));
            e.addProperty("idcard_info_status", 1);
        }
        return ext(u);
    }

    /** Uploaded proof files (investment experience or asset proof): kept, and the proof goes to review (1). */
    private static FundServer.Reply submitProof(JsonObject u, FundServer.Req r, String files, String status) {
        if (r.p(files) == null || r.p(files).isEmpty()) return FundServer.fail(FundServer.BAD_PARAM, "请上传证明材料");
        obj(u, "ext").addProperty(files, r.p(files));
        obj(u, "ext").addProperty(status, 1);
        return ext(u);
    }

    // ---- changing the telephone: old number's code, then ID and card, then the new number ----

    /** Verifydata for one step; a valid step leaves a signature the last step must bring back. */
    private static FundServer.Reply verified(Store store, JsonObject u, String step, boolean valid) {
        JsonObject o = new JsonObject();
        o.addProperty("valid", valid);
        if (valid) {
            String sign = store.newToken();
            obj(u, "change_tel_signs").addProperty(sign, step);
            o.addProperty("signature", sign);
        }
        return FundServer.ok(o);
    }

    /** The code sent to the user's present number (telephone empty: the user's own). */
    private static FundServer.Reply verifyOldTel(Store store, JsonObject u, FundServer.Req r) {
        String tel = r.p("telephone") == null || r.p("telephone").isEmpty() ? str(u, "telephone") : r.p("telephone");
        boolean ok = r.p("code") != null && r.p("code").equals(store.smsCodes.get(tel));
        if (ok) store.smsCodes.remove(tel);
        return verified(store, u, "old_tel", ok);
    }

    /** The account's ID number and one of its bank cards. */
    private static FundServer.Reply verifyIdAndCard(Store store, JsonObject u, FundServer.Req r) {
        boolean ok = str(obj(u, "account"), "idcard").equalsIgnoreCase(r.p("idcard") == null ? "" : r.p("idcard"));
        boolean card = false;
        for (JsonElement e : arr(u, "bankcards")) card |= str(e.getAsJsonObject(), "card_no").equals(r.p("bankcard_no"));
        return verified(store, u, "account", ok && card);
    }

    /** The new number, with its SMS code and the signatures of the two earlier steps: "true". */
    private static FundServer.Reply changeTelephone(Store store, JsonObject u, FundServer.Req r) {
        JsonObject signs = obj(u, "change_tel_signs");
        String tel = r.p("telephone");
        if (!"account".equals(str(signs, r.p("account_sign") == null ? "" : r.p("account_sign")))
                || !"old_tel".equals(str(signs, r.p("old_tel_sign") == null ? "" : r.p("old_tel_sign")))) {
            return FundServer.fail(FundServer.BAD_CREDENTIALS, "身份验证已失效");
        }
        if (tel == null || !tel.matches("1[0-9]{10}")) return FundServer.fail(FundServer.BAD_PARAM, "手机号格式不正确");
        if (store.userByPhoneOrName(tel) != null) return FundServer.fail(FundServer.BAD_PARAM, "该手机号已被使用");
        if (r.p("code") == null || !r.p("code").equals(store.smsCodes.get(tel))) {
            return FundServer.fail(FundServer.BAD_CREDENTIALS, "验证码错误");
        }
        store.smsCodes.remove(tel);
        u.add("change_tel_signs", new JsonObject());
        u.addProperty("telephone", tel);
        return FundServer.ok(new com.google.gson.JsonPrimitive("true"));
    }

    /** The user's level with the images and descriptions of all levels. */
    private static FundServer.Reply level(Store store, JsonObject u) {
        JsonObject o = obj(u, "level").deepCopy();
        JsonObject all = obj(store.root, "user_levels");
        o.add("levelImages", arr(all, "levelImages"));
        o.add("levelDesc", arr(all, "levelDesc"));
        return FundServer.ok(o);
    }

    /** The account's risk assessment (RiskInfoRsp). */
    private static FundServer.Reply risk(JsonObject u) {
        JsonObject a = obj(u, "account");
        JsonObject o = new JsonObject();
        boolean done = Store.flag(a, "risk_status");
        o.addProperty("if_risk", done);
        o.addProperty("if_expired", false);
        o.addProperty("level_name", str(a, "risk_msg"));
        o.addProperty("risk_msg", done ? str(a, "risk_msg") : "未测评");
        return FundServer.ok(o);
    }

    private static JsonObject holding(JsonObject u, String code) {
        for (JsonElement e : arr(u, "holdings")) {
            if (code.equals(str(e.getAsJsonObject(), "fd_code"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The held funds with their dividend method ("0" reinvest, "1" cash; money funds none). */
    private static FundServer.Reply ways(Store store, JsonObject u) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(u, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject f = store.fund(str(h, "fd_code"));
            if (f == null || "MONEY_FUND".equals(str(f, "fd_type"))) continue;
            JsonObject it = new JsonObject();
            it.addProperty("fd_code", str(h, "fd_code"));
            it.addProperty("fd_name", str(f, "fd_name"));
            it.addProperty("dividends_way", h.has("dividends_way") ? str(h, "dividends_way") : "1");
            int unconfirmed = 0;
            for (JsonElement o : arr(u, "orders")) {
                JsonObject oj = o.getAsJsonObject();
                if ("unconfirmed".equals(str(oj, "status")) && str(h, "fd_code").equals(str(oj, "fd_code"))) unconfirmed++;
            }
            int aip = 0;
            for (JsonElement p : arr(u, "autoinvests")) {
                JsonObject pj = p.getAsJsonObject();
                if ("active".equals(str(pj, "status")) && str(h, "fd_code").equals(str(pj, "fd_code"))) aip++;
            }
            it.addProperty("unconfirmed_count", unconfirmed);
            it.addProperty("auto_invest_count", aip);
            items.add(it);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return FundServer.ok(o);
    }

    private static FundServer.Reply setWays(JsonObject u, FundServer.Req r) {
        String way = r.p("dividends_way");
        for (String code : (r.p("fd_codes") == null ? "" : r.p("fd_codes")).split(",")) {
            JsonObject h = holding(u, code.trim());
            if (h != null) h.addProperty("dividends_way", way);
        }
        return FundServer.success(true, "");
    }

    private static FundServer.Reply moneyfundDividend(JsonObject u, FundServer.Req r, boolean post) {
        JsonObject a = obj(u, "account");
        if (post) a.addProperty("moneyfund_dividend", "true".equals(r.p("if_open")));
        JsonObject o = new JsonObject();
        o.addProperty("if_open", Store.flag(a, "moneyfund_dividend"));
        return FundServer.ok(o);
    }
}
