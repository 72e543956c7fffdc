package com.sollenex.android.commonui.widget.ptr;

import android.view.View;

/**
 * A list that shows its empty view itself instead of through AbsListView.setEmptyView.
 */
public interface EmptyViewSetter {

    /**
     * The implementer shows or hides emptyView itself.
     */
    void setEmptyViewInternal(View emptyView);
}
