/*
 * Scrolls the horizontal parts of all rows in a list view together, so that a horizontal drag or
 * fling moves every visible row along with scrollContainer. dispatchTouchEvent sends down events,
 * plus move and up events that are mostly horizontal, to a GestureDetector. The detector's
 * onScroll applies clamped steps directly, while onFling starts the Scroller and posts
 * FlingRunnable, which reapplies the scroller's position each frame. scrollOffset holds the shared
 * horizontal position across drags and flings. contentWidth and scrollContainer must be set before
 * the first horizontal drag, because onScroll reads both without a null check.
 */
package com.sollenex.stock.option.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollenex.temp.R;

import java.lang.reflect.Field;

/**
 * 横向滚动的listview
 * 各行的可滚动部分会一起拖动
 */

public class HorizontalOptionListView extends ListView {
    /**
     * Package-visible so HorizontalOptionTouchListener can feed it events from other views.
     */
    GestureDetector gestureDetector;
    /**
     * Position of the last down event; each move measures deltaX and deltaY from it to decide
     * whether the gesture is horizontal.
     */
    private float downX;
    private float downY;
    private float deltaX;
    private float deltaY;
    /**
     * Total scrollable content width in pixels; onScroll and onFling clamp against it, and a value
     * of 0 stops onScroll from moving anything.
     */
    public int contentWidth;
    /**
     * Moved together with the rows by both onScroll and FlingRunnable.
     */
    public LinearLayout scrollContainer;
    private Scroller scroller;
    public OnScrollListener scrollListener;
    private int minFlingVelocity;
    private FlingRunnable flingRunnable;
    /**
     * Shared horizontal position applied to every row; a fling starts from it, and FlingRunnable
     * writes each fling frame's position back into it.
     */
    private int scrollOffset = 0;
    /**
     * Visible width cached by getVisibleWidth, where 0 means not yet computed.
     */
    private int cachedScreenWidth;
    /**
     * Subtracted from the screen width in getVisibleWidth when there is no second list child but
     * scrollContainer is set.
     */
    public int headerWidth;

