/*
 * A bottom sheet for choosing the channel an order pays from or pays out to. The constructor
 * inflates the sheet, wires taps on close and on the optional mask to `dismiss`, and starts a
 * cash-fund info request that fills `fdCode`. Channel data arrives through `setPayChannel` or
 * through the request made by `setFdCode`. `renderChannels` then builds a row per channel and, for
 * buy orders, optional big-remit and add-card rows. A row tap writes the chosen channel into the
 * shared `order` and dismisses. The slide-out end hands the order, the channel data and the
 * selected bank channel to `callback`. `show` and `dismiss` do nothing while either view is still
 * animating.
 */
package com.sollenex.fund.trade.ui.widget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage.BundleCallback;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.UserConfigRsp;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;

public final class PaymentModeView implements OnClickListener {

    /**
     * Inflated with no parent; this class only sets its visibility and animates it.
     */
    public View paymentView;

    protected ImageView explainButton;

    protected ImageView closeButton;

    protected TextView titleView;

    protected LinearLayout contentLayout;

    /**
     * Shared with the caller and changed in place. Row taps and the add-card page result write its
     * `channel`, and it is returned under `key_order` when the sheet closes.
     */
    Order order;

    /**
     * May be null. Every use in `show`, `dismiss` and the constructor checks for that first.
     */
    View maskView;

    private final FunctionPage page;

    /**
     * Called at the end of every completed dismiss animation, whether or not a row was picked.
     */
    public BundleCallback callback;

    /**
     * The last channel list given to `setPayChannel` or received from the network, returned under
     * `key_data`.
     */
    PayChannel payChannel;

    /**
     * Set only by bank-channel rows. Cash-fund rows and the add-card result change `order.channel`
     * but leave this value as it was.
     */
    PayChannel.Channel  selectedChannel;

    /**
     * Written by `setFdCode` and by every cash-info reply, whichever comes last. It is used for
     * the channel request and for cash-fund buy orders.
     */
    String fdCode;


    /**
     * Duration in milliseconds shared by the fade and slide animations of both `show` and
     * `dismiss`.
     */
    final int animDuration = 210;

    /**
     * When false, the big-remit row is left out even if multiple cards are allowed.
     */
    public boolean showBigRemit = true;

    WindowController windowController;

