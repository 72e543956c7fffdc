/*
 * Runs fund buy and sell orders through ordered checks. showPasswordResetDialog is the buy entry
 * and hands off to showBindCardDialog, which calls buyFund. sell hands off to startPasswordBuy,
 * which calls sellFund. Each entry method builds a callback whose onConfirmed re-enters it, so
 * inherited TradeOrderHandler helpers that confirm the order restart the chain with its fields
 * filled. Buying adds a fund-detail fetch when orderRisk is negative and sends the higher of the
 * order and user risk levels with the trade. Both submits receive raw JSON: buy maps it to
 * OrderResp with Gson, while sell reads only the order id.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

/**
 * 基金交易 Holder
 */

public final class FundTrader extends TradeOrderHandler {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance
     * getInstance returns.
     */
    private static FundTrader instance = new FundTrader();

    private FundTrader() {
    }

    public static FundTrader getInstance() {
        return instance;
    }

    public void showPasswordResetDialog(final Order order, final WindowController controller) {
        // Only the negative-count branch uses this bundle, passing the order under key_order to
        // page 14.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        // onConfirmed re-enters showPasswordResetDialog with the returned order, so checks already
        // met fall through; onCancelled leaves the order where it stopped.
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                showPasswordResetDialog(order, controller);
            }

