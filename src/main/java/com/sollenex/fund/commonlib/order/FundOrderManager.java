/*
 * Runs the buy, direct-buy, reservation and sell flows for fund orders as re-entrant checklists
 * over a single mutable order object. Each public entry point tests prerequisites in a fixed
 * order: login, account type, risk data, confirmation page, amount, risk assessment, password
 * setup, session token and fingerprint. On the first unmet prerequisite it starts that step and
 * returns, and the step or the OrderCallback it was given calls the same entry point again, so
 * flags and fields written onto the order carry progress between passes. Only when every check
 * passes does a request go out, and every success handler clears the password and session token
 * before opening a result page.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FundOrderManager extends TradeOrderHandler {
    /**
     * Eagerly created single instance with no other fields, so all per-order progress lives on the
     * order objects passed in, not here.
     */
    private static FundOrderManager instance = new FundOrderManager();

    private FundOrderManager() {
    }

    public static FundOrderManager getInstance() {
        return instance;
    }

    /**
     * Can be called any number of times with the same order: each pass skips the steps whose flags
     * or fields the earlier passes already filled and stops at the first that is still open.
     */
    public final void buy(final FixedOrder order, final WindowController controller) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        // Handed to the prerequisite steps: confirming restarts buy from the top with the order it
        // is given, and cancelling ends the flow with nothing further done.
        final OrderCallback callback = new OrderCallback() {

            @Override
            public final void onConfirmed(Order order) {
                buy((FixedOrder) order, controller);
            }

            @Override
            public final void onCancelled() {

            }
        };

        // Login is checked before anything else; a login_page_view event is tracked first, and the
        // listener's canShowGift restarts the purchase and returns true.
        if (!LoginManager.getInstance().isLoggedIn()) {
            AnalyticsEvent djEvent = new DJEvent("login_page_view");
            djEvent.addProperty("entrance", "fund_detail_buy");
            djEvent.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(djEvent);
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public final boolean canShowGift() {
                    buy(order, controller);
                    return true;
                }

                @Override
                public final boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        // An accountType of -1 is handed to continueOrderByAccountType together with the callback,
        // before any risk or amount checks run.
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // A negative orderRisk routes to fetchFundDetail; by the time the request is built,
        // orderRisk is compared against userRisk to pick the risk sent.
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }
        // Page 70 reports back through a bundle, and only a result_code of 0 marks the order
        // checked and re-enters buy. A missing key reads as 1, so a bundle without it leaves
        // hasCheck false and the flow stops there.
        if (!order.hasCheck) {
            UrlRouter.getInstance().openPageId(controller, 70,
                    bundle, new FunctionPage.BundleCallback() {
                        @Override
                        public final void onBundle(Bundle bundle) {
                            if (bundle.getInt("result_code", 1) == 0) {
                                order.hasCheck = true;
                                buy(order, controller);
                            }
                        }
                    });
            return;
        }
        // A negative count opens page 67 for buy actions and otherwise just stops; a count of zero
        // passes this check.
        if (order.count < 0) {
            if (Action.isBuy(order.action)) {
                UrlRouter.getInstance().openPageId(controller, 67, bundle);
            }
            return;
        }
        if (!order.hasCheckRisk) { //风险评估
            checkRiskAndConfirm(order, controller, callback);
            return;
        }
        // accountType 4 goes to showSetPasswordDialog, which is given the order and controller but
        // not the callback.
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }
        // An empty or null token sends the buy endpoint path and the callback to
        // fetchSessionToken, and this pass ends.
        if (TextUtils.isEmpty(order.session_token)) {
            fetchSessionToken(order, callback, "/v4/fund/order/buy");
            return;
        }
        // When SoterData.isClear reports the password as clear, fingerprint verification runs
        // before anything is submitted.
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        final Bundle orderBundle = new Bundle();
        // The loading dialog is reset before the request, and each of the three handlers below
        // hides it again.
        resetLoadingDialog(controller.getActivity());
        orderBundle.putParcelable("key_order", order);
        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public final void onNext(JsonObject value) {
                hideLoadingDialog();
                // Clearing the password and token after success means any later pass over this
                // same order meets the session-token check again instead of reusing the old token.
                order.clearAllPwd();
                order.session_token = null;
                if (value != null) {
                    // The response is parsed into OrderResp, tagged with the order's action, and
                    // placed under key_order in place of the order before page 16 opens; a null
                    // value opens nothing.
                    OrderResp orderResp = new Gson().fromJson(value, OrderResp.class);
                    orderResp.action = order.action;
                    orderBundle.putParcelable("key_order", orderResp);
                    UrlRouter.getInstance().openPageId(controller, 16, orderBundle);
                }
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
            }

            @Override
            public final void onRspError(int code, String message) {
                // Unlike the other handlers, this one leaves session_token as it is and passes the
                // code, message, order and callback to handleRequestError.
                order.clearAllPwd();
                hideLoadingDialog();
                handleRequestError(code, message, order, controller, callback);
            }
        };
        // The risk sent is the larger of orderRisk and userRisk as a string: orderRisk 3 and
        // userRisk 2 send "3", and equal values send userRisk. A null coupon sends an empty coupon
        // id.
        FundCore.getInstance().getTradeApi().buyFund(order.fd_code, order.count,
                order.password, order.channel, order.orderRisk > order.userRisk ?
                        String.valueOf(order.orderRisk) : String.valueOf(order.userRisk),
                order.action, order.session_token, order.coupon == null ? "" : order.coupon
                        .couponId, order.source, subscriber);
    }

    /**
     * Same checklist as buy, except that amount entry uses page 77, the session token is fetched
     * for /broker/reserve, and the final step submits through showBindCardDialog rather than
     * buyFund.
     */
    public final void buyDirect(final FixedOrder order, final WindowController controller) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {

            @Override
            public final void onConfirmed(Order order) {
                buyDirect((FixedOrder) order, controller);
            }

            @Override
            public final void onCancelled() {

            }
        };

        if (!LoginManager.getInstance().isLoggedIn()) {
            AnalyticsEvent djEvent = new DJEvent("login_page_view");
            djEvent.addProperty("entrance", "fund_detail_buy");
            djEvent.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(djEvent);
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public final boolean canShowGift() {
                    buyDirect(order, controller);
                    return true;
                }

                @Override
                public final boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }
        if (!order.hasCheck) {
            UrlRouter.getInstance().openPageId(controller, 70,
                    bundle, new FunctionPage.BundleCallback() {
                        @Override
                        public final void onBundle(Bundle bundle) {
                            if (bundle.getInt("result_code", 1) == 0) {
                                order.hasCheck = true;
                                buyDirect(order, controller);
                            }
                        }
                    });
            return;
        }
        if (order.count < 0) {
            if (Action.isBuy(order.action)) {
                UrlRouter.getInstance().openPageId(controller, 77, bundle);
            }
            return;
        }
        if (!order.hasCheckRisk) { //风险评估
            checkRiskAndConfirm(order, controller, callback);
            return;
        }
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }
        if (TextUtils.isEmpty(order.session_token)) {
            fetchSessionToken(order, callback, "/broker/reserve");
            return;
        }
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        showBindCardDialog(order, controller, callback);
    }

    /**
     * Submits the order through reserveBuy, using the same larger-of-two-risks rule as buy. On a
     * non-null response it opens page 78 with the order itself rather than a parsed response.
     */
    private void showBindCardDialog(final Order order, final WindowController controller,
                                    final OrderCallback callback) {
        final Bundle bundle = new Bundle();

        resetLoadingDialog(controller.getActivity());

        bundle.putParcelable("key_order", order);
        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
            }

            @Override
            public final void onRspError(int code, String message) {
                order.clearAllPwd();
                hideLoadingDialog();
                handleRequestError(code, message, order, controller, callback);
            }

            @Override
            public final void onNext(JsonObject value) {
                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
                if (value != null) {
                    bundle.putParcelable("key_order", order);
                    UrlRouter.getInstance().openPageId(controller, 78, bundle);
                }
            }
        };
        FundCore.getInstance().getTradeApi().reserveBuy(order.fd_code, order.count,
                order.password, order.channel, order.orderRisk > order.userRisk ?
                        String.valueOf(order.orderRisk) : String.valueOf(order.userRisk),
                order.action, order.session_token, order.source, subscriber);

    }

    /**
     * Reservation variant of the checklist: it has no session-token step, the confirmation page
     * reports through an ExResultCallback, and submission posts directly to /trade/reserve.
     */
    public final void reserve(final FixedOrder order, final WindowController controller) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {

            @Override
            public final void onConfirmed(Order order) {
                reserve((FixedOrder) order, controller);
            }

            @Override
            public final void onCancelled() {

            }
        };

        if (!LoginManager.getInstance().isLoggedIn()) {
            AnalyticsEvent djEvent = new DJEvent("login_page_view");
            djEvent.addProperty("entrance", "fund_detail_buy");
            djEvent.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(djEvent);
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public final boolean canShowGift() {
                    reserve(order, controller);
                    return true;
                }

                @Override
                public final boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }
        if (!order.hasCheck) {
            UrlRouter.getInstance().openPageId(controller, 70,
                    bundle, new ExFunctionPage.ExResultCallback() {
                        @Override
                        public final void onResult(int result, Bundle bundle) {
                            // The risk levels are raised to their maximum before continuing. The
                            // continuation re-enters reserve.
                            if (result == 0) {
                                // With orderRisk 2 and userRisk 4, the first line raises orderRisk
                                // to 4 and the second leaves userRisk at 4, so both end up equal.
                                order.orderRisk = Math.max(order.orderRisk, order.userRisk);
                                order.userRisk = Math.max(order.orderRisk, order.userRisk);
                                order.hasCheck = true;
                                reserve(order, controller);
                            }
                        }

                        // Only onResult drives this check; any bundle delivered here is ignored.
                        @Override
                        public final void onBundle(Bundle bundle) {
                        }
                    });
            return;
        }
        if (order.count < 0) {
            if (Action.isBuy(order.action)) {
                UrlRouter.getInstance().openPageId(controller, 77, bundle);
            }
            return;
        }
        if (!order.hasCheckRisk) { //风险评估
            checkRiskAndConfirm(order, controller, callback);
            return;
        }
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }
        // Because there is no token step in this flow, the request that follows carries only the
        // password for authorisation.
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        //添加预约
        final Bundle orderBundle = new Bundle();
        resetLoadingDialog(controller.getActivity());
        // The cast needs the order to be a LicaiBookRsp.Item at run time, otherwise a
        // ClassCastException is thrown. channel_view is copied from channel because the channel
        // parameter below reads it from the item.
        LicaiBookRsp.Item item = (LicaiBookRsp.Item) order;
        item.channel_view = order.channel;
        orderBundle.putParcelable("key_order", order);
        ApiSubscriber<LicaiBookRsp.Item> subscriber = new ApiSubscriber<LicaiBookRsp.Item>() {
            @Override
            public final void onHttpError(VolleyError error) {
                // A network error drops the session token, logs the failure and hides the dialog;
                // the callback is not used on this path.
                super.onHttpError(error);
                hideLoadingDialog();
                Logger2.log("网络错误");
                order.session_token = null;
            }

            @Override
            public final void onRspError(int code, String message) {
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
                handleRequestError(code, message, order, controller, callback);
            }

            @Override
            public void onNext(LicaiBookRsp.Item value) {
                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
                if (value != null) {
                    orderBundle.putParcelable("key_order", order);
                    UrlRouter.getInstance().openPageId(controller, 78, orderBundle);
                }
            }
        };
        TradeApi tradeApi = FundCore.getInstance().getTradeApi();
        // The parameters are built by hand: amount is the item's count turned into a string, and
        // trade_password is the password field of order.password.
        BasicNameValuePair[] params = {new BasicNameValuePair("invest_id", item.invest_id),
                new BasicNameValuePair("amount", String.valueOf(item.count)),
                new BasicNameValuePair("trade_password", order.password.password),
                new BasicNameValuePair("channel", item.channel_view)};
        // The post is subscribed and unsubscribed on the io scheduler, and results are delivered
        // on the Android main thread so the handlers can open pages and hide dialogs.
        tradeApi.apiClient.post("/trade/reserve", params, new ObjectParser(LicaiBookRsp.Item.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sell checklist: it tracks no analytics on login, has no risk steps, needs a transaction
     * account before the amount, and submits through startPasswordBuy.
     */
    public final void sell(final FixedOrder order, final WindowController controller) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {

            @Override
            public final void onConfirmed(Order order) {
                sell((FixedOrder) order, controller);
            }

            @Override
            public final void onCancelled() {

            }
        };

        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public final boolean canShowGift() {
                    sell(order, controller);
                    return true;
                }

                @Override
                public final boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }

        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // A null transactionAccountId triggers fetchTradeAccounts, and the amount check waits
        // until an account is known.
        if (order.transactionAccountId == null) {
            fetchTradeAccounts(order, controller, callback);
            return;
        }

        // Unlike buy, zero also stops the flow here; page 68 opens only when the action is not a
        // buy.
        if (order.count <= 0) {
            if (!Action.isBuy(order.action)) {
                UrlRouter.getInstance().openPageId(controller, 68, bundle);
            }
            return;
        }
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }
        if (TextUtils.isEmpty(order.session_token)) { //需要获取session token
            fetchSessionToken(order, callback, "/v4/fund/order/sale");
            return;
        }
        if (SoterData.isClear(order.password)) { //需要指纹支付
            verifyFingerprintPayment(order, controller, callback);
            return;
        }
        startPasswordBuy(order, controller, callback);
    }

    /**
     * Submits a sale through sellFund, sending isRealtime as "1" or "0". On success it opens page
     * 17 with only the returned order id.
     */
    private void startPasswordBuy(final Order order, final WindowController controller, final OrderCallback callback) {
        showLoadingDialog(controller.getActivity());
        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
                // Besides hiding the dialog, a network error shows a short toast in the
                // controller's activity, then clears the password and token.
                Toast.makeText(controller.getActivity(), R.string.network_erro, Toast.LENGTH_SHORT).show();
                order.clearAllPwd();
                order.session_token = null;
            }

            @Override
            public final void onNext(JsonObject value) {
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
                if (value != null) {

                    Bundle bundle = new Bundle();
                    // The response must contain order_id: Gson's JsonObject.get returns null for a
                    // missing key, and getAsString would then throw.
                    bundle.putString("key_order_id", value.get("order_id").getAsString());
                    UrlRouter.getInstance().openPageId(controller, 17, bundle);
                }
            }

            @Override
            public final void onRspError(int code, String message) {
                order.clearAllPwd();
                hideLoadingDialog();
                handleRequestError(code, message, order, controller, callback);

            }
        };
        FundCore.getInstance().getTradeApi().sellFund(order.fd_code, order.count, order.password, order.channel,
                order.session_token, order.isRealtime ? "1" : "0", subscriber);
    }
}
