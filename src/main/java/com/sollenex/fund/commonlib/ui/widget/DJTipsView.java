package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One-time feature tip: a bubble laid over a parent view at the given offsets. Once shown for a
 * tipsKey it is never shown again; a tap removes it.
 */
public class DJTipsView extends TextView {
    private static final String PREFS = "fund_settings";
    private final Builder builder;

    public enum Direction {
        LEFT, RIGHT
    }

    public enum TextPosition {
        TEXT_ON_LEFT, TEXT_ON_RIGHT
    }

    /**
     * build reads text and textPosition. show reads the other fields, and parent must be a
     * ViewGroup.
     */
    public static class Builder {
        final Context context;
        public int offsetX;
        public int offsetY;
        public View parent;
        public Direction direction = Direction.LEFT;
        public TextPosition textPosition = TextPosition.TEXT_ON_LEFT;
        public String text;
        public String tipsKey;

        public Builder(Context context) {
            this.context = context;
        }

        public DJTipsView build() {
            return new DJTipsView(this);
        }
    }

    DJTipsView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // textPosition aligns the text inside the bubble; it does not move the bubble.
        setGravity(builder.textPosition == TextPosition.TEXT_ON_LEFT ? Gravity.LEFT : Gravity.RIGHT);
        GradientDrawable bg = new GradientDrawable();
        // Black at 80% alpha (0xCC = 204 of 255).
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);
        setText(builder.text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds the tip to the parent unless the tip of this key was shown before.
     */
    public void show() {
        // A null parent also fails this test, so nothing is shown.
        if (!(builder.parent instanceof ViewGroup)) {
            return;
        }
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Without a tipsKey nothing is recorded, and the tip shows on every call.
        if (builder.tipsKey != null) {
            if (prefs.getBoolean(builder.tipsKey, false)) {
                return;
            }
            // The tip is marked as shown before it is added, so it counts as seen even if it is
            // never tapped. apply updates the in-memory value at once, so a second show in the
            // same process already returns.
            prefs.edit().putBoolean(builder.tipsKey, true).apply();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | (builder.direction == Direction.LEFT ? Gravity.LEFT : Gravity.RIGHT);
        lp.topMargin = builder.offsetY;
        if (builder.direction == Direction.LEFT) {
            lp.leftMargin = builder.offsetX;
        } else {
            // offsetX is measured from the parent's left edge, and the bubble's right edge lands
            // there. For example, width 1080 and offsetX 900 give a 180 px margin. Before layout
            // the width is 0, so the margin clamps to 0.
            lp.rightMargin = Math.max(0, ((ViewGroup) builder.parent).getWidth() - builder.offsetX);
        }
        ((ViewGroup) builder.parent).addView(this, lp);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
