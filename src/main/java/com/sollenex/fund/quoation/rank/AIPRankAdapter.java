/*
 * A RecyclerView adapter for rank rows that show name, code, an optional unit NAV and a coloured
 * yield. setItems replaces the list and notifies the view, and AIPRankView also appends to items
 * directly on later pages. Each bound row stores its URL as a view tag. One shared click listener
 * reads that tag and forwards non-empty URLs to OnItemClickListener.
 */
package com.sollenex.fund.quoation.rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.RankItem;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

public class AIPRankAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so AIPRankView can append pages. A caller that adds items directly must call
     * notifyDataSetChanged itself.
     */
    List<RankItem> items = new ArrayList<>();
    /**
     * true by default, so the unit-NAV column shows until setShowUnitNav(false).
     */
    private boolean showUnitNav = true;
    OnItemClickListener listener;

    /**
     * One instance serves every row. It reads the URL tag set in onBindViewHolder and ignores
     * empty URLs or a missing listener.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = (String) view.getTag(R.string.key_url);

            if (!StringUtils.isEmpty(url)) {
                if (listener != null) {
                    listener.onUrlClick(url);
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AipViewHolder viewHolder = (AipViewHolder) holder;
        RankItem item = items.get(pos);

        // or("") shows blank text for an absent name or code instead of leaving a recycled row's
        // old value.
        viewHolder.nameView.setText(item.fdName.or(""));
        viewHolder.codeView.setText(item.fdCode.or(""));

        // Visibility is set in both branches because recycled holders may come from a previous
        // state.
        if(showUnitNav) {
            viewHolder.unitNavView.setVisibility(View.VISIBLE);
            if (item.unitNav.isPresent()) {
                viewHolder.unitNavView.setText(item.unitNav.get());
            } else {
                viewHolder.unitNavView.setText("--");
            }
        } else {
            viewHolder.unitNavView.setVisibility(View.GONE);
        }
        String yield = item.yield.orNull();

        int yieldColor = 0;
        Spanny yieldString = new Spanny();

        // An empty yield shows "--" in the level-3 colour.
        if (StringUtils.isEmpty(yield)) {
            yieldColor = ResourceHelper.getColor(R.color.text_level3_color);
            yieldString.append("--");
        } else {
            Float yieldValue;
            // Unparseable text also shows "--" and sets NaN so the formatting block below is
            // skipped. Text such as "NaN" parses without an exception, so it leaves the colour at
            // 0 and the text empty.
            try {
                yieldValue = Float.parseFloat(yield);
            } catch (NumberFormatException e) {
                yieldColor = ResourceHelper.getColor(R.color.text_level3_color);
                yieldValue = Float.NaN;
                yieldString.append("--");
            }

            // The sign selects the colour: the up colour with a leading "+" for values above zero,
            // the down colour below zero, and the balance colour at zero. The formatPercent result
            // is always followed by "%". For "1.23" the text is "+" plus formatPercent(1.23) plus
            // "%".
            if (!Float.isNaN(yieldValue)) {
                String text;
                if (yieldValue > 0) {
                    yieldColor = ResourceHelper.getColor(R.color.dj_fund_up);
                    text = yield;
                    text = "+" + FundStringUtil.formatPercent(Double.valueOf(text));

                    yieldString.append(text);
                } else if (yieldValue < 0) {
                    yieldColor = ResourceHelper.getColor(R.color.dj_fund_down);
                    text = yield;
                    text = FundStringUtil.formatPercent(Double.valueOf(text));

                    yieldString.append(text);
                } else {
                    yieldColor = ResourceHelper.getColor(R.color.dj_fund_balance);
                    text = yield;
                    text = FundStringUtil.formatPercent(Double.valueOf(text));

                    yieldString.append(text);
                }

                yieldString.append("%");
            }
        }

        viewHolder.yieldView.setTextColor(yieldColor);
        viewHolder.yieldView.setText(yieldString);
        // Tags are set on every bind so a recycled row carries the current item's code and URL.
        viewHolder.itemView.setTag(R.string.key_fdcode, item.fdCode.or(""));
        viewHolder.itemView.setTag(R.string.key_url, item.url.or(""));
        viewHolder.itemView.setOnClickListener(itemClickListener);
    }

    /**
     * A null list only clears the rows; the view is still notified.
     */
    public final void setItems(List<RankItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public final void setShowUnitNav(boolean showUnitNav) {
        this.showUnitNav = showUnitNav;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AipViewHolder(ViewInflater.inflate(R.layout.aip_rank_item, parent, false));
    }

    public interface OnItemClickListener {
        void onUrlClick(String url);
    }

    /**
     * yieldView is bound to right_tv_0 and unitNavView to right_tv_1 of aip_rank_item.
     */
    static final class AipViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView codeView;
        TextView yieldView;
        TextView unitNavView;

        public AipViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_code);
            yieldView = (TextView) itemView.findViewById(R.id.right_tv_0);
            unitNavView = (TextView) itemView.findViewById(R.id.right_tv_1);
        }
    }
}
