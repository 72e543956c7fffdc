/*
 * Binds the mine page's section title row, filling its gain explain and title explain texts from a
 * TitleItem.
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

/**
 * Section title row; each explain text is cleared when empty.
 */
public final class MineItemTitleCpmponent extends ClickableComponent<MineItemTitleCpmponent.ViewHolder,
        MineItemTitleCpmponent.TitleItem> {

    public MineItemTitleCpmponent() {
        super(TitleItem.class);
    }

    @NonNull
    @Override
    public final ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies layout params.
        return new MineItemTitleCpmponent.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.page_mine_item_title, parent, false));
    }

    @Override
    public final void bindViewHolder(@NonNull ViewHolder holder, TitleItem position) {
        // Empty or null texts clear the view, so a recycled holder shows nothing stale.
        if (position != null) {
            if (!TextUtils.isEmpty(position.gainExplain)) {
                holder.gainExplainView.setText(position.gainExplain);
            } else {
                holder.gainExplainView.setText("");
            }
            if (!TextUtils.isEmpty(position.titleExplain)) {
                holder.titleExplainView.setText(position.titleExplain);
            } else {
                holder.titleExplainView.setText("");
            }
        }
    }


    /**
     * Caches the two explain text views found in page_mine_item_title.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gainExplainView;
        TextView titleExplainView;

        public ViewHolder(View itemView) {
            super(itemView);
            gainExplainView = itemView.findViewById(R.id.gain_explain);
            titleExplainView = itemView.findViewById(R.id.title_explain);
        }
    }


    /**
     * Plain data carrier; either field may be null or empty, and both cases bind as an empty text.
     */
    public static class TitleItem {
        public String gainExplain;
        public String titleExplain;
    }
}
