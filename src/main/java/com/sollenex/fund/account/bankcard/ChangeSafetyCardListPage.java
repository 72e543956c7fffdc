/*
 * Lists the user's bank cards that are not marked master so one can be picked as the new main
 * card, and routes onward with that pick. The constructor wires the views and two buttons;
 * onFirstShow requests the bank list and builds one row per non-master card, each with a click
 * handler that highlights the row and stores its card in selectedBank. The next button routes only
 * once selectedBank is set, passing it under key_data to page 108. highlightSelected is shared by
 * row clicks and by the default-selection step that runs while the list is rebuilt.
 */
package com.sollenex.fund.account.bankcard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

/**
 * 变更安全卡列表
 *
 */

@DJRouteNode(desc = "修改主卡列表", pageId = 109, path = "/change/safecard/list")
public class ChangeSafetyCardListPage extends FunctionPage {

    protected LinearLayout contentLayout;
    protected LinearLayout newCardLayout;
    protected View lineView;
    protected Button nextButton;
    /**
     * Inflated during field initialization, before the constructor body runs, so the findViewById
     * calls below can rely on it; getContentView returns this same view.
     */
    View rootView = ViewInflater.inflate(R.layout.change_safety_card_page, null);
    /**
     * The card the user tapped, null until a row is chosen; it is kept across list reloads, so
     * onNext can re-highlight the same card by id.
     */
    BankListRsp.BankInfo selectedBank;

    public ChangeSafetyCardListPage(WindowController wc, Bundle args) {
        super(wc, args);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        newCardLayout = (LinearLayout) rootView.findViewById(R.id.new_card);
        lineView = rootView.findViewById(R.id.line);
        nextButton = (Button) rootView.findViewById(R.id.next);
        newCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent("BindBankCardClick"));
                // Opens page 104 by integer id, with no arguments.
                UrlRouter.getInstance().openPageInt(windowController, 104);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping next before any row is chosen does nothing.
                if (selectedBank != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("key_data", selectedBank);
                    UrlRouter.getInstance().openPageId(windowController, 108, data);
                }
            }
        });
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("更换主卡");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 109;
    }

    /**
     * Shows the right_icon marker on the tapped row and hides it on every other row, so at most
     * one row looks selected; next is enabled because a row has now been chosen.
     */
    void highlightSelected(View selected) {
        nextButton.setEnabled(true);
        if (contentLayout.getChildCount() > 0) {
            for (int index = 0; index < contentLayout.getChildCount(); index++) {
                View child = contentLayout.getChildAt(index);
                if (child == selected) {
                    child.findViewById(R.id.right_icon).setVisibility(View.VISIBLE);
                } else {
                    child.findViewById(R.id.right_icon).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber<BankListRsp> subscriber = new ApiSubscriber<BankListRsp>() {
            @Override
            public void onNext(BankListRsp bankListRsp) {
                if (bankListRsp != null) {
                    // Old rows are cleared first so that a repeated response does not list cards
                    // twice.
                    contentLayout.removeAllViews();
                    if (bankListRsp.list != null && bankListRsp.list.size() > 0) {
                        for (int index = 0; index < bankListRsp.list.size(); index++) {
                            final BankListRsp.BankInfo info = bankListRsp.list.get(index);
                            // Master cards are skipped, so only cards that could become the new
                            // main card are listed.
                            if (!info.master) {
                                View child = ViewInflater.inflate(R.layout.trade_channel_item, contentLayout, false);
                                BankCardMap.setBankIcon(info.bank_serial, ((SimpleDraweeView) child.findViewById(R.id.icon)));
                                String cardID = ResourceHelper.getString(R.string.user_account_id_card_last_number_default);
                                if (!TextUtils.isEmpty(info.mask_card_no)) {
                                    // Keeps only the last four characters of the masked number;
                                    // e.g. a mask of ****1234 gives a title ending in (1234).
                                    cardID = info.mask_card_no.subSequence(info.mask_card_no.length() - 4, info.mask_card_no.length()).toString();
                                }
                                String desc = " (" + cardID + ")";
                                ((TextView) child.findViewById(R.id.title)).setText(info.bank_name + desc);
                                View textView = child.findViewById(R.id.text);
                                textView.setVisibility(View.GONE);
                                //设置主卡标签
                                if (info.master) {
                                    Drawable tagDrawable = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
                                    tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
                                    ((TextView) child.findViewById(R.id.title)).setCompoundDrawables(null, null, tagDrawable, null);
                                    ((TextView) child.findViewById(R.id.title)).setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
                                }

                                // info is final, so each row's listener captures its own card
                                // rather than the last one in the loop.
                                child.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        highlightSelected(v);
                                        selectedBank = info;
                                    }
                                });
                                child.findViewById(R.id.line).setVisibility(View.VISIBLE);
                                if (child != null) {
                                    contentLayout.addView(child);
                                }
                                /**
                                 * 设置默认选择
                                 */
                                if (selectedBank != null && info != null && child != null && !TextUtils.isEmpty(selectedBank.id) && selectedBank.id.equalsIgnoreCase(info.id)) {
                                    // If a card was picked before the list was reloaded, the row
                                    // whose id matches it, ignoring case, is selected again, which
                                    // also re-enables next.
                                    highlightSelected(child);
                                }
                            }
                        }
                    }
                }
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAppConfApi().getBankList(subscriber);
    }
}
