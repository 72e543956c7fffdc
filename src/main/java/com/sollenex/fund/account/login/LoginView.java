package com.sollenex.fund.account.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.ExPageView;

/**
 * Phone login form used by LoginPage and its subclasses. Mode 1 offers password and SMS-code
 * login; mode 2 (open trade) and mode 3 (sync bank phone) only take the SMS code.
 */
public class LoginView extends ExPageView implements LoginPage.LoginContract {

    public static final int MODE_LOGIN = 1;
    public static final int MODE_OPEN_TRADE = 2;
    public static final int MODE_SYNC_PHONE = 3;

    // No field initializers: createContentView runs from the super constructor and assigns these.
    EditText phoneInput;
    EditText passwordInput;
    EditText codeInput;
    View passwordContainer;
    View codeContainer;
    TextView sendCodeButton;
    TextView voiceCodeText;
    TextView switchModeText;
    TextView otherLoginText;
    TextView signUpText;
    Button loginButton;

    int mode;
    /** True while the SMS code is the login credential, false for the password. */
    boolean codeLogin;
    LoginPage.LoginListener listener;

    public LoginView(Context context) {
        this(context, MODE_LOGIN);
    }

    /**
     * createContentView has already run inside super(context), so the views exist here. mode is
     * still 0 during that run and is set only now.
     */
    public LoginView(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Only mode 1 can switch credentials or leave for another login or sign-up.
        if (mode != MODE_LOGIN) {
            switchModeText.setVisibility(GONE);
            otherLoginText.setVisibility(GONE);
            signUpText.setVisibility(GONE);
        }
        if (mode == MODE_SYNC_PHONE) {
            // Syncing the bank phone confirms rather than logs in.
            loginButton.setText("确定");
        }
        // Modes 2 and 3 start on the SMS code and stay there, since their switch link is hidden.
        setCodeLogin(mode != MODE_LOGIN);
    }

    @Override
    public boolean needsStatusBarSpace() {
        return false;
    }

    @Override
    public View createContentView() {
        // attachToRoot is false: this view only supplies the layout params, and the root is
        // returned instead.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.account_login_view, this, false);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        codeInput = (EditText) rootView.findViewById(R.id.et_verify_code);
        passwordContainer = rootView.findViewById(R.id.password_container);
        codeContainer = rootView.findViewById(R.id.verify_code_container);
        sendCodeButton = (TextView) rootView.findViewById(R.id.btn_get_vericode);
        voiceCodeText = (TextView) rootView.findViewById(R.id.tv_voice_code);
        switchModeText = (TextView) rootView.findViewById(R.id.tv_switch_login_mode);
        otherLoginText = (TextView) rootView.findViewById(R.id.login_with_other_account);
        signUpText = (TextView) rootView.findViewById(R.id.tv_sign_up);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);

        // Every handler checks listener, so clicks before setListener do nothing.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString().trim();
                // An empty phone stops here with a message and the listener is not called.
                if (TextUtils.isEmpty(phone)) {
                    showError("请填写你的手机号");
                } else if (listener != null) {
                    listener.onSendCode(phone);
                }
            }
        });
        voiceCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Unlike the SMS button, the phone goes to the listener as typed, even when
                    // empty.
                    listener.onVoiceCallRequested(phoneInput.getText().toString().trim());
                }
            }
        });
        switchModeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the code and password containers and relabels this link.
                setCodeLogin(!codeLogin);
            }
        });
        otherLoginText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLogin();
                }
            }
        });
        signUpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSignUp();
                }
            }
        });
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                String phone = phoneInput.getText().toString().trim();
                if (codeLogin) {
                    listener.onVerifyCodeLogin(phone, codeInput.getText().toString().trim());
                } else {
                    // The password is not trimmed, so spaces stay part of it. Phone and code are
                    // trimmed.
                    listener.onPasswordLogin(phone, passwordInput.getText().toString());
                }
            }
        });
        return rootView;
    }

    /**
     * The constructor calls this, so it must only touch views assigned in createContentView.
     */
    final void setCodeLogin(boolean codeLogin) {
        this.codeLogin = codeLogin;
        codeContainer.setVisibility(codeLogin ? VISIBLE : GONE);
        passwordContainer.setVisibility(codeLogin ? GONE : VISIBLE);
        switchModeText.setText(codeLogin ? "密码登录" : "验证码登录");
    }

    /** Shown as whole seconds, e.g. 29500 ms gives "重新获取(29)"; the button stays disabled. */
    @Override
    public void updateCountdown(long millisUntilFinished) {
        // Stays disabled until onCountdownFinished turns it back on.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        sendCodeButton.setText(String.format("重新获取(%1$d)", millisUntilFinished / 1000));
    }

    @Override
    public void setListener(LoginPage.LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void showError(String errMsg) {
        Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSmsSent() {
        codeInput.requestFocus();
    }

    @Override
    public void resetInput() {
        codeInput.setText("");
    }

    @Override
    public void onCountdownFinished() {
        // Undoes updateCountdown: enabled again, support color and the original label.
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        sendCodeButton.setText(R.string.get_vericode);
    }

    @Override
    public void hideLoading() {
        loginButton.setEnabled(true);
    }

    /** The server asks for a second factor: the form switches to SMS-code login. */
    @Override
    public void showCaptchaInput() {
        // Same state as tapping the switch link, so a following tap goes back to the password.
        setCodeLogin(true);
    }
}
