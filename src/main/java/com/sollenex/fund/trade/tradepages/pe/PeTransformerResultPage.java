/*
 * Renders the result page for a large private remittance order built from the OrderResp passed in
 * the Bundle. It shows the product, the amount, the paying card and the receiving account the user
 * must transfer to, with copy, guide, call and open-bank-app actions. Receiving-account values
 * start from string resources, are overridden by cached UserPrefs in createView, and are refreshed
 * in onShow by a network response that also rewrites those prefs. onShow sends three requests: pay
 * channels, which can replace the card label with the master channel; the remittance account; and
 * bank app schemes, which decide whether the bank-app button launches an app directly or opens a
 * chooser. Back and the title-bar Done button both close or reload the page depending on the
 * fingerprint lock flag.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.Titlebar.TitlebarConfig;
import com.sollenex.fund.commonlib.fundwindow.Titlebar.TitlebarItem;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.Scheme;
import com.sollenex.fund.commonlib.model.appconf.DJRemittenceAccountRsp;
import com.sollenex.fund.commonlib.model.bankcard.BankAppInfos;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.stepline.ProcessLinearLayout;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;
import com.sollenex.fund.djbasiclib.utils.cypher.PacekageUtil;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.dialog.SelectBankAppDialog;
import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇款结果
 */
@DJRouteNode(desc = "私募大额汇款结果页", path = "/pe/remittance/result", pageId = 171)
public class PeTransformerResultPage extends FunctionPage {

    Button bankAppButton;
    Button queryStatusButton;
    TextView productName;
    TextView amountText;
    TextView accountNameText;
    TextView bankNameText;
    TextView bankNoText;
    TextView titleAccount;

    TextView copyCompanyText;
    TextView copyBankText;
    TextView copyAccountText;
    TextView bigAmountTitle;
    TextView bigAmountGuideOne;
    ProcessLinearLayout stepTwoLayout;
    ProcessLinearLayout stepOneLayout;
    SimpleDraweeView safeCardIcon;
    TextView safeCardNameText;
    TextView guideText;
    /**
     * These three fields are what the copy buttons put on the clipboard. Click handlers read them
     * at click time, so later overrides in createView and onShow change what gets copied.
     */
    String companyName = ResourceHelper.getString(R.string.company_name);
    String companyAccount = ResourceHelper.getString(R.string.company_account_pe_real).trim();


    String companyBank = ResourceHelper.getString(R.string.company_bank);

    /**
     * selectedScheme is set when exactly one bank app scheme is returned, and bankAppDialog when
     * several are returned. Until the response arrives, or if it has no schemes, both stay null
     * and the bank-app button only records its tracking event.
     */
    Scheme selectedScheme;
    SelectBankAppDialog bankAppDialog;
    /**
     * Replaced by the list from the pay-channel response in onShow.
     */
    List<PayChannel.Channel> channels = new ArrayList<>();
    PayChannel.Channel masterChannel;

    public PeTransformerResultPage(WindowController windowController, Bundle data) {
        super(windowController, data);
        // createView and onShow both read orderResp fields, so the Bundle must carry an OrderResp
        // under "key_order".
        orderResp = data.getParcelable("key_order");
    }

    private OrderResp orderResp;

