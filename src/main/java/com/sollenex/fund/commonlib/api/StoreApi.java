/*
 * Wraps the watchlist ("store") endpoints and the index quote endpoints in RxJava calls. Each
 * method packs its arguments into name/value pairs and asks the shared ApiClient for a GET or POST
 * observable, with a parser for the expected reply. The request then runs on the io scheduler and
 * results go to the caller's subscriber on the Android main thread. One StoreApi is kept in a
 * static field and built lazily by getInstance. Every method subscribes at once and returns
 * nothing, so the caller steers the request only through its own subscriber.
 */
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class StoreApi {

  private static StoreApi instance;

  public ApiClient apiClient;


  private StoreApi(ApiRequestQueue apiRequestQueue) {
    apiClient = ApiClient.getInstance(apiRequestQueue);
  }

  /**
   * Synchronized so that two threads calling at once cannot each build an instance. Only the first
   * call uses the queue argument; later calls return the existing instance and ignore whatever
   * queue they pass.
   */
  public synchronized static StoreApi getInstance(ApiRequestQueue apiRequestQueue) {
    if (instance == null) {
      instance = new StoreApi(apiRequestQueue);
    }

    return instance;
  }


  public void cancelStore(String code, String token, Subscriber subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("xq_access_token", token)
    };

    // subscribeOn runs the HTTP work on the io pool and observeOn delivers onNext/onError on the
    // Android main thread, so the subscriber may touch views directly. unsubscribeOn keeps
    // teardown off the main thread too.
    Observable observable = apiClient
        .post("/store/cancel", args, new ObjectParser(com.google.gson.JsonObject.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(subscriber);
  }

  public void modifyStoreOrder(String storeOrder, String token, Subscriber subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("codes", storeOrder),
        new BasicNameValuePair("xq_access_token", token)
    };

    Observable observable = apiClient
        .post("/store/order_modify", args, new ObjectParser(com.google.gson.JsonObject.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(subscriber);
  }

  /*
  关注列表
   */
  public void getWatchlist(Subscriber<com.google.gson.JsonObject> subscriber) {
    // Unlike the other store calls, the token is read from AccountManager when the request is
    // built rather than passed in, so it reflects whichever account holds the token at that
    // moment.
    BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
        new BasicNameValuePair("xq_access_token",
            AccountManager.getInstance().getAccessToken())
    };

    Observable observable = apiClient
        .get("/fund/v2/watchlist", nameValuePairs, new ObjectParser(com.google.gson.JsonObject.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    // The observable is raw, so the typed subscriber is cast to raw Subscriber; the JsonObject
    // type is then enforced only by the parser, not by the compiler.
    observable.subscribe((Subscriber) subscriber);

  }

  /*
  重要指数
   */
  public void getIndexQuote(Subscriber<List<StockMarketItemRsp>> subscriber) {
    // Sends no query pairs (null) and parses the body as a list of StockMarketItemRsp; the
    // anonymous TypeToken subclass keeps the generic element type available at runtime.
    Observable observable = apiClient
        .get("/v3/index/quote", null,
            new ObjectParser(new TypeToken<List<StockMarketItemRsp>>() {
            }.getType()))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe((Subscriber) subscriber);
  }

  //获取主要指数
  public void getIndexQuotes(String code, Subscriber<List<StockMarketItemRsp>> subscriber) {

    // The code argument goes out under the category key, not a code key.
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("category", code)
    };
    Observable observable = apiClient
        .get("/v3/index/quotes", args, new ObjectParser(
            new TypeToken<List<StockMarketItemRsp>>() {
            }.getType()))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe((Subscriber) subscriber);

  }


  public void addStore(String addstore, String token, Subscriber subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("codes", addstore),
        new BasicNameValuePair("xq_access_token", token)
    };
    // Parses the reply into RequestResult instead of a JsonObject; cancelStoreResult does the same
    // for the cancel endpoint that cancelStore parses as JsonObject.
    Observable observable = apiClient
        .post("store/add", args, new ObjectParser(RequestResult.class)).subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  public void cancelStoreResult(String code, String token, Subscriber subscriber) {
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("code", code),
        new BasicNameValuePair("xq_access_token", token)
    };
    Observable observable = apiClient
        .post("store/cancel", args, new ObjectParser(RequestResult.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(subscriber);
  }

  public void getStoreStatus(String storetoday, String token, Subscriber subscriber) {
    // The storetoday argument is sent under codes, the same key addStore and modifyStoreOrder use.
    BasicNameValuePair[] args = new BasicNameValuePair[]{
        new BasicNameValuePair("codes", storetoday),
        new BasicNameValuePair("xq_access_token", token)
    };

    Observable observable = apiClient
        .get("store/status", args, new ObjectParser(com.google.gson.JsonObject.class))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    observable.subscribe(subscriber);
  }

}