    public HorizontalOptionListView(@NonNull Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        scroller = new Scroller(context);
        flingRunnable = new FlingRunnable();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public HorizontalOptionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public HorizontalOptionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, gestureListener);
        scroller = new Scroller(context);
        flingRunnable = new FlingRunnable();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing, so a fling also advances here, in addition to the
        // runnable reposting itself.
        if (flingRunnable != null) {
            flingRunnable.run();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果之前有活动的scroller，立即停止它
                if (scroller != null && !scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                // The detector must see the down event so that later moves and the up can form
                // scroll and fling gestures.
                gestureDetector.onTouchEvent(event);
                downX = event.getX();
                downY = event.getY();
                // The deltas are reset so the previous gesture's direction cannot decide this
                // gesture's up event.
                deltaX = 0;
                deltaY = 0;
                break;
            case MotionEvent.ACTION_UP:
                //横向滑动时由手势处理抬起事件
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // A horizontal gesture ends in the detector, which may start a fling, and
                    // super is skipped, so the ListView never receives this up event.
                    return gestureDetector.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel reaches both the detector and, through the break, the ListView.
                gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the previous move, so direction is
                // decided by the total distance travelled.
                deltaX = event.getX() - downX;
                deltaY = event.getY() - downY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
//                    反射处理掉长按事件
                    if (Math.abs(deltaX) > 4) {
                        // Past 4px of horizontal travel, reflection reaches AbsListView's private
                        // fields: it removes the pending long-press callback from the view's
                        // handler and writes 3 into mTouchMode. Any reflection failure is
                        // swallowed and the drag continues.
                        try {
                            Field[] fields = AbsListView.class.getDeclaredFields();
                            for (int i = 0; i < fields.length; i++) {
                                //屏蔽长按事件
                                if (fields[i].getName().equals("mPendingCheckForLongPress")) {
                                    fields[i].setAccessible(true);
                                    getHandler().removeCallbacks((Runnable) fields[i].get(this));
                                }
                                //屏蔽点击事件,这样点击后，列表自动记录的position就不是当前点击的这个了，能避免一些bug
                                else if (fields[i].getName().equals("mTouchMode")) {
                                    fields[i].setAccessible(true);
                                    fields[i].set(this, 3);
                                }
                            }
                            // Replaces the selector drawable's state with a set that holds no
                            // pressed state, so the touched row is not drawn as pressed during the
                            // drag.
                            int[] newState = {0};
                            getSelector().setState(newState);
                        } catch (Exception e) {
                            //反射失败时忽略
                        }
                    }
                    // Horizontal moves go only to the detector and never to super, so the list
                    // does not scroll vertically during them.
                    return gestureDetector.onTouchEvent(event);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Receives the new horizontal offset after each drag step and each fling frame.
     */
    public interface OnScrollListener {
        void onScrolled(int scrollOffset);
    }

    /**
     * Computed once and cached: the screen width minus the measured width of the first child
     * inside child 1 of the second list child, or minus headerWidth when there is no second child
     * but scrollContainer is set. For example, a 1080px screen and a 300px fixed part give 780. If
     * this runs before measuring, the subtracted width is 0 and that result stays cached.
     */
    public int getVisibleWidth() {
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            if (getChildAt(1) != null) {
                //减去第二项中固定部分的宽度
                ViewGroup fixedPart = (ViewGroup) ((ViewGroup) getChildAt(1)).getChildAt(1);
                if (fixedPart != null && fixedPart.getChildAt(0) != null) {
                    View child = fixedPart.getChildAt(0);
                    cachedScreenWidth -= child.getMeasuredWidth();
                }
            } else if (scrollContainer != null) {
                cachedScreenWidth -= headerWidth;
            }
        }
        return cachedScreenWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * One fling frame: advances the Scroller, moves every matching row and scrollContainer to its
     * current x, reports that x, and reposts itself while the Scroller still has movement left.
     */
    final class FlingRunnable implements Runnable {
        @Override
        public final void run() {
            if (scroller.isFinished()) {
                return;
            }
            // computeScrollOffset updates getCurrX for the current time, and its result decides
            // the repost below.
            boolean more = scroller.computeScrollOffset();

            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                //根据id找到可滚动的部分
                ViewGroup bg = (ViewGroup) ((ViewGroup) getChildAt(i)).getChildAt(1);
                if (bg != null && bg.getId() == R.id.scroll_area_ll) {
                    View v = bg.getChildAt(1);
                    if (v.getScrollX() != scroller.getCurrX()) {
                        //滑动View的ScrollX,ScrollY，这里移动的是View的content
                        v.scrollTo(scroller.getCurrX(), 0);
                    }
                    // scrollContainer is moved inside the loop, so it follows the fling only when
                    // at least one visible row matches.
                    scrollContainer.scrollTo(scroller.getCurrX(), 0);
                }
            }
            // 监听滑动
            if (scrollListener != null) {
                scrollListener.onScrolled(scroller.getCurrX());
            }
            // Saved so that a following drag or fling starts from where this frame left off.
            scrollOffset = scroller.getCurrX();
            // 是否继续滚动
            if (more) {
                post(this);
            }
        }

        private FlingRunnable() {
        }
    }

    /**
     * Field initializers run before the constructor bodies, so this is already set when they pass
     * it to GestureDetector.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent e) {
            // A new touch stops any running fling, so the rows stay where the finger caught them.
            if (null != scroller && !scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 是否滑动足够快
            if (Math.abs(velocityX) > minFlingVelocity) {
                // The velocity is negated because a leftward swipe has negative velocity but must
                // increase scroll x, and x is limited to the range from 0 to contentWidth minus
                // the visible width. For example, contentWidth 1500 with a visible width of 780
                // allows 0 to 720.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, contentWidth - getVisibleWidth(), 0, 0);
                post(flingRunnable);
            }
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A mostly vertical step is consumed without moving anything.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }

            synchronized (HorizontalOptionListView.this) {
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive step that increases the scroll position.
                int lastX = (int) distanceX;
                int minX = 0;
                int curX = scrollContainer.getScrollX();
                int maxX = contentWidth;
                // Example: curX 700, step 30, visible width 780 and contentWidth 1500 give target
                // 730; 730 + 780 exceeds 1500, so the step becomes max(720, 0) - 700 = 20.
                int targetX = curX + lastX;

                // A step that would go below 0 is dropped entirely rather than shortened.
                if (targetX < (minX)) {
                    lastX = 0;
                }
                // Clamps the step so the right edge of the content lines up with the right edge of
                // the visible area, without going below the left edge.
                if ((targetX + getVisibleWidth()) > maxX) {
                    lastX = Math.max(maxX - getVisibleWidth(), minX) - curX;
                }
                //没有拉伸所需,控制拉伸的距离
                if (maxX == 0) {
                    lastX = 0;
                }

                // Rows are set to the absolute scrollOffset, while scrollContainer moves by the
                // relative step from its own scroll x.
                scrollOffset += lastX;
                int childCount = getChildCount();
                //只滚动指定的部分
                for (int i = 0; i < childCount; i++) {
                    ViewGroup bg = (ViewGroup) ((ViewGroup) getChildAt(i)).getChildAt(1);
                    if (bg != null && bg.getId() == R.id.scroll_area_ll) {
                        View v = bg.getChildAt(1);
                        if (v.getScrollX() != scrollOffset) {
                            v.scrollTo(scrollOffset, 0);
                        }
                    }
                }
                scrollContainer.scrollBy(lastX, 0);

                // 监听滑动事件
                if (scrollListener != null) {
                    scrollListener.onScrolled(scrollOffset);
                }
            }
            // 一定要调用layout等方法
            requestLayout();
            return true;
        }
    };
}
