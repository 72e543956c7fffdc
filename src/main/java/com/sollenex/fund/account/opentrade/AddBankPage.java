/*
 * Binds a bank card in three steps: the user types a card number, asks for an SMS code, then
 * submits the code with serials the server returned. Card input is regrouped into blocks of four
 * as it is typed, and a change in the first six digits triggers a card check followed by a
 * supported-bank lookup that fills the limit label. The send-code button validates the card and
 * phone and starts a 60 second lock; its response is stored in mBankCardAuth, which the Next
 * button needs before it will post to "/user-bankcard/add". A successful add stores mOpenAccount,
 * which onShow later passes back through bundleCallback as "b_" plus its id.
 */
package com.sollenex.fund.account.opentrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.CardValidate;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OpenAccount;
import com.sollenex.fund.commonlib.model.SupportBank;
import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The pageId declared here matches the 104 returned by getPageId.
 */
@DJRouteNode(path = "/add/bank", pageId = 104, desc = "添加银行卡页面")
public class AddBankPage extends FunctionPage {

    /**
     * Holds the two serials returned by a successful send-code request. It is null until a send
     * succeeds, and the Next handler refuses to submit while it is null; each later successful
     * send replaces it, so submission uses the most recently received pair.
     */
    BankCardSendAuth mBankCardAuth;

    protected TextView mNameText;
    protected ImageView mNameInfoIcon;
    protected TextView mAgreementText;
    protected InputItem mBankInput;
    protected TextView mLimitText;
    protected TextView mSupportBankText;
    protected InputItem mTelInput;
    protected InputItem mVericodeInput;
    protected Button mNextButton;
    protected TextView mIssueText;

    /**
     * Result of the add-card request, assigned in its onNext and read by onShow to build the id
     * handed to bundleCallback.
     */
    OpenAccount mOpenAccount;
    /**
     * Field initializers run before the constructor body, so the layout already exists when the
     * constructor looks up its views.
     */
    View mRootView = ViewInflater.inflate(R.layout.add_bank_page, null);

    private TextWatcher mBankTextWatcher;
    /**
     * Current send-code lock; null before the first send. Its finished flag decides whether
     * another send-code tap is accepted.
     */
    CardCountdownTimer mCountdownTimer;

