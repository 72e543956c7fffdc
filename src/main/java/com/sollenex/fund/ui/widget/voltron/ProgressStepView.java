/*
 * An OrderStepView that fills its parent in both directions and has 12dp of padding on every side,
 * applied after the superclass constructor runs.
 */
package com.sollenex.fund.ui.widget.voltron;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ui.widget.OrderStepView;

public class ProgressStepView extends OrderStepView {
    public ProgressStepView(Context context) {
        // Passes a null attribute set to the two-argument superclass constructor instead of
        // calling the one-argument one.
        super(context, null);
        init();
    }

    public ProgressStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Converted once, so all four sides share the same pixel value.
        int padding = ResourceHelper.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(layoutParams);
    }
}
