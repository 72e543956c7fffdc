/*
 * Shows the result of a cash-treasure buy or sell order: the constructor picks the order from the
 * bundle, createView fills the step view, the channel line and the amount, and for remittance
 * purchases it also shows the payee account with copy buttons. The payee name, bank and account
 * start from string resources, are replaced by cached preference values in createView, and are
 * replaced again when onResume fetches the remittance account. The fetch writes the new values
 * back to preferences, so a later page shows them at once. The done button and the back key both
 * close or reload the page, based on the fingerprint lock flag.
 */
package com.sollenex.fund.trade.tradepages.xjb;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.appconf.DJRemittenceAccountRsp;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.OrderStepView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

@DJRouteNode(desc = "现金宝交易结果页", path = "/xjb/trade/result", pageId = 29)
public class XJBTradeResultPage extends FunctionPage {
    OrderStepView v_order_step;
    TextView tv_bank, tv_amount, tv_channel_title;
    LinearLayout ll_big_amount_explain_container;
    TextView tv_big_amount_guide, tv_safe_card_name, tv_account_name, tv_bank_name, tv_bank_no;
    TextView tv_copy_company, tv_copy_account, tv_copy_bank;
    SimpleDraweeView iv_safe_card_icon;
    FrameLayout goods_card;
    /**
     * Filled from the pay-channel response in onResume; it stays empty unless a buy through a
     * remittance channel returns a non-empty channel list.
     */
    List<PayChannel.Channel> channels = new ArrayList<>();
    PayChannel.Channel masterChannel;
    /**
     * Only one of these is set by the constructor: buyResp when the bundle holds a buy response,
     * otherwise sellResp.
     */
    private OrderResp buyResp, sellResp;
    /**
     * 1 means a buy result and 2 a sell result; createView and createTitlebar branch on it.
     */
    private int type;
    //划款信息
    String companyName  = ResourceHelper.getString(R.string.company_name);
    String companyBank = ResourceHelper.getString(R.string.company_bank);
    /**
     * The copy listeners read these three fields when clicked rather than when created, so values
     * replaced later in createView or onResume are what gets copied.
     */
    String companyAccount = ResourceHelper.getString(R.string.company_account_remittance_real).trim();

    public XJBTradeResultPage(WindowController windowController, Bundle bundleData) {
        super(windowController, bundleData);
        // Type 2 is chosen whenever no buy response is present, whether or not the sale key holds
        // a value.
        buyResp = bundleData.getParcelable("key_buy_cash_treasure_resp");
        if (buyResp != null) {
            type = 1;
        } else {
            sellResp = bundleData.getParcelable("key_sale_cash_treasure_resp");
            type = 2;
        }
    }

