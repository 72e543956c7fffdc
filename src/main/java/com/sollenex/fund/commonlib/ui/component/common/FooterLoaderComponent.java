package com.sollenex.fund.commonlib.ui.component.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;

/**
 * Renders the list footer; the most recently created view holder is kept on this component instance.
 */
public final class FooterLoaderComponent extends AdapterComponent {
    public FooterViewHolder footerHolder = null;

    public FooterLoaderComponent() {
        super(FooterItem.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // a new footer view is created for each request. The layout is inflated with attachToRoot
        // false, so the parent supplies layout params without the view being added to it.
        final View itemView = ViewInflater.inflate(R.layout.pull_to_refresh_header, viewGroup, false);
        footerHolder = new FooterViewHolder(itemView);
        // Each call returns a fresh holder; the field keeps the most recent one.
        return footerHolder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object itemModel) {
    }

    public static class FooterItem {
        /**
         * The id is the item's own identity hash, so it differs per instance rather than by
         * content.
         */
        public int stableId = hashCode();
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            // The cast assumes the view was inflated against a RecyclerView parent; other params
            // types throw ClassCastException.
            RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            // The footer keeps its wrapped height in layout but is hidden; INVISIBLE, unlike GONE,
            // still reserves the space.
            itemView.setVisibility(View.INVISIBLE);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
