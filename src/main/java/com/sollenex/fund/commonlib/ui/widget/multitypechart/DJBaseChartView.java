package com.sollenex.fund.commonlib.ui.widget.multitypechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the multi-type charts: shared paints and geometry, and the draw order background then
 * slices. The first draw after new data runs the subclass's animator (or jumps to its end when
 * animation is off); each animation step lets the subclass recompute its shapes.
 */
public abstract class DJBaseChartView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final long ANIMATION_MS = 800L;
    /** Center of the chart, null until the first layout. */
    protected PointF center;
    protected RectF bounds;
    /** Paint for texts and tag lines. */
    protected Paint alphaBackground;
    /** Paint for the filled shapes. */
    protected Paint subviewContainer;
    protected ValueAnimator rootContainer;
    protected double totalNum;
    protected float startAngle;
    /** Screen density, the unit of the stroke widths. */
    protected float tipIcon;
    /** Color of the chart background disc. */
    protected int tipContainer = 0xffeeeeee;
    /** Color of the center hole. */
    protected int holeColor = Color.WHITE;
    /** True once the current data has been laid out (animated or not). */
    protected boolean planTradeInfo;
    public int lineWidth = 1;
    protected boolean animating = true;
    protected boolean selectable = false;

    public DJBaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paints are made before init, so init can configure them. init runs inside this
        // constructor, before the subclass's own field initializers have run.
        tipIcon = getResources().getDisplayMetrics().density;
        alphaBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        subviewContainer = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public abstract void init();

    /**
     * Read only on the first draw after new data, so a change has no effect on an animation that
     * has already run.
     */
    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void drawBackground(Canvas canvas) {
    }

    /**
     * Debug aid: outlines the layout rings of the chart.
     */
    public void drawGuideRings(Canvas canvas) {
        subviewContainer.setStyle(Paint.Style.STROKE);
        subviewContainer.setStrokeWidth(lineWidth);
        subviewContainer.setColor(Color.RED);
    }

    public abstract void drawSlices(Canvas canvas);

    public abstract ValueAnimator createAnimator();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the background, until center is set.
        if (center == null) {
            return;
        }
        if (!planTradeInfo) {
            // Set before the animator is made, because setCurrentFraction below calls the
            // listeners at once and their invalidate must not create a second animator. The
            // animator runs again only after planTradeInfo is set back to false.
            planTradeInfo = true;
            ValueAnimator animator = createAnimator();
            // The subclass listener is added first, so shapes are recomputed before the redraw is
            // requested.
            animator.addUpdateListener(this);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
            if (animating) {
                animator.setDuration(ANIMATION_MS);
                animator.start();
            } else {
                // Jumps to the end values without running the animation; the listeners still fire
                // once.
                animator.setCurrentFraction(1f);
            }
        }
        drawBackground(canvas);
        drawSlices(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only rootContainer is cancelled here. The animator from createAnimator is covered only
        // if the subclass keeps it in rootContainer.
        if (rootContainer != null) {
            rootContainer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
