/*
 * Shows the user's bound bank cards as a scrolling vertical list and lets the user open a card's
 * details or bind a new card. The constructor builds the view tree once: an inflated root with a
 * ScrollView holding a vertical LinearLayout. It also wires the customer-service call prompt, and
 * createView returns that root. Each onShow fetches the bank list again, and the subscriber
 * rebuilds the card rows from the response, with an optional warning banner above them. The
 * editable flag, read from the opening Bundle, decides whether rows react to taps, show their
 * arrow, and whether an add-card row is appended.
 */
package com.sollenex.fund.account.bankcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

/**
 * 类描述：银行卡列表页
 */
@DJRouteNode(desc = "银行卡列表", path = "/bankcards", pageId = 30)
public class BankCardsPage extends FunctionPage {
    public FrameLayout rootLayout;              //主view
    public LinearLayout cardListLayout;    //银行卡列表
    public ScrollView scrollView;              //银行卡列表容器

    /**
     * Read from the opening Bundle under "key_data". When false the list is view-only: rows ignore
     * taps, their "more" arrow is hidden and no add-card row is added.
     */
    public boolean editable = true; // 默认可以点击

    public BankCardsPage(WindowController controller, Bundle data) {
        super(controller, data);

        // A missing Bundle or a missing key both leave editable at true.
        if (data  != null) {
            editable = data.getBoolean("key_data", true);
        }

        // Used both for the ScrollView inside the root and for the list inside the ScrollView:
        // full width, with height wrapping the content.
        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLayout = (FrameLayout) ViewInflater.inflate(R.layout.page_bankcards, null);
        TextView phoneView = (TextView) rootLayout.findViewById(R.id.tv_phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is dialed only after the user confirms with the positive button; both
                // buttons dismiss the dialog.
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

        // The list and its ScrollView are built in code rather than inflated; onShow fills the
        // rows in later.
        cardListLayout = new LinearLayout(windowController.getActivity());
        cardListLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView = new ScrollView(windowController.getActivity());
        scrollView.addView(cardListLayout, contentLp);

        // Added after the inflated children, so the ScrollView is stacked above them in the
        // FrameLayout.
        rootLayout.addView(scrollView, contentLp);
        rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
    }


    @Override
    public final View createView() {
        return rootLayout;
    }

    @Override
    public final int getPageId() {
        // Matches pageId 30 in the route annotation.
        return 30;
    }

    @Override
    public final void onShow() {
        super.onShow();

        // Built on every show, so coming back from the detail or add-card page reloads the list.
        ApiSubscriber sub = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                BankListRsp bankListRsp = (BankListRsp) o;
                final BankCardsPage page = BankCardsPage.this;
                // Old rows are cleared before anything else, so repeated shows do not stack
                // duplicates, and a null response leaves the list empty.
                page.cardListLayout.removeAllViews();

                if (bankListRsp != null) {
                    page.cardListLayout.removeAllViews();
                    // The ScrollView was added to a FrameLayout, which is why these params can be
                    // cast to FrameLayout.LayoutParams below.
                    ViewGroup.LayoutParams params = page.scrollView.getLayoutParams();

                    //提示栏
                    if (!TextUtils.isEmpty(bankListRsp.msg)) {
                        FrameLayout.LayoutParams sl = (FrameLayout.LayoutParams) params;
                        // Moves the list down by the 35dp dimension to leave room at the top for
                        // the banner.
                        sl.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_35dp);
                        View tipView = ViewInflater.inflate(R.layout.header_warn_tip, page.rootLayout, false);
                        ((TextView) tipView.findViewById(R.id.tip)).setText(bankListRsp.msg);
                        page.rootLayout.addView(tipView);
                        // Keeps the banner drawn over the ScrollView.
                        tipView.bringToFront();
                    } else {
                        FrameLayout.LayoutParams sl = (FrameLayout.LayoutParams) params;
                        // Without a message the offset returns to 0, undoing a margin left from an
                        // earlier show.
                        sl.topMargin = 0;
                    }
                    page.scrollView.setLayoutParams(params);

                    // Any exception while rows are built is only logged. Rows already added stay,
                    // while the remaining cards and the add-card row are skipped.
                    try {
                        for (final BankListRsp.BankInfo card : bankListRsp.list) {
                            View view = ViewInflater.inflate(R.layout.bank_cards_item, page.cardListLayout, false);

                            TextView bankName = (TextView) view.findViewById(R.id.bank_name);
                            bankName.setText(card.bank_name);

                            // Resource default, used when the card has no masked number.
                            String lastNum = ResourceHelper.getString(R.string.user_account_id_card_last_number_default);
                            if (!TextUtils.isEmpty(card.mask_card_no)) {
                                // Keeps the last four characters of the masked number, so
                                // "6222********1234" gives "1234". A string shorter than four
                                // makes subSequence throw into the catch below.
                                lastNum = card.mask_card_no.subSequence(card.mask_card_no.length() - 4, card.mask_card_no.length()).toString();
                            }

                             BankCardMap.setBankIcon(card.bank_serial, (SimpleDraweeView) view.findViewById(R.id.bank_icon));

                            ImageView bg = (ImageView) view.findViewById(R.id.bank_icon_bg);
                            // Background chosen from BANK_CARDS_BIG by the card's bank_serial.
                            bg.setImageDrawable(ResourceHelper.getDrawable(BankCardMap.BANK_CARDS_BIG.get(card.bank_serial)));

                            String cardContent = ResourceHelper.getString(R.string.user_account_id_card_last_number) + " " + lastNum;
                            SpannableString ss = new SpannableString(cardContent);
                            // Colors only the digits. The span starts at the first occurrence of
                            // lastNum in the text and ends four characters later for a
                            // four-character suffix. For a label of L characters, that covers
                            // positions L+1 to L+5, after the space.
                            ss.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.common_main_color)), cardContent.indexOf(lastNum), cardContent.indexOf(lastNum) + lastNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView content = (TextView) view.findViewById(R.id.bank_content);
                            content.setText(ss);

                            //换卡中
                            TextView changecardStatus = (TextView) view.findViewById(R.id.tv_status);
                            // Cards with a change-card application in progress show the status
                            // label; for all others it takes no space.
                            changecardStatus.setVisibility(card.has_in_proc_apply ? View.VISIBLE : View.GONE);

                            //默认卡
                            if (card.master) {
                                // The default card gets a tag to the right of the bank name.
                                // setCompoundDrawables uses the drawable's own bounds, so the
                                // bounds are set to its intrinsic size first.
                                Drawable drawable = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
                                // 这一步必须要做,否则不会显示.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                ((TextView) view.findViewById(R.id.bank_name)).setCompoundDrawables(null, null, drawable, null);
                                ((TextView) view.findViewById(R.id.bank_name)).setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
                            }

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // editable is checked again at tap time, so a view-only list
                                    // never navigates even though its rows still have listeners.
                                    if (!page.editable) {
                                        return;
                                    }

                                    // A card under change-card review cannot open its details; the
                                    // toast explains this and nothing else happens.
                                    if (card.has_in_proc_apply) {
                                        Toast.makeText(v.getContext(), "您的银行卡正在换卡审核中，暂不支持查看详情", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The tapped card is passed under "key_data" to page 105.
                                    Bundle data = new Bundle();
                                    data.putParcelable("key_data", card);
                                    UrlRouter.getInstance().openPageId(page.windowController, 105, data);
                                }
                            });

                            if (page.editable) {
                                view.findViewById(R.id.more).setVisibility(View.VISIBLE);
                            } else {
                                view.findViewById(R.id.more).setVisibility(View.GONE);
                            }
                            page.cardListLayout.addView(view);
                        }

                        View addCardView = ViewInflater.inflate(R.layout.add_bank_item, page.cardListLayout, false);
                        addCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Two tracking events are logged before routing to page 104 to
                                // bind a new card.
                                EventTracker.getInstance().track(new DJEvent("BindBankCardClick"));
                                EventTracker.getInstance().track(new DJEvent(10530, 1));
                                UrlRouter.getInstance().openPageInt(page.windowController, 104);
                            }
                        });
                        // The add-card row comes after every card row, and only when editable.
                        if (page.editable)
                            page.cardListLayout.addView(addCardView);
                    } catch (Exception e) {
                        com.sollenex.android.foundation.c.Logger2.d(e);
                    }
                }
            }
        };

        addSubscriber(sub);
        // The same subscriber given to addSubscriber receives the bank list response.
        FundCore.getInstance().getAppConfApi().getBankList(sub);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Title from the bind-card string. The text item for change-card records gets a click
        // listener that opens page 175.
        Titlebar.TitlebarConfig tc = Titlebar.createConfig(ResourceHelper.getString(R.string.user_bind_card));

        Titlebar.TitlebarItem rightItem = Titlebar.createTextItem("换卡记录");

        rightItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openPageInt(windowController, 175);
            }
        };

        return tc;
    }
}
