package com.sollenex.android.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.sollenex.android.commonui.widget.ptr.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh ListView; subclasses choose the ListView class.
 */
public abstract class SNBPullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public SNBPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract ListView createListView(Context context, AttributeSet attrs);

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        // final, so subclasses choose the list only through createListView.
        return createListView(context, attrs);
    }

    @Override
    public ListView getRefreshableView() {
        // The cast relies on refreshableView holding the view createListView built.
        return (ListView) refreshableView;
    }
}
