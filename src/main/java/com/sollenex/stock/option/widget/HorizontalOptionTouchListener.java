/*
 * Forwards touch events from whatever view it is attached to into the list's gesture detector, so
 * drags and flings there move the list's rows the same way.
 */
package com.sollenex.stock.option.widget;

import android.view.MotionEvent;
import android.view.View;

public final class HorizontalOptionTouchListener implements View.OnTouchListener {
    final HorizontalOptionListView listView;

    public HorizontalOptionTouchListener(HorizontalOptionListView listview) {
        listView = listview;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
