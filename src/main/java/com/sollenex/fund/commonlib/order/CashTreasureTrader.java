/*
 * Drives cash-fund buy and sell orders through a fixed chain of checks before the trade is
 * submitted through FundCore's trade API. Each check either opens the login prompt, calls a helper
 * inherited from TradeOrderHandler, or opens a routed page, and then returns. buy and sell each
 * build an OrderCallback whose onConfirmed re-enters the same method, so a confirmed step restarts
 * the chain with the updated order and checks that are already satisfied fall through. One shared
 * instance serves all callers, and per-order state lives on the CashOrder itself. After a submit,
 * success and HTTP failure both wipe the passwords and session token, so a later submit has to
 * fetch a fresh token.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

/**
 * 现金宝交易 Holder
 */

public final class CashTreasureTrader extends TradeOrderHandler {

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance always
     * returns this one object.
     */
    private static CashTreasureTrader instance = new CashTreasureTrader();

    private CashTreasureTrader() {
    }

    public static CashTreasureTrader getInstance() {
        return instance;
    }

    /**
     * 买入、购买
     */
    public void buy(final CashOrder order, final WindowController controller) {

        // Only the negative-count branch below uses this bundle, which carries the order under
        // key_order to the routed page.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);

        // Any onConfirmed call restarts buy from the top with the returned order cast to CashOrder
        // and the same controller. onCancelled does nothing, so the order stays at the step where
        // it stopped.
        final TradeOrderHandler.OrderCallback callback = new TradeOrderHandler.OrderCallback() {

            @Override
            public void onCancelled() {
            }

            @Override
            public void onConfirmed(Order order) {
                buy((CashOrder) order, controller);
            }
        };

        // Logs a login page view event before prompting. The listener returns false from
        // canShowLogin, and canShowGift re-enters buy with the same order before returning true.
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
                    buy(order, controller);
                    return true;
                }
            });
            return;
        }

        // An accountType of -1 goes to continueOrderByAccountType before any amount, risk or
        // password check runs.
        if(order.accountType==-1){
            continueOrderByAccountType(order, controller, callback);
            return;
        }

        // A negative count opens page 28 with the order instead of submitting. Zero passes this
        // check, unlike sell, which also rejects zero.
        if (order.count < 0) {
            UrlRouter.getInstance().openPageId(controller, 28, bundle);
            return;
        }

        // The risk check comes before the password and token steps, so hasCheckRisk must be true
        // before any token is fetched.
        if (!order.hasCheckRisk) {
            checkRiskAndConfirm(order, controller, callback);
            return;
        }

        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        // The token is requested for the money-fund buy path. Success and HTTP failure both null
        // it, so the next submission reaches this step again.
        if (TextUtils.isEmpty(order.session_token)) {
            this.fetchSessionToken(order, callback, "/moneyfund/order/buy");
            return;
        }

        // When SoterData.isClear reports on the password, the order goes to
        // verifyFingerprintPayment instead of being submitted.
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        submitBuy(order, controller, callback);

    }


    private void submitBuy(final CashOrder order, final WindowController controller, final TradeOrderHandler.OrderCallback callback) {
        // Any current loading dialog is hidden before replaceLoadingDialog shows one for this
        // activity.
        hideLoadingDialog();
        replaceLoadingDialog(controller.getActivity());

        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);

        // Every outcome hides the loading dialog and clears the passwords. Only HTTP errors and
        // success also drop the session token. A response error keeps the token and passes the
        // code and message to handleRequestError with the restart callback.
        ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onHttpError(VolleyError httpError) {
                super.onHttpError(httpError);

                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
            }




            @Override
            public void onRspError(int err_code, String erro_msg) {
                order.clearAllPwd();
                hideLoadingDialog();
                handleRequestError(err_code, erro_msg, order,controller, callback);
            }

            @Override
            public void onNext(Object object) {

                OrderResp resp = (OrderResp) object;

                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;

                // A null response ends with no page opened. Otherwise the bundle holds both the
                // order and the response, and the order's channel picks page 170 for remittance
                // channels or page 29 for the rest.
                if (resp != null) {
                    bundle.putParcelable("key_buy_cash_treasure_resp", resp);

                    if (PayChannel.isRemittanceChannel(order.channel)) {

                        UrlRouter.getInstance().openPageId(controller, 170, bundle);
                    } else {
                        UrlRouter.getInstance().openPageId(controller, 29, bundle);
                    }

                }
            }
        };

        // Arguments are read from the order when the call is made; the callbacks above clear its
        // password and token only after a result arrives.
        FundCore.getInstance().getTradeApi().buyMoneyFund(order.fd_code, order.count, order.channel, order.password, order.session_token, order.source, subscriber);

    }


    public void sell(final CashOrder order, final WindowController controller) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);

        final TradeOrderHandler.OrderCallback callback = new TradeOrderHandler.OrderCallback() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onConfirmed(Order order) {
                sell((CashOrder) order, controller);
            }
        };
        // Unlike buy, no analytics event is logged before the login prompt.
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

        // A null transactionAccountId sends the order to fetchTradeAccounts. The sell path has no
        // risk check.
        if (order.transactionAccountId == null) {
            fetchTradeAccounts(order, controller, callback);
            return;
        }

        // A zero or negative count opens page 56 with the order.
        if (order.count <= 0) {
            UrlRouter.getInstance().openPageId(controller, 56, bundle);
            return;
        }

        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }
        if (TextUtils.isEmpty(order.session_token)) {
            // The token is requested for the money-fund sale path rather than the buy path.
            this.fetchSessionToken(order, callback, "/moneyfund/order/sale");
            return;
        }

        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        submitSale(order, controller, callback);
    }

    private void submitSale(final CashOrder order, final WindowController controller, final TradeOrderHandler.OrderCallback callback) {
        // Shows a cancelable loading dialog, where submitBuy hides and replaces one.
        showCancelableLoading(controller.getActivity());

        ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onNext(Object object) {
                OrderResp resp = (OrderResp) object;

                order.clearAllPwd();
                order.session_token = null;

                hideLoadingDialog();

                if (resp != null) {
                    // The response goes out in a fresh bundle under key_sale_cash_treasure_resp to
                    // page 29, without the order.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_sale_cash_treasure_resp", resp);
                    UrlRouter.getInstance().openPageId(controller, 29, bundle);
                }
            }

            @Override
            public void onRspError(int err_code, String erro_msg) {
                hideLoadingDialog();
                order.clearAllPwd();
                handleRequestError(err_code, erro_msg, order, controller, callback);
            }

            @Override
            public void onHttpError(VolleyError httpError) {
                super.onHttpError(httpError);
                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
            }
        };


        // The argument order differs from buyMoneyFund: isRealtime follows the fund code, and
        // channel comes last before the subscriber.
        FundCore.getInstance().getTradeApi().sellMoneyFund(order.fd_code, order.isRealtime, order.count, order.password, order.session_token, order.channel, subscriber);
    }


}
