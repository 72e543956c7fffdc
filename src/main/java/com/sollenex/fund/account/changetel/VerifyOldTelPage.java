/*
 * Lets the user confirm the account's current phone number with an SMS code, then forwards the
 * order to page 99. The constructor inflates the layout and wires the six-digit input to the next
 * button. onFirstShow loads the account, shows the last four digits of its masked number and
 * requests the first code. Each code request starts a ResendTimer, whose callbacks switch the
 * label between a countdown and a resend action. A valid verification marks the order, which
 * onResume later checks to drop this page.
 */
package com.sollenex.fund.account.changetel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.Verifydata;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

@DJRouteNode(pageId = 98, path = "/verify/tel", desc = "修改手机号")
public class VerifyOldTelPage extends FunctionPage {
    EditText codeInput;

    Button nextButton;
    /**
     * Read from the bundle under "key_order"; a successful verification sets its flag and
     * signature and passes it on under the same key.
     */
    ChangeTelData order;
    View rootView;
    TextView getCodeView;
    TextView titleView;
    ResendTimer resendTimer;

    public VerifyOldTelPage(WindowController wc, Bundle bundle) {
        super(wc, bundle);
        order = bundle.getParcelable("key_order");

        rootView = ViewInflater.inflate(R.layout.verify_old_tel, null);
        getCodeView = (TextView) rootView.findViewById(R.id.btn_get_vericode);
        codeInput = (EditText) rootView.findViewById(R.id.verify_code);
        // The listener uses nextButton, which is assigned further down; this works because
        // afterTextChanged only runs on later edits, after the constructor has finished.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enables next: "12345" leaves it disabled, "123456"
                // enables it, and a seventh character disables it again.
                if (!TextUtils.isEmpty(s) && s.length() == 6) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
        nextButton = (Button) rootView.findViewById(R.id.next);
        titleView = (TextView) rootView.findViewById(R.id.verify_title);

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        // Stays unclickable until the timer finishes or is cancelled and showResendButton turns
        // clicks back on.
        getCodeView.setClickable(false);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                // The length is checked again here, so the request is only sent for a
                // six-character code.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    ApiSubscriber subscriber = new ApiSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            Verifydata verifydata = (Verifydata) o;
                            // Only a valid result moves on: the flag and the server's signature
                            // are stored on the order, and then page 99 is opened. Any other
                            // outcome just shows a failure toast.
                            if (verifydata.valid) {
                                order.hasOriginalTel = true;
                                order.oldTelSign = verifydata.signature;

                                Bundle bundle = new Bundle();
                                bundle.putParcelable("key_order", order);
                                UrlRouter.getInstance().openPageId(windowController, 99, bundle);

                            }else{
                                Toast.makeText(windowController.getActivity(), "验证失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    addSubscriber(subscriber);
                    AccountApi api = FundCore.getInstance().getAccountApi();
                    BasicNameValuePair[] pairs = {new BasicNameValuePair("telephone", ""),
                            new BasicNameValuePair("code", code)};
                    // The request runs on the io scheduler and its result arrives on the main
                    // thread, so onNext can show toasts and open pages.
                    api.client.post("/services/verify-telephone", pairs,
                            new ObjectParser(Verifydata.class)).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
                }
            }
        });

    }

    /**
     * A running timer is cancelled before it is replaced, so two countdowns never write to the
     * label at once. The new timer starts whether or not the SMS request later succeeds.
     */
    final void requestVerifyCode() {
        if (resendTimer != null && !resendTimer.finished) {
            resendTimer.cancel();
        }
        resendTimer = new ResendTimer();
        resendTimer.start();

        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                Toast.makeText(windowController.getActivity(), "短信发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                Toast.makeText(windowController.getActivity(), "短信发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object o) {
                Toast.makeText(windowController.getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi().sendVerificationCode("", false, subscriber);

    }


    @Override
    public int getPageId() {
        // Matches the pageId in the route annotation on this class.
        return 98;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("短信验证");
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                String phone = ((Account) o).getMask_telephone();

                // The masked number must be longer than four characters; for example,
                // "138****5678" puts "5678" into the title format. A shorter or empty value keeps
                // the default title but still requests a code.
                if (!TextUtils.isEmpty(phone) && phone.length() > 4) {
                    String end = phone.subSequence(phone.length() - 4, phone.length()).toString();
                    titleView.setText(String.format(ResourceHelper.getString(R.string.old_tel_title), end));
                }

                // The first code is requested only after the account has loaded successfully.
                requestVerifyCode();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi().getAccount(subscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the old number is already verified, so this page is no longer needed
        if (order.hasOriginalTel) {
            // Stops the countdown so that it no longer updates the label of a page that is being
            // removed.
            if (resendTimer != null){
                resendTimer.cancel();
            }
            windowController.removePage(this);
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    public void showCountdown(long remain) {
        // The remaining milliseconds are divided as integers: 29500 ms shows 29, and 999 ms shows
        // 0.
        getCodeView.setText(String.format("重新获取(%1$d)", remain / 1000));
        getCodeView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        getCodeView.setClickable(false);
    }

    public void showResendButton() {
        getCodeView.setText(R.string.get_vericode);
        getCodeView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        getCodeView.setClickable(true);
    }

    // 30 second countdown before the code can be requested again
    final class ResendTimer extends CountDownTimerHelper {

        /**
         * The duration is in milliseconds; showCountdown(30000) displays 30 at once instead of
         * waiting for the first tick.
         */
        public ResendTimer() {
            super(30000);
            showCountdown(30000);
        }

        @Override
        public void onTick(long remain) {
            showCountdown(remain);
        }

        @Override
        public void onFinish() {
            showResendButton();

        }

        /**
         * A cancelled countdown also restores the resend action, so the label is never left
         * unclickable.
         */
        @Override
        public void onCancel() {
            showResendButton();
        }
    }
}
