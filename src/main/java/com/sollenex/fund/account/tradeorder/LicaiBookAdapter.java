/*
 * Renders LicaiBookRsp.Item plan entries into licai_book_item rows showing plan name, warning,
 * amount, paying account, next execution date and an active-status marker. The public items list
 * feeds getCount, getItem and getView, and every getView call rebinds all texts, colours and
 * listeners because convertView may be a recycled row. A row tap routes to another page through
 * UrlRouter, passing the item in a Bundle. The info view opens a dialog on the activity obtained
 * from windowController, so that controller must be set for taps to work.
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

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LicaiBookAdapter extends BaseAdapter {

    /**
     * Public backing list. It is read unguarded in getView, so it must be non-null while rows are
     * drawn.
     */
    public List<LicaiBookRsp.Item> items = new ArrayList<LicaiBookRsp.Item>();
    public int currentPage;
    WindowController windowController;
    boolean enabled = true;

    public LicaiBookAdapter(WindowController windowController) {
        // Supplies the routing context for row taps and the activity used to build the info
        // dialog.
        this.windowController = windowController;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty rather than failing.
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
        // The id mirrors the position, so it changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled view is supplied; the code below resets each
        // field for the new item.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.licai_book_item, parent, false);
        }
        final LicaiBookRsp.Item item = items.get(position);

        // On tap the item is stored under "key_data" as a Parcelable and UrlRouter opens page 130
        // with that Bundle, so the receiving page must read the same key.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle data = new Bundle();
                data.putParcelable("key_data", item);
                UrlRouter.getInstance().openPageId(windowController, 130, data);

            }
        });

        if (!TextUtils.isEmpty(item.plan_name)) {
            ((TextView) convertView.findViewById(R.id.name)).setText(item.plan_name);
        }

        if (!TextUtils.isEmpty(item.plan_name)) {
            ((TextView) convertView.findViewById(R.id.name)).setText(item.plan_name);
        }

        // The warning is made visible only for a non-empty warn_msg and is hidden otherwise, so a
        // recycled row never keeps an old warning.
        if (!TextUtils.isEmpty(item.warn_msg)) {

            ((TextView) convertView.findViewById(R.id.warning_text)).setText(item.warn_msg);
            convertView.findViewById(R.id.warning_text).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.warning_text).setVisibility(View.GONE);
        }

        // For a zero or negative amount only a log line is written and the amount text is not set.
        if (item.amount > 0) {

            ((TextView) convertView.findViewById(R.id.buy_amount)).setText(FormatUtils.formatTwoDecimals(item.amount)
                    + "元");
        } else {
            Logger2.log("exception: amount = " + item.amount);
        }

        Logger2.log("channel_view:" + item.channel_view);

        // Cash-channel items show the xianjinbao string resource in place of a card. Every other
        // channel shows the bank name with the card's last digits.
        if (PayChannel.isCashChannel(item.channel_view)) {
            ((TextView) convertView.findViewById(R.id.licai_bank_name)).setText(R.string.xianjinbao);
        } else {

            // The resource default is used when there is no card number; otherwise the last four
            // characters are taken, so the card number needs at least four. For example,
            // "123456789" gives "6789" and is shown as "BankName(6789)".
            String defaultStr = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            if (!TextUtils.isEmpty(item.bankcard_no)) {
                defaultStr = item.bankcard_no
                        .subSequence(item.bankcard_no.length() - 4, item.bankcard_no.length())
                        .toString();
            }

            // With no bank name the account text is cleared, even though a card tail may have been
            // computed above.
            if (TextUtils.isEmpty(item.bank_name)) {
                ((TextView) convertView.findViewById(R.id.licai_bank_name)).setText("");
            } else {
                ((TextView) convertView.findViewById(R.id.licai_bank_name)).setText(item.bank_name + "(" + defaultStr + ")");
            }
        }


        ((TextView) convertView.findViewById(R.id.licai_next_time)).setText(DateUtils
                .formatDate(new Date(item.next_execute_date_ts), DateUtils.patternDate));

        // Builds a fresh dialog on each tap, showing the aip_item_info text with one negative
        // button that only dismisses it.
        convertView.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());

                builder.setMessage(ResourceHelper.getString(R.string.aip_item_info));
                builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });
        // status must be non-null because equals is called on it. Only "new" is treated as active:
        // tv_status is visible and the texts use the level-2 colour. Any other status uses the
        // level-3 colour and makes tv_status INVISIBLE, which keeps its layout space unlike GONE.
        if (item.status.equals("new")) {
            convertView.findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.name)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            ((TextView) convertView.findViewById(R.id.buy_amount)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            ((TextView) convertView.findViewById(R.id.licai_bank_name)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            ((TextView) convertView.findViewById(R.id.licai_next_time)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        } else {
            ((TextView) convertView.findViewById(R.id.name)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            ((TextView) convertView.findViewById(R.id.buy_amount)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            ((TextView) convertView.findViewById(R.id.licai_bank_name)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            ((TextView) convertView.findViewById(R.id.licai_next_time)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            convertView.findViewById(R.id.tv_status).setVisibility(View.INVISIBLE);
        }
        //最后一条记录显示下方的边距
        if (position == items.size() - 1) {
            // The bottom margin appears only under the last row and is hidden again on recycled
            // rows.
            convertView.findViewById(R.id.margin).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.margin).setVisibility(View.GONE);
        }

        return convertView;
    }

}
