package com.sollenex.fund.commonlib.ui.component.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;

/**
 * Renders the list footer; the single view holder is cached on this component instance.
 */
public final class FooterLoaderComponent extends AdapterComponent {
    public FooterViewHolder footerHolder = null;

    public FooterLoaderComponent() {
        super(FooterItem.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // the footer view is created once and reused
        if (footerHolder == null) {
            // The layout is inflated with attachToRoot false, so the parent supplies layout params
            // without the view being added to it.
            final View itemView = ViewInflater.inflate(R.layout.pull_to_refresh_header, viewGroup, false);
            footerHolder = new FooterViewHolder(itemView);
        }
        // Every call after the first returns the same holder object, so only one footer view
        // exists per component.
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
