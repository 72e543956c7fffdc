/*
 * Runs the client side of a fund trade: login and account-state checks, product risk checks,
 * fingerprint or trade-password authorization, and dialogs for server error codes. Steps report
 * through OrderCallback, usually handing back the same Order they received after changing fields
 * such as accountType, orderRisk, userRisk, password, session_token and hasCheckRisk, so callers
 * chain steps from onConfirmed. continueOrderByAccountType works as a small state machine over
 * order.accountType and re-enters itself after the account query or the account-opening window.
 * Instance state is one loading dialog and one fingerprint dialog. Network replies arrive in
 * ApiSubscriber subclasses whose error overrides mostly hide the loading dialog.
 */
package com.sollenex.fund.commonlib.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.DialogUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.PageLauncher;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.model.APISession;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.CheckUserInfo;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.AllTradeAccount;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.moduleService.trade.ITradeService;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.network.ErrorCodes;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.dialog.ConfirmDialog;
import com.sollenex.fund.commonlib.ui.dialog.FingerprintDialog;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * Instance methods share the two dialog fields, so flows started on the same handler show and
 * dismiss the same dialogs. The static helpers touch no instance state.
 */
public class TradeOrderHandler {

    public static final String[] EMPTY_TEXTS_FOUR = {"", "", "", ""};

    public static final String[] EMPTY_TEXTS_TWO = {"", ""};

    public static final String[] EMPTY_TEXTS_THREE = {"", "", ""};

    /**
     * The single loading dialog of this handler. Every show or reset method dismisses it if it is
     * visible before replacing it. hideLoadingDialog only dismisses it and keeps the reference.
     */
    Dialog loadingDialog;

    /**
     * Fingerprint prompt created lazily by showFingerprintDialog and set back to null by
     * dismissFingerprintDialog, so the next authentication builds a new one.
     * handleFingerprintResult changes its text and password link in place while retries remain.
     */
    FingerprintDialog fingerDialog;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Result channel for every step. onConfirmed carries the order to continue with, though
     * AccountOpenCheckCallback passes null, and onCancelled ends the flow. Some paths finish
     * without calling either, for example a cancel button that only closes its dialog.
     */
    public interface OrderCallback {
        void onConfirmed(Order order);

        void onCancelled();
    }

    /**
     * Run by handleFingerprintResult only once the failed-attempt count reaches its maximum. Each
     * caller supplies its own next step, such as the password dialog or a password page.
     */
    interface FingerprintFallbackHandler {
        void onFallbackDone();
    }

