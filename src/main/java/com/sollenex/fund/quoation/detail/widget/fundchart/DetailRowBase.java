/*
 * Base for a fund detail chart row: subclasses supply the chart model and formatter, the header
 * labels, the data loaders and the renderers, while this class keeps the listener, title and
 * subtitle set by the host and offers row-building helpers. Loaders report results through
 * listener, and renderers fill a LinearLayout passed in by the caller, using the helpers below to
 * inflate title, data, empty and footer rows. Each helper inflates without attaching, so the
 * caller sets the order through its addView calls.
 */
package com.sollenex.fund.quoation.detail.widget.fundchart;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.fund.FundHoldingInfo;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;

public abstract class DetailRowBase {
    public abstract AbstractChartData getChartModel();

    public abstract void renderHistory(LinearLayout parent, @Nullable OptionalPage<NavHistoryItem> page);

    public abstract void renderText(LinearLayout parent, String content);

    public abstract void renderHoldings(LinearLayout parent, @Nullable FundHoldingInfo fundHoldingInfo);

    /**
     * Set through setListener; subclasses read it from API callbacks and click handlers, where it
     * is null if never set.
     */
    protected DetailCallback listener;

    public final void setListener(DetailCallback listener) {
        this.listener = listener;
    }

    public abstract void loadTenThousandGrowth(String code, @Nullable String day);

    public abstract void loadGrowth(String code, String day, boolean isNav);

    /**
     * FundDetailRow compares title with the requested day in loadGrowth, so it must be set before
     * a nav growth load.
     */
    protected String title;
    protected String subtitle;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public abstract AbstractChartData getFormatter();

    public abstract void setHeaderLabels(TextView tabLabelLeft, TextView tabLabelRight);


    protected static View createEmptyView(ViewGroup parent, String name) {
        // attachToRoot is false: the parent only supplies layout params, and the returned view
        // must be added by the caller.
        View view = ViewInflater.inflate(R.layout.fund_detail_chart_empty, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(name);
        return view;
    }

    protected static View createBottomTextView(String name, ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.fund_detail_chart_bottom_text, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.name);
        tv.setText(name);
        return view;
    }

    /**
     * All three columns get the same level-two color and no typeface change; FundDetailRow uses
     * this for its column title row.
     */
    protected static View createColoredRankItem(String date, String nav, String rank, ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, parent, false);
        ((TextView) view.findViewById(R.id.rank_date)).setText(date);
        ((TextView) view.findViewById(R.id.rank_date)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        ((TextView) view.findViewById(R.id.rank_rank)).setText(nav);
        ((TextView) view.findViewById(R.id.rank_rank)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        ((TextView) view.findViewById(R.id.rank_increase)).setText(rank);
        ((TextView) view.findViewById(R.id.rank_increase)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        return view;
    }

    protected View createRankItem(String date, String nav, String rank, ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, parent, false);
        ((TextView) view.findViewById(R.id.rank_date)).setText(date);
        ((TextView) view.findViewById(R.id.rank_date)).setTypeface(FontUtils.getMediumTypeface(parent.getContext().getApplicationContext()));
        // Only the middle column is colored by sign and formatted as a percent; the date and last
        // column are shown as given.
        setColoredText((TextView) view.findViewById(R.id.rank_rank), nav);
        ((TextView) view.findViewById(R.id.rank_rank)).setTypeface(FontUtils.getMediumTypeface(parent.getContext().getApplicationContext()));
        ((TextView) view.findViewById(R.id.rank_increase)).setText(rank);
        ((TextView) view.findViewById(R.id.rank_increase)).setTypeface(FontUtils.getMediumTypeface(parent.getContext().getApplicationContext()));
        return view;
    }

    protected void setColoredText(TextView textView, String value) {
        int color = ColorUtil.colorForChangeText(value);
        textView.setTextColor(color);
        setPercentText(textView, value, "%");
    }

    protected void setPercentText(TextView textView, String value, String unit) {

        // TextUtils.isEmpty is true for null too, so both null and "" show "--"; any other value
        // must parse as a float or Float.valueOf throws NumberFormatException.
        if (!TextUtils.isEmpty(value)) {
            float valueFloat = Float.valueOf(value);
            // Only positive values get a plus sign: "1.5" gives "+1.50%", "-0.3" gives "-0.30%",
            // and "0" gives "0.00%".
            if (valueFloat > 0) {
                textView.setText("+" + String.format("%.2f", valueFloat) + unit);
            } else {
                textView.setText(String.format("%.2f", valueFloat) + unit);
            }
        } else {
            textView.setText("--");
        }
    }

}
