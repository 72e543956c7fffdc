/*
 * Shows the payment-settings screen, which reports whether a trade password is set and offers a
 * switch for fingerprint payment. The constructor reads the passed-in AccountAndCards, inflates
 * the layout, wires the switch listener and draws the initial state. onShow re-reads the stored
 * fingerprint flag and asks the account API for fresh data, which refreshAccountStatus redraws.
 * The switch is always re-synced from UserPrefs.isTencentSort by refreshSoterState, so the stored
 * flag, not the switch, is the source of truth. Every user step is appended to eventFlowBuilder
 * and sent as one event when the page is hidden.
 */
package com.sollenex.fund.account.password;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.foundation.c.Logger2;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.dialog.FingerprintDialog;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.SwitchButton;

/**
 * Registers the page under the route path and pageId 128, the same id that getPageId returns, so
 * the two values must change together.
 */
@DJRouteNode(desc = "设置交易密码页", pageId = 128, path = "/setting/pwd")
public class TradePasswordPage extends FunctionPage {
    /**
     * Accumulates the page's operation trail as appended tokens; onHide turns it into the
     * "operation" property of pageEvent, and it is never cleared here, so the trail grows across
     * show/hide cycles.
     */
    DJEvent.EventFlowBuilder eventFlowBuilder = new DJEvent.EventFlowBuilder();
    DJEvent pageEvent = new DJEvent("trade_password_page_event");

    View rootView;
    protected ImageView icon;
    protected TextView statusText;
    protected RelativeLayout statusContainer;
    protected TextView explainText;
    protected SwitchButton fingerprintSwitch;
    protected LinearLayout soterContainer;
    FingerprintDialog fingerprintDialog;
    /**
     * Account snapshot: first from the "key_data" argument, later replaced by each API result in
     * onShow; the switch listener reads its user trade-password flag.
     */
    AccountAndCards accountAndCards;

