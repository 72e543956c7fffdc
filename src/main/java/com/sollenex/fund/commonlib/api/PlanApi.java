/*
 * Client calls for fund plans: holdings, plan info, growth, performance and trade history,
 * conversion from one plan to another, and the whole life of an automatic investment (create,
 * change run mode, update, pause, renew, close, list and records). Each method fills an array of
 * name/value pairs in a fixed order and sends it through the ApiClient held in client with a
 * parser for the reply type. Except for getConvertList, each method subscribes the caller at once,
 * with the work on the io scheduler and results on the Android main thread. Every call that takes
 * a SoterData sends either its fingerprint signature or its password under trade_password.
 * getInstance hands out the single instance.
 */
package com.sollenex.fund.commonlib.api;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.commonlib.model.plan.PlanConvertItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.AIPNextDay;
import com.sollenex.fund.commonlib.model.AllocationHoldingRsp;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.model.YieldBean;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.model.plan.PlanRecommand;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.plan.PlanTransformFundRsp;
import com.sollenex.fund.commonlib.model.trade.AIPItemRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class PlanApi {
    private static PlanApi instance;
    /**
     * Public and not final; every request in this class goes through whatever client holds at call
     * time.
     */
    public ApiClient client;

    private PlanApi(ApiRequestQueue requestQueue) {
        this.client = ApiClient.getInstance(requestQueue);
    }

    /**
     * Only the first call's requestQueue is used to build the client. Later calls return the same
     * instance and do not read their argument.
     */
    public static synchronized PlanApi getInstance(ApiRequestQueue requestQueue) {
        PlanApi planApi;
        synchronized (PlanApi.class) {
            if (instance == null) {
                instance = new PlanApi(requestQueue);
            }
            planApi = instance;
        }
        return planApi;
    }

    /**
     * planCode fills the positional %1$s in the path, and no query pairs are sent. The whole reply
     * is parsed as an AllocationHoldingRsp.
     */
    public final void getPlanHolding(String planCode, Subscriber<? super AllocationHoldingRsp> subscriber) {
        this.client.get(String.format("/plan/%1$s/holding", planCode), null, new ObjectParser(AllocationHoldingRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Posts a new automatic investment for planCode. The 13 slots of params are filled by index,
     * so adding a field means growing the array as well, or the new slot stays null. Worked
     * example: buyVolume 500 goes out as "500.0", repeatType 2 as "2", repeatDate 15 as "15" and
     * buyNow true as "true".
     */
    public final void createAutoInvest(String planCode, String channel, double buyVolume, int repeatType, int repeatDate, SoterData soterData, boolean buyNow, String sessionToken, String source, int runMode, Integer scope, Double inflation, String couponId, Subscriber<? super AIPInfoRsp> subscriber) {
        String password;
        BasicNameValuePair[] params = new BasicNameValuePair[13];
        params[0] = new BasicNameValuePair("plan_code", planCode);
        params[1] = new BasicNameValuePair("amount", String.valueOf(buyVolume));
        params[2] = new BasicNameValuePair("cycle", String.valueOf(repeatType));
        params[3] = new BasicNameValuePair("invest_day", String.valueOf(repeatDate));
        // A fingerprint SoterData supplies its signed network string, and otherwise its password
        // field is used. Either way the value goes under the same trade_password key, so the
        // server gets one field in both cases.
        if (soterData.isFinger()) {
            password = soterData.getFingerSignNetString();
        } else {
            password = soterData.password;
        }
        params[4] = new BasicNameValuePair("trade_password", password);
        params[5] = new BasicNameValuePair("session_token", sessionToken);
        params[6] = new BasicNameValuePair("channel", channel);
        params[7] = new BasicNameValuePair("source", source);
        params[8] = new BasicNameValuePair("run_mode", String.valueOf(runMode));
        params[9] = new BasicNameValuePair("buy_now", String.valueOf(buyNow));
        // A null scope falls back to "5"; any other value is sent as its integer text.
        params[10] = new BasicNameValuePair("scope", scope == null ? "5" : String.valueOf(scope));
        // A null or NaN inflation is sent as "0", and otherwise as the Double's text, so 0.03
        // becomes "0.03". The || short-circuit makes sure the NaN check only runs on a non-null
        // value.
        params[11] = new BasicNameValuePair("inflation", (inflation == null || Double.isNaN(inflation.doubleValue())) ? "0" : String.valueOf(inflation));
        // couponId is passed as it is, so having no coupon means a null value under coupon_id.
        params[12] = new BasicNameValuePair("coupon_id", couponId);
        // Uses a POST with the client's default timeout, unlike the PUT with multiplier 3 in
        // updateAutoInvest.
        this.client.post("/plan/order/autoinvest", params, new ObjectParser(AIPInfoRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Takes the same fields as createAutoInvest plus oldInvestId, and posts them to the
     * change_runmode path. The array has 14 slots because old_invest_id sits at index 12 and moves
     * coupon_id to 13.
     */
    public final void changeAutoInvestRunMode(String planCode, String channel, double buyVolume, int repeatType, int repeatDate, SoterData soterData, boolean buyNow, String sessionToken, String source, int runMode, Integer scope, Double inflation, String oldInvestId, String couponId, Subscriber<? super AIPInfoRsp> subscriber) {
        String password;
        BasicNameValuePair[] params = new BasicNameValuePair[14];
        params[0] = new BasicNameValuePair("plan_code", planCode);
        params[1] = new BasicNameValuePair("amount", String.valueOf(buyVolume));
        params[2] = new BasicNameValuePair("cycle", String.valueOf(repeatType));
        params[3] = new BasicNameValuePair("invest_day", String.valueOf(repeatDate));
        if (soterData.isFinger()) {
            password = soterData.getFingerSignNetString();
        } else {
            password = soterData.password;
        }
        params[4] = new BasicNameValuePair("trade_password", password);
        params[5] = new BasicNameValuePair("session_token", sessionToken);
        params[6] = new BasicNameValuePair("channel", channel);
        params[7] = new BasicNameValuePair("source", source);
        params[8] = new BasicNameValuePair("run_mode", String.valueOf(runMode));
        params[9] = new BasicNameValuePair("buy_now", String.valueOf(buyNow));
        params[10] = new BasicNameValuePair("scope", scope == null ? "5" : String.valueOf(scope));
        params[11] = new BasicNameValuePair("inflation", (inflation == null || Double.isNaN(inflation.doubleValue())) ? "0" : String.valueOf(inflation));
        // oldInvestId is sent as given under old_invest_id, ahead of coupon_id.
        params[12] = new BasicNameValuePair("old_invest_id", oldInvestId);
        params[13] = new BasicNameValuePair("coupon_id", couponId);
        this.client.post("/plan/order/autoinvest/change_runmode", params, new ObjectParser(AIPInfoRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Identifies the plan by investId rather than planCode and omits source and run_mode, so 10
     * slots. Sent via PUT, with the timeout multiplier 3, on the same path createAutoInvest posts to.
     */
    public final void updateAutoInvest(String investId, String channel, double buyVolume, int repeatType, int repeatDate, SoterData soterData, boolean buyNow, String sessionToken, Integer scope, Double inflation, Subscriber<? super AIPInfoRsp> subscriber) {
        String password;
        BasicNameValuePair[] params = new BasicNameValuePair[10];
        params[0] = new BasicNameValuePair("invest_id", investId);
        params[1] = new BasicNameValuePair("amount", String.valueOf(buyVolume));
        params[2] = new BasicNameValuePair("cycle", String.valueOf(repeatType));
        params[3] = new BasicNameValuePair("invest_day", String.valueOf(repeatDate));
        if (soterData.isFinger()) {
            password = soterData.getFingerSignNetString();
        } else {
            password = soterData.password;
        }
        params[4] = new BasicNameValuePair("trade_password", password);
        params[5] = new BasicNameValuePair("session_token", sessionToken);
        params[6] = new BasicNameValuePair("channel", channel);
        // buyNow goes out as the text "true" or "false".
        params[7] = new BasicNameValuePair("buy_now", String.valueOf(buyNow));
        // inflation and scope use the same fallbacks as createAutoInvest ("0" and "5"), but
        // inflation comes before scope here.
        params[8] = new BasicNameValuePair("inflation", (inflation == null || Double.isNaN(inflation.doubleValue())) ? "0" : String.valueOf(inflation));
        params[9] = new BasicNameValuePair("scope", scope == null ? "5" : String.valueOf(scope));
        this.client.putWithTimeout("/plan/order/autoinvest", params, new ObjectParser(AIPInfoRsp.class), 3).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Pause, renew and close all send a PUT with invest_id plus trade_password, and all parse the
     * reply as AIPInfoRsp. Each uses its own path ending.
     */
    public final void pauseAutoInvest(String investId, SoterData soterData, Subscriber<? super AIPInfoRsp> subscriber) {
        String password;
        BasicNameValuePair[] params = new BasicNameValuePair[2];
        params[0] = new BasicNameValuePair("invest_id", investId);
        if (soterData.isFinger()) {
            password = soterData.getFingerSignNetString();
        } else {
            password = soterData.password;
        }
        params[1] = new BasicNameValuePair("trade_password", password);
        this.client.put("plan/order/autoinvest/pause", params, new ObjectParser(AIPInfoRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void renewAutoInvest(String investId, SoterData soterData, Subscriber<? super AIPInfoRsp> subscriber) {
        String password;
        BasicNameValuePair[] params = new BasicNameValuePair[2];
        params[0] = new BasicNameValuePair("invest_id", investId);
        if (soterData.isFinger()) {
            password = soterData.getFingerSignNetString();
        } else {
            password = soterData.password;
        }
        params[1] = new BasicNameValuePair("trade_password", password);
        this.client.put("plan/order/autoinvest/renew", params, new ObjectParser(AIPInfoRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void closeAutoInvest(String investId, SoterData soterData, Subscriber<? super AIPInfoRsp> subscriber) {
        String password;
        BasicNameValuePair[] params = new BasicNameValuePair[2];
        params[0] = new BasicNameValuePair("invest_id", investId);
        if (soterData.isFinger()) {
            password = soterData.getFingerSignNetString();
        } else {
            password = soterData.password;
        }
        params[1] = new BasicNameValuePair("trade_password", password);
        this.client.put("/plan/order/autoinvest/close", params, new ObjectParser(AIPInfoRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * planCode is added to the path by concatenation, and the whole reply is parsed into PlanInfo.
     */
    public final void getPlanInfo(String planCode, Subscriber<? super PlanInfo> subscriber) {
        this.client.get("/plan/" + planCode, null, new ObjectParser(PlanInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Converts a holding from sourcePlanCode into targetPlanCode. tradeVolume is a String and is
     * sent unchanged, so its number format is up to the caller. riskToleranceLevel goes under
     * risk_level. The request uses the v4 path and postWithTimeout with the multiplier 3.
     */
    public final void convertPlan(String sourcePlanCode, String targetPlanCode, String tradeVolume, SoterData soterData, String riskToleranceLevel, String sessionToken, Subscriber<? super OrderResp> subscriber) {
        String password;
        BasicNameValuePair[] params = new BasicNameValuePair[6];
        params[0] = new BasicNameValuePair("code", sourcePlanCode);
        params[1] = new BasicNameValuePair("volume", tradeVolume);
        if (soterData.isFinger()) {
            password = soterData.getFingerSignNetString();
        } else {
            password = soterData.password;
        }
        params[2] = new BasicNameValuePair("trade_password", password);
        params[3] = new BasicNameValuePair("target_code", targetPlanCode);
        params[4] = new BasicNameValuePair("risk_level", riskToleranceLevel);
        params[5] = new BasicNameValuePair("session_token", sessionToken);
        this.client.postWithTimeout("/v4/plan/order/convert", params, new ObjectParser(OrderResp.class), 3).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Fetches the plan's operations in pages of 10, with page sent as given. PagedGroupParser
     * reads the items array of the reply as a List<PlanTransformFundRsp>.
     */
    public final void getPlanOperations(String planCode, int page, Subscriber<? super List<PlanTransformFundRsp>> subscriber) {
        BasicNameValuePair[] params = {new BasicNameValuePair("page", String.valueOf(page)), new BasicNameValuePair("size", "10")};
        this.client.get(String.format("/holding/plan/%1$s/operation", planCode), params, new PagedGroupParser("items", new TypeToken<List<PlanTransformFundRsp>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Uses the same code and target_code keys as convertPlan, so the pair checked here can be
     * passed on unchanged to the conversion. The reply is parsed whole into PlanTradeInfoRsp.
     */
    public final void getConvertInfo(String sourcePlanCode, String targetPlanCode, Subscriber<? super PlanTradeInfoRsp> subscriber) {
        BasicNameValuePair[] params = new BasicNameValuePair[2];
        params[0] = new BasicNameValuePair("code", sourcePlanCode);
        params[1] = new BasicNameValuePair("target_code", targetPlanCode);
        this.client.get("/plan/order/convert_info", params, new ObjectParser(PlanTradeInfoRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * planCode is added to the v2 growth path, and day is sent as text under the day key.
     */
    public final void getGrowth(String planCode, String day, Subscriber<? super Growth> subscriber) {
        this.client.get("/plan/v2/growth/" + planCode, new BasicNameValuePair[]{new BasicNameValuePair("day", day)}, new ObjectParser(Growth.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Sends no parameters and parses the whole reply into PlanRecommand.
     */
    public final void getPlanRecommend(Subscriber<? super PlanRecommand> subscriber) {
        this.client.get("/plan/recommand", null, new ObjectParser(PlanRecommand.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Uses the same plan_code, cycle and invest_day keys as createAutoInvest, so a cycle and day
     * picked for an automatic investment can be checked here before they are posted. type and day
     * go out as integer text, for example 1 and 8 become "1" and "8".
     */
    public final void getAutoInvestWorkday(String planCode, int type, int day, Subscriber<? super AIPNextDay> subscriber) {
        this.client.get("/plan/order/autoinvest/workday", new BasicNameValuePair[]{new BasicNameValuePair("plan_code", planCode), new BasicNameValuePair("cycle", String.valueOf(type)), new BasicNameValuePair("invest_day", String.valueOf(day))}, new ObjectParser(AIPNextDay.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Sends no paging parameters. PagedGroupParser reads the items array found under the plan's
     * autoinvests path.
     */
    public final void getAutoInvests(String planCode, Subscriber<? super List<AIPInfoRsp>> subscriber) {
        this.client.get(String.format("/plan/order/autoinvests/%1$s", planCode), null, new PagedGroupParser("items", new TypeToken<List<AIPInfoRsp>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Fetches one investId's records in pages of 20, sending invest_id, page and size as query
     * pairs.
     */
    public final void getAutoInvestRecords(String investId, int page, Subscriber<? super List<AIPItemRsp>> subscriber) {
        BasicNameValuePair[] params = {new BasicNameValuePair("invest_id", investId), new BasicNameValuePair("page", String.valueOf(page)), new BasicNameValuePair("size", "20")};
        this.client.get("/plan/order/autoinvest/record", params, new PagedGroupParser("items", new TypeToken<List<AIPItemRsp>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * planCode fills %s in the path, and the whole reply becomes a YieldBean.
     */
    public final void getHoldPerformance(String planCode, Subscriber<? super YieldBean> subscriber) {
        this.client.get(String.format("plan/%s/hold_performance", planCode), null, new ObjectParser(YieldBean.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Sends a fixed size of 20 along with the page number. The reply is parsed whole as a
     * TradeHistoryBean rather than through PagedGroupParser.
     */
    public final void getTradeHistory(String planCode, int page, Subscriber<? super TradeHistoryBean> subscriber) {
        BasicNameValuePair[] params = {new BasicNameValuePair("size", "20"), new BasicNameValuePair("page", String.valueOf(page))};
        this.client.get(String.format("plan/%s/trade_history", planCode), params, new ObjectParser(TradeHistoryBean.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The plans a plan can be converted into; the caller picks the schedulers and subscribes.
     */
    public final Observable<OptionalPage<PlanConvertItem>> getConvertList(String planCode) {
        // The TypeToken keeps OptionalPage<PlanConvertItem> at run time, and plan_code is the only
        // query pair.
        return this.client.get("/plan/order/convert/list", new BasicNameValuePair[]{new BasicNameValuePair("plan_code", planCode)}, new ObjectParser(new TypeToken<OptionalPage<PlanConvertItem>>() {
        }.getType()));
    }

    /**
     * The detail page link of a plan; the reply is read as a Gson tree holding "url".
     */
    public final void getPlanDetailUrl(String planCode, Subscriber subscriber) {
        // Parsing into JsonObject lets the caller read fields from the reply without a model
        // class.
        this.client.get(String.format("/plan/%s/detail_url", planCode), null, new ObjectParser(com.google.gson.JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
