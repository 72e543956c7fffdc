package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height is its measured width divided by aspectRatio (XML attribute
 * aspectRatio, default 1.0).
 */
public class FixedHeightAspectRatioRelativeLayout extends RelativeLayout {
    public float aspectRatio = 1.0f;

    public FixedHeightAspectRatioRelativeLayout(Context context) {
        super(context);
    }

    public FixedHeightAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public FixedHeightAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            aspectRatio = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "aspectRatio", 1.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width of 360 with a ratio of 1.5 gives an exact height of 240.
        int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
