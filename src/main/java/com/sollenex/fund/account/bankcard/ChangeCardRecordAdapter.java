/*
 * Turns the public records list into change_card_record_item rows showing display text, creation
 * time and a coloured apply status. Callers fill or replace records directly and must call
 * notifyDataSetChanged themselves. Convert views are reused, but the three TextViews are looked up
 * again on every bind.
 */
package com.sollenex.fund.account.bankcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.account.CHANGE_CARD_STATUS;
import com.sollenex.fund.commonlib.model.bankcard.ChangeCardRecordList;

import java.util.ArrayList;
import java.util.List;

public final class ChangeCardRecordAdapter extends BaseAdapter {

    public List<ChangeCardRecordList.ChangeCardRecord> records = new ArrayList<>();

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.change_card_record_item, parent, false);
        }

        ChangeCardRecordList.ChangeCardRecord record = records.get(position);

        TextView status = (TextView) convertView.findViewById(R.id.tv_status);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView date = (TextView) convertView.findViewById(R.id.tv_date);

        // Null entries in records are tolerated; their row is returned without any text being set.
        if (record == null) {
            return convertView;
        }

        name.setText(record.changeCardDisplay);
        date.setText(record.createdAt);

        // applyStatus is matched case-insensitively against enum constant names, so "success"
        // matches SUCCESS. SUCCESS and NEW use the level-1 text colour, and FAILED uses orange.
        // Any other value leaves the status text and colour unchanged.
        if (record.applyStatus.equalsIgnoreCase(CHANGE_CARD_STATUS.SUCCESS.name())) {
            status.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            status.setText(CHANGE_CARD_STATUS.SUCCESS.getDesc());
        } else if (record.applyStatus.equalsIgnoreCase(CHANGE_CARD_STATUS.NEW.name())) {
            status.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            status.setText(CHANGE_CARD_STATUS.NEW.getDesc());
        } else if (record.applyStatus.equalsIgnoreCase(CHANGE_CARD_STATUS.FAILED.name())) {
            status.setText(CHANGE_CARD_STATUS.FAILED.getDesc());
            status.setTextColor(ResourceHelper.getColor(R.color.orange));
        }

        return convertView;
    }
}
