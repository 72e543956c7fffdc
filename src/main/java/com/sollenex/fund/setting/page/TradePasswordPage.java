/*
 * Runs a payment-settings page: one row shows whether the account has a trade password and leads
 * to changing or setting it, and a switch turns fingerprint payment on or off. The constructor
 * takes an AccountAndCards from the "key_data" argument, inflates and binds the layout, installs
 * the switch listener, then calls refreshState and bindData. The switch is meant to show
 * SettingManager's finger-open flag: refreshState copies the flag into it, and the cancel and
 * failure paths of the listener call refreshState so the switch falls back to the stored value.
 * Turning the switch on runs a fingerprint authentication through SoterManager while a
 * FingerDialog is shown, and turning it off asks for confirmation first. onResume resyncs the
 * switch and refetches the account, and a successful fetch replaces the account and runs bindData
 * again.
 */
package com.sollenex.fund.setting.page;

import com.sollenex.fund.R;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.framework.BasePage;
import com.sollenex.fund.framework.PageContext;
import com.sollenex.fund.framework.PageTitle;
import com.sollenex.fund.framework.PageTitleFactory;
import com.sollenex.fund.framework.request.PageRequest;
import com.sollenex.fund.framework.request.PageResultListener;
import com.sollenex.fund.network.ResponseCallback;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.model.db.AccountAndCards;
import com.sollenex.fund.model.db.trade.Order;
import com.sollenex.fund.setting.SettingManager;
import com.sollenex.fund.trade.TradeManager;
import com.sollenex.fund.trade.tencentsoter.FingerCallback;
import com.sollenex.fund.trade.tencentsoter.FingerDialog;
import com.sollenex.fund.trade.tencentsoter.SoterCallback;
import com.sollenex.fund.trade.tencentsoter.SoterData;
import com.sollenex.fund.trade.tencentsoter.SoterManager;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.CheckChangeListener;
import com.sollenex.fund.ui.widget.SwitchButton;

/**
 * 支付设置
 */
public class TradePasswordPage extends BasePage {

    /**
     * 交易密码
     */
    @BindView(R.id.trade_psw_icon)
    ImageView mTradePswIcon;
    /**
     * Set by bindData to 已设置 or 未设置 from the account's trade-password flag.
     */
    @BindView(R.id.trade_psw_text)
    TextView mTradePswText;
    /**
     * bindData gives this row a new click listener on each bind, and the listener depends on
     * whether the password is set.
     */
    @BindView(R.id.trade_psw_container)
    RelativeLayout mTradePswContainer;
    /**
     * Holds the explanation with a clickable span. refreshState hides it while fingerprint payment
     * is on.
     */
    @BindView(R.id.explain)
    TextView mExplain;
    /**
     * Fingerprint-payment switch. The constructor assigns its listener field directly.
     */
    @BindView(R.id.open)
    SwitchButton mOpen;
    /**
     * Hidden in bindData when the device does not support Soter.
     */
    @BindView(R.id.soter_container)
    LinearLayout mSoterContainer;


    /**
     * Root of the inflated page_trade_psw layout, returned by getContentView and used to post the
     * delayed refresh.
     */
    View view;
    /**
     * Created lazily in onShow. dismissFingerDialog sets it back to null, so the next
     * authentication builds a new dialog.
     */
    FingerDialog fingerDialog;

    /**
     * Starts as the page argument and is replaced after each successful fetch in onResume. The
     * switch listener and the unset-password dialog read the current value.
     */
    AccountAndCards accountAndCards;

