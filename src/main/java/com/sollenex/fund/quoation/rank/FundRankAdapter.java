package com.sollenex.fund.quoation.rank;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.RankItem;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the fund rank list: name and code on the left, then one yield column per sort tab of the
 * page. The yield columns sit in yieldContainer, which FundRankView scrolls together with the tab
 * strip; scrollX is the offset new rows are bound at.
 */
public class FundRankAdapter extends RecyclerView.Adapter<FundRankAdapter.FundViewHolder> {

    /**
     * Holds its own copy: setItems copies the elements in and keeps no reference to the caller's
     * list.
     */
    public List<RankItem> dataList = new ArrayList<>();
    /**
     * The page's sort tabs, in tab order; each row shows one column per entry.
     */
    public FundRankPage.FundTypeMap.OrderTypeMap[] filters;
    /**
     * Changing it alone moves no row that is already bound; it applies at each row's next bind.
     */
    public int scrollX;
    public UrlClickListener listener;
    /**
     * When false the columns are still laid out but not drawn (INVISIBLE), so each row keeps its
     * layout.
     */
    private boolean yieldVisible = true;

    /**
     * One listener shared by all rows: the url is read from the clicked row's tag at click time,
     * so a rebound row needs no new listener. An empty url or no listener set ignores the click.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = (String) view.getTag(R.string.key_url);
            if (!StringUtils.isEmpty(url) && listener != null) {
                listener.onUrlClick(url);
            }
        }
    };

    /**
     * Null items empties the list; every call rebinds all rows.
     */
    public final void setItems(List<RankItem> items, int scrollX) {
        this.scrollX = scrollX;
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public final void setYieldVisible(boolean visible) {
        yieldVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public FundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FundViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(FundViewHolder holder, int position) {
        RankItem item = dataList.get(position);
        holder.nameView.setText(item.fdName.or(""));
        holder.codeView.setText(item.fdCode.or(""));
        // Columns are rebuilt on every bind, since a recycled holder still carries the previous
        // row's columns and the filters may have changed since.
        holder.yieldContainer.removeAllViews();
        holder.yieldContainer.setVisibility(yieldVisible ? View.VISIBLE : View.INVISIBLE);
        if (filters != null) {
            // Every column is 90dp wide, so column i starts at i × 90dp in every row (the third at
            // 180dp), which keeps columns lined up across rows at the same scrollX.
            int width = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
            for (FundRankPage.FundTypeMap.OrderTypeMap filter : filters) {
                // A null entry adds no column, so the columns after it move one slot left.
                if (filter == null) {
                    continue;
                }
                TextView column = new TextView(holder.itemView.getContext());
                column.setGravity(Gravity.CENTER);
                column.setTextSize(15);
                String value = yieldOf(item, filter.key);
                // Missing and unparsable values both go in as NaN; how NaN is shown is left to
                // setChangePercentText.
                if (StringUtils.isEmpty(value)) {
                    ViewUtils.setChangePercentText(holder.itemView.getContext(), column, Double.NaN);
                } else {
                    try {
                        ViewUtils.setChangePercentText(holder.itemView.getContext(), column, Double.valueOf(value));
                    } catch (NumberFormatException e) {
                        ViewUtils.setChangePercentText(holder.itemView.getContext(), column, Double.NaN);
                    }
                }
                holder.yieldContainer.addView(column, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Rows bound while the header is scrolled start at the same offset.
        holder.yieldContainer.scrollTo(scrollX, 0);
        // The url tag is what itemClickListener reads; both tags are replaced on every bind.
        holder.itemView.setTag(R.string.key_fdcode, item.fdCode.or(""));
        holder.itemView.setTag(R.string.key_url, item.url.or(""));
        holder.itemView.setOnClickListener(itemClickListener);
    }

    /**
     * The growth rate of the period named by a sort key, e.g. "1m" gives nav_grl1m.
     */
    static String yieldOf(RankItem item, String key) {
        if (key == null) {
            return null;
        }
        switch (key) {
            case "td":
                return item.getNav_grtd();
            case "1w":
                return item.getNav_grl1w();
            case "1m":
                return item.getNav_grl1m();
            case "3m":
                return item.getNav_grl3m();
            case "6m":
                return item.getNav_grl6m();
            case "ty":
                return item.getNav_grlty();
            case "1y":
                return item.getNav_grl1y();
            case "2y":
                return item.getNav_grl2y();
            case "3y":
                return item.getNav_grl3y();
            case "5y":
                return item.getNav_grl5y();
            case "base":
                return item.getNav_grbase();
            // Any other key, including one not listed above, shows the item's own yield, or null
            // when absent.
            default:
                return item.yield.orNull();
        }
    }

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    /**
     * Built in code with no layout file: a 60dp row with a 130dp name column, and yieldContainer
     * taking the remaining width.
     */
    public static class FundViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public LinearLayout yieldContainer;

        FundViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            // RecyclerView.LayoutParams because this LinearLayout is the item view itself.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dpToPx(60)));
            row.setBackgroundColor(ResourceHelper.getColor(R.color.white));

            LinearLayout nameColumn = new LinearLayout(context);
            nameColumn.setOrientation(LinearLayout.VERTICAL);
            nameColumn.setGravity(Gravity.CENTER_VERTICAL);
            nameColumn.setPadding(ResourceHelper.dpToPx(15), 0, 0, 0);
            nameView = new TextView(context);
            nameView.setTextSize(15);
            nameView.setSingleLine(true);
            nameView.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            codeView = new TextView(context);
            codeView.setTextSize(12);
            codeView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            nameColumn.addView(nameView);
            nameColumn.addView(codeView);
            row.addView(nameColumn, new LinearLayout.LayoutParams(ResourceHelper.dpToPx(130), ViewGroup.LayoutParams.MATCH_PARENT));

            yieldContainer = new LinearLayout(context);
            yieldContainer.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 with weight 1 gives the container whatever the 130dp name column leaves.
            row.addView(yieldContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
