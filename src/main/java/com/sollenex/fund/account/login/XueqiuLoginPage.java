package com.sollenex.fund.account.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.android.account.AccountApi;
import com.sollenex.android.account.model.LoginResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;

/**
 * Community account login by telephone, opened from the choose-login page (page 82). The
 * LoginRequester sends the SMS or voice code; the page counts down the resend and submits the
 * telephone, code and password, keeping the returned login result on AccountManager.
 */
@DJRouteNode(pageId = 82, desc = "星云账号登录", path = "/xueqiu/login")
public class XueqiuLoginPage extends FunctionPage {
    EditText phoneInput;
    EditText passwordInput;
    EditText codeInput;
    TextView sendCodeButton;
    LoginRequester requester;
    CountDownTimerHelper countDown;
    String account;
    String areaCode = "86";
    public AccountManager.ChooseCallback loginCallback;

    public XueqiuLoginPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
        requester = new LoginRequester(this);
    }

    @Override
    public int getPageId() {
        return 82;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("星云账号登录");
    }

    @Override
    public View createView() {
        View rootView = ViewInflater.inflate(R.layout.account_login_view, null);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        codeInput = (EditText) rootView.findViewById(R.id.et_verify_code);
        sendCodeButton = (TextView) rootView.findViewById(R.id.btn_get_vericode);
        // The form takes telephone, code and password together; the phone login's close button and
        // links stay out (the title bar goes back).
        rootView.findViewById(R.id.iv_close).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_switch_login_mode).setVisibility(View.GONE);
        rootView.findViewById(R.id.login_with_other_account).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_sign_up).setVisibility(View.GONE);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode(false);
            }
        });
        rootView.findViewById(R.id.tv_voice_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode(true);
            }
        });
        rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = phoneInput.getText().toString().trim();
                showDefaultLoading();
                submitRegister();
            }
        });
        return rootView;
    }

    /**
     * No new code is asked for while the resend countdown runs.
     */
    private void requestCode(boolean voice) {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || (countDown != null && !countDown.finished)) {
            return;
        }
        showDefaultLoading();
        requester.requestLogin(phone, areaCode, requester.accessToken, voice);
    }

    /**
     * The code went out: the resend button is locked for 60 seconds.
     */
    final void startCountDown(String account, String areaCode) {
        this.account = account;
        this.areaCode = areaCode;
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDownTimerHelper(60000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setText(String.format("重新获取(%s)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                onCancel();
            }

            @Override
            public void onCancel() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText(ResourceHelper.getString(R.string.get_vericode));
            }
        };
        countDown.start();
    }

    /**
     * Signs in with telephone, code and password; the login result is kept on AccountManager and
     * the page closes, after which onDestroy tells loginCallback.
     */
    final void submitRegister() {
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        AccountApi.signUpByTelephone(areaCode, account, password, code, account, new Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                hideLoading();
                AccountManager.getInstance().setLoginResult(result);
                windowController.goBackDefault();
            }

            @Override
            public void onError(FoundationException e) {
                hideLoading();
                Toast.makeText(windowController.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                Logger2.d(e);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        // Told once the page is gone, signed in or left, so the page that asked can open its next.
        if (loginCallback != null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                loginCallback.onLoginSuccess();
            } else {
                loginCallback.onLoginFailed();
            }
        }
    }
}
