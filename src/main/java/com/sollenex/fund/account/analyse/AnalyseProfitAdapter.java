/*
 * Turns a list of AnalyseProfitRsp entries into list rows, with each entry's itemType choosing the
 * row kind: a profit row inflated from a layout, a no-data row, a footer text built in code, or an
 * empty spacer as tall as the entry says. Callers fill the public items list and may set listener,
 * and taps on profit rows are passed to it with the tapped entry. getCount, getItem and getItemId
 * all read items directly, so a position means the same entry in each.
 */
package com.sollenex.fund.account.analyse;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.model.analyse.AnalyseProfitRsp;

import java.util.ArrayList;
import java.util.List;

public final class AnalyseProfitAdapter extends BaseAdapter {
    /**
     * The caller owns and fills this list; after changing it, BaseAdapter's notifyDataSetChanged
     * is needed before the list redraws.
     */
    public List<AnalyseProfitRsp> items = new ArrayList<>();
    /**
     * May stay null; it is read when the tap happens, so it can be set after rows are bound.
     */
    public ItemClickListener listener;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position is used as the id, so ids shift whenever items changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        final AnalyseProfitRsp analyseProfitRsp = items.get(i);
        // itemType: 0 profit row, 1 no-data row, 2 footer text, 3 blank spacer
        switch (analyseProfitRsp.itemType) {
            case (byte) 0:
                // Only one view type is declared, so the recycled view may come from any row kind;
                // only a FrameLayout is reused, and anything else, or null, is replaced by a fresh
                // inflate.
                if (view == null || !(view instanceof FrameLayout)) {
                    view = ViewInflater.inflate(R.layout.page_analyse_item, viewGroup, false);
                }
                // The divider is hidden on the third-to-last entry, e.g. with 5 entries position 2
                // has no line; that is the last profit row when the list ends in two non-profit
                // rows.
                if (i == getCount() - 3) {
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.name)).setText(analyseProfitRsp.name);
                ((TextView) view.findViewById(R.id.gain)).setTextColor(ColorUtil.colorForChange(analyseProfitRsp.profit));
                // Only values above zero get a '+', because negatives already carry '-' from the
                // format; e.g. 1.5 shows "+1.50", -0.256 shows "-0.26", 0 shows "0.00".
                if (analyseProfitRsp.profit > 0.0d) {
                    ((TextView) view.findViewById(R.id.gain)).setText("+" + String.format("%.2f", Double.valueOf(analyseProfitRsp.profit)));
                } else {
                    ((TextView) view.findViewById(R.id.gain)).setText(String.format("%.2f", Double.valueOf(analyseProfitRsp.profit)));
                }
                // The listener is replaced on every bind, so a recycled row reports the entry it
                // shows now.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (AnalyseProfitAdapter.this.listener != null) {
                            AnalyseProfitAdapter.this.listener.onItemClick(analyseProfitRsp);
                        }
                    }
                });
                return view;
            case (byte) 1:
                return ViewInflater.inflate(R.layout.page_analyse_no_data_item, viewGroup, false);
            case (byte) 2:
                TextView textView = new TextView(viewGroup.getContext());
                textView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                int dimensionPixelSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);
                textView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
                textView.setText(ResourceHelper.getString(R.string.analyse_footer));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // The size is in pixels, matching the pixel dimension read from resources.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12));
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp)));
                return textView;
            case (byte) 3:
                View spacerView = new View(viewGroup.getContext());
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                // Zero or negative heights collapse the spacer to 0 px; positive values are used
                // as pixels.
                if (analyseProfitRsp.height > 0) {
                    layoutParams.height = analyseProfitRsp.height;
                } else {
                    layoutParams.height = 0;
                }
                spacerView.setLayoutParams(layoutParams);
                return spacerView;
            default:
                // Any other item type returns the recycled view unchanged, which may be null.
                return view;
        }
    }

    public interface ItemClickListener {
        void onItemClick(AnalyseProfitRsp rsp);
    }
}
