/*
 * Drives the plan buy, sell, conversion and group adjust flows through one shared instance. Each
 * public start method is a chain of guards checked in a fixed order: login, account type, risk
 * data, extra questions, password setup, amount, risk confirmation, session token, then payment
 * password. A flow uses only some of these. The first guard that fails starts a page, dialog or
 * fetch and returns. The OrderCallback built at the top calls the same start method again from
 * onConfirmed, so after each step the flow restarts from the top with the updated order. Once
 * every guard it uses passes, it sends the request, whose subscriber hides the loading dialog,
 * clears the passwords and opens a result page.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustOrder;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustResult;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.NormalPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * Description: 定投处理类 <br/>
 */

public final class PlanOrderManager extends TradeOrderHandler {

    /**
     * This is created eagerly when the class loads, and the private constructor leaves getInstance
     * as the only way to get the manager.
     */
    private static PlanOrderManager INSTANCE = new PlanOrderManager();

    private PlanOrderManager() {

    }

    public static PlanOrderManager getInstance() {
        return INSTANCE;
    }

    /**
     * 定投购买流程
     *
     * @param order      定投订单
     * @param controller windowController
     */
    public void startBuyPlan(final PlanOrder order, final WindowController controller) {
        // The bundle is built before any guard and is used only when an amount page is opened
        // below.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        // The resume hook: onConfirmed restarts this flow with the order it is handed, so every
        // guard runs again from the top, while onCancelled does nothing and leaves the flow
        // stopped.
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                startBuyPlan((PlanOrder) order, controller);

            }

