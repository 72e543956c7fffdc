/*
 * An AppCompatTextView inflated from XML whose touch events pass unchanged to the superclass.
 */
package com.sollenex.android.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class XmlCustomTextView extends AppCompatTextView {
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * This is the only constructor, so code that creates the view directly must supply an
     * AttributeSet.
     */
    public XmlCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
