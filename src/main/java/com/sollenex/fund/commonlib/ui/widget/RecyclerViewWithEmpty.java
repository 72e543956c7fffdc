/*
 * Keeps a RecyclerView and a separate empty view in step: with no items the empty view is shown
 * and the list hidden, otherwise the reverse. setEmptyView and setAdapter each run this check
 * once, and an observer registered on each adapter passed to setAdapter repeats it on data
 * changes. Each check also tells the optional listener which state it chose.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewWithEmpty extends RecyclerView {
    /**
     * Null until setEmptyView is called; while it is null the observer changes no visibility and
     * never calls the listener.
     */
    View emptyView;
    public EmptyStateListener emptyStateListener;

    /** Told whether the adapter has become empty or not. */
    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean empty);
    }
    /**
     * Only onChanged is overridden, so the check runs on whole-data-set notifications and on the
     * direct call from setAdapter; a null adapter or null empty view makes it do nothing.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public final void onChanged() {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    setVisibility(View.GONE);
                    if (emptyStateListener != null) {
                        emptyStateListener.onEmptyStateChanged(true);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    setVisibility(View.VISIBLE);
                    if (emptyStateListener != null) {
                        emptyStateListener.onEmptyStateChanged(false);
                    }
                }
            }
        }
    };

    /**
     * Hides the previous empty view before replacing it, and a missing adapter counts as empty
     * here, so calling this before setAdapter shows the empty view and hides the list. Passing
     * null only hides the old view.
     */
    public final void setEmptyView(View view) {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        emptyView = view;
        if (emptyView != null) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
                if (emptyStateListener != null) {
                    emptyStateListener.onEmptyStateChanged(true);
                }
            } else {
                emptyView.setVisibility(GONE);
                setVisibility(VISIBLE);
                if (emptyStateListener != null) {
                    emptyStateListener.onEmptyStateChanged(false);
                }
            }
        }
    }

    public RecyclerViewWithEmpty(Context context) {
        super(context);
    }

    public RecyclerViewWithEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmpty(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Runs the check at once, so visibility reflects the new adapter's count without waiting
        // for a change notification.
        dataObserver.onChanged();
    }
}
