/*
 * Collects a new phone number and an SMS code, then submits the phone change for the account
 * identified in the ChangeTelData that VerifyIDpage (page 99) filled in and passed under
 * "key_order". Requesting a code starts a 40-second SmsCountdown that keeps the code button
 * disabled while it counts. The countdown drives updateCountdown on each tick and resetVerifyCode
 * on finish or cancel. On a "true" reply the page removes page 97 from the window stack and goes
 * back, and onDestroy cancels any countdown still running.
 */
package com.sollenex.fund.account.changetel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;

@DJRouteNode(desc = "绑定新手机号", pageId = 100, path = "/bind/tel")
public class BindNewTelPage extends FunctionPage {

    View rootView;
    TextView verifyCodeButton;
    EditText newTelInput;
    EditText codeInput;
    Button nextButton;
    /**
     * Filled by the previous page. Its cardNo, idCardNo, accountSign and oldTelSign are sent
     * unchanged with the new number and code.
     */
    ChangeTelData changeData;
    /**
     * Replaced on every code request, so at most one countdown drives the button at a time.
     */
    SmsCountdown countdown;

    public BindNewTelPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        changeData = bundle.getParcelable("key_order");
        rootView = ViewInflater.inflate(R.layout.bind_new_tel, null);
        verifyCodeButton = rootView.findViewById(R.id.btn_get_vericode);
        newTelInput = rootView.findViewById(R.id.new_tel);
        codeInput = rootView.findViewById(R.id.code);
        nextButton = rootView.findViewById(R.id.next);

        verifyCodeButton.setOnClickListener(v -> {
            final String phone = newTelInput.getText().toString();
            // An empty number does nothing; no other format check is made before the request.
            if (!TextUtils.isEmpty(phone)) {
                // cancel a countdown that is still running before starting a new one
                if (countdown != null && !countdown.finished) {
                    countdown.cancel();
                }
                // The constructor already shows the disabled 40-second label, and the countdown
                // starts before the request is sent. The button therefore stays locked for 40
                // seconds whether the SMS succeeds or fails.
                countdown = new SmsCountdown();
                countdown.start();
                ApiSubscriber<Object> subscriber = new ApiSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        Toast.makeText(windowController.getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onHttpError(final VolleyError error) {
                        super.onHttpError(error);
                        Toast.makeText(windowController.getActivity(), "短信发送失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRspError(int error_code, String error_description) {
                        super.onRspError(error_code, error_description);
                        Toast.makeText(windowController.getActivity(), "短信发送失败", Toast.LENGTH_LONG).show();
                    }
                };
                addSubscription(subscriber);
                FundCore.getInstance().getAccountApi().sendVerificationCode(phone, false, subscriber);
            }
        });
        nextButton.setOnClickListener(v -> {
            final String newTelNo = newTelInput.getText().toString();
            final String code = codeInput.getText().toString();

            // A code that is not exactly six characters, or an empty number, returns silently
            // without any message.
            if (TextUtils.isEmpty(newTelNo) || TextUtils.isEmpty(code) || code.length() != 6) {
                return;
            } else {
                ApiSubscriber<String> subscriber = new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String changeTelNo) {
                        Logger2.log("changeTelNo  :  " + changeTelNo);
                        // The reply is a string, and only "true" in any letter case counts as
                        // success; null, empty or any other text shows the failure toast.
                        if (!TextUtils.isEmpty(changeTelNo) && changeTelNo.equalsIgnoreCase("true")) {
                            Toast.makeText(windowController.getActivity(), "手机号修改成功", Toast.LENGTH_LONG).show();
                            // Page 97 is ChooseChangeTelPage, where the flow began. It is taken
                            // off the stack before going back, so the user does not land on the
                            // choice page again after a successful change.
                            windowController.removePageById(97);
                            windowController.goBackDefault();
                        } else {
                            Toast.makeText(windowController.getActivity(), "手机号修改失败", Toast.LENGTH_LONG).show();
                        }
                    }
                };
                addSubscription(subscriber);
                FundCore.getInstance().getAccountApi().changeTelNo(changeData.cardNo,changeData.idCardNo,changeData.accountSign,changeData.oldTelSign,newTelNo,code,subscriber);
            }
        });
    }

    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return Titlebar.createConfig("绑定新手机号");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 100;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates a page that is gone; onCancel also resets the
        // button.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    /**
     * Takes the remaining time in milliseconds and shows whole seconds using integer division. For
     * example, 40000 shows "重新获取(40)" and 39500 shows "重新获取(39)". The button is also greyed out
     * and made unclickable.
     */
    public void updateCountdown(long countdown) {
        verifyCodeButton.setText(String.format("重新获取(%1$d)", countdown / 1000));
        verifyCodeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        verifyCodeButton.setClickable(false);
    }

    /**
     * Restores the original label and colour and makes the button clickable again, allowing a new
     * request.
     */
    public void resetVerifyCode() {
        verifyCodeButton.setText(R.string.get_vericode);
        verifyCodeButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        verifyCodeButton.setClickable(true);
    }

    /**
     * Inner class, so its callbacks change this page's button directly.
     */
    class SmsCountdown extends CountDownTimerHelper {


        public SmsCountdown() {
            // The total is 40000 ms. The button is updated right away so it reads 40 before the
            // first tick arrives.
            super(40000);
            updateCountdown(40000);
        }

        @Override
        public void onTick(long currentTime) {
            updateCountdown(currentTime);
        }

        @Override
        public void onFinish() {
            resetVerifyCode();
        }

        /**
         * Cancelling also restores the button. When a running countdown is replaced, the button is
         * briefly reset and then relabelled by the new countdown's constructor.
         */
        @Override
        public void onCancel() {
            resetVerifyCode();
        }
    }
}
