/*
 * Drives the add-bank-card form, in which the user types a card number, a phone number and an SMS
 * code, and the page opens an account from them. Typing the card number reformats it into groups
 * of four digits. Each new six-digit prefix triggers a card-bin lookup, then a supported-bank
 * lookup that fills in the per-transaction and daily limits. Tapping the phone field's action view
 * validates the inputs, starts a countdown and requests a code; the returned serials are kept in
 * sendAuth. The next button later sends those serials with the typed code. The resulting
 * OpenAccount is handed to the result listener from onShow.
 */
package com.sollenex.fund.trade.opentrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.DialogInterface;

import com.android.volley.VolleyError;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.page.PageTitle;
import com.sollenex.fund.page.PageTitleFactory;
import com.sollenex.fund.request.ResponseCallback;
import com.sollenex.fund.manager.ApiClient;
import com.sollenex.fund.manager.FundNavigator;
import com.sollenex.fund.user.BankNameListener;
import com.sollenex.fund.user.BankNameQuery;
import com.sollenex.fund.model.db.BankCardSendAuth;
import com.sollenex.fund.model.db.CardValidate;
import com.sollenex.fund.model.db.OpenAccount;
import com.sollenex.fund.model.db.SupportBank;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.InputItem;
import com.sollenex.fund.utils.StringUtil;
import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

