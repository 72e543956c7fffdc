/*
 * Adapter component that shows a fixed placeholder row for NoCommentItem models: it inflates one
 * layout and binds nothing, so every such row looks the same.
 */
package com.sollenex.fund.commonlib.ui.component.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;

public final class NoCommentComponent extends AdapterComponent {

    public NoCommentComponent() {
        super(NoCommentItem.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        final View itemView = ViewInflater.inflate(R.layout.item_no_comment, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object model) {
    }

    public static class NoCommentItem {
        /**
         * Each item takes its identity hash as stableId when it is constructed, so separately
         * created items usually carry different values.
         */
        public int stableId = hashCode();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
