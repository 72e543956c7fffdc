/*
 * Opens quick payment for a bank card by confirming a verification code sent to the card's
 * reserved phone number. The constructor reads the card, capital mode and optional pay channel
 * from the arguments, inflates the layout and builds the prompt and agreement text. Tapping the
 * get-code button starts a 60-second ResendTimer and sends an auth-code request.
 * SendCodeSubscriber then stores two serials on the page. The confirm button posts those serials
 * and the typed code to the verify endpoint, and VerifyCardSubscriber handles the result. Confirm
 * therefore only proceeds after a get-code call has succeeded at least once.
 */
package com.sollenex.fund.account.bankcard;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * The pageId here matches the value returned by getPageId.
 */
@DJRouteNode(desc = "开启快捷支付页", pageId = 135, path = "/open/quick/pay")
public class OpenQuickPayPage extends FunctionPage {

    /**
     * Holds the same controller that was passed to the constructor; VerifyCardSubscriber reads it
     * to go back after a successful opening.
     */
    WindowController windowController2;
    View rootView;
    protected InputItem vericodeInput;
    protected TextView pwdTipsView;
    protected TextView agreementView;
    protected Button confirmButton;
    /**
     * Stays null until the first get-code tap. While it is non-null and not finished, a countdown
     * is running and further taps send nothing.
     */
    private ResendTimer resendTimer;
    BankListRsp.BankInfo bankInfo;
    BankListRsp.BankInfo.PayCapitalMode capitalMode;
    PayChannel.Channel channel;
    /**
     * accoReqSerial and otherSerial are written only by SendCodeSubscriber.onNext, and confirm
     * refuses to post until both are non-empty.
     */
    String accoReqSerial;
    String otherSerial;

    public OpenQuickPayPage(WindowController windowController, Bundle args) {
        super(windowController, args);
        windowController2 = windowController;
        // When key_channel is present, the channel drives both the prompt and the send request.
        // Otherwise bankInfo and capitalMode are dereferenced below and must be non-null.
        bankInfo = args.getParcelable("key_data");
        capitalMode = args.getParcelable("key_select_channel");
        channel = args.getParcelable("key_channel");
        rootView = ViewInflater.inflate(R.layout.page_open_quick_pay,null);
        pwdTipsView = rootView.findViewById(R.id.tv_pwd_tips);
        vericodeInput = rootView.findViewById(R.id.input_vericode);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        agreementView = rootView.findViewById(R.id.tv_agreement);
        // With no channel, the first placeholder becomes the bank name with the last four digits
        // in parentheses, for example a name followed by "(1234)", and the second becomes
        // capitalMode.telephone.
        pwdTipsView.setText(String.format("您的银行卡%s正在开通快捷支付功能，请通过预留手机号%s获取验证码进行确认：",
                channel==null?bankInfo.bank_name + "(" + bankInfo.last4_card_no + ")":channel.name,
                channel==null?capitalMode.telephone:channel.telephone));

        vericodeInput.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vericodeInput.contentEdit.requestFocus();
                // A running countdown makes the tap a no-op apart from focusing the code field, so
                // repeated taps cannot fire duplicate sends.
                if(resendTimer!=null&&!resendTimer.finished){
                    //正在重发
                }else{
                    // The timer starts before the request is made, and SendCodeSubscriber
                    // overrides no error callbacks, so the countdown runs whatever the send result
                    // is.
                    resendTimer = new ResendTimer();
                    resendTimer.start();
                    if(channel != null){
                        ApiSubscriber apiSubscriber = new SendCodeSubscriber(OpenQuickPayPage.this);
                        addSubscriber(apiSubscriber);
                        // The channel path sends card_id as a string with two empty arguments; the
                        // card path below sends bankInfo.id and the selected capital_mode instead.
                        FundCore.getInstance().getAccountApi().sendBankAuthCodeByCard(String.valueOf(channel.card_id),"","",apiSubscriber);
                    }else{
                        ApiSubscriber apiSubscriber = new SendCodeSubscriber(OpenQuickPayPage.this);
                        addSubscriber(apiSubscriber);
                        FundCore.getInstance().getAccountApi().sendBankAuthCodeByCard(bankInfo.id,"",capitalMode.capital_mode,apiSubscriber);
                    }
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = vericodeInput.contentEdit.getText().toString();
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(windowController.getActivity(),"请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty serial means no send response has arrived yet, so there is nothing for
                // the server to match the code against.
                if(FundStringUtil.isEmpty(accoReqSerial)||FundStringUtil.isEmpty(otherSerial)){
                    Toast.makeText(windowController.getActivity(),"请先获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiSubscriber apiSubscriber = new VerifyCardSubscriber(OpenQuickPayPage.this);
                addSubscriber(apiSubscriber);
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("accoreqserial", accoReqSerial),
                        new BasicNameValuePair("otherserial", otherSerial), new BasicNameValuePair("verify_code", code)};
                // Posts a form to the verify endpoint with a timeout argument of 2 and parses the
                // body as a plain String. The work runs on the IO scheduler and the result is
                // delivered on the Android main thread, so the subscriber can touch views.
                accountApi.client.postWithTimeout("/user-bankcard/verify_card", pairs, new ObjectParser(String.class), 2)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
            }
        });

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it the
        // agreement link would not respond.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        com.binaryfork.spanny.Spanny spannable = new com.binaryfork.spanny.Spanny("点击按钮代表您已阅读并同意");
        spannable.append("《快捷支付服务协议》", new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //link to url
                        UrlRouter.getInstance().openWebUrl(windowController,"https://fundapp.example/app/article-detail/881.html");
                    }

                    // Leaving updateDrawState empty skips ClickableSpan's default link colour and
                    // underline, so only the ForegroundColorSpan colour shows.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                }, new ForegroundColorSpan(ResourceHelper.getColor(R.color.button_blue)));
        agreementView.setText(spannable);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig titlebarConfig = Titlebar.createConfig(ResourceHelper.getString(R.string.open_quick_pay));
        return titlebarConfig;
    }

