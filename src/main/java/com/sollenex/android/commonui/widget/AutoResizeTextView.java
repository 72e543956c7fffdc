package com.sollenex.android.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import me.grantland.widget.AutofitTextView;

/**
 * Single-line text that shrinks to fit its width, starting from a maximum size in pixels.
 */
public class AutoResizeTextView extends AutofitTextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinTextSize(float size) {
        // The size is in raw pixels. Convert dp or sp first, for example with DimenUtils.dp2px.
        setMinTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setMaxTextSize(float size) {
        // Also in pixels, like setMinTextSize.
        setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
