/*
 * Lets the user reset the trade password by entering an ID-card number, a phone number, an SMS
 * verification code and a new six-digit password. createView wires the fields: the ID field is
 * driven by the in-app pay keyboard, the phone field's button sends a code and starts a 60-second
 * countdown, and the confirm button validates all four inputs in order. A valid form first sends
 * the new password to checkTradePassword, and only when that reply marks it valid is the password
 * encrypted and posted with the other fields to the reset endpoint. On success the stored account
 * is flagged as having a trade password and the page goes back; onDestroy then hands resultBundle
 * to the caller and, in gesture mode, removes page 174.
 */
package com.sollenex.fund.account.password;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.db.account.AccountDaoHelper;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.CheckPwdRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.UserApi;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;
import com.sollenex.gear.common.util.PasswordEncryptor;

import org.apache.http.message.BasicNameValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(path = "/modifypwd", desc = "修改交易密码页", pageId = 24)
public class ModifyTradePwdPage extends ExFunctionPage {

    /**
     * Stays null unless the reset request succeeds. onDestroy passes it to bundleCallback in every
     * case, so a caller sees result_code 0 only after a successful reset.
     */
    Bundle resultBundle;
    InputItem idCardInput, telInput, verifyCodeInput, pwdInput;
    /**
     * Non-null once a code has been requested; its finished flag blocks a second request while the
     * countdown is running.
     */
    VeriCodeCountdown countdownTimer;
    PayKeyboardView keyboard;
    Button confirmButton;
    /**
     * Whether the password field shows plain digits; the eye icon toggles it.
     */
    boolean pwdVisible = false;
    /**
     * 是否是手势密码流程
     */
    private boolean gestureMode;

