/*
 * Pull-to-refresh base for AbsListView lists. It wraps the list in a FrameLayout that can also
 * hold an empty view and listens to the list's scrolling. It also answers whether a pull may start
 * or end: isReadyForPullStart and isReadyForPullEnd check whether the first or last item is fully
 * in view, and they treat an empty list as ready both ways. The class takes the list's single
 * scroll listener slot itself and forwards events to scrollListener, so callers set that field
 * instead of calling setOnScrollListener on the list.
 */
package com.sollenex.android.commonui.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase
        implements AbsListView.OnScrollListener {

    /**
     * 加载更多监听器
     */
    private PullToRefreshBase.OnLoadMoreListener loadMoreListener;
    /**
     * 最后一条加载的item索引
     */
    private int lastLoadedPosition = -1;

    /**
     * 监听器
     */
    protected AbsListView.OnScrollListener scrollListener;

    /**
     * 用FrameLayout包裹列表，便于处理空布局
     */
    @Override
    protected final void createRefreshableView(Context context, View refreshView) {
        AbsListView lv = (AbsListView) refreshView;
        emptyContainer = new FrameLayout(context);
        emptyContainer.addView(lv, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A height of 0 with weight 1 makes the container take the height left by other children
        // when this LinearLayout is vertical.
        addView(emptyContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        // After the superclass constructor, this object registers as the list's scroll listener;
        // replacing that listener elsewhere would stop the forwarding to scrollListener.
        super(context, attrs);
        ((AbsListView) refreshableView).setOnScrollListener(this);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        if (this.loadMoreListener != null) {
            if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                    && firstVisibleItem != lastLoadedPosition) {
                lastLoadedPosition = firstVisibleItem;
            }
        }
        if (this.scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private View emptyView;
    private FrameLayout emptyContainer;

    /**
     * 处理空布局，用framelayout包裹，为了可以拖拽刷新
     */
    public final void setEmptyView(View emptyView) {

        // The previous empty view is removed first, so the container never holds two.
        if (this.emptyView != null) {
            emptyContainer.removeView(this.emptyView);
        }
        this.emptyView = emptyView;

        if (emptyView != null) {
            // A view can have only one parent, and adding a view that still has one throws, so it
            // is detached first.
            ViewParent newEmptyViewParent = emptyView.getParent();
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(emptyView);
            }
            emptyContainer.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Lists implementing EmptyViewSetter receive the view through setEmptyViewInternal; others
        // use AbsListView.setEmptyView, which hides the list while its adapter is empty.
        if (refreshableView instanceof EmptyViewSetter) {
            ((EmptyViewSetter) refreshableView).setEmptyViewInternal(emptyView);
        } else {
            ((AbsListView) refreshableView).setEmptyView(emptyView);
        }
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    /**
     * 判断ListView是否在最底部
     */
    public final boolean isLastItemVisible() {

        // With 10 items and positions 6 to 9 visible, the last item is child 3. It counts as
        // visible only if its bottom is at or above the list's bottom, so a partly cut-off last
        // row returns false.
        final int count = ((AbsListView) refreshableView).getCount();
        final int lastVisiblePosition = ((AbsListView) refreshableView).getLastVisiblePosition();
        if (count == 0) {
            return true;
        } else if (lastVisiblePosition == count - 1) {
            final int childIndex = lastVisiblePosition - ((AbsListView) refreshableView).getFirstVisiblePosition();
            final View lastVisibleChild = ((AbsListView) refreshableView).getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= ((AbsListView) refreshableView).getBottom();
            }
        }
        return false;
    }


    /**
     * 获取上下文菜单信息。
     *
     * @return 上下文菜单信息
     */
    @Override
    public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

    /**
     * 判断列表视图是否在顶部。
     *
     * @return true，如果列表视图在顶部，否则为false。
     */
    @Override
    protected final boolean isReadyForPullStart() {
        // Mirrors isLastItemVisible: when position 0 is visible, child 0 is the first row, and its
        // top must not be above the list's top.
        if (((AbsListView) refreshableView).getCount() == 0) {
            return true;
        } else if (((AbsListView) refreshableView).getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop();
            }
        }
        return false;
    }
}
