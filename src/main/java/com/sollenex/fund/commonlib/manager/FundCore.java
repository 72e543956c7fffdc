/*
 * Holds the one ApiRequestQueue and hands out the API objects built on it, and keeps the saved
 * account current after login. load must run before any getter is used: until then requestQueue is
 * null and every getter passes null on. Most getters go through each API's getInstance, while
 * getApiRequests and getWeChatApi build a new object on every call. onLogin leads to initAccount,
 * which fetches the account and saves it through LoginManager. fetchRouteTable builds a threaded
 * Rx request on the shared ApiClient.
 */
package com.sollenex.fund.commonlib.manager;

import android.content.Context;

import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.api.AnalyseApi;
import com.sollenex.fund.commonlib.api.ApiHolder;
import com.sollenex.fund.commonlib.api.ApiRequests;
import com.sollenex.fund.commonlib.api.AppConfApi;
import com.sollenex.fund.commonlib.api.CouponApi;
import com.sollenex.fund.commonlib.api.DiscoveryApi;
import com.sollenex.fund.commonlib.api.ExtraApi;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.api.IndexApi;
import com.sollenex.fund.commonlib.api.MessageApi;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.commonlib.api.SearchApi;
import com.sollenex.fund.commonlib.api.StoreApi;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.api.UserApi;
import com.sollenex.fund.commonlib.api.WeChatApi;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.appconf.RouteTable;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Locator of the fund API singletons. The app state machine loads it at start, which creates
 * the request queue all of them share.
 */
public final class FundCore implements LifecycleListener, LoginManager.LoginStateListener {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final FundCore instance = new FundCore();
    /**
     * Null until load runs; every API getter passes it through as it is.
     */
    private ApiRequestQueue requestQueue;

    /**
     * Private, so getInstance is the only way to reach the single instance.
     */
    private FundCore() {
    }

    public static FundCore getInstance() {
        return instance;
    }

    @Override
    public final void load(Context context) {
        // Calling load again is harmless: the first queue, and the context it was built with, are
        // kept.
        if (requestQueue == null) {
            requestQueue = new ApiRequestQueue(context);
        }
    }

    @Override
    public final void onLogin(int state) {
        // The login state value is ignored; any login refreshes the account.
        initAccount();
    }

    /**
     * Logging out leaves the saved account untouched here.
     */
    @Override
    public final void onLogout(int state) {
    }

    /**
     * Fetches the logged-in user's account and keeps it as the current account.
     */
    public final void initAccount() {
        // Without a login no request is made, so calling this early or twice while logged out is a
        // no-op.
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        // Only onNext is overridden, so errors and completion fall to ApiSubscriber's own
        // handling.
        getAccountApi().getAccount(new ApiSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                // A null account is skipped, so the previously saved account stays.
                if (account != null) {
                    LoginManager.saveAccount(account);
                }
            }
        });
    }

    public final ApiRequestQueue getRequestQueue() {
        return requestQueue;
    }

    public final ApiClient getApiClient() {
        // Returns the client field of the ApiHolder obtained for the shared queue.
        return ApiHolder.getInstance(requestQueue).client;
    }

    public final ApiRequests getApiRequests() {
        // A new ApiRequests per call, unlike the getInstance getters.
        return new ApiRequests(requestQueue);
    }

    public final AccountApi getAccountApi() {
        return AccountApi.getInstance(requestQueue);
    }

    public final AnalyseApi getAnalyseApi() {
        return AnalyseApi.getInstance(requestQueue);
    }

    public final AppConfApi getAppConfApi() {
        return AppConfApi.getInstance(requestQueue);
    }

    public final CouponApi getCouponApi() {
        return CouponApi.getInstance(requestQueue);
    }

    public final DiscoveryApi getDiscoveryApi() {
        return DiscoveryApi.getInstance(requestQueue);
    }

    public final ExtraApi getExtraApi() {
        return ExtraApi.getInstance(requestQueue);
    }

    public final FundApi getFundApi() {
        return FundApi.getInstance(requestQueue);
    }

    public final IndexApi getIndexApi() {
        return IndexApi.getInstance(requestQueue);
    }

    public final MessageApi getMessageApi() {
        return MessageApi.getInstance(requestQueue);
    }

    public final PlanApi getPlanApi() {
        return PlanApi.getInstance(requestQueue);
    }

    public final PrivateFundApi getPrivateFundApi() {
        return PrivateFundApi.getInstance(requestQueue);
    }

    public final SearchApi getSearchApi() {
        return SearchApi.getInstance(requestQueue);
    }

    public final StoreApi getStoreApi() {
        return StoreApi.getInstance(requestQueue);
    }

    public final TradeApi getTradeApi() {
        return TradeApi.getInstance(requestQueue);
    }

    public final WeChatApi getWeChatApi() {
        // Also built fresh on every call.
        return new WeChatApi(requestQueue);
    }

    public final UserApi getUserApi() {
        return UserApi.getInstance(requestQueue);
    }

    /**
     * The remote route table (GET /route), delivered on the main thread.
     */
    @SuppressWarnings("unchecked")
    public final Observable<RouteTable> fetchRouteTable() {
        // Sends GET /route with no parameters and parses the body into RouteTable. The request and
        // its unsubscription run on the io scheduler, and results are delivered on the Android
        // main thread.
        return getApiClient().get("/route", null, new ObjectParser(RouteTable.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
