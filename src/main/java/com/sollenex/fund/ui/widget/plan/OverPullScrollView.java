/*
 * Adds a rubber-band pull to ObservableScrollView. While a drag keeps the scroll at the top or
 * bottom edge, the first child's translationY moves by half of each finger step. On lift or
 * cancel, an animator brings the translation back to 0 over 200 ms. The child is captured after
 * inflation, and every event still reaches ScrollView afterward, so normal scrolling keeps
 * working. pulling is set when an edge drag starts and cleared only when the return animation
 * ends.
 */
package com.sollenex.fund.ui.widget.plan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sollenex.fund.commonlib.ResourceHelper;

/**
 * 支持过度滚动的ScrollView
 */
public class OverPullScrollView extends ObservableScrollView {

    // 滚动的内容view
    View contentView;

    // 用于判断滚动边界
    private int currentY;
    /**
     * Holds the y of the previous move event. currentY minus lastY is the per-event drag step.
     */
    private int lastY;

    // pull事件listener
    private OverPullListener overPullListener;

    // 是否正在的pull
    boolean pulling = false;

    // pull门槛值
    private int pullThreshold;

    // 用于在第一次touch move事件时记录y
    private boolean touchDownPending = false;

    // pull 方向（1 底部，2 顶部）
    private int pullDirection;

    public OverPullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPullThreshold();
    }

    public OverPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPullThreshold();
    }

    public OverPullScrollView(Context context) {
        super(context);
        initPullThreshold();
    }

    private void initPullThreshold() {
        // The threshold comes from a dimension resource in pixels, so it follows screen density.
        // On release it is compared with the translation in either direction.
        pullThreshold = ResourceHelper.getDimensionPixelSize(2131099880);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is treated as content. Move, up and cancel all dereference
            // contentView, so the view must have a child once inflation finishes.
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        currentY = (int) ev.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Marks that the next move must seed lastY itself.
            touchDownPending = true;
            break;

        case MotionEvent.ACTION_MOVE:
            // The first move after a down sets lastY to its own y, so its step is 0. This stops
            // the content from jumping by the gap to a stale y left over from an earlier gesture.
            if (touchDownPending) {
                touchDownPending = false;
                lastY = (int) ev.getY();
            }
            // Integer division by two damps the pull. A 5-pixel step shifts the content 2 pixels,
            // and a 1-pixel step does not shift it at all.
            final int scrollDelta = currentY - lastY;
            // offset is the largest possible scrollY: for example, content 1800 high in a
            // 1000-high view gives 800 at the bottom edge. If the content is shorter than the
            // view, offset is negative and only scrollY 0 can match.
            final int offset = contentView.getMeasuredHeight() - getHeight();
            final int scrollY = getScrollY();
            // When the content exactly fits, offset is 0 and both tests match. The top test comes
            // first, so the direction is 2.
            if (scrollY == 0) {
                // 顶部
                pullDirection = 2;
            } else if (scrollY == offset) {
                // 底部
                pullDirection = 1;
            }
            // 滑动到边界（顶部／底部）的情况下，开始pull逻辑
            if (scrollY == offset || scrollY == 0) {
                // 是否开始pull
                if (!pulling) {
                    // 开始pull
                    pulling = true;
                }
                // 修改scroll content的translationY使其滚动（阻尼算法）
                contentView.setTranslationY(contentView.getTranslationY()
                        + scrollDelta / 2);

                if (overPullListener != null) {
                    if (pullDirection == 1) {
                        contentView.getTranslationY();
                    } else {
                        contentView.getTranslationY();
                    }
                }
            }
            // lastY is updated on every move, not only at the edges. A pull that begins
            // mid-gesture is therefore measured from the previous event, not from the down point.
            lastY = currentY;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // The threshold is checked in both directions: with a threshold of 100, a translation
            // of -120 or 120 both count as past it.
            final boolean absOverScroll =
                    -contentView.getTranslationY() > pullThreshold
                            || contentView.getTranslationY() > pullThreshold;
            final boolean resetView = !absOverScroll || overPullListener == null;
            // 平滑复原view
            ValueAnimator animator =
                    ObjectAnimator.ofInt((int) contentView
                            .getTranslationY(), 0);
            // ofInt without a target object works as a plain ValueAnimator from the current
            // translation, truncated to int, down to 0. Each frame is therefore written back to
            // the child here. The animation starts on every UP or CANCEL, even when the
            // translation is already 0.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation
                            .getAnimatedValue();
                    contentView.setTranslationY((Integer) animatedValue);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A ValueAnimator's cancel also delivers onAnimationEnd, so pulling is cleared
                    // whether the return finishes or is cancelled.
                    pulling = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.setDuration(200);
            animator.start();
            break;
        default:
            break;
        }

        // The event still goes to ScrollView, so the translation applies on top of its regular
        // scrolling.
        return super.onTouchEvent(ev);
    }
}
