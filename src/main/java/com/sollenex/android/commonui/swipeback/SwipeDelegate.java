package com.sollenex.android.commonui.swipeback;

/**
 * The swipe state of one activity, tied to its controller.
 */
final class SwipeDelegate {

    /**
     * Set once; a delegate never switches controller.
     */
    final SwipeBackController controller;

    SwipeDelegate(SwipeBackController controller) {
        this.controller = controller;
    }
}
