/*
 * Drives conversion of a holding from an origin product to a target as a re-entrant checklist on a
 * TransformOrder. Each call first copies any chosen target code and name into fd_code and fd_name,
 * then walks through login, account, target choice, confirmation, amount, risk, password setup,
 * session token and fingerprint checks. It starts the first unmet step and returns, and the
 * callback or page result calls transform again. When everything passes, origin_type picks the
 * request: origins that ProductBatch.isMfType or isFundType accept go through convertFund, plan
 * origins go through convertPlan, and both open page 73 on success.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

public final class TransformOrderManager extends TradeOrderHandler {
    private static TransformOrderManager instance = new TransformOrderManager();

    private TransformOrderManager() {
    }

    public static TransformOrderManager getInstance() {
        return instance;
    }

    public final void transform(final TransformOrder order, final WindowController controller) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback callback = new OrderCallback() {

            @Override
            public final void onConfirmed(Order order) {
                transform((TransformOrder) order, controller);
            }

            @Override
            public final void onCancelled() {

            }
        };

        // The overrides run on every pass, so once a target is chosen, fd_code and fd_name
        // describe the target rather than the origin. Empty target values leave the current ones
        // unchanged.
        if (!TextUtils.isEmpty(order.target_code)) {
            order.fd_code = order.target_code;
        }
        if (!TextUtils.isEmpty(order.target_name)) {
            order.fd_name = order.target_name;
        }

        // The login listener restarts transform, but unlike the other order flows its canShowGift
        // returns false.
        if (!com.sollenex.fund.commonlib.manager.LoginManager.getInstance().isLoggedIn()) {
            com.sollenex.fund.commonlib.manager.LoginManager.showLogin(controller, new com.sollenex.fund.commonlib
                    .manager.LoginManager.LoginWindowListener() {
                @Override
                public final boolean canShowGift() {
                    transform(order, controller);
                    return false;
                }

                @Override
                public final boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }
        // dismissPageIfShown runs before the account-type step, which is done only in this flow.
        if (order.accountType == -1) {
            dismissPageIfShown(controller);
            continueOrderByAccountType(order, controller, callback);
            return;
        }
        if (order.transactionAccountId == null) {
            fetchTradeAccounts(order, controller, callback);
            return;
        }
        // With no target yet, the origin and target types choose the picker page. An origin
        // accepted by isMfType or isFundType opens page 121 when target_type is empty or passes
        // isMfType, page 125 when it passes isFundType, and nothing otherwise. Any other origin
        // opens page 75.
        if (TextUtils.isEmpty(order.target_code)) {
            if (com.sollenex.fund.commonlib.manager.ProductBatch.isMfType(order.origin_type) || com.sollenex.fund
                    .commonlib.manager.ProductBatch.isFundType(order.origin_type)) {
                if (TextUtils.isEmpty(order.target_type) || com.sollenex.fund.commonlib.manager.ProductBatch.isMfType
                        (order.target_type)) {
                    UrlRouter.getInstance().openPageId(controller, 121, bundle);
                } else if (com.sollenex.fund.commonlib.manager.ProductBatch.isFundType(order.target_type)) {
                    UrlRouter.getInstance().openPageId(controller, 125, bundle);
                }
            } else {
                UrlRouter.getInstance().openPageId(controller, 75, bundle);
            }
        } else if (!order.hasCheck) {
            UrlRouter.getInstance().openPageId(controller, 74, bundle, new
                    FunctionPage.BundleCallback() {
                @Override
                public final void onBundle(Bundle bundle) {
                    // A null bundle or a missing hasCheck flag leaves the order unchecked. On
                    // success userRisk becomes the larger of the two values: orderRisk 3 and
                    // userRisk 1 give userRisk 3, which is the risk later sent with the
                    // conversion.
                    if (bundle != null && bundle.getBoolean("hasCheck", false)) {
                        order.hasCheck = true;
                        order.userRisk = Math.max(order.orderRisk, order.userRisk);
                        transform(order, controller);
                    }
                }
            });
        } else if (order.count <= 0) {
            // A zero or negative count opens the amount page 72.
            UrlRouter.getInstance().openPageId(controller, 72, bundle);
        } else if (!order.hasCheckRisk) { //风险评估
            checkRiskAndConfirm(order, controller, callback);
        } else if (order.accountType == 4) {
            showSetPasswordDialog(order, controller);
        } else if (TextUtils.isEmpty(order.session_token)) { //需要获取session token
            // The token path follows origin_type. An origin that is neither an isMfType/isFundType
            // kind nor a plan fetches nothing, and the flow stops without error.
            if (com.sollenex.fund.commonlib.manager.ProductBatch.isMfType(order.origin_type) || com.sollenex.fund
                    .commonlib.manager.ProductBatch.isFundType(order.origin_type)) {
                fetchSessionToken(order, callback, "/v4/fund/order/convert");
            } else if (com.sollenex.fund.commonlib.manager.ProductBatch.isPlanType(order.origin_type)) {
                fetchSessionToken(order, callback, "/v4/plan/order/convert");
            }
        } else if (SoterData.isClear(order.password)) { //需要指纹支付
            verifyFingerprintPayment(order, controller, callback);
        } else {
            // The same origin_type split picks the request; an origin of neither kind submits
            // nothing.
            if (com.sollenex.fund.commonlib.manager.ProductBatch.isMfType(order.origin_type) || com.sollenex.fund
                    .commonlib.manager.ProductBatch.isFundType(order.origin_type)) {
                submitConvert(order, controller, callback);
            } else if (com.sollenex.fund.commonlib.manager.ProductBatch.isPlanType(order.origin_type)) {
                submitConvertByCode(order, controller, callback);
            }
        }

    }

    /**
     * Sends the origin and target codes, the count as a string and userRisk as a string. On
     * success the response comment is copied onto the order before the order is passed to page 73.
     */
    private void submitConvert(final TransformOrder order, final WindowController controller, final
    OrderCallback callback) {
        resetLoadingDialog(controller.getActivity());
        ApiSubscriber<OrderResp> subscriber = new ApiSubscriber<OrderResp>() {
            @Override
            public final void onNext(OrderResp value) {
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
                if (value != null) {
                    order.comment = value.comment;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_order", order);
                    UrlRouter.getInstance().openPageId(controller, 73, bundle);
                }
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
            }

            @Override
            public final void onRspError(int code, String message) {
                // The session token is kept on this path, while the password is cleared and the
                // error goes to handleRequestError with the callback.
                hideLoadingDialog();
                order.clearAllPwd();
                handleRequestError(code, message, order, controller, callback);
            }
        };
        FundCore.getInstance().getFundApi()
                .convertFund(order.origin_code, order.target_code,
                        String.valueOf(order.count), order.password,
                        "" + order.userRisk, order.session_token,
                        subscriber);
    }

    /**
     * Plan counterpart of submitConvert that uses convertPlan. The response is checked only for
     * null, so page 73 receives the order unchanged apart from its cleared password and token.
     */
    private void submitConvertByCode(final TransformOrder order, final WindowController controller, final
    OrderCallback callback) {
        resetLoadingDialog(controller.getActivity());
        ApiSubscriber<OrderResp> subscriber = new ApiSubscriber<OrderResp>() {
            @Override
            public final void onNext(OrderResp value) {
                order.clearAllPwd();
                order.session_token = null;
                hideLoadingDialog();
                if (value != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_order", order);
                    UrlRouter.getInstance().openPageId(controller, 73, bundle);
                }
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
                order.clearAllPwd();
                order.session_token = null;
            }

            // As in submitConvert, the session token survives a response error, and the callback
            // is passed on to handleRequestError.
            @Override
            public final void onRspError(int code, String message) {
                hideLoadingDialog();
                order.clearAllPwd();
                handleRequestError(code, message, order, controller, callback);
            }
        };
        FundCore.getInstance().getPlanApi()
                .convertPlan(order.origin_code, order.target_code,
                        String.valueOf(order.count), order.password, "" + order.userRisk,
                        order.session_token, subscriber);
    }
}
