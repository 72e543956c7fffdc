/*
 * Draws a list whose rows each hold a horizontal strip that scrolls in step with one shared
 * offset, while a separate contentLayout scrolls by the same amount. dispatchTouchEvent sends
 * moves that are mostly horizontal to a GestureDetector and leaves vertical moves to ListView. A
 * drag goes through onScroll, which clamps the step and applies it to every row strip and to
 * contentLayout. A fling starts the Scroller, and computeScroll runs FlingRunnable to copy its
 * position frame by frame. scrollOffset is the shared position, and contentLayout must be assigned
 * before any horizontal drag because onScroll dereferences it.
 */
package com.sollenex.android.commonui.widget;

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

public class HorizontalPortfolioListView extends ListView {


    /**
     * Scrolled along with the rows; it is not a list child, so it must be set from outside and
     * then wired with setupTouchListener.
     */
    public LinearLayout contentLayout;
    /**
     * Subtracted from the screen width in getVisibleWidth only when the list has no child at index
     * 1 yet.
     */
    public int stickyWidth;
    /**
     * Total scrollable width; the largest allowed offset is contentWidth minus getVisibleWidth(),
     * and zero blocks drag scrolling.
     */
    public int contentWidth;
    /**
     * Called with the new offset after each drag step and each fling frame.
     */
    public OnScrollListener scrollListener;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling so a new touch freezes the rows where they are; returning true
            // lets the detector go on to report scrolls and flings.
            if (scroller != null && !scroller.isFinished())
                scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (Math.abs(velocityX) > minFlingVelocity) {
                // The velocity is negated because a leftward swipe (negative velocityX) must raise
                // the offset; the range 0 to contentWidth minus the visible width keeps the fling
                // inside the content.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, contentWidth - getVisibleWidth(), 0, 0);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Mostly vertical steps are consumed without moving anything horizontally.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            synchronized (HorizontalPortfolioListView.this) {
                int delta = (int) distanceX;
                int currentOffset = contentLayout.getScrollX();
                int rightBound = contentWidth;
                int targetOffset = currentOffset + delta;
                // A step past the left edge is dropped, not clamped, so the offset can stop short
                // of zero by up to one step.
                if (targetOffset < 0) {
                    delta = 0;
                }
                if (targetOffset + getVisibleWidth() > rightBound) {
                    // Example: contentWidth 1000, visible width 600, current 380, distanceX 50
                    // gives target 430, and 430 + 600 > 1000, so delta becomes 1000 - 600 - 380 =
                    // 20.
                    delta = rightBound - getVisibleWidth() - currentOffset;
                }

                if (rightBound == 0) {
                    delta = 0;
                }
                scrollOffset += delta;
                int allCount = getChildCount();
                for (int i = 0; i < allCount; i++) {
                    if (getChildAt(i) instanceof ViewGroup) {
                        // Expects each row to be a ViewGroup whose second child has id
                        // scroll_area_ll and whose own second child is the strip that scrolls.
                        ViewGroup temp = (ViewGroup)(((ViewGroup) getChildAt(i)).getChildAt(1));
                        if (temp!=null&&temp.getId()==R.id.scroll_area_ll){
                            View scrollArea = temp.getChildAt(1);
                            if ( scrollArea.getScrollX() != scrollOffset ) {
                                scrollArea.scrollTo(scrollOffset, 0);
                            }
                        }
                    }
                }
                // Moved with scrollBy while rows use scrollTo, so contentLayout's own scrollX and
                // scrollOffset must start equal to stay aligned.
                contentLayout.scrollBy(delta, 0);
                if (scrollListener != null) {
                    scrollListener.onScrolled(scrollOffset);
                }
            }
            requestLayout();
            return true;
        }
    };
    private float downX;
    private float downY;

    public HorizontalPortfolioListView(@NonNull Context context) {
        super(context);
        // Each constructor builds the same detector, scroller, fling runnable and density-scaled
        // fling threshold.
        gestureDetector = new GestureDetector(context, gestureListener);
        scroller = new Scroller(context);
        flingRunnable = new FlingRunnable();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public HorizontalPortfolioListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
        scroller = new Scroller(context);
        flingRunnable = new FlingRunnable();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public HorizontalPortfolioListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, gestureListener);
        scroller = new Scroller(context);
        flingRunnable = new FlingRunnable();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    private Scroller scroller;
    private FlingRunnable flingRunnable;

    private int minFlingVelocity;

    private int scrollOffset = 0; // current offset relative to table

    @Override
    public void computeScroll() {
        // Runs during each draw; FlingRunnable returns at once when no fling is active and posts
        // itself again while one is.
        if (null != flingRunnable) {
            flingRunnable.run();
        }
    }
    // 调整滑动区域
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching the list stops a fling before the press is handled.
                if (scroller != null && !scroller.isFinished() ){
                    scroller.forceFinished(true);
                }
                gestureDetector.onTouchEvent(event);
                // The down point is the reference for every later move, so direction is judged by
                // total displacement since the press, not by the last step.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX= event.getX() - downX;
                float deltaY= event.getY() - downY;
                // Horizontal moves return the detector's result without calling super, so ListView
                // never sees them and the list does not scroll vertically during a sideways drag.
                if(Math.abs(deltaX) > Math.abs(deltaY)){
                    // Only movements beyond 4 pixels cancel the long press, so small jitter still
                    // allows long press and click.
                    if (Math.abs(deltaX)>4) {
                        // cancel the pending long press and put the list into scroll touch mode
                        try {
                            Field[] ff = AbsListView.class.getDeclaredFields();
                            for (int i = 0; i < ff.length; i++) {
                                if (ff[i].getName().equals("mPendingCheckForLongPress")) {
                                    ff[i].setAccessible(true);
                                    getHandler().removeCallbacks((Runnable) ff[i].get(this));
                                } else if (ff[i].getName().equals("mTouchMode")) {
                                    ff[i].setAccessible(true);
                                    ff[i].set(this, 3);
                                }
                            }
                            // Replaces the selector's state with a one-entry set so the row's
                            // highlight is no longer drawn.
                            getSelector().setState(new int[]{0});
                        } catch (Exception e) {

                        }
                    }
                    return gestureDetector.onTouchEvent(event);
                } else {
                    return super.dispatchTouchEvent(event);
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int visibleWidth;

    // screen width minus the width of the fixed left column, computed once
    public final int getVisibleWidth() {
        // Zero means not yet computed, so the first call fixes the value; calls made before the
        // rows are measured can cache a width that ignores the fixed column.
        if (visibleWidth == 0) {
            visibleWidth = this.getContext().getResources()
                    .getDisplayMetrics().widthPixels;
            if (null == getChildAt(1)){
                if(null != contentLayout) {
                    // Example: a 1080-pixel screen with stickyWidth 300 gives 780, used only when
                    // no second list child exists yet.
                    visibleWidth -= stickyWidth;
                }
            } else {
                ViewGroup sticky = ((ViewGroup) ((ViewGroup) getChildAt(1)).getChildAt(1));
                if (null != sticky && null != sticky.getChildAt(0)) {
                    View cb = sticky.getChildAt(0);
                    // Otherwise the fixed column's width is read from the first child of the
                    // second child of the list's second child.
                    visibleWidth -= cb.getMeasuredWidth();
                }
            }
        }
        return visibleWidth;
    }

    final class FlingRunnable implements Runnable{

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            // Advances the scroller; its current X becomes the new offset for every row strip, for
            // contentLayout and for scrollOffset.
            boolean more = scroller.computeScrollOffset();
            int allCount = getChildCount();
            for (int i = 0; i < allCount; i++) {
                if (getChildAt(i) instanceof ViewGroup) {
                    ViewGroup temp = (ViewGroup)(((ViewGroup) getChildAt(i)).getChildAt(1));
                    if (temp!=null&&temp.getId()==R.id.scroll_area_ll){
                        View scrollArea = temp.getChildAt(1);
                        if (scrollArea.getScrollX() != scroller.getCurrX()) {
                            scrollArea.scrollTo(scroller.getCurrX(), 0);
                        }
                        contentLayout.scrollTo(scroller.getCurrX(), 0);
                    }
                }
            }
            if (scrollListener != null) {
                scrollListener.onScrolled(scroller.getCurrX());
            }
            scrollOffset = scroller.getCurrX();
            if (more) {
                // Posting again repeats the frame until computeScrollOffset reports the fling has
                // ended.
                HorizontalPortfolioListView.this.post(this);
            }
        }
    }

    /**
     * Does nothing when contentLayout is still null, so it must be called after that field is
     * assigned.
     */
    public final void setupTouchListener(){
        if (contentLayout != null) {
            /*
            * set up a touch listener on container elements to
            * send any tap event to gesture recognizer in case the event
            * is not on the tappable region
            * */
            contentLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Lets a caller follow the shared horizontal offset, for example to move other views in step.
     */
    public interface OnScrollListener{
        void onScrolled(int contentOffset);
    }

}