    public TradePasswordPage(PageContext context, Bundle args) {
        super(context, args);
        // "key_data" must hold an AccountAndCards with a non-null user, because bindData below
        // dereferences it right away.
        accountAndCards = args.getParcelable("key_data");
        view = ViewInflater.inflate(R.layout.page_trade_psw, null);
        // Fills the @BindView fields from view through the generated
        // TradePasswordPage_ViewBinding. This must come before mOpen is used below.
        ButterKnife.bind(this, view);

        mOpen.listener = new CheckChangeListener() {
            @Override
            public void onCheckChanged(final boolean checked) {
                // Turning the switch on without a trade password is refused. A toast explains why,
                // and refreshState runs 100 ms later from the view's queue rather than inside this
                // callback, which flips the switch back off.
                if(checked && !accountAndCards.user.getSetTradePwd()){
                    Toast.makeText(context.activity,
                            "请先设置交易密码后再开启指纹支付",Toast.LENGTH_LONG).show();
                    view.postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            refreshState();
                        }
                    }, 100);
                }else if(checked && !SettingManager.getInstance().isFingerOpen()){

                    // When checked equals the stored flag, no branch matches and the listener does
                    // nothing. This branch handles turning the switch on while the stored flag is
                    // off.
                    EventTracker.getInstance().track(new AnalyticsEvent(10521, 2));

                    // Both values are final so the callbacks below can share them. canceller stops
                    // the pending authentication when the dialog closes, and data counts attempts
                    // across the onResult calls of this one authentication.
                    final SoterFingerprintCanceller canceller=new SoterFingerprintCanceller();
                    final SoterData data = new SoterData();
                    // FingerCallback shows and hides the dialog. SoterCallback reports each
                    // outcome as a result code.
                    SoterManager.authenticate(data, context, new FingerCallback() {

                        @Override
                        public void onShow() {
                            if(fingerDialog == null) {
                                fingerDialog = new FingerDialog(context.activity);
                            }
                            // Cancel and dismiss both stop the authentication and resync the
                            // switch. Because dismissFingerDialog calls dismiss(), the dismiss
                            // listener also runs when a result closes the dialog.
                            fingerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    com.sollenex.android.foundation.c.Logger2.log("dismiss");
                                    if (canceller != null) {
                                        canceller.asyncCancelFingerprintAuthentication();
                                    }
                                    refreshState();
                                }
                            });
                            fingerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    com.sollenex.android.foundation.c.Logger2.log("dismiss");
                                    if (canceller != null) {
                                        canceller.asyncCancelFingerprintAuthentication();
                                    }
                                    refreshState();
                                }
                            });
                            fingerDialog.setExplain("请验证指纹开通指纹支付",ResourceHelper.getColor(R.color.finger_explain_open));
                            // The dialog is shown and sized only if it is not already showing. A
                            // repeated onShow only renews the listeners and the prompt text.
                            if(!fingerDialog.isShowing()) {
                                fingerDialog.show();
                                // Width is taken from finger_dialog_width and applied to the
                                // window after show().
                                Window window = fingerDialog.getWindow();
                                WindowManager.LayoutParams lp = window.getAttributes();
                                lp.width = ResourceHelper.getDimensionPixelSize(R.dimen.finger_dialog_width);
                                window.setAttributes(lp);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            // Also clears the fingerDialog reference.
                            dismissFingerDialog();
                        }
                    }, canceller, new SoterCallback() {

                        @Override
                        public void onSuccess(String soterToken, String encToken) {
                        }

                        @Override
                        public void onResult(int code) {
                            // Code 1 only closes the dialog. Codes 0, 3, 4, 5 and 6 each close it,
                            // store the finger flag as off, mark data's attempts as used up, show
                            // a message that depends on the code, and resync the switch.
                            if (code == 1){
                                dismissFingerDialog();
                            }else if(code == 0){
                                dismissFingerDialog();
                                SettingManager.getInstance().setFingerOpen(false);
                                data.setTryFingerTimesExhausted();
                                showMessage("指纹验证失败，请使用系统指纹进行验证。");
                                refreshState();
                            }else if(code == 3){
                                dismissFingerDialog();
                                SettingManager.getInstance().setFingerOpen(false);
                                data.setTryFingerTimesExhausted();
                                showMessage("系统指纹识别异常，暂无法开启指纹支付。");
                                refreshState();
                            }else if(code == 4){
                                dismissFingerDialog();
                                SettingManager.getInstance().setFingerOpen(false);
                                data.setTryFingerTimesExhausted();
                                showMessage("您尚未设置指纹信息，请在手机系统中添加后再开启。");
                                refreshState();
                            }else if(code == 5){
                                dismissFingerDialog();
                                SettingManager.getInstance().setFingerOpen(false);
                                data.setTryFingerTimesExhausted();
                                showMessage("系统指纹已变更，指纹支付暂时锁定，支付成功将重新启用。");
                                refreshState();
                            }else if(code == 6){
                                dismissFingerDialog();
                                SettingManager.getInstance().setFingerOpen(false);
                                data.setTryFingerTimesExhausted();
                                showMessage("系统指纹识别异常，暂无法开启指纹支付。");
                                refreshState();
                            }else {
                                // Any other code counts as one more attempt on data. Once
                                // isTryFingerExhausted reports true, the dialog closes with a
                                // message and the switch resyncs. Otherwise, after an attempt has
                                // been made, the dialog text changes to a retry prompt in
                                // bond_rise_color.
                                data.increaseTryFingerTimes();
                                if (data.isTryFingerExhausted()) {//次数用完
                                    dismissFingerDialog();
                                    showMessage("指纹验证失败，请使用系统指纹进行验证。");
                                    refreshState();
                                } else {
                                    if (data.hasTriedFinger()) {
                                        //提示重试
                                        fingerDialog.setExplain("指纹验证失败，请重试",ResourceHelper.getColor(R.color.bond_rise_color));
                                    }
                                }
                            }
                        }
                    });
                }else if(!checked && SettingManager.getInstance().isFingerOpen()){
                    // Turning the switch off while the stored flag is on needs confirmation, and
                    // only OK clears the flag. OK, the Cancel button and back-cancel all call
                    // refreshState, so the switch ends up matching the flag.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context.activity);
                    builder.setMessage("确定要关闭指纹支付吗?");
                    builder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    refreshState();
                                }
                            });
                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    SettingManager.getInstance().setFingerOpen(false);
                                    refreshState();
                                }
                            });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            refreshState();
                        }
                    });
                    builder.show();
                }

            }
        };
        // Syncs the switch and explain text with the stored flag before the account data is bound.
        refreshState();
        bindData(accountAndCards);
    }

    /**
     * One-button alert whose only button, labelled OK, sits in the negative slot and just closes
     * the dialog.
     */
    void showMessage(String str){
        AlertDialog.Builder builder = new AlertDialog.Builder(context.activity);
        builder.setMessage(str);
        builder.setNegativeButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Closes the dialog if it is showing and always drops the reference, even when it was already
     * closed.
     */
    void dismissFingerDialog() {
        if(fingerDialog!= null && fingerDialog.isShowing()){
            fingerDialog.dismiss();
        }
        fingerDialog = null;
    }

    /**
     * Rebuilds the password row, Soter visibility and explain span from the given account. It runs
     * from the constructor and after each successful fetch in onResume, so listeners and the span
     * are replaced each time.
     */
    void bindData(AccountAndCards card) {
        if (card.user.getSetTradePwd()) {//已设置
            mTradePswText.setText("已设置");
            mTradePswContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Password already set: opens page 24 with no arguments. startPage may return
                    // null, and then no result listener is attached. The attached listener ignores
                    // the result.
                    PageRequest request = (PageRequest) context.startPage(24, null);
                    if (request != null) {
                        request.resultListener = new PageResultListener(){
                            @Override
                            public void onResult(int resultCode, Bundle result) {
                            }
                        };
                    }
                }

            });

        } else {
            mTradePswText.setText("未设置");

            mTradePswContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context.activity);
                    // With at least one bank card, OK opens page 26 with a preset Order under
                    // "key_order". With a null or empty card list, OK calls TradeManager.open
                    // instead. Both versions get a Cancel that only dismisses.
                    if(accountAndCards.bankcards != null && accountAndCards.bankcards.size()> 0){
                        builder.setMessage(ResourceHelper.getString(R.string.set_trade_pwd_alert));
                        builder.setPositiveButton(ResourceHelper.getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The Order fields are fixed values, not taken from the
                                        // account.
                                        Order order = new Order();
                                        order.fd_code = "open_account";
                                        order.orderRisk = 1;
                                        order.userRisk = 1;
                                        order.accountType = 2;
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("key_order", order);
                                        context.startPage(26, bundle);
                                    }
                                });
                    }else{
                        builder.setMessage(ResourceHelper.getString(R.string.open_account_alert));
                        builder.setPositiveButton(ResourceHelper.getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        TradeManager.getInstance().open(context, -1, null);
                                    }
                                });
                    }

                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
        // Nothing here makes the container visible again, so once hidden it stays hidden for the
        // life of the page.
        if(!SoterWrapperApi.isSupportSoter()){
            mSoterContainer.setVisibility(View.GONE);
        }
        // The span covers the first occurrence of click inside explain. For example, if click is 4
        // characters long and starts at index 12, the span is [12, 16). click must occur in
        // explain, because setSpan rejects the start of -1 that indexOf returns when it is absent.
        String explain = ResourceHelper.getString(R.string.exxplain);
        String click = ResourceHelper.getString(R.string.click);
        SpannableString spannableString = new SpannableString(explain);
        // The link text is drawn in broker_blue with no underline, and tapping it opens a help
        // article through context.openUrl.
        ClickableSpan sp = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.broker_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                context.openUrl("https://fundhelp.example/article/415.html");
            }
        };
        spannableString.setSpan(sp, explain.indexOf(click), explain.indexOf(click) + click.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        mExplain.setMovementMethod(LinkMovementMethod.getInstance());
        mExplain.setText(spannableString);

    }
    /**
     * Copies the stored finger flag into the switch and shows the explain text only while
     * fingerprint payment is off.
     */
    void refreshState() {
        mOpen.setChecked(SettingManager.getInstance().isFingerOpen());
        if(SettingManager.getInstance().isFingerOpen()){
            mExplain.setVisibility(View.GONE);
        } else{
            mExplain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PageTitle getPageTitle() {
        return PageTitleFactory.create("支付设置");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        ApiClient.getInstance().getAccountApi().fetchAccountInfo(new ResponseCallback<AccountAndCards>() {
            @Override
            public void onSuccess(AccountAndCards accountAndCards) {
                TradePasswordPage.this.accountAndCards = accountAndCards;
                bindData(accountAndCards);
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public int getPageFlags() {
        return 128;
    }
}