public class AddBankPage extends BasePage {
    /**
     * Serials returned by the last successful code request; the next button refuses to submit
     * while this is null.
     */
    BankCardSendAuth sendAuth;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.input_bank)
    InputItem mInputBank;
    @BindView(R.id.input_tel)
    InputItem mInputTel;
    @BindView(R.id.input_vericode)
    InputItem mInputVericode;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.name_info)
    ImageView mNameInfo;
    @BindView(R.id.tv_bindcard_issue)
    TextView mTvBindcardIssue;
    @BindView(R.id.tv_limit)
    TextView mTvLimit;
    @BindView(R.id.tv_support_bank)
    TextView mTvSupportBank;
    OpenAccount openAccount;
    /**
     * Successful code requests on this page; reaching 3 shows the limit dialog, which then pushes
     * the value far negative.
     */
    int sendCount = 0;
    boolean textChanging = false;
    /**
     * Inflated as a field initializer, so it already exists when the constructor body binds views
     * into it.
     */
    View rootView = ViewInflater.inflate(R.layout.page_add_bank, null);
    private TextWatcher bankTextWatcher;
    /**
     * Last card number seen with spaces removed, kept so that a lookup is only repeated when the
     * first six digits change.
     */
    String cardNumber;
    /**
     * Guards code requests: a new request is allowed only when this is null or has finished, and
     * onShow resumes it.
     */
    Countdown countdown;

    /**
     * Starts a countdown and, only if one was started, asks the server to send a code for the
     * typed card and the given phone.
     */
    private void sendVerifyCode(String tel) {
        // A new code is only requested when no countdown is still running
        boolean started;
        if (this.countdown != null && !this.countdown.finished) {
            started = false;
        } else {
            this.countdown = new Countdown(this);
            this.countdown.start();
            started = true;
        }
        if (started) {
            // The field shows spaces between digit groups, so they are stripped before the number
            // goes to the server.
            String cardNo = this.mInputBank.getText().replace(" ", "");
            String bankCode = "";
            String cardType = "";
            ApiClient.getInstance().getService().sendCardAuth(cardNo, cardType, bankCode, tel, new ResponseCallback<BankCardSendAuth>() {
                @Override
                public final void onSuccess(BankCardSendAuth bankCardSendAuth) {
                    BankCardSendAuth sendAuth = bankCardSendAuth;
                    Logger2.debug(sendAuth.accoreqserial + " " + sendAuth.otherserial);
                    // Kept for the next button, which needs both serials from this response to
                    // open the account.
                    AddBankPage.this.sendAuth = sendAuth;
                    Toast.makeText(host.activity, "发送成功", 0).show();
                    AddBankPage addBankPage = AddBankPage.this;
                    addBankPage.sendCount++;
                    // With the counter starting at 0, the third success shows the warning dialog.
                    if (AddBankPage.this.sendCount >= 3) {
                        AddBankPage.this.showSendLimitDialog();
                    }
                }

                @Override
                public final void onError(VolleyError volleyError) {
                    Toast.makeText(host.activity, "服务异常", 0).show();
                }

                @Override
                public final void onFailure(int statusCode, String message) {
                    super.onFailure(statusCode, message);
                    Toast.makeText(host.activity, message, 0).show();
                }
            });
        }
    }

    /**
     * Shows a toast for the first problem found and returns true only if the card has 16 to 19
     * digits and a phone number is entered.
     */
    private boolean validateInput() {
        boolean result = false;
        String cardNo = this.mInputBank.getText().replace(" ", "");
        // Counts digits only: "1234 5678 9012 3456" has 16 digits and passes, while 15 or 20
        // digits fail.
        if (cardNo.length() < 16 || cardNo.length() > 19) {
            Toast.makeText(host.activity, "银行卡位数不正确", 0).show();
        } else if (TextUtils.isEmpty(this.mInputTel.getText())) {
            Toast.makeText(host.activity, "请填写你的手机号", 0).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Enables the next button only when both the phone and the code fields have text; the card
     * field is not checked here.
     */
    private void updateNextButton() {
        if (TextUtils.isEmpty(this.mInputTel.getText()) || TextUtils.isEmpty(this.mInputVericode.getText())) {
            this.mBtnNext.setEnabled(false);
        } else {
            this.mBtnNext.setEnabled(true);
        }
    }

    // Queries the card bin again only when the first six digits change
    private void onCardNumberChanged(String text) {
        String value = text.replace(" ", "");
        // Fewer than six digits is too short for a lookup, so the limit text is cleared instead.
        if (TextUtils.isEmpty(value) || value.length() < 6) {
            showLimitMessage("");
        } else if (TextUtils.isEmpty(this.cardNumber) || this.cardNumber.length() < 6) {
            queryCardBin(value);
        } else if (!value.startsWith(this.cardNumber.substring(0, 6))) {
            queryCardBin(value);
        }
        // Stored on every call, including short input, so the next comparison is against the
        // latest text.
        this.cardNumber = value;
        if (value.length() >= 16) {
            value.length();
        }
    }

    /**
     * Warns that too many codes were requested, hinting at a wrong reserved phone number or
     * blocked SMS.
     */
    private void showSendLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
        builder.setMessage("青禾发现你获取验证码次数过多。有可能是你的银行卡预留手机号不正确，或者手机上软件有拦截，请仔细检查哦。");
        builder.setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Set before showing so that roughly 100,000 more successful sends would be needed before
        // this dialog could show again.
        this.sendCount = -99999;
        builder.create().show();
    }

    /**
     * Binds the views, then attaches every click and text listener; the page takes its input only
     * through these handlers.
     */
    public AddBankPage(PageContext pageContext, Bundle data) {
        super(pageContext, data);
        ButterKnife.bind(this, this.rootView);
        BankNameQuery.getInstance().addListener(new BankNameListener() {
            @Override
            public final void onBankName(String name) {
                AddBankPage.this.mName.setText(name);
            }
        });
        this.mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final String code = AddBankPage.this.mInputVericode.getText();
                // A code must have been requested successfully first, because the account call
                // needs its two serials.
                if (AddBankPage.this.sendAuth == null) {
                    Toast.makeText(host.activity, "验证码发送失败,请重新获取", 0).show();
                    Logger2.debug("fail");
                    return;
                }
                AddBankPage.this.showLoading();
                ApiClient.getInstance().getService().openAccount(AddBankPage.this.sendAuth.accoreqserial, AddBankPage.this.sendAuth.otherserial, code, new ResponseCallback<OpenAccount>() {
                    @Override
                    public final void onSuccess(OpenAccount openAccount) {
                        OpenAccount response = openAccount;
                        AddBankPage.this.hideLoading();
                        AddBankPage.this.openAccount = response;
                        // Only stores the account and marks the result ready; the result itself is
                        // delivered from onShow.
                        AddBankPage.this.host.setResultReady(true);
                    }

                    @Override
                    public final void onError(VolleyError volleyError) {
                        Toast.makeText(host.activity, "网络异常，请更换网络后再试", 0).show();
                        AddBankPage.this.hideLoading();
                    }

                    @Override
                    public final void onFailure(int code, String message) {
                        Logger2.debug(message);
                        super.onFailure(code, message);
                        Toast.makeText(AddBankPage.this.host.activity, message, 0).show();
                        AddBankPage.this.hideLoading();
                    }
                });
            }
        });
        this.mTvSupportBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AddBankPage.this.host.openPage(40, null);
            }
        });
        // The phone field's action view is the get-code button. Focus moves to the code field
        // before validation runs.
        this.mInputTel.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AddBankPage.this.mInputVericode.editText.requestFocus();
                String tel = AddBankPage.this.mInputTel.getText();
                if (AddBankPage.this.validateInput()) {
                    AddBankPage.this.sendVerifyCode(tel);
                }
            }
        });
        this.mNameInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
                builder.setTitle("持卡人说明");
                builder.setMessage("为保证您的账户资金安全，只能绑定认证用户本人的银行卡。");
                builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        this.mTvBindcardIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FundNavigator.open(AddBankPage.this, "add bank page");
            }
        });
        // Formats the card field as the user types, keeps the cursor after the same digit, and
        // feeds the digits to onCardNumberChanged.
        this.bankTextWatcher = new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AddBankPage.this.textChanging = true;
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text != null && text.length() > 0) {
                    AddBankPage.this.updateNextButton();
                }
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                AddBankPage.this.textChanging = false;
                EditText edittext = AddBankPage.this.mInputBank.editText;
                int position = edittext.getSelectionStart();
                // Text before the cursor, formatted separately, tells where the cursor belongs
                // once spaces are inserted or removed.
                String lastStr = editable.toString().substring(0, position);
                String newLastStr = AddBankPage.formatCardNumber(lastStr);
                String newStr = AddBankPage.formatCardNumber(editable.toString());
                // setText fires this watcher again; on that pass the text is already formatted and
                // equals itself, so the recursion stops.
                if (!newStr.equals(editable.toString())) {
                    edittext.setText(newStr);
                    // For example, typing the fifth digit "12345" gives "1234 5" for both strings,
                    // so the cursor is set to 6, after the new digit. The newStr length caps the
                    // position.
                    if (newLastStr.length() > newStr.length()) {
                        edittext.setSelection(newStr.length());
                    } else {
                        edittext.setSelection(newLastStr.length());
                    }
                }
                // Spaces are stripped inside, so the formatted and unformatted text give the same
                // digits and do not trigger a second lookup.
                AddBankPage.this.onCardNumberChanged(editable.toString());
            }
        };
        this.mInputBank.editText.addTextChangedListener(this.bankTextWatcher);
        // One watcher shared by the phone and code fields, re-evaluating the next button after
        // every edit to either.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                AddBankPage.this.updateNextButton();
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        this.mInputTel.editText.addTextChangedListener(textWatcher);
        this.mInputVericode.editText.addTextChangedListener(textWatcher);
    }

    /**
     * Also resets the limit text to the neutral colour, undoing the highlight set when a matching
     * bank is found.
     */
    final void showLimitMessage(String message) {
        this.mTvLimit.setTextColor(ResourceHelper.getColor(R.color.global_textcolor_2));
        this.mTvLimit.setText(message);
    }

    /**
     * Two requests in sequence: the card bin gives the bank's serial, then the supported-bank list
     * is searched for that serial to show its limits.
     */
    final void queryCardBin(String cardNo) {
        ApiClient.getInstance().getService().queryCardBin(cardNo, new ResponseCallback<CardValidate>() {
            @Override
            public final void onSuccess(CardValidate cardValidate) {
                final CardValidate result = cardValidate;
                showLimitMessage("");
                // Without a card bin there is no serial to match, so the error toast shows and the
                // list is not fetched.
                if (result == null || result.cardBin == null) {
                    Toast.makeText(host.activity, R.string.default_error_message, 0).show();
                    return;
                }
                final String bankSerial = result.cardBin.bankserial;
                ApiClient.getInstance().getService().querySupportBank(new ResponseCallback<ArrayList<SupportBank>>() {
                    @Override
                    public final void onSuccess(ArrayList<SupportBank> supportBanks) {
                        ArrayList<SupportBank> result = supportBanks;
                        if (result != null) {
                            Iterator it = result.iterator();
                            while (it.hasNext()) {
                                SupportBank bank = (SupportBank) it.next();
                                // The first bank whose serial matches wins; if none matches, the
                                // limit text stays empty after the clearing above.
                                if (bank.serial != null && bank.serial.equals(bankSerial)) {
                                    mTvLimit.setTextColor(ResourceHelper.getColor(R.color.global_textcolor_4));
                                    String dayLimit = "";
                                    try {
                                        // A limit of 0 means no limit. For example, onceLimit "0"
                                        // and dayLimit "50000" show the no-limit text for a single
                                        // transaction and the formatted 50000 as the daily limit.
                                        if (Double.valueOf(bank.dayLimit).doubleValue() != 0.0d) {
                                            dayLimit = String.format("单日限额%s", StringUtil.formatMoneyDouble(Double.valueOf(bank.dayLimit).doubleValue()));
                                        } else {
                                            dayLimit = "单日无限额";
                                        }
                                        String onceLimit = "";
                                        if (Double.valueOf(bank.onceLimit).doubleValue() != 0.0d) {
                                            onceLimit = String.format("单笔限额%s", StringUtil.formatMoneyDouble(Double.valueOf(bank.onceLimit).doubleValue()));
                                        } else {
                                            onceLimit = "单笔无限额";
                                        }
                                        mTvLimit.setText(String.format("%s %s", onceLimit, dayLimit));
                                    } catch (Exception e) {
                                        Logger2.error(e);
                                    }
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public final void onError(VolleyError volleyError) {
                    }
                });
            }

            @Override
            public final void onError(VolleyError volleyError) {
                Toast.makeText(host.activity, R.string.default_error_message, 0).show();
            }

            @Override
            public final void onFailure(int statusCode, String message) {
                Logger2.debug(message);
                super.onFailure(statusCode, message);
                // A server rejection, for example of an unsupported card, is shown in the limit
                // line rather than as a toast.
                showLimitMessage(message);
            }
        });
    }

    /**
     * Takes milliseconds left and shows whole seconds, disabling the get-code button; 59,500 ms
     * shows as 59.
     */
    public final void showCountdown(long left) {
        this.mInputTel.actionView.setTextColor(ResourceHelper.getColor(R.color.global_textcolor_9));
        this.mInputTel.actionView.setClickable(false);
        this.mInputTel.actionView.setText(String.format("重新获取(%1$d)", left / 1000));
    }

    // Groups the digits into blocks of four separated by spaces
    static String formatCardNumber(String cardNumber) {
        // Works on digits only, so text that is already formatted comes out unchanged.
        String temp = cardNumber.replace(" ", "");
        StringBuilder result = new StringBuilder();
        int count = temp.length() / 4;
        // With an exact multiple of four digits, the space after the last full group is dropped:
        // "12345678" becomes "1234 5678".
        boolean ignore = temp.length() % 4 == 0;
        for (int i = 0; i < count; i++) {
            result.append(temp.substring(i * 4, (i * 4) + 4));
            if (!(i == count - 1 && ignore)) {
                result.append(" ");
            }
        }
        // Remainder digits follow the last space: "1234567890" gives two full groups and then
        // "90", so the result is "1234 5678 90".
        result.append(temp.substring(count * 4));
        return result.toString();
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Lets the code countdown carry on after the page returns to the front.
        if (this.countdown != null) {
            this.countdown.resume();
        }
        if (this.openAccount != null && this.resultListener != null) {
            // The result is posted 300 ms later rather than delivered during onShow itself.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Checked again on run because either field may have changed during the delay.
                    if (AddBankPage.this.resultListener != null && AddBankPage.this.openAccount != null) {
                        Bundle args = new Bundle();
                        // The account id is passed with a "b_" prefix, so an id of 7 is sent as
                        // "b_7".
                        args.putString("id", "b_" + AddBankPage.this.openAccount.id);
                        AddBankPage.this.resultListener.onPageResult(args);
                    }
                }
            }, 300);
        }
    }

    @Override
    public final PageTitle getTitle() {
        return PageTitleFactory.create("添加银行卡");
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        return 104;
    }
}
