package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;
import com.sollenex.fund.commonlib.fundadapter.FundBaseAdapter;

/**
 * Frame around a RecyclerView that pins, over the list's top edge, the header row of the section
 * being scrolled through. The header row is drawn by the given component, bound with the nearest
 * item of the component's data class at or above the first visible row.
 */
public class StickyHeaderRecyclerViewContainer extends FrameLayout {
    private AdapterComponent headerComponent;
    private RecyclerView.ViewHolder headerHolder;
    private RecyclerView recyclerView;
    private Object boundItem;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            updateStickyHeader();
        }
    };

    public StickyHeaderRecyclerViewContainer(Context context) {
        super(context);
    }

    public StickyHeaderRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderRecyclerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier header view. The new one starts hidden and is added on top of the list.
     */
    public final void setStickyHeader(AdapterComponent component) {
        if (headerHolder != null) {
            removeView(headerHolder.itemView);
        }
        headerComponent = component;
        headerHolder = component.createViewHolder(this);
        headerHolder.itemView.setVisibility(View.GONE);
        addView(headerHolder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateStickyHeader();
    }

    /**
     * Shows the header bound with the section item above the first visible row, or hides it when
     * that row is the section header itself or the list is at its top.
     */
    @SuppressWarnings("unchecked")
    public final void updateStickyHeader() {
        if (headerHolder == null) {
            return;
        }
        // The first RecyclerView child is looked up once and kept, and the scroll listener is
        // added to it only at that point.
        if (recyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) getChildAt(i);
                    recyclerView.addOnScrollListener(scrollListener);
                    break;
                }
            }
        }
        // Without a FundBaseAdapter and a LinearLayoutManager, the header keeps its current
        // visibility.
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof FundBaseAdapter)
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        FundBaseAdapter adapter = (FundBaseAdapter) recyclerView.getAdapter();
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Object item = null;
        // first is -1 on an empty list, so the loop does not run and the header hides. Each call
        // walks back from the first visible row, so the cost grows with the distance to the
        // section item.
        for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
            Object candidate = adapter.getItem(i);
            // The class must match exactly; subclasses of dataClass do not count.
            if (candidate != null && candidate.getClass().equals(headerComponent.dataClass)) {
                // When the section item is itself the first visible row and its top has not passed
                // the list's edge, the real row is visible, so the pinned copy is hidden.
                item = i == first && recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getTop() >= 0 ? null : candidate;
                break;
            }
        }
        if (item == null) {
            headerHolder.itemView.setVisibility(View.GONE);
            return;
        }
        // Rebinds only on a different object, so an item changed in place keeps its old binding.
        if (item != boundItem) {
            headerComponent.bindViewHolder(headerHolder, item);
            boundItem = item;
        }
        headerHolder.itemView.setVisibility(View.VISIBLE);
        // Keeps the header above the list even if the list was added after it.
        headerHolder.itemView.bringToFront();
    }
}
