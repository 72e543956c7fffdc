/*
 * Receives swipe start and swipe progress as a percent plus an edge.
 */
package com.sollenex.android.commonui.swipeback;

public interface SwipeListener {

    void onScrollStart();

    void onScrollChange(float percent, int edge);
}