    public ModifyTradePwdPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            // Read once here; a missing bundle or key leaves gesture mode off.
            gestureMode = bundle.getBoolean("key_pwd_for_gesture", false);
        }
    }

    @Override
    public View createView() {
        View root = ViewInflater.inflate(R.layout.page_modify_trade_pwd, null);
        idCardInput = root.findViewById(R.id.input_idcard);
        telInput = root.findViewById(R.id.input_tel);
        verifyCodeInput = root.findViewById(R.id.input_vericode);
        pwdInput = root.findViewById(R.id.input_pwd);
        confirmButton = root.findViewById(R.id.btn_confirm);
        keyboard = root.findViewById(R.id.keyboard);
        keyboard.enableKeyX();
        EditText editText = idCardInput.contentEdit;
        // The inner listener runs through the pay keyboard's focus wrapper. When the ID field
        // gains focus, it stops the system soft keyboard from appearing for that field.
        editText.setOnFocusChangeListener(new PayKeyboardView.KeyboardFocusListener(keyboard, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    windowController.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // hide the system keyboard so only the pay keyboard shows
                    int sdkInt = Build.VERSION.SDK_INT;
                    String methodName = null;
                    // Picks the EditText method by SDK level: 16 and up uses
                    // setShowSoftInputOnFocus, 14 and 15 use setSoftInputShownOnFocus, and below
                    // 14 there is none. For example, SDK 21 calls setShowSoftInputOnFocus(false).
                    if (sdkInt >= 16) {
                        methodName = "setShowSoftInputOnFocus";
                    } else if (sdkInt >= 14) {
                        methodName = "setSoftInputShownOnFocus";
                    }

                    // With no method to call, TYPE_NULL is used instead, which also keeps the
                    // system keyboard from opening.
                    if (methodName == null) {
                        editText.setInputType(InputType.TYPE_NULL);
                    } else {
                        Class<EditText> cls = EditText.class;
                        try {
                            // Looked up by reflection because the method name differs across SDK
                            // levels. A missing method falls back to TYPE_NULL, while access or
                            // invocation failures are only logged and leave the input type
                            // unchanged.
                            Method setShowSoftInputOnFocus = cls.
                                    getMethod(methodName, boolean.class);
                            setShowSoftInputOnFocus.setAccessible(true);
                            setShowSoftInputOnFocus.invoke(editText, false);
                        } catch (NoSuchMethodException e) {
                            editText.setInputType(InputType.TYPE_NULL);
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, editText));
        editText.setOnClickListener(new PayKeyboardView.KeyboardClickListener(keyboard, editText));
        // Routes every pay-keyboard key press into the ID field.
        keyboard.listener = new PayKeyboardView.KeyboardInputHandler(keyboard, editText);
        // Numeric password input, masked by default to match the closed-eye icon set below.
        pwdInput.contentEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_NUMBER);
        pwdInput.contentEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        telInput.contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps the phone number at 11 characters; checkPhone itself only rejects an empty value.
        telInput.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        pwdInput.setRightImageVisible(true);
        pwdInput.rightImage.setImageURI(Uri.parse("res:///" + R.drawable.pwd_eye_close));
        pwdInput.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdVisible = !pwdVisible;
                // Swapping the transformation method can move the caret, so its position is
                // captured first and restored after the swap.
                int selectionStart = pwdInput.contentEdit.getSelectionStart();
                if (pwdVisible) {
                    pwdInput.rightImage.setImageURI(Uri.parse("res:///" + R.drawable.pwd_eye_open));
                    pwdInput.contentEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdInput.rightImage.setImageURI(Uri.parse("res:///" + R.drawable.pwd_eye_close));
                    pwdInput.contentEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                pwdInput.contentEdit.setSelection(selectionStart);
            }
        });
        verifyCodeInput.contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code and the password are both capped at 6 characters by filters; the confirm
        // handler also requires the password to be exactly 6.
        verifyCodeInput.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        pwdInput.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验身份证，手机号，验证码，密码，
                final String idCard = idCardInput.contentEdit.getText().toString();
                final String tel = telInput.contentEdit.getText().toString();
                final String verifyCode = verifyCodeInput.contentEdit.getText().toString();
                final String pwd = pwdInput.contentEdit.getText().toString();

                // Checks run in a fixed order (ID card, phone, code, password) and stop at the
                // first failure with a single toast. The ID check is by length only: empty, then
                // exactly 18 characters. For example, a 17-character ID shows the format error and
                // nothing further is checked or sent.
                boolean isIdCardvalid = false;
                if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(windowController.getActivity(), "请填写你的身份证号码", Toast.LENGTH_SHORT).show();
                } else if (idCard.length() != 18) {
                    Toast.makeText(windowController.getActivity(), "你的身份证号码格式有错误,请重新填写", Toast.LENGTH_SHORT).show();
                } else {
                    isIdCardvalid = true;
                }
                // checkPhone shows its own toast when the phone is empty, so no message is needed
                // here.
                if (isIdCardvalid && checkPhone(tel)) {
                    boolean isVericodeValid = false;
                    if (TextUtils.isEmpty(verifyCode)) {
                        Toast.makeText(windowController.getActivity(), "请填写验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        isVericodeValid = true;
                    }
                    if (isVericodeValid) {
                        boolean isPwdValid = false;
                        if (TextUtils.isEmpty(pwd)) {
                            Toast.makeText(windowController.getActivity(), "请填写交易密码", Toast.LENGTH_SHORT).show();
                        } else if (pwd.length() != 6) {
                            Toast.makeText(windowController.getActivity(), "交易密码位数不正确,应在6位字符", Toast.LENGTH_SHORT).show();
                        } else {
                            isPwdValid = true;
                        }

                        if (isPwdValid) {
                            // Outer request: shows the loading indicator on start and hides it on
                            // any error or on completion.
                            ApiSubscriber<CheckPwdRsp> subscriber = new ApiSubscriber<CheckPwdRsp>() {

                                @Override
                                public void onNext(CheckPwdRsp checkPwdRsp) {

                                    // Only a valid verdict moves on to the reset; otherwise the
                                    // server's message is shown and nothing is posted.
                                    if (checkPwdRsp.trade_password_valid) {
                                        // new_password carries this encrypted value; the plain
                                        // digits are sent only to checkTradePassword.
                                        String encryptedCurrent = PasswordEncryptor.encrypt(pwd);
                                        // Inner request subscriber; each of its terminal callbacks
                                        // hides the loading indicator.
                                        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
                                            @Override
                                            public void onRspError(int rspStatus, String rspMessage) {
                                                super.onRspError(rspStatus, rspMessage);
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
                                            public void onNext(JsonObject response) {
                                                Toast.makeText(windowController.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                                                // result_code 0 marks success for whoever registered
                                                // bundleCallback; the bundle is delivered later, in
                                                // onDestroy.
                                                resultBundle = new Bundle();
                                                resultBundle.putInt("result_code", 0);
                                                // Marks the logged-in user's locally stored account
                                                // as having a trade password and saves it back.
                                                Account account =
                                                        AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid);
                                                account.setSetTradePwd(true);
                                                AccountDaoHelper.getInstance().saveAccount(account);
                                                windowController.goBackDefault();
                                            }
                                        };
                                        // Registered with the page like the other subscribers.
                                        addSubscriber(subscriber);
                                        UserApi userApi = FundCore.getInstance().getUserApi();
                                        BasicNameValuePair[] params = {new BasicNameValuePair("idcard", idCard),
                                                new BasicNameValuePair("telephone", tel),
                                                new BasicNameValuePair("verification_code", verifyCode),
                                                new BasicNameValuePair("new_password", encryptedCurrent)};
                                        // Posted directly through the user API's client. The
                                        // request subscribes and unsubscribes on the io scheduler
                                        // and delivers results on the main thread, where the
                                        // callbacks show toasts and change views.
                                        userApi.client.post("/account/trade-password/reset", params, new ObjectParser(JsonObject.class))
                                                .subscribeOn(Schedulers.io())
                                                .unsubscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(subscriber);
                                    } else {
                                        hideLoading();
                                        Toast.makeText(windowController.getActivity(), checkPwdRsp.message, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showDefaultLoading();
                                }

                                @Override
                                public void onHttpError(VolleyError error) {
                                    super.onHttpError(error);
                                    hideLoading();
                                }

                                @Override
                                public void onRspError(int rspStatus, String rspMessage) {
                                    super.onRspError(rspStatus, rspMessage);
                                    hideLoading();
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    hideLoading();
                                }
                            };
                            addSubscriber(subscriber);
                            // Starts the flow: the new password is checked first, and the reset is
                            // posted only from the onNext above.
                            FundCore.getInstance().getUserApi().checkTradePassword(pwd, subscriber);

                        }
                    }
                }

            }
        });
        telInput.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = telInput.contentEdit.getText().toString();
                // Focus moves to the code field even when a countdown is already running.
                if (checkPhone(tel)) {
                    verifyCodeInput.contentEdit.requestFocus();
                    // While a countdown is unfinished a tap does nothing, so only one code request
                    // goes out per countdown.
                    if (countdownTimer != null && !countdownTimer.finished) {
                        return;
                    }
                    // The countdown starts before the send request, so the button stays locked
                    // even if sending fails.
                    countdownTimer = new VeriCodeCountdown();
                    countdownTimer.start();
                    ApiSubscriber<Object> apiSubscriber = new ApiSubscriber<Object>() {

                        @Override
                        public void onNext(Object result) {
                            Toast.makeText(windowController.getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                        }
                    };
                    addSubscriber(apiSubscriber);
                    FundCore.getInstance().getAccountApi().sendVerificationCode(tel, false, apiSubscriber);
                }
            }
        });
        return root;
    }

    /**
     * Only tests for emptiness and shows its own toast on failure; length is bounded by the
     * 11-character filter, not checked here.
     */
    private boolean checkPhone(String tel) {
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(windowController.getActivity(), "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Drives the phone field's button: locked and showing the remaining seconds while running,
     * restored on finish or cancel.
     */
    final class VeriCodeCountdown extends CountDownTimerHelper {
        public VeriCodeCountdown() {
            // Total length of 60,000 ms.
            super(60 * 1000);
        }

        @Override
        public void onTick(long millisUtil) {
            TextView verCodeBtn = telInput.buttonView;
            verCodeBtn.setClickable(false);
            verCodeBtn.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            // Integer division truncates, so 45,999 ms left shows (45).
            verCodeBtn.setText(String.format("重新获取(%s)", millisUtil / 1000));
        }

        @Override
        public void onFinish() {
            enableResend();
        }

        @Override
        public void onCancel() {
            enableResend();
        }

        /**
         * Re-enables the button and restores its normal colour and label; finish and cancel both
         * use it.
         */
        private void enableResend() {
            TextView verCodeBtn = telInput.buttonView;
            verCodeBtn.setClickable(true);
            verCodeBtn.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            verCodeBtn.setText(ResourceHelper.getString(R.string.get_vericode));
        }
    }

    @Override
    public com.sollenex.fund.commonlib.fundwindow.Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.user_account_change_trade_pwd));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown when the page is torn down.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // resultBundle is null here unless the reset succeeded.
        if (bundleCallback != null) {
            bundleCallback.onBundle(resultBundle);
        }
        if (gestureMode) {
            // In the gesture flow the page with id 174 is also removed through the window
            // controller.
            windowController.removePagesById(new int[]{174});
        }
    }


    @Override
    public int getPageId() {
        // Matches pageId in the route annotation.
        return 24;
    }
}
