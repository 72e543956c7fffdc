package com.sollenex.android.commonui.widget;

import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose touch handling is left entirely to AppCompatTextView.
 */
public class XmlCustomTextView extends AppCompatTextView {
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    protected XmlCustomTextView() {
        super(null);
    }
}