    public AddBankPage(WindowController controller, Bundle openParameter) {
        super(controller, openParameter);

        mNameText = (TextView) mRootView.findViewById(R.id.name);
        mNameInfoIcon = (ImageView) mRootView.findViewById(R.id.name_info);
        mAgreementText = (TextView) mRootView.findViewById(R.id.tv_agreement);
        mBankInput = (InputItem) mRootView.findViewById(R.id.input_bank);
        mLimitText = (TextView) mRootView.findViewById(R.id.tv_limit);
        mSupportBankText = (TextView) mRootView.findViewById(R.id.tv_support_bank);
        mTelInput = (InputItem) mRootView.findViewById(R.id.input_tel);
        mVericodeInput = (InputItem) mRootView.findViewById(R.id.input_vericode);
        mNextButton = (Button) mRootView.findViewById(R.id.btn_next);

        mIssueText = (TextView) mRootView.findViewById(R.id.tv_bindcard_issue);

        // The holder label is filled asynchronously once the account name is available.
        LoginManager.getInstance().getAccountName(accountName -> mNameText.setText(accountName), this);

        mNextButton.setOnClickListener(v -> {
            String vericode = mVericodeInput.getContent();
            // Without serials from a successful send there is nothing to pair the code with, so
            // only a toast is shown and no request is made.
            if (mBankCardAuth == null) {
                Toast.makeText(windowController.getActivity(), "验证码发送失败,请重新获取", Toast.LENGTH_SHORT).show();
                Logger2.info("fail");
            } else {
                // Loading is shown in onStart and dismissed on completion, response error or HTTP
                // error. The success path goes back without dismissing it here, relying on
                // onCompleted.
                ApiSubscriber<OpenAccount> apiSubscriber = new ApiSubscriber<OpenAccount>() {
                    @Override
                    public void onNext(OpenAccount openAccount) {
                        mOpenAccount = openAccount;
                        windowController.goBackDefault();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultLoading();
                    }

                    @Override
                    public void onRspError(int status, String rspMsg) {
                        super.onRspError(status, rspMsg);
                        dismissLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        dismissLoading();
                    }
                };
                addSubscriber(apiSubscriber);
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                // The two serials from the send-code response identify the pending request; the
                // code is whatever the user typed, sent as-is without an emptiness check.
                BasicNameValuePair[] params = {new BasicNameValuePair("accoreqserial", this.mBankCardAuth.accoreqserial),
                        new BasicNameValuePair("otherserial", this.mBankCardAuth.otherserial),
                        new BasicNameValuePair("verify_code", vericode)};
                // Work runs on the IO scheduler and results are observed on the main thread, so
                // the subscriber can touch views and navigate directly.
                accountApi.client.postWithTimeout("/user-bankcard/add", params, new ObjectParser(OpenAccount.class), 2)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiSubscriber);
            }
        });
        mSupportBankText.setOnClickListener(v -> UrlRouter.getInstance().openPageInt(windowController, 40));
        mTelInput.buttonView.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent("GetVerifyCodeClick"));
            mVericodeInput.contentEdit.requestFocus();
            String mobile = mTelInput.getContent();
            // Spaces are stripped because formatCardInput inserts them for display; the checks
            // below count digits only.
            String bankCard = mBankInput.getContent().replace(" ", "");
            if (StringUtils.isEmpty(bankCard)) {
                Toast.makeText(windowController.getActivity(), "银行卡不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Accepts 16 to 19 digits after stripping; for example "6222 0000 1111 2222" gives 16
            // and passes, while a 15 digit entry stops here with a toast.
            if (bankCard.length() < 16 || bankCard.length() > 19) {
                Toast.makeText(windowController.getActivity(), "银行卡位数不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            // The phone is only checked for being non-empty; its format is not validated.
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(windowController.getActivity(), "请填写你的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // While the current timer has not finished, the tap is ignored. The timer is started
            // before the request, so the button stays locked for the countdown whatever the
            // response.
            if (mCountdownTimer != null && !mCountdownTimer.finished) {
                return;
            }
            mCountdownTimer = new CardCountdownTimer();
            mCountdownTimer.start();

            String cardNo = mBankInput.getContent().replace(" ", "");

            ApiSubscriber<BankCardSendAuth> authCodeSubscriber = new ApiSubscriber<BankCardSendAuth>() {
                @Override
                public void onNext(BankCardSendAuth bankCardSendAuth) {
                    Logger2.info(bankCardSendAuth.accoreqserial + " " + bankCardSendAuth.otherserial);
                    mBankCardAuth = bankCardSendAuth;
                    Toast.makeText(windowController.getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                    // Counts successful sends on this page. On the third success, for example
                    // counts 1, 2, 3, the warning dialog about repeated requests is shown.
                    sendCount++;
                    if (sendCount >= 3) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                        builder.setMessage("小橙发现你获取验证码次数过多。有可能是你的银行卡预留手机号不正确，或者手机上软件有拦截，请仔细检查哦。");
                        builder.setPositiveButton("好的，知道啦", (dialog, which) -> dialog.dismiss());
                        // Keeps the warning from showing again
                        sendCount = -99999;
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            };
            addSubscriber(authCodeSubscriber);

            // The card and phone go with two empty strings in the middle arguments; the response
            // arrives in authCodeSubscriber above.
            FundCore.getInstance().getAccountApi().sendBankAuthCode(cardNo, "", "", mobile, authCodeSubscriber);
        });
        mNameInfoIcon.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
            builder.setTitle("持卡人说明");
            builder.setMessage("为保证您的账户资金安全，只能绑定认证用户本人的银行卡。");
            builder.setNegativeButton("好的", (dialog, which) -> dialog.dismiss());
            builder.show();
        });

        // Tapping the issue text refreshes the configuration registered under "Fund", if one is
        // registered.
        mIssueText.setOnClickListener(v -> {
            AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
            if (appConfig != null) {
                appConfig.refresh();
            }
        });

        // A LinkMovementMethod is required for the ClickableSpan below to receive taps.
        mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        Spanny spanny = new Spanny("点击按钮代表您已阅读并同意");
        spanny.append("《快捷支付服务协议》", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/app/article-detail/881.html");
            }

            // The empty override keeps ClickableSpan from applying its default link color and
            // underline, so the ForegroundColorSpan color shows instead.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, new ForegroundColorSpan(ResourceHelper.getColor(R.color.button_blue)));
        mAgreementText.setText(spanny);

        mBankTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textChanging = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the card only enables Next when the phone and code fields are both
                // filled; the card content itself is not checked here beyond being non-empty.
                if (s != null && s.length() > 0) {
                    if (TextUtils.isEmpty(mTelInput.getContent()) || TextUtils.isEmpty(mVericodeInput.getContent())) {
                        mNextButton.setEnabled(false);
                    } else {
                        mNextButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanging = false;
                // formatCardInput calls setText, which runs this watcher again; that nested pass
                // sees already grouped text and returns early, so the recursion stops after one
                // level.
                formatCardInput();
                String cardNumber = s.toString().replace(" ", "");
                // Fewer than six digits clears the limit label. A lookup runs when the previous
                // number had fewer than six digits or its first six differ. For example, going
                // from "62220" to "622202" queries; "6222021" then does not; changing the prefix
                // to "623202" queries again.
                if (StringUtils.isEmpty(cardNumber) || cardNumber.length() < 6) {
                    showLimitError("");
                } else if (StringUtils.isEmpty(lastCardNumber) || lastCardNumber.length() < 6) {
                    queryCardBin(cardNumber);
                } else if (!cardNumber.startsWith(lastCardNumber.substring(0, 6))) {
                    queryCardBin(cardNumber);
                }
                // Stored without spaces so the next prefix comparison works on digits only.
                lastCardNumber = cardNumber;
                if (cardNumber.length() >= 16 && cardNumber.length() <= 19) {


                }
            }
        };
        mBankInput.contentEdit.addTextChangedListener(mBankTextWatcher);

        // One watcher is shared by the phone and code fields; Next is enabled only while both are
        // non-empty.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mTelInput.getContent()) || TextUtils.isEmpty(mVericodeInput.getContent())) {
                    mNextButton.setEnabled(false);
                } else {
                    mNextButton.setEnabled(true);
                }
            }
        };

        mTelInput.contentEdit.addTextChangedListener(watcher);
        mVericodeInput.contentEdit.addTextChangedListener(watcher);
    }

    private String lastCardNumber;

    private boolean textChanging = false;

    /**
     * Shows the text in the warning color; an empty string is used throughout to clear the label.
     */
    final void showLimitError(String err) {
        mLimitText.setTextColor(ResourceHelper.getColor(R.color.warning));
        mLimitText.setText(err);
    }

    /**
     * Chains two requests: the card check yields the bank serial, then the full supported-bank
     * list is fetched and matched against it in showBankLimit. A response error puts the server
     * message in the limit label instead.
     */
    private void queryCardBin(String cardNumber) {
        ApiSubscriber<CardValidate> subscriber = new ApiSubscriber<CardValidate>() {
            @Override
            public void onNext(CardValidate cardValidate) {
                // Clears any earlier error before the checks, so a missing cardBin leaves the
                // label empty and shows only the network toast.
                showLimitError("");
                if (cardValidate == null || cardValidate.cardBin == null) {
                    Toast.makeText(windowController.getActivity(), R.string.network_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
                String bankSerial = cardValidate.cardBin.bankserial;
                ApiSubscriber<ArrayList<SupportBank>> subscriber = new ApiSubscriber<ArrayList<SupportBank>>() {
                    @Override
                    public void onNext(ArrayList<SupportBank> supportBanks) {
                        showBankLimit(supportBanks, bankSerial);
                    }
                };
                addSubscriber(subscriber);
                FundCore.getInstance().getAppConfApi().getSupportedBanks(subscriber);

            }

            @Override
            public void onRspError(int status, String rspMsg) {
                super.onRspError(status, rspMsg);
                showLimitError(rspMsg);
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi().validateCard(cardNumber, subscriber);
    }

    /**
     * Uses the first bank whose serial equals bankSerial and shows its single and daily limits,
     * with zero meaning unlimited. For example, onceLimit 50000 and dayLimit 0 produce the
     * formatted single limit followed by the unlimited-daily text. No match leaves the label
     * unchanged.
     */
    final void showBankLimit(ArrayList<SupportBank> supportBanks, String bankSerial) {
        if (supportBanks == null) {
            return;
        }
        for (SupportBank supportBank : supportBanks) {
            if (supportBank.serial != null && supportBank.serial.equals(bankSerial)) {
                mLimitText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                try {
                    String dayLimitStr = Double.valueOf(supportBank.dayLimit).doubleValue() == 0
                            ? "单日无限额" : String.format("单日限额%s",
                            FundStringUtil.formatYuanAmount(Double.valueOf(supportBank.dayLimit).doubleValue()));
                    String onceLimitStr = Double.valueOf(supportBank.onceLimit).doubleValue() == 0
                            ? "单笔无限额" : String.format("单笔限额%s",
                            FundStringUtil.formatYuanAmount(Double.valueOf(supportBank.onceLimit).doubleValue()));
                    mLimitText.setText(String.format("%s %s", onceLimitStr, dayLimitStr));
                } catch (Exception e) {
                    Logger2.error(e);
                }
                break;
            }
        }
    }

    /**
     * Regroups the whole text and keeps the cursor after the same digits by also regrouping the
     * text to its left. For example, "62220" with the cursor at 5 becomes "6222 0" with the cursor
     * at 6.
     */
    final void formatCardInput() {
        EditText textView = mBankInput.contentEdit;
        int oldCursorPos = textView.getSelectionStart();
        String oldText = textView.getText().toString();
        String oldLeftStr = oldText.substring(0, oldCursorPos);
        String newLeftStr = groupCardDigits(oldLeftStr);

        String newText = groupCardDigits(oldText);
        // Returning on equal text is what ends the re-entry caused by setText.
        if (newText.equals(oldText)) {
            return;
        }
        textView.setText(newText);
        // Clamps the cursor so setSelection never goes past the end of the new text.
        if (newLeftStr.length() > newText.length()) {
            textView.setSelection(newText.length());
        } else {
            textView.setSelection(newLeftStr.length());
        }
    }

    // Splits the digits into groups of four separated by spaces
    private static String groupCardDigits(String originStr) {
        originStr = originStr.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        int length = originStr.length();
        // A space follows each full group except the last one when the length is an exact multiple
        // of four: "12345678" becomes "1234 5678", "123456789" becomes "1234 5678 9", and an empty
        // string stays empty.
        int group = length / 4;
        boolean rem = length % 4 != 0;
        for (int i = 0; i < group; ++i) {
            sb.append(originStr.substring(i * 4, i * 4 + 4));
            if (!(i == group - 1 && !rem)) {
                sb.append(" ");
            }
        }
        sb.append(originStr.substring(group * 4));
        return sb.toString();
    }

    /**
     * Seconds come from integer division, so 59400 ms shows 59. The button is made unclickable for
     * as long as the countdown runs.
     */
    public void updateCountdown(long millisUntilFinished) {
        mTelInput.buttonView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        mTelInput.buttonView.setClickable(false);
        mTelInput.buttonView.setText(String.format("重新获取(%1$d)", millisUntilFinished / 1000));
    }

    @Override
    public void onShow() {
        super.onShow();
        // Cancelling goes through onCancel, which restores the send-code button, so the lock does
        // not carry over when the page is shown again.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
        if (mOpenAccount != null && bundleCallback != null) {
            // Delivery waits 300 ms on the main looper; both fields are checked again inside
            // because either could change during the delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bundleCallback != null && mOpenAccount != null) {
                        Bundle data = new Bundle();
                        data.putString("id", "b_" + mOpenAccount.id);
                        bundleCallback.onBundle(data);
                    }
                }
            }, 300);
        }
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("添加银行卡");
    }

    @Override
    public View getContentView() {
        return mRootView;
    }

    /**
     * Number of successful code sends, compared against 3 in the send-code response handler.
     */
    int sendCount = 0;

    @Override
    public int getPageId() {
        return 104;
    }

    /**
     * A 60 second countdown that drives the send-code button label. The constructor sets the label
     * to 60 immediately instead of waiting for the first tick, and both onFinish and onCancel
     * restore the clickable button with its original text and color.
     */
    final class CardCountdownTimer extends CountDownTimerHelper {
        public CardCountdownTimer() {
            super(60000L);
            updateCountdown(60000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            mTelInput.buttonView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            mTelInput.buttonView.setClickable(true);
            mTelInput.buttonView.setText(R.string.get_vericode);
        }

        @Override
        public void onCancel() {
            mTelInput.buttonView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            mTelInput.buttonView.setClickable(true);
            mTelInput.buttonView.setText(R.string.get_vericode);
        }
    }
}
