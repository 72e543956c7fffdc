/*
 * Shows two index quotes side by side in one row, and a tap on the row goes to a fixed URL.
 * bindViewHolder reads the first two entries of QuotecData.quotes and labels them 沪指 and 深指 by
 * position. It colours each value by its change and prints it as market followed by the formatted
 * percentage in brackets.
 */
package com.sollenex.fund.quoation.topic.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.Quotec;
import com.sollenex.fund.quoation.R;

import java.util.List;

/**
 * 行情中心小项
 */
public final class QuotecComponent extends ClickableComponent {

    public static class QuotecData {
        /**
         * Holds the canonical name of QuotecData, set as each instance is created.
         */
        public String className = QuotecData.class.getCanonicalName();

        /**
         * Must hold at least two entries, in the order of the first label then the second. A null
         * list throws NullPointerException and fewer than two entries throw
         * IndexOutOfBoundsException at bind time; entries after the second are ignored.
         */
        public List<Quotec> quotes;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameOne;
        protected TextView valueOne;
        protected LinearLayout itemOne;

        protected TextView nameTwo;
        protected TextView valueTwo;
        protected LinearLayout itemTwo;

        public ViewHolder(View itemView) {
            super(itemView);

            nameOne = (TextView) itemView.findViewById(R.id.name1);
            valueOne = (TextView) itemView.findViewById(R.id.value1);
            itemOne = (LinearLayout) itemView.findViewById(R.id.item_1);
            nameTwo = (TextView) itemView.findViewById(R.id.name2);
            valueTwo = (TextView) itemView.findViewById(R.id.value2);
            itemTwo = (LinearLayout) itemView.findViewById(R.id.item_2);
        }
    }

    protected QuotecComponent() {
        // Passes null where the other components pass their data class.
        super(null);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_template_quotec, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ViewHolder h = (ViewHolder) holder;
        QuotecData m = (QuotecData) o;

        Quotec quotec0 = m.quotes.get(0);
        Quotec quotec1 = m.quotes.get(1);

        h.nameOne.setText("沪指");
        // The colour is derived from value, while the text shows market and percentage, which are
        // separate fields of Quotec.
        h.valueOne.setTextColor(ColorUtil.colorForChangeText(quotec0.value));
        h.valueOne.setText(quotec0.market + "(" + FundStringUtil.formatChangePercentText(quotec0.percentage) + ")");
        h.nameTwo.setText("深指");
        h.valueTwo.setTextColor(ColorUtil.colorForChangeText(quotec1.value));
        h.valueTwo.setText(quotec1.market + "(" + FundStringUtil.formatChangePercentText(quotec1.percentage) + ")");
        bindUrl(h.itemView, "https://funds.example/quotes-center", -1);
    }
}