    /**
     * `page` must already have its `windowController`, which is copied here and later used for
     * keyboard hiding, routing and cash-fund orders.
     */
    public PaymentModeView(final FunctionPage page, Order order, View maskView) {

        this.order = order;

        this.maskView = maskView;

        this.page = page;

        windowController = page.windowController;

        paymentView = ViewInflater.inflate(R.layout.payment_mode_view, null);
        closeButton = (ImageView) paymentView.findViewById(R.id.close);
        titleView = (TextView) paymentView.findViewById(R.id.title);
        explainButton = (ImageView) paymentView.findViewById(R.id.iv_explain);
        contentLayout = (LinearLayout ) paymentView.findViewById(R.id.content);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The title text depends only on whether the order is a buy.
        titleView.setText(SubmitOrderManager.isBuyAction(this.order) ? "选择支付方式" : "选择回款方式");

        // The explain icon, which opens a web article, shows only for non-buy orders.
        explainButton.setVisibility(SubmitOrderManager.isBuyAction(this.order) ? View.GONE : View.VISIBLE);

        explainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fund.example/article/638.html");
            }
        });


        // With a mask present, tapping outside the sheet closes it the same way as the close
        // button.
        if (maskView != null)
            maskView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        // Starts hidden; `show` makes it visible.
        paymentView.setVisibility(View.GONE);

        // The `false` argument only stores the cash fund code and places no order.
        fetchCashInfo(false);
    }



    /**
     * Each call stores the code and sends a new channel request; the rows are rebuilt when the
     * reply arrives.
     */
    public final void setFdCode(String fdCode) {
        this.fdCode = fdCode;
        fetchPayChannels();
    }

    /**
     * A null argument leaves the current rows untouched. Otherwise every child is removed first,
     * so repeated calls rebuild rather than append.
     */
    private void renderChannels(PayChannel data) {
        if (data == null) return;
        contentLayout.removeAllViews();
        if (data.list != null && data.list.size() > 0) {
            for (int i = 0; i < data.list.size(); i++) {
                final PayChannel.Channel channel = data.list.get(i);
                View v = null;

                if (PayChannel.isCashChannel(channel)) {
                    v = buildCashChannelView(channel);
                    v.findViewById(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    v = buildChannelView(channel);
                    v.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }

                if (v != null) {
                    contentLayout.addView(v);
                    // Only a usable channel whose id matches `order.channel`, ignoring case, is
                    // pre-marked. Because `highlightSelected` hides the mark on all other rows,
                    // only the last such row keeps it.
                    if (channel.channel.equalsIgnoreCase(order.channel) && channel.if_usable) {
                        highlightSelected(v);
                    }
                }
            }
        }

        // 增加换卡的view
        if (Action.isBuy(order.action)) {
            // Both extra rows are inflated for every buy order but are added only when the user
            // config allows multiple cards.
            final View newCardView = ViewInflater.inflate(R.layout.add_card_item, contentLayout, false);
            final View verView = ViewInflater.inflate(R.layout.add_big_remit_item,contentLayout,false);
            // Places a cash-fund purchase flagged as big remit, using `fdCode` as it stands when
            // the row is tapped.
            verView.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    CashOrder cashOrder = new CashOrder();
                    cashOrder.action = "022";
                    cashOrder.fd_code = fdCode;
                    cashOrder.source = "";
                    cashOrder.orderRisk = 1;
                    cashOrder.code_type = "xjb";
                    cashOrder.isBigRemit = true;
                    CashTreasureTrader.getInstance().buy(cashOrder, windowController);
                }
            });
            newCardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().track(new DJEvent("BindBankCardClick"));
                    // The opened page reports the new channel id under `id`. It becomes
                    // `order.channel` and the sheet closes, so the callback receives it.
                    UrlRouter.getInstance().openPageId(windowController, 104, null, new BundleCallback() {
                        @Override
                        public void onBundle(Bundle bundle) {
                            String channelId = bundle.getString("id");
                            order.channel = channelId;
                            dismiss();
                        }
                    });
                }
            });

            // With a cached config the extra rows are added at once. Without one, the config is
            // fetched, cached, and the rows are appended in `onNext` after the channel rows. In
            // both cases big-remit comes before add-card.
            UserConfigRsp configRsp = UserPrefs.getInstance().getUserConfig();
            if (configRsp == null) {
                ApiSubscriber<UserConfigRsp> subscriber = new ApiSubscriber<UserConfigRsp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(UserConfigRsp data) {
                        UserPrefs.getInstance().setUserConfig(data);
                        if (data.if_allow_multi_card) {
                            newCardView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                            if(showBigRemit)
                                contentLayout.addView(verView);
                            contentLayout.addView(newCardView);
                        }
                    }

                    @Override
                    public void onRspError(int errCode, String msg) {
                        super.onRspError(errCode, msg);
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                    }
                };
                // The subscriber is registered with the page before the request is sent.
                page.addSubscriber(subscriber);
                FundCore.getInstance().getUserApi().getUserConfig(subscriber);
            } else {
                if (configRsp.if_allow_multi_card){
                    newCardView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    if(showBigRemit)
                        contentLayout.addView(verView);
                    contentLayout.addView(newCardView);
                }
            }
        }
    }

    /**
     * Runs only when neither the mask nor the sheet has an unfinished animation, so a tap during
     * `show` or a second tap during `dismiss` is ignored. Each dismissal that runs ends by
     * invoking `callback`.
     */
    public final void dismiss() {
        if ((maskView == null || maskView.getAnimation() == null || maskView.getAnimation().hasEnded())
                && (paymentView.getAnimation() == null || paymentView.getAnimation().hasEnded())) {
            if (maskView != null) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(animDuration); // 设置动画持续时间
                // Fill-after is off, so the view snaps back when the fade ends; the `GONE` set in
                // `onAnimationEnd` is what keeps it hidden.
                alphaAnimation.setFillAfter(false);
                alphaAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        maskView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        maskView.setVisibility(View.GONE);
                    }
                });
                maskView.startAnimation(alphaAnimation);
            }
            // Slides from its resting place down by `payment_mode_height`, which moves the sheet
            // off its own height.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height)); // x方向无偏移
            // y方向上平移全身的高度
            animation.setDuration(animDuration);

            animation.setFillAfter(false);
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    paymentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    paymentView.setVisibility(View.GONE);
                    // The bundle keys `key_order`, `key_data` and `key_selected_channel` are what
                    // receivers read. `selectedChannel` may be null if no bank row was tapped.
                    if (callback != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key_order", order);
                        bundle.putParcelable("key_data", payChannel);
                        bundle.putParcelable("key_selected_channel", selectedChannel);
                        callback.onBundle(bundle);
                    }
                }

            });
            paymentView.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a view with id `v_alpha_bg` causes a dismiss; clicks from other ids are ignored.
        if (v.getId() == R.id.v_alpha_bg) {
            dismiss();
        }
    }

    public final void show() {

        // Uses the same guard as `dismiss`, so a call during any running animation is dropped.
        if ((maskView == null || maskView.getAnimation() == null || maskView.getAnimation().hasEnded()) && (paymentView.getAnimation() == null || paymentView.getAnimation().hasEnded())) {
            windowController.hideKeyboard();
            if (maskView != null) {
                // The mask is made visible before fading from 0 to 1, so the fade is seen.
                maskView.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(animDuration); // 设置动画持续时间
                alphaAnimation.setFillAfter(false);
                alphaAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Logger2.log("repeat");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Logger2.log("end");
                    }
                });
                maskView.startAnimation(alphaAnimation);
            }

            paymentView.setVisibility(View.VISIBLE);
            // The sheet is made visible first, then slides up from `payment_mode_height` below to
            // its resting place.
            TranslateAnimation animation = new TranslateAnimation(0, 0, ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height), 0); // x方向无偏移
            // y方向上平移全身的高度
            animation.setDuration(animDuration);
            animation.setFillAfter(false);

            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger2.log("repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger2.log("end");
                }
            });
            paymentView.startAnimation(animation);
        }
    }


    /**
     * Walks every child of `contentLayout`, showing `right_icon` on the given view and hiding it
     * on the others. Children without that icon, such as the extra rows, are skipped by the null
     * check.
     */
    final void highlightSelected(View selectedView) {
        if (contentLayout.getChildCount() > 0) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View tmp = contentLayout.getChildAt(i);
                View right_icon = tmp.findViewById(R.id.right_icon);
                if (tmp == selectedView) {
                    right_icon.setVisibility(View.VISIBLE);
                } else {
                    if (right_icon != null) {
                        right_icon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds a bank-card row. Explanation visibility is set in two passes. Usable buy rows show
     * it, usable non-buy rows hide it, and unusable rows show it. For sale and reserve-sale orders
     * a later step overrides this with a rule based only on whether `explain` is empty.
     */
    private View buildChannelView(final PayChannel.Channel channel) {
        View v = inflateChannelItem();
        SimpleDraweeView iv = (SimpleDraweeView) v.findViewById(R.id.icon);
        BankCardMap.setBankIcon(channel.bank_serial, iv);
        String defaultVal = ResourceHelper.getString(R.string.aip_bank_last_number_default);
        TextView bankNameTv = ((TextView) v.findViewById(R.id.title));
        bankNameTv.setText(channel.name);
        TextView bankExplain = ((TextView) v.findViewById(R.id.text));
        ((TextView) v.findViewById(R.id.text)).setText(channel.explain);
        if (channel.if_usable) {
            if (Action.isBuy(order.action)) {
                v.findViewById(R.id.text).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.text).setVisibility(View.GONE);
            }
        } else {
            bankExplain.setVisibility(View.VISIBLE);
        }

        if (!channel.if_usable) {
            // Disabling the row keeps its click listener from firing, so unusable channels cannot
            // be chosen; the greyed icon and text show this.
            v.setEnabled(false);
            v.findViewById(R.id.icon).setAlpha(0.5f);
            ((TextView) v.findViewById(R.id.title)).setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            ((TextView) v.findViewById(R.id.text)).setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        }

        // On sale orders, the master channel gets a default-card tag drawn to the right of its
        // title.
        if (channel.master && Action.isSale(order.action)) {
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ((TextView) v.findViewById(R.id.title)).setCompoundDrawables(null, null, drawable, null);
            ((TextView) v.findViewById(R.id.title)).setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
        }

        if (Action.isSale(order.action) || Action.isReserveSale(order.action)) {
            if (TextUtils.isEmpty(channel.explain)) {
                bankExplain.setVisibility(View.GONE);
            } else {
                bankExplain.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString(channel.explain);
                // For example, explain "arrives in 2 hours" with highlight "2 hours" colors
                // indices 11 to 18. A null highlight, or one not found (start -1), makes `indexOf`
                // or `setSpan` throw. The catch then leaves the text uncolored but still shown.
                try {
                    String highlight = channel.highlight;
                    int explainStart = channel.explain.indexOf(highlight);
                    int explainEnd = channel.explain.indexOf(highlight) + highlight.length();
                    ss.setSpan(new ForegroundColorSpan(ResourceHelper
                            .getColor(R.color.orange)), explainStart, explainEnd,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                bankExplain.setText(ss);
            }
        }

        // Stores the pick in both `order.channel` and `selectedChannel`, moves the mark, then
        // closes so the callback gets the choice.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                order.channel = channel.channel;
                selectedChannel = channel;
                highlightSelected(v);
                dismiss();
            }
        });
        return v;
    }


    /**
     * Builds the cash-fund row. It uses a fixed icon and has a "to charge" link for topping up the
     * fund.
     */
    private View buildCashChannelView(final PayChannel.Channel channel) {
        View v = inflateChannelItem();
        TextView titleView = ((TextView) v.findViewById(R.id.title));
        titleView.setText(channel.name);

        SimpleDraweeView iconView = (SimpleDraweeView) v.findViewById(R.id.icon);
        iconView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_xjb_channel));

        TextView bankExplain = ((TextView) v.findViewById(R.id.text));
        final TextView tv_to_charge = (TextView) v.findViewById(R.id.tv_to_charge);
        // The top-up link is hidden for sale and reserve-sale orders and for `Pf` code types, and
        // shown otherwise.
        if (order != null && (Action.isSale(order.action) || Action.isReserveSale(order.action))
                || ProductBatch.isPfType(order.code_type)) {
            tv_to_charge.setVisibility(View.GONE);
        } else {
            tv_to_charge.setVisibility(View.VISIBLE);
        }
        tv_to_charge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the cash fund code is not known yet, it is fetched first and the purchase is
                // placed from the reply; otherwise the purchase is placed at once.
                if (FundStringUtil.isEmpty(fdCode)) {
                    fetchCashInfo(true);
                } else {
                    CashOrder cashOrder = new CashOrder();
                    cashOrder.action = "022";
                    cashOrder.fd_code = fdCode;
                    cashOrder.source = "";
                    cashOrder.orderRisk = 1;
                    cashOrder.code_type = "xjb";
                    CashTreasureTrader.getInstance().buy(cashOrder, windowController);
                }
            }
        });


        if (!channel.if_usable) {
            ((ImageView) v.findViewById(R.id.icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.logo_bank_xianjinbao_disable));
            titleView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            bankExplain.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            v.setEnabled(false);
        }
        // Buy orders show the explanation as plain text. Other orders use the same empty-check and
        // orange highlight as bank rows.
        if (Action.isBuy(order.action)) {
            bankExplain.setVisibility(View.VISIBLE);
            bankExplain.setText(channel.explain);
        } else {
            if (TextUtils.isEmpty(channel.explain)) {
                bankExplain.setVisibility(View.GONE);
            } else {
                bankExplain.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString(channel.explain);
                try {
                    String highlight = channel.highlight;
                    int explainStart = channel.explain.indexOf(highlight);
                    int explainEnd = channel.explain.indexOf(highlight) + highlight.length();
                    ss.setSpan(new ForegroundColorSpan(ResourceHelper
                            .getColor(R.color.orange)), explainStart, explainEnd,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                bankExplain.setText(ss);
            }

        }

        // Unlike bank rows, this tap leaves `selectedChannel` unchanged.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                order.channel = channel.channel;
                highlightSelected(v);
                dismiss();
            }
        });
        return v;
    }

    /**
     * Requests the money-fund info and stores its `fd_code` in `fdCode`. When `autoOrder` is true,
     * it then immediately places a cash-fund purchase with that code.
     */
    final void fetchCashInfo(final boolean autoOrder) {
        ApiSubscriber<CashInfo> subscriber = new ApiSubscriber<CashInfo>() {
            @Override
            public void onNext(final CashInfo data) {
                fdCode = data.fd_code;
                if (autoOrder) {
                    CashOrder cashOrder = new CashOrder();
                    cashOrder.action = "022";
                    cashOrder.fd_code = fdCode;
                    cashOrder.source = "";
                    cashOrder.orderRisk = 1;
                    cashOrder.code_type = "xjb";
                    CashTreasureTrader.getInstance().buy(cashOrder, windowController);
                }
            }
        };
        page.addSubscriber(subscriber);
        FundCore.getInstance().getTradeApi().getMoneyFundInfo(subscriber);
    }

    private View inflateChannelItem() {
        // `contentLayout` is passed only for layout parameters; the caller adds the row itself.
        View v = ViewInflater.inflate(R.layout.trade_channel_item, contentLayout, false);
        return v;
    }


    /**
     * The request uses `fdCode` when set, else `order.fd_code`, together with `order.action`. The
     * reply is stored and rendered, and any exception during rendering is logged rather than
     * thrown.
     */
    private void fetchPayChannels() {
        Logger2.logTag("test", "action:" + order.action);
        ApiSubscriber<PayChannel> subscriber = new ApiSubscriber<PayChannel>() {
            @Override
            public void onNext(final PayChannel data) {
                try {
                    payChannel = data;
                    renderChannels(data);
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            }
        };
        page.addSubscriber(subscriber);
        FundCore.getInstance().getTradeApi().getPayChannels(FundStringUtil.isEmpty(fdCode) ? order.fd_code : fdCode, order.action, subscriber);
    }


    /**
     * Non-null data is stored and rendered directly without a request; null falls back to fetching
     * from the network.
     */
    public final void setPayChannel(PayChannel channel) {
        if (channel != null) {
            try {
                payChannel = channel;
                renderChannels(channel);
            } catch (Exception e) {
                Logger2.logError(e);
            }
        } else {
            fetchPayChannels();
        }
    }


}
