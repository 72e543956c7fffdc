/*
 * LinearLayout subclass whose touch interception is overridden but only returns the parent
 * LinearLayout's result, so it behaves as a plain LinearLayout.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class StableScrollLinearLayout extends LinearLayout {

	public StableScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
