/*
 * Runs the login sheet for password and SMS-code login, with code sending, a 30-second resend
 * countdown, voice-call codes, other login methods and sign-up. createView builds a LoginView, and
 * bindView wires its LoginListener, which turns UI events into LoginManager logins,
 * verification-code requests and tracking events. LoginManager reports back through onLogin:
 * success records the phone in the login history and calls finishLogin, code 100001 asks for a
 * captcha, and code 1 shows a network error. smsSubscription, countdownTimer and loginFinished are
 * shared across these paths, and onPause cancels pending work.
 */
package com.sollenex.fund.account.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.ExPageView;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;
import com.sollenex.gear.common.util.PasswordEncryptor;
import com.sollenex.plugin.FundPlugin;
import com.rensara.framework.route.PluginRegistry;

import rx.Subscription;

@DJRouteNode(path = "/account/login", desc = "登录页", pageId = 9)
public class LoginPage extends FunctionPage implements LoginManager.LoginCallback {

    /**
     * Set by bindView; every callback and the countdown timer write to the view through this
     * field, so bindView must run before any of them.
     */
    public LoginContract loginView;
    /**
     * The latest SMS-code request, kept so that a new send or onPause can unsubscribe it while it
     * is still pending.
     */
    protected Subscription smsSubscription;
    private CountdownTimer countdownTimer;
    /**
     * Read from the bundle key "key_login_show_gift"; false when the bundle is null or lacks the
     * key.
     */
    protected boolean showGift = false;
    /**
     * Set by finishLogin, after which onPause no longer calls canShowLogin.
     */
    protected boolean loginFinished = false;
    /**
     * Decides whether a gift may follow login and is told when the page pauses before login
     * finishes; the constructor starts it at null.
     */
    public LoginManager.LoginWindowListener loginCallback;

