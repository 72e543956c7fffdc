/*
 * Wraps the private-fund, contract and reserve-trade HTTP endpoints behind one process-wide object
 * that forwards every request to a shared ApiClient. Each request method builds a path, an
 * optional array of name/value pairs and a parser that maps the reply onto the observer's type,
 * then subscribes the caller's observer to the resulting Observable. Requests run and are
 * unsubscribed on the IO scheduler, while results and errors reach the observer on the Android
 * main thread, so observers can update views directly. Callers obtain the object through
 * getInstance before making any request; no method keeps state between calls apart from the shared
 * client.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.pe.PeContractRsp;
import com.sollenex.fund.commonlib.model.ContractDetailListRsp;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.ContractItem;
import com.sollenex.fund.commonlib.model.ContractUrl;
import com.sollenex.fund.commonlib.model.ImageUploadRsp;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.model.pe.PeFieldsRsp;
import com.sollenex.fund.commonlib.model.pe.PeNavHistoryItem;
import com.sollenex.fund.commonlib.model.pe.PePerformanceAndRiskRsp;
import com.sollenex.fund.commonlib.model.pe.PeUnfinishedOrderRsp;
import com.sollenex.fund.commonlib.model.trade.AIPItemRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.commonlib.network.stream.MultipartForm;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.google.gson.reflect.TypeToken;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lazily created singleton; the constructor is private, so getInstance is the only way to get one.
 */
public final class PrivateFundApi {
    /**
     * Assigned once in the constructor from ApiClient.getInstance with the queue of the first
     * getInstance call, and used by every request method below.
     */
    public ApiClient client;
    private static PrivateFundApi instance;

    private PrivateFundApi(ApiRequestQueue requestQueue) {
        client = ApiClient.getInstance(requestQueue);
    }

    /**
     * Synchronized so that two threads racing on the first call construct only one object; on
     * every later call the requestQueue argument is ignored and the existing instance is returned.
     */
    public synchronized static PrivateFundApi getInstance(ApiRequestQueue requestQueue) {
        if (instance == null) {
            instance = new PrivateFundApi(requestQueue);
        }
        return instance;
    }

