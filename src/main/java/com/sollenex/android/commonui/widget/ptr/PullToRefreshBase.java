package com.sollenex.android.commonui.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout of a LoadingLayout header above a refreshable view. Pulling down while the view
 * is at its top reveals the header; releasing past the header height starts a refresh.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    /**
     * onRefresh has a body, so there is no abstract method and this cannot be written as a lambda.
     */
    public interface OnRefreshListener {
        default void onRefresh() {
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected View refreshableView;
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;

    private final LoadingLayout headerLayout;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private float initialY;
    private boolean beingDragged;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, 1, "松开刷新", "下拉刷新", "正在刷新...");
        addView(headerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measure specs of 0 are UNSPECIFIED, so the header reports its natural height before any
        // layout.
        headerLayout.measure(0, 0);
        headerHeight = headerLayout.getMeasuredHeight();
        // Negative top padding hides the header above the top edge. Scrolling to -headerHeight
        // shows it fully.
        setPadding(0, -headerHeight, 0, 0);
        // The header is added first, so it sits above this view in the vertical layout. A subclass
        // override runs here, before the subclass's own field initializers.
        refreshableView = createRefreshableView(context, attrs);
        createRefreshableView(context, refreshableView);
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    protected void createRefreshableView(Context context, View refreshView) {
        // A height of 0 with weight 1 lets the view fill the space the header leaves.
        addView(refreshView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * The owner must call this after every refresh. Until then, refreshing stays true and no new
     * pull can start.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.reset();
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only for downward travel beyond touch slop while the content is at
                // its top. Upward moves never start one.
                if (event.getY() - initialY > touchSlop && isReadyForPullStart()) {
                    beingDragged = true;
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled || !beingDragged) {
            // Without an active drag, LinearLayout's own handling applies.
            return super.onTouchEvent(event);
        }
        // The header follows half the finger travel: 300px down moves it 150px. Clamping at 0
        // stops the content scrolling up past its rest position.
        int offset = (int) Math.max(0, (event.getY() - initialY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, -offset);
                // With a 120px header, the finger has to travel 240px to reach release to refresh.
                if (offset >= headerHeight) {
                    headerLayout.releaseToRefresh();
                } else {
                    headerLayout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // Uses the Y of the UP or CANCEL event, so a cancel past the threshold also starts
                // a refresh.
                if (offset >= headerHeight) {
                    refreshing = true;
                    headerLayout.refreshing();
                    // Holds the header fully shown while the refresh runs.
                    scrollTo(0, -headerHeight);
                    // Even with no listener, refreshing stays set until onRefreshComplete.
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                // Other actions are consumed while dragging.
                return true;
        }
    }
}
