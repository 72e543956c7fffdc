/*
 * A ScrollView whose first child is dragged by moving its layout bounds while the scroll sits at
 * the top or bottom edge, by two thirds of each finger step. The child's bounds before the first
 * edge drag are saved in originalBounds. restoreContent lays the child back at those bounds and
 * plays a 200 ms vertical slide from the dragged top. It runs on ACTION_UP, or when a downward
 * pull carries the child's top past half the view height with a listener present. Every event
 * still goes on to ScrollView.
 */
package com.sollenex.fund.ui.widget.plan;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 带下拉回弹效果的ScrollView
 */
public class PullScrollView extends ScrollView {
    /** 初始布局位置 **/
    private Rect originalBounds = new Rect();
    private PullListener pullListener;
    /**
     * Makes the first move of each gesture use a step of 0, so a stale lastY cannot cause a jump.
     */
    private boolean isFirstMove = true;
    private int lastY;
    private View contentView;
    /** 下拉操作仅仅触发一次，当复位之后才能触发之后的下拉操作 **/
    private boolean pullTriggered;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            int action = ev.getAction();
            int currentY = (int) ev.getY();

            switch (action) {
                // The child is laid out again only if an edge drag saved bounds. isFirstMove is
                // reset so the next gesture starts from a zero step.
                case MotionEvent.ACTION_UP:
                    // 是否需要复位
                    if (!originalBounds.isEmpty()) {
                        restoreContent();
                    }
                    isFirstMove = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The step is scaled by 2/3 with integer math. A step of 30 moves the child 20
                    // pixels, while steps of 1 or -1 move it 0.
                    int deltaY = currentY - lastY;
                    if (isFirstMove) {
                        deltaY = 0;
                        isFirstMove = false;
                    }
                    lastY = currentY;

                    // offset is the bottom edge's scrollY. Content 1800 high in a 1000-high view
                    // gives 800. If the content is shorter than the view, offset is negative and
                    // only scrollY 0 counts as an edge.
                    int offset = contentView.getMeasuredHeight() - getHeight();
                    int scrollY = getScrollY();
                    boolean isScrollEdge = scrollY == 0 || scrollY == offset;
                    // 滑动到边界（顶部／底部）的情况下，开始pull逻辑
                    if (isScrollEdge) {
                        // 记录初始布局位置，用于复原
                        if (originalBounds.isEmpty()) {
                            // Bounds are saved only while empty, so every move of a pull builds on
                            // the position from before the pull began.
                            originalBounds.set(contentView.getLeft(),
                                    contentView.getTop(),
                                    contentView.getRight(),
                                    contentView.getBottom());
                        }

                        // 按照deltaY修改布局
                        int newTop = contentView.getTop() + deltaY * 2 / 3;
                        contentView.layout(contentView.getLeft(), newTop,
                                contentView.getRight(),
                                contentView.getBottom() + deltaY * 2 / 3);

                        // 下拉超过一半高度时复位
                        boolean beyondPopupBound = deltaY > 0 && contentView.getTop() > getHeight() / 2;
                        // The trigger needs a listener. It restores the child at once in the
                        // middle of the gesture instead of waiting for the lift.
                        if (beyondPopupBound && pullListener != null && !pullTriggered) {
                            pullTriggered = true;
                            restoreContent();
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * ****************************************************************
     * 复原内容view的位置
     * ****************************************************************
     */
    private void restoreContent() {
        // The Y arguments are the child's current top and the saved top. The animation slides the
        // drawing between those offsets while the layout is reset below.
        TranslateAnimation tempAnimation = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
        tempAnimation.setDuration(200);
        // fillAfter keeps the final translation once the animation ends, instead of snapping back
        // to no translation.
        tempAnimation.setFillAfter(true);
        contentView.startAnimation(tempAnimation);

        // The real layout jumps back immediately. The animation only affects drawing, so touches
        // hit the original bounds straight away.
        contentView.layout(
                originalBounds.left,
                originalBounds.top,
                originalBounds.right,
                originalBounds.bottom);
        // Empty bounds mean no pull is active. Both the UP branch and the next edge move check
        // this before acting.
        originalBounds.setEmpty();

        isFirstMove = true;
        pullTriggered = false;
    }
}
