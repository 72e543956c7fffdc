/*
 * Routes auto-invest (AIP) orders through login, account-type, plan-check, risk and password
 * steps, and submits or changes the plan over the plan API. dispatchOrder and
 * dispatchIntelligentOrder work as a re-entrant state machine: each call runs the first unmet
 * step, and that step either flips a field on the order and calls again or hands off to a page,
 * dialog or helper whose callback calls again. submitOrder is the final step: it fetches a session
 * token when none is held, then creates, updates or changes the run mode of a plan, and on every
 * outcome clears the order's passwords and token. The openFund and dispatchByFundType family
 * builds a fresh AIPOrder from a product code and enters the same dispatch. The pause, terminate
 * and resume methods follow a shorter chain and end in one plan API call.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

/**
 * Stateless singleton: every piece of per-order progress lives on the AIPOrder passed in, so one
 * instance serves all callers.
 */
public final class AipOrderHandler extends TradeOrderHandler {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AipOrderHandler sInstance = new AipOrderHandler();

    private AipOrderHandler() {
    }

    public static AipOrderHandler getInstance() {
        return sInstance;
    }

    /**
     * Each pass runs exactly one step and returns. Progress is carried by mutating order fields
     * such as checkAIP, hasCheck, hasCheckRisk, orderRisk and userRisk, so a flow that has started
     * does not redo earlier checks. A null order or an empty fd_code ends the call with no
     * feedback.
     */
    public final void dispatchOrder(final AIPOrder order, final WindowController controller) {
        if (order != null && !TextUtils.isEmpty(order.fd_code)) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("key_order", order);
            // Passed to the helper steps. A confirmed order is cast back to AIPOrder and fed into
            // dispatchOrder again, so the chain resumes from whatever fields the helper changed. A
            // cancel leaves the order as it is and stops the flow.
            final OrderCallback orderCallback = new OrderCallback() {
                public final void onConfirmed(Order order) {
                    AipOrderHandler.this.dispatchOrder((AIPOrder) order, controller);
                }

                public final void onCancelled() {
                    // do nothing
                }
            };
            // Login comes first because every later step needs the user's account. An analytics
            // event records the login page view before the login window opens.
            if (!LoginManager.getInstance().isLoggedIn()) {
                final AnalyticsEvent djEvent = new DJEvent("login_page_view");
                djEvent.addProperty("entrance", "fund_detail_buy");
                djEvent.addProperty("channel_id", "android_market");
                EventTracker.getInstance().track(djEvent);
                LoginManager.getInstance();
                LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                    public final boolean canShowLogin() {
                        return false;
                    }

                    // This hook is where dispatch resumes with the same order object after login;
                    // it returns true here, while canShowLogin always returns false.
                    public final boolean canShowGift() {
                        Logger2.log(" openAIPFund  :  onLogin");
                        AipOrderHandler.this.dispatchOrder(order, controller);
                        return true;
                    }
                });
                return;
            } else if (order.checkAIP == -1) {
                showDefaultLoading();
                dismissPageIfShown(controller);
                order.checkAIP = 2;
                this.dispatchOrder(order, controller);
                return;
            } else if (order.accountType == -1) {
                dismissPageIfShown(controller);
                continueOrderByAccountType(order, controller, orderCallback);
                return;
            } else if (!ProductBatch.isPlanType(order.code_type) || order.hasCheck) {
                // The order still lacks its schedule or needs user input, so the parameter page
                // opens instead of submitting. This happens when date is negative, when aip_type
                // is 1, or when aip_type is 6 and the normal-versus-intelligent choice is not yet
                // confirmed.
                if (order.date < 0 || order.aip_type == 1 || (order.aip_type == 6 && !order.confirmBetweenNormalAndIntelligent)) {
                    dismissPageIfShown(controller);
                    if (order instanceof IntelligentAIPOrder) {
                        UrlRouter.getInstance().openPageId(controller, Integer.valueOf(124), bundle);
                        return;
                    }
                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(35), bundle);
                    return;
                } else if (order.orderRisk >= 0 || (order.aip_type == 5 || order.aip_type == 4 || order.aip_type == 3)) {
                    // Inner steps run in a fixed order: risk check, then the password-setup
                    // account (type 4), then the fingerprint or password prompt, then submission.
                    if (!order.hasCheckRisk) {
                        switch (order.aip_type) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // For types 1–5 no risk dialog is shown: both risks are set to the
                                // larger of the two. For example, orderRisk -1 and userRisk 3 both
                                // become 3. hasCheckRisk is then set, so the recursive call moves
                                // on to the password steps. aip_type 1 never reaches this switch,
                                // because it was routed to the parameter page above.
                                order.orderRisk = Math.max(order.orderRisk, order.userRisk);
                                order.userRisk = Math.max(order.orderRisk, order.userRisk);
                                order.hasCheckRisk = true;
                                this.dispatchOrder(order, controller);
                                return;
                            // Any other aip_type, such as 6, needs an explicit risk check, and
                            // orderCallback resumes dispatch after confirmation.
                            default:
                                checkRiskAndConfirm(order, controller, orderCallback);
                                return;
                        }
                    } else if (order.accountType == 4) {
                        showSetPasswordDialog(order, controller);
                        return;
                    } else if (SoterData.isClear(order.password)) {
                        switch (order.aip_type) {
                            case 3:
                            case 4:
                            case 5:
                                proceedFingerprintPayment(order, controller, orderCallback);
                                return;
                            default:
                                verifyFingerprintPayment(order, controller, orderCallback);
                                return;
                        }
                    } else {
                        // All checks are satisfied and a password is present, so the request goes
                        // to the server.
                        submitOrder(order, controller, orderCallback);
                        return;
                    }
                } else {
                    // No usable risk level is known yet, so fund details are fetched first;
                    // orderCallback re-enters dispatch once they arrive.
                    dismissPageIfShown(controller);
                    fetchFundDetail(order, orderCallback);
                    return;
                }
            } else {
                dismissPageIfShown(controller);
                // Page 52 reports its result through the returned bundle. Only a true "hasCheck"
                // value marks the order checked and raises orderRisk to at least userRisk before
                // dispatch resumes. A null bundle or a false flag ends the flow silently.
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(52), bundle, new FunctionPage.BundleCallback() {
                    public final void onBundle(Bundle bundle) {
                        if (bundle != null && bundle.getBoolean("hasCheck", false)) {
                            order.hasCheck = true;
                            order.orderRisk = Math.max(order.orderRisk, order.userRisk);
                            AipOrderHandler.this.dispatchOrder(order, controller);
                        }
                    }
                });
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Mirrors dispatchOrder for IntelligentAIPOrder, but the callbacks re-enter this method and
     * parameter entry always opens page 124. There is no null or empty-code guard at the top, so
     * callers must pass a non-null order.
     */
    public final void dispatchIntelligentOrder(final IntelligentAIPOrder order, final WindowController controller) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        final OrderCallback orderCallback = new OrderCallback() {
            public final void onConfirmed(Order order) {
                AipOrderHandler.this.dispatchIntelligentOrder((IntelligentAIPOrder) order, controller);
            }

            public final void onCancelled() {
                // do nothing
            }
        };
        if (!LoginManager.getInstance().isLoggedIn()) {
            final AnalyticsEvent djEvent = new DJEvent("login_page_view");
            djEvent.addProperty("entrance", "fund_detail_buy");
            djEvent.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(djEvent);
            LoginManager.getInstance();
            LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                public final boolean canShowLogin() {
                    return false;
                }

                public final boolean canShowGift() {
                    Logger2.log(" openAIPFund  :  onLogin");
                    AipOrderHandler.this.dispatchIntelligentOrder(order, controller);
                    return true;
                }
            });
        } else if (order.checkAIP == -1) {
            showDefaultLoading();
            dismissPageIfShown(controller);
            order.checkAIP = 2;
            this.dispatchIntelligentOrder(order, controller);
        } else if (order.accountType == -1) {
            dismissPageIfShown(controller);
            continueOrderByAccountType(order, controller, orderCallback);
        } else if (!ProductBatch.isPlanType(order.code_type) || order.hasCheck) {
            // Same parameter-page conditions as in dispatchOrder, but there is no instanceof
            // branch, because the order is always intelligent here.
            if (order.date < 0 || order.aip_type == 1 || (order.aip_type == 6 && !order.confirmBetweenNormalAndIntelligent)) {
                dismissPageIfShown(controller);
                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(124), bundle);
            } else if (order.orderRisk >= 0 || (order.aip_type == 5 || order.aip_type == 4 || order.aip_type == 3)) {
                if (!order.hasCheckRisk) {
                    switch (order.aip_type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            order.orderRisk = Math.max(order.orderRisk, order.userRisk);
                            order.userRisk = Math.max(order.orderRisk, order.userRisk);
                            order.hasCheckRisk = true;
                            this.dispatchIntelligentOrder(order, controller);
                            return;
                        default:
                            checkRiskAndConfirm(order, controller, orderCallback);
                            return;
                    }
                } else if (order.accountType == 4) {
                    showSetPasswordDialog(order, controller);
                } else if (SoterData.isClear(order.password)) {
                    switch (order.aip_type) {
                        case 3:
                        case 4:
                        case 5:
                            proceedFingerprintPayment(order, controller, orderCallback);
                            return;
                        default:
                            verifyFingerprintPayment(order, controller, orderCallback);
                            return;
                    }
                } else {
                    submitOrder(order, controller, orderCallback);
                }
            } else {
                dismissPageIfShown(controller);
                fetchFundDetail(order, orderCallback);
            }
        } else {
            dismissPageIfShown(controller);
            // After the page-52 check this callback re-enters through dispatchOrder, which still
            // reaches page 124 for this order because the runtime type is IntelligentAIPOrder.
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(52), bundle, new FunctionPage.BundleCallback() {
                public final void onBundle(Bundle bundle) {
                    if (bundle != null && bundle.getBoolean("hasCheck", false)) {
                        order.hasCheck = true;
                        order.orderRisk = Math.max(order.orderRisk, order.userRisk);
                        AipOrderHandler.this.dispatchOrder(order, controller);
                    }
                }
            });
        }
    }

    /**
     * The final step of dispatch. aip_type picks the endpoint: 6 changes the run mode of an
     * existing plan, 2 updates the plan named by invest_id, and any other value creates a new
     * plan. The loading dialog is shown before the session-token check, so it is already visible
     * when a token has to be fetched.
     */
    private void submitOrder(final AIPOrder order, final WindowController controller, final OrderCallback orderCallback) {
        showLoadingDialog(controller.getActivity());
        if (order.aip_type == 6) {
            // Each request needs a session token. Without one, fetchSessionToken is called with
            // the matching path and orderCallback, and this method returns; the confirmed order
            // comes back through dispatch to submit again.
            if (TextUtils.isEmpty(order.session_token)) {
                fetchSessionToken(order, orderCallback, "/plan/order/autoinvest/change_runmode");
                return;
            }
            // All three response handlers clear the passwords and the session token on every
            // outcome, so a retry has to collect a fresh password and a fresh token.
            ApiSubscriber<AIPInfoRsp> objectApiSubscriber = new ApiSubscriber<AIPInfoRsp>() {
                public final void onNext(AIPInfoRsp aipInfoRsp) {
                    hideLoadingDialog();
                    order.clearAllPwd();
                    order.session_token = null;
                    // On success with a non-null response, page 37 opens with the response and the
                    // buy_now flag. A null response only hides the dialog.
                    if (aipInfoRsp != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("key_buy_now", order.buy_now);
                        bundle.putParcelable("key_order", aipInfoRsp);
                        UrlRouter.getInstance().openPageId(controller, Integer.valueOf(37), bundle);
                    }
                }

                // On a transport failure, super.onHttpError runs first, then cleanup; the flow
                // does not resume.
                public final void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    order.clearAllPwd();
                    order.session_token = null;
                    hideLoadingDialog();
                }

                // On a server-side error code, handleRequestError receives orderCallback, so the
                // error handling can lead back into dispatch.
                public final void onRspError(int code, String message) {
                    order.clearAllPwd();
                    order.session_token = null;
                    hideLoadingDialog();
                    handleRequestError(code, message, order, controller, orderCallback);
                }
            };
            // For cycles 1 and 2 the server is sent date + 1 (a stored 0 goes out as 1); other
            // cycles send date unchanged. A plain AIPOrder sends intelligentType 0, and a missing
            // coupon sends an empty coupon id.
            FundCore.getInstance().getPlanApi().changeAutoInvestRunMode(order.fd_code, order.channel, order.count, order.cycle, (order.cycle == 1 || order.cycle == 2) ? order.date + 1 : order.date, order.password, order.buy_now, order.session_token, order.source, order instanceof IntelligentAIPOrder ? ((IntelligentAIPOrder) order).intelligentType : 0, order.scope, order.inflation, order.invest_id, order.coupon == null ? "" : order.coupon.couponId, objectApiSubscriber);
        } else if (order.aip_type == 2) {
            if (TextUtils.isEmpty(order.session_token)) {
                fetchSessionToken(order, orderCallback, "/plan/order/autoinvest");
                return;
            }
            ApiSubscriber<AIPInfoRsp> objectApiSubscriber = new ApiSubscriber<AIPInfoRsp>() {
                public final void onNext(AIPInfoRsp aipInfoRsp) {
                    hideLoadingDialog();
                    order.clearAllPwd();
                    order.session_token = null;
                    if (aipInfoRsp != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("key_buy_now", order.buy_now);
                        bundle.putParcelable("key_order", aipInfoRsp);
                        UrlRouter.getInstance().openPageId(controller, Integer.valueOf(37), bundle);
                    }
                }

                public final void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    order.clearAllPwd();
                    order.session_token = null;
                    hideLoadingDialog();
                }

                public final void onRspError(int code, String message) {
                    order.clearAllPwd();
                    order.session_token = null;
                    hideLoadingDialog();
                    handleRequestError(code, message, order, controller, orderCallback);
                }
            };
            FundCore.getInstance().getPlanApi().updateAutoInvest(order.invest_id, order.channel, order.count, order.cycle, (order.cycle == 1 || order.cycle == 2) ? order.date + 1 : order.date, order.password, order.buy_now, order.session_token, order.scope, order.inflation, objectApiSubscriber);
        } else {
            // Creating a plan uses the same token path as an update; on success and on both errors
            // it does the same cleanup as the branches above.
            if (TextUtils.isEmpty(order.session_token)) {
                fetchSessionToken(order, orderCallback, "/plan/order/autoinvest");
                return;
            }
            ApiSubscriber<AIPInfoRsp> objectApiSubscriber = new ApiSubscriber<AIPInfoRsp>() {
                public final void onNext(AIPInfoRsp aipInfoRsp) {
                    hideLoadingDialog();
                    order.clearAllPwd();
                    order.session_token = null;
                    if (aipInfoRsp != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("key_buy_now", order.buy_now);
                        bundle.putParcelable("key_order", aipInfoRsp);
                        UrlRouter.getInstance().openPageId(controller, Integer.valueOf(37), bundle);
                    }
                }

                public final void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    hideLoadingDialog();
                    order.clearAllPwd();
                    order.session_token = null;
                }

                public final void onRspError(int code, String message) {
                    hideLoadingDialog();
                    order.clearAllPwd();
                    order.session_token = null;
                    handleRequestError(code, message, order, controller, orderCallback);
                }
            };
            // Same date shift and defaults as the run-mode call, but no invest_id, since the plan
            // does not exist yet.
            FundCore.getInstance().getPlanApi().createAutoInvest(order.fd_code, order.channel, order.count, order.cycle, (order.cycle == 1 || order.cycle == 2) ? order.date + 1 : order.date, order.password, order.buy_now, order.session_token, order.source, order instanceof IntelligentAIPOrder ? ((IntelligentAIPOrder) order).intelligentType : 0, order.scope, order.inflation, order.coupon == null ? "" : order.coupon.couponId, objectApiSubscriber);
        }
    }

    /**
     * Checks whether the fund has a grouped page. If it does, page 64 opens with the code, type,
     * name and canAip flag; if not, routing falls back to dispatchByFundType with an empty source
     * and no transaction account. When logged out, the same check runs only after login.
     */
    public final void openFundIfAvailable(final String fdCode, final String type, final String name, final boolean canAip, final WindowController controller) {
        if (LoginManager.getInstance().isLoggedIn()) {
            showDefaultLoading();
            checkHasPagedGroup(fdCode, new BooleanCallback() {
                public final void onResult(final boolean success) {
                    // The result is acted on 800 ms later on mainHandler, so the loading dialog
                    // stays up at least that long and the page opens on the main thread.
                    mainHandler.postDelayed(new Runnable() {
                        public final void run() {
                            hideLoadingDialog();
                            if (success) {
                                final Bundle bundle = new Bundle();
                                bundle.putString("key_code", fdCode);
                                bundle.putString("key_type", type);
                                bundle.putString("key_name", name);
                                bundle.putBoolean("key_can_aip", canAip);
                                UrlRouter.getInstance().openPageId(controller, Integer.valueOf(64), bundle);
                                return;
                            }
                            // The fallback passes type through unchanged, so an empty type is
                            // resolved inside dispatchByFundType.
                            dispatchByFundType(fdCode, type, "", null, controller);
                        }
                    }, 800L);
                }
            });
            return;
        }
        LoginManager.getInstance();
        // After login the listener repeats the logged-in path, so the check runs with the new
        // session.
        LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
            public final boolean canShowLogin() {
                return false;
            }

            public final boolean canShowGift() {
                showDefaultLoading();
                checkHasPagedGroup(fdCode, new BooleanCallback() {
                    public final void onResult(final boolean success) {
                        mainHandler.postDelayed(new Runnable() {
                            public final void run() {
                                hideLoadingDialog();
                                if (success) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_code", fdCode);
                                    bundle.putString("key_type", type);
                                    bundle.putString("key_name", name);
                                    bundle.putBoolean("key_can_aip", canAip);
                                    UrlRouter.getInstance().openPageId(controller, Integer.valueOf(64), bundle);
                                    return;
                                }
                                dispatchByFundType(fdCode, type, "", null, controller);
                            }
                        }, 800L);
                    }
                });
                // Unlike the dispatch methods, this listener returns false from canShowGift after
                // starting the check.
                return false;
            }
        });
    }

    /**
     * An empty type is resolved from the code through ProductBatch. The type tests run in a fixed
     * order and only the first match acts; a type matching none of them does nothing.
     */
    public final void dispatchByFundType(String fdCode, String type, String source, String transactionAccountId, WindowController controller) {

        if (TextUtils.isEmpty(type)) {
            type = ProductBatch.getProductType(fdCode);
        }
        // Every branch builds a new AIPOrder and calls dispatchOrder. The branches differ only in
        // code_type, action, hasCheck, titleCanTransform and whether the transaction account is
        // kept.
        if (ProductBatch.isFundType(type)) {
            openFundOrder(fdCode, source, controller);
        } else if (ProductBatch.isMfType(type)) {
            openBuyPage(fdCode, source, transactionAccountId, controller);
        } else if (ProductBatch.isFiscalType(type)) {
            openRedeemOrder(fdCode, source, transactionAccountId, controller);
        } else if (ProductBatch.isPlanType(type)) {
            openOrderWithoutCheck(fdCode, source, transactionAccountId, controller);
        } else if (ProductBatch.isXjbType(type)) {
            openOrderUnchecked(fdCode, source, transactionAccountId, controller);
        }
    }

    private void openFundOrder(String fdCode, String source, WindowController controller) {
        openFund(fdCode, source, controller, true);
    }

    /**
     * An empty code is logged and ignored. code_type "fund" with hasCheck true means dispatch
     * never stops at the page-52 plan check.
     */
    public final void openFund(String fdCode, String source, WindowController controller, boolean titleCanTransform) {
        if (TextUtils.isEmpty(fdCode)) {
            Logger2.log(" is empty code");
            return;
        }
        AIPOrder aipOrder = new AIPOrder();
        aipOrder.fd_code = fdCode;
        aipOrder.code_type = "fund";
        aipOrder.hasCheck = true;
        aipOrder.action = "039";
        aipOrder.source = source;
        aipOrder.titleCanTransform = titleCanTransform;
        this.dispatchOrder(aipOrder, controller);
    }

    private void openBuyPage(String fdCode, String source, String transactionAccountId, WindowController controller) {
        openBuyOrder(fdCode, source, transactionAccountId, controller);
    }

    /**
     * The source argument is stored on the order as source. An empty code_type is sent, and the
     * transaction account is kept for later steps.
     */
    private void openBuyOrder(String productCode, String channel, String transactionAccountId, WindowController controller) {
        if (TextUtils.isEmpty(productCode)) {
            Logger2.log(" is empty code");
            return;
        }
        AIPOrder aipOrder = new AIPOrder();
        aipOrder.fd_code = productCode;
        aipOrder.code_type = "";
        aipOrder.hasCheck = true;
        aipOrder.action = "039";
        aipOrder.source = channel;
        aipOrder.titleCanTransform = true;
        aipOrder.transactionAccountId = transactionAccountId;
        this.dispatchOrder(aipOrder, controller);
    }

    /**
     * Same as openBuyOrder except for action "023".
     */
    private void openRedeemOrder(String productCode, String channel, String transactionAccountId, WindowController controller) {
        if (TextUtils.isEmpty(productCode)) {
            Logger2.log(" is empty code");
            return;
        }
        AIPOrder aipOrder = new AIPOrder();
        aipOrder.fd_code = productCode;
        aipOrder.code_type = "";
        aipOrder.hasCheck = true;
        aipOrder.action = "023";
        aipOrder.source = channel;
        aipOrder.titleCanTransform = true;
        aipOrder.transactionAccountId = transactionAccountId;
        this.dispatchOrder(aipOrder, controller);
    }

    /**
     * The one builder that leaves hasCheck false, so dispatchOrder sends the order to page 52
     * whenever ProductBatch.isPlanType accepts its empty code_type. An empty code produces no
     * order at all.
     */
    private void openOrderWithoutCheck(String productCode, String channel, String transactionAccountId, WindowController controller) {
        if (!TextUtils.isEmpty(productCode)) {
            AIPOrder aipOrder = new AIPOrder();
            aipOrder.code_type = "";
            aipOrder.fd_code = productCode;
            aipOrder.hasCheck = false;
            aipOrder.action = "039";
            aipOrder.source = channel;
            aipOrder.transactionAccountId = transactionAccountId;
            this.dispatchOrder(aipOrder, controller);
        }
    }

    /**
     * There is no empty-code check here, but dispatchOrder returns at once on an empty fd_code, so
     * nothing is shown. titleCanTransform keeps its default value.
     */
    private void openOrderUnchecked(String productCode, String channel, String transactionAccountId, WindowController controller) {
        AIPOrder aipOrder = new AIPOrder();
        aipOrder.fd_code = productCode;
        aipOrder.code_type = "";
        aipOrder.hasCheck = true;
        aipOrder.action = "039";
        aipOrder.source = channel;
        aipOrder.transactionAccountId = transactionAccountId;
        this.dispatchOrder(aipOrder, controller);
    }

    /**
     * Pauses an existing plan by invest_id. Login, the account type and the password are resolved
     * one step per call, each re-entering this method through orderCallback. There is no risk or
     * parameter step.
     */
    public final void pauseAipPlan(final AIPOrder order, final WindowController controller, final PlanActionCallback planCallback) {
        if (order != null && !TextUtils.isEmpty(order.fd_code)) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("key_order", order);
            final OrderCallback orderCallback = new OrderCallback() {
                public final void onConfirmed(Order order) {
                    AipOrderHandler.this.pauseAipPlan((AIPOrder) order, controller, planCallback);
                }

                public final void onCancelled() {
                    // do nothing
                }
            };
            if (!LoginManager.getInstance().isLoggedIn()) {
                final AnalyticsEvent djEvent = new DJEvent("login_page_view");
                djEvent.addProperty("entrance", "fund_detail_buy");
                djEvent.addProperty("channel_id", "android_market");
                EventTracker.getInstance().track(djEvent);
                LoginManager.getInstance();
                LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                    public final boolean canShowLogin() {
                        return false;
                    }

                    public final boolean canShowGift() {
                        Logger2.log(" openAIPFund  :  onLogin");
                        AipOrderHandler.this.pauseAipPlan(order, controller, planCallback);
                        return true;
                    }
                });
                return;
            }
            // Only one step runs per call, in this order: unknown account type, password-setup
            // account, missing password, then the API request.
            if (order.accountType == -1) {
                continueOrderByAccountType(order, controller, orderCallback);
            } else if (order.accountType == 4) {
                showSetPasswordDialog(order, controller);
            } else {
                // With no password held, the fingerprint or password flow runs, and its
                // confirmation calls pauseAipPlan again with the password filled in.
                if (SoterData.isClear(order.password)) {
                    proceedFingerprintPayment(order, controller, orderCallback);
                    return;
                }
                ApiSubscriber<Object> objectApiSubscriber = new ApiSubscriber<Object>() {
                    public final void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        hideLoadingDialog();
                    }

                    // A null callback is passed, so handleRequestError has no way to resume this
                    // pause.
                    public final void onRspError(int code, String message) {
                        hideLoadingDialog();
                        handleRequestError(code, message, order, controller, null);
                    }

                    // planCallback, when present, runs before the long toast saying the plan has
                    // been paused.
                    public final void onNext(Object result) {
                        hideLoadingDialog();
                        if (planCallback != null) {
                            planCallback.onComplete();
                        }
                        Toast.makeText(controller.getActivity().getApplicationContext(), "定投计划已暂停", Toast.LENGTH_LONG).show();
                    }
                };
                // Unlike submitOrder, this path neither clears the password nor uses a session
                // token.
                FundCore.getInstance().getPlanApi().pauseAutoInvest(order.invest_id, order.password, objectApiSubscriber);
            }
        }
    }

    /**
     * Same sequence as pauseAipPlan, but it ends in closeAutoInvest. On success it calls
     * planCallback before hiding the dialog, then shows a toast saying the plan has been
     * terminated.
     */
    public final void terminateAipPlan(final AIPOrder order, final WindowController controller, final PlanActionCallback planCallback) {
        if (order != null && !TextUtils.isEmpty(order.fd_code)) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("key_order", order);
            final OrderCallback orderCallback = new OrderCallback() {
                public final void onConfirmed(Order order) {
                    AipOrderHandler.this.terminateAipPlan((AIPOrder) order, controller, planCallback);
                }

                public final void onCancelled() {
                    // do nothing
                }
            };
            if (!LoginManager.getInstance().isLoggedIn()) {
                final AnalyticsEvent djEvent = new DJEvent("login_page_view");
                djEvent.addProperty("entrance", "fund_detail_buy");
                djEvent.addProperty("channel_id", "android_market");
                EventTracker.getInstance().track(djEvent);
                LoginManager.getInstance();
                LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                    public final boolean canShowLogin() {
                        return false;
                    }

                    public final boolean canShowGift() {
                        Logger2.log(" openAIPFund  :  onLogin");
                        AipOrderHandler.this.terminateAipPlan(order, controller, planCallback);
                        return true;
                    }
                });
                return;
            }
            if (order.accountType == -1) {
                continueOrderByAccountType(order, controller, orderCallback);
            } else if (order.accountType == 4) {
                showSetPasswordDialog(order, controller);
            } else {
                if (SoterData.isClear(order.password)) {
                    proceedFingerprintPayment(order, controller, orderCallback);
                    return;
                }
                ApiSubscriber<Object> objectApiSubscriber = new ApiSubscriber<Object>() {
                    public final void onHttpError(VolleyError error) {
                        hideLoadingDialog();
                    }

                    public final void onRspError(int code, String message) {
                        hideLoadingDialog();
                        handleRequestError(code, message, order, controller, null);
                    }

                    public final void onNext(Object result) {
                        if (planCallback != null) {
                            planCallback.onComplete();
                        }
                        hideLoadingDialog();
                        Toast.makeText(controller.getActivity().getApplicationContext(), "定投计划已终止", Toast.LENGTH_LONG).show();
                    }
                };
                // Failures hide the dialog only. Server errors go to handleRequestError with a
                // null callback, so the flow does not resume.
                FundCore.getInstance().getPlanApi().closeAutoInvest(order.invest_id, order.password, objectApiSubscriber);
            }
        }
    }

    /**
     * Same sequence as pauseAipPlan, but it ends in renewAutoInvest. On success it shows a toast
     * saying the plan has been resumed, after planCallback runs.
     */
    public final void resumeAipPlan(final AIPOrder aipOrder, final WindowController controller, final PlanActionCallback planCallback) {
        if (aipOrder != null && !TextUtils.isEmpty(aipOrder.fd_code)) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("key_order", aipOrder);
            final OrderCallback orderCallback = new OrderCallback() {
                public final void onConfirmed(Order order) {
                    AipOrderHandler.this.resumeAipPlan((AIPOrder) order, controller, planCallback);
                }

                public final void onCancelled() {
                    // do nothing
                }
            };
            if (!LoginManager.getInstance().isLoggedIn()) {
                final AnalyticsEvent djEvent = new DJEvent("login_page_view");
                djEvent.addProperty("entrance", "fund_detail_buy");
                djEvent.addProperty("channel_id", "android_market");
                EventTracker.getInstance().track(djEvent);
                LoginManager.getInstance();
                LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                    public final boolean canShowLogin() {
                        return false;
                    }

                    public final boolean canShowGift() {
                        Logger2.log(" openAIPFund  :  onLogin");
                        AipOrderHandler.this.resumeAipPlan(aipOrder, controller, planCallback);
                        return true;
                    }
                });
                return;
            } else if (aipOrder.accountType == -1) {
                continueOrderByAccountType(aipOrder, controller, orderCallback);
                return;
            } else if (aipOrder.accountType == 4) {
                showSetPasswordDialog(aipOrder, controller);
                return;
            } else if (SoterData.isClear(aipOrder.password)) {
                proceedFingerprintPayment(aipOrder, controller, orderCallback);
                return;
            } else {
                // Here handleRequestError runs before the dialog is hidden, the reverse of the
                // other handlers; no callback is passed, so there is no automatic retry.
                ApiSubscriber<Object> objectApiSubscriber = new ApiSubscriber<Object>() {
                    public final void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        hideLoadingDialog();
                    }

                    public final void onRspError(int code, String message) {
                        handleRequestError(code, message, aipOrder, controller, null);
                        hideLoadingDialog();
                    }

                    public final void onNext(Object result) {
                        if (planCallback != null) {
                            planCallback.onComplete();
                        }
                        hideLoadingDialog();
                        Toast.makeText(controller.getActivity().getApplicationContext(), "定投计划已恢复", Toast.LENGTH_LONG).show();
                    }
                };
                FundCore.getInstance().getPlanApi().renewAutoInvest(aipOrder.invest_id, aipOrder.password, objectApiSubscriber);
            }
        }
    }

    /**
     * Called by the pause, terminate and resume methods only after the server reports success.
     * Each of them checks for null first, so callers may pass null when they need no notice.
     */
    public interface PlanActionCallback {
        void onComplete();
    }
}