            @Override
            public void onCancelled() {

            }
        };
        // 登录校验
        if (!LoginManager.getInstance().isLoggedIn()) {

            // A login page view event with fixed entrance and channel properties is tracked before
            // the login prompt is shown.
            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");

            EventTracker.getInstance().track(event);


            // The flow resumes through the listener's canShowGift, which calls startBuyPlan again
            // with the same order and controller and returns true; canShowLogin returns false.
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    startBuyPlan(order, controller);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        // An accountType of -1 is checked before the risk and amount guards, and
        // continueOrderByAccountType is given the retry callback.
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // 用户类型校验
        if (order.orderRisk < 0) {
            // A negative orderRisk starts fetchFundDetail with the retry callback, so the flow
            // gets past this point only once orderRisk is zero or more.
            fetchFundDetail(order, callback);
            return;
        }
        // 设置密码
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        // 数量校验
        if (order.count < 0) {
            // 金额输入页
            if (Action.isBuy(order.action)) {
                // With a negative count, buy actions open page 140 for group plans and page 47
                // otherwise.
                if (order.isGroupPlan()) {
                    //组合
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(140), bundle);
                } else {
                    //非组合
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(47), bundle);
                }
            }
            // This returns even when no page was opened (a non-buy action), so a negative count
            // never reaches the risk check.
            return;
        }
        // Risk confirmation runs only once count is zero or more, and checkRiskAndConfirm receives
        // the retry callback.
        if (!order.hasCheckRisk) {
            checkRiskAndConfirm(order, controller, callback);
            return;
        }
        // 交易密码
        if (TextUtils.isEmpty(order.session_token)) {
            // The token must exist before the password step, since the final request carries both;
            // here it is fetched for the virtual plan buy path.
            fetchSessionToken(order, callback, "/v4/virtual_plan/order/buy");
            return;
        }
        // While the password is clear, verifyFingerprintPayment collects it; only with both token
        // and password set does requestBuyPlan run.
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }
        // 购买定投
        requestBuyPlan(order, controller, callback);
    }



    /**
     * 定投购买流程，含必要的新增问题校验
     *
     * @param order      定投订单
     * @param controller windowController
     */
    public void startBuyPlanWithCheck(final PlanOrder order, final WindowController controller) {
        // This is the same chain as startBuyPlan plus an extra-questions step after the risk
        // fetch. It fetches its token for /v4/plan/order/buy and ends with requestRiskBuyPlan,
        // which sends userRisk.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                startBuyPlanWithCheck((PlanOrder)order, controller);

            }

            @Override
            public void onCancelled() {

            }
        };
        // 登录校验
        if (!LoginManager.getInstance().isLoggedIn()) {

            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");

            EventTracker.getInstance().track(event);


            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    startBuyPlanWithCheck(order, controller);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // 用户类型校验
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }
        //校验 必要的新增问题
        if (!order.hasCheck) {
            // dismissPageIfShown runs before page 52 opens, and the flow resumes only through that
            // page's bundle callback.
            dismissPageIfShown(controller);
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(52),
                    bundle, new FunctionPage.BundleCallback() {
                        @Override
                        public void onBundle(Bundle bundle) {
                            // Only a result bundle with hasCheck set to true resumes the flow; a
                            // null bundle or false leaves it stopped. For example, orderRisk 2 and
                            // userRisk 4 set orderRisk to 4, and the re-run then skips this branch
                            // because hasCheck is true.
                            if (bundle != null && bundle.getBoolean("hasCheck", false)) {
                                order.hasCheck = true;
                                order.orderRisk = Math.max(order.orderRisk, order.userRisk);
                                startBuyPlanWithCheck(order, controller);
                            }
                        }
                    });
            return;
        }
        // 设置密码
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        // 数量校验
        if (order.count < 0) {
            // 金额输入页
            if (Action.isBuy(order.action)) {
                if (order.isGroupPlan()) {
                    //组合
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(140), bundle);
                } else {
                    //非组合
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(47), bundle);
                }
            }
            return;
        }
        if (!order.hasCheckRisk) {
            checkRiskAndConfirm(order, controller, callback);
            return;
        }
        // 交易密码
        if (TextUtils.isEmpty(order.session_token)) {
            fetchSessionToken(order, callback, "/v4/plan/order/buy");
            return;
        }
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }
        // 购买定投
        requestRiskBuyPlan(order, controller, callback);
    }


    /**
     * 普通定投 转换
     *
     * @param order      定投订单
     * @param controller windowController
     */
    public void startNormalTransform(final NormalPlanTransformOrder order, final WindowController controller) {
        // The conversion flow uses the same opening guards. For a negative count it always opens
        // page 47, with no action check, and it ends by calling convertPlan directly.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                startNormalTransform((NormalPlanTransformOrder) order, controller);

            }

            @Override
            public void onCancelled() {

            }
        };
        // 登录校验
        if (!LoginManager.getInstance().isLoggedIn()) {

            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");

            EventTracker.getInstance().track(event);


            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    startNormalTransform(order, controller);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // 用户类型校验
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }
        //校验 必要的新增问题
        if (!order.hasCheck) {
            // As in startBuyPlanWithCheck, a page shown first is dismissed before page 52 collects
            // the extra answers.
            dismissPageIfShown(controller);
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(52),
                    bundle, new ExFunctionPage.ExResultCallback() {
                        @Override
                        public void onResult(int resultCode, Bundle bundle) {
                        }

                        @Override
                        public void onBundle(Bundle bundle) {
                            if (bundle != null && bundle.getBoolean("hasCheck", false)) {
                                order.hasCheck = true;
                                // Raises the user risk, which the conversion sends, to the
                                // higher of the order risk and the user risk.
                                order.userRisk = Math.max(order.orderRisk, order.userRisk);
                                startNormalTransform(order, controller);
                            }
                        }
                    });
            return;
        }
        // 设置密码
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        // 数量校验
        if (order.count < 0) {
            // 金额输入页
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(47), bundle);
            // A negative count stops here after opening the amount page; the flow resumes once
            // count is zero or more.
            return;
        }
        if (!order.hasCheckRisk) {
            checkRiskAndConfirm(order, controller, callback);
            return;
        }
        // 交易密码
        if (TextUtils.isEmpty(order.session_token)) {
            // The token is fetched for the normal conversion path before the password is
            // collected.
            fetchSessionToken(order, callback, "/v4/plan/order/convert");
            return;
        }
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        // The loading dialog is shown before the subscriber is built, and every path in
        // NormalPlanTransformCallback hides it again.
        showLoadingDialog(controller.getActivity());
        final NormalPlanTransformCallback subscriber = new NormalPlanTransformCallback(this, order, controller, callback);
        // 转换

        FundCore.getInstance().getPlanApi().convertPlan(
                order.originCode, order.targetCode, String.valueOf(order.count), order.password,
                String.valueOf(order.userRisk), order.session_token, subscriber);
    }

    /**
     * 组合定投转换
     *
     * @param order      定投订单
     * @param controller windowController
     */
    public void startGroupTransform(final GroupPlanTransformOrder order, final WindowController controller) {
        // The group conversion builds its request here as name-value pairs on TradeApi's client
        // and sends transVolume as the volume, while the amount guard still checks count.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                startGroupTransform((GroupPlanTransformOrder) order, controller);

            }

            @Override
            public void onCancelled() {

            }
        };
        // 登录校验
        if (!LoginManager.getInstance().isLoggedIn()) {

            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");

            EventTracker.getInstance().track(event);


            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    startGroupTransform(order, controller);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // 用户类型校验
        if (order.orderRisk < 0) {
            fetchFundDetail(order, callback);
            return;
        }
        // 设置密码
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        // 数量校验
        if (order.count < 0) {
            // 金额输入页
            if (Action.isBuy(order.action)) {
                if (order.isGroupPlan()) {
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(140), bundle);
                } else {
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(47), bundle);
                }
            }
            return;
        }
        if (!order.hasCheckRisk) {
            checkRiskAndConfirm(order, controller, callback);
            return;
        }
        // 交易密码
        if (TextUtils.isEmpty(order.session_token)) {
            // The token is fetched against the same virtual plan convert path the request posts to
            // below.
            fetchSessionToken(order, callback, "/v4/virtual_plan/order/convert");
            return;
        }
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }

        showLoadingDialog(controller.getActivity());
        final GroupPlanTransformCallback subscriber = new GroupPlanTransformCallback(this, order, controller, callback);
        // 转换
        TradeApi tradeApi = FundCore.getInstance().getTradeApi();
        // trade_password is the fingerprint signature string when the SoterData holds a finger
        // result, and the typed password otherwise; the isClear check above has already decided
        // that a password is present.
        BasicNameValuePair[] pairs = {new BasicNameValuePair("code", order.originCode),
                new BasicNameValuePair("target_code", order.targetCode),
                new BasicNameValuePair("volume", String.valueOf(order.transVolume)),
                new BasicNameValuePair("trade_password",
                        order.password.isFinger() ? order.password.getFingerSignNetString() : order.password.password),
                new BasicNameValuePair("risk_level", String.valueOf(order.userRisk)),
                new BasicNameValuePair("session_token", order.session_token),
                new BasicNameValuePair("trade_requests", order.tradeRequest)};
        // The request runs and is unsubscribed on the io scheduler, and results are observed on
        // the Android main thread, so the subscriber can hide dialogs and open pages.
        tradeApi.apiClient.post("/v4/virtual_plan/order/convert", pairs,
                        new ObjectParser(OrderResp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 定投卖出流程
     *
     * @param order      定投订单
     * @param controller windowController
     */
    public void startSalePlan(final PlanOrder order, final WindowController controller) {
        // The sale flow has no risk checks. A null transactionAccountId starts fetchTradeAccounts,
        // and a negative count opens page 141 for AIP plans or page 48 otherwise.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                startSalePlan((PlanOrder) order, controller);

            }

            @Override
            public void onCancelled() {

            }
        };
        // 登录校验
        if (!LoginManager.getInstance().isLoggedIn()) {
            // Unlike the buy and conversion flows, no login page event is tracked before this
            // prompt.
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    startSalePlan(order, controller);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }

        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        // The account id is checked after the account type and before the password setup, so
        // fetchTradeAccounts runs only for an account type other than -1.
        if (order.transactionAccountId == null) {
            // 获取账户ID
            fetchTradeAccounts(order, controller, callback);
            return;
        }
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        // 数量校验
        if (order.count < 0) {
            // 金额输入页
            if (order.isAipPlan()) {
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(141), bundle);
            } else {
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(48), bundle);
            }
            return;
        }

        // 交易密码
        if (TextUtils.isEmpty(order.session_token)) {
            // The token is fetched for the normal sale path, and requestSalePlan then sends it
            // with the password.
            fetchSessionToken(order, callback, "/v4/plan/order/sale");
            return;
        }
        if (SoterData.isClear(order.password)) {
            verifyFingerprintPayment(order, controller, callback);
            return;
        }
        // 卖出定投
        requestSalePlan(order, controller, callback);
    }

    /**
     * 虚拟定投卖出流程
     *
     * @param order      定投订单
     * @param controller windowController
     */
    public void startVirtualSalePlan(final PlanOrder order, final WindowController controller) {
        // This is the same chain as startSalePlan, but AIP plans collect the password inline and
        // the request is posted here to the virtual sale path, handled by SaleCallback.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                startVirtualSalePlan((PlanOrder) order, controller);

            }

            @Override
            public void onCancelled() {

            }
        };
        // 登录校验
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    startVirtualSalePlan(order, controller);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }

        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        if (order.transactionAccountId == null) {
            // 获取账户ID
            fetchTradeAccounts(order, controller, callback);
            return;
        }
        if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
            return;
        }

        // 数量校验
        if (order.count < 0) {
            // 金额输入页
            if (order.isAipPlan()) {
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(141), bundle);
            } else {
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(48), bundle);
            }
            return;
        }

        // 交易密码
        if (TextUtils.isEmpty(order.session_token)) {
            fetchSessionToken(order, callback, "/v4/virtual_plan/order/sale");
            return;
        }
        if (SoterData.isClear(order.password)) {
            // For AIP plans the password is collected here instead of through
            // verifyFingerprintPayment; a null password is replaced by a new SoterData so
            // getSuggestMode can be read.
            if (order.isAipPlan()) {
                if (order.password == null) {
                    order.password = new SoterData();
                }
                SoterFingerprintCanceller canceller = new SoterFingerprintCanceller();
                // Finger mode signs through FingerprintAuthHelper, with a pay callback and a
                // fallback callback sharing one canceller; any other mode opens page 142 with
                // FunctionPageCallback.
                if (order.password.getSuggestMode() == SoterData.MODE_FINGER) {
                    FingerprintAuthHelper.authorizeAndSign(controller,
                            new FingerprintPayCallback(this, order, callback, controller),
                            new FingerprintFallbackCallback(this, controller, order, canceller, callback),
                            canceller);

                } else {
                    Bundle extra = new Bundle();
                    extra.putParcelable("key_order", order);
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(142), extra,
                            new FunctionPageCallback(this, callback, order));
                }
            } else {
                verifyFingerprintPayment(order, controller, callback);
            }
            return;
        }
        // The request is reached only once the token and password are both set; the plain loading
        // dialog is hidden by SaleCallback.
        showLoadingDialog(controller.getActivity());
        final SaleCallback subscriber = new SaleCallback(this, order, controller, callback);
        // 卖出
        PlanApi planApi = FundCore.getInstance().getPlanApi();
        // percent is empty for AIP plans and the count otherwise; for example, count 50 on a
        // non-AIP plan sends "50".
        BasicNameValuePair[] pairs = {new BasicNameValuePair("code", order.fd_code),
                new BasicNameValuePair("percent", order.isAipPlan() ? "" : String.valueOf(order.count)),
                new BasicNameValuePair("trade_requests", order.tradeRequest),
                new BasicNameValuePair("channel", order.channel),
                new BasicNameValuePair("trade_password",
                        order.password.isFinger() ? order.password.getFingerSignNetString() : order.password.password),
                new BasicNameValuePair("session_token", order.session_token)};
        // This uses postWithTimeout with 3 as its timeout argument, and the parsed OrderResp is
        // delivered on the main thread to SaleCallback.
        planApi.client.postWithTimeout("/v4/virtual_plan/order/sale", pairs,
                        new ObjectParser(OrderResp.class), 3).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 定投购买请求网络
     *
     * @param order      定投订单
     * @param controller windowController
     * @param callback   callback
     */
    private void requestBuyPlan(final PlanOrder order, final WindowController controller,
                                final OrderCallback callback) {
        // This uses the cancelable loading dialog, which each subscriber path below hides.
        showCancelableLoading(controller.getActivity());
        final ApiSubscriber subscriber = new ApiSubscriber() {

            // Server errors keep the session token and pass the order to handleRequestError with
            // the retry callback, while HTTP errors drop both the passwords and the token.
            @Override
            public void onRspError(int statusCode, String message) {
                hideLoadingDialog();
                order.clearAllPwd();
                handleRequestError(statusCode, message, order, controller, callback);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
                // 密码无效
                order.clearAllPwd();
                order.session_token = null;
            }

            @Override
            public void onNext(Object object) {
                // The passwords and token are cleared before the null check, so a null response
                // still leaves neither on the order.
                OrderResp orderResp = (OrderResp) object;
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
                if (orderResp == null) {
                    return;
                }
                Bundle extra = new Bundle();
                extra.putParcelable("key_order", orderResp);
                UserPrefs prefs = UserPrefs.getInstance();
                // This records that the fund code has been bought: for fd_code "ABC" the key is
                // "key_has_buy_group_ABC". commit() writes it before returning.
                prefs.prefs.edit().putBoolean(String.format("key_has_buy_group_%s", order.fd_code), true).commit();

                // The response, not the order, is bundled under "key_order" for page 16.
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(16), extra);
            }
        };
        // 购买定投
        FundCore.getInstance().getTradeApi().buyGroupPlan(order.fd_code, String.valueOf(order.count),
                order.tradeRequest, order.password, order.channel,
                order.coupon == null ? "" :
                        order.coupon.couponId, order.source,
                order.session_token, subscriber);
    }

    /**
     * 带风险等级的定投购买请求网络
     *
     * @param order      定投订单
     * @param controller windowController
     * @param callback   callback
     */
    private void requestRiskBuyPlan(final PlanOrder order, final WindowController controller,
                                    final OrderCallback callback) {
        // This handles responses the same way as requestBuyPlan but calls buyPlan, which also
        // takes userRisk, and sets no preference flag.
        showCancelableLoading(controller.getActivity());
        final ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onRspError(int statusCode, String message) {
                hideLoadingDialog();
                order.clearAllPwd();
                handleRequestError(statusCode, message, order, controller, callback);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
                // 密码无效
                order.clearAllPwd();
                order.session_token = null;
            }

            @Override
            public void onNext(Object object) {
                OrderResp orderResp = (OrderResp) object;
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
                if (orderResp == null) {
                    return;
                }
                Bundle extra = new Bundle();
                extra.putParcelable("key_order", orderResp);
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(16), extra);
            }
        };
        // 购买定投
        FundCore.getInstance().getTradeApi().buyPlan(order.fd_code, String.valueOf(order.count),
                order.channel, order.password, String.valueOf(order.userRisk),
                order.session_token, order.coupon == null ? "" :
                        order.coupon.couponId, order.source, subscriber);
    }

    /**
     * 定投卖出请求网络
     *
     * @param order      定投订单
     * @param controller windowController
     * @param callback   callback
     */
    private void requestSalePlan(final PlanOrder order, final WindowController controller,
                                 final OrderCallback callback) {
        // This uses the plain, non-cancelable loading dialog, and its responses are handled like
        // SaleCallback's.
        showLoadingDialog(controller.getActivity());
        final ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onRspError(int statusCode, String message) {
                hideLoadingDialog();

                order.clearAllPwd();

                handleRequestError(statusCode, message, order, controller, callback);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
                // 密码无效
                order.clearAllPwd();
                order.session_token = null;

            }

            @Override
            public void onNext(Object object) {
                // The dialog is hidden before the passwords and token are cleared; both happen
                // before the null check.
                OrderResp orderResp = (OrderResp) object;
                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
                if (orderResp == null) {
                    return;
                }
                Bundle extra = new Bundle();
                extra.putParcelable("key_order", orderResp);
                // sellMoney comes from the order, not the response, and page 17 receives it under
                // "key_sale_money" but no "key_type".
                extra.putDouble("key_sale_money", order.sellMoney);
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(17), extra);
            }
        };
        // 卖出定投
        FundCore.getInstance().getTradeApi().sellPlan(order.fd_code, String.valueOf(order.count), order.channel, order.password, order.session_token, subscriber);
    }

    /**
     * 组合调仓（买入并卖出）
     *
     * @param order      调仓订单
     * @param controller windowController
     */
    public void startGroupAdjust(final GroupAdjustOrder order, final WindowController controller) {
        // The adjust flow skips the risk and amount guards: an empty tradeRequest opens page 181,
        // and then the session token and the password are required.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                startGroupAdjust((GroupAdjustOrder) order, controller);

            }

            @Override
            public void onCancelled() {

            }
        };
        // 登录校验
        if (!LoginManager.getInstance().isLoggedIn()) {

            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");

            EventTracker.getInstance().track(event);


            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    startGroupAdjust(order, controller);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }

        if (order.accountType == -1) {
            continueOrderByAccountType(order, controller, callback);
            return;
        }

        // 缺少交易请求时进入调仓页
        if (FormatUtils.isEmpty(order.tradeRequest)) {
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(181), bundle);
            return;
        }
        // 交易密码
        if (TextUtils.isEmpty(order.session_token)) {
            // The token is requested against the /v4/plan/order/buy path before the password is
            // collected.
            fetchSessionToken(order, callback, "/v4/plan/order/buy");
            return;
        }
        // Password collection mirrors the AIP branch of startVirtualSalePlan but uses the Two
        // callback variants; a null password is replaced first so getSuggestMode can be read.
        if (SoterData.isClear(order.password)) {
            if (order.password == null) {
                order.password = new SoterData();
            }
            SoterFingerprintCanceller canceller = new SoterFingerprintCanceller();
            if (order.password.getSuggestMode() == SoterData.MODE_FINGER) {
                FingerprintAuthHelper.authorizeAndSign(controller,
                        new FingerprintPayCallbackTwo(this, order, callback, controller),
                        new FingerprintFallbackCallbackTwo(this, controller, order, canceller, callback),
                        canceller);

            } else {
                Bundle extra = new Bundle();
                extra.putParcelable("key_order", order);
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(142), extra,
                        new FunctionPageCallbackTwo(this, callback, order));
            }
            return;
        }

        // The cancelable loading dialog is shown here, and GroupAdjustCallback hides it on every
        // path.
        showCancelableLoading(controller.getActivity());
        final GroupAdjustCallback subscriber = new GroupAdjustCallback(this, order, controller, callback);
        // 转换
        PlanApi planApi = FundCore.getInstance().getPlanApi();
        // The buy and sell channels and account ids go in one request; coupon_id is empty when no
        // coupon is attached.
        BasicNameValuePair[] pairs = {new BasicNameValuePair("code", order.code),
                new BasicNameValuePair("target_code", order.targetCode),
                new BasicNameValuePair("amount", String.valueOf(order.amount)),
                new BasicNameValuePair("buy_channel", order.buyChannel),
                new BasicNameValuePair("sell_channel", order.saleChannel),
                new BasicNameValuePair("buy_account_id", order.buyAccountId),
                new BasicNameValuePair("sale_account_id", order.saleAccountId),
                new BasicNameValuePair("trade_requests", order.tradeRequest),
                new BasicNameValuePair("trade_password",
                        order.password.isFinger() ? order.password.getFingerSignNetString() : order.password.password),
                new BasicNameValuePair("session_token", order.session_token),
                new BasicNameValuePair("risk_level", String.valueOf(order.userRisk)),
                new BasicNameValuePair("coupon_id", order.coupon == null ? "" : order.coupon.couponId),
                new BasicNameValuePair("source", order.source)};
        // The response is parsed as GroupAdjustResult, which GroupAdjustCallback hands to
        // GroupAdjustResultPoster on the main thread.
        planApi.client.postWithTimeout("/v4/virtual_plan/order/buy-and-sell", pairs,
                        new ObjectParser(GroupAdjustResult.class), 3).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
