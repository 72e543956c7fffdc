/*
 * Builds one bottom-bar tab as a vertical layout with a 22dp icon over a small label.
 * setTabSelected switches the label colour and swaps between the selected icon and the normal
 * icon. Once setDoubleTapListener installs its touch handler, a touch on an unselected tab becomes
 * a click. On a selected tab, two presses within 500 ms fire the double-tap listener.
 */
package com.sollenex.fund.commonlib.mainwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;

public class TabItem extends LinearLayout {

    private DoubleTapListener doubleTapListener;
    /**
     * Assigned directly by TabBar; normalIcon is recorded by setIcon. setTabSelected swaps between
     * the two.
     */
    Drawable selectedIcon;
    com.facebook.drawee.generic.GenericDraweeHierarchyBuilder draweeBuilder;
    com.facebook.drawee.generic.GenericDraweeHierarchy draweeHolder;
    private Drawable normalIcon;

    public TabItem(Context context) {
        super(context);

        draweeBuilder = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources());
        draweeBuilder.setFadeDuration(1);
        draweeHolder = draweeBuilder.build();
        setOrientation(VERTICAL);

        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(
                ResourceHelper.getDimensionPixelSize(R.dimen.common_22dp),
                ResourceHelper.getDimensionPixelSize(R.dimen.common_22dp));
        iconLP.gravity = Gravity.CENTER;
        addView(iconView, iconLP);

        labelView = new TextView(getContext());
        labelView
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceHelper
                                .getDimensionPixelSize(R.dimen.common_11dp));
        labelView.setTextColor(ResourceHelper
                .getColor(R.color.text_level3_color));
        LinearLayout.LayoutParams labelLP = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLP.topMargin = ResourceHelper
                .getDimensionPixelSize(R.dimen.common_3dp);
        labelLP.gravity = Gravity.CENTER;
        addView(labelView, labelLP);
    }

    private ImageView iconView;

    private TextView labelView;

    /**
     * Mirrors the last setTabSelected call and decides how the touch handler treats a touch.
     */
    private boolean selected;

    /**
     * Between touches, tapCount is 0 or 1, and lastTapTime holds the first press in milliseconds.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    private long secondTapTime = 0;

    /**
     * Milliseconds allowed between two presses for them to count as a double tap.
     */
    private final int doubleTapInterval = 500;

    public final void setIcon(Drawable icon) {
        normalIcon = icon;
        iconView.setImageDrawable(icon);
    }

    public final void setLabel(String label) {
        labelView.setText(label);
    }

    public final String getLabel() {
        return labelView.getText().toString();
    }

    /**
     * A null icon for the new state leaves the current icon in place. The label is also unboxed
     * through TAB_IDS, so a label missing from the table throws NullPointerException here.
     */
    public final void setTabSelected(boolean selected) {
        if (selected) {
            labelView.setTextColor(ResourceHelper
                    .getColor(R.color.common_main_color));
            String label = getLabel();
            int id = MainTabPage.TAB_IDS.get(label);
            if (selectedIcon != null)
                iconView.setImageDrawable(selectedIcon);
        } else {
            labelView.setTextColor(ResourceHelper
                    .getColor(R.color.text_level3_color));
            String label = getLabel();
            int id = MainTabPage.TAB_IDS.get(label);
            if (normalIcon != null)
                iconView.setImageDrawable(normalIcon);

        }
        this.selected = selected;
        invalidate();
    }

    public final void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
        // The handler returns true for every event, which replaces the view's own touch handling.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the tab is unselected, every touch event calls performClick, which runs
                // the click listener. Double taps are counted only on a selected tab.
                if(!selected){
                    TabItem.this.performClick();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tapCount++;
                    // For example, presses at 1000 and 1300 ms are 300 ms apart, which is under
                    // 500, so the listener fires and the count resets. Presses at 1000 and 1700 ms
                    // are 700 ms apart, so the second press becomes the new first tap.
                    if (1 == tapCount) {
                        lastTapTime = System.currentTimeMillis();
                    } else if (2 >= tapCount) {
                        secondTapTime = System.currentTimeMillis();
                        if (secondTapTime - lastTapTime < doubleTapInterval) {
                            if (doubleTapListener != null)
                                doubleTapListener.onDoubleTap();
                            tapCount = 0;
                            lastTapTime = 0;
                        } else {
                            lastTapTime = secondTapTime;
                            tapCount = 1;
                        }
                        secondTapTime = 0;
                    }
                }
                return true;
            }
        });
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }
}
