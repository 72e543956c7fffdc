package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Risk notice shown at the bottom of product pages.
 */
public class BottomTips extends AppCompatTextView {

    public BottomTips(Context context) {
        this(context, null);
    }

    public BottomTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16dp converted to pixels at the screen density, e.g. 48 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.parseColor("#999999"));
        // Runs after the layout attributes are applied, so any text set in the layout XML is
        // replaced by this fixed notice.
        setText("基金有风险，投资需谨慎");
    }
}
