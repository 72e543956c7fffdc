/*
 * Runs private-fund order flows through one shared instance: purchase, reserved purchase, purchase
 * or redemption from a booked item, and sale. Each public entry builds an OrderCallback that
 * re-enters the same method with the updated order. It then tests preconditions in a fixed order,
 * such as login, account type, unfinished orders, risk, password setup and payment password. The
 * first unmet one opens a page, dialog or request, and some of these call back in. The method
 * therefore runs repeatedly until all its checks pass and the trade request is posted. The order
 * object carries state between passes: check flags, fetched fields and the password, which the
 * reply handlers clear after each submission.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.pe.PeUnfinishedOrderRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

public final class PeOrderHandler extends TradeOrderHandler {

    /**
     * Created when the class loads. The private constructor makes getInstance the only way in, so
     * every flow and subscriber here works through this one object.
     */
    private static PeOrderHandler instance = new PeOrderHandler();

    private PeOrderHandler() {
    }

    public static PeOrderHandler getInstance() {
        return instance;
    }

    /**
     * Purchase entry point. The retry callback, the login listener and the asynchronous checks
     * call it again, each time with an order holding what the previous pass learned.
     */
    public final void buy(final PeOrder order, final WindowController controller) {
        Bundle extras = new Bundle();
        extras.putParcelable("key_order", order);
        // Retry callback: a check that finishes later reports the updated order through
        // onConfirmed, which restarts buy from the top so every earlier check is tested again.
        // onCancelled does nothing, which ends the flow.
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order nextOrder) {
                buy((PeOrder) nextOrder, controller);
            }

            @Override
            public void onCancelled() {
            }
        };
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        if (!isLogin) {
            LoginManager.getInstance();
            // canShowGift reruns buy with the same order and returns true, while canShowLogin
            // returns false. This method returns right after, so nothing below runs until that
            // rerun.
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
        // A value of -1 goes to the inherited continueOrderByAccountType, with the retry callback,
        // before any other check.
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // When the order asks for it, checkUnfinishedOrder queries the server and stores the
        // reply's status on the order, which the two local tests below read on later passes.
        if (order.needCheckUnfinishOrder()) {
            checkUnfinishedOrder(order, controller, callback);
            return;
        }

        // Pending redeem is tested first, so an order that matches both tests opens page 146
        // through showUnfinishedOrder instead of page 156 or 157.
        if (hasPendingRedeem(order)) {
            showUnfinishedOrder(order, controller, callback);
            return;
        }
        if (hasUnfinishedBuy(order)) {
            // A reserve action opens page 156 tagged "buy", and any other action opens page 157
            // untagged. Neither receives the callback, so buy is not re-entered from here.
            if (Action.isReserveBuy(order.action)) {
                extras.putString("key_action", "buy");
                UrlRouter.getInstance().openPageId(controller, 156, extras);
            } else {
                UrlRouter.getInstance().openPageId(controller, 157, extras);
            }

            return;
        }
        // A negative orderRisk goes to fetchFundDetail first. It has to be settled because
        // submitPurchase sends max(orderRisk, userRisk) as the risk level.
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }
        if (!order.hasCheckRisk) {

            // Reached only after orderRisk is zero or more, so the risk confirmation always sees a
            // fetched level.
            checkRiskAndConfirm(order, controller, callback);
            return;
        }

        if (order.accountType == 4) {
            // showSetPasswordDialog gets no callback, so the flow stops here until the caller
            // starts it again.
            showSetPasswordDialog(order, controller);
            return;
        }
        if (TextUtils.isEmpty(order.session_token)) {
            // Only buy requires a session token. fetchSessionToken receives the purchase endpoint
            // path and the retry callback, while reserveBuy and the book flows skip this step.
            fetchSessionToken(order, callback, "/v4/fund/order/buy");
            return;
        }
        // SoterData.isClear decides whether a payment credential still has to be collected, and
        // verifyFingerprintPayment does that before the final pass reaches the submit step.
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        submitPurchase(order, controller, callback);
    }

    /**
     * Posts the purchase once every check in buy has passed, then routes to a result page based on
     * the payment channel.
     */
    private void submitPurchase(final PeOrder order, final WindowController controller, final OrderCallback callback) {
        this.replaceLoadingDialog(controller.getActivity());
        final Bundle extras = new Bundle();
        extras.putParcelable("key_order", order);
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                JsonObject object = (JsonObject) result;
                // The loading dialog, passwords and token are cleared before the null check, so an
                // empty reply still leaves the order without credentials.
                PeOrderHandler.this.hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
                if (object == null) {
                    return;
                }
                // The raw JSON is parsed into OrderResp here. ttype is set to "pf" before the
                // response replaces the original order under key_order.
                OrderResp resp = new Gson().fromJson(object, OrderResp.class);
                resp.ttype = "pf";
                extras.putParcelable("key_order", resp);
                // Remittance channels open page 171, and every other channel opens page 16.
                if (PayChannel.isRemittanceChannel(order.channel)) {
                    UrlRouter.getInstance().openPageId(controller, 171, extras);
                } else {
                    UrlRouter.getInstance().openPageId(controller, 16, extras);
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                order.clearAllPwd();
                order.session_token = null;
                PeOrderHandler.this.hideLoadingDialog();
            }

            @Override
            public void onRspError(int status, String msg) {
                // Response errors keep the order for a retry: passwords are cleared and the order
                // and callback go to handleRequestError.
                order.clearAllPwd();
                PeOrderHandler.this.hideLoadingDialog();
                PeOrderHandler.this.handleRequestError(status, msg, order, controller, callback);
            }
        };
        // The risk sent is the larger of the two levels: orderRisk 3 with userRisk 2 sends "3". A
        // null coupon sends an empty coupon id.
        FundCore.getInstance().getTradeApi().
                buyFund(order.fd_code,
                        order.count,
                        order.password,
                        order.channel,
                        (Math.max(order.orderRisk, order.userRisk)) + "",
                        order.action,
                        order.session_token,
                        ((order.coupon == null) ? "" : order.coupon.couponId),
                        order.source,
                        apiSubscriber);
    }

    /**
     * Reserved purchase. It runs the same check chain as buy but skips the session-token step, and
     * an unfinished buy always opens page 156 tagged "buy". The final request goes to
     * /trade/reserve/purchase.
     */
    public final void reserveBuy(final PeOrder order, final WindowController controller) {
        Bundle payload = new Bundle();
        payload.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order nextOrder) {
                reserveBuy((PeOrder) nextOrder, controller);
            }

            @Override
            public void onCancelled() {
            }
        };
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        if (!isLogin) {
            LoginManager.getInstance();
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowLogin() {
                    return false;
                }

                @Override
                public boolean canShowGift() {
                    reserveBuy(order, controller);
                    return true;
                }
            });
            return;
        }
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        if (order.needCheckUnfinishOrder()) {
            checkUnfinishedOrder(order, controller, callback);
            return;
        }
        if (hasPendingRedeem(order)) {
            showUnfinishedOrder(order, controller, callback);
            return;
        }

        if (hasUnfinishedBuy(order)) {
            payload.putString("key_action", "buy");
            UrlRouter.getInstance().openPageId(controller, 156, payload);
            return;
        }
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
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        this.replaceLoadingDialog(controller.getActivity());
        final Bundle extras = new Bundle();
        extras.putParcelable("key_order", order);
        // NewOrderSubscriber owns the reply from here: it clears the credentials, hides the
        // loading dialog and opens the result page.
        NewOrderSubscriber subscriber = new NewOrderSubscriber(this, order, controller, callback, extras);
        PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
        String fdCode = order.fd_code;
        // The amount is sent as String.valueOf of this double, so a count of 1000 is posted as
        // "1000.0".
        double count = order.count;
        String.valueOf(order.nextExecuteDateTs);
        SoterData password = order.password;
        String channel = order.channel;
        // fingerprint payments send the signed token instead of the password
        BasicNameValuePair[] params = {new BasicNameValuePair("fd_code", fdCode),
                new BasicNameValuePair("amount", String.valueOf(count)),
                new BasicNameValuePair("trade_password",
                        password.isFinger() ? password.getFingerSignNetString() : password.password),
                new BasicNameValuePair("channel", channel)};
        // The request runs on the io scheduler and the result is delivered through the scheduler
        // returned by AndroidSchedulers.mainThread().
        api.client.post("/trade/reserve/purchase", params, new ObjectParser(PeOrder.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Purchase from a booked item. It has no unfinished-order or token checks, but adds a
     * confirmation page (70) and an amount page (77) before risk confirmation. The target is
     * identified by invest_id, not fd_code.
     */
    public final void buyFromBook(final PEBookRsp.Item item, final WindowController controller) {
        Bundle extras = new Bundle();
        extras.putParcelable("key_order", item);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order nextOrder) {
                buyFromBook((PEBookRsp.Item) nextOrder, controller);
            }

            @Override
            public void onCancelled() {
            }
        };
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        if (!isLogin) {
            // A login_page_view event is tracked before the login window appears. The rerun after
            // login happens through canShowGift.
            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(event);

            LoginManager.getInstance();
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowLogin() {
                    return false;
                }

                @Override
                public boolean canShowGift() {
                    buyFromBook(item, controller);
                    return true;
                }
            });
            return;
        }
        if (item.accountType == -1) {
            continueOrderByAccountType(item, controller, callback);
            return;
        }
        if (item.orderRisk < 0) {
            fetchFundDetail(item, callback);
            return;
        }
        if (!item.hasCheck) {
            // Page 70 reports through ExResultCallback. Only requestCode 0 sets hasCheck and
            // re-enters buyFromBook; any other code leaves the flow stopped.
            UrlRouter.getInstance().openPageId(controller, 70, extras, new ExFunctionPage.ExResultCallback() {
                @Override
                public void onResult(int requestCode, Bundle data) {
                    if (requestCode == 0) {

                        item.hasCheck = true;
                        buyFromBook(item, controller);
                    }
                }

                @Override
                public void onBundle(Bundle extras) {
                }
            });
            return;
        }
        // A negative count opens page 77 with the item and does not re-enter, so the method
        // continues only once count is zero or more.
        if (item.count < 0) {
            UrlRouter.getInstance().openPageId(controller, 77, extras);
            return;
        }

        if (!item.hasCheckRisk) {

            checkRiskAndConfirm(item, controller, callback);
            return;
        }
        if (item.accountType == 4) {
            showSetPasswordDialog(item, controller);
            return;
        }

        if (SoterData.isClear(item.password)) {
            verifyFingerprintPayment(item, controller, callback);
            return;
        }
        Bundle payload = new Bundle();
        this.resetLoadingDialog(controller.getActivity());
        // The channel is copied into channel_view, and that field is the value posted as the
        // channel parameter.
        item.channel_view = item.channel;
        payload.putParcelable("key_order", item);
        // The item in this bundle is replaced by the server's PeOrder when BookBuySubscriber gets
        // a non-null reply.
        BookBuySubscriber peSubscriber = new BookBuySubscriber(this, item, controller, callback, payload);
        PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
        String investId = item.invest_id;
        double number = item.count;
        SoterData password = item.password;
        String channel = item.channel_view;
        // The trade password field carries the fingerprint signature when the credential is a
        // fingerprint, and the plain password otherwise.
        BasicNameValuePair[] params = {new BasicNameValuePair("invest_id", investId),
                new BasicNameValuePair("amount", String.valueOf(number)),
                new BasicNameValuePair("trade_password",
                        password.isFinger() ? password.getFingerSignNetString() : password.password),
                new BasicNameValuePair("channel", channel)};
        api.client.post("/trade/reserve/purchase", params, new ObjectParser(PeOrder.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(peSubscriber);
    }

    /**
     * Redemption from a booked item. Unlike buyFromBook it has no risk or count checks, it sends
     * the count as volume, and it posts to /trade/reserve/redeem, with BookRedeemSubscriber
     * handling the reply.
     */
    public final void redeemFromBook(final PEBookRsp.Item item, final WindowController controller) {
        Bundle extras = new Bundle();
        extras.putParcelable("key_order", item);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order nextOrder) {
                redeemFromBook((PEBookRsp.Item) nextOrder, controller);
            }

            @Override
            public void onCancelled() {
            }
        };
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        if (!isLogin) {
            // The tracked event carries the same entrance and channel properties as in
            // buyFromBook.
            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(event);

            LoginManager.getInstance();
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowLogin() {
                    return false;
                }

                @Override
                public boolean canShowGift() {
                    redeemFromBook(item, controller);
                    return true;
                }
            });
            return;
        }
        if (item.accountType == -1) {
            continueOrderByAccountType(item, controller, callback);
            return;
        }
        if (!item.hasCheck) {
            // Same page-70 confirmation as buyFromBook: only requestCode 0 sets hasCheck and
            // restarts redemption.
            UrlRouter.getInstance().openPageId(controller, 70, extras, new ExFunctionPage.ExResultCallback() {
                @Override
                public void onResult(int requestCode, Bundle data) {
                    if (requestCode == 0) {

                        item.hasCheck = true;
                        redeemFromBook(item, controller);
                    }
                }

                @Override
                public void onBundle(Bundle extras) {
                }
            });
            return;
        }
        if (item.accountType == 4) {
            showSetPasswordDialog(item, controller);
            return;
        }

        if (SoterData.isClear(item.password)) {
            verifyFingerprintPayment(item, controller, callback);
            return;
        }
        Bundle payload = new Bundle();
        this.resetLoadingDialog(controller.getActivity());
        // channel_view is overwritten from channel on every submission, so a changed channel is
        // always the one posted.
        item.channel_view = item.channel;
        payload.putParcelable("key_order", item);
        BookRedeemSubscriber peSubscriber = new BookRedeemSubscriber(this, item, controller, callback, payload);
        PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
        String investId = item.invest_id;
        double number = item.count;
        SoterData password = item.password;
        String channel = item.channel_view;
        // Volume uses the double's string form, so 200.5 is posted as "200.5".
        BasicNameValuePair[] params = {new BasicNameValuePair("invest_id", investId),
                new BasicNameValuePair("volume", String.valueOf(number)),
                new BasicNameValuePair("trade_password",
                        password.isFinger() ? password.getFingerSignNetString() : password.password),
                new BasicNameValuePair("channel", channel)};
        api.client.post("/trade/reserve/redeem", params, new ObjectParser(PeOrder.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(peSubscriber);
    }

    /**
     * Sale flow: it resolves the account type and trading account, checks for an executing reserve
     * sale, and sends the user to page 158 until a positive count is set. Then it submits.
     */
    public final void sell(final PeOrder order, final WindowController controller) {
        Bundle extras = new Bundle();
        extras.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order nextOrder) {
                sell((PeOrder) nextOrder, controller);
            }

            @Override
            public void onCancelled() {
            }
        };
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        if (!isLogin) {
            LoginManager.getInstance();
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
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // A missing trading account is fetched first, with the retry callback carrying the result
        // back into sell.
        if (order.transactionAccountId == null) {
            fetchTradeAccounts(order, controller, callback);
            return;
        }
        // checkReserveSale sets hasCheckReserveSaleOrder on a successful reply and calls back, so
        // the next pass skips this branch.
        if (!order.hasCheckReserveSaleOrder) {

            checkReserveSale(order, controller, callback);
            return;
        }

        if (order.count <= 0) {
            // The page opens tagged "modify" when an executing reserve sale was found, and "sale"
            // otherwise. No callback is passed, so sell is not re-entered from here.
            if (order.hasUnfinishedSaleOrder) {
                extras.putString("key_action", "modify");
            } else {
                extras.putString("key_action", "sale");
            }
            UrlRouter.getInstance().openPageId(controller, 158, extras);
            return;
        }

        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }


        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }


        // Reached only with a known trading account, a checked reserve sale, a positive count and
        // a collected payment credential.
        submitSale(order, controller, callback);
    }

    private void checkReserveSale(final PeOrder order, final WindowController controller, final OrderCallback callback) {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                PeOrderHandler.this.showDefaultLoading();
            }

            @Override
            public void onCompleted() {
                PeOrderHandler.this.hideLoadingDialog();
            }

            @Override
            public void onNext(Object o) {
                // Only the first executing order is used. Its volume, investId and next execution
                // time are copied onto the order before sell is re-entered.
                List<PeOrder> peOrders = (List<PeOrder>) o;
                // The flag is set even for a null or empty list, so sell then moves on with
                // hasUnfinishedSaleOrder false.
                order.hasCheckReserveSaleOrder = true;
                if (peOrders != null && peOrders.size() > 0) {
                    order.hasUnfinishedSaleOrder = true;
                    order.volume = peOrders.get(0).volume;
                    order.investId = peOrders.get(0).investId;
                    order.nextExecuteDateTs = peOrders.get(0).nextExecuteDateTs;
                } else {
                    order.hasUnfinishedSaleOrder = false;
                }
                callback.onConfirmed(order);
            }

            // Errors only hide the loading dialog and never call back, so the sale flow stops on a
            // failed lookup.
            @Override
            public void onRspError(int status, String msg) {
                super.onRspError(status, msg);
                PeOrderHandler.this.hideLoadingDialog();
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                PeOrderHandler.this.hideLoadingDialog();
            }
        };
        String code = order.fd_code;
        FundCore.getInstance().getPrivateFundApi().fetchExecutingReserve(code, "025", subscriber);
    }

    /**
     * Posts the reserve sale for the order's fund and count, then opens page 162 tagged "new" on a
     * non-null reply.
     */
    private void submitSale(final PeOrder order, final WindowController controller, final OrderCallback callback) {
        this.showCancelableLoading(controller.getActivity());
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                PeOrderHandler.this.showDefaultLoading();
            }

            @Override
            public void onCompleted() {
                PeOrderHandler.this.hideLoadingDialog();
            }

            @Override
            public void onNext(Object o) {
                PeOrder result = (PeOrder) o;
                // Credentials are cleared before the null check, so an empty reply still drops
                // them.
                order.clearAllPwd();
                order.session_token = null;
                PeOrderHandler.this.hideLoadingDialog();
                if (result != null) {
                    final Bundle extras = new Bundle();
                    extras.putParcelable("key_order", result);
                    extras.putString("key_action", "new");
                    UrlRouter.getInstance().openPageId(controller, 162, extras);
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                PeOrderHandler.this.hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
            }

            @Override
            public void onRspError(int status, String msg) {
                order.clearAllPwd();
                PeOrderHandler.this.hideLoadingDialog();
                // Response errors clear only the passwords, then let handleRequestError restart
                // sell through the callback.
                PeOrderHandler.this.handleRequestError(status, msg, order, controller, callback);
            }
        };
        String code = order.fd_code;
        // The whole SoterData is passed on here, whereas the book flows pick the fingerprint
        // signature or password themselves.
        FundCore.getInstance().getPrivateFundApi()
                .redeemReserve(code,
                        order.count,
                        order.password,
                        order.channel,
                        apiSubscriber);
    }

    /**
     * Opens page 146 with the unfinished order id, the order and its fund code. The bundle the
     * page returns decides whether the flow continues.
     */
    private void showUnfinishedOrder(final PeOrder order, final WindowController controller, final OrderCallback callback) {
        Bundle extras = new Bundle();
        extras.putString("id", order.unfinishOrderId);
        extras.putParcelable("key_order", order);
        extras.putString("key_code", order.fd_code);
        UrlRouter.getInstance().openPageId(controller, 146, extras, new FunctionPage.BundleCallback() {
            @Override
            public void onBundle(Bundle data) {
                String result = data.getString("key_pe_process_result");
                // An empty result or "cancel" ends the flow. Any other result restarts through
                // onConfirmed with the order the page returned, not the original.
                if (FundStringUtil.isEmpty(result) || result.equals("cancel")) {
                    return;
                }
                PeOrder sourceOrder = data.getParcelable("key_order");
                callback.onConfirmed(sourceOrder);
            }
        });
    }


    /**
     * Asks the server about unfinished orders for the fund. Depending on the reply, it opens the
     * reserve-modify page, continues the flow, or shows the unfinished order.
     */
    private void checkUnfinishedOrder(final PeOrder order, final WindowController controller, final OrderCallback callback) {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                PeOrderHandler.this.showDefaultLoading();
            }

            @Override
            public void onCompleted() {
                PeOrderHandler.this.hideLoadingDialog();
            }

            @Override
            public void onNext(Object result) {
                PeUnfinishedOrderRsp rsp = (PeUnfinishedOrderRsp) result;
                // A null reply ends the flow without calling back.
                if (rsp == null) {
                    return;
                }
                int peStatus = rsp.status;
                // The status is stored before any branch, because hasUnfinishedBuy reads it on
                // later passes.
                order.unfinishedBuyStatus = peStatus;

                boolean jump = rsp.reserveStatus;
                // With reserveStatus set, the reserve data is copied onto the order, both check
                // flags are marked done, and page 156 opens tagged "modify". The flow does not
                // call back.
                if (jump) {
                    if (rsp.reserveData != null) {
                        order.count = rsp.reserveData.amount;
                        order.investId = rsp.reserveData.investId;
                        order.channel = rsp.reserveData.channelView;
                        order.channelView = rsp.reserveData.channelView;
                    }
                    order.hasCheck = true;
                    order.hasCheckRisk = true;
                    order.planCode = order.fd_code;
                    order.code_type = "pf";
                    final Bundle extras = new Bundle();
                    extras.putParcelable("key_order", order);
                    extras.putString("key_action", "modify");
                    UrlRouter.getInstance().openPageId(controller, 156, extras);
                    return;
                }
                // Statuses 3 and 4 continue the flow at once. Any other status records the order
                // id and open flag, then shows page 146.
                if (peStatus == 4 || peStatus == 3) {
                    callback.onConfirmed(order);
                    return;
                }
                order.unfinishOrderId = rsp.orderId;
                order.ifOpen = rsp.ifOpen;

                PeOrderHandler.this.showUnfinishedOrder(order, controller, callback);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                PeOrderHandler.this.hideLoadingDialog();
            }

            @Override
            public void onRspError(int status, String msg) {
                super.onRspError(status, msg);
                PeOrderHandler.this.hideLoadingDialog();
            }
        };
        String code = order.fd_code;
        FundCore.getInstance().getPrivateFundApi().checkUnfinishedOrder(code, apiSubscriber);
    }

    /**
     * True when a nonzero unfinished status was recorded and channelView is empty. For example,
     * status 2 with no channel view gives true, and status 0 gives false whatever the channel.
     */
    private static boolean hasUnfinishedBuy(PeOrder order) {
        return order.unfinishedBuyStatus != 0
                && FundStringUtil.isEmpty(order.channelView);
    }

    /**
     * All three must hold: the order's needContinueFinishOrder, a negative count and an empty
     * channelView. Count -1 gives true when the other two hold, and count 0 always gives false.
     */
    private static boolean hasPendingRedeem(PeOrder order) {
        return order.needContinueFinishOrder()
                && order.count < 0
                && FundStringUtil.isEmpty(order.channelView);
    }


}
