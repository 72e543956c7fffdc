/*
 * Binds each trade record in a paged list to a reused row view. Each row shows the record's
 * status, amount, fund title, action label and creation time, and the status and action are
 * colored by their codes. The adapter owns the list: callers fill it and then call
 * notifyDataSetChanged. A tap on a row passes that row's record to the optional listener. The
 * listener field is read at click time, so it can be assigned after rows are bound.
 */
package com.sollenex.fund.account.tradeorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.TradeDetailItem;
import com.sollenex.fund.commonlib.model.trade.ORDER_STATUS;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

public final class TradeDetailAdapter extends BaseAdapter {
    /**
     * The adapter's only data source; getCount, getItem and getView all read it, so any change
     * must be followed by notifyDataSetChanged.
     */
    public PagedGroup<TradeDetailItem> items;
    public TradeDetailAdapter.OnItemClickListener listener;

    public TradeDetailAdapter() {
        items = new PagedGroup<>();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they stay valid only until the list is reloaded or reordered.
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row passed in by the ListView is reused as is; inflation happens only when
        // there is none.
        if (view == null) {
            view = ViewInflater.inflate(R.layout.trade_detail_item, parent, false);
        }

        final TradeDetailItem item = items.get(position);
        TextView tradeAction = view.findViewById(R.id.trade_action);
        TextView fundMoney = view.findViewById(R.id.fund_money);
        TextView fundStatus = view.findViewById(R.id.fund_status);
        TextView fundName = view.findViewById(R.id.fund_name);
        TextView date = view.findViewById(R.id.date);
        if (item != null) {
            fundStatus.setText(item.status_desc);
            // The status turns orange for any status other than SUCCESS or UNDO, compared ignoring
            // case; for example "undo" gets the muted level-3 color.
            if (!item.status.equalsIgnoreCase(ORDER_STATUS.SUCCESS.name()) && !item.status.equalsIgnoreCase(ORDER_STATUS.UNDO.name())) {
                fundStatus.setTextColor(ResourceHelper.getColor(R.color.orange));
            } else {
                fundStatus.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            }

            // Volume takes priority over amount: volume is shown with the 份 suffix, and amount
            // (with 元) only when volume is zero. With both zero the text is set to empty, which
            // clears a recycled row's old value.
            String amountString = "";
            if (0 != item.volume) {
                amountString = FundStringUtil.formatTwoDecimal(item.volume) + "份";
            } else if (0 != item.amount) {
                amountString = FundStringUtil.formatTwoDecimal(item.amount) + "元";
            }
            fundMoney.setText(amountString);
            fundName.setText(item.title);

            tradeAction.setText(item.action_desc);
            date.setText(DateUtils.formatMillis(item.created_at, DateUtils.patternDateTime));


            // The checks run in order and the first match wins: buys without share use the main
            // color, "024" uses the support color, and transform codes "036" and "038" use support
            // while "037" uses main.
            if (Action.isBuyWithoutShare(item.action)) {
                tradeAction.setTextColor(ResourceHelper.getColor(R.color.common_main_color));
                tradeAction.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_main_color_trans));
            } else if ("024".equals(item.action)) {
                tradeAction.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                tradeAction.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_support_color_trans));
            } else if (Action.isTransform(item.action)) {

                if ("036".equalsIgnoreCase(item.action)) {
                    tradeAction.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                    tradeAction.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_support_color_trans));
                } else if ("037".equalsIgnoreCase(item.action)) {
                    tradeAction.setTextColor(ResourceHelper.getColor(R.color.common_main_color));
                    tradeAction.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_main_color_trans));
                } else if ("038".equalsIgnoreCase(item.action)) {
                    tradeAction.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                    tradeAction.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_support_color_trans));
                }
            } else {
                // Any action not matched above gets the red border style.
                tradeAction.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                tradeAction.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_red_color_trans));
            }

        }
        // The click handler is rebuilt on every bind so it captures this position's record; it can
        // be null if the list holds null here.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }

            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(TradeDetailItem item);
    }
}
