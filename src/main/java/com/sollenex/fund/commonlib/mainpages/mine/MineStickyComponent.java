/*
 * Binds the sticky sort row of the mine page: a title and an arrow that both post a
 * "show_soft_dialog" URL event carrying the row's current top and flip the arrow. The arrow is set
 * back to 0 degrees when the stored preference allows it. The last created ViewHolder is kept in a
 * public field.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.prefs.AppPrefs;

public final class MineStickyComponent extends ClickableComponent<MineStickyComponent.ViewHolder, MineStickyComponent.StickyItem> {
    /**
     * Overwritten by each createViewHolder, so it refers only to the most recently inflated
     * holder.
     */
    public ViewHolder holder;

    public MineStickyComponent() {
        super(StickyItem.class);
    }

    @NonNull
    @Override
    public final ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_mine_sticky, parent, false));
        return holder;
    }

    @Override
    public final void bindViewHolder(@NonNull ViewHolder holder, StickyItem position) {
        holder.titleView.setText(position.title);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getTop is read at click time, so the event carries the row's position in its
                // parent when tapped, for example "show_soft_dialog:320".
                postUrlEvent("show_soft_dialog:" + holder.itemView.getTop());
                holder.arrowIcon.setRotation(180f);
            }
        });
        holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                postUrlEvent("show_soft_dialog:" + holder.itemView.getTop());
                holder.arrowIcon.setRotation(180f);
            }
        });
        // The preference defaults to true, so the arrow is reset unless the value was stored as
        // false, in which case the rotation from an earlier tap stays.
        if (AppPrefs.getInstance().prefs.getBoolean("key_sort_holding_arrow_down", true)) {
            holder.arrowIcon.setRotation(0f);
        }
        // The empty listener makes the row take taps itself and do nothing with them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View arrowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.right_tv_0);
            arrowIcon = itemView.findViewById(R.id.icon_arrow);
        }
    }

    public static class StickyItem {
        public String title;
    }
}
