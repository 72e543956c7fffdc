package com.sollenex.fund.commonlib.api;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.model.StockMarketItemRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.a_2;
import rx.android.schedulers.AndroidSchedulers;
import rx.e_2;
import rx.schedulers.Schedulers;

/**
 * Holds one ApiClient for the store (watchlist) and index-quote endpoints; every call here parses
 * on the io scheduler and delivers results on the Android main thread.
 */
public final class StoreApi {

  private static StoreApi instance;

  public ApiClient apiClient;


  private StoreApi(ApiRequestQueue apiRequestQueue) {
    apiClient = ApiClient.getInstance(apiRequestQueue);
  }

  /**
   * The queue argument is used only on the first call; later calls return the existing instance
   * even if they pass a different queue.
   */
  public synchronized static StoreApi getInstance(ApiRequestQueue apiRequestQueue) {
    if (instance == null) {
      instance = new StoreApi(apiRequestQueue);
    }

    return instance;
  }


  /**
   * Parses the reply as a raw Gson tree, unlike cancelStoreResult, which hits the same cancel path
   * parsed as RequestResult.
   */
  public void cancelStore(String code, String token, e_2 subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("xq_access_token", token)
    };

    a_2 observable = apiClient
        .post("/store/cancel", args, new ObjectParser(com.google.gson.n.class))
        .b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());

    // Subscribes the caller to the request; as with every method here, the response reaches the
    // subscriber on the main thread.
    a_2.a(subscriber, observable);
  }

  /**
   * storeOrder goes out as the "codes" parameter, so it is expected to hold the full codes string
   * in the desired order.
   */
  public void modifyStoreOrder(String storeOrder, String token, e_2 subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("codes", storeOrder),
        new BasicNameValuePair("xq_access_token", token)
    };

    a_2 observable = apiClient
        .post("/store/order_modify", args, new ObjectParser(com.google.gson.n.class))
        .b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());

    a_2.a(subscriber, observable);
  }

  /*
  关注列表
   */
  public void getWatchlist(e_2<com.google.gson.n> subscriber) {
    // The token is read from AccountManager at call time, so a logged-out state sends whatever
    // access token that manager returns.
    BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
        new BasicNameValuePair("xq_access_token",
            AccountManager.getInstance().getAccessToken())
    };

    a_2 observable = apiClient
        .get("/fund/v2/watchlist", nameValuePairs, new ObjectParser(com.google.gson.n.class))
        .b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());

    a_2.a((e_2) subscriber, observable);

  }

  /*
  重要指数
   */
  public void getIndexQuote(e_2<List<StockMarketItemRsp>> subscriber) {
    // No query parameters are sent; the body is parsed straight into a list of StockMarketItemRsp.
    a_2 observable = apiClient
        .get("/v3/index/quote", null,
            new ObjectParser(new TypeToken<List<StockMarketItemRsp>>() {
            }.getType()))
        .b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
    a_2.a((e_2) subscriber, observable);
  }

  //获取主要指数
  public void getIndexQuotes(String code, e_2<List<StockMarketItemRsp>> subscriber) {

    // The code argument is sent as "category", not as a code.
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("category", code)
    };
    a_2 observable = apiClient
        .get("/v3/index/quotes", args, new ObjectParser(
            new TypeToken<List<StockMarketItemRsp>>() {
            }.getType()))
        .b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
    a_2.a((e_2) subscriber, observable);

  }


  public void addStore(String addstore, String token, e_2 subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("codes", addstore),
        new BasicNameValuePair("xq_access_token", token)
    };
    // The path has no leading slash, unlike "/store/cancel" above; how ApiClient resolves relative
    // paths decides the final URL.
    a_2 observable = apiClient
        .post("store/add", args, new ObjectParser(RequestResult.class)).b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
    a_2.a((e_2) subscriber, observable);
  }

  /**
   * Same cancel request as cancelStore, but the reply is parsed into RequestResult instead of a
   * Gson tree.
   */
  public void cancelStoreResult(String code, String token, e_2 subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("xq_access_token", token)
    };
    a_2 observable = apiClient
        .post("store/cancel", args, new ObjectParser(RequestResult.class))
        .b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());
    a_2.a((e_2) subscriber, observable);
  }

  /**
   * Sent as GET with "codes", so the codes string ends up in the query string.
   */
  public void getStoreStatus(String storetoday, String token, e_2 subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("codes", storetoday),
        new BasicNameValuePair("xq_access_token", token)
    };

    a_2 observable = apiClient
        .get("store/status", args, new ObjectParser(com.google.gson.n.class))
        .b(Schedulers.io())
        .c(Schedulers.io())
        .a(AndroidSchedulers.mainThread());

    a_2.a(subscriber, observable);
  }

}
