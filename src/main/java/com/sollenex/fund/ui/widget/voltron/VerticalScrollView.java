/*
 * A ScrollView that fills its parent and, when constructed, adds one vertical LinearLayout as its
 * only child, kept in contentLayout, over the block background color.
 */
package com.sollenex.fund.ui.widget.voltron;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;

public class VerticalScrollView extends ScrollView {
    private LinearLayout contentLayout;

    /**
     * This three-argument constructor is the only one declared, so callers must supply attrs and a
     * style value.
     */
    public VerticalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single direct child, so further content belongs inside this layout.
        this.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout = layout;
        setBackgroundColor(ResourceHelper.getColor(R.color.block_bg_color));
    }
}
