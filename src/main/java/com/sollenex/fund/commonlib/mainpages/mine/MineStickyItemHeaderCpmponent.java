/*
 * Binds the list header above the holdings: a title plus an optional sort label and icon, both of
 * which post a "show_soft_dialog" URL event with the row's current top and the title.
 * createStickyHeader returns this same component for the pinned copy of the header.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

public final class MineStickyItemHeaderCpmponent extends ClickableComponent<MineStickyItemHeaderCpmponent.ViewHolder,
        MineStickyItemHeaderCpmponent.HeaderItem> {

    public MineStickyItemHeaderCpmponent() {
        super(HeaderItem.class);
    }

    @NonNull
    @Override
    public final ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_mine_item_header, parent, false));
    }

    @Override
    public final void bindViewHolder(@NonNull ViewHolder holder, HeaderItem item) {
        holder.titleView.setText(item.title);
        // An empty sortType hides both sort controls; visibility is set on both branches, so a
        // recycled holder does not keep its previous state.
        if (TextUtils.isEmpty(item.sortType)) {
            holder.sortImage.setVisibility(View.GONE);
            holder.sortTypeView.setVisibility(View.GONE);
        } else {
            holder.sortImage.setVisibility(View.VISIBLE);
            holder.sortTypeView.setVisibility(View.VISIBLE);
            holder.sortTypeView.setText(item.sortType);
        }
        holder.sortTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // For example, a row whose top is 240 with title "Funds" posts
                // "show_soft_dialog:240:Funds"; the title comes from the item bound here, and the
                // top from the moment of the tap.
                postUrlEvent("show_soft_dialog:" + holder.itemView.getTop() + ":" + item.title);
            }
        });
        holder.sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                postUrlEvent("show_soft_dialog:" + holder.itemView.getTop() + ":" + item.title);
            }
        });
    }

    /**
     * The component that draws the header pinned over the list.
     */
    public final MineStickyItemHeaderCpmponent createStickyHeader() {
        // Returning this means the pinned header and the in-list headers bind through the same
        // component instance.
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sortTypeView;
        View sortImage;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sortImage = itemView.findViewById(R.id.sort_image);
            sortTypeView = itemView.findViewById(R.id.sort_type);
        }

    }

    /**
     * A null or empty sortType hides the sort controls; title is shown on screen and also sent in
     * the posted event.
     */
    public static class HeaderItem {
        public String sortType;
        public String title;
    }
}
