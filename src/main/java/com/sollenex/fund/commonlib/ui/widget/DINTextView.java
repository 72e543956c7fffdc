package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollenex.fund.djbasiclib.utils.FontUtils;

/**
 * TextView drawn in the DIN medium face, used for numbers (amounts, rates, codes).
 */
public class DINTextView extends AppCompatTextView {

    public DINTextView(Context context) {
        this(context, null);
    }

    public DINTextView(Context context, AttributeSet attrs) {
        // Passes the theme's TextView style, as the platform two-argument constructor does, so
        // theme text attributes still apply.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DINTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The font is not loaded in the layout editor preview.
        if (!isInEditMode()) {
            FontUtils.setMediumFont(context, this);
        }
    }
}
