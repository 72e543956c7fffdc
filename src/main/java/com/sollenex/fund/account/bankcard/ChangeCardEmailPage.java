/*
 * Gathers a card-change application: the card being replaced, a replacement card picked from a
 * dialog, and an email address. It posts them and then moves on to the next step. The constructor
 * reads the old card, the password and its signature from the Bundle. createView binds the views,
 * builds the card picker, and calls loadBankCards to fill the picker with the cards the server
 * offers for switching. The picker's cancel path opens the bind-card page and reloads the list
 * afterwards. The next button posts the email, new card id and signature, and on success forwards
 * everything to page 177.
 */
package com.sollenex.fund.account.bankcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 类描述：邮件填写页
 */
@DJRouteNode(desc = "换卡填邮箱页面", path = "/bank/cards/changecard/email", pageId = 176)
public class ChangeCardEmailPage extends FunctionPage {
    SimpleDraweeView safeCardIcon;
    DINTextView safeCardName;
    LinearLayout oldCardLayout;
    SimpleDraweeView newCardIcon;
    DINTextView newCardName;
    ImageView arrowView;
    LinearLayout selectNewCardLayout;

    /**
     * Stays empty until a card is picked in the dialog; the next button refuses to submit while it
     * is empty.
     */
    String newCardId;
    /**
     * Id of the card being replaced, copied from bankInfo in the constructor.
     */
    String oldCardId;

    View centerView;
    LinearLayout newCardLayout;
    EditText emailInput;
    Button nextButton;
    TextView phoneText;

    /**
     * password and pwdSign come from the opening Bundle and are passed on to page 177. pwdSign is
     * also sent as trade_pwd_sign with the application.
     */
    String password;
    final String pwdSign;
    BankListRsp.BankInfo bankInfo;
    /**
     * Snapshot of the input, taken when next is tapped.
     */
    String email;

    /**
     * Created in createView before loadBankCards runs, because the list response is written into
     * this dialog.
     */
    BankSelectDialog cardSelectDialog;

    public ChangeCardEmailPage(WindowController windowController, Bundle data) {
        super(windowController, data);
        // Expects a non-null Bundle carrying the card under "key_data", since bankInfo.id is read
        // right away.
        bankInfo = data.getParcelable("key_data");
        oldCardId = bankInfo.id;
        password = data.getString("key_password");
        pwdSign = data.getString("key_pwd_sign");
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    @Override
    public final int getPageId() {
        return 176;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig tc = Titlebar.createConfig("申请换卡");
        return tc;
    }

    @Override
    public final View createView() {
        View pageView = ViewInflater.inflate(R.layout.page_change_card_email, null);
        centerView = pageView.findViewById(R.id.v_center);
        safeCardIcon = (SimpleDraweeView) pageView.findViewById(R.id.iv_safe_card_icon);
        safeCardName = (DINTextView) pageView.findViewById(R.id.tv_safe_card_name);
        oldCardLayout = (LinearLayout) pageView.findViewById(R.id.ll_old_card);
        newCardIcon = (SimpleDraweeView) pageView.findViewById(R.id.iv_new_card_icon);
        newCardName = (DINTextView) pageView.findViewById(R.id.tv_new_card_name);
        newCardLayout = (LinearLayout) pageView.findViewById(R.id.ll_new_card);
        arrowView = (ImageView) pageView.findViewById(R.id.arrow);
        selectNewCardLayout = (LinearLayout) pageView.findViewById(R.id.ll_select_new_card);
        emailInput = (EditText) pageView.findViewById(R.id.et_email);
        nextButton = (Button) pageView.findViewById(R.id.btn_next);
        phoneText = (TextView) pageView.findViewById(R.id.tv_phone);

        if (bankInfo != null) {
            BankCardMap.setBankIcon(bankInfo.bank_serial, safeCardIcon);
            // The current card is shown as the bank name followed by its last four digits in
            // parentheses.
            safeCardName.setText(bankInfo.bank_name + "(" + bankInfo.last4_card_no + ")");
        }

        cardSelectDialog = new BankSelectDialog(windowController.getActivity(), new BankSelectDialog.BankSelectListener() {
            @Override
            public void selectBank(BankListRsp.BankInfo bankInfo) {
                // The picked card becomes the new card: its row replaces the "select" row and
                // shows the same name and last-four format.
                newCardId = bankInfo.id;
                newCardLayout.setVisibility(View.VISIBLE);
                selectNewCardLayout.setVisibility(View.GONE);
                newCardName.setText(bankInfo.bank_name + "(" + bankInfo.last4_card_no + ")");
                BankCardMap.setBankIcon(bankInfo.bank_serial, newCardIcon);
            }

            @Override
            public void cancel() {
                //新增银行卡
                EventTracker.getInstance().track(new DJEvent("BindBankCardClick"));
                // Cancelling the picker leads to binding a new card. When that page calls back,
                // the candidate list is fetched again so the new card can be chosen.
                UrlRouter.getInstance().openPageId(windowController, 104, null, new FunctionPage.BundleCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        loadBankCards();
                    }
                });
            }
        });
        // Both rows open the same dialog, so the choice can still be changed after a card has been
        // picked.
        View.OnClickListener cardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSelectDialog.show();
            }
        };
        selectNewCardLayout.setOnClickListener(cardListener);
        newCardLayout.setOnClickListener(cardListener);

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-then-dial prompt as on the card list page.
                new AlertDialog.Builder(windowController.getActivity()).setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_custom_service_tel_text)).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceUtils.dial(windowController.getActivity(), ResourceHelper.getString(R.string.dj_custom_service_tel_num));
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is taken as typed; only the new card id is checked before sending.
                email = emailInput.getText().toString();

                if (FundStringUtil.isEmpty(newCardId)) {
                    Toast.makeText(v.getContext(), "请选择银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Runs after the apply request succeeds and carries the old card, password,
                // signature and both card ids forward to page 177.
                ApiSubscriber sub = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        Bundle data = new Bundle();
                        data.putParcelable("key_data", bankInfo);
                        data.putString("key_password", password);
                        data.putString("key_pwd_sign", pwdSign);
                        data.putString("key_new_bank_card_id", newCardId);
                        data.putString("key_old_bank_card_id", oldCardId);

                        UrlRouter.getInstance().openPageId(windowController, 177, data);
                    }
                };

                AccountApi api = FundCore.getInstance().getAccountApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("email", email), new BasicNameValuePair("new_bankcard_id", newCardId),
                        new BasicNameValuePair("trade_pwd_sign", pwdSign == null ? null : pwdSign)};
                // The request runs on the io scheduler and is observed on the Android main thread,
                // so onNext opens the next page from the UI thread. The String reply itself is not
                // used.
                api.client.post("/change_bankcard_apply/send_apply_file", pairs,
                        new ObjectParser(String.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub);
            }
        });

        // Called only after cardSelectDialog exists, since its subscriber writes into that dialog.
        loadBankCards();
        return pageView;
    }

    /**
     * 加载银行卡列表
     */
    final void loadBankCards() {
        ApiSubscriber sub = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                BankListRsp rsp = (BankListRsp) o;
                // The returned candidates are handed to the picker dialog.
                cardSelectDialog.setBankList(rsp.list);
            }
        };
        // Candidates are requested by the id of the card being replaced.
        FundCore.getInstance().getAccountApi().listChangeToBankcards(bankInfo.id, sub);
    }

}
