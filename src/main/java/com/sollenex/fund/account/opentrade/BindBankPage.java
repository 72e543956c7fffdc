/*
 * Runs the bank-card binding step of account opening: the user enters a card number, asks for an
 * SMS code, then submits that code to open the account. createView builds the view and wires a
 * listener. Card numbers typed in flow through onBankNumberChanged, which calls queryBankCard only
 * when the first six digits change; queryBankCard then shows the matching supported bank.
 * requestVerifyCode stores a BankCardSendAuth that submitVerifyCode needs before it can post to
 * /account. A success or a back press fills resultBundle, and onDestroy hands it to
 * bundleCallback.
 */
package com.sollenex.fund.account.opentrade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.basePages.ExPageView;
import com.sollenex.fund.commonlib.fundutils.DialogUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.CardValidate;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OpenAccount;
import com.sollenex.fund.commonlib.model.SupportBank;
import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * Registers this page under the route /bind/card with page id 8, the same id getPageId returns.
 */
@DJRouteNode(path = "/bind/card", desc = "绑卡页面", pageId = 8)
public class BindBankPage extends ExFunctionPage {
    String name;
    /**
     * Holds the whole card number with spaces removed, or the value restored from saveData.
     * onBankNumberChanged compares its first six digits against new input.
     */
    String bankBin;
    String idCard;
    /**
     * Counts successful send-code responses. It triggers the too-many-requests warning at 3.
     */
    int verifyCount = 0;
    /**
     * Bank serial from the last card validation, matched against the supported bank list.
     */
    String bankSerial;
    private String tel;
    IBindBankView view;
    SendCodeTimer codeTimer;
    /**
     * Set only by a successful send-code response. submitVerifyCode refuses to run while it is
     * null and reads accoreqserial and otherserial from it.
     */
    BankCardSendAuth bankCardAuth;
    /**
     * Delivered to bundleCallback in onDestroy. It gets result_code 0 after a successful submit
     * and result_code 1 on a back press.
     */
    Bundle resultBundle;
    Dialog loadingDialog;

    /**
     * Reads the same four keys that onBackPressed writes, so a page reopened from a saved bundle
     * comes back with its form filled in. saveData must not be null.
     */
    public BindBankPage(WindowController controller, Bundle saveData) {
        super(controller, saveData);
        this.name = saveData.getString("key_name");
        this.tel = saveData.getString("key_tel");
        this.idCard = saveData.getString("key_idcard");
        this.bankBin = saveData.getString("key_bank_bin");
    }

    @Override
    public final int getPageId() {
        return 8;
    }

