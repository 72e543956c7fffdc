package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row at a time and rolls the rows upward in turn. Rows are inflated from one layout
 * and filled by the itemBinder.
 */
public class VerticalMarqueeLayout<T> extends ViewFlipper {
    private static final int INTERVAL_MS = 3000;
    private final List<T> items = new ArrayList<>();
    private int layoutId;
    public ItemBinder itemBinder;
    public MarqueeListener marqueeListener;

    /**
     * An inner class, so an instance needs an enclosing layout, e.g. layout.new ItemBinder() { ...
     * }.
     */
    public abstract class ItemBinder {
        public abstract void bind(View view, T item);
    }

    public interface MarqueeListener {
        void onMarqueeClick();
    }

    public VerticalMarqueeLayout(Context context) {
        super(context);
    }

    public VerticalMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the list, and null means no rows. Nothing changes on screen until buildViews runs.
     */
    public VerticalMarqueeLayout<T> setData(List<T> data, int layoutId) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.layoutId = layoutId;
        return this;
    }

    /**
     * Rebuilds one row per item through the itemBinder; a tap on any row tells the marqueeListener.
     */
    public void buildViews() {
        // Stops the roll, so startMarquee must be called again after a rebuild.
        stopFlipping();
        removeAllViews();
        for (T item : items) {
            // Inflated against this view without attaching, so the layout params of the row root
            // apply.
            View row = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            if (itemBinder != null) {
                itemBinder.bind(row, item);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reports no item or position.
                    if (marqueeListener != null) {
                        marqueeListener.onMarqueeClick();
                    }
                }
            });
            addView(row);
        }
    }

    public void startMarquee() {
        // With one row or none, nothing rolls.
        if (getChildCount() <= 1) {
            return;
        }
        // The next row slides in from one row height below and the current one slides out one row
        // height up, 500 ms each, every 3000 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
        setFlipInterval(INTERVAL_MS);
        startFlipping();
    }
}
