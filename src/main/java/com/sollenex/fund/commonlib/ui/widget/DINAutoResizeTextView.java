/*
 * An AutofitTextView whose font weight comes from the din_resize_typeface XML attribute and is
 * applied through FontUtils.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.djbasiclib.utils.FontUtils;

import me.grantland.widget.AutofitTextView;

public class DINAutoResizeTextView extends AutofitTextView {
    int dinTypeface = 1;

    public DINAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DINAutoResizeTextView, 0, 0);
        dinTypeface = a.getInt(R.styleable.DINAutoResizeTextView_din_resize_typeface, 1);
        a.recycle();
        // 0 selects bold, 1 medium and 2 regular; a missing attribute gives 1, and any other value
        // applies no font.
        switch (dinTypeface) {
            case 0:
                FontUtils.setBoldFont(context, this);
                break;
            case 1:
                FontUtils.setMediumFont(context, this);
                break;
            case 2:
                FontUtils.setRegularFont(context, this);
                break;
        }
    }

    public DINAutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor reads no attributes, so it leaves AutofitTextView's default typeface.
        super(context, attrs, defStyleAttr);
    }

}