    @Override
    public final View createView() {
        this.view = new BindBankView(this.windowController.getActivity());
        this.view.setListener(new BindBankListener() {
            @Override
            public final void onBankNumberInput(String bankNumber) {
                BindBankPage.this.onBankNumberChanged(bankNumber);
            }

            @Override
            public final void showSupportBanks() {
                UrlRouter.getInstance().openPageInt(BindBankPage.this.windowController, 40);
            }

            @Override
            public final void onSelectBank() {
                // Reloads the "Fund" AppConfig if one is registered. No bank selection happens
                // here.
                PluginRegistry instance = PluginRegistry.instance;
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    appConfig.reload();
                }
            }

            @Override
            public final void requestVerifyCode(final String tel) {
                boolean ready;
                // A new code request is allowed only when no timer exists or the previous one
                // reports finished, so taps during the 60-second countdown do nothing. The timer
                // starts before the request is sent, so a failed request still locks the button
                // for the full countdown.
                if (BindBankPage.this.codeTimer != null && !BindBankPage.this.codeTimer.finished) {
                    ready = false;
                } else {
                    BindBankPage.this.codeTimer = new SendCodeTimer();
                    BindBankPage.this.codeTimer.start();
                    ready = true;
                }
                final BindBankPage page = BindBankPage.this;
                if (ready) {
                    // If no card number was recorded yet, it is taken from the view with spaces
                    // stripped.
                    if (StringUtils.isEmpty(page.bankBin)) {
                        page.bankBin = page.view.getBankNumber().replace(" ", "");
                    }
                    ApiSubscriber<BankCardSendAuth> subscriber = new ApiSubscriber<BankCardSendAuth>() {
                        @Override
                        public final void onRspError(int errorNo, String rawError) {
                            super.onRspError(errorNo, rawError);
                        }

                        @Override
                        public final void onNext(BankCardSendAuth bankCardSendAuth) {
                            page.bankCardAuth = bankCardSendAuth;
                            page.view.startCountdown();
                            page.verifyCount++;
                            // On the third successful response the count reaches 3 and the dialog
                            // appears. The count then drops to -99999, far below 3, so later
                            // responses do not reach the threshold again.
                            if (page.verifyCount >= 3) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(page.windowController.getActivity());
                                builder.setMessage("蛋卷发现你获取验证码次数过多。有可能是你的银行卡预留手机号不正确，或者手机上软件有拦截，请仔细检查哦。");
                                builder.setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                // keeps the warning from showing again
                                page.verifyCount = -99999;
                                builder.create().show();
                            }
                        }
                    };
                    page.addSubscriber(subscriber);
                    FundCore.getInstance().getAccountApi().sendBankAuthCode(page.bankBin, page.name, page.idCard, tel, subscriber);
                }
            }

            @Override
            public final void submitVerifyCode(final String tel, String code) {
                EventTracker.getInstance().track(new DJEvent(10800, 4));
                final BindBankPage page = BindBankPage.this;
                // Without a stored send-code response there are no serials to submit, so the user
                // only gets a toast.
                if (page.bankCardAuth == null) {
                    Toast.makeText(page.windowController.getActivity(), "验证码发送失败,请重新获取", Toast.LENGTH_SHORT).show();
                    Logger2.log("fail");
                    return;
                }
                // The dialog is created here but shown in onStart. It is dismissed on an HTTP
                // error, a response error or completion.
                page.loadingDialog = DialogUtils.showRequestingDialog();
                ApiSubscriber<OpenAccount> subscriber = new ApiSubscriber<OpenAccount>() {
                    @Override
                    public final void onStart() {
                        super.onStart();
                        page.loadingDialog.show();
                    }

                    @Override
                    public final void onHttpError(VolleyError volleyError) {
                        super.onHttpError(volleyError);
                        page.view.showMessage("网络异常");
                        page.loadingDialog.dismiss();
                    }

                    @Override
                    public final void onRspError(int errorNo, String rawError) {
                        super.onRspError(errorNo, rawError);
                        page.loadingDialog.dismiss();
                    }

                    // Completion closes the page. The bundle that onNext filled is what onDestroy
                    // reports back.
                    @Override
                    public final void onCompleted() {
                        super.onCompleted();
                        page.loadingDialog.dismiss();
                        page.windowController.removePage(page);
                    }

                    @Override
                    public final void onNext(OpenAccount openAccount) {
                        // A successful account opening is reported with result_code 0 and key_name
                        // set to "1".
                        page.resultBundle = new Bundle();
                        page.resultBundle.putString("key_name", "1");
                        page.resultBundle.putInt("result_code", 0);
                    }
                };
                page.addSubscriber(subscriber);
                FundCore instance = FundCore.getInstance();
                AccountApi accountApi = instance.getAccountApi();
                String cardNumber = page.bankBin;
                String accoReqSerial = page.bankCardAuth.accoreqserial;
                // Posts the form fields straight through the client. Work runs on the IO scheduler
                // and callbacks arrive on the main thread, so they can touch views and dialogs.
                accountApi.client.postWithTimeout("/account", new BasicNameValuePair[]{new BasicNameValuePair("bankcard_no", cardNumber), new BasicNameValuePair("realname", page.name), new BasicNameValuePair("idcard", page.idCard), new BasicNameValuePair("telephone", tel), new BasicNameValuePair("accoreqserial", accoReqSerial), new BasicNameValuePair("otherserial", page.bankCardAuth.otherserial), new BasicNameValuePair("verify_code", code)}, new ObjectParser(OpenAccount.class), 2).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
            }

            @Override
            public final void showError(String url) {
                UrlRouter.getInstance().openWebUrl(BindBankPage.this.windowController, url);
            }
        });
        // The prefilled number is cleared before the call so that onBankNumberChanged sees an
        // empty bankBin and validates the card. If it stayed set, the input would match its own
        // first six digits and no query would run.
        this.view.fillFields(this.tel, this.bankBin);
        if (!StringUtils.isEmpty(this.bankBin)) {
            String prefilled = this.bankBin;
            this.bankBin = null;
            onBankNumberChanged(prefilled);
        }
        return (View) this.view;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("填写银行卡信息");
    }

    /**
     * Cancelling the timer stops further countdown callbacks into the view. A result is delivered
     * only when a caller registered a callback and a result was produced.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.codeTimer != null) {
            this.codeTimer.cancel();
        }
        if (this.bundleCallback != null && this.resultBundle != null) {
            this.bundleCallback.onBundle(this.resultBundle);
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Saves the current form with result_code 1 so the caller can reopen the page prefilled.
        // This happens only when the view is an ExPageView. Spaces are stripped from the card
        // number, as elsewhere.
        if (this.view instanceof ExPageView) {
            IBindBankView view = this.view;
            String realName = this.name;
            String phone = view.getPhone();
            String idCardNo = this.idCard;
            String bankNumber = view.getBankNumber();
            this.resultBundle = new Bundle();
            this.resultBundle.putString("key_name", realName);
            this.resultBundle.putString("key_tel", phone);
            this.resultBundle.putString("key_idcard", idCardNo);
            this.resultBundle.putString("key_bank_bin", bankNumber.replace(" ", ""));
            this.resultBundle.putInt("result_code", 1);
            ((ExPageView) this.view).toggleSoftKeyboard();
        }
        return super.onBackPressed();
    }

    /**
     * Works in two steps. First it validates the card: an error puts the raw message on the field,
     * and success clears it and records the bank serial. It then fetches the supported bank list
     * and shows the first bank whose serial matches. If none matches, nothing is shown. A null
     * result or a missing card bin shows a network error toast instead.
     */
    private void queryBankCard(final String bankNumber) {
        ApiSubscriber<CardValidate> subscriber = new ApiSubscriber<CardValidate>() {
            @Override
            public final void onRspError(int errorNo, String rawError) {
                super.onRspError(errorNo, rawError);
                BindBankPage.this.view.setFieldError(rawError);
            }

            @Override
            public final void onNext(CardValidate cardValidate) {
                BindBankPage.this.view.setFieldError(null);
                if (cardValidate == null || cardValidate.cardBin == null) {
                    Toast.makeText(BindBankPage.this.windowController.getActivity(), R.string.network_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
                BindBankPage.this.bankSerial = cardValidate.cardBin.bankserial;
                ApiSubscriber<ArrayList<SupportBank>> subscriber = new ApiSubscriber<ArrayList<SupportBank>>() {
                    @Override
                    public final void onNext(ArrayList<SupportBank> supportBanks) {
                        if (supportBanks != null) {
                            Iterator it = supportBanks.iterator();
                            while (it.hasNext()) {
                                SupportBank bank = (SupportBank) it.next();
                                if (bank.serial != null && bank.serial.equals(BindBankPage.this.bankSerial)) {
                                    BindBankPage.this.view.showSelectedBank(bank);
                                    return;
                                }
                            }
                        }
                    }
                };
                BindBankPage.this.addSubscriber(subscriber);
                FundCore.getInstance().getAppConfApi().getSupportedBanks(subscriber);
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi().validateCard(bankNumber, subscriber);
    }

    /**
     * Worked example: with bankBin "622202", the input "6222 0212" trims to "62220212", which
     * starts with "622202", so no query runs. Input "6228 0212" triggers a query. Input under six
     * digits only clears the field error with an empty string. In every case the trimmed input
     * becomes the new bankBin.
     */
    final void onBankNumberChanged(String bankNumber) {
        String bankNumberTrim = bankNumber.replace(" ", "");
        if (StringUtils.isEmpty(bankNumberTrim) || bankNumberTrim.length() < 6) {
            this.view.setFieldError("");
        } else if (StringUtils.isEmpty(this.bankBin) || this.bankBin.length() < 6) {
            queryBankCard(bankNumberTrim);
        } else {
            if (!bankNumberTrim.startsWith(this.bankBin.substring(0, 6))) {
                queryBankCard(bankNumberTrim);
            }
        }
        this.bankBin = bankNumberTrim;
        if (this.bankBin.length() >= 16) {
            this.bankBin.length();
        }
    }

    /**
     * A 60-second countdown driving the send-code button. Cancel and finish both stop the
     * countdown in the view.
     */
    final class SendCodeTimer extends CountDownTimerHelper {
        @Override
        public final void onCancel() {
            BindBankPage.this.view.stopCountdown();
        }

        @Override
        public final void onFinish() {
            BindBankPage.this.view.stopCountdown();
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            BindBankPage.this.view.updateCountdown(millisUntilFinished);
        }

        /**
         * Shows the full 60 seconds at once, before the first tick arrives.
         */
        public SendCodeTimer() {
            super(60000L);
            BindBankPage.this.view.updateCountdown(60000L);
        }
    }

    /**
     * Callbacks from the view into the page, installed by createView.
     */
    public interface BindBankListener {
        void onSelectBank();

        void requestVerifyCode(String tel);

        void submitVerifyCode(String tel, String code);

        void showSupportBanks();

        void showError(String url);

        void onBankNumberInput(String bankNumber);
    }

    /**
     * What the page needs from its view. getBankNumber may return spaces, which the page strips
     * before use.
     */
    public interface IBindBankView {
        void startCountdown();

        void updateCountdown(long millisUntilFinished);

        void setListener(BindBankPage.BindBankListener listener);

        void showSelectedBank(SupportBank bank);

        void showMessage(String message);

        void fillFields(String tel, String bankNumber);

        void stopCountdown();

        void setFieldError(String error);

        String getPhone();

        String getBankNumber();
    }
}
