/*
 * Shows the outcome of a large cash-treasure remittance order and guides the user through the bank
 * transfer. The constructor takes the order from the bundle. createView fills the views from that
 * order and from account details cached in UserPrefs. onFirstShow then fetches the pay channels,
 * the remittance account and the bank-app list. The remittance response overwrites both the cache
 * and the companyName/companyAccount/companyBank fields that the copy buttons read. The bank-app
 * response sets either bankAppScheme or bankAppDialog, which onClickBankApp later uses. Leaving
 * the page by Done, back or a successful status query either closes or reloads it, depending on
 * the fingerprint lock flag.
 */
package com.sollenex.fund.trade.tradepages.xjb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.mainpages.mine.CountDownDialog;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.Scheme;
import com.sollenex.fund.commonlib.model.appconf.DJRemittenceAccountRsp;
import com.sollenex.fund.commonlib.model.bankcard.BankAppInfos;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.model.trade.TransferStatus;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.stepline.ProcessLinearLayout;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.cypher.PacekageUtil;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.dialog.SelectBankAppDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The pageId here matches the value returned by getPageId.
 */
@DJRouteNode(pageId = 170, path = "/xjb/remittance/result", desc = "现金宝大额转账结果")
public class TransformerResultPage extends FunctionPage {

    /**
     * Copies whichever value was assigned last: the resource default, the cached prefs value from
     * createView, or the server value from onFirstShow.
     */
    void onClickCopyCompany() {
        FundStringUtil.copyToClipboard(windowController.getActivity(), companyName);
    }

    /**
     * The default and cached account numbers are trimmed before they are stored here, but the
     * server value assigned in onFirstShow is stored as received.
     */
    void onClickCopyAccount() {
        FundStringUtil.copyToClipboard(windowController.getActivity(), companyAccount);
    }

    void onClickCopyBank() {
        FundStringUtil.copyToClipboard(windowController.getActivity(), companyBank);
    }

