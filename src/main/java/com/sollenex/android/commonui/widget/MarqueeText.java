/*
 * Reports itself as always focused, so a marquee scrolls without real focus: isFocused returns
 * true, onFocusChanged always passes true to the superclass, and window focus changes are ignored.
 */
package com.sollenex.android.commonui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeText extends AppCompatTextView {
    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // A focus loss is handed on as a gain, so the text keeps scrolling.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }
    @Override
    public boolean isFocused() {
        return true;
    }


    /**
     * Leaves out the superclass call so window focus changes never stop the scrolling.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        // 让textview有跑马灯的效果
    }

}
