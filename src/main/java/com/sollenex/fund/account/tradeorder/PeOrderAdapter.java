/*
 * Renders PeOrder records into the same pe_book_item rows used by ContractAdapter, as either
 * purchase or redemption orders depending on the type string given at construction. With "buy" a
 * row shows a subscription amount in yuan; with "sale" it shows a redeemed volume in shares. A
 * type matching neither skips both label blocks. Account, plan name, status, colours, date and the
 * last-row margin are set for every row, and row taps go to the optional OrderActionListener.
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
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PeOrderAdapter extends BaseAdapter {

    /**
     * Public backing list, read unguarded in getView, so it must be non-null while rows are drawn.
     */
    public List<PeOrder> items = new ArrayList<PeOrder>();
    WindowController windowController;
    OrderActionListener listener;
    boolean enabled = true;
    /**
     * Selects the label set in getView. It is compared with "buy".equals and "sale".equals, so a
     * null type matches neither.
     */
    private  String type;

    public PeOrderAdapter(WindowController windowController,String type) {
        this.windowController = windowController;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty.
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
        // The id is the position, not a value taken from the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only without a recycled view; each field below is rebound for the
        // current order.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.pe_book_item, parent, false);
        }
        final PeOrder order = items.get(position);
        TextView tvBuyAmount = (TextView) convertView.findViewById(R.id.buy_amount);
        TextView tvGouMaiAmount = (TextView)  convertView.findViewById(R.id.tv_amount);
        TextView tvStartTime = (TextView) convertView.findViewById(R.id.licai_next_time);
        TextView tvStartTimeTv = (TextView) convertView.findViewById(R.id.tv_data);
        TextView titleBank = (TextView)  convertView.findViewById(R.id.tv_title_bank_name);
        TextView tvKoukuanBankName = (TextView) convertView.findViewById(R.id.licai_bank_name);
        TextView tvName = (TextView) convertView.findViewById(R.id.name);
        convertView.findViewById(R.id.warning_text);
        TextView tvStatus = (TextView)  convertView.findViewById(R.id.tv_status);
        ImageView ivDelete = (ImageView)  convertView.findViewById(R.id.iv_delete);
        TextView tvTofInish = (TextView) convertView.findViewById(R.id.tv_to_finish);
        // Writes channelView into channel on the list's own PeOrder object, so every bind mutates
        // the stored item.
        order.channel = order.channelView;

        // Hides the finish button and delete icon that this shared layout shows for contracts,
        // then sets the purchase labels. A positive amount is formatted to two decimals with the
        // yuan character appended.
        if ("buy".equals(type)) {
            tvTofInish.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            tvGouMaiAmount.setText("申购金额:");
            titleBank.setText("扣款账户:");
            tvStartTimeTv.setText("扣款日期:");
            if (order.amount > 0) {
                tvBuyAmount.setText(FormatUtils.formatTwoDecimals(order.amount)
                        + "元");
            } else {
                Logger2.log("exception: amount = " + order.amount);
            }
        } else if ("sale".equals(type)) {
            tvTofInish.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            tvGouMaiAmount.setText("赎回份额:");
            titleBank.setText("回款账户:");
            tvStartTimeTv.setText("赎回日期:");
            if (order.volume > 0) {
                tvBuyAmount.setText(FormatUtils.formatTwoDecimals(order.volume)
                        + "份");
            } else {
                Logger2.log("exception: amount = " + order.amount);
            }
        }
        // A cash channel shows the xianjinbao string resource; other channels show the bank name
        // with the card tail.
        if (PayChannel.isCashChannel(order.channelView)) {
            tvKoukuanBankName.setText(R.string.xianjinbao);
        } else {
            // Takes the last four characters of a card number of at least four characters. For
            // example, "123456789" with bank name "B" shows "B(6789)". With no card number the
            // resource default stands in for the digits, and with no bank name the text is "--".
            String defaultStr = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            if (!TextUtils.isEmpty(order.bankCardNo)) {
                defaultStr = order.bankCardNo
                        .subSequence(order.bankCardNo.length() - 4, order.bankCardNo.length())
                        .toString();
            }
            if (TextUtils.isEmpty(order.bankName)) {
                tvKoukuanBankName.setText("--");
            } else {
                tvKoukuanBankName.setText(order.bankName + "(" + defaultStr + ")");
            }
        }

        // A new listener is bound per call, capturing the final order, so a tap reports the order
        // shown now. When no listener is set, the tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOrderClick(order);
                }

            }
        });
        if (!TextUtils.isEmpty(order.planName)) {

            tvName.setText(order.planName);
        }
        // status must be non-null for the first equals. "new" shows the "reserved" label and
        // "complete" shows "completed", both in the level-2 colour. Any other status hides
        // tv_status and uses the level-3 colour.
        if (order.status.equals("new") || "complete".equals(order.status)) {
            tvStatus.setVisibility(View.VISIBLE);
            if (order.status.equals("new")) {
                tvStatus.setText("预约中");
            } else {
                tvStatus.setText("已完成");
            }
            tvName.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            tvBuyAmount.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            tvKoukuanBankName.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            tvStartTime.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        } else {
            tvStatus.setVisibility(View.GONE);
            tvName.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tvBuyAmount.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tvKoukuanBankName.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tvStartTime.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }

        // The date below takes nextExecuteDateTs as epoch milliseconds and formats it with
        // DateUtils.patternDate.
        Logger2.log("channel_view:" + order.channelView);

        tvStartTime.setText(DateUtils
                .formatDate(new Date(order.nextExecuteDateTs), DateUtils.patternDate));

        //最后一条记录显示下方的边距
        if (position == items.size() - 1) {
            // Only the last row shows the bottom margin; the margin is hidden explicitly on the
            // other rows because views are recycled.
            convertView.findViewById(R.id.margin).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.margin).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Single callback raised from a row tap with the bound PeOrder; the owner sets it through the
     * listener field.
     */
    interface OrderActionListener {

        //点击事件
        void onOrderClick(PeOrder p);

    }


}