    /**
     * Opens a countdown dialog and starts a status request. The wait ends either when the
     * countdown fires onTimeUp or when the subscriber completes or reports an error.
     */
    void onClickQueryStatus() {
        EventTracker.getInstance().track(new DJEvent(10630, 2));
        // The callback reads the statusSubscriber field only when time runs out, and by then the
        // field holds the subscriber assigned just below.
        queryDialog = new CountDownDialog(windowController.getActivity(), "正在查询汇款到账情况，请稍候...", new CountDownDialog.CountDownCallback() {
            @Override
            public void onTimeUp() {
                // Unsubscribing first means a late response cannot show a result dialog on top of
                // the timeout message.
                statusSubscriber.unsubscribe();
                queryDialog.dismiss();
                new AlertDialog.Builder(windowController.getActivity()).setMessage(String.format("查询超时，请您稍等5分钟后再查询。", orderResp.bankName)).
                        setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            }
        });
        queryDialog.show();
        statusSubscriber = new ApiSubscriber<TransferStatus>() {
            @Override
            public void onNext(TransferStatus transferStatus) {
                // Only the statuses "failed", "timeout" and "success" produce a message; any other
                // status shows nothing. After a failure or timeout the dialog only dismisses, so
                // the page stays open and the user can query again.
                if(transferStatus.status.equals("failed")){
                    new AlertDialog.Builder(windowController.getActivity()).setMessage(transferStatus.desc).
                            setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).
                            show();
                }else if (transferStatus.status.equals("timeout")){
                    new AlertDialog.Builder(windowController.getActivity()).setMessage(transferStatus.desc).
                            setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).
                            show();
                }else if(transferStatus.status.equals("success")){

                    // On success, acknowledging the message leaves the page the same way the Done
                    // button and the back key do.
                    new AlertDialog.Builder(windowController.getActivity()).setMessage(transferStatus.desc).
                            setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // When the fingerprint lock check is pending the page is
                                    // closed; otherwise it is reloaded in place.
                                    if (FingerprintLockChecker.getInstance().needCheckLock) {
                                        windowController.closePage(TransformerResultPage.this);
                                    } else {
                                        windowController.reloadPage(TransformerResultPage.this);
                                    }
                                }
                            }).
                            show();
                }
            }

            // Each terminal callback (completion, HTTP error, response error) dismisses the
            // countdown dialog, so it never stays open once the request has ended.
            @Override
            public void onCompleted() {
                queryDialog.dismiss();
            }

            @Override
            public void onHttpError(VolleyError httpError) {
                // super runs first so the base subscriber still applies its usual error handling
                // before the dialog is closed.
                super.onHttpError(httpError);
                queryDialog.dismiss();
            }

            @Override
            public void onRspError(int errorCode, String desc) {
                super.onRspError(errorCode, desc);
                queryDialog.dismiss();
            }
        };
        // The subscriber is handed to the page through addSubscription before the request starts,
        // the same pattern used for every request in onFirstShow.
        addSubscription(statusSubscriber);
        // The query is keyed by the order id and fund code carried in orderResp.
        FundCore.getInstance().getTradeApi().queryTransformStatus(orderResp.orderId, orderResp.fdCode, statusSubscriber);
    }

    @Override
    public void onFirstShow() {
        // The three requests below are independent and may complete in any order. Each one updates
        // only its own fields and views.
        super.onFirstShow();

        ApiSubscriber channelSubscriber = new ApiSubscriber<PayChannel>() {
            @Override
            public void onNext(PayChannel payChannel) {
                // A null or empty list leaves channels as the empty initial list and the safe-card
                // views unchanged.
                if (payChannel != null && payChannel.list != null && payChannel.list.size() > 0) {
                    channels = payChannel.list;
                    // The loop does not stop at the first match, so if several channels are marked
                    // master, the last one sets masterChannel and the views.
                    for (PayChannel.Channel channel : channels) {
                        if (channel.master) {
                            masterChannel = channel;
                            safeCardName.setText(masterChannel.name);
                            Drawable drawable = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
                            // setCompoundDrawables uses the bounds already set on the drawable, so
                            // without this call the tag icon would have zero size.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            safeCardName.setCompoundDrawables(null, null, drawable, null);
                            safeCardName.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
                            BankCardMap.setBankIcon(masterChannel.bank_serial, safeCardIcon);
                        }
                    }
                }
            }
        };
        addSubscription(channelSubscriber);
        // Channels are requested for the order's product code with the fixed argument "022".
        FundCore.getInstance().getTradeApi().getPayChannels(orderResp.code, "022", channelSubscriber);
        ApiSubscriber remittenceSubscriber = new ApiSubscriber<DJRemittenceAccountRsp>() {
            @Override
            public void onNext(DJRemittenceAccountRsp response) {
                // Nothing is stored unless the public account is present. The private account is
                // optional and cached only when sent.
                if (response != null && response.publicAcco != null) {
                    // Caching the account lets createView show these details at once the next time
                    // the page opens, before this request returns.
                    UserPrefs.getInstance().setRemittanceAccountName(response.publicAcco.bankAccoName);
                    UserPrefs.getInstance().setRemittanceBankNo(response.publicAcco.bankAccoNo);
                    UserPrefs.getInstance().setRemittanceBankName(response.publicAcco.bankBranchName);

                    if (response.privateAcco != null) {
                        UserPrefs.getInstance().setPeRemittanceAccountName(response.privateAcco.bankAccoName);
                        UserPrefs.getInstance().setPeRemittanceBankNo(response.privateAcco.bankAccoNo);
                        UserPrefs.getInstance().setPeRemittanceBankName(response.privateAcco.bankBranchName);

                    }
                    // The fields used by the copy buttons take the server values unconditionally.
                    // The text views below change only for non-empty values.
                    companyName = response.publicAcco.bankAccoName;
                    companyAccount = response.publicAcco.bankAccoNo;
                    companyBank = response.publicAcco.bankBranchName;

                    if (!FormatUtils.isEmpty(companyName)) {
                        accountNameText.setText(companyName);
                    }

                    if (!FormatUtils.isEmpty(companyBank)) {
                        bankNameText.setText(companyBank);
                    }

                    // The screen shows the formatted account number, while companyAccount, which
                    // the copy button uses, keeps the raw bankAccoNo.
                    if (!FormatUtils.isEmpty(response.publicAcco.formatBankAccoNo)) {
                        bankNoText.setText(response.publicAcco.formatBankAccoNo);
                    }
                }
            }
        };
        addSubscription(remittenceSubscriber);
        FundCore.getInstance().getAppConfApi().getRemittenceAccount(remittenceSubscriber);
        ApiSubscriber bankAppSubscriber = new ApiSubscriber<BankAppInfos>() {
            @Override
            public void onNext(BankAppInfos bankAppInfos) {
                // A null or empty list leaves both bankAppScheme and bankAppDialog null, so the
                // bank-app button only records its tracking event.
                if (bankAppInfos == null || bankAppInfos.schemes == null || bankAppInfos.schemes.size() <= 0) {
                    return;
                }
                List<Scheme> schemes = bankAppInfos.schemes;
                // With exactly one scheme it is kept for a direct launch. With more, a chooser is
                // built now but shown only when the button is clicked.
                if (schemes.size() == 1) {
                    bankAppScheme = schemes.get(0);
                } else {
                    bankAppDialog = new SelectBankAppDialog(windowController.getActivity(), schemes, new SelectBankAppDialog.OnBankAppSelectListener() {
                        @Override
                        public void onBankAppSelected(Scheme scheme) {
                            // Launches the chosen bank's app using the scheme's android field and
                            // bank name.
                            PacekageUtil.invokeBankApp(windowController.getActivity(), scheme.android, scheme.bankName);
                        }
                    });
                }
            }
        };
        addSubscription(bankAppSubscriber);
        FundCore.getInstance().getAccountApi().getBankAppInfos(bankAppSubscriber);
    }

    void onClickBankApp() {
        EventTracker.getInstance().track(new DJEvent(10630, 1));
        // A single stored scheme takes precedence over the chooser. Before the bank-app response
        // arrives, neither is set and the click does nothing beyond tracking.
        if (bankAppScheme != null) {
            // 只有一个则直接打开
            PacekageUtil.invokeBankApp(windowController.getActivity(), bankAppScheme.android, bankAppScheme.bankName);
        } else {
            if (bankAppDialog != null) {
                bankAppDialog.show();
            }
        }
    }

    @Override
    public int getPageId() {
        return 170;
    }

    /**
     * Set in the constructor from the bundle. createView and the request methods dereference it
     * directly, so the bundle must carry the order.
     */
    OrderResp orderResp;
    /**
     * Starts empty so it is never null, and is replaced by the response list when a non-empty one
     * arrives.
     */
    List<PayChannel.Channel> channels = new ArrayList<>();
    PayChannel.Channel masterChannel;                   // 主账户

    TextView bigAmountTitle;
    TextView bigAmountGuide;
    TextView productName;
    TextView amountView;
    TextView accountTitle;
    TextView guideText;
    TextView accountNameText;
    TextView copyCompany;
    TextView bankNoText;
    TextView copyAccount;
    TextView bankNameText;
    TextView copyBank;
    Button queryStatusButton;
    Button bankAppButton;
    SimpleDraweeView safeCardIcon;
    TextView safeCardName;
    /**
     * Reassigned on every status-query click and read by that query's countdown callback to cancel
     * the request.
     */
    Subscriber statusSubscriber;
    CountDownDialog queryDialog;


    /**
     * Set by the bank-app response only when it returns more than one scheme.
     */
    SelectBankAppDialog bankAppDialog;
    /**
     * Set by the bank-app response only when it returns exactly one scheme.
     */
    Scheme bankAppScheme;

    /**
     * Resource defaults, replaced by cached prefs in createView and by server values in
     * onFirstShow. The account default is trimmed so that copying gives no stray spaces.
     */
    String companyName = ResourceHelper.getString(R.string.company_name);
    String companyBank = ResourceHelper.getString(R.string.company_bank);
    String companyAccount = ResourceHelper.getString(R.string.company_account_remittance_real).trim();

    @Override
    public View createView() {
        // Views are filled from cached prefs first, so the account details are visible before the
        // remittance request in onFirstShow returns.
        View view = ViewInflater.inflate(R.layout.page_transformer_result, null);
        bigAmountTitle = (TextView) view.findViewById(R.id.tv_big_amount_title);
        bigAmountGuide = (TextView) view.findViewById(R.id.tv_big_amount_guide_one);
        productName = (TextView) view.findViewById(R.id.tv_product_name);
        amountView = (TextView) view.findViewById(R.id.tv_amount);
        accountTitle = (TextView) view.findViewById(R.id.tv_title_account);
        guideText = (TextView) view.findViewById(R.id.tv_guide);
        accountNameText = (TextView) view.findViewById(R.id.tv_account_name);
        copyCompany = (TextView) view.findViewById(R.id.tv_copy_company);
        bankNoText = (TextView) view.findViewById(R.id.tv_bank_no);
        copyAccount = (TextView) view.findViewById(R.id.tv_copy_account);
        bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
        copyBank = (TextView) view.findViewById(R.id.tv_copy_bank);
        queryStatusButton = (Button) view.findViewById(R.id.btn_query_status);
        bankAppButton = (Button) view.findViewById(R.id.btn_bank_app);
        safeCardIcon = (SimpleDraweeView) view.findViewById(R.id.iv_safe_card_icon);
        safeCardName = (TextView) view.findViewById(R.id.tv_safe_card_name);

        ProcessLinearLayout pllStepTwo = (ProcessLinearLayout) view.findViewById(R.id.pll_step_two);
        ProcessLinearLayout pllStepOne = (ProcessLinearLayout) view.findViewById(R.id.pll_step_one);


        if (!FormatUtils.isEmpty(UserPrefs.getInstance().getRemittanceAccountName())) {
            companyName = UserPrefs.getInstance().getRemittanceAccountName();
            accountNameText.setText(companyName);
        }

        if (!FormatUtils.isEmpty(UserPrefs.getInstance().getRemittanceBankName())) {
            companyBank = UserPrefs.getInstance().getRemittanceBankName();
            bankNameText.setText(companyBank);
        }
        if (!FormatUtils.isEmpty(UserPrefs.getInstance().getRemittanceBankNo())) {
            // The copied account is trimmed, but the text view shows the cached string exactly as
            // stored.
            companyAccount = UserPrefs.getInstance().getRemittanceBankNo().trim();
            bankNoText.setText(UserPrefs.getInstance().getRemittanceBankNo());
        }
        // Step one hides its last connector line and step two hides its first. The two also differ
        // in dot image and text size.
        pllStepOne.lineWidthDp = 14;
        pllStepOne.lineColorId = R.color.line;
        pllStepOne.hideLastLine = true;
        pllStepOne.textSizeDp = 18;
        pllStepOne.setDotImageId(R.drawable.dot_yel);
        pllStepOne.paddingTopWhenEmptyTextDp = 6;

        pllStepTwo.lineWidthDp = 14;
        pllStepTwo.lineColorId = R.color.line;
        pllStepTwo.hideFirstLine = true;
        pllStepTwo.setDotImageId(R.drawable.dot_blu);
        pllStepTwo.textSizeDp = 30;
        pllStepTwo.paddingTopWhenEmptyTextDp = 6;

        // Each tip becomes its own bullet line; for example, tips ["a", "b"] give "· a\n· b\n".
        // Null tips leave the layout's own text in place.
        if (orderResp.tips != null) {
            StringBuilder tips = new StringBuilder();
            for (String tip : orderResp.tips) {
                tips.append("· ").append(tip).append("\n");
            }
            bigAmountGuide.setText(tips.toString());
        }
        productName.setText(orderResp.fdName);

        copyCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCopyCompany();
            }
        });
        copyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCopyAccount();
            }
        });
        copyBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCopyBank();
            }
        });

        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track(new DJEvent(10630, 3));
                // Opens the large-amount introduction page in the web view through UrlRouter,
                // after recording the tracking event.
                UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/single/large-amount-intro");
            }
        });

        String accountString = " ";
        if (!PayChannel.isCashChannel(orderResp.channel)) {
            String cardNo = orderResp.bankcardNo.length() > 4 ? orderResp.bankcardNo.substring(orderResp.bankcardNo.length() - 4) : orderResp.bankcardNo;
            accountString = String.format("%s(%s)", orderResp.bankName, cardNo);
        }
        // The order amount string is formatted to two decimals by FormatUtils and prefixed with
        // the yuan sign before it is colored.
        String amount = "¥" + FormatUtils.formatTwoDecimalsFromString(orderResp.amount);
        Spannable spannable = FundUiUtils.buildColoredSpannable(amount, 0, amount.length() - 1, R.color.orange);
        amountView.setText(spannable);
        queryStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickQueryStatus();
            }
        });
        bankAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBankApp();
            }
        });
        return view;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // The left item is the page title and the right item is Done. Done leaves the page the
        // same way as the back key.
        Titlebar.TitlebarItem leftItem = Titlebar.createTitleItem(ResourceHelper.getString(R.string.cash_treasure_in_result));
        Titlebar.TitlebarConfig titlebarConfig = new Titlebar.TitlebarConfig();
        Titlebar.TitlebarItem doneItem = Titlebar.createTitleItem(ResourceHelper.getString(R.string.done));
        doneItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FingerprintLockChecker.getInstance().needCheckLock) {
                    windowController.closePage(TransformerResultPage.this);
                } else {
                    windowController.reloadPage(TransformerResultPage.this);
                }
            }
        };
        titlebarConfig.leftItems.add(leftItem);
        titlebarConfig.rightItems.add(doneItem);
        return titlebarConfig;
    }

    /**
     * The order is read from the bundle under a fixed key, so callers must put the order response
     * there; a null bundle would throw here.
     */
    public TransformerResultPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        orderResp = bundle.getParcelable("key_buy_cash_treasure_resp");
    }

    @Override
    public boolean onBackPressed() {
        // The back key is always consumed, and leaves the page by closing or reloading it
        // according to the fingerprint lock flag.
        if (FingerprintLockChecker.getInstance().needCheckLock) {
            windowController.closePage(TransformerResultPage.this);
        } else {
            windowController.reloadPage(TransformerResultPage.this);
        }
        return true;
    }

}
