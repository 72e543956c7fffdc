/*
 * Row showing the payment channel chosen for an order: a bank or cash icon, the channel name, an
 * explanation line with a highlighted span, a red tip and a trailing arrow. init inflates
 * trade_channel_item, caches the child views and forwards a tap on the whole row to clickListener.
 * bindChannel fills the row from a channel, falling back to the first bank channel when none is
 * passed. It reads the public order field, so order has to be set before bindChannel is called.
 */
package com.sollenex.fund.trade.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.trade.R;

public class TradeChannelBar extends FrameLayout {

    /**
     * Its action decides whether bindChannel shows the red tip (buy) and the default-card tag
     * (sale).
     */
    public Order order;
    public ChannelSelectListener clickListener;

    protected SimpleDraweeView iconView;
    protected DINTextView titleView;
    protected DINTextView subtitleView;
    protected TextView chargeView;
    protected View redTipsView;
    protected ImageView arrowIcon;
    protected View divider;
    protected FrameLayout itemLayout;

    public TradeChannelBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TradeChannelBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewInflater.inflate(R.layout.trade_channel_item, this);
        bindViews(this);
        // At construction the red tip shows until the user has checked cash; bindChannel later
        // limits this to buy orders.
        if (!UserPrefs.getInstance().hasCheckedCash()) {
            redTipsView.setVisibility(VISIBLE);
        } else {
            // redTipsView has the id red_tips itself, and findViewById matches the view it is
            // called on, so this hides redTipsView.
            redTipsView.findViewById(R.id.red_tips).setVisibility(GONE);
        }

        arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_common_arrow));
        arrowIcon.setVisibility(VISIBLE);
        // The whole bar is the click target; taps do nothing while clickListener is null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick();
                }
            }
        });
    }

    public final void bindChannel(PayChannel.Channel rspChannel, PayChannel channelsInfo) {

        // Without channel info nothing is bound. If rspChannel is null, the first bank channel is
        // shown instead.
        if (channelsInfo == null) {
            return;
        }
        PayChannel.Channel c = rspChannel;
        if (c == null) {
            c = channelsInfo.getFirstBankChannel();
        }
        // The red tip shows only on a buy order for a user who has not yet checked cash. Every
        // other case hides it.
        if (!UserPrefs.getInstance().hasCheckedCash() && Action.isBuy(order.action)) {
            redTipsView.setVisibility(VISIBLE);
        } else {
            redTipsView.setVisibility(GONE);
        }

        // A cash channel uses a bundled icon; any other channel gets its bank icon from
        // bank_serial.
        if (PayChannel.isCashChannel(c)) {
            iconView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_transaciton_xjb));
        } else {
            BankCardMap.setBankIcon(c.bank_serial, iconView);
        }
        titleView.setText(c.name);

        if (TextUtils.isEmpty(c.explain)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            SpannableString spannableString = new SpannableString(c.explain);
            try {
                // Colours the first occurrence of highlight orange; String.valueOf turns a null
                // highlight into "null". If the text is not found, indexOf gives -1, setSpan
                // throws and the catch logs it, and the plain text is still shown. Example:
                // explain "fee 0.1%" with highlight "0.1%" gives start 4 and end 8.
                String highLight = String.valueOf(c.highlight);
                int start = c.explain.indexOf(highLight);
                int end = c.explain.indexOf(highLight) + highLight.length();
                spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)), start, end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
                subtitleView.setText(c.explain);
            }
            subtitleView.setText(spannableString);
        }

        // The default-card tag follows the name only for a master card on a sale.
        // setCompoundDrawables draws nothing without bounds, so bounds are set to the intrinsic
        // size first. The else branch clears the tag so a rebound bar does not keep it.
        if (c.master && Action.isSale(order.action)) {
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
            titleView.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    private void bindViews(View contentView) {
        iconView = (SimpleDraweeView) contentView.findViewById(R.id.icon);
        titleView = (DINTextView) contentView.findViewById(R.id.title);
        subtitleView = (DINTextView) contentView.findViewById(R.id.text);
        chargeView = (TextView) contentView.findViewById(R.id.tv_to_charge);
        redTipsView = contentView.findViewById(R.id.red_tips);
        arrowIcon = (ImageView) contentView.findViewById(R.id.right_icon);
        divider = contentView.findViewById(R.id.line);
        itemLayout = (FrameLayout) contentView.findViewById(R.id.payment_item);
    }

    public interface ChannelSelectListener {
        void onItemClick();
    }

}
