/*
 * Shows a trade password entry page used as a lock, built on BaseLoadingPage, which supplies
 * contentView and the onPasswordComplete hook overridden here. The constructor lays out the header
 * and navigation bar, plus a tip line with two clickable spans: one opens page 24 and one shows
 * the login window. A non-empty password is checked through the account API. A non-empty
 * trade_pwd_sign sets resultCode 0 and either opens page 32 when pwdForGesture is set or goes
 * back; error codes lead to dialogs or handleResult. resultCode is reported under "result" to
 * bundleCallback only when the page is destroyed, so callers learn the outcome at teardown.
 */
package com.sollenex.fund.account.password;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.password.BaseLoadingPage;
import com.sollenex.fund.commonlib.db.account.AccountDaoHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.model.CheckPasswordRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(pageId = 174, path = "/pwd/lock", desc = "交易密码解锁页面")
public class PasswordPageForLock extends BaseLoadingPage  {

    /**
     * Starts at 2 and is set to 0 after an accepted password, or 1 after a response with an empty
     * trade_pwd_sign. onRspError leaves it unchanged, so a page closed without any response
     * reports 2.
     */
    int resultCode = 2;
    /**
     * When true, back goes through showHome for this page rather than a plain back step.
     */
    public boolean closeOnBack = true;

    public TextView tipsText;
    LinearLayout changeTimeLayout;
    public TextView explainText;
    ImageView changeTimeArrow;
    public FrameLayout navBar;
    public ImageView backIcon;
    public TextView navTitle;
    FrameLayout backButton;

    //是否是解锁手势密码使用的
    public boolean pwdForGesture;

    View topBlank;
    public TextView pwdTitle;
    TextView pwdSubtitle;

    public PasswordPageForLock(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);

        contentView.findViewById(R.id.fl_root).setBackgroundColor(Color.WHITE);

        topBlank = contentView.findViewById(R.id.top_blank);
        tipsText =  (TextView) contentView.findViewById(R.id.tv_tips);
        changeTimeLayout = (LinearLayout) contentView.findViewById(R.id.ll_change_time);
        explainText = (TextView) contentView.findViewById(R.id.tv_explain);
        changeTimeArrow = (ImageView) contentView.findViewById(R.id.iv_change_time_arrow);

        navBar = (FrameLayout) contentView.findViewById(R.id.fl_nav_bar);
        backIcon = (ImageView) contentView.findViewById(R.id.iv_back);
        navTitle = (TextView) contentView.findViewById(R.id.tv_nav_title);
        backButton = (FrameLayout) contentView.findViewById(R.id.btn_back);

        changeTimeArrow.setVisibility(View.GONE);

        pwdTitle = (TextView) contentView.findViewById(R.id.tv_pwd_title);
        ((LinearLayout.LayoutParams)pwdTitle.getLayoutParams()).topMargin = (int)FundUiUtils.getFontSizeScale(32);
        pwdTitle.requestLayout();
        pwdSubtitle = (TextView) contentView.findViewById(R.id.tv_pwd_subtitle);
        pwdTitle.setTypeface(Typeface.DEFAULT_BOLD);
        pwdTitle.setLineSpacing(0, 1.2f);

