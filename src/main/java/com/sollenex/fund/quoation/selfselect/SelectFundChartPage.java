/*
 * Shows the user's watchlisted funds as a vertical list in which each row draws a growth line
 * chart for one of four day ranges ("30", "90", "180", "360"), picked from a bottom tab bar. The
 * fund list comes in as a parcelable under "key_data" and is replaced by applyGroup when onShow
 * refetches the watchlist after a row has opened a product page. Binding a row first looks in a
 * per-range SparseArray cache keyed by list position. On a miss, loadPicData requests the curve,
 * stores the reply through storePicRsp, and draws it with bindPicHolder only if the holder still
 * shows that position and range. Changing a tab only sets selectedRange and notifies the adapter,
 * so each visible row rebinds from the cache or fetches again.
 */
package com.sollenex.fund.quoation.selfselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.StoreApi;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.SelectPicRsp;
import com.sollenex.fund.commonlib.model.SelfSelectFundItem;
import com.sollenex.fund.commonlib.model.analyse.AnalyseTotalLineSeries;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.UntouchableLineChartView;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基金走势图页面
 */

@DJRouteNode(path = "/select/chart", pageId = 129, desc = "自选基金-基金走势图页面")
public class SelectFundChartPage extends FunctionPage {
    /**
     * Shape indexes passed to setTabSelected: 0 picks the left-rounded background, 1 the square
     * center one and 2 the right-rounded one.
     */
    final int leftTabIndex = 0;
    final int centerTabIndex = 1;
    final int rightTabIndex = 2;
    //基金走势图高宽比
    final float chartHeightRatio = 3.2051282F;
    View rootView;
    RecyclerViewWithEmpty fundPicsList;
    LinearLayout bottomTabbar;
    TextView oneMonthTab, threeMonthTab, sixMonthTab, oneYearTab;
    PagedGroup<SelfSelectFundItem> selfSelectFunds;
    FundPicsAdapter adapter;
    /**
     * There is one cache per range, each keyed by adapter position; storePicRsp fills them and
     * applyGroup clears all four. A stored null reply still reads as a miss in onBindViewHolder,
     * because it tests get(position) != null.
     */
    SparseArray<SelectPicRsp> oneMonthPics = new SparseArray<SelectPicRsp>(4);
    SparseArray<SelectPicRsp> threeMonthPics = new SparseArray<SelectPicRsp>(4);
    SparseArray<SelectPicRsp> halfYearPics = new SparseArray<SelectPicRsp>(4);
    SparseArray<SelectPicRsp> oneYearPics = new SparseArray<SelectPicRsp>(4);
    /**
     * The active range as a day count in string form. It is the switch key in onBindViewHolder,
     * storePicRsp and highlightTab and is also sent as the "day" query value, so only "30", "90",
     * "180" and "360" match anywhere. It starts at one month.
     */
    String selectedRange = "30";
    View emptyView;
    /**
     * Set when a row routes to a product page; onShow then refetches the watchlist and rebuilds
     * the list.
     */
    private boolean needsReload;

    View.OnClickListener tabClickListener;
    /**
     * Keeps the range tab bar visible only while the list has rows, because the ranges have
     * nothing to act on when the list is empty.
     */
    private RecyclerViewWithEmpty.EmptyStateListener emptyStateListener = new RecyclerViewWithEmpty.EmptyStateListener() {
        @Override
        public void onEmptyStateChanged(boolean empty) {
            if (empty) {
                bottomTabbar.setVisibility(View.GONE);
            } else {
                bottomTabbar.setVisibility(View.VISIBLE);
            }
        }
    };


