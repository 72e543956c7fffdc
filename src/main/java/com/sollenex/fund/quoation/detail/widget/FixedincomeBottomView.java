/*
 * Shows a bottom buy bar with a description line, a button whose enabled state and color follow
 * updateBuyState, and a tips strip that is hidden when there is no tip text. The caller supplies
 * the click handler through setBuyClickListener.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ui.widget.CustomMarqueeTextView;
import com.sollenex.fund.quoation.R;

public class FixedincomeBottomView extends FrameLayout {
    protected CustomMarqueeTextView tipsText;
    protected RelativeLayout tipsContainer;
    protected TextView descText;
    protected LinearLayout buyButton;

    public FixedincomeBottomView(Context context) {
        super(context);
        init();
    }


    public FixedincomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedincomeBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The layout editor uses the standard LayoutInflater, and at runtime inflation goes through
     * ViewInflater. Both attach the layout to this view before bindViews looks up its children.
     */
    private void init() {
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_fixincome_bottom, this, true);
        } else {
            ViewInflater.inflate(R.layout.view_fixincome_bottom, this, true);
        }
        bindViews(this);
    }


    /**
     * Android's setOnClickListener also marks the view clickable, but after updateBuyState(false,
     * ...) the button stays disabled, and a disabled view does not fire its click listener.
     */
    public final void setBuyClickListener(View.OnClickListener buyClickListener) {
        buyButton.setOnClickListener(buyClickListener);
    }

    /**
     * desc is always set. The button's clickable flag, enabled flag and background color change
     * together. For example, updateBuyState(false, d, null) gives the button the line color and
     * hides the tips strip, because TextUtils.isEmpty treats null and "" alike.
     */
    public final void updateBuyState(boolean enabled, String desc, String tips) {
        descText.setText(desc);
        if (enabled) {
            buyButton.setClickable(true);
            buyButton.setEnabled(true);
            buyButton.setBackgroundColor(ResourceHelper.getColor(R.color.button_blue));
        } else {
            buyButton.setClickable(false);
            buyButton.setEnabled(false);
            buyButton.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        }

        if (TextUtils.isEmpty(tips)) {
            tipsContainer.setVisibility(View.GONE);
        } else {
            tipsContainer.setVisibility(View.VISIBLE);
            tipsText.setText(tips);
        }
    }


    private void bindViews(View rootView) {
        tipsText = rootView.findViewById(R.id.tv_buy_tips);
        tipsContainer = rootView.findViewById(R.id.vg_buy_tips);
        descText = rootView.findViewById(R.id.tv_buy_desc);
        buyButton = rootView.findViewById(R.id.btn_buy);
    }
}