        ///切换用户
        String forgetPwdStr = ResourceHelper.getString(R.string.forget_pwd);
        String swithUserStr = ResourceHelper.getString(R.string.switch_user);
        // The two labels are joined with " | ". The first span covers from 0 to the forget label's
        // length, and the second starts at the first index of the switch label and runs to the
        // end. For example, labels "A" and "B" give "A | B" with spans [0,1) and [4,5).
        String str = forgetPwdStr + " | " + swithUserStr;
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                tipsText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                // The forget-password span opens page 24 with no bundle.
                UrlRouter.getInstance().openPageInt(windowController, 24);
            }
        };

        spannableString.setSpan(clickableSpan, 0, forgetPwdStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan switchUserSpan = new ClickableSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                tipsText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                // The switch-user span shows the login window with a listener that answers false
                // to both canShowLogin and canShowGift.
                LoginManager.showLogin(windowController, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowLogin() {
                        return false;
                    }

                    @Override
                    public boolean canShowGift() {
                        return false;
                    }
                });
            }
        };

        spannableString.setSpan(switchUserSpan, str.indexOf(swithUserStr), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Logger2.log(str);
        tipsText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setVisibility(View.VISIBLE);

        pwdTitle.setText(ResourceHelper.getString(R.string.lock_pwd_title));
        pwdTitle.setTextSize(22);
        pwdSubtitle.setText(ResourceHelper.getString(R.string.lock_pwd_sub_title));
        pwdSubtitle.setVisibility(View.VISIBLE);
        explainText.setText(ResourceHelper.getString(R.string.trade_set_pwd_for_lock_explain));
        changeTimeLayout.setVisibility(View.VISIBLE);
        topBlank.setVisibility(View.VISIBLE);
        // The top blank takes the status bar height, or a default from FundUiUtils, and the
        // theme's nav color.
        topBlank.getLayoutParams().height = FundUiUtils.getStatusBarHeightOrDefault();
        topBlank.requestLayout();
        topBlank.setBackgroundColor(ResourceHelper.getThemeColor(R.attr.attr_nav_color, windowController.getActivity()));
        navBar.setVisibility(View.VISIBLE);

        // Mirrors the closeOnBack choice in onBackPressed, but when closeOnBack is false it calls
        // goBackDefault directly.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeOnBack){
                    windowController.showHome(PasswordPageForLock.this);
                } else {
                    windowController.goBackDefault();
                }
            }
        });
    }

    /**
     * Each resume disables swipe, which onPause turns back on. If a current account exists and its
     * trade password is not set, a dialog is shown whose confirm opens page 26 with an empty
     * bundle. With no current account the dialog is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        windowController.setSwipeEnabled(false);
        if (LoginManager.getInstance().getCurrentAccount() != null && LoginManager.getInstance().getCurrentAccount().getSetTradePwd() == false) {
            // The dialog is built on the FundWindowManager current activity, not on
            // windowController's activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
            builder.setMessage("您还没有设置交易密码，请先设置交易密码");
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final WindowController finalController = windowController;
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    if (finalController != null) {
                        UrlRouter.getInstance().openPageId(windowController, 26, bundle, false);
                    }
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        windowController.setSwipeEnabled(true);
    }

    /**
     * When the host activity resumes and the fingerprint checker no longer needs a lock check, the
     * page leaves with resultCode set back to 2.
     */
    @Override
    public void onHostResume(android.app.Activity activity) {
        super.onHostResume(activity);
        if(!FingerprintLockChecker.getInstance().needCheckLock){
            resultCode = 2;
            windowController.goBackDefault();
        }
    }

    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return null;
    }

    @Override
    public int getPageId() {
        return 174;
    }

    /**
     * With closeOnBack set, showHome runs first and the base back handling still runs afterwards;
     * its return value is passed through.
     */
    @Override
    public boolean onBackPressed() {
        if(closeOnBack){
            windowController.showHome(PasswordPageForLock.this);
        }
        return super.onBackPressed();
    }

    /**
     * Empty or null input only shows a toast, and no request is made. Otherwise the subscriber
     * shows loading in onStart and hides it in onNext, onHttpError, onCompleted and onRspError.
     */
    @Override
    public void onPasswordComplete(String pwd) {
        if(!TextUtils.isEmpty(pwd)){
            FundCore.getInstance().getAccountApi().checkTradePassword(pwd, new ApiSubscriber<CheckPasswordRsp>() {

                @Override
                public void onNext(CheckPasswordRsp n) {
                    hideLoading();
                    // An empty trade_pwd_sign counts as a wrong password: resultCode becomes 1, a
                    // toast is shown and the page stays open.
                    if(TextUtils.isEmpty(n.trade_pwd_sign)){
                        resultCode = 1;
                        Toast.makeText(windowController.getActivity(), "交易密码错误，请重试", Toast.LENGTH_LONG).show();
                    } else {
                        // A non-empty trade_pwd_sign means accepted: resultCode becomes 0, then
                        // page 32 opens with key_type 1 in the gesture case, otherwise
                        // goBackDefault.
                        resultCode = 0;
                        if(pwdForGesture){
                            //去手势密码页
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_type", 1);
                            UrlRouter.getInstance().openPageId(windowController, 32, bundle);
                        } else {
                            
                            windowController.goBackDefault();
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showDefaultLoading();
                }

                @Override
                public void onHttpError(VolleyError volleyError) {
                    super.onHttpError(volleyError);
                    hideLoading();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideLoading();
                }

                // Code 100021 in the gesture case goes to handleResult and then clears the entry.
                // Code 100021 otherwise, and code 100018, show a dialog that cannot be cancelled.
                // Any other code clears the entry first and then calls handleResult.
                @Override
                public void onRspError(int code, String msg) {
                    hideLoading();
                    if (code == 100021) {
                        // canRelogin is fixed at true here, so the dialog shows the relogin
                        // message. Its button logs out and opens the login window, whose
                        // canShowLogin steps back with goBack(false) and returns false.
                        final boolean canRelogin = true;
                        if(pwdForGesture) {
                            //锁屏密码直接禁用功能
                            handleResult(code, msg, null);
                            clearPassword();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                            builder.setMessage(ResourceHelper.getString(canRelogin ? R.string.pwd_error_over_times_relogin : R.string.pwd_error_over_times_modify_pwd));
                            builder.setCancelable(false);
                            builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if(canRelogin){
                                        LoginManager.getInstance().logout();
                                        LoginManager.showLogin(windowController, new LoginManager.LoginWindowListener() {
                                            @Override
                                            public boolean canShowLogin() {
                                                Logger2.log("loginByLoginPage success");
                                                windowController.goBack(false);
                                                return false;
                                            }

                                            @Override
                                            public boolean canShowGift() {
                                                return false;
                                            }
                                        });
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("key_account", AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid));
                                        bundle.putBoolean("key_pwd_for_gesture", pwdForGesture);
                                        UrlRouter.getInstance().openPageId(windowController, 24, bundle);
                                    }
                                }
                            });
                            builder.show();
                        }
                    } else if (code == 100018) {
                        // canRelogin is fixed at false here, so the dialog shows the
                        // modify-password message. Its button opens page 24 with the stored
                        // account for the current uid and the pwdForGesture flag.
                        final boolean canRelogin = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                        builder.setMessage(ResourceHelper.getString(canRelogin ? R.string.pwd_error_over_times_relogin : R.string.pwd_error_over_times_modify_pwd));
                        builder.setCancelable(false);
                        builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                if(canRelogin){
                                    LoginManager.getInstance().logout();
                                    LoginManager.showLogin(windowController, new LoginManager.LoginWindowListener() {
                                        @Override
                                        public boolean canShowLogin() {
                                            Logger2.log("loginByLoginPage success");
                                            windowController.goBack(false);
                                            return false;
                                        }

                                        @Override
                                        public boolean canShowGift() {
                                            return false;
                                        }
                                    });
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("key_account", AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid));
                                    bundle.putBoolean("key_pwd_for_gesture", pwdForGesture);
                                    UrlRouter.getInstance().openPageId(windowController, 24, bundle);
                                }
                            }
                        });
                        builder.show();
                    } else {
                        clearPassword();
                        handleResult(code, msg, null);
                    }
                }
            });
        } else {
            Toast.makeText(windowController.getActivity(), R.string.trade_input_right_pwd, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends resultCode under "result" only when a bundleCallback was set; for example, a page
     * closed by onHostResume reports 2.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bundleCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result", resultCode);
            bundleCallback.onBundle(bundle);
        }
    }
}