    public LoginPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);

        if (bundle != null) {
            showGift = bundle.getBoolean("key_login_show_gift");
        }

        loginCallback = null;
    }

    @Override
    public View createView() {
        LoginView loginView = new LoginView(windowController.getActivity());
        bindView(loginView);
        return loginView;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig config = Titlebar.createConfig("基金交易安全登录");
        // The default left items are dropped, so the only left action is a close icon that goes
        // back.
        config.leftItems.clear();
        Titlebar.TitlebarItem backItem = Titlebar.createIconItem(ResourceHelper.getThemeDrawable(
                R.attr.attr_icon_tool_close
                , windowController.getActivity())
        );
        backItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.goBackDefault();
            }
        };
        config.leftItems.add(backItem);

        return config;
    }

    @Override
    public final boolean onBackPressed() {
        return super.onBackPressed();

    }


    protected final void bindView(LoginContract view) {
        loginView = view;
        view.setListener(new LoginListener() {
            @Override
            public void onPasswordLogin(String phone, String password) {
                if (TextUtils.isEmpty(phone)) {
                } else if (TextUtils.isEmpty(password)) {
                }
                // The password is encrypted before it is passed on; mode 0 asks LoginManager for
                // password login, while loginWithVerifyCode uses mode 1.
                String encryt = PasswordEncryptor.encrypt(password);
                showDefaultLoading();
                LoginManager.getInstance().login(windowController.getActivity(), 0, phone, encryt, LoginPage.this::onLogin);
                // Each action logs a named click event and a numeric 10900 event, with codes 1 for
                // code login, 2 for password, 3 for voice call, 4 for other login and 5 for
                // sign-up.
                DJEvent eventTracker = new DJEvent("login_page_login_click");
                eventTracker.addProperty("login_type","password");
                EventTracker.getInstance().track(eventTracker);
                EventTracker.getInstance().track(new DJEvent(10900,2));

            }

            @Override
            public void onVerifyCodeLogin(String phone, String verifyCode) {
                loginWithVerifyCode(phone, verifyCode);
                DJEvent eventTracker = new DJEvent("login_page_login_click");
                eventTracker.addProperty("login_type","verify_code");
                EventTracker.getInstance().track(eventTracker);
                EventTracker.getInstance().track(new DJEvent(10900,1));
            }

            @Override
            public void onSendCode(String phone) {
                // Taps while a countdown is running are ignored; a send goes ahead only when there
                // is no timer yet or the helper marks the current one finished.
                boolean timerIsDummy = countdownTimer == null || countdownTimer.finished;
                if (timerIsDummy) {
                    // Dropping an earlier pending request means only the newest response can start
                    // the countdown.
                    if (smsSubscription != null && !smsSubscription.isUnsubscribed()) {
                        smsSubscription.unsubscribe();//上次的请求未结束？
                    }
                    loginView.resetInput();
                    sendSmsCode(phone);
                }
            }

            @Override
            public void onCancelCountdown() {
                // With no timer started there is nothing to cancel, and the view is left alone.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    loginView.onCountdownFinished();
                }
            }

            @Override
            public void onClose() {
                windowController.goBackDefault();
            }

            @Override
            public void onOtherLogin() {
                // Other login methods come from the plugin registered as "Fund"; without it
                // nothing opens, but the event is still tracked.
                FundPlugin plugin = (FundPlugin) PluginRegistry.instance.get("Fund");
                if (plugin != null) {
                    plugin.openOtherLogin();
                }
                EventTracker.getInstance().track(new DJEvent(10900,4));
            }

            @Override
            public void onVoiceCallRequested(String phoneNumber) {
                // An empty number sends no request and logs no event.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    requestVoiceCall(phoneNumber);
                    EventTracker.getInstance().track(new DJEvent(10900,3));
                }
            }

            @Override
            public void onSignUp() {
                EventTracker.getInstance().track(new DJEvent(10900,5));
                DJEvent eventTracker = new DJEvent("sign_up_page_view");
                eventTracker.addProperty("entrance","login_page");
                EventTracker.getInstance().track(eventTracker);
                // Passes loginCallback on to the account service as the window is hidden.
                ServiceRegistry.getInstance().getAccountService().hideWindow(windowController, null, loginCallback);
            }
        });
    }

    @Override
    public void onLogin(int ret, String fundPhone) {
        // Loading is hidden for every result, including codes not handled below.
        hideLoading();
        switch (ret) {
            case 0:
                // Moves the phone to the front of the comma-separated history. Example: with
                // history "138,139," and phone 139, removing "139," gives "138,", which lacks 139,
                // so the result is "139,138,". An empty history becomes "139,".
                String value = AppPrefs.getInstance().getHistoryTelNo();
                if (!TextUtils.isEmpty(value)) {
                    value = value.replaceAll(fundPhone + ",", "");
                }
                if (TextUtils.isEmpty(value)) {
                    value = fundPhone + "," + value;
                } else if (!value.contains(fundPhone)) {
                    value = fundPhone + "," + value;
                }
                // commit writes synchronously, so the history is stored before finishLogin runs.
                AppPrefs.getInstance().prefs.edit().putString("key_history_tel_no", value).commit();

                finishLogin();

                break;
            // The page stays open and the user must submit again with the captcha.
            case 100001:
                loginView.showCaptchaInput();
                break;
            case 1:
                new MessageBuilder(windowController.getActivity())
                        .setMessage("网络异常")
                        .setDuration(1L)
                        .show();
                break;
        }
    }

    protected void loginWithVerifyCode(String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone)) {
        } else if (TextUtils.isEmpty(verifyCode)) {
        }
        showDefaultLoading();
        // Mode 1 selects verification-code login; its result returns to onLogin just like a
        // password login.
        LoginManager.getInstance().login(windowController.getActivity(), 1, phone, verifyCode, this::onLogin);
    }

    /**
     * A running timer is cancelled first so that two countdowns never drive the view at once; the
     * new timer resets the view to 30 s in its constructor.
     */
    protected final void restartCountdown() {
        if (countdownTimer != null && !countdownTimer.finished) {
            countdownTimer.cancel();
        }

        countdownTimer = new CountdownTimer();
        countdownTimer.start();
    }

    protected void sendSmsCode(String phone) {
        // Either kind of error shows a message and resets the input; only a successful send starts
        // the countdown and tells the view the SMS went out.
        smsSubscription = new ApiSubscriber() {
            @Override
            public void onHttpError(VolleyError err) {
                super.onHttpError(err);
                loginView.showError("短信发送失败");
                loginView.resetInput();
            }

            @Override
            public void onRspError(int errorCode, String errorMsg) {
                super.onRspError(errorCode, errorMsg);
                loginView.showError(errorMsg);
                loginView.resetInput();
            }

            @Override
            public void onNext(Object o) {
                restartCountdown();
                loginView.onSmsSent();
            }
        };
        addSubscription(smsSubscription);

        // The flag is false here, while requestVoiceCall passes true.
        FundCore.getInstance().getAccountApi().sendVerificationCode(phone, false, (rx.Subscriber) smsSubscription);
    }

    public void finishLogin() {
        // Set first, so onPause stops reporting an unfinished login from this point on.
        loginFinished = true;

        // The view's loading stays up when a callback is present and canShowGift returns true;
        // otherwise it is hidden here.
        if (loginCallback == null || !loginCallback.canShowGift()) {
            loginView.hideLoading();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Closes the page on return if a login already finished elsewhere; the card's phone sync
        // page built on this one is opened signed in and stays.
        if (LoginManager.getInstance().isLoggedIn()
                && !(this instanceof com.sollenex.fund.account.bankcard.SyncPhoneNOPage)) {
            windowController.removePage(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the page drops a pending SMS request and stops the countdown, so neither can
        // write to the view while the page is paused.
        if (smsSubscription != null && !smsSubscription.isUnsubscribed()) {
            smsSubscription.unsubscribe();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The keyboard is toggled only when the bound view is an ExPageView.
        if (loginView instanceof ExPageView) {
            ((ExPageView) loginView).toggleSoftKeyboard();
        }

        // The callback hears canShowLogin only while login is unfinished.
        if (loginCallback != null && !loginFinished) {
            loginCallback.canShowLogin();
        }
    }

    @Override
    public int getTitlebarHeight() {
        return R.anim.slide_bottom_in;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.slide_bottom_out;
    }

    protected void requestVoiceCall(String phone) {
        // HTTP errors get only the base class handling. Response errors toast the server message,
        // or a generic failure text when it is empty, and success toasts that a call is coming.
        final ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onRspError(int errorCode, String errorMsg) {
                super.onRspError(errorCode, errorMsg);
                Toast.makeText(windowController.getActivity(), TextUtils.isEmpty(errorMsg) ? "发送失败" : errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
                Toast.makeText(windowController.getActivity(), "即将收到电话，请注意接听~ ", Toast.LENGTH_SHORT).show();
            }
        };
        addSubscription(subscriber);

        FundCore.getInstance().getAccountApi().sendVerificationCode(phone, true, subscriber);
    }

    /**
     * Events the login view raises; bindView supplies the one implementation.
     */
    public interface LoginListener {
        void onPasswordLogin(String phone, String password);

        void onVerifyCodeLogin(String phone, String verifyCode);

        void onSendCode(String phone);

        void onCancelCountdown();

        void onClose();

        void onOtherLogin();

        void onVoiceCallRequested(String phone);

        void onSignUp();
    }

    /**
     * What the page needs from its view: countdown updates, error and state changes, captcha input
     * and a way to register the listener.
     */
    public interface LoginContract {
        void updateCountdown(long millisUntilFinished);

        void setListener(LoginListener listener);

        void showError(String errMsg);

        void onSmsSent();

        void resetInput();

        void onCountdownFinished();

        void hideLoading();

        void showCaptchaInput();
    }

    // 短信验证码的30秒倒计时
    final class CountdownTimer extends CountDownTimerHelper {

        /**
         * The full 30000 ms is pushed to the view at construction, before start, so the display
         * resets straight away.
         */
        public CountdownTimer() {
            super(30000L);
            loginView.updateCountdown(30000L);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            loginView.updateCountdown(millisUntilFinished);
        }

        @Override
        public final void onFinish() {
            loginView.onCountdownFinished();
        }

        /**
         * A cancel restores the view the same way a natural finish does.
         */
        @Override
        public final void onCancel() {
            loginView.onCountdownFinished();
        }
    }

    @Override
    public int getPageId() {
        // The same 9 as the pageId in the route annotation.
        return 9;
    }
}
