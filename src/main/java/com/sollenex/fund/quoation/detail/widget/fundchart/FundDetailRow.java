/*
 * Concrete chart row for a fund whose history shows two return columns. It supplies ChartModel and
 * ChartValueFormatter, fetches growth through FundApi and through a direct GET on the tenthou
 * growth endpoint, and reports both to the DetailCallback listener. renderHistory rebuilds the
 * passed layout from a page of NavHistoryItem: a title row, one row per item or an empty
 * placeholder, and a footer link to the full history. Its data rows put the item's value, colored
 * and to four decimals, before its nav.
 */
package com.sollenex.fund.quoation.detail.widget.fundchart;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.fund.FundHoldingInfo;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.ChartModel;
import com.sollenex.fund.quoation.detail.widget.ChartValueFormatter;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

public final class FundDetailRow extends DetailRowBase {
    @Override
    public AbstractChartData getChartModel() {
        // Each call returns a new instance, so no chart state is shared between callers.
        return new ChartModel();
    }

    @Override
    public AbstractChartData getFormatter() {
        return new ChartValueFormatter();
    }

    @Override
    public void setHeaderLabels(TextView tabLabelLeft, TextView tabLabelRight) {
        tabLabelLeft.setText("七日年化");
        tabLabelRight.setText("万份收益");
    }

    @Override
    public void loadGrowth(String code, final String date, final boolean isNav) {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {

                Growth growth = (Growth) o;
                // 标记为当前指标
                if (isNav && title.equalsIgnoreCase(date)) {
                    if (listener != null) {

                        listener.onCurrentGrowth(growth);
                    }
                }

                // Every loaded growth, current or not, is then reported under its day through
                // onGrowthUpdated.
                if (listener != null) {
                    listener.onGrowthUpdated(date, growth);
                }
            }

        };


        FundApi api = FundCore.getInstance().getFundApi();
        api.getGrowth(code, date, subscriber);
    }

    @Override
    public void loadTenThousandGrowth(String fundCode, final String day) {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                Growth growth = (Growth) o;
                // Success reports through onGrowthLoaded and then passes the growth to
                // onGrowthError; the response-error path below passes null instead.
                if (listener != null) {
                    listener.onGrowthLoaded(day, growth);
                    listener.onGrowthError(growth);
                }
            }

            @Override
            public void onRspError(int errorCode, String errorDescription) {
                super.onRspError(errorCode, errorDescription);
                if (listener != null) {
                    listener.onGrowthError(null);
                }
            }


        };

        final FundApi fundApi = FundCore.getInstance().getFundApi();
        BasicNameValuePair[] params = {new BasicNameValuePair("day", day)};
        // For code 000001 the path is /fund/growth/tenthou/000001 with day sent as a parameter;
        // parsing happens on the io scheduler and the subscriber runs on the main thread.
        fundApi.client.get(String.format("/fund/growth/tenthou/%1$s", fundCode), params,
                new ObjectParser(Growth.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void renderHistory(LinearLayout parent, @Nullable OptionalPage<NavHistoryItem> page) {
        // Clears the layout first, so repeated calls replace the previous rows rather than
        // appending to them.
        parent.removeAllViews();
        // The title row uses the plain colored helper, so its texts are not run through the
        // percent formatting.
        parent.addView(createColoredRankItem("日期", "七日年化", "万份收益", parent));
        // A null page, a null item list or an empty list all fall through to the placeholder row.
        if (page != null && page.items.get() != null && page.items.get().size() > 0) {
            for (final NavHistoryItem item : page.items.get()) {
                View view = createRankItem(item.date.get(), item.nav.get(), item.value.get(), parent);
                parent.addView(view);
            }
        } else {
            parent.addView(createEmptyView(parent, "暂无数据"));
        }


        View view = createBottomTextView("查看历史收益", parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10700, 24));
                // listener is not checked here, so setListener must have been called before the
                // footer is tapped.
                listener.onHistoryClick();
            }
        });
        parent.addView(view);
    }

    /**
     * Draws nothing and leaves parent unchanged; renderHoldings below does the same.
     */
    @Override
    public void renderText(LinearLayout parent, String content) {

    }

    @Override
    public void renderHoldings(LinearLayout parent, @Nullable FundHoldingInfo fundHoldingInfo) {

    }

    @Override
    protected View createRankItem(String date, String nav, String rank, ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, parent, false);
        ((TextView) view.findViewById(R.id.rank_date)).setText(date);
        // Columns are swapped against the base: the middle shows rank, colored and
        // percent-formatted, and the last shows nav as given; renderHistory passes item.value as
        // rank and item.nav as nav.
        setColoredText((TextView) view.findViewById(R.id.rank_rank), rank);
        ((TextView) view.findViewById(R.id.rank_rank)).setTypeface(FontUtils.getMediumTypeface(parent.getContext().getApplicationContext()));
        // A failure while setting the last column is logged and the row is still returned, with
        // that column possibly unset.
        try {
            ((TextView) view.findViewById(R.id.rank_increase)).setText(nav);
            ((TextView) view.findViewById(R.id.rank_increase)).setTypeface(FontUtils.getMediumTypeface(parent.getContext().getApplicationContext()));
        } catch (Exception e) {
            Logger2.d(e.toString());
        }

        return view;
    }

    @Override
    protected void setColoredText(TextView textView, String value) {
        int color = ColorUtil.colorForChangeText(value);
        textView.setTextColor(color);
        setPercentText(textView, value, "%");
    }

    @Override
    protected void setPercentText(TextView textView, String value, String unit) {

        if (!TextUtils.isEmpty(value)) {
            float valueFloat = Float.valueOf(value);
            if (valueFloat > 0) {
                // Four decimals here instead of the base's two: "2.5" gives "+2.5000%" and "-0.01"
                // gives "-0.0100%"; empty or null still gives "--".
                textView.setText("+" + String.format("%.4f", valueFloat) + unit);
            } else {
                textView.setText(String.format("%.4f", valueFloat) + unit);
            }
        } else {
            textView.setText("--");
        }
    }
}
