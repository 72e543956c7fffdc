// Stand-in paths for sign-in beyond FundServer's: the community account sign-in (XueqiuLoginPage
// through android/account/AccountApi, on the community client: the SMS code and the telephone
// sign-in; bare bodies, errors HTTP 400 {"error_code", "error_description"} as FundServer's oauth
// paths) and the plan the sign-in result page recommends.
package com.sollenex.fund.server;

import com.google.gson.JsonObject;

final class SignInPaths {
    private SignInPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        // The plan shown after sign-in (LoginResultPage, PlanRecommand).
        if (path.equals("/plan/recommand")) return FundServer.ok(store.root.get("plan_recommend"));
        if (!"POST".equals(r.method)) return null;
        switch (path) {
            case "/account/sms/send_verification_code": return sendCode(store, r);
            case "/account/signup_by_telephone": return signUp(s, store, r);
            default: return null;
        }
    }

    /** Sends (records) a code for the telephone; RequestResult {success, message}. */
    private static FundServer.Reply sendCode(Store store, FundServer.Req r) {
        String tel = r.p("telephone");
        if (tel == null || !tel.matches("1[0-9]{10}")) return FundServer.oauthError("20083", "手机号格式不正确");
        System.out.println("SMS " + tel + " " + store.newSmsCode(tel));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        return FundServer.bare(o);
    }

    /**
     * Telephone sign-in: the SMS code comes as access_token, the password as MD5 (passwd1). The
     * data file's users sign in; a telephone without a user is refused.
     */
    private static FundServer.Reply signUp(FundServer s, Store store, FundServer.Req r) {
        String tel = r.p("telephone");
        String code = r.p("access_token");
        if (tel == null || code == null || !code.equals(store.smsCodes.get(tel))) {
            return FundServer.oauthError("20084", "验证码错误");
        }
        JsonObject u = store.userByPhoneOrName(tel);
        if (u == null) return FundServer.oauthError("20085", "该手机号尚未注册");
        if (!Store.passwordMatches(u, r.p("passwd1"))) return FundServer.oauthError("20082", "用户名或密码错误");
        store.smsCodes.remove(tel);
        return s.tokenReply(u);
    }
}
