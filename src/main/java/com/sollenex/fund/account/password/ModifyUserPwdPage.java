/*
 * Lets the user either change an existing login password or set one for the first time, picking
 * the mode from the Account passed in the opening Bundle. In change mode, the user enters phone,
 * verification code and new password. In set mode, only the password field shows. Either confirm
 * path first checks the plain password with the server through AccountApi.validatePassword; only
 * if that passes does a nested subscriber post the encrypted password. A 60-second
 * VericodeCountDown locks the get-code button between requests. On success, resultBundle is
 * filled, and onFinish hands it to the page's bundleCallback.
 */
package com.sollenex.fund.account.password;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.PasswordValidResp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.api.UserApi;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;
import com.sollenex.gear.common.util.PasswordEncryptor;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

@DJRouteNode(pageId = 21, desc = "修改用户密码页", path = "/modify/pwd")
public class ModifyUserPwdPage extends ExFunctionPage {
    /**
     * Views are bound in createView; every listener and the countdown read them afterwards, so
     * createView must run before any of them fire.
     */
    InputItem telInput;
    InputItem vericodeInput;
    InputItem passwordInput;

    TextView tipsView;
    Button confirmButton;

    /**
     * Tracks whether the eye icon currently shows the password as plain text; it starts false to
     * match the closed-eye image and masked field.
     */
    boolean passwordVisible = false;
    /**
     * Null until the first code request; replaced by a fresh instance on each accepted request and
     * checked to block repeat requests while it is still running.
     */
    VericodeCountDown countDown;
    /**
     * Must be present in the opening Bundle, since createView, the confirm listener and
     * createTitlebar all call getSetPwd on it without a null check.
     */
    Account account;

    /**
     * Stays null unless a change or set request succeeds, so bundleCallback receives null when the
     * user leaves without success.
     */
    Bundle resultBundle;