    /**
     * Creates and shows a progress dialog with an empty message for the given activity.
     * setCancelable(false) keeps the back key from closing it, so it stays until hideLoadingDialog
     * or another show call.
     */
    public final void showCancelableLoading(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtils.createProgressDialog(activity, "");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Dismisses any visible loading dialog and stores a new one from createLoadingDialog without
     * calling show(), so nothing new appears yet. replaceLoadingDialog does the same.
     */
    public final void resetLoadingDialog(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtils.createLoadingDialog(activity);
    }

    /**
     * Same as showCancelableLoading except that it keeps the cancelable setting
     * createProgressDialog gave the dialog.
     */
    public final void showLoadingDialog(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtils.createProgressDialog(activity, "");
        loadingDialog.show();
    }

    /**
     * showRequestingDialog takes no activity and its result is checked for null, so a missing
     * dialog is skipped rather than dereferenced. The isShowing check avoids a second show() on a
     * visible dialog. The requests in fetchFundDetail, queryAccountAndProceed and the quick-pay
     * flow use this loading style.
     */
    final void showDefaultLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtils.showRequestingDialog();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only and keeps the reference, so later show methods still find it and dismiss it
     * only when it is showing.
     */
    final void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    final void replaceLoadingDialog(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtils.createLoadingDialog(activity);
    }

    /**
     * Authorizes a trade by fingerprint when order.password suggests MODE_FINGER, otherwise opens
     * the trade-password dialog directly. A missing password holder is created first because every
     * later step reads and writes order.password. On fingerprint success the info and signature
     * are stored and the order is confirmed. On error handleFingerprintResult decides, and its
     * fallback is the same password dialog.
     */
    final void verifyFingerprintPayment(final Order order, final WindowController controller, final OrderCallback callback) {
        if (order.password == null) {
            order.password = new SoterData();
        }
        // A new canceller per call ties this attempt's dialog listeners to this attempt's
        // authentication request, so closing the dialog cancels only this request.
        final SoterFingerprintCanceller canceller = new SoterFingerprintCanceller();
        if (order.password.getSuggestMode() == SoterData.MODE_FINGER) {
            FingerprintAuthHelper.authorizeAndSign(controller, new FingerprintAuthHelper.AuthCallback() {
                @Override
                public void onSuccess(String info, String signature) {
                    order.password.signature = signature;
                    order.password.info = info;
                    if (callback != null) {
                        callback.onConfirmed(order);
                    }
                }

                @Override
                public void onError(int reason) {
                    handleFingerprintResult(reason, order, controller, callback, new FingerprintFallbackHandler() {
                        @Override
                        public void onFallbackDone() {
                            showTradePasswordInput(order, controller, callback);
                        }
                    });
                }
            }, new FingerprintAuthHelper.AuthProgressListener() {
                // Shows or reuses the fingerprint dialog once authorization has started.
                // onSucceeded closes it, and the dialog's dismiss listener then calls the
                // canceller.
                @Override
                public void onStarted() {
                    Logger2.info("show finger dialog");
                    showFingerprintDialog(controller, order, canceller, callback);
                }

                @Override
                public void onSucceeded() {
                    dismissFingerprintDialog();
                }
            }, canceller);
        } else {
            // A fingerprint dialog left from an earlier attempt on this handler is closed before
            // the password dialog opens. dismissFingerprintDialog does nothing if there is none.
            dismissFingerprintDialog();
            showTradePasswordInput(order, controller, callback);
        }
    }

    /**
     * Maps a fingerprint error reason to the next step. Reason 1 only closes the dialog and calls
     * nothing on the callback. Reasons 0, 3, 4, 5 and 6 close the dialog, call
     * setTencentSort(false), switch the order to MODE_PASSWORD and reset the finger try count to
     * 3. Reason 3 then confirms at once, and the others show an error dialog whose button
     * confirms. Any other reason counts as one failed try.
     */
    final void handleFingerprintResult(int reason, final Order order, WindowController controller, final OrderCallback callback, FingerprintFallbackHandler fallbackHandler) {
        if (reason == 1) {
            dismissFingerprintDialog();
            return;
        }
        if (reason == 0) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            order.password.setMode(SoterData.MODE_PASSWORD);
            order.password.setTryFingerTimes(3);
            // An empty message makes showFingerprintErrorDialog use its built-in generic text
            // instead.
            showFingerprintErrorDialog(order, controller, "", callback);
        } else if (reason == 3) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            order.password.setMode(SoterData.MODE_PASSWORD);
            order.password.setTryFingerTimes(3);
            // Unlike the neighbouring branches, reason 3 skips the error dialog and hands the
            // order, now in password mode, straight back to the caller.
            if (callback != null) {
                callback.onConfirmed(order);
            }
        } else if (reason == 4) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            order.password.setMode(SoterData.MODE_PASSWORD);
            order.password.setTryFingerTimes(3);
            showFingerprintErrorDialog(order, controller, "您尚未设置指纹信息，请在手机系统中添加后再开启。", callback);
        } else if (reason == 5) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            order.password.setMode(SoterData.MODE_PASSWORD);
            order.password.setTryFingerTimes(3);
            showFingerprintErrorDialog(order, controller, "系统指纹已变更，指纹支付功能自动关闭，如需使用请重新开启。", callback);
        } else if (reason == 6) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            order.password.setMode(SoterData.MODE_PASSWORD);
            order.password.setTryFingerTimes(3);
            showFingerprintErrorDialog(order, controller, "指纹验证错误，指纹支付功能自动关闭，如需使用请重新开启。", callback);
        } else {
            // Each unlisted reason adds one failed try. Once hasTryMaxTimes is true the dialog
            // closes and the caller's fallback runs. Otherwise, while hasTryTimes holds, the open
            // dialog gets the switch-to-password link. If neither holds, the dialog stays as it is
            // for the next attempt.
            order.password.increaseFingerFailedTimes();
            if (order.password.hasTryMaxTimes()) {
                dismissFingerprintDialog();
                fallbackHandler.onFallbackDone();
            } else if (order.password.hasTryTimes()) {
                // Precondition: fingerDialog was created by showFingerprintDialog during this
                // attempt. The link confirms the order in MODE_PASSWPRD_FOR_ONCE and then closes
                // the dialog, and callback must be non-null here.
                fingerDialog.setExplain("", ResourceHelper.getColor(R.color.orange));
                fingerDialog.setTradePasswordListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger2.info(" mode password click  ");
                        order.password.setMode(SoterData.MODE_PASSWPRD_FOR_ONCE);
                        callback.onConfirmed(order);
                        dismissFingerprintDialog();
                    }
                });
            }
        }
    }

    /**
     * Shows the given text, or the generic fingerprint error text when message is empty. Its one
     * button closes the dialog and confirms the order, which every caller has just switched to
     * MODE_PASSWORD, so the callback receives the order in password mode.
     */
    private void showFingerprintErrorDialog(final Order order, final WindowController controller, String message, final OrderCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
        if (TextUtils.isEmpty(message)) {
            builder.setMessage("指纹认证出错，请重新开启");
        } else {
            builder.setMessage(message);
        }
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirmed(order);
                }
            }
        });
        builder.show();
    }

    /**
     * Works with no dialog present: it dismisses only a showing dialog and then clears the field
     * unconditionally, so the next showFingerprintDialog builds a fresh one.
     */
    final void dismissFingerprintDialog() {
        if (fingerDialog != null && fingerDialog.isShowing()) {
            fingerDialog.dismiss();
        }
        fingerDialog = null;
    }

    /**
     * Builds the dialog on first use from the controller's activity, then rebinds it to this order
     * on each call. While hasTryTimes is true, the password link switches to
     * MODE_PASSWPRD_FOR_ONCE, confirms and closes. Otherwise only the explain text is reset. Both
     * the dismiss and cancel listeners call asyncCancelFingerprintAuthentication, so closing the
     * dialog either way ends the pending fingerprint request.
     */
    final void showFingerprintDialog(final WindowController controller, final Order order, final SoterFingerprintCanceller canceller, final OrderCallback callback) {
        if (fingerDialog == null) {
            fingerDialog = new FingerprintDialog(controller.getActivity());
        }
        if (order.password.hasTryTimes()) {
            fingerDialog.setTradePasswordListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info(" mode password click  ");
                    order.password.setMode(SoterData.MODE_PASSWPRD_FOR_ONCE);
                    if (callback != null) {
                        callback.onConfirmed(order);
                    }
                    dismissFingerprintDialog();
                }
            });
        } else {
            fingerDialog.setExplain("", ResourceHelper.getColor(R.color.text_level2_color));
        }
        fingerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (canceller != null) {
                    canceller.asyncCancelFingerprintAuthentication();
                }
            }
        });
        fingerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (canceller != null) {
                    canceller.asyncCancelFingerprintAuthentication();
                }
            }
        });
        // Only a dialog that is not yet visible is shown and resized, with its width taken from
        // finger_dialog_width through the window attributes after show(). A visible dialog keeps
        // its size while the listeners above are replaced.
        if (!fingerDialog.isShowing()) {
            fingerDialog.show();
            Window window = fingerDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ResourceHelper.getDimensionPixelSize(R.dimen.finger_dialog_width);
            window.setAttributes(params);
        }
    }

    /**
     * Asks the plan API for the auto-invest groups of fdCode. It reports true only for a non-null
     * PagedGroup with size above 0, and false for a null response. The answer comes only through
     * onNext, so a failed request never reaches callback, which must be non-null.
     */
    public final void checkHasPagedGroup(String fdCode, final BooleanCallback callback) {
        ApiSubscriber subscriber = new ApiSubscriber<PagedGroup>() {
            @Override
            public void onNext(PagedGroup pagedGroup) {
                callback.onResult(pagedGroup == null ? false : pagedGroup.size() > 0);
            }
        };
        FundCore.getInstance().getPlanApi().getAutoInvests(fdCode, subscriber);
    }

    /**
     * Receives the yes or no answer from checkHasPagedGroup.
     */
    public interface BooleanCallback {
        void onResult(boolean hasGroup);
    }

    /**
     * Sends the fund code to checkRiskLevel. A TransformOrder is checked by its target_code
     * instead of fd_code. A reply with "valid" true marks hasCheckRisk and confirms, and any other
     * successful reply ends without a callback. A response error opens a non-cancelable dialog
     * showing the server message, with buttons chosen by the code as described below.
     */
    public final void checkRiskAndConfirm(final Order order, final WindowController controller, final OrderCallback callback) {
        String fdCode = order instanceof TransformOrder ? ((TransformOrder) order).target_code : order.fd_code;
        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("valid") && jsonObject.get("valid").getAsBoolean()) {
                    order.hasCheckRisk = true;
                    if (callback != null) {
                        callback.onConfirmed(order);
                    }
                }
            }

            @Override
            public void onRspError(final int code, final String message) {
                AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
                builder.setTitle("");
                builder.setMessage(message);
                builder.setCancelable(false);
                // Code 500012 gets three buttons. Positive records action 11 and opens a fixed web
                // page. Negative accepts the order anyway by setting hasCheckRisk and confirming,
                // which needs a non-null callback. Cancel records action 12 and closes.
                if (code == 500012) {
                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The event id follows the order type, tested in this order so the
                            // first match wins: AIPOrder 11501, TransformOrder 10613, PlanOrder
                            // 10610, any other order 10601. The second argument is 11 on the
                            // proceeding button and 12 on cancel.
                            if (order instanceof AIPOrder) {
                                EventTracker.getInstance().track(new DJEvent(11501, 11));
                            } else if (order instanceof TransformOrder) {
                                EventTracker.getInstance().track(new DJEvent(10613, 11));
                            } else if (order instanceof PlanOrder) {
                                EventTracker.getInstance().track(new DJEvent(10610, 11));
                            } else {
                                EventTracker.getInstance().track(new DJEvent(10601, 11));
                            }
                            UrlRouter.getInstance().openWebUrl(controller, "https://fundapp.example/risk-assessment/1");
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            order.hasCheckRisk = true;
                            callback.onConfirmed(order);
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (order instanceof AIPOrder) {
                                EventTracker.getInstance().track(new DJEvent(11501, 12));
                            } else if (order instanceof TransformOrder) {
                                EventTracker.getInstance().track(new DJEvent(10613, 12));
                            } else if (order instanceof PlanOrder) {
                                EventTracker.getInstance().track(new DJEvent(10610, 12));
                            } else {
                                EventTracker.getInstance().track(new DJEvent(10601, 12));
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    // For other codes, OK records action 11 and then acts on the code. 500004,
                    // 500006 and 500008 open the same web page, and 500009 and 500013 set
                    // hasCheckRisk and confirm. A nonzero code up to 10000 other than -999 gets a
                    // plain OK dialog, and anything else a toast. Example: code 42 gives the OK
                    // dialog, while 0, -999 or 600000 give a toast.
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (order instanceof AIPOrder) {
                                EventTracker.getInstance().track(new DJEvent(11501, 11));
                            } else if (order instanceof TransformOrder) {
                                EventTracker.getInstance().track(new DJEvent(10613, 11));
                            } else if (order instanceof PlanOrder) {
                                EventTracker.getInstance().track(new DJEvent(10610, 11));
                            } else {
                                EventTracker.getInstance().track(new DJEvent(10601, 11));
                            }
                            if (code == 500008) {
                                UrlRouter.getInstance().openWebUrl(controller, "https://fundapp.example/risk-assessment/1");
                            } else if (code == 500006) {
                                UrlRouter.getInstance().openWebUrl(controller, "https://fundapp.example/risk-assessment/1");
                            } else if (code == 500004) {
                                UrlRouter.getInstance().openWebUrl(controller, "https://fundapp.example/risk-assessment/1");
                            } else if (code == 500009) {
                                order.hasCheckRisk = true;
                                callback.onConfirmed(order);
                            } else if (code == 500013) {
                                order.hasCheckRisk = true;
                                callback.onConfirmed(order);
                            } else if (code <= 10000 && code != 0 && code != -999) {
                                showOkMessageDialog(message, controller);
                            } else {
                                Toast.makeText(controller.getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (order instanceof AIPOrder) {
                                EventTracker.getInstance().track(new DJEvent(11501, 12));
                            } else if (order instanceof TransformOrder) {
                                EventTracker.getInstance().track(new DJEvent(10613, 12));
                            } else if (order instanceof PlanOrder) {
                                EventTracker.getInstance().track(new DJEvent(10610, 12));
                            } else {
                                EventTracker.getInstance().track(new DJEvent(10601, 12));
                            }
                            dialog.dismiss();
                        }
                    });
                }
                builder.show();
            }
        };
        FundCore.getInstance().getAccountApi().checkRiskLevel(fdCode, (Boolean) null, subscriber);
    }

    /**
     * Opens showRiskAssessmentDialog only when the user-info check returns forceCheck true and
     * status false. Other combinations, and request errors, show nothing.
     */
    public final void checkForcedUserInfo(final WindowController controller) {
        ApiSubscriber subscriber = new ApiSubscriber<CheckUserInfo>() {
            @Override
            public void onNext(CheckUserInfo checkUserInfo) {
                if (checkUserInfo.forceCheck && !checkUserInfo.status) {
                    showRiskAssessmentDialog(controller);
                }
            }
        };
        FundCore.getInstance().getUserApi().checkUserInfo(subscriber);
    }

    /*
     * 打开账户
     * */
    public final void openAccountIfNeeded(final WindowController controller, final OrderCallback callback, final LoginManager.LoginWindowListener listener) {
        // When logged out, the account service window opens first. Its listener turns the login
        // step down, since canShowLogin returns false. When canShowGift is called, it forwards the
        // call to the caller's listener and reruns this method with a null listener, so the rerun
        // does not forward it a second time.
        if (!LoginManager.getInstance().isLoggedIn()) {
            ServiceRegistry.getInstance().getAccountService().showWindowWithResult(controller, null, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowLogin() {
                    return false;
                }

                @Override
                public boolean canShowGift() {
                    if (listener != null) {
                        listener.canShowGift();
                    }
                    openAccountIfNeeded(controller, callback, null);
                    return true;
                }
            });
            return;
        }
        if (listener != null) {
            listener.canShowGift();
        }
        // Once logged in, a placeholder order with fd_code "open_account" and both risks set to 1
        // starts the state machine at -1, which runs the account query. Because userRisk is
        // already 1, queryAccountAndProceed keeps it instead of parsing the account's risk.
        Order order = new Order();
        order.fd_code = "open_account";
        order.orderRisk = 1;
        order.userRisk = 1;
        order.accountType = -1;
        continueOrderByAccountType(order, controller, callback);
    }

    /**
     * Builds on FundWindowManager's current activity rather than the controller's. Cancel only
     * closes, so the callback hears nothing. The positive button logs the account-page exposure
     * event and opens the account window. Success sets accountType to 3 and resumes the state
     * machine, which routes to the set-password page, while failure cancels.
     */
    private void showBindCardDialog(final Order order, final WindowController controller, final OrderCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        builder.setTitle("");
        builder.setMessage("你还未绑定银行卡,绑卡后就可以在示例App上购买基金啦");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //# 开户页曝光事件
                AnalyticsEvent event = new DJEvent("open_account_page_view");
                event.addProperty("entrance", "fund_detail_page");
                EventTracker.getInstance().track(event);
                PageLauncher.openWindow(controller, new PageLauncher.LaunchCallback() {
                    @Override
                    public void onSuccess() {
                        Logger2.info("onSuccess ");
                        order.accountType = 3;
                        // The re-entry is posted to the main looper 5 ms later, so it runs after
                        // this launch callback has returned rather than inside it.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.info("showBindCardDialog  accountType   " + order.accountType);
                                continueOrderByAccountType(order, controller, callback);
                            }
                        }, 5);
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onCancelled();
                        }
                    }
                });
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Dispatches on order.accountType. -1 queries the account, which sets 1, 2 or 6 and calls back
     * in here. 1 opens an account or asks to bind a card, 2 becomes 4 and confirms, and 3 routes
     * to routeToTradePassword. 5 opens the account service window with the order, and 6 confirms,
     * while other values do nothing. Example: a logged-in user without trading opened, coming from
     * openAccountIfNeeded, goes -1, then 1, then the account window, then 3, and
     * routeToTradePassword shows the set-password page because 3 is in its 2-to-4 set.
     */
    public final void continueOrderByAccountType(final Order order, final WindowController controller, final OrderCallback callback) {
        if (order.accountType == -1) {
            queryAccountAndProceed(order, controller, callback);
        } else if (order.accountType == 1) {
            // Only the placeholder order from openAccountIfNeeded opens the account window
            // directly. A real fund order first removes page 9 from the controller and then asks
            // the user to bind a card.
            if ("open_account".equals(order.fd_code)) {
                PageLauncher.openWindow(controller, new PageLauncher.LaunchCallback() {
                    @Override
                    public void onSuccess() {
                        order.accountType = 3;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.info("accountType   : " + order.accountType);
                                continueOrderByAccountType(order, controller, callback);
                            }
                        }, 5);
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onCancelled();
                        }
                    }
                });
            } else {
                dismissPageIfShown(controller);
                showBindCardDialog(order, controller, callback);
            }
        } else if (order.accountType == 2) {
            // Setting 4 before confirming means a later routeToTradePassword call with this order
            // opens the set-password page. For a real fund code the callback must be non-null,
            // since that branch calls it without a check.
            order.accountType = 4;
            if (!TextUtils.isEmpty(order.fd_code) && !"open_account".equals(order.fd_code)) {
                callback.onConfirmed(order);
            } else if (callback != null) {
                callback.onConfirmed(order);
            }
        } else if (order.accountType == 3) {
            routeToTradePassword(order, controller, callback);
        } else if (order.accountType == 5) {
            startPasswordBuy(order, controller, callback);
        } else if (order.accountType == 6) {
            // Both branches hand the order back unchanged, and a null callback ends the flow
            // quietly.
            if (TextUtils.isEmpty(order.fd_code) || "open_account".equals(order.fd_code)) {
                if (callback != null) {
                    callback.onConfirmed(order);
                }
                return;
            } else if (callback != null) {
                callback.onConfirmed(order);
                return;
            }
        }
    }

    /**
     * Removes page 9 only when the controller holds it. Called before the bind-card dialog
     * appears.
     */
    public static void dismissPageIfShown(WindowController controller) {
        if (controller.hasPageWithId(9)) {
            controller.removePageById(9);
        }
    }

    /**
     * Puts the order in a bundle under "key_order" and passes it with the callback, unchanged, to
     * the account service's showWindow.
     */
    private static void startPasswordBuy(final Order order, final WindowController controller, final OrderCallback callback) {
        Logger2.info(" showPasswordAndBuy  accountType   : " + order.accountType);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        ServiceRegistry.getInstance().getAccountService().showWindow(controller, bundle, callback);
    }

    /**
     * Confirm calls routeToTradePassword with a null callback. The set-password page therefore
     * opens only when accountType is 2, 3 or 4, and no caller is told the result. With any other
     * type the click does nothing.
     */
    public final void showSetPasswordDialog(final Order order, final WindowController controller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        builder.setMessage("您还没有设置交易密码，请先设置交易密码");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                routeToTradePassword(order, controller, null);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads the product's risk level and name into the order before confirming it, choosing the
     * API by order type. PlanOrder and plan-type AIPOrders use getPlanTradeInfo, while fund-type
     * AIPOrders and all non-AIP, non-plan orders use getTradeInfoByChannel. Every request hides
     * the loading dialog on success or error. Errors and null replies do not call the callback.
     */
    public final void fetchFundDetail(final Order order, final OrderCallback callback) {
        showDefaultLoading();
        if (order instanceof PlanOrder) {
            ApiSubscriber<PlanTradeInfoRsp> subscriber = new ApiSubscriber<PlanTradeInfoRsp>() {
                @Override
                public void onNext(PlanTradeInfoRsp planTradeInfoRsp) {
                    hideLoadingDialog();
                    Logger2.infoTagged("", "");
                    if (planTradeInfoRsp != null) {
                        // The PlanOrder path also copies second_buy into hasCheck after the risk
                        // and name.
                        order.orderRisk = planTradeInfoRsp.riskLevel;
                        order.fd_name = planTradeInfoRsp.planName;
                        // A negative risk from the server is clamped to 1: riskLevel -1 yields
                        // orderRisk 1, while 3 is kept as 3.
                        if (order.orderRisk < 0) {
                            order.orderRisk = 1;
                        }
                        ((PlanOrder) order).hasCheck = planTradeInfoRsp.second_buy;
                        Logger2.info("FundDetail :  risk_level " + planTradeInfoRsp.riskLevel);
                        if (callback != null) {
                            callback.onConfirmed(order);
                        }
                    }
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    hideLoadingDialog();
                }

                @Override
                public void onRspError(int code, String message) {
                    super.onRspError(code, message);
                    hideLoadingDialog();
                }
            };
            FundCore.getInstance().getTradeApi().getPlanTradeInfo(order.fd_code, order.action, order.channel, subscriber);
        } else if (order instanceof AIPOrder) {
            // code_type is tested against plan, then fund, then isXjbType or isMfType. The last
            // case sends no request: it hides the loading dialog, sets risk 1 and confirms
            // synchronously, so callback must be non-null there.
            if (ProductBatch.isPlanType(order.code_type)) {
                ApiSubscriber<PlanTradeInfoRsp> subscriber = new ApiSubscriber<PlanTradeInfoRsp>() {
                    @Override
                    public void onNext(PlanTradeInfoRsp planTradeInfoRsp) {
                        hideLoadingDialog();
                        if (planTradeInfoRsp != null) {
                            order.orderRisk = planTradeInfoRsp.riskLevel;
                            order.fd_name = planTradeInfoRsp.planName;
                            if (order.orderRisk < 0) {
                                order.orderRisk = 1;
                            }
                            if (callback != null) {
                                callback.onConfirmed(order);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onRspError(int code, String message) {
                        super.onRspError(code, message);
                        hideLoadingDialog();
                    }
                };
                FundCore.getInstance().getTradeApi().getPlanTradeInfo(order.fd_code,  order.action, order.channel, subscriber);
            } else if (ProductBatch.isFundType(order.code_type)) {
                ApiSubscriber<TradeFundInfo> subscriber = new ApiSubscriber<TradeFundInfo>() {
                    @Override
                    public void onNext(TradeFundInfo tradeFundInfo) {
                        hideLoadingDialog();
                        if (tradeFundInfo != null) {
                            order.orderRisk = tradeFundInfo.risk_level;
                            order.fd_name = tradeFundInfo.fd_name;
                            if (order.orderRisk < 0) {
                                order.orderRisk = 1;
                            }
                            Logger2.info("FundDetail :  risk_level " + tradeFundInfo.risk_level);
                            if (callback != null) {
                                callback.onConfirmed(order);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onRspError(int code, String message) {
                        super.onRspError(code, message);
                        hideLoadingDialog();
                    }
                };
                FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, order.action, order.channel, subscriber);
            } else if (ProductBatch.isXjbType(order.code_type) || ProductBatch.isMfType(order.code_type)) {
                hideLoadingDialog();
                order.orderRisk = 1;
                callback.onConfirmed(order);
            }
        } else {
            ApiSubscriber<TradeFundInfo> subscriber = new ApiSubscriber<TradeFundInfo>() {
                @Override
                public void onNext(TradeFundInfo tradeFundInfo) {
                    hideLoadingDialog();
                    if (tradeFundInfo != null) {
                        order.orderRisk = tradeFundInfo.risk_level;
                        order.fd_name = tradeFundInfo.fd_name;
                        if (order.orderRisk < 0) {
                            order.orderRisk = 1;
                        }
                        Logger2.info("FundDetail :  risk_level " + tradeFundInfo.risk_level);
                        if (callback != null) {
                            callback.onConfirmed(order);
                        }
                    }
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    hideLoadingDialog();
                }

                @Override
                public void onRspError(int code, String message) {
                    super.onRspError(code, message);
                    hideLoadingDialog();
                }
            };
            FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, order.action, order.channel, subscriber);
        }
    }

    /**
     * Fetches the account and turns its flags into accountType, checked in this order: trading not
     * opened gives 1, opened without a trade password gives 2, otherwise 6. An account lacking
     * both therefore gets 1. It re-enters continueOrderByAccountType before saving the account
     * with LoginManager.saveAccount. When the user is logged out it returns without calling the
     * callback.
     */
    private void queryAccountAndProceed(final Order order, final WindowController controller, final OrderCallback callback) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            Logger2.debug("has not login");
            return;
        }
        ApiSubscriber<Account> subscriber = new ApiSubscriber<Account>() {
            // The loading dialog follows the request: it is shown on start and hidden on
            // completion or on either kind of error. An HTTP error also shows the network error
            // text through MessageBuilder with duration 0.
            @Override
            public void onStart() {
                super.onStart();
                showDefaultLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideLoadingDialog();
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
                hideLoadingDialog();
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
                MessageBuilder.with(controller.getActivity())
                        .setMessage(ResourceHelper.getString(R.string.net_error_msg))
                        .setDuration(0L).show();
            }

            @Override
            public void onNext(Account account) {
                if (account != null) {
                    // userRisk is parsed from the account's risk string only while it is still
                    // negative, so a value the caller set first, like the 1 from
                    // openAccountIfNeeded, is kept.
                    if (order.userRisk < 0) {
                        order.userRisk = Integer.parseInt(account.getRisk());
                    }
                    if (!account.getOpenTrade()) {
                        order.accountType = 1;
                        continueOrderByAccountType(order, controller, callback);
                    } else if (!account.getSetTradePwd()) {
                        order.accountType = 2;
                        continueOrderByAccountType(order, controller, callback);
                    } else {
                        order.accountType = 6;
                        continueOrderByAccountType(order, controller, callback);
                    }
                    LoginManager.saveAccount(account);
                }
            }
        };
        FundCore.getInstance().getAccountApi().getAccount(subscriber);
    }

    /**
     * With accountType 2, 3 or 4 and a non-null controller, the trade service shows its
     * set-password page with the order in the bundle, and the callback is passed along. Any other
     * type, or a null controller, confirms the order directly. If the trade service is null,
     * nothing happens and the callback is not called.
     */
    public static void routeToTradePassword(final Order order, final WindowController controller, final OrderCallback callback) {
        Logger2.info(" showPasswordAndBuy  accountType   : " + order.accountType);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", order);
        if ((order.accountType == 2 || order.accountType == 3 || order.accountType == 4) && controller != null) {
            ITradeService service = ServiceRegistry.getInstance().getTradeService();
            if (service != null) {
                service.showSetTradePwdPage(controller, bundle, callback);
            }
        } else {
            if (callback != null) {
                callback.onConfirmed(order);
            }
        }
    }

    /**
     * Opens the trade service's password dialog on the controller's top page with the order and
     * callback, and does nothing if the service is missing. verifyFingerprintPayment uses it both
     * directly and as its fingerprint fallback.
     */
    static void showTradePasswordInput(Order order, WindowController controller, OrderCallback callback) {
        ITradeService service = ServiceRegistry.getInstance().getTradeService();
        if (service != null) {
            service.showTradePwdDialog(controller.getTopPage(), order, callback);
        }
    }

    /**
     * Clears order.password, so the next verifyFingerprintPayment or proceedFingerprintPayment
     * starts from a new SoterData. The negative button, labelled confirm, opens page 24, and the
     * positive one, labelled cancel, only closes. The order's callback is not called from here.
     */
    private void showPasswordResetDialog(final Order order, final WindowController controller) {
        order.password = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        builder.setMessage("");
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UrlRouter.getInstance().openPageInt(controller, 24);
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clears order.password as above. The forgot-password button opens page 24, and the try-again
     * button hands the same order back through onConfirmed. Its session_token is kept, because
     * handleRequestError does not clear it for code 100008.
     */
    private void showPasswordRetryDialog(final Order order, final WindowController controller, final OrderCallback callback) {
        order.password = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        builder.setMessage("交易密码错误，请重试");
        builder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UrlRouter.getInstance().openPageInt(controller, 24);
            }
        });
        builder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onConfirmed(order);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static boolean isBuyAction(Order order) {
        return Action.isBuy(order.action);
    }

    public static boolean isSaleAction(Order order) {
        return Action.isSale(order.action);
    }

    /**
     * Closing the dialog also calls controller.goBackDefault, so acknowledging the message leaves
     * the current page. handleRequestError uses it for code 9999.
     */
    private void showMessageThenReturn(String message, final WindowController controller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
        builder.setMessage(message);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                controller.goBackDefault();
            }
        });
        builder.show();
    }

    /**
     * Informational only, used for code 500025; closing it triggers nothing else.
     */
    private void showBankBalanceLimitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage("银行卡余额不足次数超过限制，请明日再试");
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showBlankDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage("");
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Closing this dialog asks the controller to refresh the current page. Used for code -999.
     */
    private void showPaymentPendingDialog(final WindowController controller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
        builder.setMessage("正在等待支付结果,稍后可在交易记录查询最新状态。");
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                controller.refreshCurrentPage();
            }
        });
        builder.show();
    }

    /**
     * Plain message dialog whose button only closes it; used for code 301007 after the fingerprint
     * reset.
     */
    private void showMessageDialog(final WindowController controller, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
        builder.setMessage(msg);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Turns an order request error into UI. Specific codes are tested first, then the ErrorCodes
     * categories, then the generic range, so a code matching both a category and the range gets
     * the category dialog. Every branch except 100008 clears session_token. Example: a code such
     * as 500 that no ErrorCodes check accepts gets the plain OK dialog, while a code above 10000
     * that no check accepts gets a MessageBuilder message.
     */
    public final void handleRequestError(int code, final String message, final Order order, final WindowController controller, final OrderCallback callback) {
        if (code == 500020) {
            order.session_token = null;
            showBlankDialog(controller.getActivity());
        } else if (code == 100018) {
            order.session_token = null;
            showPasswordResetDialog(order, controller);
        } else if (code == 100008) {
            showPasswordRetryDialog(order, controller, callback);
        } else if (code == -999) {
            order.session_token = null;
            showPaymentPendingDialog(controller);
        } else if (code == 500025) {
            order.session_token = null;
            showBankBalanceLimitDialog(controller.getActivity());
        } else if (code == 9999) {
            order.session_token = null;
            showMessageThenReturn(message, controller);
        } else if (code == 301007) {
            order.session_token = null;
            // Code 301007 applies the same fingerprint reset as handleFingerprintResult: the
            // stored preference turns off, and order.password switches to MODE_PASSWORD with 3
            // finger tries. order.password must be non-null for this.
            UserPrefs.getInstance().setTencentSort(false);
            order.password.setMode(SoterData.MODE_PASSWORD);
            order.password.setTryFingerTimes(3);
            showMessageDialog(controller, message);
        } else if (ErrorCodes.isBankOverLimit(code)) {
            order.session_token = null;
            showBankOverLimitDialog(controller, message, order);
        } else if (ErrorCodes.isOpenQuickPay(code)) {
            order.session_token = null;
            showOpenQuickPayDialog(controller, message, order);
        } else if (ErrorCodes.isOpenVisa(code)) {
            order.session_token = null;
            showOpenVisaDialog(controller, message, order);
        } else if (ErrorCodes.isBankInfoError(code)) {
            order.session_token = null;
            showBankInfoErrorDialog(controller, message, order);
        } else if (ErrorCodes.isBankPhoneError(code)) {
            order.session_token = null;
            showBankPhoneErrorDialog(controller, message, order);
        } else if (ErrorCodes.isRetryLater(code)) {
            order.session_token = null;
            showRetryLaterDialog(controller, message, order);
        } else if (code <= 10000 && code != 0 && code != -999) {
            order.session_token = null;
            showOkMessageDialog(message, controller);
        } else {
            order.session_token = null;
            // Codes reaching this branch are those above 10000 or equal to 0, since every other
            // code matched an earlier test, so they get a short MessageBuilder message.
            if (code > 10000 || code == 0 || code == -999) {
                new MessageBuilder(controller.getActivity())
                        .setMessage(message)
                        .setDuration(1L).show();
            } else if (controller.getActivity() == null || controller.getActivity().isFinishing()) {
                return;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
                builder.setMessage(message);
                builder.setNegativeButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Non-cancelable dialog. Both action buttons record event 10610 for plan-type orders, or 10601
     * otherwise, with a click property. The remittance button then opens the cash order page, and
     * the other button opens the trade record page.
     */
    private void showBankOverLimitDialog(final WindowController controller, String msg, final Order order) {
        new AlertDialog.Builder(controller.getActivity())
                .setTitle(R.string.dlg_bank_over_limit_title)
                .setMessage(msg)
                .setCancelable(false)
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(ResourceHelper.getString(R.string.xjb_remittance_charge), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        }
                        openCashOrderPage(controller);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceHelper.getString(R.string.add_new_card_to_pay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        }
                        openTradeRecordPage(controller);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The open button records the click event, closes the dialog at once and requests pay channels
     * for the order's fund and action. When they arrive, the channel matching order.channel goes
     * to page 135 under "key_channel". Loading shows during the request and hides on success or
     * error.
     */
    private void showOpenQuickPayDialog(final WindowController controller, String msg, final Order order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
        builder.setTitle(R.string.dlg_open_quick_pay_title);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResourceHelper.getString(R.string.open_quick_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ProductBatch.isPlanType(order.code_type)) {
                    Logger2.infoTagged("", "");
                    AnalyticsEvent event = new DJEvent(10610, 2);
                    event.addProperty("click", "去开通（快捷）");
                    EventTracker.getInstance().track(event);
                } else {
                    Logger2.infoTagged("", "");
                    AnalyticsEvent event = new DJEvent(10601, 2);
                    event.addProperty("click", "去开通（快捷）");
                    EventTracker.getInstance().track(event);
                }
                ApiSubscriber<PayChannel> subscriber = new ApiSubscriber<PayChannel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultLoading();
                    }

                    @Override
                    public void onRspError(int code, String message) {
                        super.onRspError(code, message);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNext(PayChannel channelData) {
                        hideLoadingDialog();
                        PayChannel.Channel channel = channelData.getChannel(order.channel);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key_channel", channel);
                        UrlRouter.getInstance().openPageId(controller, 135, bundle);
                    }
                };
                FundCore.getInstance().getTradeApi().getPayChannels(order.fd_code, order.action, subscriber);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Non-cancelable. The add-card button opens the trade record page, and the open button opens a
     * help web page, each after recording the click event chosen by product type.
     */
    private void showOpenVisaDialog(final WindowController controller, String msg, final Order order) {
        new AlertDialog.Builder(controller.getActivity())
                .setTitle(R.string.dlg_open_visa_online_title)
                .setMessage(msg)
                .setCancelable(false)
                .setNeutralButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(ResourceHelper.getString(R.string.add_new_card_to_pay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        }
                        openTradeRecordPage(controller);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceHelper.getString(R.string.open_quick_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "去开通（银联在线）");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "去开通（银联在线）");
                            EventTracker.getInstance().track(event);
                        }
                        UrlRouter.getInstance().openWebUrl(controller, "https://fundapp.example/help/open-union-pay-state");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The contact button records the event and starts the phone dialer through dialPhone, and the
     * add-card button records it and opens the trade record page. Cancel only closes.
     */
    private void showBankInfoErrorDialog(final WindowController controller, String msg, final Order order) {
        new AlertDialog.Builder(controller.getActivity())
                .setTitle(R.string.dlg_bank_info_error_title)
                .setMessage(msg)
                .setNeutralButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(ResourceHelper.getString(R.string.user_account_contact), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        }
                        dialPhone(controller, "");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceHelper.getString(R.string.add_new_card_to_pay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        }
                        openTradeRecordPage(controller);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The sync button records the event by product type and then opens the trade help page, page
     * 30. Cancel only closes.
     */
    private void showBankPhoneErrorDialog(final WindowController controller, String msg, final Order order) {
        new AlertDialog.Builder(controller.getActivity())
                .setTitle(R.string.dlg_bank_phone_error_title)
                .setMessage(msg)
                .setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceHelper.getString(R.string.go_sync_phone_number), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "去同步手机号");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "去同步手机号");
                            EventTracker.getInstance().track(event);
                        }
                        openTradeHelpPage(controller);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    static void openTradeHelpPage(WindowController controller) {
        UrlRouter.getInstance().openPageInt(controller, 30);
    }

    /**
     * Builds a new CashOrder with action "022", risk 1 and isBigRemit true, and opens page 28 with
     * it under "key_order" plus an empty default channel. No data from the failing order is
     * carried over.
     */
    static void openCashOrderPage(WindowController controller) {
        Bundle bundle = new Bundle();
        CashOrder cashOrder = new CashOrder();
        cashOrder.action = "022";
        cashOrder.source = "";
        cashOrder.orderRisk = 1;
        cashOrder.code_type = "";
        cashOrder.isBigRemit = true;
        bundle.putParcelable("key_order", cashOrder);
        bundle.putString("key_default_channel", "");
        UrlRouter.getInstance().openPageId(controller, 28, bundle);
    }

    /**
     * ACTION_DIAL opens the dialer with the URI built from msg and does not place the call itself.
     * It needs a non-null controller activity to start the intent.
     */
    static void dialPhone(WindowController controller, String msg) {
        Uri uri = Uri.parse("" + msg);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
        controller.getActivity().startActivity(callIntent);
    }

    /**
     * Requests a session token for the given channel, stores it on the order and confirms. A null
     * reply ends without a callback. Errors only hide a loading dialog shown by an earlier step,
     * since this method shows none itself.
     */
    public final void fetchSessionToken(final Order order, final OrderCallback callback, String channel) {
        ApiSubscriber<APISession> subscriber = new ApiSubscriber<APISession>() {
            @Override
            public void onNext(APISession apiSession) {
                if (apiSession != null) {
                    order.session_token = apiSession.session_token;
                    if (callback != null) {
                        callback.onConfirmed(order);
                    }
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoadingDialog();
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
                hideLoadingDialog();
            }
        };
        FundCore.getInstance().getTradeApi().getSessionToken(channel, subscriber);
    }

    /**
     * Same fingerprint flow as verifyFingerprintPayment, but both the non-fingerprint path and the
     * fallback after the maximum failed tries open page 95 with the order under "key_order". The
     * order is confirmed when that page returns a bundle. FingerprintPayCallback has the same
     * shape but falls back to page 142.
     */
    final void proceedFingerprintPayment(final Order order, final WindowController controller, final OrderCallback callback) {
        if (order.password == null) {
            order.password = new SoterData();
        }
        // A fresh canceller per call ties this attempt's dialog listeners to this attempt's
        // authentication only.
        final SoterFingerprintCanceller canceller = new SoterFingerprintCanceller();
        if (order.password.getSuggestMode() == SoterData.MODE_FINGER) {
            FingerprintAuthHelper.authorizeAndSign(controller, new FingerprintAuthHelper.AuthCallback() {
                @Override
                public void onSuccess(String info, String signature) {
                    order.password.signature = signature;
                    order.password.info = info;
                    if (callback != null) {
                        callback.onConfirmed(order);
                    }
                }

                @Override
                public void onError(int reason) {
                    handleFingerprintResult(reason, order, controller, callback, new FingerprintFallbackHandler() {
                        @Override
                        public void onFallbackDone() {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("key_order", order);
                            UrlRouter.getInstance().openPageId(controller, 95, bundle, new FunctionPage.BundleCallback() {
                                @Override
                                public void onBundle(Bundle bundle) {
                                    if (callback != null) {
                                        callback.onConfirmed(order);
                                    }
                                }
                            });
                        }
                    });
                }
            }, new FingerprintAuthHelper.AuthProgressListener() {
                @Override
                public void onStarted() {
                    showFingerprintDialog(controller, order, canceller, callback);
                }

                @Override
                public void onSucceeded() {
                    dismissFingerprintDialog();
                }
            }, canceller);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_order", order);
            UrlRouter.getInstance().openPageId(controller, 95, bundle, new FunctionPage.BundleCallback() {
                @Override
                public void onBundle(Bundle bundle) {
                    if (callback != null) {
                        callback.onConfirmed(order);
                    }
                }
            });
        }
    }

    /**
     * Message dialog whose OK button only closes it. Used by handleRequestError and
     * checkRiskAndConfirm for nonzero codes up to 10000 other than -999.
     */
    private void showOkMessageDialog(String msg, WindowController controller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
        builder.setMessage(msg);
        builder.setNegativeButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The listener handed to ConfirmDialog defines no methods of its own; checkForcedUserInfo
     * calls this when the forced check fails.
     */
    public final void showRiskAssessmentDialog(WindowController controller) {
        new ConfirmDialog(controller, new ConfirmDialog.ConfirmListener() {
        }).show();
    }

    /**
     * The retry-later button only closes. The add-card button records the event by product type
     * and opens the trade record page.
     */
    private void showRetryLaterDialog(final WindowController controller, String msg, final Order order) {
        new AlertDialog.Builder(controller.getActivity())
                .setMessage(msg)
                .setNegativeButton(ResourceHelper.getString(R.string.retry_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceHelper.getString(R.string.add_new_card_to_pay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ProductBatch.isPlanType(order.code_type)) {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10610, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        } else {
                            Logger2.infoTagged("", "");
                            AnalyticsEvent event = new DJEvent(10601, 2);
                            event.addProperty("click", "");
                            EventTracker.getInstance().track(event);
                        }
                        openTradeRecordPage(controller);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Page 104 is the target of every add-card button in the error dialogs above.
     */
    static void openTradeRecordPage(WindowController controller) {
        UrlRouter.getInstance().openPageInt(controller, 104);
    }

    /**
     * Lists the trade accounts usable for the order's fund code and action. When the reply flags a
     * single card and the first list entry is non-null, that entry's transactionAccountId is
     * stored and the order is confirmed without asking. Otherwise the trade service shows a
     * selection dialog with the whole reply and receives the callback. The error overrides only
     * defer to ApiSubscriber.
     */
    public final void fetchTradeAccounts(final Order order, final WindowController controller, final OrderCallback callback) {
        ApiSubscriber<AllTradeAccount> subscriber = new ApiSubscriber<AllTradeAccount>() {
            @Override
            public void onNext(AllTradeAccount allTradeAccount) {
                if (allTradeAccount.singleCardFlag && allTradeAccount.list != null && allTradeAccount.list.get(0) != null) {
                    order.transactionAccountId = allTradeAccount.list.get(0).transactionAccountId;
                    if (callback != null) {
                        callback.onConfirmed(order);
                    }
                } else {
                    ITradeService service = ServiceRegistry.getInstance().getTradeService();
                    if (service != null) {
                        service.showSelectTradeAccountDlg(controller, allTradeAccount, order, callback);
                    }
                }
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        };
        // query the trade accounts available for this fund and action
        TradeApi tradeApi = FundCore.getInstance().getTradeApi();
        String fdCode = order.fd_code;
        String action = order.action;
        // The request is built directly on tradeApi.apiClient as a GET with code and action
        // parameters and parsed into AllTradeAccount. It runs on the IO scheduler and delivers on
        // the Android main thread, so onNext can open dialogs.
        BasicNameValuePair[] params = {new BasicNameValuePair("code", fdCode), new BasicNameValuePair("action", action)};
        tradeApi.apiClient.get("/v4/account/trade/list", params, new ObjectParser(AllTradeAccount.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
