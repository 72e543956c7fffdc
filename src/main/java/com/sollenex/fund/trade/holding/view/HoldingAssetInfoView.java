/*
 * Vertical LinearLayout filled with the main background colour; its only constructor also takes a
 * style attribute argument, and both settings are applied there.
 */
package com.sollenex.fund.trade.holding.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sollenex.fund.trade.R;
import com.sollenex.fund.commonlib.ResourceHelper;

public class HoldingAssetInfoView extends LinearLayout {

    public HoldingAssetInfoView(Context context, @Nullable AttributeSet attrs, int attr) {
        super(context,attrs,attr);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.main_bg));
    }
}
