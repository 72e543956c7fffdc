/*
 * Builds and fires the trading requests: order lists, money-fund info, session tokens, buy and
 * sell orders for funds, plans and money funds, pay channels, seven-day limit checks, trade dates
 * and transfer status. Each method turns its arguments into name/value pairs and gets a GET or
 * POST observable from the shared ApiClient with a parser for the reply type. The request runs on
 * the io scheduler and is delivered to the caller's subscriber on the Android main thread.
 * Order-placing methods take a session token that getSessionToken fetches for an api_path, and
 * they choose the password string from SoterData the same way.
 */
package com.sollenex.fund.commonlib.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.commonlib.model.trade.TransferStatus;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.APISession;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.TradeDetailItem;
import com.sollenex.fund.commonlib.model.TradeTimeRsp;
import com.sollenex.fund.commonlib.model.plan.PlanConfirmInfo;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustData;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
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

public final class TradeApi {

  private static TradeApi instance;

  public ApiClient apiClient;


  private TradeApi(ApiRequestQueue apiRequestQueue) {
    apiClient = ApiClient.getInstance(apiRequestQueue);
  }

  /**
   * Synchronized lazy singleton; the queue passed on the first call builds the ApiClient, and any
   * queue passed later is ignored because the existing instance is returned.
   */
  public synchronized static TradeApi getInstance(ApiRequestQueue apiRequestQueue) {
    if (instance == null) {
      instance = new TradeApi(apiRequestQueue);
    }

    return instance;
  }


  /**
   * 获取交易订单列表
   *
   * @param page       页码
   * @param orderType  订单类型
   */
  public void listOrders(int page, String orderType, Subscriber<List<TradeDetailItem>> subscriber) {
    // Page size is fixed at 20 here, while listMoneyFundOrders asks for 10. page is sent as its
    // decimal text, e.g. page 2 becomes "2".
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("page", String.valueOf(page)),
        new BasicNameValuePair("size", "20"),
        new BasicNameValuePair("type", orderType)
    };

