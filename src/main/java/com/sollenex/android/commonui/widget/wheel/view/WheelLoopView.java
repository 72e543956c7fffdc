package com.sollenex.android.commonui.widget.wheel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The looping wheel of the picker; pickers configure how its divider lines are drawn.
 */
public class WheelLoopView extends View {

    /** FILL draws the divider across the whole width, WRAP only under the item text. */
    public enum DividerType {
        FILL, WRAP
    }

    public WheelLoopView(Context context) {
        super(context);
    }

    /**
     * XML inflation calls this two-argument constructor.
     */
    public WheelLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
