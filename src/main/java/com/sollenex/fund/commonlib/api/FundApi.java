/*
 * Sends fund, order, holding and product requests through an ApiClient and hands the parsed
 * results to a caller's RxJava Subscriber. Each request method builds a path and, where needed,
 * query or form pairs, then picks an ObjectParser or PagedGroupParser for the expected model type.
 * Every method except getConvertHbs then subscribes on the io scheduler and observes on the
 * Android main thread before subscribing the caller, so network work stays off the UI thread and
 * callbacks arrive on it. getConvertHbs instead returns its Observable untouched. Callers reach
 * the single instance through getInstance, and the first call there decides which request queue
 * backs the client.
 */
package com.sollenex.fund.commonlib.api;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.sollenex.fund.commonlib.model.FavFundNotLogin;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.HoldingNodeRsp;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.TradeStatus;
import com.sollenex.fund.commonlib.model.TransformFundInfo;
import com.sollenex.fund.commonlib.model.appconf.ProductInfo;
import com.sollenex.fund.commonlib.model.fund.FundCompany;
import com.sollenex.fund.commonlib.model.fund.FundDerived;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.fund.FundHoldingInfo;
import com.sollenex.fund.commonlib.model.fund.FundOpenTipRsp;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.plan.PlanHoldingRsp;
import com.sollenex.fund.commonlib.model.trade.DailyGain;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class FundApi {
    /**
     * Created on the first getInstance call and kept from then on; nothing in this class ever
     * resets it to null.
     */
    private static FundApi instance;
    /**
     * Public and not final, so code outside this class can replace the client that every later
     * request goes through.
     */
    public ApiClient client;

    private FundApi(ApiRequestQueue apiRequestQueue) {
        this.client = ApiClient.getInstance(apiRequestQueue);
    }

    /**
     * Only the first call's apiRequestQueue is used; later calls return the existing instance and
     * ignore their argument, even if it is a different queue or null. The static synchronized
     * modifier and the inner block both lock FundApi.class, so two threads cannot each build an
     * instance.
     */
    public static synchronized FundApi getInstance(ApiRequestQueue apiRequestQueue) {
        FundApi fundApi;
        synchronized (FundApi.class) {
            if (instance == null) {
                instance = new FundApi(apiRequestQueue);
            }
            fundApi = instance;
        }
        return fundApi;
    }

    /**
     * A null fundCode is not rejected: String.valueOf turns it into the text "null", so the path
     * becomes /fund/null. unsubscribeOn(io) keeps the work of unsubscribing off the main thread as
     * well.
     */
    public final void getFundDetail(String fundCode, Subscriber subscriber) {
        this.client.get("/fund/".concat(String.valueOf(fundCode)), null, new ObjectParser(FundDetail.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Hits the same endpoint as getTradeInfo but adds a channel pair and sends a different fixed
     * amount. The amount is never taken from the caller.
     */
    public final void getTradeInfoByChannel(String fundCode, String type, String channel, Subscriber subscriber) {
        BasicNameValuePair[] pairs = new BasicNameValuePair[4];
        pairs[0] = new BasicNameValuePair("fd_code", fundCode);
        pairs[1] = new BasicNameValuePair("amount", "99999");
        pairs[2] = new BasicNameValuePair("type", type);
        pairs[3] = new BasicNameValuePair("channel", channel);
        this.client.get("/fund/order/trade_info", pairs, new ObjectParser(TradeFundInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getTradeInfo(String fundCode, String type, Subscriber subscriber) {
        BasicNameValuePair[] pairs = new BasicNameValuePair[3];
        pairs[0] = new BasicNameValuePair("fd_code", fundCode);
        pairs[1] = new BasicNameValuePair("amount", "1000009");
        pairs[2] = new BasicNameValuePair("type", type);
        this.client.get("/fund/order/trade_info", pairs, new ObjectParser(TradeFundInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Both fundCode and day pass through String.valueOf, so a null in either becomes the text
     * "null" in the path or the query instead of failing here.
     */
    public final void getGrowth(String fundCode, String day, Subscriber subscriber) {
        this.client.get("/fund/growth/".concat(String.valueOf(fundCode)), new BasicNameValuePair[]{new BasicNameValuePair("day", String.valueOf(day))}, new ObjectParser(Growth.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getFundDerived(String fundCode, Subscriber subscriber) {
        // %1$s inserts the first format argument; a null fundCode is formatted as "null" rather
        // than throwing.
        this.client.get(String.format("/fund/derived/%1$s", new Object[]{fundCode}), null, new ObjectParser(FundDerived.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getFundCompany(String fundCode, Subscriber subscriber) {
        // The path is /fund/detail/ but the reply is parsed as FundCompany, whereas getFundDetail
        // reads /fund/ into FundDetail; keep path and model paired if either changes.
        this.client.get(String.format("/fund/detail/%1$s", new Object[]{fundCode}), null, new ObjectParser(FundCompany.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * soterData must not be null, because it is read to choose the password value. All six pairs
     * go out together in one POST.
     */
    public final void convertFund(String fundCode, String targetFundCode, String volume, SoterData soterData, String riskLevel, String sessionToken, Subscriber subscriber) {
        BasicNameValuePair[] pairs = new BasicNameValuePair[6];
        pairs[0] = new BasicNameValuePair("fd_code", fundCode);
        pairs[1] = new BasicNameValuePair("volume", volume);
        // When the SoterData reports a fingerprint result, its signed string travels in the
        // trade_password field in place of a typed password; otherwise the plain password field is
        // sent as is.
        pairs[2] = new BasicNameValuePair("trade_password", soterData.isFinger() ? soterData.getFingerSignNetString() : soterData.password);
        pairs[3] = new BasicNameValuePair("target_fd_code", targetFundCode);
        pairs[4] = new BasicNameValuePair("risk_level", riskLevel);
        pairs[5] = new BasicNameValuePair("session_token", sessionToken);
        // Unlike the read methods, this order goes through postWithTimeout with 3 as its extra
        // argument, and the reply is parsed as OrderResp.
        this.client.postWithTimeout("/v4/fund/order/convert", pairs, new ObjectParser(OrderResp.class), 3).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getConvertInfo(String fundCode, String targetFundCode, Subscriber subscriber) {
        // Sends both codes as query pairs under the same names convertFund posts, so the info and
        // the order describe the same source and target pair.
        this.client.get("/fund/order/convert_info", new BasicNameValuePair[]{new BasicNameValuePair("fd_code", fundCode), new BasicNameValuePair("target_fd_code", targetFundCode)}, new ObjectParser(TransformFundInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The arguments arrive as size then page, but the query lists page first. For example,
     * getNavHistory(code, 20, 2, s) sends page=2 and size=20, so swapping the arguments at a call
     * site silently changes the page.
     */
    public final void getNavHistory(String fundCode, int size, int page, Subscriber subscriber) {
        // The empty braces create an anonymous TypeToken subclass, which is how Gson keeps the
        // full OptionalPage<NavHistoryItem> type at run time; a class literal would lose the type
        // argument to erasure.
        this.client.get(String.format("/fund/nav/history/%s", new Object[]{fundCode}), new BasicNameValuePair[]{new BasicNameValuePair("page", String.valueOf(page)), new BasicNameValuePair("size", String.valueOf(size))}, new ObjectParser(new com.google.gson.reflect.TypeToken<OptionalPage<NavHistoryItem>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getConvertList(String fundCode, String type, Subscriber subscriber) {
        // PagedGroupParser is given the "items" key and a List<SearchItemRsp> type.
        // getBatchFundInfos and getDailyGains follow the same pattern with their own element
        // types.
        this.client.get("/fund/order/convert/list", new BasicNameValuePair[]{new BasicNameValuePair("fd_code", fundCode), new BasicNameValuePair("type", type)}, new PagedGroupParser("items", new com.google.gson.reflect.TypeToken<List<SearchItemRsp>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * fundCodes goes out as one string in a single fd_codes pair; if several codes are wanted, the
     * caller must join them itself.
     */
    public final void getBatchFundInfos(String fundCodes, Subscriber subscriber) {
        this.client.get("/fund/batch/infos", new BasicNameValuePair[]{new BasicNameValuePair("fd_codes", fundCodes)}, new PagedGroupParser("items", new com.google.gson.reflect.TypeToken<List<FavFundNotLogin>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getAssetConf(String fundCode, Subscriber subscriber) {
        this.client.get("/fund/asset_conf", new BasicNameValuePair[]{new BasicNameValuePair("fd_code", fundCode)}, new ObjectParser(FundHoldingInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getFundTips(String fundCode, Subscriber subscriber) {
        this.client.get(String.format("/fund/tips/%s", new Object[]{fundCode}), null, new ObjectParser(FundOpenTipRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getTradeStatus(String fundCode, Subscriber subscriber) {
        this.client.get("/fund/order/trade_status", new BasicNameValuePair[]{new BasicNameValuePair("fd_code", fundCode)}, new ObjectParser(TradeStatus.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Despite the get prefix, this sends a POST. The reply stays a raw Gson JsonObject, so the
     * subscriber reads its fields by name.
     */
    public final void getMoneyFundDividend(boolean open, Subscriber subscriber) {
        // the server expects the flag as "1" or "0"
        String ifOpen = String.valueOf(open ? 1 : 0);
        this.client.post("/holding/fund/moneyfund_dividend", new BasicNameValuePair[]{new BasicNameValuePair("if_open", ifOpen)}, new ObjectParser(com.google.gson.JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getPlanHolding(String planCode, Subscriber subscriber) {
        // A null planCode becomes /holding/plan/null through String.valueOf.
        this.client.get("/holding/plan/".concat(String.valueOf(planCode)), null, new ObjectParser(PlanHoldingRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getDailyGains(String code, Subscriber subscriber) {
        // code is formatted into the path, and each entry of the "items" list is read as a
        // DailyGain.
        this.client.get(String.format("/holding/performance/daily/%1$s", new Object[]{code}), null, new PagedGroupParser("items", new com.google.gson.reflect.TypeToken<List<DailyGain>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getHoldingFund(String fundCode, Subscriber subscriber) {
        // The code goes into the path here, while getHoldingNode sends its code as a query pair to
        // a fixed path.
        this.client.get("/holding/fund/".concat(String.valueOf(fundCode)), null, new ObjectParser(HoldingFund.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getProductInfo(String productCode, Subscriber subscriber) {
        // Parsed into the nested ProductInfo.Info type rather than ProductInfo itself.
        this.client.get(String.format("/product/%s", new Object[]{productCode}), null, new ObjectParser(ProductInfo.Info.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getHoldingNode(String code, Subscriber subscriber) {
        this.client.get("/viewapi/trade/holding/fund", new BasicNameValuePair[]{new BasicNameValuePair("code", code)}, new ObjectParser(HoldingNodeRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The money funds a fund can be changed into; only the "items" field is parsed. The caller
     * picks the schedulers and subscribes.
     */
    public final Observable<List<FundDetail>> getConvertHbs(String fundCode) {
        return this.client.get("/fund/order/convert/hbs", new BasicNameValuePair[]{new BasicNameValuePair("fd_code", fundCode)}, new ObjectParser("items", new com.google.gson.reflect.TypeToken<List<FundDetail>>() {
        }.getType()));
    }
}
