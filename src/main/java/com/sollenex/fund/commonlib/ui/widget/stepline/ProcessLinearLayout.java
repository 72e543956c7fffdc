package com.sollenex.fund.commonlib.ui.widget.stepline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * One row of a step list: a left gutter with a dot on a vertical line, the row's content beside
 * it. The line above the dot is left out for the first step, the line below it for the last.
 */
public class ProcessLinearLayout extends LinearLayout {
    /** Width of the gutter holding the dot and line, in dp. */
    public int lineWidthDp = 14;
    /** Color resource of the line. */
    public int lineColorId;
    public boolean hideFirstLine;
    public boolean hideLastLine;
    /** Distance of the dot's center from the top, in dp. */
    public int textSizeDp = 18;
    /** Gap between the gutter and the content, in dp. */
    public int paddingTopWhenEmptyTextDp = 6;
    /** Step states: first (no line above), last (no line below), the current one, a passed one. */
    public boolean start;
    public boolean end;
    public boolean current;
    public boolean pass;
    private Drawable dot;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProcessLinearLayout(Context context) {
        this(context, null);
    }

    public ProcessLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw unless told otherwise; without this the gutter line and dot
        // never appear.
        setWillNotDraw(false);
    }

    public final void setDotImageId(int drawableId) {
        dot = ContextCompat.getDrawable(getContext(), drawableId);
        invalidate();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 14dp at density 2.75 is 38.5 + 0.5, which gives 39px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Left padding is overwritten on every measure with gutter plus gap, e.g. (14 + 6)dp at
        // density 3 is 60px. Any left padding set elsewhere is lost.
        setPadding(dp(lineWidthDp) + dp(paddingTopWhenEmptyTextDp), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = dp(lineWidthDp) / 2f;
        float y = dp(textSizeDp);
        // One dp wide, but never thinner than 1px.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // A lineColorId of 0 means unset and falls back to light gray.
        linePaint.setColor(lineColorId != 0 ? ContextCompat.getColor(getContext(), lineColorId) : Color.LTGRAY);
        // Either flag drops a segment: hideFirstLine or start removes the line above the dot,
        // hideLastLine or end the one below.
        if (!hideFirstLine && !start) {
            canvas.drawLine(x, 0, x, y, linePaint);
        }
        if (!hideLastLine && !end) {
            canvas.drawLine(x, y, x, getHeight(), linePaint);
        }
        if (dot != null) {
            // The dot is square and centered on the line. Its intrinsic width is capped at the
            // gutter width, and a drawable without one fills the gutter.
            int half = Math.min(dp(lineWidthDp), dot.getIntrinsicWidth() > 0 ? dot.getIntrinsicWidth() : dp(lineWidthDp)) / 2;
            dot.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            dot.draw(canvas);
        }
    }
}
