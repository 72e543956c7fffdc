/*
 * Builds and shows a filter popup over a single PopupWindow. Builder collects the content view and
 * the size, with both dimensions defaulting to WRAP_CONTENT. build creates a focusable window with
 * a transparent background. show and dismiss then act on that one window, so build must come
 * before either.
 */
package com.sollenex.stock.option.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The "more filters" popup of the option lists, dropped down under its anchor.
 */
public final class OptionMorePopup {

    public final PopupWindow popupWindow;

    /**
     * Private, so instances come only from Builder.build.
     */
    private OptionMorePopup(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Shows the popup below anchor, moved right by xOffset pixels.
     */
    public void show(View anchor, int xOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static final class Builder {
        private final Context context;
        /**
         * Stays null unless setContentView is called; build passes on whatever is set.
         */
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Touches outside close the popup.
         */
        public OptionMorePopup build() {
            // The last argument makes the window focusable, so it takes key events such as back
            // while it is shown.
            PopupWindow window = new PopupWindow(contentView, width, height, true);
            // A non-null background is what lets the window react to outside touches on older
            // platform versions; the transparent colour leaves the content's look unchanged.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            return new OptionMorePopup(window);
        }
    }
}