    public final void fetchPrivateFund(String fdCode, Subscriber<PeDetailRsp> observer) {
        // Passing null instead of a pair array sends the GET with no query parameters. The chained
        // schedulers, repeated in every method, run the request on IO and deliver onNext/onError
        // to the observer on the main thread.
        client.get(String.format("/private_fund/%s", fdCode), null, new ObjectParser(PeDetailRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public final void fetchProfitRisk(String fdCode, Subscriber<PePerformanceAndRiskRsp> observer) {
        client.get(String.format("/private_fund/%s/profit_risk", fdCode), null, new ObjectParser(PePerformanceAndRiskRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public final void fetchNotices(String fdCode, int pageNum, String category, int isPublic, Subscriber<PeFieldsRsp> observer) {
        // The page size is fixed at 20, and pageNum is sent as given, so its base comes from the
        // server. isPublic is stringified, so 1 goes out as "1". The fund code travels both in the
        // path and as fd_code.
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("fd_code", fdCode),
                new BasicNameValuePair("category", category),
                new BasicNameValuePair("is_public", String.valueOf(isPublic)),
                new BasicNameValuePair("page", String.valueOf(pageNum)),
                new BasicNameValuePair("size", "20"),
        };
        client.get(String.format("/private_fund/%s/notice", fdCode), queryString, new ObjectParser(PeFieldsRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 是否有未完结的订单
     */
    public final void checkUnfinishedOrder(String fdCode, Subscriber<PeUnfinishedOrderRsp> observer) {
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("fd_code", fdCode),
        };

        client.get("/contract/order/check", queryString, new ObjectParser(PeUnfinishedOrderRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取合同预览地址
     */
    public final void previewContract(String fileName, String contractId, Subscriber<ContractUrl> observer) {
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("file_name", fileName),
                new BasicNameValuePair("contract_id", contractId),
        };

        client.get("/contract/order/preview", queryString, new ObjectParser(ContractUrl.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取净值走势数据
     */
    public final void fetchNavGrowth(String fdCode, String period, Subscriber<Growth> observer) {
        // period is a String, so String.valueOf resolves to the Object overload and a null period
        // is sent as the text "null" rather than being dropped.
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("period", String.valueOf(period)),
        };

        client.get(String.format("/private_fund/%s/nav/growth", fdCode), queryString, new ObjectParser(Growth.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取净值历史数据
     */
    public final void fetchNavHistory(String fdCode, Integer pageSize, Integer pageNum, Subscriber<OptionalPage<PeNavHistoryItem>> observer) {
        BasicNameValuePair[] queryString = null;
        // Paging is sent only when both values are present; pageSize 20 with pageNum null sends no
        // query at all, exactly as if both were null.
        if (pageSize != null && pageNum != null) {
            queryString = new BasicNameValuePair[]{
                    new BasicNameValuePair("page", String.valueOf(pageNum)),
                    new BasicNameValuePair("size", String.valueOf(pageSize))
            };
        }

        // The anonymous TypeToken subclass keeps the generic argument at runtime, which a class
        // literal cannot express for OptionalPage<PeNavHistoryItem>, so the parser can build the
        // typed page.
        Type type = new TypeToken<OptionalPage<PeNavHistoryItem>>() {
        }.getType();
        client.get(String.format("/private_fund/%S/nav/history", fdCode), queryString, new ObjectParser(type))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取定投的列表
     */
    public final void fetchReserveList(String fdCode, String action, Subscriber<List<AIPInfoRsp>> observer) {
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("action", action)
        };

        Type type = new TypeToken<List<AIPInfoRsp>>() {
        }.getType();
        // Unlike the ObjectParser calls, the reply's "items" group is handed to PagedGroupParser
        // together with the element list type. The fund code goes only in the path, and action
        // only in the query.
        client.get(String.format("/trade/reserve/list/%s", fdCode), queryString, new PagedGroupParser("items", type))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public final void fetchContractList(Subscriber<List<ContractItem>> observer) {
        // The status filter is hard-coded, so only draft contracts are requested. Compare
        // getContract, which hits the same path filtered by fund code instead.
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("status", "draft")
        };

        Type type = new TypeToken<List<ContractItem>>() {
        }.getType();
        client.get("/contract/list", queryString, new ObjectParser("items", type))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取预约申购列表
     */
    public final void fetchReserveOrders(String action, String atype, Subscriber<List<PeOrder>> observer) {
        // No fund code is sent, so the list is scoped only by action and atype. A null atype is
        // passed on unchanged inside the pair.
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("action", action),
                new BasicNameValuePair("atype", atype)
        };

        Type type = new TypeToken<List<PeOrder>>() {
        }.getType();
        client.get("/trade/reserve/list", queryString, new PagedGroupParser("items", type))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public final void fetchExecutingReserve(String fdCode, String action, Subscriber<List<PeOrder>> observer) {
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("fd_code", fdCode),
                new BasicNameValuePair("action", action)
        };

        Type type = new TypeToken<List<PeOrder>>() {
        }.getType();
        // Here the fund code is sent twice, in the path and as fd_code. The list is read from
        // "items" with ObjectParser rather than the PagedGroupParser used by the other reserve
        // lists.
        client.get(String.format("/trade/reserve/executing/%s", fdCode), queryString, new ObjectParser("items", type))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public final void fetchReserveBook(String investId, Subscriber<PEBookRsp.Item> observer) {
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("invest_id", investId),
        };

        // The reply is parsed straight into the nested PEBookRsp.Item type, so the observer gets a
        // single booking entry, not a list.
        client.get("/trade/reserve", queryString, new ObjectParser(PEBookRsp.Item.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public final void redeemReserve(String fdCode, double volume, SoterData signData, String token, Subscriber<PeOrder> observer) {
        // volume is formatted by String.valueOf(double), so 100 is sent as "100.0" and 10000000 as
        // "1.0E7". trade_password carries the fingerprint signature string when signData reports a
        // fingerprint, and the plain password otherwise. A null signData throws a
        // NullPointerException here, before any request is made. token is sent under the name
        // "channel".
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("fd_code", fdCode),
                new BasicNameValuePair("volume", String.valueOf(volume)),
                new BasicNameValuePair("trade_password", signData.isFinger() ? signData.getFingerSignNetString() : signData.password),
                new BasicNameValuePair("channel", token),
        };

        // The only POST in this class, so the pairs go out as form fields rather than a query
        // string.
        client.post("/trade/reserve/redeem", queryString, new ObjectParser(PeOrder.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public final void uploadFile(InputStream in, String fileName, Subscriber<ImageUploadRsp> observer) {
        // The form carries a fixed "tag" field set to "udata" plus one part named "file" that uses
        // the caller's file name and streams from the given InputStream once the upload
        // subscribes.
        MultipartForm multipartForm = new MultipartForm();
        multipartForm.addField("tag", "udata");
        multipartForm.addFile("file", fileName, in);

        client.uploadStream("/upload/individual/file", multipartForm, new ObjectParser(ImageUploadRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The signed contracts of one private fund; the reply's "items" fill PeContractRsp.
     */
    public final void getContract(String fdCode, Subscriber<PeContractRsp> observer) {
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("fd_code", fdCode)
        };
        // Shares the /contract/list path with fetchContractList, but it filters by fd_code with no
        // status and parses the whole reply into PeContractRsp instead of an "items" list.
        client.get("/contract/list", queryString, new ObjectParser(PeContractRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The files of one contract order.
     */
    public final void getPEContractFileList(String fdCode, String orderId, Subscriber<ContractDetailListRsp> observer) {
        BasicNameValuePair[] queryString = new BasicNameValuePair[]{
                new BasicNameValuePair("fd_code", fdCode),
                new BasicNameValuePair("order_id", orderId)
        };
        // Both the fund code and the order id are required by the query, and the result is parsed
        // whole into ContractDetailListRsp.
        client.get("/contract/order/files", queryString, new ObjectParser(ContractDetailListRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * A named TypeToken subclass that fixes List<AIPItemRsp> as its runtime type, so an instance's
     * getType can feed a parser the way the anonymous tokens above do. It also holds a reference
     * to a PrivateFundApi.
     */
    public static final class AipItemListType extends TypeToken<List<AIPItemRsp>>
    {

        final PrivateFundApi api;

        public AipItemListType(PrivateFundApi api)
        {
            // The no-argument TypeToken constructor reads the type argument from this subclass's
            // declared superclass, which is why the generic type must appear in the extends
            // clause.
            super();
            this.api = api;
        }
    }
}
