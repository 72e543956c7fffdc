/*
 * Shows the detail screen for one of the user's bank cards, built entirely in the constructor from
 * the BankInfo passed in under "key_data". The constructor inflates the layout, fills in the bank
 * name, icon, last card digits and warnings, then switches the action buttons on whether the card
 * is the master card. Each card action passes the same BankInfo on to another routed page under
 * "key_data". Changing a card first asks the server (a status endpoint for the master card, a
 * check endpoint otherwise), while delete and quick pay open their pages directly. The title bar
 * adds a phone-sync action that asks for confirmation, then hands off to the account service.
 */
package com.sollenex.fund.account.bankcard;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.foundation.c.Logger2;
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
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.CanChangMasterCardRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

import rx.schedulers.Schedulers;

/**
 * Registered for routing under /bankcard with page id 105, the same value getPageId returns.
 */
@DJRouteNode(path = "/bankcard", pageId = 105, desc = "用户银行卡页")
public class BankCardPage extends FunctionPage {
    //银行相关
    BankListRsp.BankInfo bankInfo;

    /**
     * Root of the inflated bank_card_page layout; every view field below is looked up from it in
     * the constructor, and getContentView returns it.
     */
    View rootView;
    SimpleDraweeView bankIcon;
    TextView bankName;
    TextView bankContent;
    ImageView moreIcon;
    ImageView bankIconBg;
    TextView changeCardView;
    TextView delCardView;
    TextView phoneView;
    TextView cardWarnView;
    TextView masterWarnView;

    /**
     * Message and flag from the latest master-card status response, both written in that request's
     * onNext before they are read.
     */
    String cardMsg = "";
    boolean canChange;
    /**
     * Container for the quick-pay entry; a click opens page 134 with the card.
     */
    LinearLayout quickPayView;

