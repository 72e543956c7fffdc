// Stand-in for the fund API's bank-card and account-opening paths: the user's cards (list, show,
// add, remove, quick-pay channels), card-bin lookup against the data file's "banks", bank SMS
// codes tied to request serials, the trade-password check and its signature, card-change
// applications and safety-card (master card) changes, and picture uploads.
package com.sollenex.fund.server;

import static com.sollenex.fund.server.FundServer.fail;
import static com.sollenex.fund.server.FundServer.ok;
import static com.sollenex.fund.server.Store.arr;
import static com.sollenex.fund.server.Store.flag;
import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class BankPaths {
    static final int BAD_TRADE_PASSWORD = 100008;
    static final int BAD_CARD = 500030;
    static final int BAD_CODE = 500031;
    static final int REFUSED = 9999;

    private BankPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        boolean post = "POST".equals(r.method);
        switch (path) {
            case "/user-bankcard/supported-list": return ok(supportedBanks(store));
            case "/user-bankcard/card-validate": return post ? cardValidate(store, r.p("card_no")) : null;
            case "/user-bankcard/infos": {
                JsonObject o = new JsonObject();
                o.addProperty("bankcardRemark", str(obj(store.root, "bank_rules"), "remark"));
                return ok(o);
            }
            default:
                break;
        }
        JsonObject u = s.user(r);
        if (!path.startsWith("/user-bankcard/") && !path.startsWith("/change_bankcard_apply/")
                && !path.matches("/upload/(card-pic|individual/file)") && !(post && path.equals("/account"))
                && !path.equals("/account/check_trade_pwd")) {
            return null;
        }
        if (u == null) return FundServer.notSignedIn();
        switch (path) {
            case "/user-bankcard/list": return ok(cardList(u, null));
            case "/user-bankcard/show": {
                JsonObject card = card(u, r.p("card_id"));
                if (card == null) return fail(BAD_CARD, "银行卡不存在");
                JsonObject o = new JsonObject();
                o.add("bankcard", view(card));
                return ok(o);
            }
            case "/user-bankcard/send-auth-code": return post ? sendAuthCode(store, u, r) : null;
            case "/user-bankcard/send-auth-code-by-card": return post ? sendAuthCodeByCard(store, u, r) : null;
            case "/account": return bindCard(store, u, r, true);
            case "/user-bankcard/add": return post ? bindCard(store, u, r, false) : null;
            case "/user-bankcard/verify_card": return post ? verifyCard(store, u, r) : null;
            case "/user-bankcard/remove": return post ? removeCard(u, r) : null;
            case "/user-bankcard/change-tel": return post ? changeTel(store, u, r) : null;
            case "/account/check_trade_pwd": return post ? checkTradePassword(store, u, r) : null;
            case "/change_bankcard_apply/status": return changeStatus(u);
            case "/change_bankcard_apply/check": return changeCheck(u);
            case "/change_bankcard_apply/change_to_list": return ok(cardList(u, r.p("old_bankcard_id")));
            case "/change_bankcard_apply/send_apply_file": return post ? sendApplyFile(store, u, r) : null;
            case "/change_bankcard_apply/submit": return post ? submitApply(store, u, r) : null;
            case "/change_bankcard_apply/list": {
                JsonObject o = new JsonObject();
                o.add("list", arr(u, "change_card_applies"));
                return ok(o);
            }
            case "/change_bankcard_apply/change_master": return post ? changeMaster(store, u, r) : null;
            case "/upload/card-pic":
            case "/upload/individual/file": return post ? upload(store, path) : null;
            default:
                return null;
        }
    }

    // ---- banks and cards ----

    /** The data file's banks without their card bins (SupportBank shape). */
    static JsonArray supportedBanks(Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(store.root, "banks")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.remove("bins");
            out.add(b);
        }
        return out;
    }

    /** The bank whose bins start the card number, or null. */
    static JsonObject bankOf(Store store, String cardNo) {
        if (cardNo == null) return null;
        for (JsonElement e : arr(store.root, "banks")) {
            for (JsonElement bin : arr(e.getAsJsonObject(), "bins")) {
                if (cardNo.startsWith(bin.getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static FundServer.Reply cardValidate(Store store, String cardNo) {
        if (cardNo == null || !cardNo.matches("[0-9]{6,19}")) return fail(BAD_CARD, "银行卡号格式不正确");
        JsonObject bank = bankOf(store, cardNo);
        if (bank == null) return fail(BAD_CARD, "暂不支持该银行卡，请查看支持银行");
        JsonObject bin = new JsonObject();
        bin.addProperty("bankname", str(bank, "name"));
        bin.addProperty("bankserial", str(bank, "serial"));
        bin.addProperty("bankcardIcon", str(bank, "icon"));
        bin.addProperty("bankcardNo", cardNo);
        JsonObject o = new JsonObject();
        o.add("cardBin", bin);
        return ok(o);
    }

    static JsonObject card(JsonObject u, String id) {
        for (JsonElement e : arr(u, "bankcards")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** BankInfo as the app reads it: the number masked, its last four digits, the apply flag. */
    static JsonObject view(JsonObject card) {
        JsonObject c = card.deepCopy();
        String no = c.has("card_no") ? c.remove("card_no").getAsString() : "";
        c.addProperty("mask_card_no", "*".repeat(Math.max(0, no.length() - 4)) + no.substring(Math.max(0, no.length() - 4)));
        c.addProperty("last4_card_no", no.substring(Math.max(0, no.length() - 4)));
        c.remove("telephone");
        return c;
    }

    /** BankListRsp: {msg, list}; without the card given (the cards it may be changed to). */
    static JsonObject cardList(JsonObject u, String except) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(u, "bankcards")) {
            JsonObject c = e.getAsJsonObject();
            if (except == null || !except.equals(str(c, "id"))) list.add(view(c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("msg", "");
        o.add("list", list);
        return o;
    }

    // ---- bank SMS codes and binding ----

    static JsonObject newAuth(Store store, JsonObject u, String kind, String telephone) {
        JsonObject a = new JsonObject();
        a.addProperty("kind", kind);
        a.addProperty("uid", str(u, "uid"));
        a.addProperty("accoreqserial", store.newToken());
        a.addProperty("otherserial", store.newToken());
        a.addProperty("code", store.newSmsCode(telephone));
        a.addProperty("telephone", telephone);
        obj(store.root, "bank_auth_requests").add(str(a, "accoreqserial"), a);
        System.out.println("BANK SMS " + telephone + " " + str(a, "code"));
        return a;
    }

    static FundServer.Reply authReply(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("accoreqserial", str(a, "accoreqserial"));
        o.addProperty("otherserial", str(a, "otherserial"));
        return ok(o);
    }

    /** Card binding: the card must be a supported bank's; name and ID default to the account's. */
    static FundServer.Reply sendAuthCode(Store store, JsonObject u, FundServer.Req r) {
        String tel = r.p("telephone");
        if (tel == null || !tel.matches("1[0-9]{10}")) return fail(FundServer.BAD_PARAM, "手机号格式不正确");
        FundServer.Reply bad = cardValidate(store, r.p("card_no"));
        if (((JsonObject) bad.body).get("result_code").getAsInt() != 0) return bad;
        for (JsonElement e : arr(u, "bankcards")) {
            if (r.p("card_no").equals(str(e.getAsJsonObject(), "card_no"))) return fail(BAD_CARD, "该银行卡已绑定");
        }
        JsonObject a = newAuth(store, u, "bind", tel);
        a.addProperty("card_no", r.p("card_no"));
        a.addProperty("realname", r.p("realname") == null ? "" : r.p("realname"));
        a.addProperty("idcard", r.p("idcard") == null ? "" : r.p("idcard"));
        return authReply(a);
    }

    /** Quick pay: a code to the card's reserved phone for one capital mode. */
    static FundServer.Reply sendAuthCodeByCard(Store store, JsonObject u, FundServer.Req r) {
        JsonObject card = card(u, r.p("card_id"));
        if (card == null) return fail(BAD_CARD, "银行卡不存在");
        String tel = str(card, "telephone").isEmpty() ? str(u, "telephone") : str(card, "telephone");
        // A telephone given is the card's new reserved number (/sync/phone), which gets the code.
        if (r.p("telephone") != null && r.p("telephone").matches("1[0-9]{10}")) tel = r.p("telephone");
        JsonObject a = newAuth(store, u, "quickpay", tel);
        a.addProperty("card_id", str(card, "id"));
        a.addProperty("capital_mode", r.p("capital_mode") == null ? "" : r.p("capital_mode"));
        return authReply(a);
    }

    /** The pending request the serials and code name, taken from the table when the code is right. */
    static JsonObject takeAuth(Store store, JsonObject u, FundServer.Req r, String kind) {
        JsonObject pending = obj(store.root, "bank_auth_requests");
        String serial = r.p("accoreqserial") == null ? "" : r.p("accoreqserial");
        JsonObject a = pending.has(serial) ? pending.getAsJsonObject(serial) : null;
        if (a == null || !kind.equals(str(a, "kind")) || !str(a, "uid").equals(str(u, "uid"))
                || !str(a, "otherserial").equals(r.p("otherserial")) || !str(a, "code").equals(r.p("verify_code"))) {
            return null;
        }
        pending.remove(serial);
        return a;
    }

    /** Opening an account (POST /account) or adding a card: binds the card the code was sent for. */
    static FundServer.Reply bindCard(Store store, JsonObject u, FundServer.Req r, boolean open) {
        JsonObject a = takeAuth(store, u, r, "bind");
        if (a == null) return fail(BAD_CODE, "验证码错误或已失效");
        JsonObject account = obj(u, "account");
        if (open) {
            if (!str(a, "card_no").equals(r.p("bankcard_no"))) return fail(BAD_CARD, "银行卡号与验证码不符");
            account.addProperty("realname", str(a, "realname"));
            account.addProperty("idcard", str(a, "idcard"));
        }
        JsonObject bank = bankOf(store, str(a, "card_no"));
        JsonArray cards = arr(u, "bankcards");
        JsonObject card = new JsonObject();
        // BankCard.id is a number.
        card.addProperty("id", System.currentTimeMillis());
        card.addProperty("bank_name", str(bank, "name"));
        card.addProperty("bank_serial", str(bank, "serial"));
        card.addProperty("trade_no", "T" + str(u, "uid") + cards.size());
        card.addProperty("pay_channel", str(bank, "serial"));
        card.addProperty("card_no", str(a, "card_no"));
        card.addProperty("telephone", str(a, "telephone"));
        card.addProperty("master", cards.size() == 0);
        card.add("pay_capital_modes", new JsonArray());
        cards.add(card);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(card, "id"));
        return ok(o);
    }

    /** Quick pay opened for the capital mode the code was sent for. */
    static FundServer.Reply verifyCard(Store store, JsonObject u, FundServer.Req r) {
        JsonObject a = takeAuth(store, u, r, "quickpay");
        if (a == null) return fail(BAD_CODE, "验证码错误或已失效");
        JsonObject card = card(u, str(a, "card_id"));
        if (card == null) return fail(BAD_CARD, "银行卡不存在");
        boolean opened = false;
        for (JsonElement e : arr(card, "pay_capital_modes")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "capital_mode").equals(str(a, "capital_mode"))) {
                m.addProperty("if_open", true);
                opened = true;
            }
        }
        return ok(new JsonPrimitive(String.valueOf(opened)));
    }

    /** The card's reserved number becomes the one the code (by card) was sent to. */
    static FundServer.Reply changeTel(Store store, JsonObject u, FundServer.Req r) {
        JsonObject a = takeAuth(store, u, r, "quickpay");
        if (a == null) return fail(BAD_CODE, "验证码错误或已失效");
        JsonObject card = card(u, str(a, "card_id"));
        if (card == null) return fail(BAD_CARD, "银行卡不存在");
        card.addProperty("telephone", str(a, "telephone"));
        return ok(new JsonPrimitive("true"));
    }

    // ---- trade password ----

    static boolean tradePasswordMatches(JsonObject u, String sent) {
        // a password reset by SMS code is kept as the app sends it
        if (!str(u, "trade_password_md5").isEmpty()) return sent != null && sent.equalsIgnoreCase(str(u, "trade_password_md5"));
        String clear = str(u, "trade_password");
        return !clear.isEmpty() && sent != null && (sent.equalsIgnoreCase(Store.md5(clear)) || sent.equals(clear));
    }

    /** A signature for a right trade password; an empty one (no error code) for a wrong one. */
    static FundServer.Reply checkTradePassword(Store store, JsonObject u, FundServer.Req r) {
        JsonObject o = new JsonObject();
        String sign = "";
        if (tradePasswordMatches(u, r.p("trade_password"))) {
            sign = store.newToken();
            obj(store.root, "trade_pwd_signs").addProperty(sign, str(u, "uid"));
        }
        o.addProperty("trade_pwd_sign", sign);
        return ok(o);
    }

    static boolean signValid(Store store, JsonObject u, String sign) {
        return sign != null && str(obj(store.root, "trade_pwd_signs"), sign).equals(str(u, "uid"));
    }

    static FundServer.Reply removeCard(JsonObject u, FundServer.Req r) {
        if (!tradePasswordMatches(u, r.p("trade_password"))) return fail(BAD_TRADE_PASSWORD, "交易密码错误");
        JsonObject card = card(u, r.p("id"));
        if (card == null) return fail(BAD_CARD, "银行卡不存在");
        if (flag(card, "master")) return fail(REFUSED, "安全卡不能删除，请先更换安全卡");
        arr(u, "bankcards").remove(card);
        return ok(new JsonPrimitive("true"));
    }

    // ---- card changes ----

    static JsonObject master(JsonObject u) {
        for (JsonElement e : arr(u, "bankcards")) {
            if (flag(e.getAsJsonObject(), "master")) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean applying(JsonObject u) {
        for (JsonElement e : arr(u, "bankcards")) {
            if (flag(e.getAsJsonObject(), "has_in_proc_apply")) return true;
        }
        return false;
    }

    /** The safety card may change when another card is bound and no change is in review. */
    static FundServer.Reply changeStatus(JsonObject u) {
        JsonObject o = new JsonObject();
        boolean other = arr(u, "bankcards").size() > 1;
        o.addProperty("if_change", other && !applying(u));
        o.addProperty("msg", applying(u) ? "您有换卡申请正在审核中" : other ? "" : "请先绑定一张新的银行卡，再更换安全卡");
        return ok(o);
    }

    static FundServer.Reply changeCheck(JsonObject u) {
        if (applying(u)) return fail(REFUSED, "您有换卡申请正在审核中");
        return ok(new JsonPrimitive("true"));
    }

    static FundServer.Reply sendApplyFile(Store store, JsonObject u, FundServer.Req r) {
        if (!signValid(store, u, r.p("trade_pwd_sign"))) return fail(BAD_TRADE_PASSWORD, "交易密码验证已失效，请重新输入");
        String email = r.p("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(FundServer.BAD_PARAM, "请输入正确的邮箱地址");
        if (card(u, r.p("new_bankcard_id")) == null) return fail(BAD_CARD, "银行卡不存在");
        obj(u, "account").addProperty("email", email);
        return ok(new JsonPrimitive("true"));
    }

    /** A change application in review: recorded, and the old card marked. */
    static FundServer.Reply submitApply(Store store, JsonObject u, FundServer.Req r) {
        if (!signValid(store, u, r.p("trade_pwd_sign"))) return fail(BAD_TRADE_PASSWORD, "交易密码验证已失效，请重新输入");
        JsonObject oldCard = card(u, r.p("old_bankcard_id"));
        JsonObject newCard = card(u, r.p("new_bankcard_id"));
        if (oldCard == null || newCard == null) return fail(BAD_CARD, "银行卡不存在");
        for (String pic : new String[]{"pic_apply_file", "pic_bank_flow", "pic_idcard_positive", "pic_idcard_negative", "pic_idcard_person"}) {
            if (r.p(pic) == null || r.p(pic).isEmpty()) return fail(FundServer.BAD_PARAM, "请上传全部资料");
        }
        oldCard.addProperty("has_in_proc_apply", true);
        JsonObject rec = new JsonObject();
        rec.addProperty("old_bankcard_no", view(oldCard).get("mask_card_no").getAsString());
        rec.addProperty("new_bankcard_no", view(newCard).get("mask_card_no").getAsString());
        rec.addProperty("old_bank_name", str(oldCard, "bank_name"));
        rec.addProperty("new_bank_name", str(newCard, "bank_name"));
        rec.addProperty("apply_status", "NEW");
        rec.addProperty("created_at", java.time.LocalDate.now().toString());
        rec.addProperty("change_card_display", str(oldCard, "bank_name") + "(" + view(oldCard).get("last4_card_no").getAsString()
                + ")换为" + str(newCard, "bank_name") + "(" + view(newCard).get("last4_card_no").getAsString() + ")");
        arr(u, "change_card_applies").add(rec);
        return ok(new JsonPrimitive("true"));
    }

    /** The safety card moves to another bound card. */
    static FundServer.Reply changeMaster(Store store, JsonObject u, FundServer.Req r) {
        if (!signValid(store, u, r.p("trade_pwd_sign")) || !tradePasswordMatches(u, r.p("trade_password"))) {
            return fail(BAD_TRADE_PASSWORD, "交易密码错误");
        }
        JsonObject card = card(u, r.p("card_id"));
        if (card == null) return fail(BAD_CARD, "银行卡不存在");
        if (r.p("pics") == null || r.p("pics").isEmpty()) return fail(FundServer.BAD_PARAM, "请上传银行卡照片");
        for (JsonElement e : arr(u, "bankcards")) {
            e.getAsJsonObject().addProperty("master", e.getAsJsonObject() == card);
        }
        return ok(new JsonPrimitive("true"));
    }

    static FundServer.Reply upload(Store store, String path) {
        String key = store.newToken().substring(0, 12);
        JsonObject o = new JsonObject();
        o.addProperty("file_key", key);
        o.addProperty("file_name", key + ".jpg");
        o.addProperty("file_path", path + "/" + key + ".jpg");
        o.addProperty("url", "https://img.fundapp.example" + path + "/" + key + ".jpg");
        o.addProperty("privateUrl", "");
        return ok(o);
    }
}
