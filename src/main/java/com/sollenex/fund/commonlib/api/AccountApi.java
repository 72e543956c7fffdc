/*
 * Account, password, bank card and telephone operations for the signed-in user. Each method makes
 * one request and hands the parsed reply to a caller-supplied subscriber. Each method packs its
 * arguments into name-value pairs, picks get, post or postWithTimeout on the client, and names the
 * reply type through an ObjectParser. It then subscribes at once and returns nothing. Callers keep
 * no handle to the request, so to cancel they unsubscribe the Subscriber they passed in, which
 * works because an RxJava 1 Subscriber is itself a Subscription.
 */
package com.sollenex.fund.commonlib.api;

import rx.android.schedulers.AndroidSchedulers;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.CardValidate;
import com.sollenex.fund.commonlib.model.CheckPasswordRsp;
import com.sollenex.fund.commonlib.model.MineWrap;
import com.sollenex.fund.commonlib.model.PasswordValidResp;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.VeriCode;
import com.sollenex.fund.commonlib.model.Verifydata;
import com.sollenex.fund.commonlib.model.bankcard.BankAppInfos;
import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Singleton wrapper that builds REST calls on a shared ApiClient and subscribes the given
 * subscriber; every call does network work on the io scheduler and delivers results on the
 * scheduler from AndroidSchedulers.mainThread().
 */
public final class AccountApi {

    /**
     * Created on the first getInstance call and then kept; it is private and only read or written
     * inside the synchronized getInstance.
     */
    private static AccountApi instance;
    /**
     * Public and non-final; every request method reads it at call time, so a replacement made
     * elsewhere takes effect for later calls.
     */
    public ApiClient client;
    private AccountApi(ApiRequestQueue aQueue) {
        this.client = ApiClient.getInstance(aQueue);
    }

    /**
     * Synchronized, so concurrent first calls still build only one instance. The queue matters
     * only on the first call: once instance exists, any later aQueue argument, null or a different
     * queue, is ignored.
     */
    public static synchronized AccountApi getInstance(ApiRequestQueue aQueue) {
        if (instance == null) {
            instance = new AccountApi(aQueue);
        }
        return instance;
    }

