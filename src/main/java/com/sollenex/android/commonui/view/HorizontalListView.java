/*
 * Extends ListView so that every visible row and headerView also move horizontally together.
 * dispatchTouchEvent sends moves that are more horizontal than vertical to a GestureDetector
 * instead of the list. The detector's onScroll changes the shared scrollPosition within a clamped
 * range and applies it at once, while onFling starts the Scroller. FlingRunnable then advances the
 * Scroller from computeScroll and by reposting itself.
 */
package com.sollenex.android.commonui.view;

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

import com.sollenex.android.commonui.R;

import java.lang.reflect.Field;

/**
 * Rows share one horizontal offset. When a row's second child has id scroll_area_ll, that
 * child's own second child is scrolled to scrollPosition, and headerView is kept at the same
 * offset.
 */
public class HorizontalListView extends ListView {

    private GestureDetector gestureDetector;

    private Scroller scroller;

    private int contentWidth;
    private int headerWidth;
    /**
     * Full horizontal extent. Drags and flings are clamped to the range from 0 to totalWidth minus
     * getContentWidth(), and a value of 0 blocks dragging.
     */
    private int totalWidth;

    private int scrollableViewId = R.id.scroll_area_ll;

    /**
     * Moved by the same offsets as the rows. It is public so the owner can set it, and it must be
     * non-null once a matching row is scrolled.
     */
    public LinearLayout headerView;


    /**
     * Shared offset in pixels, copied to every matching row. Drags add their clamped step to it,
     * and each fling step overwrites it.
     */
    private int scrollPosition = 0;

    private ScrollListener scrollListener;

    private FlingRunnable flingRunnable;

    private int minFlingVelocity;

    /**
     * Point of ACTION_DOWN. Moves are judged by their total displacement from this point, not by
     * per-event deltas.
     */
    private float downX;
    private float downY;

    public HorizontalListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public HorizontalListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector =  new GestureDetector(context, gestureListener);
        scroller = new Scroller(context);

        flingRunnable = new FlingRunnable();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void computeScroll() {
        if (flingRunnable != null) {
            flingRunnable.run();
        }
    }

