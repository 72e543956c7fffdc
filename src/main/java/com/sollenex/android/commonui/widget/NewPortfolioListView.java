/*
 * Supplies a pull-to-refresh list whose inner list is an InternalListView, which adds the shared
 * horizontal row scrolling. The outer class forwards context menu info to it, and the inner class
 * exposes empty-view setting and blocks clicks on header and footer rows.
 */
package com.sollenex.android.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.sollenex.android.commonui.widget.ptr.EmptyViewSetter;

public class NewPortfolioListView extends SNBPullToRefreshListView {
    public NewPortfolioListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds because createListView always builds an InternalListView.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    class InternalListView extends HorizontalPortfolioListView implements EmptyViewSetter {
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public final void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        /**
         * Overridden as public so the outer class can reach ListView's protected method.
         */
        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public boolean performItemClick(View view, int position, long id) {
            // Header and footer positions are rejected. Example: one header, one footer and
            // getCount() of 10 block positions 0 and 9 and pass positions 1 to 8 to the list.
            return (position + 1 <= getHeaderViewsCount() || position + 1 > getCount() - getFooterViewsCount()) ? false : super.performItemClick(view, position, id);
        }
    }
}