    public SelectFundChartPage(WindowController controller, Bundle args) {
        super(controller, args);
        // Maps each tab's view id to a range and a tracker event code, then notifies the adapter
        // so every visible row rebinds against the new range's cache or fetches it.
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.one_month_chart) {
                    EventTracker.getInstance().track(new DJEvent(10301, 5));
                    selectedRange = "30";
                    adapter.notifyDataSetChanged();

                } else if (i == R.id.three_month_chart) {
                    EventTracker.getInstance().track(new DJEvent(10301, 4));
                    selectedRange = "90";
                    adapter.notifyDataSetChanged();
                    highlightTab(SelectFundChartPage.this, selectedRange);

                } else if (i == R.id.six_month_chart) {
                    EventTracker.getInstance().track(new DJEvent(10301, 3));
                    selectedRange = "180";
                    adapter.notifyDataSetChanged();

                } else if (i == R.id.one_year_chart) {
                    EventTracker.getInstance().track(new DJEvent(10301, 2));
                    selectedRange = "360";
                    adapter.notifyDataSetChanged();
                }
                // Runs on every click, so all four tabs are restyled to match selectedRange; a
                // click from an unmatched id just re-highlights the current range.
                highlightTab(SelectFundChartPage.this, selectedRange);
            }
        };

        rootView = ViewInflater.inflate(R.layout.self_select_fund_pic_page, null);
        fundPicsList = (RecyclerViewWithEmpty) rootView.findViewById(R.id.rv_fund_pics);

        bottomTabbar = (LinearLayout) rootView.findViewById(R.id.ll_bottom_tabbar_container);
        oneMonthTab = (TextView) rootView.findViewById(R.id.one_month_chart);
        threeMonthTab = (TextView) rootView.findViewById(R.id.three_month_chart);
        sixMonthTab = (TextView) rootView.findViewById(R.id.six_month_chart);
        oneYearTab = (TextView) rootView.findViewById(R.id.one_year_chart);

        oneMonthTab.setOnClickListener(tabClickListener);
        threeMonthTab.setOnClickListener(tabClickListener);
        sixMonthTab.setOnClickListener(tabClickListener);
        oneYearTab.setOnClickListener(tabClickListener);

        // With null args, selfSelectFunds stays null, getItemCount returns 0 and the list falls
        // back to the empty view.
        if (args != null) {
            selfSelectFunds = args.getParcelable("key_data");
        }
        LinearLayoutManager manager = new LinearLayoutManager(windowController.getActivity(), RecyclerView.VERTICAL, false);
        fundPicsList.setLayoutManager(manager);

        emptyView = rootView.findViewById(R.id.empty_view);
        TextView contentText = (TextView) emptyView.findViewById(R.id.content_text);
        contentText.setText(ResourceHelper.getString(R.string.no_select_fund_msg));
        SimpleDraweeView topImage = (SimpleDraweeView) emptyView.findViewById(R.id.top_image);
        topImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.image_empty_nomessage));
        // The empty view and emptyStateListener are wired before the adapter is attached, so the
        // tab bar follows the list's empty state from the first layout.
        fundPicsList.setEmptyView(emptyView);
        fundPicsList.emptyStateListener = emptyStateListener;
        adapter = new SelectFundChartPage.FundPicsAdapter();
        // itemActionListener is a field initializer, and field initializers run before the
        // constructor body, so it is already non-null here even though it is declared further
        // down.
        adapter.itemListener = itemActionListener;
        fundPicsList.setAdapter(adapter);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarItem titleItem = Titlebar.createTitleItem(ResourceHelper.getString(R.string.pics_compare_title));
        Titlebar.TitlebarItem backItem = Titlebar.createBackItem();
        backItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.goBackDefault();
            }
        };

        Titlebar.TitlebarConfig titlebarConfig = new Titlebar.TitlebarConfig();
        titlebarConfig.centerItems.add(titleItem);
        titlebarConfig.leftItems.add(backItem);
        return titlebarConfig;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }


    @Override
    public final void onShow() {
        super.onShow();
        // Refetches only after a row has routed away. The reply is cached per user and then
        // replaces the list, which also clears every chart cache.
        if (needsReload) {
            ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {


                @Override
                public void onRspError(int code, String msg) {
                    super.onRspError(code, msg);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                }

                @Override
                public void onNext(JsonObject data) {
                    // The cache key carries the user id, so each account's watchlist JSON is
                    // stored under its own key.
                    CacheManager.getInstance(windowController.getActivity().getApplicationContext()).put("selectfund" + AccountManager.getInstance().getUserId(), data);
                    applyGroup(SelectFundChartPage.this, data);
                }
            };
            // The subscriber is registered with the page before the request starts, so its
            // lifetime is tied to the page.
            addSubscription(subscriber);
            FundCore.getInstance().getStoreApi().getWatchlist(subscriber);

        }
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final int getPageId() {
        // Matches the pageId in the route annotation on this class.
        return 129;
    }

    /**
     * selected picks the filled background with white text or the plain background with level-3
     * text, and index picks the shape. An index outside 0 to 2 leaves the background untouched but
     * still sets the text color.
     */
    private static void setTabSelected(TextView tab, boolean selected, int index) {
        if (selected) {
            if (index == 0) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
            } else if (index == 1) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
            } else if (index == 2) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
            }

            tab.setTextColor(ResourceHelper.getColor(R.color.button_white));
        } else {
            if (index == 0) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            } else if (index == 1) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            } else if (index == 2) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            }
            tab.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
    }

    /**
     * Supplies one chart row per watchlisted fund. Row count comes from selfSelectFunds, and each
     * row's chart comes from the cache for selectedRange or from a fresh request.
     */
    public class FundPicsAdapter extends RecyclerView.Adapter {
        ItemClickListener itemListener;
        /**
         * Shared by every row. It reads the code and exchange from the tags set during binding
         * rather than from a position, so it stays correct after a view is recycled.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code;
                String type;
                code = (String) v.getTag(R.string.key_fdcode);
                type = (String) v.getTag(R.string.key_sftype);

                if (itemListener != null) {

                    itemListener.onItemClick(code, type);
                }
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewInflater.inflate(R.layout.fund_pic_item, parent, false);
            return new FundPicViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FundPicViewHolder viewHolder = (FundPicViewHolder) holder;
            // Guards against binding while the list is null or empty, since every later step
            // indexes into it by position.
            if (selfSelectFunds == null || selfSelectFunds.size() == 0) {
                return;
            }
            viewHolder.codeText.setText(selfSelectFunds.get(position).code);
            viewHolder.titleText.setText(selfSelectFunds.get(position).name);
            viewHolder.itemView.setTag(R.string.key_fdcode, selfSelectFunds.get(position).code);
            viewHolder.itemView.setTag(R.string.key_sftype, selfSelectFunds.get(position).exchange);
            viewHolder.itemView.setOnClickListener(itemClickListener);

            // The chart height follows the screen width divided by the aspect ratio; a 1080 px
            // wide screen gives 1080 / 3.2051282 ≈ 336.96, truncated to 336 px.
            viewHolder.chartView.getLayoutParams().height = (int) (ViewUtils.getScreenWidth(SelectFundChartPage.this.windowController.getActivity()) / chartHeightRatio);

            // The label and cache are chosen by range. A cached reply is drawn at once; otherwise
            // a request is started for this holder, position and range.
            switch (selectedRange) {
                case "30":
                    viewHolder.timeText.setText(ResourceHelper.getString(R.string.select_one_month));
                    if (oneMonthPics.get(position) != null) {
                        bindPicHolder(viewHolder, oneMonthPics.get(position), null);
                    } else {
                        loadPicData(SelectFundChartPage.this, viewHolder, position, selectedRange);
                    }
                    break;
                case "90":
                    viewHolder.timeText.setText(ResourceHelper.getString(R.string.select_three_month));
                    if (threeMonthPics.get(position) != null) {
                        bindPicHolder(viewHolder, threeMonthPics.get(position), null);
                    } else {
                        loadPicData(SelectFundChartPage.this, viewHolder, position, selectedRange);

                    }
                    break;
                case "180":
                    viewHolder.timeText.setText(ResourceHelper.getString(R.string.select_half_year));
                    if (halfYearPics.get(position) != null) {
                        bindPicHolder(viewHolder, halfYearPics.get(position), null);
                    } else {
                        loadPicData(SelectFundChartPage.this, viewHolder, position, selectedRange);

                    }
                    break;
                case "360":
                    viewHolder.timeText.setText(ResourceHelper.getString(R.string.select_one_year));
                    if (oneYearPics.get(position) != null) {
                        bindPicHolder(viewHolder, oneYearPics.get(position), null);
                    } else {
                        loadPicData(SelectFundChartPage.this, viewHolder, position, selectedRange);

                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A page opened without data reports zero rows instead of failing.
            if (selfSelectFunds == null) {
                return 0;
            }
            return selfSelectFunds.size();
        }
    }

    /**
     * Caches a row's views: title, code, range label, latest rate, chart, and the loading overlay
     * that holds a progress bar and the no-data text.
     */
    public class FundPicViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, codeText, timeText, rateText, noDataText;
        UntouchableLineChartView chartView;
        FrameLayout loadingLayout;

        ProgressBar progressBar;

        public FundPicViewHolder(View itemView) {
            super(itemView);
            chartView = (UntouchableLineChartView) itemView.findViewById(R.id.chart_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            rateText = (TextView) itemView.findViewById(R.id.tv_rate);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            codeText = (TextView) itemView.findViewById(R.id.tv_fund_code);
            loadingLayout = (FrameLayout) itemView.findViewById(R.id.fl_loading);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            noDataText = (TextView) itemView.findViewById(R.id.tv_no_data);
        }
    }

    /**
     * With no points, this shows the overlay with "暂无数据" or the given message, hides the chart and
     * the spinner, and sets the rate to "--". Otherwise it builds a one-series PicChartData, fills
     * it point by point, sets the edge dates and reveals the chart.
     */
    private static void bindPicHolder(final FundPicViewHolder holder, SelectPicRsp data, String message) {
        if (data == null || data.getFund_nav_growth() == null || data.getFund_nav_growth().size() == 0) {
            holder.noDataText.setText("暂无数据");
            holder.loadingLayout.setVisibility(View.VISIBLE);
            holder.chartView.setVisibility(View.GONE);
            holder.noDataText.setVisibility(View.VISIBLE);
            holder.rateText.setText("--");
            holder.rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
            holder.progressBar.setVisibility(View.GONE);
            // A non-empty message, such as the network error text from loadPicData, replaces the
            // default no-data text.
            if (message != null && !FormatUtils.isEmpty(message)) {
                holder.noDataText.setText(message);
            }
            return;
        }
        PicChartData chartData = new PicChartData();
        holder.chartView.chartData = chartData;
        holder.chartView.hideIndicator();
        // A single series is drawn, so the loop below runs only for i = 0, with width 4 and the
        // first color from line_colors.
        int seriesCount = 1;
        int pointsCount = data.getFund_nav_growth().size();
        AnalyseTotalLineSeries[] series = new AnalyseTotalLineSeries[seriesCount];
        for (int i = 0; i <= 0; i++) {
            series[i] = new AnalyseTotalLineSeries();
            series[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            series[i].data = new ArrayList<Double>(pointsCount);
            if (i == 0) {
                series[i].width = 4;
            } else {
                series[i].width = 2;
            }
            try {
                // The headline rate is the last point's gr_nav times 100. For example, "0.0523"
                // gives about 5.23, colored as up and shown as " +5.23%", while a negative value
                // keeps its own minus sign. A parse failure is only logged and leaves the previous
                // rate text.
                Float f = Float.valueOf(data.getFund_nav_growth().get(pointsCount - 1).getGr_nav()) * 100;
                if (f > 0) {
                    holder.rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (f == 0) {
                    holder.rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                } else {
                    holder.rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }

                if (f > 0) {
                    holder.rateText.setText(String.format(" +%s%%", FormatUtils.formatTwoDecimals(f)));
                } else {
                    holder.rateText.setText(String.format(" %s%%", FormatUtils.formatTwoDecimals(f)));

                }
            } catch (Exception e) {
                Logger2.debug(e.toString());

            }
        }
        // Each point adds its date, or "" when null, to xnames, and its gr_nav parsed as a Double
        // to data. A value that fails to parse is logged and skipped while its date is kept, and
        // any other failure stops reading further points.
        for (int i = 0; i < pointsCount; i++) {
            try {
                SelectPicRsp.FundNavGrowthBean pointData = data.getFund_nav_growth().get(i);
                for (int j = 0; j <= 0; j++) {
                    String dateStr = pointData.getDate();
                    if (dateStr != null) {
                        series[j].xnames.add(dateStr);
                    } else {
                        series[j].xnames.add("");
                    }
                    try {
                        series[j].data.add(Double.valueOf(pointData.getGr_nav()));
                    } catch (Exception e) {
                        Logger2.debug(e);
                    }
                }
            } catch (Exception e) {
                Logger2.debug(e);
                break;
            }
        }
        List<ChartSeries> s = new ArrayList<ChartSeries>();
        s.add(series[0]);
        chartData.setSeries(s);
        // Only the first and last dates label the axis. If they cannot be read, both edges fall
        // back to empty strings.
        try {
            chartData.setDateRange(data.getFund_nav_growth().get(0).getDate(), data.getFund_nav_growth().get(pointsCount - 1).getDate());
        } catch (Exception e) {
            Logger2.debug(e);
            chartData.setDateRange("", "");
        }
        // The chart is redrawn with the new data before it replaces the loading overlay.
        holder.chartView.refresh();

        holder.loadingLayout.setVisibility(View.GONE);
        holder.chartView.setVisibility(View.VISIBLE);
    }

    /**
     * Chart data for one row: the series given through setSeries, eight x labels of which only the
     * two ends are filled, percentage value text, three divisions and a value range padded above
     * and below.
     */
    public static final class PicChartData extends AbstractChartData {
        public List<ChartSeries> series = new ArrayList<ChartSeries>();
        /**
         * Always holds eight entries from the constructor. setDateRange writes slots 0 and 7, and
         * the slots between stay blank.
         */
        public List<String> xLabels = new ArrayList<String>();

        @Override
        public List<ChartSeries> getSeries() {
            return series;
        }

        @Override
        public List<String> getLabels() {
            return xLabels;
        }

        @Override
        public String formatValue(double value) {
            // Values are fractions shown as signed percents: 0.0523 gives "+5.23%", -0.01 gives
            // "-1.00%", 0 gives "0.00%", and NaN or infinity gives an empty string.
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                return "";
            }
            if (value > 0) {
                return String.format("+%.2f%%", value * 100);
            }
            return String.format("%.2f%%", value * 100);
        }

        @Override
        public void setSeries(List<ChartSeries> series) {
            // Copies the given series into this object's own list; null just empties it.
            this.series.clear();
            if (series != null) {
                this.series.addAll(series);
            }
        }

        @Override
        public void setLabels(List<String> labels) {
            // Reads only the first two entries, as left and right dates, so the list must have at
            // least two items.
            setDateRange(labels.get(0), labels.get(1));
        }

        public PicChartData() {
            // Pre-fills eight blanks so that set(0) and set(7) in setDateRange are always in
            // range.
            for (int i = 0; i < 8; i++) {
                xLabels.add("");
            }
        }

        public void setDateRange(String left, String right) {
            xLabels.set(0, left);
            xLabels.set(7, right);
        }

        @Override
        public boolean isRelativeScale() {
            return false;
        }

        @Override
        public int getDivisionCount() {
            return 3;
        }

        @Override
        public String getEmptyText() {
            return super.getEmptyText();
        }

        @Override
        public double getMax() {
            // Pads the top by one eighteenth of the base span. With a base min of 0 and max of
            // 0.18, the span is 0.18, so the pad is 0.01 and the max becomes 0.19.
            return (super.getMax() - super.getMin()) / 18.0 + super.getMax();
        }

        @Override
        public double getMin() {
            // The bottom is padded the same way, so the base range above gives a min of -0.01 and
            // the line never touches either edge.
            return -(super.getMax() - super.getMin()) / 18.0 + super.getMin();
        }
    }

    /**
     * Receives a tapped row's fund code and its exchange tag, which decides how the product page
     * is reached.
     */
    public interface ItemClickListener {
        public void onItemClick(String code, String type);
    }

    /**
     * Requests the growth curve for the fund at this position over mTime days. The result is
     * drawn into the captured view holder only while it still shows this position and range.
     */
    private static void loadPicData(final SelectFundChartPage fragment, final FundPicViewHolder holder, final int position, final String mTime) {
        // position must still be valid in the current selfSelectFunds, because the code is read
        // from it before the request starts.
        String code = fragment.selfSelectFunds.get(position).code;
        Logger2.info("开始请求曲线数据： code = " + code + " mTime = " + mTime);
        ApiSubscriber<SelectPicRsp> subscriber = new ApiSubscriber<SelectPicRsp>() {
            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                bindPicHolder(holder, null, ResourceHelper.getString(R.string.net_error_msg));
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                bindPicHolder(holder, null, null);
            }

            @Override
            public void onNext(SelectPicRsp data) {
                Logger2.info("请求成功");
                if (holder.chartView.getVisibility() == View.VISIBLE) {
                    holder.chartView.hideIndicator();
                }
                // The reply is cached even if the holder has since moved on, so scrolling back to
                // this position draws it without a new request.
                storePicRsp(fragment, position, data, mTime);
                // For example, if the holder was recycled to position 7 before the reply for
                // position 3 arrives, or the tab changed meanwhile, the data is only stored and
                // not drawn.
                if (holder.getAdapterPosition() == position && mTime.equals(fragment.selectedRange)) {
                    bindPicHolder(holder, data, null);
                }
            }
        };
        fragment.addSubscription(subscriber);

        StoreApi storeApi = FundCore.getInstance().getStoreApi();
        // The range travels as the "day" query value, and the fund code is appended to the request
        // path.
        BasicNameValuePair[] pairs = {new BasicNameValuePair("day", String.valueOf(mTime))};
        // The request runs on the io scheduler, and the result is delivered on the main thread so
        // the binding code can touch views.
        storeApi.apiClient.get("/fav/growth/".concat(String.valueOf(code)), pairs,
                        new ObjectParser(SelectPicRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    /**
     * Puts a reply into the cache for its range. SparseArray.append acts like put when keys arrive
     * out of order, and an unknown range stores nothing.
     */
    private static void storePicRsp(SelectFundChartPage fragment, int position, SelectPicRsp data, String range) {
        switch (range) {
            case "30":
                fragment.oneMonthPics.append(position, data);
                break;
            case "90":
                fragment.threeMonthPics.append(position, data);
                break;
            case "180":
                fragment.halfYearPics.append(position, data);
                break;
            case "360":
                fragment.oneYearPics.append(position, data);
                break;
        }
    }

    private static void applyGroup(SelectFundChartPage page, JsonObject jsonObject) {
        Type listType = new TypeToken<List<SelfSelectFundItem>>() {
        }.getType();
        // Parses the "items" array of the watchlist JSON into a new PagedGroup, which replaces the
        // whole list.
        PagedGroup<SelfSelectFundItem> pagedGroup = new PagedGroupParser<SelfSelectFundItem>("items", listType).parseGroup(jsonObject);
        page.selfSelectFunds = pagedGroup;
        // The per-range chart caches are keyed by list position rather than by fund code, so they
        // are cleared before rows redraw.
        page.oneMonthPics.clear();
        page.threeMonthPics.clear();
        page.halfYearPics.clear();
        page.oneYearPics.clear();
        // Rebinds every row against the new list, and the emptied caches make each visible row
        // request its chart again.
        page.adapter.notifyDataSetChanged();
    }


    /**
     * Marks exactly one tab as selected for a known range. The six-month tab uses the center shape
     * like the three-month tab, and an unknown range leaves all tabs unchanged.
     */
    private static void highlightTab(SelectFundChartPage page, String toHightLightTab) {
        switch (toHightLightTab) {
            case "30":
                setTabSelected(page.oneMonthTab, true, page.leftTabIndex);
                setTabSelected(page.threeMonthTab, false, page.centerTabIndex);
                setTabSelected(page.sixMonthTab, false, page.centerTabIndex);
                setTabSelected(page.oneYearTab, false, page.rightTabIndex);
                break;
            case "90":
                setTabSelected(page.oneMonthTab, false, page.leftTabIndex);
                setTabSelected(page.threeMonthTab, true, page.centerTabIndex);
                setTabSelected(page.sixMonthTab, false, page.centerTabIndex);
                setTabSelected(page.oneYearTab, false, page.rightTabIndex);
                break;
            case "180":
                setTabSelected(page.oneMonthTab, false, page.leftTabIndex);
                setTabSelected(page.threeMonthTab, false, page.centerTabIndex);
                setTabSelected(page.sixMonthTab, true, page.centerTabIndex);
                setTabSelected(page.oneYearTab, false, page.rightTabIndex);
                break;
            case "360":
                setTabSelected(page.oneMonthTab, false, page.leftTabIndex);
                setTabSelected(page.threeMonthTab, false, page.centerTabIndex);
                setTabSelected(page.sixMonthTab, false, page.centerTabIndex);
                setTabSelected(page.oneYearTab, true, page.rightTabIndex);
                break;
        }
    }

    /**
     * Routes a tapped row by its type tag. For "f", the code has its flag characters stripped and
     * opens at once. For "dj", a plan code URL is looked up asynchronously, opened if non-empty,
     * and otherwise a toast is shown. Any other type does nothing, and needsReload is set only
     * when a route happens.
     */
    private ItemClickListener itemActionListener = new ItemClickListener() {
        @Override
        public void onItemClick(String productNumber, String productType) {
            if ("f".equalsIgnoreCase(productType)) {
                SelectFundChartPage.this.needsReload = true;
                FundRouter.routeProduct(windowController, ProductBatch.stripFlagChars(productNumber), "dj_android_zx");
            } else if ("dj".equalsIgnoreCase(productType)) {
                ProductBatch.findPlanCodeAsync(productNumber, new ProductBatch.StringCallback() {

                    @Override
                    public void onResult(String productUrl) {
                        if (!TextUtils.isEmpty(productUrl)) {
                            FundRouter.routeProduct(windowController, productUrl,"dj_android_zx");
                            SelectFundChartPage.this.needsReload = true;
                        } else {
                            Toast.makeText(windowController.getActivity(), "策略产品暂未上架", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }
    };


}