    public BankCardPage(WindowController windowController, Bundle data) {
        super(windowController, data);
        // Callers must put a BankInfo under "key_data"; every later step reads bankInfo directly.
        bankInfo = data.getParcelable("key_data");

        rootView = ViewInflater.inflate(R.layout.bank_card_page, null);
        bankIcon = (SimpleDraweeView) rootView.findViewById(R.id.bank_icon);
        bankName = (TextView) rootView.findViewById(R.id.bank_name);
        bankContent = (TextView) rootView.findViewById(R.id.bank_content);
        moreIcon = (ImageView) rootView.findViewById(R.id.more);
        bankIconBg = (ImageView) rootView.findViewById(R.id.bank_icon_bg);
        changeCardView = (TextView) rootView.findViewById(R.id.tv_change_card);
        delCardView = (TextView) rootView.findViewById(R.id.tv_del_card);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        cardWarnView = (TextView) rootView.findViewById(R.id.tv_card_warn);
        masterWarnView = (TextView) rootView.findViewById(R.id.tv_master_warn);
        quickPayView = (LinearLayout) rootView.findViewById(R.id.ll_open_quick_pay);

        // The span is measured from the end, so any edit to this text must keep the link words as
        // its last four characters. A click anywhere on the view, not just on those words, opens
        // the guide article.
        SpannableString masterWarn = new SpannableString("· 若您的银行卡因注销或者丢失导致无法补办原卡、基金赎回到原卡失败，请参考 换卡指引");
        // 末尾四个字作为链接高亮
        masterWarn.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.common_support_color)),
                masterWarn.length() - 4, masterWarn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The highlighted text goes into cardWarnView; masterWarnView is only shown or hidden by
        // the master-card branch below.
        cardWarnView.setText(masterWarn);
        cardWarnView.setOnClickListener(v -> UrlRouter.getInstance().openWebUrl(windowController,
                "https://fundapp.example/app/article-detail/901.html"));

        bankName.setText(bankInfo.bank_name);
        // Dialing happens only after the user confirms. The prompt shows the display form of the
        // hotline, while dial uses the separate number resource.
        phoneView.setOnClickListener(v -> new AlertDialog.Builder(windowController.getActivity())
                .setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_custom_service_tel_text))
                .setPositiveButton("确定", (dialog, which) -> {
                    DeviceUtils.dial(windowController.getActivity(), ResourceHelper.getString(R.string.dj_custom_service_tel_num));
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show());
        // Both the small icon and the large background are chosen by bank_serial through
        // BankCardMap.
        BankCardMap.setBankIcon(bankInfo.bank_serial, bankIcon);
        bankIconBg.setImageDrawable(ResourceHelper.getDrawable(BankCardMap.BANK_CARDS_BIG.get(bankInfo.bank_serial)));
        // The default text stays when mask_card_no is null or empty, since TextUtils.isEmpty
        // covers both.
        String endNumber = ResourceHelper.getString(R.string.user_account_id_card_last_number_default);
        if (!TextUtils.isEmpty(bankInfo.mask_card_no)) {
            // Keeps the last four characters of the masked number, e.g. "6222****1234" gives
            // "1234".
            endNumber = bankInfo.mask_card_no.subSequence(bankInfo.mask_card_no.length() - 4, bankInfo.mask_card_no.length()).toString();
        }
        String content = ResourceHelper.getString(R.string.user_account_id_card_last_number) + " " + endNumber;
        SpannableString contentSpan = new SpannableString(content);
        // Colours only the digits. For a label "Card ending", content is "Card ending 1234",
        // indexOf finds "1234" at 12, so the span covers 12 to 16.
        contentSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.common_main_color)),
                content.indexOf(endNumber), content.indexOf(endNumber) + endNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bankContent.setText(contentSpan);
        // A master card gets a tag icon to the right of its name, keeps the change button
        // relabelled for the master card, hides delete and shows the master-card warning.
        if (bankInfo.master) {
            Drawable icon = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            bankName.setCompoundDrawables(null, null, icon, null);
            bankName.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
            changeCardView.setText("更换主卡");
            delCardView.setVisibility(View.GONE);
            masterWarnView.setVisibility(View.VISIBLE);
        } else {
            // Non-master cards hide the change button, show delete and hide the master-card
            // warning.
            changeCardView.setVisibility(View.GONE);
            changeCardView.setText("申请换卡");
            delCardView.setVisibility(View.VISIBLE);
            masterWarnView.setVisibility(View.GONE);
        }

        // The event is tracked on every click, before the branch on card type.
        changeCardView.setOnClickListener(v -> {
            EventTracker.getInstance()
                    .track(new DJEvent(10531, 1));
            // Which server check runs is decided at click time from bankInfo.master.
            if (bankInfo.master) {
                // The loading indicator appears in onStart and is dismissed on an HTTP error, a
                // response error (each after super handles it) or in onNext.
                ApiSubscriber<CanChangMasterCardRsp> statusSubscriber = new ApiSubscriber<CanChangMasterCardRsp>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultLoading();
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        dismissLoading();
                    }

                    @Override
                    public void onRspError(int errorCode, String msg) {
                        super.onRspError(errorCode, msg);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(CanChangMasterCardRsp baseResponse) {
                        Logger2.log("请求成功 msg:" + cardMsg + " canChange:" + canChange);
                        // The if_change flag from the server decides what happens next. If true,
                        // the change page (id 109) opens. If false, a dialog shows msg, or the
                        // card_on_way_msg string when msg is empty.
                        cardMsg = baseResponse.msg;
                        canChange = baseResponse.if_change;
                        dismissLoading();
                        if (canChange) {
                            UrlRouter.getInstance().openPageInt(windowController, 109);
                        } else {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(windowController.getActivity());
                            builder.setMessage(FundStringUtil.isEmpty(cardMsg) ? ResourceHelper.getString(R.string.card_on_way_msg) : cardMsg)
                                    .setNegativeButton(ResourceHelper.getString(R.string.i_know), (dialog, which) -> dialog.dismiss());
                            builder.create().show();
                        }
                    }
                };

                addSubscription(statusSubscriber);
                // The request runs on the io scheduler, and results come back on the Android main
                // thread, which the callbacks need because they show dialogs and open pages.
                FundCore.getInstance().getApiClient()
                                .get("/change_bankcard_apply/status", null, new ObjectParser(CanChangMasterCardRsp.class))
                                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(statusSubscriber);
            } else {
                // For a non-master card the check response body is parsed as a String and never
                // read; reaching onNext is what counts as a pass.
                ApiSubscriber<Object> subscriber = new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultLoading();
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        dismissLoading();
                    }

                    @Override
                    public void onRspError(int errorCode, String msg) {
                        super.onRspError(errorCode, msg);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Object baseResponse) {
                        Bundle data = new Bundle();
                        data.putParcelable("key_data", bankInfo);
                        // Opens page 179 with the card, then dismisses the loading indicator.
                        UrlRouter.getInstance().openPageId(windowController, 179, data);
                        dismissLoading();
                    }
                };
                addSubscription(subscriber);
                FundCore.getInstance().getApiClient()
                                .get("/change_bankcard_apply/check", null, new ObjectParser(String.class))
                                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
            }
        });
        // Deleting needs confirmation. The event with second argument 2 is tracked only on
        // confirm, and then page 107 opens with the card.
        delCardView.setOnClickListener(v -> {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(windowController.getActivity());
            builder.setMessage("删除卡片后将无法用于交易支付，确定删除银行卡吗？");
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10531, 2));
                Bundle args = new Bundle();
                args.putParcelable("key_data", bankInfo);
                UrlRouter.getInstance().openPageId(windowController, 107, args);
            });
            builder.show();
        });
        // Opens quick pay directly, with no confirmation or tracking.
        quickPayView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putParcelable("key_data", bankInfo);
            UrlRouter.getInstance().openPageId(windowController, 134, b);
        });
    }

    /**
     * Only defers to FunctionPage, and it is final so subclasses cannot add their own teardown
     * here.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Title bar with a single right-hand text item for syncing the bank-reserved phone number.
        Titlebar.TitlebarConfig top = Titlebar.createConfig("银行卡详情");
        Titlebar.TitlebarItem titlebarItem = Titlebar.createTextItem("同步手机号");
        titlebarItem.clickListener = v -> {
            // Captured here because inside the anonymous listener below, this would refer to the
            // listener, not the page.
            BankCardPage page = BankCardPage.this;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(windowController.getActivity());
            builder.setMessage("如您的银行预留手机号做了变更，请使用本功能将手机号同步到示例基金进行信息更新。");
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                dialog.dismiss();
                // The event with second argument 3 is tracked only after the user confirms the
                // sync.
                EventTracker.getInstance().track(new DJEvent(10531, 3));
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_data", bankInfo);
                // The card goes to the account service's closeWindow together with a listener.
                // canShowLogin always returns false, and canShowGift is where this page reacts.
                ServiceRegistry.getInstance().getAccountService().closeWindow(windowController, bundle, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowGift() {
                        // On canShowGift the page shows a success toast, removes itself through
                        // the window controller and returns true.
                        Toast.makeText(windowController.getActivity(), "修改成功", Toast.LENGTH_LONG).show();

                        windowController.removePage(page);
                        return true;
                    }

                    @Override
                    public boolean canShowLogin() {
                        return false;
                    }
                });
            });
            builder.show();
        };
        // Added to rightItems so the sync action sits on the right of the title.
        top.rightItems.add(titlebarItem);
        return top;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    /**
     * Matches pageId in the route annotation; both must stay equal.
     */
    @Override
    public final int getPageId() {
        return 105;
    }
}
