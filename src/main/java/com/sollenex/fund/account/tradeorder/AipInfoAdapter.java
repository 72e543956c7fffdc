/*
 * Binds each automatic investment plan row into a ListView item. A row shows the fund or plan
 * name, a schedule line built from cycle, day and amount, the paying bank or cash channel, the
 * next run date, and pause and warning markers. Rows enter items through updatePage, which merges
 * paged responses and then asks the list to redraw. getView reads items by position and wires two
 * click targets per row: one routes to a detail page with the row attached, the other shows a
 * fixed explanation dialog. windowController supplies the Activity for fonts and dialogs, and the
 * routing context.
 */
package com.sollenex.fund.account.tradeorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.Date;

/**
 * 定投信息Adapter
 */
public final class AipInfoAdapter extends BaseAdapter {

    WindowController windowController;
    public PagedGroup<AIPInfoRsp> items = new PagedGroup<>();
    boolean enabled = true;
    public static final String[] tradeDateLabels = {"交易日"};
    /**
     * Indexed by investDay - 2 for cycles 1 and 2, so investDay 2 gives 周一 and investDay 6 gives
     * 周五.
     */
    public static final String[] weekdayLabels = {"周一", "周二", "周三", "周四", "周五"};
    /**
     * Indexed by investDay - 1 for cycle 0, so investDay 1 through 28 maps to 1日 through 28日;
     * there is no label past 28.
     */
    public static final String[] monthDayLabels = {"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日",
            "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日", "19日",
            "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日"};

    public AipInfoAdapter(WindowController windowController, boolean enabled) {
        this.windowController = windowController;
        this.enabled = enabled;
        // Records an analytics event every time an adapter is built.
        EventTracker.getInstance().track(new DJEvent(11502, 1));
    }

    /**
     * Merges one page of results. A null page clears all rows, and a page number above the stored
     * one is appended and becomes the current page. A repeated or older page other than 1 is
     * ignored, so a duplicate response adds no rows. Example: with page 2 stored, an incoming page
     * 3 is appended.
     */
    final void updatePage(PagedGroup<AIPInfoRsp> pagedGroup) {

        if (pagedGroup == null) {
            items.clear();
        } else {
            if (pagedGroup.getCurrentPage() > items.getCurrentPage()) {
                items.addAll(pagedGroup);
                items.setCurrentPage(pagedGroup.getCurrentPage());
            }
            // Page 1 always replaces the list; if the append above also ran, this clear undoes it,
            // leaving exactly the page 1 rows.
            if (pagedGroup.getCurrentPage() == 1) {
                items.clear();
                items.addAll(pagedGroup);
                items.setCurrentPage(pagedGroup.getCurrentPage());
            }
        }
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = ViewInflater.inflate(R.layout.aip_info_item, parent, false);
        }

        AIPInfoRsp rsp = items.get(position);
        // The listener captures this row and is set again on every bind, so a recycled view never
        // opens the row it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_data", rsp);
                UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(117), bundle);
            }
        }) ;

        // Any run mode other than TYPE_NORMAL shows the intelligent marker.
        if (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL) {
            view.findViewById(R.id.intelligent_icon).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.intelligent_icon).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(rsp.warn_msg)) {
            view.findViewById(R.id.warning_text).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.warning_text).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.warning_text)).setText(rsp.warn_msg);
        }

        if (!TextUtils.isEmpty(rsp.fdName)) {
            ((TextView)view.findViewById(R.id.name)).setText(rsp.fdName);
        }
        // Runs after the fdName check, so a non-empty planName wins over the fund name.
        if (!TextUtils.isEmpty(rsp.planName)) {
            ((TextView)view.findViewById(R.id.name)).setText(rsp.planName);
        }

        TextView infoView = view.findViewById(R.id.aip_info);
        FontUtils.setMediumFont(windowController.getActivity(), infoView);
        // The text is cycle label + day label + trade_aip string + amount + trade_money string.
        // Normal mode formats amount to two decimals; other modes show scope_amount as sent.
        // Example: cycle 0 with investDay 15 takes monthDayLabels[14], which is 15日.
        if (rsp.cycle == 0) {
            infoView.setText(new StringBuilder().append(SubmitOrderManager.cycleLabels[rsp.cycle]).append(monthDayLabels[rsp.investDay - 1]).append(ResourceHelper.getString(R.string.trade_aip)).append(rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL ? FormatUtils.formatTwoDecimalsFromString(rsp.amount) : rsp.scope_amount).append(ResourceHelper.getString(R.string.trade_money)).toString());
        } else if (rsp.cycle == 2 || rsp.cycle == 1) {
            infoView.setText(new StringBuilder().append(SubmitOrderManager.cycleLabels[rsp.cycle]).append(weekdayLabels[rsp.investDay - 2]).append(ResourceHelper.getString(R.string.trade_aip)).append(rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL ? FormatUtils.formatTwoDecimalsFromString(rsp.amount) : rsp.scope_amount).append(ResourceHelper.getString(R.string.trade_money)).toString());
        } else if (rsp.cycle == 3) {
            // No day label is added for this cycle.
            infoView.setText(new StringBuilder().append(SubmitOrderManager.cycleLabels[rsp.cycle]).append(ResourceHelper.getString(R.string.trade_aip)).append(rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL ? FormatUtils.formatTwoDecimalsFromString(rsp.amount) : rsp.scope_amount).append(ResourceHelper.getString(R.string.trade_money)).toString());
        }

        // Cash channels show a fixed label and skip the bank name and card digits.
        if (PayChannel.isCashChannel(rsp.channel_view)) {
            ((TextView)view.findViewById(R.id.aip_bank_name)).setText(R.string.xianjinbao);
        } else {
            String lastNumber = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            // Keeps only the last four characters of the card number, so a card ending in 6789
            // shows as bank_name(6789); with no card number the default string is used.
            if (!TextUtils.isEmpty(rsp.bankcard_no)) {
                lastNumber = rsp.bankcard_no.subSequence(rsp.bankcard_no.length() - 4, rsp.bankcard_no.length()).toString();
            }
            TextView bankName = view.findViewById(R.id.aip_bank_name);
            FontUtils.setMediumFont(windowController.getActivity(), bankName);

            if (TextUtils.isEmpty(rsp.bank_name)) {
                bankName.setText("");
            } else {
                bankName.setText(rsp.bank_name + "(" + lastNumber + ")");
            }
        }

        TextView dateView = view.findViewById(R.id.aip_next_time);
        FontUtils.setMediumFont(windowController.getActivity(), dateView);
        // next_execute_date_ts is read as epoch milliseconds by java.util.Date.
        dateView.setText(DateUtils.formatDate(new Date(rsp.next_execute_date_ts), DateUtils.patternDate));

        // The info button shows a fixed message whose single button only dismisses the dialog.
        view.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setMessage(ResourceHelper.getString(R.string.aip_item_info));
                builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // Runs after the date is written, so a paused plan overwrites it with --. INVISIBLE keeps
        // the icon's space for running plans, unlike GONE.
        if ("pause".equalsIgnoreCase(rsp.status)) {
            ((TextView) view.findViewById(R.id.aip_next_time)).setText("--");
            view.findViewById(R.id.pause_text_icon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.pause_text_icon).setVisibility(View.INVISIBLE);
        }

        // Only the last row shows the bottom margin view.
        if (position == items.size() - 1) {
            view.findViewById(R.id.margin).setVisibility(View.VISIBLE);
        } else  {
            view.findViewById(R.id.margin).setVisibility(View.GONE);
        }

        return view;
    }

}
