/*
 * Vertical LinearLayout whose three-argument constructor sets its background to the white
 * background color resource; the class adds no children and no behavior of its own.
 */
package com.sollenex.fund.account.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;

public class HoldingAssetInfoView extends LinearLayout {


    public HoldingAssetInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
    }

}
