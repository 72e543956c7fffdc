/*
 * Confirms a recurring investment order before it is submitted. The constructor reads the order
 * from the bundle and fills the fund name, amount and schedule views. It wires a custom pay
 * keyboard that types into the password field, and starts an async pay-channel request whose
 * chosen entry fills the bank icon and account name. Confirm checks the password length, stores
 * its encrypted form on the order and hands the order to the shared AIP order handler with this
 * page's window controller. Nothing is inflated or wired when the bundle is null.
 */
package com.sollenex.fund.trade.aip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.fund.trade.R;
import com.sollenex.gear.common.util.PasswordEncryptor;

@DJRouteNode(desc = "定投确认页", pageId = 36, path = "/aip/confirm")
public class AIPFundConfirmPage extends FunctionPage {
    AIPOrder aipOrder;
    TextView aipAccountView;
    TextView aipDateView;
    Button confirmButton;
    SimpleDraweeView bankIconView;
    LinearLayout headerFrame;
    PayKeyboardView payKeyboard;
    EditText passwordInput;
    LinearLayout pswContainer;
    View rootView;
    TextView fundNameView;
    TextView fundAmountView;

    public AIPFundConfirmPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            // The order comes in as a Parcelable under key_order, and the lines below dereference
            // it without a check, so the caller must put one there.
            this.aipOrder = (AIPOrder) bundle.getParcelable("key_order");
            this.rootView = ViewInflater.inflate(R.layout.aip_fund_confirm, null);
            this.fundNameView = (TextView) this.rootView.findViewById(R.id.fund_name);
            this.fundAmountView = (TextView) this.rootView.findViewById(R.id.fund_amount);
            this.aipDateView = (TextView) this.rootView.findViewById(R.id.aip_date);
            this.aipAccountView = (TextView) this.rootView.findViewById(R.id.aip_account);
            this.passwordInput = (EditText) this.rootView.findViewById(R.id.password);
            this.confirmButton = (Button) this.rootView.findViewById(R.id.confirm);
            this.bankIconView = (SimpleDraweeView) this.rootView.findViewById(R.id.bank_icon);
            this.pswContainer = (LinearLayout) this.rootView.findViewById(R.id.psw_container);
            this.payKeyboard = (PayKeyboardView) this.rootView.findViewById(R.id.keyboard);
            this.headerFrame = (LinearLayout) this.rootView.findViewById(R.id.header_frame);
            this.fundNameView.setText(this.aipOrder.fd_name + "");
            // The amount is count passed through FundStringUtil.formatTwoDecimal, with the
            // aip_money string appended.
            this.fundAmountView.setText(FundStringUtil.formatTwoDecimal(this.aipOrder.count) + ResourceHelper.getString(R.string.aip_money));
            // The keyboard starts hidden and appears only when the password field is clicked.
            this.payKeyboard.hide();
            this.payKeyboard.listener = new PayKeyboardView.PayKeyboardListener() {
                @Override
                public final void onKey(String key) {
                    // Keys are appended only while the field holds fewer than six characters,
                    // which caps input from this keyboard at six keys.
                    if (TextUtils.isEmpty(AIPFundConfirmPage.this.passwordInput.getText()) || AIPFundConfirmPage.this.passwordInput.getText().length() < 6) {
                        String password = AIPFundConfirmPage.this.passwordInput.getText().toString() + key;
                        AIPFundConfirmPage.this.passwordInput.setText(password);
                        // The cursor moves to the end so the next key lands after the last
                        // character.
                        AIPFundConfirmPage.this.passwordInput.setSelection(password.length());
                    }
                }

                @Override
                public final void onDelete() {
                    String obj = AIPFundConfirmPage.this.passwordInput.getText().toString();
                    // Empty or one-character text is cleared outright, so substring below only
                    // runs on text of two or more characters and never gets a negative end.
                    if (TextUtils.isEmpty(obj) || obj.length() == 1) {
                        AIPFundConfirmPage.this.passwordInput.setText("");
                        return;
                    }
                    String substring = obj.substring(0, obj.length() - 1);
                    AIPFundConfirmPage.this.passwordInput.setText(substring);
                    AIPFundConfirmPage.this.passwordInput.setSelection(substring.length());
                }

                @Override
                public final void onHide() {
                    // Undoes what the field's click did: the system keyboard is hidden, the header
                    // scrolls back to 0 and the pay keyboard is hidden.
                    AIPFundConfirmPage.this.windowController.hideKeyboard();
                    AIPFundConfirmPage.this.headerFrame.scrollTo(0, 0);
                    AIPFundConfirmPage.this.payKeyboard.hide();
                }
            };
            this.passwordInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AIPFundConfirmPage.this.payKeyboard.show();
                    // The header scrolls up by the common_80dp dimension in pixels; onHide scrolls
                    // it back to 0.
                    AIPFundConfirmPage.this.headerFrame.scrollTo(0, ResourceHelper.getDimensionPixelSize(R.dimen.common_80dp));
                    // Focus is cleared and the system keyboard hidden, so input goes through the
                    // pay keyboard instead.
                    AIPFundConfirmPage.this.passwordInput.clearFocus();
                    AIPFundConfirmPage.this.windowController.hideKeyboard();
                }
            });
            // cycle indexes cycleLabels. Cycle 0 shows the label, the raw date and the aip_day
            // suffix. Any other cycle shows the label followed by the date passed through
            // chineseNumber.
            if (this.aipOrder.cycle == 0) {
                this.aipDateView.setText(SubmitOrderManager.cycleLabels[this.aipOrder.cycle] + this.aipOrder.date + ResourceHelper.getString(R.string.aip_day));
            } else {
                this.aipDateView.setText(SubmitOrderManager.cycleLabels[this.aipOrder.cycle] + FundStringUtil.chineseNumber(this.aipOrder.date));
            }
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String obj = AIPFundConfirmPage.this.passwordInput.getText().toString();
                    // Text shorter than six characters is rejected with a toast, and nothing is
                    // dispatched.
                    if (TextUtils.isEmpty(obj) || obj.length() < 6) {
                        Toast.makeText(AIPFundConfirmPage.this.windowController.getActivity(), "密码输入错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The encrypted form, not the typed text, is stored in the order's nested
                    // password object before dispatch.
                    AIPFundConfirmPage.this.aipOrder.password.password = PasswordEncryptor.encrypt(AIPFundConfirmPage.this.passwordInput.getText().toString());
                    AipOrderHandler.getInstance().dispatchOrder(AIPFundConfirmPage.this.aipOrder, AIPFundConfirmPage.this.windowController);
                }
            });
            ApiSubscriber apiSubscriber = new ApiSubscriber() {
                @Override
                public final void onNext(Object obj) {
                    PayChannel payChannel = (PayChannel) obj;
                    // Views change only when the response holds at least one channel; otherwise
                    // the bank icon and account text stay as they were.
                    if (payChannel != null && payChannel.list != null && payChannel.list.size() > 0) {
                        // The channel shown is whichever entry PayChannel.getFirst picks from the
                        // list.
                        PayChannel.Channel first = PayChannel.getFirst(payChannel.list);
                        BankCardMap.setBankIcon(first.bank_serial, AIPFundConfirmPage.this.bankIconView);
                        ResourceHelper.getString(R.string.aip_bank_last_number_default);
                        AIPFundConfirmPage.this.aipAccountView.setText(first.name);
                    }
                }
            };
            // Registered with the page before the request is issued.
            addSubscriber(apiSubscriber);
            // Pay channels are queried with the order's fund code and action, and the result
            // arrives in onNext above.
            FundCore.getInstance().getTradeApi().getPayChannels(this.aipOrder.fd_code, this.aipOrder.action, apiSubscriber);
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.aip_plan_title));
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        // Kept equal to pageId 36 in the route annotation.
        return 36;
    }
}