    /**
     * Visible width for the scrolled part, computed once and cached while nonzero. It starts from
     * the screen width and subtracts the measured width of the first child of the second row's
     * second child; for example, 1080 minus a 300 px column gives 780. With no second row it
     * subtracts headerWidth when headerView is set, and it caches that result too.
     */
    public final int getContentWidth() {
        if (contentWidth == 0) {
            contentWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
            ViewGroup child;
            if (this.getChildAt(1) != null) {
                child = (ViewGroup)this.getChildAt(1);
            } else {
                if (this.headerView != null) {
                    this.contentWidth -= this.headerWidth;
                }
                return contentWidth;
            }

            ViewGroup child1 = (ViewGroup)child.getChildAt(1);
            if (child1 != null && child1.getChildAt(0) != null) {
                View child2 = child1.getChildAt(0);
                contentWidth -= child2.getMeasuredWidth();
            }
        }

        return contentWidth;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public interface ScrollListener {
    }

    final class FlingRunnable implements Runnable {
        public final void run() {
            if (HorizontalListView.this.scroller.isFinished()) {
                return;
            }
            // Moves currX to the value for the current time; it returns false once the Scroller
            // has finished.
            boolean more = HorizontalListView.this.scroller.computeScrollOffset();

            int childCount = HorizontalListView.this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewGroup child = (ViewGroup)HorizontalListView.this.getChildAt(i);
                // Rows must be ViewGroups. The scroll area is the row's second child, and the view
                // that is moved is that child's own second child.
                ViewGroup scrollableView = (ViewGroup) child.getChildAt(1);
                if (scrollableView != null && scrollableView.getId() == HorizontalListView.this.scrollableViewId) {
                    View scrollView = scrollableView.getChildAt(1);
                    if (scrollView.getScrollX() != HorizontalListView.this.scroller.getCurrX()) {
                        scrollView.scrollTo(HorizontalListView.this.scroller.getCurrX(), 0);
                    }

                    // headerView follows currX inside the loop, so it moves only when at least one
                    // visible row has the scroll area.
                    HorizontalListView.this.headerView.scrollTo(HorizontalListView.this.scroller.getCurrX(), 0);
                }
            }


            if (HorizontalListView.this.scrollListener != null) {
                ScrollListener listener = HorizontalListView.this.scrollListener;
                HorizontalListView.this.scroller.getCurrX();
            }

            // Saving currX lets the next drag or fling start where this one stopped.
            HorizontalListView.this.scrollPosition = HorizontalListView.this.scroller.getCurrX();
            if (more) {
                HorizontalListView.this.post((Runnable)this);
            }
        }

    }


    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.scroller != null && !this.scroller.isFinished()) {
                    this.scroller.forceFinished(true);
                }

                this.gestureDetector.onTouchEvent(ev);
                this.downX = ev.getX();
                this.downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.gestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.gestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float off_x = ev.getX() - this.downX;
                float off_y = ev.getY() - this.downY;
                if (Math.abs(off_x) > Math.abs(off_y)) {
                    if (Math.abs(off_x) > 4.0F) {
                        // drop the pending long press and put the list into scrolling touch mode
                        try {
                            // Fields are found by name on AbsListView. Any reflection failure is
                            // ignored, and the move still goes to the detector.
                            Field[] fields = AbsListView.class.getDeclaredFields();

                            for(int i = 0; i < fields.length; ++i) {
                                if (fields[i].getName().equals("mPendingCheckForLongPress")) {
                                    fields[i].setAccessible(true);
                                    Object obj = fields[i].get(this);
                                    this.getHandler().removeCallbacks((Runnable)obj);
                                } else if (fields[i].getName().equals("mTouchMode")) {
                                    fields[i].setAccessible(true);
                                    fields[i].set(this, 3);
                                }
                            }

                            // Resets the selector's drawable state to a set with no pressed flag.
                            this.getSelector().setState(new int[]{0});
                        } catch (Exception ignored) {
                        }
                    }

                    // Horizontal moves reach only the detector and never the list, so the list
                    // does not scroll vertically on them. Moves under 4 px also go here.
                    return this.gestureDetector.onTouchEvent(ev);
                }

                return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    private android.view.GestureDetector.OnGestureListener gestureListener = new android.view.GestureDetector.SimpleOnGestureListener() {
        // Returning true keeps the detector tracking the gesture, so the later scroll and fling
        // callbacks arrive.
        public final boolean onDown(MotionEvent e) {
            if (HorizontalListView.this.scroller != null && !HorizontalListView.this.scroller.isFinished()) {
                HorizontalListView.this.scroller.forceFinished(true);
            }

            return true;
        }

        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // velocityX is negated because moving the finger left should raise the offset. The
            // fling starts at scrollPosition and is bounded by the same range as drags.
            if (Math.abs(velocityX) > HorizontalListView.this.minFlingVelocity) {
                HorizontalListView.this.scroller.fling(HorizontalListView.this.scrollPosition, 0, (int)(-velocityX), 0, 0, HorizontalListView.this.totalWidth - HorizontalListView.this.getContentWidth(), 0, 0);
            }

            return false;
        }

        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            synchronized(HorizontalListView.this) {
                int offset = (int)distanceX;
                int curr = HorizontalListView.this.headerView.getScrollX();
                int totalWidth = HorizontalListView.this.totalWidth;
                int totalCurrent = curr + offset;
                // Overshooting the left edge cancels the step instead of stopping at 0. For
                // example, curr 10 with distanceX -30 leaves the offset at 0 and the header at 10.
                if (totalCurrent < 0) {
                    offset = 0;
                }

                // Overshooting the right edge trims the step to what remains. With curr 100,
                // content width 600, totalWidth 800 and distanceX 150, the offset becomes 100 and
                // the header ends at 200.
                if (totalCurrent + HorizontalListView.this.getContentWidth() > totalWidth) {
                    offset = totalWidth - HorizontalListView.this.getContentWidth() - curr;
                }

                if (totalWidth == 0) {
                    offset = 0;
                }

                HorizontalListView.this.scrollPosition = HorizontalListView.this.scrollPosition + offset;
                int childCount = HorizontalListView.this.getChildCount();

                for(int i = 0; i < childCount; ++i) {
                    ViewGroup child = (ViewGroup)((ViewGroup)HorizontalListView.this.getChildAt(i)).getChildAt(1);
                    if (child != null && child.getId() == HorizontalListView.this.scrollableViewId) {
                        View scrollView = child.getChildAt(1);
                        if (scrollView.getScrollX() != HorizontalListView.this.scrollPosition) {
                            scrollView.scrollTo(HorizontalListView.this.scrollPosition, 0);
                        }
                    }
                }

                // The header moves by the step relative to its own scrollX, while the rows move to
                // the absolute scrollPosition.
                HorizontalListView.this.headerView.scrollBy(offset, 0);
                if (HorizontalListView.this.scrollListener != null) {
                    ScrollListener listener = HorizontalListView.this.scrollListener;
                    int position = HorizontalListView.this.scrollPosition;
                }
            }

            HorizontalListView.this.requestLayout();
            return true;
        }
    };
}
