package com.sollenex.fund.commonlib.fundwindow;

/**
 * Scroll callbacks: a bounce at a position, completion, and continued movement by a distance.
 */
public interface FlipListener {
    void onBounce(int position);

    void onComplete();

    void onKeepGoing(int distance);
}
