package com.sollenex.fund.commonlib.fundwindow;

/**
 * Flip callbacks of GestureViewFlipper: a flip starts toward a side (0 back, 2 forward), a flip
 * ends in a swipe state, and a drag starts.
 */
public interface FlipListener {
    void onFlipStart(int where);

    void onFlipEnd(int where);

    void onDragStart();
}
