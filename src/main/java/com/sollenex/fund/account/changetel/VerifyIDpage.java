/*
 * Checks the user's identity with an ID card number and a bank card number before a new phone can
 * be bound. On first show it loads the account's cards and displays the first card's bank icon,
 * bank name and last four digits as a hint. Next checks input lengths locally, then calls
 * verifyBankcardInfo. A valid reply stores the signature, ID number and card number in the shared
 * ChangeTelData, marks it verified and opens page 100 (BindNewTelPage). Once verified, the page
 * takes itself off the stack when hidden, so going back from page 100 skips it.
 */
package com.sollenex.fund.account.changetel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.Verifydata;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(desc = "验证身份", pageId = 99, path = "/verify/id")
public class VerifyIDpage extends FunctionPage {
    View rootView;
    EditText bankCardInput;
    EditText idCardInput;
    SimpleDraweeView bankIcon;
    TextView bankNameView;
    Button nextButton;
    /**
     * Received under "key_order" from the previous page. It is updated in place and the same
     * object is forwarded to page 100.
     */
    ChangeTelData changeData;

    public VerifyIDpage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        changeData = bundle.getParcelable("key_order");
        rootView = ViewInflater.inflate(R.layout.verify_id, null);
        bankCardInput = rootView.findViewById(R.id.bank_card_no);
        idCardInput = rootView.findViewById(R.id.id_card_no);
        bankIcon = rootView.findViewById(R.id.icon);
        bankNameView = rootView.findViewById(R.id.title);
        nextButton = rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(v -> {
            String idCardNo = idCardInput.getText().toString();
            // Only the length is checked: exactly 18 characters, with any content. A 17-character
            // entry shows the format toast and stops.
            if (idCardNo.length() != 18) {
                Toast.makeText(windowController.getActivity(), "你的身份证号码格式有错误,请重新填写", Toast.LENGTH_LONG).show();
                return;
            }
            final String cardNo = bankCardInput.getText().toString();
            // Accepts 16 to 19 characters inclusive; a 15- or 20-character entry is rejected.
            if (cardNo.length() < 16 || cardNo.length() > 19) {
                Toast.makeText(windowController.getActivity(), "银行卡位数不正确", Toast.LENGTH_LONG).show();
                return;
            }
            ApiSubscriber<Verifydata> subscriber = new ApiSubscriber<Verifydata>() {
                @Override
                public void onNext(Verifydata verifydata) {
                    // If the reply is not valid, a toast is shown, changeData is left untouched
                    // and the user stays on this page.
                    if (verifydata.valid) {
                        // Setting this flag is also what makes onHide remove this page once page
                        // 100 covers it.
                        changeData.idVerified = true;
                        // The server's signature becomes accountSign, which BindNewTelPage later
                        // passes to changeTelNo.
                        changeData.accountSign = verifydata.signature;
                        changeData.idCardNo = idCardNo;
                        changeData.cardNo = cardNo;
                        Bundle orderBundle = new Bundle();
                        orderBundle.putParcelable("key_order", changeData);
                        UrlRouter.getInstance().openPageId(windowController, 100,orderBundle);
                    } else {
                        Toast.makeText(windowController.getActivity(), "验证失败", Toast.LENGTH_LONG).show();
                    }
                }
            };
            addSubscription(subscriber);
            FundCore.getInstance().getAccountApi().verifyBankcardInfo(idCardNo, cardNo, subscriber);

        });

    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();

        ApiSubscriber<AccountAndCards> accountSubscriber = new ApiSubscriber<AccountAndCards>() {
            @Override
            public void onNext(AccountAndCards data) {
                // When there is no data or no card, the layout's default icon and title are kept.
                if (data == null || data.bankcards == null || data.bankcards.size() == 0) {
                    return;
                }
                //设置银行图标
                BankCardMap.setBankIcon(data.bankcards.get(0).getBank_serial(), bankIcon);
                //设置银行卡名称
                String bankLastPart = ResourceHelper.getString(R.string.aip_bank_last_number_default);
                // Shows only the last four characters of the masked number; for example,
                // "6222****1234" gives "1234". Without a masked number, the default string
                // resource is used.
                if (!TextUtils.isEmpty(data.bankcards.get(0).getMask_card_no())) {
                    bankLastPart = data.bankcards.get(0).getMask_card_no().subSequence(data.bankcards.get(0).getMask_card_no().length() - 4, data.bankcards.get(0).getMask_card_no().length()).toString();
                }
                // Only the first card is shown, producing for example the bank name followed by "
                // 储蓄卡(1234)".
                bankNameView.setText(data.bankcards.get(0).getBank_name() + "  储蓄卡(" + bankLastPart + ")");

            }
        };
        addSubscription(accountSubscriber);
        FundCore.getInstance().getAccountApi().getAccountAndCards(accountSubscriber);

    }

    @Override
    public void onHide() {
        super.onHide();
        // once the identity is verified this page is not kept in the stack
        if (changeData.idVerified){
            windowController.removePage(this);
        }
    }

    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return Titlebar.createConfig("验证身份");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        // Must match the annotation's pageId of 99.
        return 99;
    }
}