    @Override
    public final View createView() {
        View root = ViewInflater.inflate(R.layout.page_cash_treasure_result, null);
        v_order_step = (OrderStepView) root.findViewById(R.id.v_order_step);
        tv_channel_title = (TextView) root.findViewById(R.id.tv_channel_title);
        tv_bank = (TextView) root.findViewById(R.id.tv_bank);
        tv_amount = (TextView) root.findViewById(R.id.tv_amount);
        goods_card = (FrameLayout) root.findViewById(R.id.goods_card);
        ll_big_amount_explain_container = root.findViewById(R.id.ll_big_amount_explain_container);
        tv_safe_card_name = root.findViewById(R.id.tv_safe_card_name);
        tv_big_amount_guide = root.findViewById(R.id.tv_big_amount_guide);
        iv_safe_card_icon = root.findViewById(R.id.iv_safe_card_icon);
        tv_copy_company = root.findViewById(R.id.tv_copy_company);
        tv_copy_account = root.findViewById(R.id.tv_copy_account);
        tv_copy_bank = root.findViewById(R.id.tv_copy_bank);
        tv_account_name = root.findViewById(R.id.tv_account_name);
        tv_bank_name = root.findViewById(R.id.tv_bank_name);
        tv_bank_no = root.findViewById(R.id.tv_bank_no);
        // A cached payee value replaces the resource default only when it is non-empty, so an
        // empty preference keeps the default field value.
        if(!FormatUtils.isEmpty(UserPrefs.getInstance().getRemittanceAccountName())){
            companyName = UserPrefs.getInstance().getRemittanceAccountName();
            tv_account_name.setText(companyName);
        }
        if(!FormatUtils.isEmpty(UserPrefs.getInstance().getRemittanceBankName())){
            companyBank = UserPrefs.getInstance().getRemittanceBankName();
            tv_bank_name.setText(companyBank);
        }
        if(!FormatUtils.isEmpty(UserPrefs.getInstance().getRemittanceBankNo())){
            // The copied account is trimmed, while the text view shows the cached number as
            // stored.
            companyAccount = UserPrefs.getInstance().getRemittanceBankNo().trim();
            tv_bank_no.setText(UserPrefs.getInstance().getRemittanceBankNo());
        }
        // Each listener copies the current field value to the clipboard through the hosting
        // activity.
        tv_copy_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundStringUtil.copyToClipboard(windowController.getActivity(), companyName);
            }
        });
        tv_copy_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundStringUtil.copyToClipboard(windowController.getActivity(), companyAccount);
            }
        });
        tv_copy_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundStringUtil.copyToClipboard(windowController.getActivity(), companyBank);
            }
        });
        // Buy result: the step view shows the confirming state of the buy order and the channel
        // line names the paying source.
        if (type == 1) {
            v_order_step.showConfirming(buyResp);

            String channelName = "";
            // A cash channel is shown by its fixed name; any other channel is shown as bank name
            // plus card tail.
            if (PayChannel.isCashChannel(buyResp.channel)) {
                channelName = "现金宝";
            } else {
                String cardNo = buyResp.bankcardNo;
                // Keeps only the last four digits, e.g. "6222001234" becomes "1234" and the label
                // reads "Bank(1234)"; a number of four or fewer digits is kept whole.
                if (cardNo.length() > 4) {
                    cardNo = cardNo.substring(cardNo.length() - 4);
                }
                channelName = String.format("%s(%s)", buyResp.bankName, cardNo);
            }
            tv_bank.setText(channelName);
            tv_amount.setText(FormatUtils.formatTwoDecimalsFromString(buyResp.amount));

            // The large-amount guide and payee details are shown only for remittance-channel
            // purchases.
            if(PayChannel.isRemittanceChannel(buyResp.channel)){
                ll_big_amount_explain_container.setVisibility(View.VISIBLE);
                String bigAmountGuide = ResourceHelper.getString(R.string.pe_big_amount_guide);
                String bigAmountSeeGuide = ResourceHelper.getString(R.string.pe_big_amount_see_guide);
                SpannableString spannableString = new SpannableString(bigAmountGuide);
                // The span covers the first occurrence of the "see guide" text inside the full
                // guide text, e.g. a start of 10 and a length of 4 give an end of 14.
                int start = bigAmountGuide.indexOf(bigAmountSeeGuide);
                int end = start + bigAmountSeeGuide.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Colors the link text with the support color and removes the default
                        // underline.
                        ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        //点击的响应
                        UrlRouter.getInstance().openWebUrl(windowController,"https://fundapp.example/single/large-amount-intro");
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass touches to the
                // ClickableSpan, so the link would not respond.
                tv_big_amount_guide.setMovementMethod(LinkMovementMethod.getInstance());
                tv_big_amount_guide.setText(spannableString);
            }
        } else {
            // Sell result: the steps are drawn with a check icon and two confirming icons, and the
            // card uses the sell background image.
            v_order_step.renderSteps(sellResp, com.sollenex.fund.commonlib.R.drawable.tradeinfor_icon_check, com.sollenex.fund.commonlib.R.drawable.tradeinfor_icon_confirming, com.sollenex.fund.commonlib.R.drawable.tradeinfor_icon_confirming, false);
            goods_card.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.image_transaciton_result__sell));
            String channelName = "";
            if (PayChannel.isCashChannel(sellResp.channel)) {
                channelName = "现金宝";
            } else {
                String cardNo = sellResp.bankcardNo;
                if (cardNo.length() > 4) {
                    cardNo = cardNo.substring(sellResp.bankcardNo.length() - 4);
                }
                channelName = String.format("%s(%s)", sellResp.bankName, cardNo);
            }
            tv_bank.setText(channelName);
            tv_amount.setText(FormatUtils.formatTwoDecimalsFromString(sellResp.amount));
            // On a sell, the channel line is relabelled because money returns to the channel
            // rather than being paid from it.
            tv_channel_title.setText("回款到");
        }
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume. Pay channels are requested only for a buy through a remittance
        // channel, so the safe-card row is filled only when it is shown.
        if(buyResp != null && PayChannel.isRemittanceChannel(buyResp.channel)){
            ApiSubscriber apiSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object obj) {
                    PayChannel payChannel = (PayChannel) obj;
                    // A null response, a null list or an empty list leaves the channel list and
                    // the safe-card row as they were.
                    if (payChannel == null || payChannel.list == null || payChannel.list.size() <= 0) {
                        return;
                    }
                    channels = payChannel.list;
                    // Each master channel found overwrites the safe-card name and icon, so if
                    // several are flagged master, the last one in the list is shown.
                    for(PayChannel.Channel channel: channels){
                        if(channel.master){
                            masterChannel = channel;
                            tv_safe_card_name.setText(masterChannel.name);
                            BankCardMap.setBankIcon(masterChannel.bank_serial, iv_safe_card_icon);
                        }
                    }
                }
            };
            // The subscriber is handed to the page through addSubscription before the request that
            // will deliver to it is started.
            addSubscription(apiSubscriber);
            FundCore.getInstance().getTradeApi().getPayChannels(buyResp.code, "022", apiSubscriber);
        }

        // The remittance account is fetched on every resume for both buy and sell, even though the
        // payee rows are made visible only for remittance buys.
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                DJRemittenceAccountRsp djRemittenceAccountRsp = (DJRemittenceAccountRsp) obj;
                // Without a public account nothing is stored or shown, even if a private account
                // is present.
                if (djRemittenceAccountRsp == null || djRemittenceAccountRsp.publicAcco == null) {
                    return;
                }
                // These values are saved to preferences so that the next createView can fill the
                // payee rows before this request completes.
                UserPrefs.getInstance().setRemittanceAccountName(djRemittenceAccountRsp.publicAcco.bankAccoName);
                UserPrefs.getInstance().setRemittanceBankNo(djRemittenceAccountRsp.publicAcco.bankAccoNo);
                UserPrefs.getInstance().setRemittanceBankName(djRemittenceAccountRsp.publicAcco.bankBranchName);

                // The private account is only stored here; this page never displays it.
                if(djRemittenceAccountRsp.privateAcco != null){
                    UserPrefs.getInstance().setPeRemittanceAccountName(djRemittenceAccountRsp.privateAcco.bankAccoName);
                    UserPrefs.getInstance().setPeRemittanceBankNo(djRemittenceAccountRsp.privateAcco.bankAccoNo);
                    UserPrefs.getInstance().setPeRemittanceBankName(djRemittenceAccountRsp.privateAcco.bankBranchName);
                }

                // Updating the fields makes the copy buttons copy the fetched values; unlike the
                // cached account in createView, bankAccoNo is not trimmed here.
                companyName = djRemittenceAccountRsp.publicAcco.bankAccoName;
                companyAccount = djRemittenceAccountRsp.publicAcco.bankAccoNo;
                companyBank = djRemittenceAccountRsp.publicAcco.bankBranchName;

                if(!FormatUtils.isEmpty(companyName)){
                    tv_account_name.setText(companyName);
                }
                if(!FormatUtils.isEmpty(companyBank)){
                    tv_bank_name.setText(companyBank);
                }
                // The displayed number uses the formatted account text, while the copy button
                // copies the raw bankAccoNo.
                if(!FormatUtils.isEmpty(djRemittenceAccountRsp.publicAcco.formatBankAccoNo)){
                    tv_bank_no.setText(djRemittenceAccountRsp.publicAcco.formatBankAccoNo);
                }
            }
        };
        addSubscription(apiSubscriber);
        FundCore.getInstance().getAppConfApi().getRemittenceAccount(apiSubscriber);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // The title follows the type chosen in the constructor: type 1 uses the cash-in title and
        // anything else uses the cash-out title.
        String name = type == 1 ? ResourceHelper.getString(R.string.cash_treasure_in_result) : ResourceHelper.getString(R.string.cash_treasure_out_result);
        Titlebar.TitlebarItem titlebarItem = Titlebar.createTitleItem(name);
        Titlebar.TitlebarItem rightItem = Titlebar.createTitleItem(ResourceHelper.getString(R.string.done));
        rightItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fingerprint lock check is pending, the page is closed; otherwise it is
                // reloaded through the window controller.
                if (FingerprintLockChecker.getInstance().needCheckLock) {
                    windowController.closePage(XJBTradeResultPage.this);
                } else {
                    windowController.reloadPage(XJBTradeResultPage.this);
                }
            }
        };

        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        config.centerItems.add(titlebarItem);
        config.rightItems.add(rightItem);
        return config;
    }


    @Override
    public final boolean onBackPressed() {
        // Same close-or-reload choice as the done button.
        if (FingerprintLockChecker.getInstance().needCheckLock) {
            windowController.closePage(XJBTradeResultPage.this);
        } else {
            windowController.reloadPage(XJBTradeResultPage.this);
        }
        // Returning true consumes the back key, so the default back handling does not also run.
        return true;
    }

    @Override
    public final int getPageId() {
        // Matches the pageId declared in the route annotation on the class.
        return 29;
    }
}