    Observable observable = apiClient
        .get("/order/p/list", args, new PagedGroupParser("items", new TradeDetailListType(this).getType()))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(subscriber);
  }

  /**
   * 未确认订单数量
   */
  public void getUnconfirmedCount(Subscriber<HoldUnconfirmRsp> subscriber) {
    // No query pairs are sent (null); the whole reply is parsed into HoldUnconfirmRsp.
    Observable observable = apiClient
        .get("/order/p/unconfirmed/count", null, new ObjectParser(HoldUnconfirmRsp.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(subscriber);
  }


  /**
   * 理财列表。
   */
  public void listMoneyFundOrders(int page, String type, Subscriber<List<TradeDetailItem>> subscriber) {
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("page", String.valueOf(page)),
        new BasicNameValuePair("size", "10"),
        new BasicNameValuePair("type", type)
    };

    // Uses an inline anonymous TypeToken for the same List<TradeDetailItem> type that listOrders
    // takes from TradeDetailListType; either form keeps the element type at runtime.
    Observable observable = apiClient
        .get("/moneyfund/orders", nameValuePairs,
            new PagedGroupParser("items", new TypeToken<List<TradeDetailItem>>() {
            }.getType()))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());


    observable.subscribe(subscriber);
  }

  /**
   * 活期理财信息。
   */
  public void getMoneyFundInfo(Subscriber<CashInfo> subscriber) {
    Observable observable = apiClient
        .get("/moneyfund/infos", null, new ObjectParser(CashInfo.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

//------------------------------------基金操作-----------------------------------------//

  /**
   * 获取调用接口需要的 session_token。
   */
  public void getSessionToken(String apiPath, Subscriber<APISession> subscriber) {
    // api_path names the endpoint the token is wanted for. The buy and sell methods below take the
    // token as a sessionToken argument and send it as session_token, so this call has to finish
    // before them.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("api_path", apiPath),
    };

    Observable observable = apiClient
        .get("/provider/session/token", nameValuePairs,
            new ObjectParser(APISession.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  /**
   * 基金订单买入
   */
  public void buyFund(String fdCode, double amount, SoterData payPsd, String payChannel,
      String riskLevel, String planCode, String sessionToken, String couponId, String sourceMark,
      Subscriber<com.google.gson.JsonObject> subscriber) {
    // trade_password holds the plain password by default. When isFinger() is true it is replaced
    // by getFingerSignNetString(), so the same field carries either form, and the server tells
    // them apart. Every order method below repeats this choice.
    String password = payPsd.password;
    if (payPsd.isFinger()) {
      password = payPsd.getFingerSignNetString();
    }
    // String.valueOf(double) gives Java's double text, so an amount of 100 goes out as "100.0" and
    // 0.1 as "0.1". planCode is sent under buy_type, not under a plan key.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("fd_code", fdCode),
        new BasicNameValuePair("amount", String.valueOf(amount)),
        new BasicNameValuePair("trade_password", password),
        new BasicNameValuePair("channel", payChannel),
        new BasicNameValuePair("risk_level", riskLevel),
        new BasicNameValuePair("buy_type", planCode),
        new BasicNameValuePair("session_token", sessionToken),
        new BasicNameValuePair("coupon_id", couponId),
        new BasicNameValuePair("source", sourceMark)
    };
    // postWithTimeout passes 3 as its extra argument, unlike the plain post used by reserveBuy.
    // The reply is left as an untyped JsonObject for the caller to read.
    Observable observable = apiClient
        .postWithTimeout("/v4/fund/order/buy", nameValuePairs, new ObjectParser(com.google.gson.JsonObject.class), 3)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }


  /**
   * 卖出基金
   */
  public void sellFund(String fdCode, double volume, SoterData payPsd, String payChannel
      , String sessionToken, String is_real_time, Subscriber<com.google.gson.JsonObject> subscriber) {
    String password = payPsd.password;
    if (payPsd.isFinger()) {
      password = payPsd.getFingerSignNetString();
    }
    // volume also goes through String.valueOf, so 50 shares becomes "50.0". is_real_time is passed
    // through as text, whereas sellMoneyFund builds that field from a boolean.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("fd_code", fdCode),
        new BasicNameValuePair("volume", String.valueOf(volume)),
        new BasicNameValuePair("trade_password", password),
        new BasicNameValuePair("channel", payChannel),
        new BasicNameValuePair("session_token", sessionToken),
        new BasicNameValuePair("is_realtime", is_real_time)
    };

    Observable observable = apiClient
        .postWithTimeout("/v4/fund/order/sale", nameValuePairs, new ObjectParser(com.google.gson.JsonObject.class), 3)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

//------------------------------------套餐操作-----------------------------------------//

  /**
   * 虚拟套餐交易信息
   *
   * @param tradeType    交易类型
   * @param followType   是否跟投
   */
  public void getGroupTradeInfo(String planCode, String tradeType, @Nullable String channel,
      @Nullable Double amount, String followType, Subscriber<GroupTradeInfo> subscriber) {
    // A null amount puts a null element into the array in place of a pair, so the array keeps five
    // slots either way. A null channel still becomes a pair, with a null value.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("plan_code", planCode),
        (amount == null ? null : new BasicNameValuePair("amount", String.valueOf(amount))),
        new BasicNameValuePair("type", tradeType),
        new BasicNameValuePair("follow", followType),
        new BasicNameValuePair("channel", channel)
    };
    Observable observable = apiClient
        .get("/virtual_plan/order/trade_info", nameValuePairs,
            new ObjectParser(GroupTradeInfo.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  /**
   * 套餐买入
   *
   * @param code          套餐代码
   * @param tradeAmount   买入金额
   * @param tradeRequests 套餐调整数据
   * @param payPsd        交易密码
   * @param payChannel    买入使用的支付方式
   * @param couponId      券id
   * @param sourceMark    来源标识
   */
  public void buyGroupPlan(String code, String tradeAmount, String tradeRequests,
      SoterData payPsd, String payChannel, String couponId,
      String sourceMark, String sessionToken, Subscriber<OrderResp> subscriber) {
    // Same password choice as buyFund. Unlike buyFund there is no risk_level field here, and
    // trade_requests carries the plan adjustment data as a ready-made string.
    String password = payPsd.password;
    if (payPsd.isFinger()) {
      password = payPsd.getFingerSignNetString();
    }
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("amount", tradeAmount),
        new BasicNameValuePair("trade_requests", tradeRequests),
        new BasicNameValuePair("trade_password", password),
        new BasicNameValuePair("session_token", sessionToken),
        new BasicNameValuePair("channel", payChannel),
        new BasicNameValuePair("coupon_id", couponId),
        new BasicNameValuePair("source", sourceMark)
    };

    // Posts to the virtual plan buy endpoint and parses the reply into OrderResp rather than a
    // JsonObject.
    Observable observable = apiClient
        .postWithTimeout("/v4/virtual_plan/order/buy", nameValuePairs, new ObjectParser(OrderResp.class), 3)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  /**
   * 买入套餐
   *
   * @param code         套餐代码
   * @param tradeAmount  买入金额
   * @param payPsd       交易密码
   * @param payChannel   买入使用的支付方式
   * @param sourceMarket 来源标识
   */
  public void buyPlan(String code, String tradeAmount, String payChannel, SoterData payPsd,
      String risk, String sessionToken, String couponId, String sourceMarket,
      Subscriber<OrderResp> subscriber) {
    // The parameters come in a different order from buyGroupPlan, with payChannel before payPsd,
    // and risk is sent as risk_level; swapping arguments at a call site still compiles because
    // most are Strings.
    String password = payPsd.password;
    if (payPsd.isFinger()) {
      password = payPsd.getFingerSignNetString();
    }

    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("amount", tradeAmount),
        new BasicNameValuePair("trade_password", password),
        new BasicNameValuePair("channel", payChannel),
        new BasicNameValuePair("risk_level", risk),
        new BasicNameValuePair("session_token", sessionToken),
        new BasicNameValuePair("coupon_id", couponId),
        new BasicNameValuePair("source", sourceMarket)
    };

    Observable observable = apiClient
        .postWithTimeout("/v4/plan/order/buy", nameValuePairs, new ObjectParser(OrderResp.class), 3)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  /**
   * 卖出套餐
   *
   * @param code                 套餐代码
   * @param tradeVolume          卖出份额
   * @param tradePsd             交易密码
   * @param tradeReceiveChannel channel 渠道
   */
  public void sellPlan(String code, String tradeVolume, String tradeReceiveChannel,
      SoterData tradePsd, String sessionToken, Subscriber<OrderResp> subscriber) {
    String password = tradePsd.password;
    if (tradePsd.isFinger()) {
      password = tradePsd.getFingerSignNetString();
    }

    // tradeVolume is already a string, so it is sent as given, with no double formatting as in
    // sellFund.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("volume", tradeVolume),
        new BasicNameValuePair("trade_password", password),
        new BasicNameValuePair("channel", tradeReceiveChannel),
        new BasicNameValuePair("session_token", sessionToken)
    };

    Observable observable = apiClient
        .postWithTimeout("/v4/plan/order/sale", nameValuePairs, new ObjectParser(OrderResp.class), 3)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  /**
   * 套餐交易信息
   */
  public void getPlanTradeInfo(String planCode, String type, String sourceMark,
      Subscriber<PlanTradeInfoRsp> subscriber) {
    // sourceMark is sent under channel here, while the buy calls send their source mark under
    // source.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("plan_code", planCode),
        new BasicNameValuePair("type", type),
        new BasicNameValuePair("channel", sourceMark)
    };

    Observable observable = apiClient
        .get("/plan/order/trade_info", nameValuePairs,
            new ObjectParser(PlanTradeInfoRsp.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(subscriber);
  }


  /**
   * 理财买入。
   *
   * @param code         fd_code 基金代码。
   * @param amount       amount 金额。
   * @param payType      channel 买入使用的支付方式。
   * @param soterData    trade_password 交易密码。
   * @param sessionToken session_token
   * @param sourceMark   source 来源标识
   */

  public void buyMoneyFund(String code, double amount, String payType,
      SoterData soterData, String sessionToken, String sourceMark,
      Subscriber<OrderResp> subscriber) {
    String pw = soterData.password;
    if (soterData.isFinger()) {
      pw = soterData.getFingerSignNetString();
    }
    // Uses the same keys as buyFund in a different order; there is no risk_level, buy_type or
    // coupon_id for money-fund purchases.
    BasicNameValuePair[] payPsds = {
        new BasicNameValuePair("amount", String.valueOf(amount)),
        new BasicNameValuePair("trade_password", pw),
        new BasicNameValuePair("session_token", sessionToken),
        new BasicNameValuePair("source", sourceMark),
        new BasicNameValuePair("channel", payType),
        new BasicNameValuePair("fd_code", code)
    };
    Observable observable = apiClient
        .postWithTimeout("/moneyfund/order/buy", payPsds, new ObjectParser(OrderResp.class), 3)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);

  }


  /**
   * 理财卖出
   *
   * @param code         fd_code 基金代码。
   * @param realTime     is_realtime 是否实时赎回。
   * @param amount       amount 金额
   * @param payPassword  trade_password 交易密码
   * @param sessionToken session_token
   * @param source       channel 渠道
   */
  public void sellMoneyFund(String code, boolean realTime, double amount,
      SoterData payPassword, String sessionToken, String source,
      Subscriber<OrderResp> subscriber) {
    String pw = payPassword.password;
    if (payPassword.isFinger()) {
      pw = payPassword.getFingerSignNetString();
    }
    // realTime goes out as "true" or "false" via String.valueOf(boolean), and the source argument
    // is sent as channel.
    BasicNameValuePair[] payPsds = {
        new BasicNameValuePair("amount", String.valueOf(amount)),
        new BasicNameValuePair("trade_password", pw),
        new BasicNameValuePair("session_token", sessionToken),
        new BasicNameValuePair("fd_code", code),
        new BasicNameValuePair("is_realtime", String.valueOf(realTime)),
        new BasicNameValuePair("channel", source)
    };
    Observable observable = apiClient
        .postWithTimeout("/moneyfund/order/sale", payPsds, new ObjectParser(OrderResp.class), 3)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }
  /*
   * 支付通道接口
   */

  /**
   * 通过code和action来获取支付通道，两者任一为空时不带参数请求
   */
  public void getPayChannels(String code, String action, Subscriber<PayChannel> subscriber) {
    // Parameters are sent only when code and action are both non-empty. For example, code "X1"
    // with an empty or null action yields an empty array, so the request carries no parameters at
    // all.
    BasicNameValuePair[] nameValuePairs = !TextUtils.isEmpty(code) && !TextUtils.isEmpty(action) ? new BasicNameValuePair[]{
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("action", action)
    } : new BasicNameValuePair[0];

    Observable observable = apiClient
        .get("v3/account/pay-channels/list", nameValuePairs, new ObjectParser(PayChannel.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(subscriber);
  }

  /**
   * Shortcut for checks that need only code, type and trade requests; targetCode, volume and
   * percent are passed as null and therefore go out as empty strings.
   */
  public void checkSevenDayLimitDefault(String code, String type, String requests, Subscriber<com.google.gson.JsonObject> subscriber) {
    checkSevenDayLimit(code, type, null, null, null, requests, subscriber);
  }

  /**
   * 检查7天限制。
   * @param code          代码
   * @param type          交易类型
   * @param targetCode    目标基金
   * @param volume        份额
   * @param percent       百分比
   * @param tradeRequests 交易请求
   */
  public void checkSevenDayLimit(String code, String type, String targetCode, Double volume, Double percent, String tradeRequests, Subscriber<com.google.gson.JsonObject> subscriber) {
    // All six keys are always sent; null optional values become "". For example, a null volume
    // gives volume="" while 10 gives "10.0". code and type are passed through unchanged.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("type", type),
        new BasicNameValuePair("target_code", targetCode == null ? "" : targetCode),
        new BasicNameValuePair("volume", volume == null ? "" : String.valueOf(volume)),
        new BasicNameValuePair("percent", percent == null ? "" : String.valueOf(percent)),
        new BasicNameValuePair("trade_requests", tradeRequests == null ? "" : tradeRequests)
    };

    Observable<com.google.gson.JsonObject> ob = apiClient
        .get("v3/holding/check/7day_limit", nameValuePairs, new ObjectParser(com.google.gson.JsonObject.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    ob.subscribe(subscriber);
  }

  /**
   * 获取订单详情。
   */
  public void getOrder(String orderId, Subscriber<OrderResp> subscriber) {
    // orderId is spliced into the path through %1$s, e.g. "A1" gives /fund/order/A1, and no query
    // pairs are added.
    Observable observable = apiClient.get(String.format("/fund/order/%1$s", orderId), null,
        new ObjectParser(OrderResp.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }
/*
    基金预约购买
     */
  public void reserveBuy(String buyFundNumber, double buyFundAmount, SoterData soterData,
      String payWay, String risk, String planCode, String sessionToken,
      String source, Subscriber<com.google.gson.JsonObject> subscriber) {
    // Same password choice and the same keys as buyFund apart from coupon_id, but it goes through
    // plain post with no timeout argument to the reserve endpoint.
    String pw = soterData.password;
    if (soterData.isFinger()) {
      pw = soterData.getFingerSignNetString();
    }
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("fd_code", buyFundNumber),
        new BasicNameValuePair("amount", String.valueOf(buyFundAmount)),
        new BasicNameValuePair("trade_password", pw),
        new BasicNameValuePair("channel", payWay),
        new BasicNameValuePair("risk_level", risk),
        new BasicNameValuePair("buy_type", planCode),
        new BasicNameValuePair("session_token", sessionToken),
        new BasicNameValuePair("source", source)
    };
    Observable observable = apiClient
        .post("/broker/reserve", args, new ObjectParser(com.google.gson.JsonObject.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  //交易日期相关
  public void getTradeDate(String type,String code,Subscriber<TradeTimeRsp> subscriber){
    // A one-slot array: plan types put plan_code in it, and fund, money-fund and fiscal types put
    // fd_code. For a type that matches none of these checks the slot stays null.
    BasicNameValuePair[] nameValuePairMoneyfund = new BasicNameValuePair[1];
    if(ProductBatch.isPlanType(type)) {
      nameValuePairMoneyfund[0] = new BasicNameValuePair("plan_code", code);
    }else if(ProductBatch.isFundType(type) || ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)){
      nameValuePairMoneyfund[0] = new BasicNameValuePair("fd_code", code);
    }
    // The rewrite to "fund" comes after the parameter choice, so money-fund and fiscal types keep
    // fd_code yet share the fund endpoint; moving it earlier would change what the checks above
    // see.
    if(ProductBatch.isMfType(type) ||ProductBatch.isFiscalType(type)){
      type = "fund";
    }
    // A type equal to "fund" ignoring case goes to /fund/order/v1/trade_date. Any other type is
    // placed into the path, e.g. "plan" gives /plan/order/trade_date.
    String url = type.equalsIgnoreCase("fund")?"/fund/order/v1/trade_date":String.format("/%1$s/order/trade_date",type);
    Observable observable = apiClient
        .get(url, nameValuePairMoneyfund, new ObjectParser(TradeTimeRsp.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  public void getPlanConfirmInfo(String code, String adjustData,Subscriber<PlanConfirmInfo> subscriber) {
    // The adjustData argument is sent under the type key alongside plan_code.
    BasicNameValuePair[] args = new BasicNameValuePair[]{
              new BasicNameValuePair("plan_code", code),
              new BasicNameValuePair("type", adjustData)
    };

    Observable observable = apiClient.get("/viewapi/trade/plan/confirminfo",args,new ObjectParser(PlanConfirmInfo.class))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe((Subscriber) subscriber);
  }


  /**
   * 查询一个套餐的最新调仓记录
   * @param code 套餐代码
   * @param subscriber 订阅者
   */
  public void getPlanLastDetail(String code, Subscriber<GroupAdjustData> subscriber) {
    // code is spliced into the path, e.g. "P1" gives /plan/P1/last_detail, and no query pairs are
    // sent; the raw observable needs the raw Subscriber cast below.
    Observable observable = apiClient
            .get(String.format("/plan/%s/last_detail", code),null,new ObjectParser(GroupAdjustData.class))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe((Subscriber) subscriber);
  }


  /**
   * 查询转账状态
   */
  public void queryTransformStatus(String orderId, String fdCode, Subscriber<TransferStatus> subscriber) {
    // Both order_id and fd_code are sent as given, and the reply is parsed into TransferStatus.
    BasicNameValuePair[] nameValuePairs = {
        new BasicNameValuePair("order_id", orderId),
        new BasicNameValuePair("fd_code", fdCode)
    };
    Observable observable = apiClient
        .get("/transfer_money/status", nameValuePairs, new ObjectParser(TransferStatus.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }
}
