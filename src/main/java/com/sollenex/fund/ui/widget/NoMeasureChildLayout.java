/*
 * FrameLayout whose reported size comes only from its own measure specs, never from its children.
 * The first child is measured to exactly the size the parent currently holds, and the others with
 * this layout's own specs. The layout expects a ViewGroup parent and at least one child.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NoMeasureChildLayout extends FrameLayout {
    public NoMeasureChildLayout(Context context) {
        super(context);
    }

    public NoMeasureChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoMeasureChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under resolveSpec only an EXACTLY spec gives a nonzero size; the worked example is on
        // resolveSpec.
        int widthSize = resolveSpec(widthMeasureSpec);
        int heightSize = resolveSpec(heightMeasureSpec);
        View firstChild = getChildAt(0);
        // Despite the names, heightSpec holds the parent's measured width and w the parent's
        // height, and they are passed in width, height order.
        int w = MeasureSpec.makeMeasureSpec(((ViewGroup) getParent()).getMeasuredHeight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(
                ((ViewGroup) getParent()).getMeasuredWidth(), MeasureSpec.EXACTLY);
        // the first child is sized to the parent, the others are measured normally
        measureChild(firstChild, heightSpec, w);

        // Children after the first get the incoming specs unchanged, so they measure as they would
        // in a plain FrameLayout.
        for (int i = 1; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);

        }
        // The measured size ignores every child's size; a first child larger than the specs is
        // simply cut off by the layout bounds.
        setMeasuredDimension(
                widthSize,
                heightSize
        );
    }

    /**
     * Maps a spec to a size: UNSPECIFIED gives 0, AT_MOST gives min(0, size), which is 0 for any
     * valid size (for example, AT_MOST 500 gives 0), and EXACTLY gives the size itself.
     */
    private static int resolveSpec(int spec) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        int result = 0;
        switch (mode){
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(0, size);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }
}
