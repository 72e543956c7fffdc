/*
 * Measures a RelativeLayout whose height follows its width. After a normal pass it measures again
 * with an exact height equal to the given width divided by aspectRatio, which is read from the
 * first attribute of its styleable and defaults to 1.0.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollenex.fund.R;

public class FixedHeightAspectRatioRelativeLayout extends RelativeLayout {
    /**
     * Width divided by height. Only the constructors that read attributes set it, so with the
     * Context-only constructor it stays at 0.0f unless assigned directly.
     */
    public float aspectRatio;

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
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FixedHeightAspectRatioRelativeLayout);
        aspectRatio = a.getFloat(0, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // The height is derived from the measured width and the aspect ratio
        int modeWidth = View.MeasureSpec.EXACTLY;
        // For example, a 300 px width with aspectRatio 1.5 gives 200, and a fractional result is
        // truncated toward zero by the int cast.
        int specWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
        int newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(specWidth, modeWidth);
        // The incoming width spec is passed through unchanged, and the derived exact size goes in
        // as the height spec.
        super.onMeasure(widthMeasureSpec, newWidthMeasureSpec);
    }
}
