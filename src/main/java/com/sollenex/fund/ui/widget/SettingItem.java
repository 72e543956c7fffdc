/*
 * LinearLayout subclass that adds no behavior, only a three-argument constructor passing its
 * arguments to the parent.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SettingItem extends LinearLayout {

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
