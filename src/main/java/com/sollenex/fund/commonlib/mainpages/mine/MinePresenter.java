/*
 * Drives a page view: it turns position-list taps into routed pages, loads assets, counts and
 * messages on refresh, and marks reminders as read. Every request uses an ApiSubscriber that is
 * first registered through addSubscription. That call needs the view to be a MainTabPage, and each
 * result goes to a matching view callback. onRefresh branches on login state: when logged in it
 * loads assets plus six further requests, and when logged out it loads assets only. Assets are
 * shown from a cache first and then from the server, whose result refreshes the cache.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.model.CheckUserInfo;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.MineWrap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MinePresenter implements MineContract.MinePageView {
    /**
     * Key under which MineWrap is cached and read back in loadMineWrap; its value is the MinePage
     * class name, not this class's.
     */
    private static final String logTag = MinePage.class.getName();
    /**
     * Receives every result; besides this interface it must also be a MainTabPage, because
     * requests are registered by casting it.
     */
    MineContract.MinePageCallback view;

    public MinePresenter(MineContract.MinePageCallback view) {
        this.view = view;
    }

    @Override
    public final void onClose() {
        // Tracks the event first, then routes to page id 18 in the view's window.
        EventTracker.getInstance().track(new DJEvent(10400, 1));
        UrlRouter.getInstance().openPageInt(this.view.getWindowController(), 18);
    }

    @Override
    public final void onItemClick(WindowController windowController, MineItemComponent.PositionItem positionItem) {
        Bundle bundle;

        // A switch on a String throws NullPointerException for a null type; unknown types fall to
        // default and do nothing.
        switch (positionItem.type) {
            case "fiscal":

                EventTracker.getInstance().track(new DJEvent(10400, 3));

                bundle = new Bundle();

                // fiscal, mf and pf put the same fields, with totalGain under key_total_gain; of
                // the three, only pf sends no tracking event.
                bundle.putDouble("key_last_day_yield", positionItem.dailyGain);
                bundle.putDouble("key_all_amount", positionItem.marketValue);
                bundle.putDouble("key_total_gain", positionItem.totalGain);
                bundle.putString("key_fd_name", positionItem.fdName);
                bundle.putLong("key_ts", positionItem.ts);
                bundle.putString("key_code", positionItem.fdCode);
                bundle.putString("key_type", positionItem.type);

                // The source entry is added only for a non-empty remark, so the target page finds
                // the key absent rather than empty.
                if (!FundStringUtil.isEmpty(positionItem.remark)) {
                    bundle.putString("source", positionItem.remark);
                }

                UrlRouter.getInstance().openPageId(this.view.getWindowController(), Integer.valueOf(93), bundle);
                break;

            case "xjb":
                EventTracker.getInstance().track(new DJEvent(10400, 703));

                bundle = new Bundle();

                bundle.putString("key_fd_code", positionItem.fdCode);
                bundle.putDouble("key_last_day_yield", positionItem.dailyGain);
                bundle.putDouble("key_all_amount", positionItem.marketValue);
                bundle.putDouble("key_total_gain", positionItem.totalGain);
                bundle.putString("key_fd_name", positionItem.fdName);

                if (!FundStringUtil.isEmpty(positionItem.remark)) {
                    bundle.putString("source", positionItem.remark);
                }
                // Unlike the other types, this routes through the windowController argument
                // instead of the view's, and sends no ts, key_code or key_type.
                FundRouter.openXjbPage(windowController, bundle, "");
                break;

            case "plan":
                EventTracker.getInstance().track(new DJEvent(10400, 3));

                bundle = new Bundle();

                bundle.putString("key_code", positionItem.fdCode);
                bundle.putString("key_type", positionItem.type);
                // The fund code doubles as the plan reference id, so both keys carry the same
                // value.
                bundle.putString("key_plan_ref_id", positionItem.fdCode);
                bundle.putDouble("key_last_day_yield", positionItem.dailyGain);
                bundle.putDouble("key_all_amount", positionItem.marketValue);
                // plan and fund send holdGain under key_holg_gain instead of totalGain; the target
                // page must read that exact spelling.
                bundle.putDouble("key_holg_gain", positionItem.holdGain);
                bundle.putString("key_fd_name", positionItem.fdName);
                bundle.putLong("key_ts", positionItem.ts);

                if (!FundStringUtil.isEmpty(positionItem.remark)) {
                    bundle.putString("source", positionItem.remark);
                }

                UrlRouter.getInstance().openPageId(this.view.getWindowController(), Integer.valueOf(93), bundle);
                break;

            case "fund":
                EventTracker.getInstance().track(new DJEvent(10400, 3));

                bundle = new Bundle();

                bundle.putDouble("key_last_day_yield", positionItem.dailyGain);
                bundle.putDouble("key_all_amount", positionItem.marketValue);
                bundle.putDouble("key_holg_gain", positionItem.holdGain);
                bundle.putString("key_fd_name", positionItem.fdName);
                bundle.putLong("key_ts", positionItem.ts);
                bundle.putString("key_code", positionItem.fdCode);
                bundle.putString("key_type", positionItem.type);

                if (!FundStringUtil.isEmpty(positionItem.remark)) {
                    bundle.putString("source", positionItem.remark);
                }

                UrlRouter.getInstance().openPageId(this.view.getWindowController(), Integer.valueOf(93), bundle);
                break;

            case "mf":
                EventTracker.getInstance().track(new DJEvent(10400, 3));

                bundle = new Bundle();

                bundle.putDouble("key_last_day_yield", positionItem.dailyGain);
                bundle.putDouble("key_all_amount", positionItem.marketValue);
                bundle.putDouble("key_total_gain", positionItem.totalGain);
                bundle.putString("key_fd_name", positionItem.fdName);
                bundle.putLong("key_ts", positionItem.ts);
                bundle.putString("key_code", positionItem.fdCode);
                bundle.putString("key_type", positionItem.type);

                if (!FundStringUtil.isEmpty(positionItem.remark)) {
                    bundle.putString("source", positionItem.remark);
                }

                UrlRouter.getInstance().openPageId(this.view.getWindowController(), Integer.valueOf(93), bundle);
                break;

            case "licai":
                EventTracker.getInstance().track(new DJEvent(10400, 3));

                bundle = new Bundle();
                // A NaN daily gain is left out, so the page sees the key as absent; the other
                // types pass NaN through. licai also sends no ts.
                if (!Double.isNaN(positionItem.dailyGain)) {
                    bundle.putDouble("key_last_day_yield", positionItem.dailyGain);
                }
                bundle.putDouble("key_all_amount", positionItem.marketValue);
                bundle.putDouble("key_total_gain", positionItem.totalGain);
                bundle.putString("key_fd_name", positionItem.fdName);

                if (!FundStringUtil.isEmpty(positionItem.remark)) {
                    bundle.putString("source", positionItem.remark);
                }

                bundle.putString("key_code", positionItem.fdCode);
                bundle.putString("key_type", positionItem.type);
                UrlRouter.getInstance().openPageId(this.view.getWindowController(), Integer.valueOf(93), bundle);
                break;

            case "pf":
                bundle = new Bundle();

                bundle.putDouble("key_last_day_yield", positionItem.dailyGain);
                bundle.putDouble("key_all_amount", positionItem.marketValue);
                bundle.putDouble("key_total_gain", positionItem.totalGain);
                bundle.putString("key_fd_name", positionItem.fdName);
                bundle.putLong("key_ts", positionItem.ts);
                bundle.putString("key_code", positionItem.fdCode);
                bundle.putString("key_type", positionItem.type);

                if (!FundStringUtil.isEmpty(positionItem.remark)) {
                    bundle.putString("source", positionItem.remark);
                }

                UrlRouter.getInstance().openPageId(this.view.getWindowController(), Integer.valueOf(93), bundle);
                break;

            default:
                break;
        }

    }

    @Override
    public final void onRefresh() {
        // Runs on every refresh, logged in or not; whatever string the callback receives, it only
        // forwards to view.onError.
        LoginManager.getInstance().getAccountName(new LoginManager.AccountNameCallback() {
            @Override
            public final void onAccountName(String err) {
                MinePresenter.this.view.onError();
            }

        }, (MainTabPage) this.view);
        // The logged-in path notifies the view, loads assets with refresh true, then fires six
        // more requests; the return at the end of this branch keeps the logged-out steps from also
        // running.
        if (LoginManager.getInstance().isLoggedIn()) {
            this.view.onLoginStateChanged(true);
            loadMineWrap(true);

            ApiSubscriber<AIPTopRsp> subscriber = new ApiSubscriber<AIPTopRsp>() {
                @Override
                public final void onNext(AIPTopRsp rsp) {
                    MinePresenter.this.view.onAipTopLoaded(rsp);
                }

                // Overrides that only call super keep the base ApiSubscriber handling.
                @Override
                public final void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                }
            };
            ((MainTabPage) this.view).addSubscription(subscriber);
            FundCore.getInstance().getAccountApi().getAutoInvestTop(subscriber);
            ApiSubscriber<InnerMsg> messageSubscriber = new ApiSubscriber<InnerMsg>() {
                @Override
                public final void onNext(InnerMsg msg) {
                    MinePresenter.this.view.onMessageReceived(msg);
                }

                @Override
                public final void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                }

                @Override
                public final void onRspError(int code, String msg) {
                    super.onRspError(code, msg);
                }

            };
            ((MainTabPage) this.view).addSubscription(messageSubscriber);

            // Built directly on the user client. The GET runs on the IO scheduler and results are
            // observed on the Android main thread, so onMessageReceived touches the view on the UI
            // thread.
            FundCore.getInstance().getUserApi().client
                    .get("/user/messages/remind", null, new ObjectParser(InnerMsg.class))
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(messageSubscriber);
            // Issues the user-info check as part of the logged-in refresh.
            onLoadFinished();
            ApiSubscriber<HoldUnconfirmRsp> unconfirmedSubscriber = new ApiSubscriber<HoldUnconfirmRsp>() {
                @Override
                public final void onNext(HoldUnconfirmRsp holdUnconfirmRsp) {
                    MinePresenter.this.view.onUnconfirmLoaded(holdUnconfirmRsp);
                }

            };
            ((MainTabPage) this.view).addSubscription(unconfirmedSubscriber);
            FundCore.getInstance().getTradeApi().getUnconfirmedCount(unconfirmedSubscriber);
            ApiSubscriber<JsonObject> remindSubscriber = new ApiSubscriber<JsonObject>() {
                @Override
                public final void onNext(JsonObject jsonObject) {
                    // A missing result field counts as 0; a present one must hold an integer, so
                    // {"result":3} gives 3.
                    int i;
                    if (jsonObject.has("result")) {
                        i = jsonObject.get("result").getAsInt();
                    } else {
                        i = 0;
                    }
                    MinePresenter.this.view.onCountUpdated(i);
                }

                @Override
                public final void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                }

            };
            ((MainTabPage) this.view).addSubscription(remindSubscriber);
            FundCore.getInstance().getUserApi().getRemindCount(remindSubscriber);

            ApiSubscriber<JsonObject> performanceSubscriber = new ApiSubscriber<JsonObject>() {
                @Override
                public final void onNext(JsonObject jsonObject) {
                    // A null body, or a body without hold_gain, leaves the view untouched.
                    if (jsonObject != null && jsonObject.has("hold_gain")) {
                        MinePresenter.this.view.onNavUpdated(jsonObject.get("hold_gain").getAsDouble());
                    }
                }

                @Override
                public final void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                }
            };

            ((MainTabPage) this.view).addSubscription(performanceSubscriber);
            FundCore.getInstance().getAccountApi().getHoldingPerformance(performanceSubscriber);
            return;
        }
        // The logged-out path runs only the login-state update and the asset load with refresh
        // false: no counts, messages or user-info check.
        this.view.onLoginStateChanged(false);
        loadMineWrap(false);
    }

    /**
     * Posts to the remind-read endpoint for the given type with no parameters; type "trade" yields
     * /user/messages/remind/read/trade. The response and completion are ignored, and nothing is
     * displayed.
     */
    @Override
    public final void showToast(String type) {
        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public final void onCompleted() {

            }

            @Override
            public final void onNext(JsonObject jsonObject) {

            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
            }

            @Override
            public final void onRspError(int code, String msg) {
                super.onRspError(code, msg);
            }
        };
        ((MainTabPage) this.view).addSubscription(subscriber);

        // %1$s inserts type as given; a null type produces the path segment "null".
        FundCore.getInstance().getUserApi().client.post(String.format("/user/messages/remind/read/%1$s", new Object[]{type}), (BasicNameValuePair[]) null, (ResponseParser) new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Also called from the logged-in branch of onRefresh; passes the check result to
     * onUserInfoChecked.
     */
    @Override
    public final void onLoadFinished() {
        ApiSubscriber<CheckUserInfo> subscriber = new ApiSubscriber<CheckUserInfo>() {
            @Override
            public final void onNext(CheckUserInfo checkUserInfo) {
                MinePresenter.this.view.onUserInfoChecked(checkUserInfo);
            }

        };
        ((MainTabPage) this.view).addSubscription(subscriber);
        FundCore.getInstance().getUserApi().checkUserInfo(subscriber);
    }

    /**
     * refresh is passed to getUserAssets unchanged; the view can receive onWrapLoaded twice, once
     * from the cache and once from the server.
     */
    private void loadMineWrap(boolean refresh) {
        // Show the cached data first, then load from the server and cache the result.
        CacheManager.getInstance(this.view.getWindowController().getActivity().getApplicationContext()).getAsync(logTag, MineWrap.class, new Callback() {
            @Override
            public final void onSuccess(Object data) {
                MineWrap acr = (MineWrap) data;
                MinePresenter.this.view.onWrapLoaded(acr);
            }

            // A failed cache read is ignored, and the server request below still runs.
            @Override
            public final void onError(Exception exception) {

            }
        });
        ApiSubscriber subscriber = new ApiSubscriber<MineWrap>() {
            @Override
            public final void onNext(MineWrap wrap) {
                MinePresenter.this.view.onWrapLoaded(wrap);
                // The fresh result replaces the cached copy under the same key, so the next load
                // shows it first.
                CacheManager.getInstance(MinePresenter.this.view.getWindowController().getActivity().getApplicationContext()).put(logTag, wrap);
            }
        };

        ((MainTabPage) this.view).addSubscription(subscriber);
        FundCore.getInstance().getAccountApi().getUserAssets(refresh, subscriber);
    }

}
