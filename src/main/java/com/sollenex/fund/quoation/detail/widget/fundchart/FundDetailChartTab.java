/*
 * Shows a fund's growth chart and fills the area below it with either a top-holdings list or a NAV
 * history list. The load methods fetch growth and estimated NAV through FundCore's fund API and
 * pass each result to the listener inherited from DetailRowBase. renderText fetches holdings data
 * and hands it to renderHoldings. Each render method rebuilds its LinearLayout from scratch in the
 * same order: a header row, then item rows or an empty view, then a footer that opens a fuller
 * page. Every async callback and click handler checks listener for null before using it.
 */
package com.sollenex.fund.quoation.detail.widget.fundchart;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ComputeNav;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.fund.FundHoldingInfo;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.GrowthChartData;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 基金详情-基金图形Tab
 */
public final class FundDetailChartTab extends DetailRowBase {

    /**
     * Returns a new GrowthChartData on each call, so separate calls never share chart state.
     */
    @Override
    public final AbstractChartData getChartModel() {
        return new GrowthChartData();
    }

    @Override
    public final AbstractChartData getFormatter() {
        // The formatter is a new PercentChartData instance; the single-chart tab returns null here
        // instead.
        return new com.sollenex.fund.quoation.detail.widget.PercentChartData();
    }

    @Override
    public final void setHeaderLabels(TextView left, TextView right) {
        left.setText("收益曲线");
        right.setText("净值估算");
    }

    @Override
    public final void loadGrowth(String fundCode, String blockCode, boolean pendingDelay) {
        // Raw-typed subscriber for the growth response; onNext reports back to the listener.
        ApiSubscriber apiSubscriber = new ApiSubscriber<Growth>() {
            @Override public void onNext(Growth growth) {
                // onCurrentGrowth fires only when pendingDelay is set and this row's title matches
                // blockCode, ignoring case (so a title of abc matches ABC). onGrowthLoaded below
                // is reported for every response while a listener exists.
                if(pendingDelay && title.equalsIgnoreCase(blockCode) && listener != null) {
                    listener.onCurrentGrowth(growth);
                }
                if(listener != null ) {
                    listener.onGrowthLoaded(blockCode, growth);
                }
            }
        };

        // The request starts only after the subscriber exists, so the response always has a
        // handler.
        FundCore.getInstance().getFundApi().getGrowth(fundCode, blockCode, apiSubscriber);
    }

