/*
 * Binds a list of ContractItem records to rows of the pe_book_item layout, so each row shows an
 * amount, a fund name, a creation date and a button label that depends on status. Callers fill or
 * replace the public items list. getCount and getItem read that list, and getView renders one
 * entry per call, reusing convertView when the list view passes one in. Row taps and taps on the
 * delete icon go to the package-private listener. While that listener is null, both taps do
 * nothing.
 */
package com.sollenex.fund.account.tradeorder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.ContractItem;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ContractAdapter extends BaseAdapter {

    /**
     * Backing list, left public so owners can swap it. getCount and getItem tolerate null here,
     * but getView indexes it directly, so it must be non-null whenever rows are drawn.
     */
    public List<ContractItem> items = new ArrayList<>();
    WindowController windowController;
    ContractActionListener listener;
    boolean enabled = true;
    private  String type;

    public ContractAdapter(WindowController windowController,String type) {
        this.windowController = windowController;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the list view draws no rows instead of throwing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after an insertion the same item is reported with a
        // different id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds the inflated layout, so inflation happens only for fresh
        // rows. That is also why every field below is set again on each call: a recycled row still
        // carries the previous item's text, colours and visibility.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.pe_book_item, parent, false);
        }
        final ContractItem item = items.get(position);
        TextView tvBuyAmount = (TextView) convertView.findViewById(R.id.buy_amount);
        TextView tvGouMaiAmount = (TextView) convertView.findViewById(R.id.tv_amount);
        TextView tvStartTime = (TextView) convertView.findViewById(R.id.licai_next_time);
        TextView tvStartTimeTv = (TextView) convertView.findViewById(R.id.tv_data);
        TextView titleBank = (TextView) convertView.findViewById(R.id.tv_title_bank_name);
        TextView tvKoukuanBankName = (TextView) convertView.findViewById(R.id.licai_bank_name);
        TextView tvName = (TextView) convertView.findViewById(R.id.name);
        convertView.findViewById(R.id.warning_text);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
        TextView tvButton = (TextView) convertView.findViewById(R.id.tv_to_finish);

            // These labels and the visible button and delete icon are applied to every row,
            // whatever the item holds.
            tvButton.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            tvGouMaiAmount.setText("申购金额:");
            titleBank.setText("扣款账户:");
            tvStartTimeTv.setText("创建日期:");

        // A positive amount is passed through FormatUtils.formatTwoDecimals with the yuan
        // character appended. Zero or a negative amount shows "--" and writes a log line.
        if (item.amount > 0) {

            tvBuyAmount.setText(FormatUtils.formatTwoDecimals(item.amount)
                    + "元");
        } else {
            tvBuyAmount.setText("--");
            Logger2.log("exception: amount = " + item.amount);
        }
        // For contracts the debit-account column always reads "--".
        tvKoukuanBankName.setText("--");

        if (!TextUtils.isEmpty(item.fdName)) {
            tvName.setText(item.fdName);
        }
        tvStatus.setVisibility(View.GONE);
        // This colour is always overwritten by one of the status branches below. createdAt is
        // taken as epoch milliseconds by new Date.
        tvStartTime.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

        tvStartTime.setText(DateUtils
                .formatDate(new Date(item.createdAt), DateUtils.patternDate));
        // status must be non-null because equals is called on it. "new", "success" and "draft"
        // count as still open: the button reads "go finish" in orange and the texts use the
        // level-2 colour. Any other status marks the row expired and uses the level-3 colour
        // throughout.
        if (item.status.equals("new") || item.status.equals("success") || item.status.equals("draft")) {
            //未失效显示去完成
            tvButton.setText("去完成");
            tvButton.setTextColor(ResourceHelper.getColor(R.color.orange));
            tvName.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            tvBuyAmount.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            tvKoukuanBankName.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            tvStartTime.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        } else {
            //失效了,显示已失效
            tvButton.setText("已失效");
            tvButton.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tvName.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tvBuyAmount.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tvKoukuanBankName.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tvStartTime.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }

        // A new listener is attached on every bind, capturing the final item, so a tap on a
        // recycled view reports the item shown now and not the one the view was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }

            }
        });
        // The delete icon is rebound the same way, so onDelete always receives the item currently
        // displayed in this row.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });
        //最后一条记录显示下方的边距
        if (position == items.size() - 1) {
            // Only the last row shows the bottom margin view. It is hidden explicitly elsewhere
            // because a recycled row may have been the last one before.
            convertView.findViewById(R.id.margin).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.margin).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Callback the owner assigns to the listener field. onDelete is raised from the delete icon
     * and onItemClick from a tap anywhere on the row, each receiving the bound ContractItem.
     */
    interface ContractActionListener {

        void onDelete(ContractItem p);

        //点击事件
        void onItemClick(ContractItem p);

    }


}