    /**
     * When isView is null the is_view pair is still added, but with a null value; the ternary
     * avoids String.valueOf turning null into the text "null". Boolean.TRUE is sent as "true". The
     * reply stays a raw Gson JsonObject with no typed model.
     */
    public final void checkRiskLevel(String url, Boolean isView, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("code", url),
                                                       new BasicNameValuePair("is_view", isView == null ? null : String.valueOf(isView))};
        this.client.get("/risk-appraisal/check_level", basicNameValuePairs, new ObjectParser(com.google.gson.JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Goes through postWithTimeout with the extra argument 2, like the two card auth-code calls;
     * validatePassword below uses a plain post, the key password and another path.
     */
    public final void checkTradePassword(String password, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("trade_password", password)};
        this.client.postWithTimeout("/account/check_trade_pwd", basicNameValuePairs, new ObjectParser(CheckPasswordRsp.class), 2).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Same /account GET as getAccountAndCards, but the parser is given the key user, so only that
     * part of the reply becomes an Account.
     */
    public final void getAccount(Subscriber subscriber) {
        this.client.get("/account", null, new ObjectParser("user", Account.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Parses the whole /account reply into AccountAndCards rather than just the user field.
     */
    public final void getAccountAndCards(Subscriber subscriber) {
        this.client.get("/account", null, new ObjectParser(AccountAndCards.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getAutoInvestTop(Subscriber subscriber) {
        this.client.get("/plan/order/autoinvests/top", null, new ObjectParser(AIPTopRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getHoldingPerformance(Subscriber subscriber) {
        this.client.get("/holding/performance/hold", null, new ObjectParser(com.google.gson.JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getBankAppInfos(Subscriber subscriber) {
        this.client.get("/transfer_money/bank_app_infos", null, new ObjectParser(BankAppInfos.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The boolean goes out as the text "true" or "false" under the key islogin.
     */
    public final void getUserAssets(boolean isLogin, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("islogin", String.valueOf(isLogin))};
        this.client.get("/viewapi/user-assects", basicNameValuePairs, new ObjectParser(MineWrap.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The current card id is sent as old_bankcard_id; the reply uses BankListRsp, the same model
     * that AppConfApi.getBankList parses.
     */
    public final void listChangeToBankcards(String oldBankcardId, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("old_bankcard_id", oldBankcardId)};
        this.client.get("/change_bankcard_apply/change_to_list", basicNameValuePairs, new ObjectParser(BankListRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void listHbPayChannels(String code, String action, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("code", code), new BasicNameValuePair("action", action)};
        this.client.get(String.format("/account/hb-pay-channels/list", new Object[] {code}), basicNameValuePairs, new ObjectParser(TransformTypeRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * All five pairs are always sent, including a fixed test=false; a null argument becomes a
     * null-valued pair rather than being dropped.
     */
    public final void sendBankAuthCode(String cardNo, String realName, String idCard, String telephone, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("card_no", cardNo), new BasicNameValuePair("realname", realName), new BasicNameValuePair("idcard", idCard), new BasicNameValuePair("telephone", telephone), new BasicNameValuePair("test", "false")};
        this.client.postWithTimeout("/user-bankcard/send-auth-code", basicNameValuePairs, new ObjectParser(BankCardSendAuth.class), 2).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Identifies a card already on file by card_id instead of card number and identity fields, and
     * adds capital_mode. It shares the BankCardSendAuth reply model and the timeout argument 2
     * with sendBankAuthCode.
     */
    public final void sendBankAuthCodeByCard(String cardId, String telephone, String capitalMode, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("card_id", cardId), new BasicNameValuePair("telephone", telephone), new BasicNameValuePair("capital_mode", capitalMode)};
        this.client.postWithTimeout("/user-bankcard/send-auth-code-by-card", basicNameValuePairs, new ObjectParser(BankCardSendAuth.class), 2).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * voice is sent as "true" or "false"; this is a plain post, with no timeout argument, unlike
     * the card auth-code calls.
     */
    public final void sendVerificationCode(String telephone, boolean voice, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("telephone", telephone), new BasicNameValuePair("voice", String.valueOf(voice))};
        this.client.post("/services/sms/send-verification-code", basicNameValuePairs, new ObjectParser(VeriCode.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void validateCard(String cardNo, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("card_no", cardNo)};
        this.client.post("/user-bankcard/card-validate", basicNameValuePairs, new ObjectParser(CardValidate.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
    //校验密码
    public final void validatePassword(String password, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("password", password)};
        this.client.post("/account/password/validate", basicNameValuePairs, new ObjectParser(PasswordValidResp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    //修改交易密码
    public final void changeTradePassword(String oldPassword, String newPassword, Subscriber subscriber) {
        // Both passwords go in one post. This is the only call here with timeout argument 3, and
        // its reply is left as a raw JsonObject.
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("old_password", oldPassword), new BasicNameValuePair("new_password", newPassword)};
        this.client.postWithTimeout("/account/trade-password", basicNameValuePairs, new ObjectParser(com.google.gson.JsonObject.class), 3).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Checks the id card number against the bank card before a telephone change.
     */
    public final void verifyBankcardInfo(String idCardNo, String cardNo, Subscriber subscriber) {
        // Takes idCardNo before cardNo, the reverse of changeTelNo; both are Strings, so swapped
        // arguments still compile and are sent under the wrong keys.
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("idcard", idCardNo), new BasicNameValuePair("bankcard_no", cardNo)};
        this.client.post("/services/verify-bankcard", basicNameValuePairs, new ObjectParser(Verifydata.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Binds the new telephone with the signatures of the earlier verification steps; the reply
     * is "true" on success.
     */
    public final void changeTelNo(String cardNo, String idCardNo, String accountSign, String oldTelSign, String telephone, String code, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("bankcard_no", cardNo), new BasicNameValuePair("idcard", idCardNo), new BasicNameValuePair("account_sign", accountSign), new BasicNameValuePair("old_tel_sign", oldTelSign), new BasicNameValuePair("telephone", telephone), new BasicNameValuePair("code", code)};
        this.client.post("/account/change-telephone", basicNameValuePairs, new ObjectParser(String.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
