/*
 * List adapter for TopicsDynamicRsp.Item rows in the item_hb_list_child layout, showing name,
 * code, an annualGain figure and the yield as a scaled percentage. It follows the same pattern as
 * the fund-row adapter. Callers fill items, getCount reports its size, and getView reuses rows
 * through a ViewHolder held in the view tag, so a layout is inflated only when no recycled view is
 * passed in.
 */
package com.sollenex.fund.quoation.topic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.topics.TopicsDynamicRsp;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

final class HbItemAdapter extends BaseAdapter {

    List<TopicsDynamicRsp.Item> items = new ArrayList<TopicsDynamicRsp.Item>();

    public HbItemAdapter() {
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {

        final TopicsDynamicRsp.Item item = items.get(i);

        ViewHolder viewHolder;
        // Views are looked up only for a new row; a recycled row's tag must hold a holder created
        // here, or the cast in the else branch fails.
        if (view == null) {
            view = ViewInflater.inflate(R.layout.item_hb_list_child, parent, false);

            viewHolder = new ViewHolder();
            // 年化收益率
            viewHolder.rateView = (TextView) view.findViewById(R.id.tv_rate);
            // 标题
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            // code
            viewHolder.codeView = (TextView) view.findViewById(R.id.tv_code);

            // The gain text view exists only in this layout, so it has no slot in the fund-row
            // holder.
            viewHolder.gainView = (TextView) view.findViewById(R.id.tv_gain);
            viewHolder.dividerView = view.findViewById(R.id.v_divider);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(item.fdName);

        // String concatenation turns annualGain into its default text form; a null reference would
        // display as the word null.
        viewHolder.gainView.setText(item.annualGain + "");

        // The rate view is filled next by ViewUtils, which gets the yield and a 0.6 scale factor.
        viewHolder.codeView.setText(item.fdCode);
        // 年化收益率
        ViewUtils.setPercentSpanTextScaled(view.getContext(), viewHolder.rateView, item.yield, 0.6F);

        return view;
    }

    static final class ViewHolder {
        // 年化收益率
        public TextView rateView;
        // 标题
        public TextView nameView;
        // code
        public TextView codeView;

        /**
         * Extra holder slots for this layout's gain text and divider view.
         */
        public TextView gainView;
        public View dividerView;
    }
}