            @Override
            public void onCancelled() {
            }
        };


        // Logs the same login page view event as the cash-fund buy. canShowGift restarts this
        // method with the same order and returns true.
        if (!LoginManager.getInstance().isLoggedIn()) {
            AnalyticsEvent djEvent = new DJEvent("login_page_view");
            djEvent.addProperty("entrance", "fund_detail_buy");
            djEvent.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(djEvent);
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {

                @Override
                public boolean canShowLogin() {
                    return false;
                }

                @Override
                public boolean canShowGift() {
                    showPasswordResetDialog(order, controller);
                    return true;
                }
            });
            return;
        }

        if(order.accountType==-1){
             continueOrderByAccountType(order, controller, callback);
            return;
        }

        if (order.count < 0) {
            UrlRouter.getInstance().openPageId(controller, 14, bundle);
            return;
        }

        // orderRisk feeds the risk value sent by buyFund, so a negative value is filled through
        // fetchFundDetail before the risk check runs.
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }

        if (!order.hasCheckRisk) {
            checkRiskAndConfirm(order, controller, callback);
            return;
        }

        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        if (TextUtils.isEmpty(order.session_token)) {
            // The token is requested for the fund buy path. It is nulled after a successful or
            // HTTP-failed submit, so each new submission fetches one.
            fetchSessionToken(order, callback, "/v4/fund/order/buy");
            return;
        }
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        // Every earlier check has passed, and this call submits the buy through buyFund.
        showBindCardDialog(order, controller, callback);
    }


    private void showBindCardDialog(final Order order, final WindowController controller, OrderCallback callback) {
        hideLoadingDialog();
        // Any existing loading dialog is hidden first so that replaceLoadingDialog shows a single
        // one for this activity.
        replaceLoadingDialog(controller.getActivity());


        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);

        ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onHttpError(VolleyError httpError) {
                super.onHttpError(httpError);

                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
            }

            @Override
            public void onNext(Object object) {
                // The subscriber receives a JsonObject here, where the cash-fund trader receives
                // an OrderResp.
                JsonObject jsonObject = (JsonObject) object;
                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;

                // Gson maps the JSON onto OrderResp and the order's action is copied onto it. It
                // then overwrites the key_order entry, so page 16 gets the response in place of
                // the original order.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    OrderResp resp = gson.fromJson(jsonObject, OrderResp.class);
                    resp.action = order.action;
                    bundle.putParcelable("key_order", resp);
                    UrlRouter.getInstance().openPageId(controller, 16, bundle);
                }


            }

            @Override
            public void onRspError(int err_code, String erro_msg) {
                // A response error clears the passwords but keeps the session token, then hands
                // the code and message to handleRequestError with the restart callback.
                order.clearAllPwd();
                hideLoadingDialog();
                handleRequestError(err_code, erro_msg, order, controller, callback);
            }
        };


        // The risk argument is the larger of the two levels as a string. For example, orderRisk 3
        // and userRisk 2 send "3". With no coupon, an empty string replaces the coupon id.
        FundCore.getInstance().getTradeApi().buyFund(order.fd_code, order.count, order.password,
                order.channel,
                "" + Math.max(order.orderRisk, order.userRisk),
                order.action,
                order.session_token,
                order.coupon == null ? "" : order.coupon.couponId,
                order.source, subscriber);
    }

    public void sell(final Order order, final WindowController controller) {

        // Only the non-positive-count branch below uses this bundle, sending the order to page 15.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);

        final TradeOrderHandler.OrderCallback callback = new TradeOrderHandler.OrderCallback() {

            @Override
            public void onConfirmed(Order order) {
                sell(order, controller);
            }

            @Override
            public void onCancelled() {
            }

        };


        // Unlike the buy entry, no analytics event is logged before the login prompt. canShowGift
        // re-enters sell with the same order.
        if (!LoginManager.getInstance().isLoggedIn()) {

            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {

                @Override
                public boolean canShowLogin() {
                    return false;
                }

                @Override
                public boolean canShowGift() {
                    sell(order, controller);
                    return true;
                }
            });
            return;
        }

        if(order.accountType==-1){
            continueOrderByAccountType(order, controller, callback);
            return;
        }

        // A null transactionAccountId goes to fetchTradeAccounts. Selling has no risk or
        // fund-detail checks.
        if (order.transactionAccountId == null) {
            fetchTradeAccounts(order, controller, callback);
            return;
        }

        // A zero or negative count opens page 15 with the order instead of submitting.
        if (order.count <= 0) {
            UrlRouter.getInstance().openPageId(controller, 15, bundle);
            return;
        }

        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        if (TextUtils.isEmpty(order.session_token)) {
            // The token is requested for the fund sale path rather than the buy path.
            fetchSessionToken(order, callback, "/v4/fund/order/sale");
            return;
        }

        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        startPasswordBuy(order, controller, callback);
    }

    private void startPasswordBuy(final Order order, final WindowController controller, TradeOrderHandler.OrderCallback buyCallback) {

        // Shows a cancelable loading dialog, where the buy submit hides and replaces the current
        // one.
        showCancelableLoading(controller.getActivity());

        ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onHttpError(VolleyError httpError) {
                super.onHttpError(httpError);
                hideLoadingDialog();
                // Only this subscriber shows a network-error toast on HTTP failure, before
                // clearing the passwords and token.
                Toast.makeText(controller.getActivity(), R.string.network_erro, Toast.LENGTH_SHORT).show();
                order.clearAllPwd();
                order.session_token = null;
            }


            @Override
            public void onNext(Object object) {
                JsonObject jsonObject = (JsonObject) object;

                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();

                // Only the order_id field is read, as a string, and passed to page 17 under
                // key_order_id.
                if (jsonObject != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", jsonObject.get("order_id").getAsString());
                    UrlRouter.getInstance().openPageId(controller, 17, bundle);
                }
            }

            @Override
            public void onRspError(int err_code, String erro_msg) {
                order.clearAllPwd();
                hideLoadingDialog();
                // The session token survives a response error; buyCallback is the sell callback,
                // so a confirmed retry re-enters sell.
                handleRequestError(err_code, erro_msg, order, controller, buyCallback);
            }

        };


        // isRealtime is sent as text: true gives "1" and false gives "0".
        FundCore.getInstance().getTradeApi().sellFund(order.fd_code, order.count, order.password,
                order.channel,
                order.session_token,
                order.isRealtime ? "1" : "0",
                subscriber);
    }

}
