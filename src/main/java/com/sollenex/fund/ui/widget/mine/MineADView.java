/*
 * Frame layout with a single three-argument constructor that passes its arguments to FrameLayout;
 * it adds no children or behaviour.
 */
package com.sollenex.fund.ui.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MineADView extends FrameLayout {

    public MineADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
