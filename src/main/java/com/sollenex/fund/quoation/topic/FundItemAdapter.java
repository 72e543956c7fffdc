/*
 * List adapter that shows one row per TopicsDynamicRsp.Item, with the fund name, the fund code and
 * a change figure taken from its yield. Callers fill the package-visible items list directly, and
 * getCount reports its size. getView inflates item_fund_list_child only when no recycled row is
 * passed in, and it keeps the three text views in a ViewHolder stored as the row's tag.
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

final class FundItemAdapter extends BaseAdapter {

    /**
     * The adapter's owner fills this list in place; as with any BaseAdapter, the list only redraws
     * after it is told the data changed.
     */
    List<TopicsDynamicRsp.Item> items = new ArrayList<TopicsDynamicRsp.Item>();

    public FundItemAdapter() {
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
        // A null view means no row can be recycled, so the layout is inflated and its views are
        // looked up once; otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = ViewInflater.inflate(R.layout.item_fund_list_child, parent, false);

            viewHolder = new ViewHolder();
            // 涨跌幅
            viewHolder.rateView = (TextView) view.findViewById(R.id.tv_rate);

            // 标题
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);

            // code
            viewHolder.codeView = (TextView) view.findViewById(R.id.tv_code);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(item.fdName);

        viewHolder.codeView.setText(item.fdCode);

        // The raw yield is passed through as is; ViewUtils turns it into display text.
        ViewUtils.setChangePercentText(view.getContext(), viewHolder.rateView, item.yield);

        return view;
    }

    static final class ViewHolder {
        // 涨跌幅
        public TextView rateView;
        // 标题
        public TextView nameView;
        // code
        public TextView codeView;
    }
}