    public ModifyUserPwdPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        account = bundle.getParcelable("key_account");
    }

    @Override
    public View createView() {
        View contentView = ViewInflater.inflate(R.layout.page_modify_user_pwd, null);
        telInput = (InputItem) contentView.findViewById(R.id.input_tel);
        vericodeInput = (InputItem) contentView.findViewById(R.id.input_vericode);
        passwordInput = (InputItem) contentView.findViewById(R.id.input_pwd);
        tipsView = (TextView) contentView.findViewById(R.id.tv_pwd_tips);
        confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);

        // set eye icon
        passwordInput.setRightImageVisible(true);
        passwordInput.rightImage.setImageURI(Uri.parse("res:///" + R.drawable.pwd_eye_close));
        passwordInput.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                // The caret position is read before the transformation method is swapped and
                // restored afterwards, so toggling visibility leaves the cursor where the user
                // left it.
                int index = passwordInput.contentEdit.getSelectionStart();
                if (passwordVisible) {
                    passwordInput.rightImage.setImageURI(Uri.parse("res:///" + R.drawable.pwd_eye_open));
                    passwordInput.contentEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.rightImage.setImageURI(Uri.parse("res:///" + R.drawable.pwd_eye_close));
                    passwordInput.contentEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.contentEdit.setSelection(index);
            }
        });


        // When getSetPwd is false the account has no password yet, so the phone and code rows are
        // hidden and only the new-password field is used.
        if (!account.getSetPwd()) {
            telInput.setVisibility(View.GONE);
            vericodeInput.setVisibility(View.GONE);
        }
        //设置按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch must match the visibility set above: the change path reads telInput and
                // vericodeInput, which the set path hides and ignores.
                if (account.getSetPwd()) {
                    String tel = telInput.contentEdit.getText().toString();
                    String vericode = vericodeInput.contentEdit.getText().toString();
                    String password = passwordInput.contentEdit.getText().toString();
                    // Checks run in order phone, code, password; the first failure shows its own
                    // toast and stops, so only one message appears per tap.
                    if (!validatePhone(tel)) {
                        return;
                    }
                    if (TextUtils.isEmpty(vericode)) {
                        Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
                        toast.setText("请填写验证码");
                        toast.show();
                        return;
                    }
                    if (!validatePassword(password)) {
                        return;
                    }
                    // Encrypted up front so the nested subscriber can capture it; the server-side
                    // validity check below still receives the plain text.
                    String newPassword = PasswordEncryptor.encrypt(password);
                    ApiSubscriber<PasswordValidResp> subscriber = new ApiSubscriber<PasswordValidResp>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showDefaultLoading();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            hideLoading();
                        }

                        @Override
                        public void onHttpError(VolleyError error) {
                            super.onHttpError(error);
                            hideLoading();
                        }

                        @Override
                        public void onRspError(int resultCode, String error) {
                            super.onRspError(resultCode, error);
                            hideLoading();
                        }

                        @Override
                        public void onNext(PasswordValidResp passwordValidResp) {
                            // A false passwordValid shows the server's message and sends no change
                            // request; only a valid result goes on to the reset call.
                            if (!passwordValidResp.passwordValid) {
                                Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
                                toast.setText(passwordValidResp.message);
                                toast.show();
                            } else {
                                ApiSubscriber<JsonObject> changeSubscriber = new ApiSubscriber<JsonObject>() {
                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        hideLoading();
                                    }

                                    @Override
                                    public void onHttpError(VolleyError error) {
                                        super.onHttpError(error);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onRspError(int resultCode, String error) {
                                        super.onRspError(resultCode, error);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onNext(JsonObject jsonObject) {
                                        Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
                                        toast.setText("修改成功");
                                        toast.show();
                                        // Result code 0 is stored before navigating back, because
                                        // onFinish reads resultBundle when the page closes.
                                        resultBundle = new Bundle();
                                        resultBundle.putInt("result_code", 0);
                                        windowController.goBackDefault();
                                    }
                                };
                                addSubscriber(changeSubscriber);
                                UserApi userApi = FundCore.getInstance().getUserApi();
                                // The reset call sends phone, code and encrypted password, so it
                                // needs no old password; the server checks the code instead.
                                BasicNameValuePair[] pairs = {new BasicNameValuePair("telephone", tel),
                                        new BasicNameValuePair("verification_code", vericode),
                                        new BasicNameValuePair("new_password", newPassword)};
                                userApi.client.post("/account/password/reset", pairs,
                                                new ObjectParser(JsonObject.class))
                                                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(changeSubscriber);
                            }
                        }
                    };
                    addSubscriber(subscriber);
                    // The first request is started only after its subscriber is registered through
                    // addSubscriber, which lets the page track it alongside the nested request.
                    FundCore.getInstance().getAccountApi().validatePassword(password, subscriber);
                } else {
                    //设置登录密码
                    String password = passwordInput.contentEdit.getText().toString();
                    if (!validatePassword(password)) {
                        return;
                    }
                    // Same flow as the change path but without phone or code: validate locally,
                    // check with the server, then post the encrypted password.
                    String newPassword = PasswordEncryptor.encrypt(password);
                    ApiSubscriber<PasswordValidResp> subscriber = new ApiSubscriber<PasswordValidResp>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showDefaultLoading();
                        }

                        @Override
                        public void onRspError(int resultCode, String error) {
                            super.onRspError(resultCode, error);
                            hideLoading();
                        }

                        @Override
                        public void onHttpError(VolleyError error) {
                            super.onHttpError(error);
                            hideLoading();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            hideLoading();
                        }

                        @Override
                        public void onNext(PasswordValidResp passwordValidResp) {
                            if (!passwordValidResp.passwordValid) {
                                Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
                                toast.setText(passwordValidResp.message);
                                toast.show();
                            } else {
                                // Unlike the change path's nested subscriber, this one shows the
                                // loading view again in onStart for the second request.
                                ApiSubscriber<JsonObject> setSubscriber = new ApiSubscriber<JsonObject>() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        showDefaultLoading();
                                    }

                                    @Override
                                    public void onRspError(int resultCode, String error) {
                                        super.onRspError(resultCode, error);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onHttpError(VolleyError error) {
                                        super.onHttpError(error);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        hideLoading();
                                    }

                                    @Override
                                    public void onNext(JsonObject jsonObject) {
                                        Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
                                        toast.setText("设置成功");
                                        toast.show();
                                        resultBundle = new Bundle();
                                        resultBundle.putInt("result_code", 0);
                                        windowController.goBackDefault();
                                    }
                                };
                                addSubscriber(setSubscriber);
                                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                                // An empty old_password is sent because the account has no
                                // existing password in this mode.
                                BasicNameValuePair[] pairs = {new BasicNameValuePair("old_password", ""),
                                        new BasicNameValuePair("new_password", newPassword)};
                                accountApi.client.postWithTimeout("/account/password", pairs,
                                                new ObjectParser(JsonObject.class), 2)
                                                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(setSubscriber);
                            }
                        }
                    };
                    addSubscriber(subscriber);
                    FundCore.getInstance().getAccountApi().validatePassword(password, subscriber);
                }
            }
        });
        // get vericode button
        telInput.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = telInput.contentEdit.getText().toString();
                // validatePhone only rejects an empty string; any non-empty text is sent as the
                // phone number.
                if (!validatePhone(tel)) {
                    return;
                } else {
                    vericodeInput.contentEdit.requestFocus();
                }
                // A running countdown makes further taps a no-op, so at most one code request is
                // made per 60-second window.
                if (countDown != null && !countDown.finished) {
                    return;
                }

                // The countdown starts before the request is sent, so the button stays locked for
                // the full period even if the request later fails.
                countDown = new VericodeCountDown();
                countDown.start();

                ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
                        toast.setText("验证码已发送");
                        toast.show();
                    }
                };
                addSubscriber(subscriber);
                // The success path only toasts; errors are left to ApiSubscriber's default
                // handlers, since this subscriber overrides onNext alone.
                FundCore.getInstance().getAccountApi().sendVerificationCode(tel, false, subscriber);
            }
        });

        return contentView;
    }

    //手机号验证
    final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
            toast.setText("请填写手机号");
            toast.show();
            return false;
        }
        return true;
    }


    //密码验证
    private boolean validatePassword(String password) {
        // Three checks in order, each with its own toast: empty, length outside 8 to 16, then the
        // pattern. For example, "abc12" fails on length, "abcdefgh" fails the pattern for lacking
        // a digit, and "abcd1234!" fails it for the non-alphanumeric character.
        if (TextUtils.isEmpty(password)) {
            Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
            toast.setText("请填写登录密码");
            toast.show();
            return false;
        }
        if (password.length() < 8 || password.length() > 16) {
            Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
            toast.setText("密码长度应为8-16位");
            toast.show();
            return false;
        }
        // The lookaheads require at least one ASCII letter and one digit; the body allows only
        // ASCII letters and digits, 8 to 16 of them, so the length is checked twice.
        if (!password.matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{8,16}$")) {
            Toast toast = Toast.makeText(windowController.getContext(), null, Toast.LENGTH_SHORT);
            toast.setText("密码应同时包含数字和字母（不支持其他字符）");
            toast.show();
            return false;
        }
        return true;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // Title follows the same getSetPwd mode as the visible fields: change title when a
        // password exists, set title otherwise.
        return Titlebar.createConfig(account.getSetPwd() ? "修改登录密码" : "设置登录密码");
    }

    @Override
    public int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 21;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Cancels the countdown so its callbacks stop updating telInput once the page is
        // finishing.
        if (countDown != null) {
            countDown.cancel();
        }
        if (bundleCallback != null) {
            // Delivers resultBundle, which is null unless a request succeeded, to whoever opened
            // this page.
            bundleCallback.onBundle(resultBundle);
        }
    }

    /**
     * Runs for 60000 ms; while it ticks, the get-code button is disabled and greyed, and it is
     * restored on either finish or cancel.
     */
    final class VericodeCountDown extends CountDownTimerHelper {
        public VericodeCountDown() {
            super(60000);
        }

        @Override
        public void onTick(final long l) {
            TextView buttonView = telInput.buttonView;
            buttonView.setClickable(false);
            buttonView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            // Remaining milliseconds are shown as whole seconds by integer division, for example
            // 45300 gives 45.
            buttonView.setText(String.format("重新获取(%s)", l / 1000));
        }

        @Override
        public void onFinish() {
            resetButton();
        }

        @Override
        public void onCancel() {
            resetButton();
        }

        /**
         * Shared by onFinish and onCancel, so the button becomes clickable with its normal colour
         * and label however the countdown ends.
         */
        private void resetButton() {
            TextView buttonView = telInput.buttonView;
            buttonView.setClickable(true);
            buttonView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            buttonView.setText(ResourceHelper.getString(R.string.get_vericode));
        }
    }
}