    @Override
    public final View createView() {
        View root = ViewInflater.inflate(R.layout.page_pe_transformer_result, null);
        bigAmountTitle=root.findViewById(R.id.tv_big_amount_title);
        bigAmountGuideOne=root.findViewById(R.id.tv_big_amount_guide_one);
        productName = root.findViewById(R.id.tv_product_name);
        amountText = root.findViewById(R.id.tv_amount);
        titleAccount = root.findViewById(R.id.tv_title_account);
        guideText = root.findViewById(R.id.tv_guide);
        accountNameText = root.findViewById(R.id.tv_account_name);
        copyCompanyText = root.findViewById(R.id.tv_copy_company);
        bankNoText = root.findViewById(R.id.tv_bank_no);
        copyAccountText = root.findViewById(R.id.tv_copy_account);
        bankNameText = root.findViewById(R.id.tv_bank_name);
        copyBankText = root.findViewById(R.id.tv_copy_bank);
        queryStatusButton = root.findViewById(R.id.btn_query_status);
        bankAppButton = root.findViewById(R.id.btn_bank_app);
        stepTwoLayout = root.findViewById(R.id.pll_step_two);
        stepOneLayout = root.findViewById(R.id.pll_step_one);
        safeCardIcon = root.findViewById(R.id.iv_safe_card_icon);
        safeCardNameText = root.findViewById(R.id.tv_safe_card_name);

        // cached remittance account overrides the bundled defaults
        if(!FundStringUtil.isEmpty(UserPrefs.getInstance().getPeRemittanceAccountName())){
            companyName = UserPrefs.getInstance().getPeRemittanceAccountName();
            accountNameText.setText(companyName);
        }
        if(!FundStringUtil.isEmpty(UserPrefs.getInstance().getPeRemittanceBankName())) {
            companyBank = UserPrefs.getInstance().getPeRemittanceBankName();
            Logger2.log("bankName = " + companyBank);
            bankNameText.setText(companyBank);
        }
        if(!FundStringUtil.isEmpty(UserPrefs.getInstance().getPeRemittanceBankNo())){
            // The trimmed number is kept for copying, while the view shows the cached value as
            // stored.
            companyAccount = UserPrefs.getInstance().getPeRemittanceBankNo().trim();
            bankNoText.setText(UserPrefs.getInstance().getPeRemittanceBankNo());
        }

        // Both step layouts are configured through their public fields before the view is
        // returned. Step one hides its last connecting line and step two hides its first, so the
        // two read as one continuous line.
        stepOneLayout.lineWidthDp = 14;
        stepOneLayout.lineColorId = R.color.line;
        stepOneLayout.hideLastLine = true;
        stepOneLayout.textSizeDp = 18;
        stepOneLayout.setDotImageId(R.drawable.dot_yel);
        stepOneLayout.paddingTopWhenEmptyTextDp = 6;

        stepTwoLayout.lineWidthDp = 14;
        stepTwoLayout.lineColorId = R.color.line;
        stepTwoLayout.hideFirstLine = true;
        stepTwoLayout.setDotImageId(R.drawable.dot_blu);
        stepTwoLayout.textSizeDp = 30;
        stepTwoLayout.paddingTopWhenEmptyTextDp = 6;

        // Each tip becomes its own line prefixed with "· ". For example, tips ["A", "B"] become "·
        // A\n· B\n". With null tips, the guide text keeps its layout value.
        if(orderResp.tips!=null){
            StringBuilder sb = new StringBuilder();
            for (String s: orderResp.tips){
                sb.append("· ").append(s).append("\n");
            }
            bigAmountGuideOne.setText(sb.toString());
        }
        productName.setText(orderResp.fdName);

        copyCompanyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundStringUtil.copyToClipboard(windowController.getActivity(), companyName);
            }
        });

        copyAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundStringUtil.copyToClipboard(windowController.getActivity(), companyAccount);
            }
        });

        copyBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundStringUtil.copyToClipboard(windowController.getActivity(), companyBank);
            }
        });
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://www.fundapp.example/single/private-large-amount-intro");
            }
        });
        String channelCardName;
        // Cash-channel orders show a fixed label. Otherwise the label is the bank name plus the
        // last four card digits: bankcardNo "6222001234" gives "(1234)", and a number of four or
        // fewer digits is shown whole.
        if (PayChannel.isCashChannel(orderResp.channel)) {
            channelCardName = "现金宝";
        } else {
            channelCardName = String.format("%s(%s)", orderResp.bankName,
                    orderResp.bankcardNo.length() > 4 ? orderResp.bankcardNo.substring(orderResp.bankcardNo.length() - 4) : orderResp.bankcardNo);
        }

        safeCardNameText.setText(channelCardName);

        // The span ends at text.length() - 1 (exclusive), so every character except the last is
        // coloured. For example, "¥100.00" colours "¥100.0".
        String text = "¥" + FundStringUtil.formatTwoDecimals(orderResp.amount);
        SpannableString s = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning));
        s.setSpan(span, 0, text.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        amountText.setText(s);
        queryStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number held in the phone_number_real string resource.
                DeviceUtils.dial(windowController.getActivity(), ResourceHelper.getString(R.string.phone_number_real));
            }
        });
        bankAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked on every click, before checking whether any bank app is
                // available.
                EventTracker.getInstance().track(new DJEvent(10630, 1));
                // A single known scheme launches immediately and takes precedence over the chooser
                // dialog.
                if (selectedScheme != null) {
                    PacekageUtil.invokeBankApp(windowController.getActivity(), selectedScheme.android, selectedScheme.bankName);
                } else if (bankAppDialog != null) {
                    bankAppDialog.show();
                }
            }
        });
        return root;
    }

    @Override
    public final int getPageId() {
        // Returns the same value as the pageId in the route annotation.
        return 171;
    }

    @Override
    public final TitlebarConfig createTitlebar() {
        TitlebarConfig titlebarConfig = new TitlebarConfig();
        TitlebarItem titlebarItemTitle = Titlebar.createTitleItem(ResourceHelper.getString(R.string.cash_treasure_in_result));
        TitlebarItem titlebarItemBtn = Titlebar.createTitleItem(ResourceHelper.getString(R.string.done));
        titlebarItemBtn.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done behaves the same as back: close the page while a fingerprint lock check is
                // pending, otherwise reload it.
                if(FingerprintLockChecker.getInstance().needCheckLock){
                    windowController.closePage(PeTransformerResultPage.this);
                }else{
                    windowController.reloadPage(PeTransformerResultPage.this);
                }
            }
        };
        titlebarConfig.centerItems.add(titlebarItemTitle);
        titlebarConfig.rightItems.add(titlebarItemBtn);
        return titlebarConfig;
    }

    @Override
    public final boolean onBackPressed() {
        if(FingerprintLockChecker.getInstance().needCheckLock){
            windowController.closePage(PeTransformerResultPage.this);
        }else{
            windowController.reloadPage(PeTransformerResultPage.this);
        }
        // Returning true reports the back press as handled.
        return true;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // All three requests are sent on every onShow, and each subscriber is passed to
        // addSubscription before its request starts.
        ApiSubscriber channelSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object response) {
                PayChannel payChannel = (PayChannel) response;
                // A null, missing or empty channel list leaves the card label built in createView.
                if (payChannel == null || payChannel.list == null || payChannel.list.size() <= 0) {
                    return;
                }
                channels = payChannel.list;
                // The loop does not stop at the first match, so if several channels are marked
                // master, the last one sets the label and the icon.
                for (PayChannel.Channel c : channels) {
                    if (c.master) {
                        masterChannel = c;
                        safeCardNameText.setText(masterChannel.name);
                        Drawable mDrawable = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
                        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                        safeCardNameText.setCompoundDrawables(null, null, mDrawable, null);
                        safeCardNameText.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
                        BankCardMap.setBankIcon(masterChannel.bank_serial, safeCardIcon);
                    }
                }
            }
        };
        addSubscription(channelSubscriber);
        // Requests the pay channels for this order's code, with a fixed second argument.
        FundCore.getInstance().getTradeApi().getPayChannels(orderResp.code, "022", channelSubscriber);


        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object response) {
                DJRemittenceAccountRsp djRemittenceAccountRsp = (DJRemittenceAccountRsp) response;
                // The public account is saved to the general remittance prefs, and the private
                // account to the PE prefs that createView reads the next time the page is built.
                if(djRemittenceAccountRsp!=null&&djRemittenceAccountRsp.publicAcco!=null) {
                    UserPrefs.getInstance().setRemittanceAccountName(djRemittenceAccountRsp.publicAcco.bankAccoName);
                    UserPrefs.getInstance().setRemittanceBankNo(djRemittenceAccountRsp.publicAcco.bankAccoNo);
                    UserPrefs.getInstance().setRemittanceBankName(djRemittenceAccountRsp.publicAcco.bankBranchName);

                    if(djRemittenceAccountRsp.privateAcco!=null){
                        UserPrefs.getInstance().setPeRemittanceAccountName(djRemittenceAccountRsp.privateAcco.bankAccoName);
                        UserPrefs.getInstance().setPeRemittanceBankNo(djRemittenceAccountRsp.privateAcco.bankAccoNo);
                        UserPrefs.getInstance().setPeRemittanceBankName(djRemittenceAccountRsp.privateAcco.bankBranchName);
                    }

                    // Without a private account, the fields and views keep their earlier values.
                    if(djRemittenceAccountRsp.privateAcco==null){
                        return;
                    }

                    // The fields take the response values unconditionally, while the views below
                    // change only for non-empty values.
                    companyName = djRemittenceAccountRsp.privateAcco.bankAccoName;
                    companyAccount = djRemittenceAccountRsp.privateAcco.bankAccoNo;
                    companyBank = djRemittenceAccountRsp.privateAcco.bankBranchName;

                    Logger2.log("bankName = " + companyBank);

                    if(!FundStringUtil.isEmpty(companyName)){
                        accountNameText.setText(companyName);
                    }
                    if(!FundStringUtil.isEmpty(companyBank)){
                        bankNameText.setText(companyBank);
                    }
                    // The view shows the formatted account number, but the copy button uses the
                    // raw bankAccoNo stored in companyAccount.
                    if(!FundStringUtil.isEmpty(djRemittenceAccountRsp.privateAcco.formatBankAccoNo)){
                        bankNoText.setText(djRemittenceAccountRsp.privateAcco.formatBankAccoNo);
                    }
                }
            }
        };
        addSubscription(apiSubscriber);
        FundCore.getInstance().getAppConfApi().getRemittenceAccount(apiSubscriber);

        ApiSubscriber bankAppSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object response) {
                BankAppInfos bankAppInfos = (BankAppInfos) response;
                if (bankAppInfos != null) {
                    List<Scheme> schemes = bankAppInfos.schemes;
                    if (schemes == null || schemes.size() <= 0) {
                        return;
                    }
                    // With several schemes, the dialog is built here, and choosing an entry
                    // launches that bank app straight away.
                    if (schemes.size() == 1) {
                        selectedScheme = schemes.get(0);
                    } else {
                        bankAppDialog = new SelectBankAppDialog(windowController.getActivity(), schemes, new SelectBankAppDialog.OnBankAppSelectListener() {
                            @Override
                            public void onBankAppSelected(Scheme scheme) {
                                PacekageUtil.invokeBankApp(windowController.getActivity(), scheme.android, scheme.bankName);
                            }
                        });
                    }
                }
            }
        };
        addSubscription(bankAppSubscriber);
        FundCore.getInstance().getAccountApi().getBankAppInfos(bankAppSubscriber);

    }
}