    @Override
    public final int getPageId() {
        return 135;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    /**
     * Counts down 60,000 ms and drives the look of the get-code button: disabled with seconds left
     * while ticking, re-enabled when finished or cancelled.
     */
    final class ResendTimer extends CountDownTimerHelper {
        public ResendTimer() {
            super(60 * 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            TextView textView = vericodeInput.buttonView;
            textView.setClickable(false);
            textView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            // Integer division truncates the remaining time, so 45,300 ms left shows 45.
            textView.setText(String.format("重新获取(%s)", millisUntilFinished / 1000));
        }

        @Override
        public final void onFinish() {
            enableResend();
        }

        @Override
        public final void onCancel() {
            enableResend();
        }

        private void enableResend() {
            TextView textView = vericodeInput.buttonView;
            textView.setClickable(true);
            textView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            textView.setText(ResourceHelper.getString(R.string.get_vericode));
        }
    }

    /**
     * A static nested class that holds the page explicitly and reports the verify result.
     */
    static final class VerifyCardSubscriber extends ApiSubscriber {
        final OpenQuickPayPage page;

        VerifyCardSubscriber(OpenQuickPayPage page) {
            this.page = page;
        }

        @Override
        public final void onNext(Object retObject) {
            String r = (String)retObject;
            // Success is only the string "true", compared ignoring case. Any other body shows a
            // failure toast and leaves the page open so the user can retry.
            if("true".equalsIgnoreCase(r)){
                Toast.makeText(page.windowController.getActivity(),"开通成功", Toast.LENGTH_LONG).show();
                page.windowController2.goBack(true);
            }else{
                Toast.makeText(page.windowController.getActivity(),"开通失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onStart() {
            super.onStart();
            // The loading indicator shown here is dismissed on completion or on either error path,
            // so every outcome clears it.
            page.showDefaultLoading();
        }

        @Override
        public final void onCompleted() {
            super.onCompleted();
            page.dismissLoading();
        }

        @Override
        public final void onHttpError(VolleyError e) {
            super.onHttpError(e);
            page.dismissLoading();
        }

        @Override
        public final void onRspError(int errCode, String errMsg) {
            super.onRspError(errCode, errMsg);
            page.dismissLoading();
        }
    }

    /**
     * Send-code result for the channel and the bank-card path; it stores the serials that confirm
     * requires.
     */
    static final class SendCodeSubscriber extends ApiSubscriber {
        final OpenQuickPayPage page;

        SendCodeSubscriber(OpenQuickPayPage page) {
            this.page = page;
        }

        @Override
        public final void onNext(Object retObject) {
            BankCardSendAuth bankAuth = (BankCardSendAuth) retObject;
            // These writes are what unlock confirm. A later send overwrites both with the newer
            // pair, so confirm always uses the most recent serials.
            page.accoReqSerial = bankAuth.accoreqserial;
            page.otherSerial = bankAuth.otherserial;
            Toast.makeText(page.windowController.getActivity(),"验证码已发送", Toast.LENGTH_SHORT).show();
        }
    }
}