    @Override
    public final void loadTenThousandGrowth(final String fdcode, String blockCode) {
        // blockCode is not used here. The fund code is inserted into the path through %1$s, so
        // 000001 becomes /fund/estimate-nav/000001. The work runs on the io scheduler and the
        // result arrives on the Android main thread, which lets listener callbacks touch views.
        FundCore.getInstance().getFundApi()
                .client
                .get(String.format("/fund/estimate-nav/%1$s", fdcode), null, new ObjectParser(ComputeNav.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ComputeNav>() {
            // Success and failure both go through onGrowthError; on success the parsed ComputeNav
            // is passed on unchanged.
            @Override public void onNext(ComputeNav growth) {
                if(listener != null ) {
                    listener.onGrowthError(growth);
                }
            }

            @Override public void onRspError(int code, String msg) {
                super.onRspError(code, msg);

                if (listener != null) {
                    // On a response error the listener gets a new empty ComputeNav, so it receives
                    // a non-null object on both paths.
                    listener.onGrowthError(new ComputeNav());
                }
            }
        });
    }

    @Override
    public final void renderText(LinearLayout container, String path) {
        // path selects the asset configuration to request. The holdings model is rendered into the
        // same container once it arrives.
        ApiSubscriber<FundHoldingInfo> apiSubscriber = new ApiSubscriber<FundHoldingInfo>() {
            @Override public void onNext(FundHoldingInfo model) {
                renderHoldings(container, model);
            }
        };

        FundCore.getInstance().getFundApi().getAssetConf(path, apiSubscriber);
    }

    @Override
    public final void renderHoldings(LinearLayout container, @Nullable FundHoldingInfo model) {
        // Clearing first makes repeated calls replace the list instead of appending a second
        // header and set of rows.
        container.removeAllViews();

        // Render header
        View itemView = ViewInflater.inflate(R.layout.fund_detail_chart_holding_item, container, false);
        ((TextView)itemView.findViewById(R.id.name)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        // The header reuses the holding-row layout with level-2 text colours and hides its code
        // view.
        itemView.findViewById(R.id.code).setVisibility(View.GONE);
        ((TextView)itemView.findViewById(R.id.two)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        ((TextView)itemView.findViewById(R.id.three)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        ((TextView)itemView.findViewById(R.id.four)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        container.addView(itemView);

        // Render items
        if (model != null && model.stock_list != null && model.stock_list.size() > 0) {

            // One row per stock, capped by the child-count check at the end of the loop.
            for(final FundHoldingInfo.StockData stockData: model.stock_list) {
                String stockName = stockData.name;
                String stockCode = stockData.code;
                double stockPrice = stockData.currentPrice;
                double stockDayPercentage = stockData.changePercentage;
                double stockPercentage = stockData.percent;

                // Captured as a final local so the click listener below can read it after the loop
                // moves on.
                final String xeuqiuUrl = stockData.xqUrl;

                // Each stock gets its own inflated row, which is not attached until addView so its
                // views can be filled in first.
                View holdingView = ViewInflater.inflate(R.layout.fund_detail_chart_holding_item, container, false);
                ((TextView)holdingView.findViewById(R.id.name)).setText(stockName);
                ((TextView)holdingView.findViewById(R.id.code)).setText(stockCode);
                ((TextView)holdingView.findViewById(R.id.two)).setTextColor(ColorUtil.colorForChange(stockDayPercentage));
                ((TextView)holdingView.findViewById(R.id.two)).setTypeface(FontUtils.getMediumTypeface(container.getContext().getApplicationContext()));

                // 股票现价
                if (Double.isNaN(stockPrice)) {
                    ((TextView)holdingView.findViewById(R.id.two)).setText("--");
                } else {
                    ((TextView)holdingView.findViewById(R.id.two)).setText(String.format("%.2f", stockPrice));
                }

                // 股票当日涨幅
                if (Double.isNaN(stockDayPercentage)) {
                    ((TextView)holdingView.findViewById(R.id.three)).setTextColor(ColorUtil.colorForChange(stockDayPercentage));
                    ((TextView)holdingView.findViewById(R.id.three)).setText("--");
                } else {
                    // The daily change is passed as the plain String.valueOf text, so 1.5 becomes
                    // "1.5"; colouring is left to setColoredText.
                    setColoredText((TextView) holdingView.findViewById(R.id.three), String.valueOf(stockDayPercentage));
                    ((TextView)holdingView.findViewById(R.id.three)).setTypeface(FontUtils.getMediumTypeface(container.getContext().getApplicationContext()));
                }

                // 股票占比
                if (Double.isNaN(stockPercentage)) {
                    ((TextView)holdingView.findViewById(R.id.four)).setText("--%");
                } else {
                    ((TextView)holdingView.findViewById(R.id.four)).setText(String.format("%.2f", stockPercentage) + "%");
                    ((TextView)holdingView.findViewById(R.id.four)).setTypeface(FontUtils.getMediumTypeface(container.getContext().getApplicationContext()));
                }

                // Each tap logs event 10700/25, even when there is no listener. With a listener,
                // an empty URL shows a toast and stops; otherwise the URL opens in the listener's
                // window controller.
                holdingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().track(new DJEvent(10700, 25));
                        if (listener != null) {
                            if (FundStringUtil.isEmpty(xeuqiuUrl)) {
                                Toast.makeText(v.getContext(), "暂无该股票行情信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            UrlRouter.getInstance().openWebUrl(listener.getWindowController(), xeuqiuUrl);
                        }
                    }
                });
                container.addView(holdingView);

                // The count includes the header, so the loop stops after five stock rows. With
                // eight stocks, adding the fifth row makes the count 6 and the loop breaks.
                if( container.getChildCount() > 5 ) {
                    break;
                }
            }
        } else {
            // Reached when the model, its stock list or the list contents are missing, so the
            // header and footer still frame an empty-data message.
            container.addView(
                    createEmptyView((ViewGroup)container, "暂无数据"));
        }

        // Render footer
        View footerView = createBottomTextView("查看基金持仓明细", container);
        // The footer logs event 10700/26 and opens page id 23. It passes the listener's fund code
        // and name, with key_page_id set to 2.
        footerView.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10700, 26));
                if (listener != null) {
                    Bundle bundle = new Bundle();

                    bundle.putString("key_fd_code", listener.getFundCode());
                    bundle.putString("key_name", listener.getFundName());
                    bundle.putInt("key_page_id", 2);
                    UrlRouter.getInstance().openPageId(listener.getWindowController(), Integer.valueOf(23), bundle);
                }
            }
        });
        container.addView(footerView);
    }

    @Override
    public final void renderHistory(LinearLayout container, @Nullable OptionalPage<NavHistoryItem> model) {
        // Cleared for the same reason as in renderHoldings: repeated calls replace the content.
        container.removeAllViews();

        // Header
        View headerView = createColoredRankItem("日期", "日涨幅", "净值", container);
        // Header columns are date, daily change and NAV, matching the argument order of
        // createRankItem below.
        container.addView(headerView);

        // Items
        if (model != null && model.items.orNull() != null && model.items.orNull().size() > 0) {
            // Unlike holdings, every history item is rendered with no cap. Absent date, change or
            // NAV values reach createRankItem as null through orNull.
            for(NavHistoryItem item : model.items.orNull()) {
                View itemView = createRankItem(item.date.orNull(), item.percentage.orNull(), item.nav.orNull(), container);

                container.addView(itemView);
            }
        } else {
            // Shown when the page or its items are absent or empty; the footer is still added
            // after it.
            container.addView(createEmptyView((ViewGroup)container, "暂无数据"));
        }

        View footerView = createBottomTextView("查看历史净值", container);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs event 10700/24 before passing the tap to the listener's onHistoryClick.
                EventTracker.getInstance().track(new DJEvent(10700, 24));
                if (listener != null) {
                    listener.onHistoryClick();
                }
            }
        });

        container.addView(footerView);
    }
}
