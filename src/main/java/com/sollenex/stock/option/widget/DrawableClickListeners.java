package com.sollenex.stock.option.widget;

/**
 * Click listeners for the four compound drawables of a DrawableTextView.
 */
public final class DrawableClickListeners {

    /**
     * Holds only the four listener interfaces, one per drawable side, and is never instantiated.
     */
    private DrawableClickListeners() {
    }

    public interface LeftDrawableClickListener {
        void onLeftDrawableClick();
    }

    public interface TopDrawableClickListener {
        void onTopDrawableClick();
    }

    public interface RightDrawableClickListener {
        void onRightDrawableClick();
    }

    public interface BottomDrawableClickListener {
        void onBottomDrawableClick();
    }
}