    /**
     * Expects args to carry an AccountAndCards under "key_data"; the code reads it without a null
     * check.
     */
    public TradePasswordPage(WindowController controller, Bundle args) {
        super(controller, args);
        accountAndCards = args.getParcelable("key_data");
        // Views must be inflated and bound before the listener and the refresh calls below, since
        // those touch fingerprintSwitch, explainText and the status views.
        rootView = ViewInflater.inflate(R.layout.trade_password_setting, null);
        assignViews();
        fingerprintSwitch.onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                eventFlowBuilder.append(isChecked ? "open" : "close");
                // Turning the switch on without a trade password is refused: a toast is shown and
                // the switch is reset shortly after, instead of starting fingerprint enrolment.
                if (isChecked && !accountAndCards.user.getSetTradePwd()) {
                    eventFlowBuilder.append("no_trade_pwd_toast");
                    Toast.makeText(windowController.getActivity(), "请先设置交易密码后再开启指纹支付", Toast.LENGTH_LONG).show();
                    // The reset runs after 100 ms rather than at once, so it runs outside the
                    // switch's own change callback; refreshSoterState then puts the switch back to
                    // the stored flag, which is still off.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshSoterState();
                        }
                    }, 100L);
                    return;
                }
                // Enrolment starts only when the switch goes on while the stored flag is off;
                // turning it on when the flag is already on does nothing here.
                if (isChecked && !UserPrefs.getInstance().isTencentSort()) {
                    //指纹切换事件跟踪
                    eventFlowBuilder.append("try_open_soter");
                    EventTracker.getInstance().track(new DJEvent(10521, 2));

                    // One canceller per attempt is shared by the prepare call and both dialog
                    // listeners, so closing the dialog can cancel the fingerprint scan in
                    // progress.
                    final SoterFingerprintCanceller canceller = new SoterFingerprintCanceller();
                    // Per-attempt state whose failed-try counter onSoterResult reads and updates
                    // across repeated errors.
                    final SoterData data = new SoterData();
                    // The helper drives the attempt through listener callbacks: onStarted shows
                    // the dialog, onSucceeded closes it, and onError hands each result code to
                    // onSoterResult. onSuccess has an empty body here.
                    FingerprintAuthHelper.prepareFingerprintAuth(data, windowController, new FingerprintAuthHelper.AuthProgressListener() {
                        @Override
                        public void onStarted() {
                            eventFlowBuilder.append("show_soter_dlg");
                            if (fingerprintDialog == null) {
                                fingerprintDialog = new FingerprintDialog(windowController.getActivity());
                            }
                            // Listeners are set again on each onStarted, so a reused dialog's
                            // listeners point at the current attempt's canceller.
                            fingerprintDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    Logger2.log("dismiss");
                                    eventFlowBuilder.append("cancel_soter_dlg");
                                    if (canceller != null) {
                                        canceller.asyncCancelFingerprintAuthentication();
                                    }
                                    refreshSoterState();
                                }
                            });
                            // Dismissal by any path, including dismissFingerprintDialog after a
                            // result, cancels the scan and re-syncs the switch from the stored
                            // flag.
                            fingerprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Logger2.log("dismiss");
                                    eventFlowBuilder.append("dismiss_soter_dlg");
                                    if (canceller != null) {
                                        canceller.asyncCancelFingerprintAuthentication();
                                    }
                                    refreshSoterState();
                                }
                            });
                            fingerprintDialog.setExplain("请验证指纹开通指纹支付", ResourceHelper.getColor(R.color.text_level2_color));
                            // The dialog is shown and widened only if not already showing; the
                            // width must be set after show, once getWindow returns the dialog's
                            // window.
                            if (!fingerprintDialog.isShowing()) {
                                fingerprintDialog.show();
                                Window window = fingerprintDialog.getWindow();
                                WindowManager.LayoutParams lp = window.getAttributes();
                                lp.width = ResourceHelper.getDimensionPixelSize(R.dimen.finger_dialog_width);
                                window.setAttributes(lp);
                            }
                        }

                        // Success only closes the dialog; the dismiss listener then re-syncs the
                        // switch.
                        @Override
                        public void onSucceeded() {
                            dismissFingerprintDialog();
                        }
                    }, canceller, new FingerprintAuthHelper.AuthCallback() {
                        @Override
                        public void onSuccess(String privatePhones, String regSign) {
                        }

                        @Override
                        public void onError(int resultCode) {
                            onSoterResult(resultCode, data);
                        }
                    });
                } else {
                    // Turning the switch off only asks for confirmation; the flag is cleared only
                    // on the positive button. Cancel, back or outside-tap leave the flag set and
                    // refreshSoterState turns the switch back on.
                    if (!isChecked && UserPrefs.getInstance().isTencentSort()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                        builder.setMessage("确定要关闭指纹支付吗?");
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                refreshSoterState();
                            }
                        });
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserPrefs.getInstance().setTencentSort(false);
                                refreshSoterState();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                refreshSoterState();
                            }
                        });
                        builder.show();
                    }
                }
            }
        };
        // Sets the switch and explanation text from the stored flag before the account rows are
        // drawn.
        refreshSoterState();
        refreshAccountStatus(accountAndCards);
    }

    /**
     * Handles every non-success result code from the fingerprint helper. Codes 0, 3, 4, 5 and 6
     * close the dialog, clear the stored flag, show a fixed message and re-sync the switch. Any
     * other code counts as one failed try.
     */
    void onSoterResult(int resultCode, SoterData data) {
        // Code 1 only closes the dialog, which through its dismiss listener cancels the scan and
        // re-syncs the switch, with no message and no flag change.
        if (resultCode == 1) {
            dismissFingerprintDialog();
        } else if (resultCode == 0) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            // Each terminal code sets the try count to 3 on this attempt's data before the page
            // refreshes.
            data.setTryFingerTimes(3);
            String msg = "指纹验证失败，请使用系统指纹进行验证。";
            eventFlowBuilder.append(msg);
            showMessage(msg);
            refreshSoterState();
        } else if (resultCode == 3) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            data.setTryFingerTimes(3);
            String msg = "系统指纹识别异常，暂无法开启指纹支付。";
            showMessage(msg);
            eventFlowBuilder.append(msg);
            refreshSoterState();
        } else if (resultCode == 4) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            data.setTryFingerTimes(3);
            String msg = "您尚未设置指纹信息，请在手机系统中添加后再开启。";
            showMessage(msg);
            eventFlowBuilder.append(msg);
            refreshSoterState();
        } else if (resultCode == 5) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            data.setTryFingerTimes(3);
            String msg = "系统指纹已变更，指纹支付暂时锁定，支付成功将重新启用。";
            showMessage(msg);
            eventFlowBuilder.append(msg);
            refreshSoterState();
        } else if (resultCode == 6) {
            dismissFingerprintDialog();
            UserPrefs.getInstance().setTencentSort(false);
            data.setTryFingerTimes(3);
            String msg = "系统指纹识别异常，暂无法开启指纹支付。";
            showMessage(msg);
            eventFlowBuilder.append(msg);
            refreshSoterState();
        } else {
            // Once the maximum number of tries is reached, the dialog is closed and the message
            // is shown. Below the maximum, only the tip in the dialog changes so the user can retry.
            data.increaseFingerFailedTimes();
            // Once the counter reports the maximum, the dialog closes with the same message as
            // code 0. Otherwise, while tries remain, the dialog stays open and its tip turns
            // orange to ask for a retry.
            if (data.hasTryMaxTimes()) {
                dismissFingerprintDialog();
                String msg = "指纹验证失败，请使用系统指纹进行验证。";
                showMessage(msg);
                eventFlowBuilder.append(msg);
                refreshSoterState();
            } else if (data.hasTryTimes()){
                String msg = "指纹验证失败，请重试";
                eventFlowBuilder.append(msg);
                fingerprintDialog.setExplain(msg, ResourceHelper.getColor(R.color.orange));
            }
        }
    }

    /**
     * Shows a one-button alert whose only action dismisses it; it returns at once and does not
     * wait for the user.
     */
    private void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Clearing the field after dismissing makes the next onStarted build a fresh dialog instead of
     * reusing this one.
     */
    void dismissFingerprintDialog() {
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.dismiss();
        }
        fingerprintDialog = null;
    }

    /**
     * Binds every view the page touches; the ids must exist in trade_password_setting or later
     * calls will hit null fields.
     */
    void assignViews() {
        icon = rootView.findViewById(R.id.trade_psw_icon);
        statusText = rootView.findViewById(R.id.trade_psw_text);
        statusContainer = rootView.findViewById(R.id.trade_psw_container);
        explainText = rootView.findViewById(R.id.explain);
        fingerprintSwitch = rootView.findViewById(R.id.open);
        soterContainer = rootView.findViewById(R.id.soter_container);
    }

    /**
     * Redraws everything that depends on the account: the password status row and its tap action,
     * the fingerprint section's visibility, and the explanation link. onShow calls it again with
     * each fresh result, so a click listener is replaced on each call.
     */
    void refreshAccountStatus(final AccountAndCards accountAndCards) {
        // With a password set, tapping the row opens page 24 with a callback whose result methods
        // are empty.
        if (accountAndCards.user.getSetTradePwd()) {
            statusText.setText("已设置");
            statusContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExFunctionPage.ExResultCallback exResultCallback = new ExFunctionPage.ExResultCallback() {
                        @Override
                        public void onBundle(Bundle result) {
                        }

                        @Override
                        public void onResult(int resultCode, Bundle data) {
                        }
                    };
                    UrlRouter.getInstance().openPageId(windowController, 24, null, exResultCallback);
                }
            });
        } else {
            statusText.setText("未设置");
            statusContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    // Without a password, the dialog text and action depend on whether the account
                    // has at least one bank card: with cards the confirm button opens page 26 with
                    // a built order, without cards it defers to
                    // SubmitOrderManager.openAccountIfNeeded.
                    if (TradePasswordPage.this.accountAndCards.bankcards != null && TradePasswordPage.this.accountAndCards.bankcards.size() > 0) {
                        builder.setMessage(ResourceHelper.getString(R.string.user_account_has_not_trade_pwd));
                        builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The order is built fresh on each confirm and passed to page 26
                                // under "key_order" with fixed field values.
                                Order order = new Order();
                                order.fd_code = "open_account";
                                order.orderRisk = 1;
                                order.userRisk = 1;
                                order.accountType = 2;
                                Bundle args = new Bundle();
                                args.putParcelable("key_order", order);
                                UrlRouter.getInstance().openPageId(windowController, 26, args);
                            }
                        });
                    } else {
                        builder.setMessage(ResourceHelper.getString(R.string.user_account_has_not_bind_bank_card));
                        builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SubmitOrderManager.getInstance().openAccountIfNeeded(windowController, null, null);
                            }
                        });
                    }
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        }

        // When the device lacks Soter support, the fingerprint section is hidden and the stored
        // flag is forced off, so later refreshes keep the switch off.
        if (SoterWrapperApi.isSupportSoter()) {
            AnalyticsHelper.prepare();
            AnalyticsHelper.start();
        } else {
            soterContainer.setVisibility(View.GONE);
            UserPrefs.getInstance().setTencentSort(false);
        }

        // The link span covers the first occurrence of the agreement string inside the explanation
        // string. If the agreement text is missing, indexOf gives -1 and setSpan would receive an
        // invalid range.
        final String content = ResourceHelper.getString(R.string.soter_explain);
        String clickableExpalinText = ResourceHelper.getString(R.string.soter_agreement);
        SpannableString spannableString = new SpannableString(content);
        // The span draws in the support colour without an underline, and a tap opens a web page
        // through UrlRouter.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/article/415.html");
            }
        }, content.indexOf(clickableExpalinText), content.indexOf(clickableExpalinText) + clickableExpalinText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for a ClickableSpan in a TextView to receive taps.
        explainText.setMovementMethod(LinkMovementMethod.getInstance());
        explainText.setText(spannableString);
    }

    /**
     * Sends the whole accumulated trail each time the page is hidden, under the same event object.
     */
    @Override
    public void onHide() {
        String operation = eventFlowBuilder.toString();
        pageEvent.addProperty("operation", operation);
        EventTracker.getInstance().track(pageEvent);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("支付设置");
    }

    /**
     * Re-syncs the switch on each show, since the stored flag may have changed while another page
     * was on top.
     */
    @Override
    public void onShow() {
        super.onShow();
        eventFlowBuilder.append("visible");
        refreshSoterState();

        // Replaces the held account snapshot with each result so the switch listener checks the
        // latest trade-password flag.
        ApiSubscriber<AccountAndCards> apiSubscriber = new ApiSubscriber<AccountAndCards>() {
            @Override
            public void onNext(AccountAndCards accountAndCards) {
                TradePasswordPage.this.accountAndCards = accountAndCards;
                refreshAccountStatus(accountAndCards);
            }
        };

        // The subscriber is registered through addSubscriber before the request starts.
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getAccountApi().getAccountAndCards(apiSubscriber);
    }

    /**
     * Makes the switch and explanation text match the stored flag: when the flag is on the
     * explanation is hidden, when off it is shown.
     */
    void refreshSoterState() {
        // setCheckedSilently is used so the change does not re-enter the switch listener, which
        // would start enrolment or the turn-off prompt again.
        fingerprintSwitch.setCheckedSilently(UserPrefs.getInstance().isTencentSort());
        eventFlowBuilder.append("refresh_soter_" + (UserPrefs.getInstance().isTencentSort() ? "open" : "close"));
        if (UserPrefs.getInstance().isTencentSort()) {
            explainText.setVisibility(View.GONE);
        } else {
            explainText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 128;
    }
}
