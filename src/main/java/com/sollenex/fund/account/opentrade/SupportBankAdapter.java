/*
 * RecyclerView adapter that shows supported banks with an icon, a name and a single-transaction
 * and daily limit line, followed by one extra tail row. Every position before the last is type 0
 * and binds the item at the same index of items; the last position is always type 1 and inflates
 * the tail layout without binding data. items starts empty, in which case the list shows only the
 * tail.
 */
package com.sollenex.fund.account.opentrade;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.SupportBank;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;

public class SupportBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<SupportBank> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            ViewHolder holder = new ViewHolder(ViewInflater.inflate(R.layout.item_support_bank_list, parent, false));
            return holder;
        } else {
            TailHolder holder = new TailHolder(ViewInflater.inflate(R.layout.item_support_bank_list_tail, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.getItemViewType(position) == 0) {
            ViewHolder vh = (ViewHolder) holder;
            SupportBank bank = items.get(position);
            // If parsing the icon throws, the icon is set to an empty URI instead.
            try {
                Uri uri = Uri.parse(bank.icon);
                vh.iconView.setImageURI(uri);
            } catch (Exception e) {
                vh.iconView.setImageURI("");
            }
            vh.nameView.setText(bank.name);
            try {
                String dayString = "";
                String onceString = "";
                // A limit of 0 reads as "no limit"; other values are formatted with
                // FormatUtils.formatYuan. A limit that cannot be parsed throws, the exception is
                // logged, and descView keeps whatever text it already had.
                if (Double.valueOf(bank.dayLimit) == 0) {
                    dayString = "单日无限额";
                } else {
                    dayString = String.format("单日限额%s", FormatUtils.formatYuan(Double.valueOf(bank.dayLimit)));
                }
                if (Double.valueOf(bank.onceLimit) == 0) {
                    onceString = "单笔无限额";
                } else {
                    onceString = String.format("单笔限额%s", FormatUtils.formatYuan(Double.valueOf(bank.onceLimit)));
                }
                // The single-transaction text comes first, then the daily text, separated by a
                // space.
                vh.descView.setText(String.format("%s %s", onceString, dayString));
            } catch (Exception e) {
                com.sollenex.android.foundation.c.Logger2.d(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the bank count, to make room for the tail row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 banks the count is 4, so positions 0 to 2 are type 0 and position 3 is type 1.
        if (position == this.getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_bank_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    public static class TailHolder extends RecyclerView.ViewHolder {
        public TailHolder(View itemView) {
            super(itemView);
        }
    }
}
