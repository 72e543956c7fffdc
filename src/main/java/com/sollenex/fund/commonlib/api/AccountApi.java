package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.CardValidate;
import com.sollenex.fund.commonlib.model.CheckPasswordRsp;
import com.sollenex.fund.commonlib.model.MineWrap;
import com.sollenex.fund.commonlib.model.PasswordValidResp;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.VeriCode;
import com.sollenex.fund.commonlib.model.bankcard.BankAppInfos;
import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.e_2;
import rx.schedulers.Schedulers;

/**
 * Singleton wrapper that builds REST calls on a shared ApiClient and subscribes the given
 * subscriber; every call does network work on the io scheduler and delivers results on the
 * scheduler from rx.a.b.a_2.a().
 */
public final class AccountApi {

    private static AccountApi instance;
    public ApiClient client;
    private AccountApi(ApiRequestQueue aQueue) {
        this.client = ApiClient.getInstance(aQueue);
    }

    /**
     * Only the first call's queue is used; later calls return the existing instance and ignore
     * aQueue. Synchronized so two threads cannot create two instances.
     */
    public static synchronized AccountApi getInstance(ApiRequestQueue aQueue) {
        if (instance == null) {
            instance = new AccountApi(aQueue);
        }
        return instance;
    }

    public final void checkRiskLevel(String url, Boolean isView, e_2 subscriber) {
        // A null isView becomes a null value for "is_view" rather than the string "null".
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("code", url),
                                                       new BasicNameValuePair("is_view", isView == null ? null : String.valueOf(isView))};
        rx.a_2.a(subscriber, this.client.get("/risk-appraisal/check_level", basicNameValuePairs, new ObjectParser(com.google.gson.n.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void checkTradePassword(String password, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("trade_password", password)};
        // The trailing 2 is passed through to ApiClient.post; its meaning is defined there, and
        // the same value is used by the other bank-card posts.
        rx.a_2.a(subscriber, this.client.post("/account/check_trade_pwd", basicNameValuePairs, new ObjectParser(CheckPasswordRsp.class), 2).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getAccount(e_2 subscriber) {
        // Same endpoint as getAccountAndCards, but this parses only the "user" field of the
        // response into Account.
        rx.a_2.a(subscriber, this.client.get("/account", null, new ObjectParser("user", Account.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getAccountAndCards(e_2 subscriber) {
        // Parses the whole "/account" response rather than just the "user" field.
        rx.a_2.a(subscriber, this.client.get("/account", null, new ObjectParser(AccountAndCards.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getAutoInvestTop(e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get("/plan/order/autoinvests/top", null, new ObjectParser(AIPTopRsp.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getHoldingPerformance(e_2 subscriber) {
        // Result stays as a generic Gson tree, so callers read fields themselves.
        rx.a_2.a(subscriber, this.client.get("/holding/performance/hold", null, new ObjectParser(com.google.gson.n.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getBankAppInfos(e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get("/transfer_money/bank_app_infos", null, new ObjectParser(BankAppInfos.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getUserAssets(boolean isLogin, e_2 subscriber) {
        // The flag is sent as the text "true" or "false".
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("islogin", String.valueOf(isLogin))};
        rx.a_2.a(subscriber, this.client.get("/viewapi/user-assects", basicNameValuePairs, new ObjectParser(MineWrap.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void listChangeToBankcards(String oldBankcardId, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("old_bankcard_id", oldBankcardId)};
        rx.a_2.a(subscriber, this.client.get("/change_bankcard_apply/change_to_list", basicNameValuePairs, new ObjectParser(BankListRsp.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void listHbPayChannels(String code, String action, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("code", code), new BasicNameValuePair("action", action)};
        // The format string has no placeholder, so code is not placed into the path; it reaches
        // the server only as the "code" query parameter.
        rx.a_2.a(subscriber, this.client.get(String.format("/account/hb-pay-channels/list", new Object[] {code}), basicNameValuePairs, new ObjectParser(TransformTypeRsp.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void sendBankAuthCode(String cardNo, String realName, String idCard, String telephone, e_2 subscriber) {
        // "test" is always sent as "false".
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("card_no", cardNo), new BasicNameValuePair("realname", realName), new BasicNameValuePair("idcard", idCard), new BasicNameValuePair("telephone", telephone), new BasicNameValuePair("test", "false")};
        rx.a_2.a(subscriber, this.client.post("/user-bankcard/send-auth-code", basicNameValuePairs, new ObjectParser(BankCardSendAuth.class), 2).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void sendBankAuthCodeByCard(String cardId, String telephone, String capitalMode, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("card_id", cardId), new BasicNameValuePair("telephone", telephone), new BasicNameValuePair("capital_mode", capitalMode)};
        rx.a_2.a(subscriber, this.client.post("/user-bankcard/send-auth-code-by-card", basicNameValuePairs, new ObjectParser(BankCardSendAuth.class), 2).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void sendVerificationCode(String telephone, boolean voice, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("telephone", telephone), new BasicNameValuePair("voice", String.valueOf(voice))};
        // voice is sent as "true" or "false"; unlike the bank-card posts, no extra int argument is
        // passed.
        rx.a_2.a(subscriber, this.client.post("/services/sms/send-verification-code", basicNameValuePairs, new ObjectParser(VeriCode.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void validateCard(String cardNo, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("card_no", cardNo)};
        rx.a_2.a(subscriber, this.client.post("/user-bankcard/card-validate", basicNameValuePairs, new ObjectParser(CardValidate.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }
    //校验密码
    public final void validatePassword(String password, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("password", password)};
        rx.a_2.a(subscriber, this.client.post("/account/password/validate", basicNameValuePairs, new ObjectParser(PasswordValidResp.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    //修改交易密码
    public final void changeTradePassword(String oldPassword, String newPassword, e_2 subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("old_password", oldPassword), new BasicNameValuePair("new_password", newPassword)};
        // Passes 3 as the extra ApiClient.post argument, unlike the 2 used by the other password
        // and bank-card posts.
        rx.a_2.a(subscriber, this.client.post("/account/trade-password", basicNameValuePairs, new ObjectParser(com.google.gson.n.class), 3).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }
}
