/*
 * Builds and runs a bottom panel where the user picks the channel for an Order. The constructor
 * inflates the panel, binds its views, routes close-button and mask taps to dismiss, and leaves
 * the panel hidden. loadPayChannel either renders a given PayChannel or requests one by the
 * order's fund code and action, then renderChannels builds one row per channel and marks the row
 * matching order.channel. Tapping a usable row writes its channel into order and calls dismiss,
 * which fades the mask, slides the panel out, and after the slide hands the order and the channel
 * list to callback in a Bundle.
 */
package com.sollenex.fund.trade;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.base.BasePage;
import com.sollenex.fund.base.BundleCallback;
import com.sollenex.fund.base.PageContext;
import com.sollenex.fund.net.ResponseCallback;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.model.BankLogoLoader;
import com.sollenex.fund.model.db.Action;
import com.sollenex.fund.model.db.PayChannel;
import com.sollenex.fund.model.db.UserConfigRsp;
import com.sollenex.fund.model.db.trade.Order;
import com.sollenex.fund.setting.SettingsCallback;
import com.sollenex.fund.setting.SettingsManager;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class PaymentModePageView {

    /**
     * Receives a Bundle with "key_order" and "key_data" once the exit slide ends; when null,
     * dismiss only hides the views.
     */
    public BundleCallback callback;
    @BindView(R.id.panel_close)
    ImageView mClose;
    @BindView(R.id.panel_content)
    LinearLayout mContent;
    @BindView(R.id.tv_panel_title)
    TextView mTitle;
    /**
     * Duration in milliseconds shared by the mask fade and the panel slide, so both end together.
     */
    final int animationDuration = 210;
    /**
     * The caller's order object; row clicks and the multi-card page result overwrite its channel
     * field.
     */
    Order order;
    /**
     * The last channel list handed to renderChannels, returned as "key_data"; it stays null until
     * a load succeeds.
     */
    PayChannel payChannel;

    /**
     * Optional dimming view; when null there is no tap-outside dismissal and no fade.
     */
    View maskView;

    View panelView;
    PageContext pageContext;

    public PaymentModePageView(PageContext pageContext, Order order, View maskView) {
        this.order = order;
        this.maskView = maskView;
        this.pageContext = pageContext;

        // Inflated with no parent, so the panel is detached here and gets no layout params from a
        // container.
        panelView = ViewInflater.inflate(R.layout.panel_view_payment_mode, null);

        // Binding must come before the listener setup below, since it fills mClose, mContent and
        // mTitle through PaymentModePageView_ViewBinding.
        ButterKnife.bind(this, panelView);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The title is one of two fixed strings, chosen by TradeManager.isPayment(order).
        mTitle.setText(TradeManager.isPayment(order) ? "\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f" : "\u9009\u62e9\u56de\u6b3e\u65b9\u5f0f");

        if (maskView != null) {
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // The panel starts hidden.
        panelView.setVisibility(View.GONE);

    }

    /**
     * A null channel list returns before clearing, so earlier rows stay; otherwise the content is
     * rebuilt from scratch, with a cash-wallet branch and a bank-card branch for each entry.
     */
    final void renderChannels(PayChannel channel) {
        if (channel == null) {
            return;
        }

        mContent.removeAllViews();

        if (channel.list != null && channel.list.size() > 0) {

            for (int i = 0; i < channel.list.size(); i++) {
                final PayChannel.Channel channelItem = channel.list.get(i);

                View channelView = null;
                if (PayChannel.isCashChannel(channelItem)) {
                    channelView = createChannelView();
                    TextView title = (TextView) channelView.findViewById(R.id.tv_pcv_title);
                    title.setText(ResourceHelper.getString(R.string.cash_fund));

                    SimpleDraweeView logo = (SimpleDraweeView) channelView.findViewById(R.id.pcv_logo);
                    logo.setImageDrawable(ResourceHelper.getDrawable(R.drawable.small_wallet));

                    TextView explain = (TextView) channelView.findViewById(R.id.tv_pcv_explain);
                    // An unusable cash row swaps to the disabled wallet icon, greys both texts and
                    // is disabled, so taps do not reach its click listener and it cannot be
                    // picked.
                    if (channelItem.if_usable == false) {
                        ImageView imageView = (ImageView) channelView.findViewById(R.id.pcv_logo);
                        imageView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.small_wallet_disable));

                        TextView name = (TextView) channelView.findViewById(R.id.tv_pcv_title);
                        name.setTextColor(ResourceHelper.getColor(R.color.assist_30));

                        TextView textView = (TextView) channelView.findViewById(R.id.tv_pcv_explain);
                        textView.setTextColor(ResourceHelper.getColor(R.color.assist_30));

                        channelView.setEnabled(false);
                    }

                    // The explanation hides only for a non-buy action with empty text; a buy order
                    // shows it even when empty, and a non-buy order with text shows it.
                    if (!Action.isBuy(order.action) && TextUtils.isEmpty(channelItem.explain)) {
                        explain.setVisibility(View.GONE);
                    } else {
                        explain.setVisibility(View.VISIBLE);
                        explain.setText(channelItem.explain);
                    }

                    // Picking a row copies its channel id into the order, moves the mark to this
                    // row and starts the exit.
                    channelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.channel = channelItem.channel;
                            selectChannelView(v);
                            dismiss();
                        }
                    });

                    View split = channelView.findViewById(R.id.pcv_split);
                    split.setVisibility(View.VISIBLE);
                } else {
                    channelView = createChannelView();

                    SimpleDraweeView logo = (SimpleDraweeView) channelView.findViewById(R.id.pcv_logo);
                    // The bank logo is looked up by bank_serial.
                    BankLogoLoader.load(channelItem.bank_serial, logo);

                    int rsLogoId = R.string.bank_logo;
                    String logotUrl = ResourceHelper.getString(rsLogoId);

                    TextView title = (TextView) channelView.findViewById(R.id.tv_pcv_title);
                    title.setText(channelItem.name);

                    TextView explain = (TextView) channelView.findViewById(R.id.tv_pcv_explain);
                    TextView tvExplain = (TextView) channelView.findViewById(R.id.tv_pcv_explain);
                    tvExplain.setText(channelItem.explain);

                    // For a usable card the explanation shows only on buy orders; an unusable card
                    // always shows it, whatever the action.
                    if (channelItem.if_usable) {
                        if (Action.isBuy(order.action))
                            channelView.findViewById(R.id.tv_pcv_explain).setVisibility(View.VISIBLE);
                        else channelView.findViewById(R.id.tv_pcv_explain).setVisibility(View.GONE);
                    } else {
                        explain.setVisibility(View.VISIBLE);
                    }
                    // Unusable cards also get a half-transparent logo and grey text, and as
                    // disabled views they ignore taps.
                    if (channelItem.if_usable == false) {

                        channelView.setEnabled(false);
                        ImageView logoImage = (ImageView) channelView.findViewById(R.id.pcv_logo);
                        logoImage.setAlpha(0.5f);

                        TextView tvTitle = (TextView) channelView.findViewById(R.id.tv_pcv_title);
                        tvTitle.setTextColor(ResourceHelper.getColor(R.color.assist_30));

                        TextView tvExplanin = (TextView) channelView.findViewById(R.id.tv_pcv_explain);
                        tvExplanin.setTextColor(ResourceHelper.getColor(R.color.assist_30));
                    }

                    // master card on sale orders gets a marker icon after its name
                    if (channelItem.master && Action.isSale(order.action)) {
                        Drawable jiaDrawable = ResourceHelper.getDrawable(R.drawable.ic_jia);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its intrinsic size first; with empty bounds the icon would not
                        // appear.
                        jiaDrawable.setBounds(0, 0, jiaDrawable.getIntrinsicWidth(), jiaDrawable.getIntrinsicHeight());
                        TextView tvBankTitle = (TextView) channelView.findViewById(R.id.tv_pcv_title);
                        tvBankTitle.setCompoundDrawables(null, null, jiaDrawable, null);
                        TextView tvPlusBankTitle = (TextView) channelView.findViewById(R.id.tv_pcv_title);
                        tvPlusBankTitle.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.drawablePadding_small));
                    }
                    channelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.channel = channelItem.channel;
                            selectChannelView(v);
                            dismiss();
                        }
                    });

                    View split = channelView.findViewById(R.id.pcv_split);
                    split.setVisibility(View.VISIBLE);
                }

                if (channelView != null) {
                    mContent.addView(channelView);

                    // Preselects the row whose channel equals order.channel ignoring case, but
                    // only if usable; channelItem.channel must be non-null here, and an exception
                    // during rendering is caught and logged by loadPayChannel.
                    if (channelItem.channel.equalsIgnoreCase(order.channel) && channelItem.if_usable)
                        selectChannelView(channelView);
                }
            }
        }

        // Buy orders get an extra multi-card row that opens page 104; it is added only when the
        // loaded user config allows multiple cards, and since that happens after the loop it
        // always follows the channel rows.
        if (Action.isBuy(order.action)) {
            final View multiCardView = ViewInflater.inflate(R.layout.adapter_multi_cards_item, mContent, false);
            multiCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openPage may return null, in which case no result handler is attached;
                    // otherwise the returned "id" becomes order.channel and the panel closes
                    // without moving the mark.
                    BasePage page = pageContext.openPage(104, (Bundle) null);
                    if (page != null) {
                        page.resultCallback = new BundleCallback() {
                            @Override
                            public void onResult(Bundle data) {
                                String channelId = data.getString("id");
                                order.channel = channelId;
                                dismiss();
                            }
                        };
                    }
                }
            });
            SettingsManager.loadUserConfig(new SettingsCallback() {
                @Override
                public void onLoaded(UserConfigRsp config) {
                    if (config.if_allow_multi_card) {
                        multiCardView.findViewById(R.id.pcv_split).setVisibility(View.VISIBLE);
                        mContent.addView(multiCardView);
                    }
                }
            });
        }
    }

    /**
     * Runs only when neither the mask nor the panel has an animation still playing, so repeated
     * taps during the exit do not restart it. Both animations use fillAfter false and set their
     * view GONE on end, so the views finish hidden instead of held at the last frame; the panel
     * slides down by content_inner_panel_extra_height pixels.
     */
    public final void dismiss() {
        // hide maskView
        if ((maskView == null || maskView.getAnimation() == null || maskView.getAnimation().hasEnded())
                && (panelView.getAnimation() == null || panelView.getAnimation().hasEnded())) {
            // animation
            if (maskView != null) {
                AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
                animation1.setDuration(animationDuration);
                animation1.setFillAfter(false);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        maskView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        maskView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                maskView.startAnimation(animation1);
            }
            TranslateAnimation animation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, ResourceHelper.getDimensionPixelSize(R.dimen.content_inner_panel_extra_height));
            animation2.setDuration(animationDuration);
            animation2.setFillAfter(false);
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    panelView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The callback runs after the panel is GONE; payChannel may still be null if
                    // no list was ever loaded.
                    panelView.setVisibility(View.GONE);
                    if (callback != null) {
                        Bundle data = new Bundle();
                        data.putParcelable("key_order", order);
                        data.putParcelable("key_data", payChannel);
                        callback.onResult(data);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            panelView.startAnimation(animation2);
        }
    }

    /**
     * Shows pcv_mark on the target child and hides it on all others; the target must contain a
     * mark view, while other children without one are skipped.
     */
    final void selectChannelView(View target) {
        if (mContent.getChildCount() > 0) {
            for (int i = 0; i < mContent.getChildCount(); i++) {
                View child = mContent.getChildAt(i);

                View mark = child.findViewById(R.id.pcv_mark);
                if (child == target) {
                    mark.setVisibility(View.VISIBLE);
                } else {
                    if (mark != null) {
                        mark.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * mContent supplies only the layout params; attachToRoot is false, so renderChannels adds the
     * row itself.
     */
    private View createChannelView() {
        return ViewInflater.inflate(R.layout.activity_trade_special_shape_plan_item, mContent, false);
    }

    /**
     * Renders the given pay channels, or requests them when none are given.
     */
    final void loadPayChannel(PayChannel data) {
        // Rendering exceptions are logged and swallowed, so a bad entry leaves the list partly
        // built.
        if (data != null) {
            try {
                payChannel = data;
                renderChannels(payChannel);
            } catch (Exception e) {
                Logger2.d(e);
            }
        } else {
            // Requested by fund code and action; an error response does nothing, leaving earlier
            // rows in place, and a response of another type fails the cast and is logged.
            ApiClient.getInstance().getService().getPayChannel(order.fd_code, order.action, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(Object data) {
                    try {
                        payChannel = (PayChannel) data;
                        renderChannels(payChannel);
                    } catch (Exception e) {
                        Logger2.d(e);
                    }
                }
            });
        }
    }
}
