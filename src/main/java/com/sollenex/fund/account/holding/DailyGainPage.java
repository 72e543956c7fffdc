/*
 * Shows a per-day gain list for the product code passed in the bundle under "key_code", drawn as
 * horizontal bars scaled against the largest absolute daily gain, plus two explanation cards
 * (holding gain and accumulated gain) in a ViewPager overlay. The constructor builds the list, an
 * optional header and the card area. onFirstShow then starts two independent loads: the gain list
 * feeds DailyGainHistogramAdapter, while loadByType picks a holding request by product type, and
 * its result fills the header and builds the cards. Header taps open the overlay at the matching
 * card, and DailyGainPageChangeListener keeps the dot indicator in step with the pager.
 */
package com.sollenex.fund.account.holding;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.appconf.ProductInfo;
import com.sollenex.fund.commonlib.model.plan.PlanHoldingRsp;
import com.sollenex.fund.commonlib.model.trade.DailyGain;
import com.sollenex.fund.commonlib.ui.widget.CircleIndicator;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Routed page whose content view is rootView; pauseSelf is called at the end of construction and
 * again on retry, and finishSelf is called once a gain-list request ends in data, HTTP error or
 * response error.
 */
@DJRouteNode(desc = "日收益页", path = "/daily/gain", pageId = 62)
public class DailyGainPage extends FunctionPage {
    /**
     * Pager positions of the two cards: the holding-gain card is put at index 0 and the total-gain
     * card at index 1 of cardViews, so these values must follow that order.
     */
    public static int holdGainTab = 0;
    public static int totalGainTab = 1;
    View headerView = null;
    /**
     * Both header cells send the same tracking event and then open the overlay at their own card;
     * a click from any other view id does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            // Any id other than the total cell falls in here, and it acts only for the hold cell.
            if (id != R.id.ll_total_gain) {
                if (id == R.id.ll_hold_gain) {
                    EventTracker.getInstance().track(new DJEvent(12001, 2));
                    DailyGainPage.this.selectPage(DailyGainPage.holdGainTab);
                }
                return;
            }
            EventTracker.getInstance().track(new DJEvent(12001, 2));
            DailyGainPage.this.selectPage(DailyGainPage.totalGainTab);
        }
    };
    /**
     * The indicator, viewPager, cardViews and pagerAdapter stay null until a holding response
     * arrives and createHoldGainCard builds them.
     */
    CircleIndicator indicator;
    View[] cardViews;
    FrameLayout cardContainer;
    FrameLayout explainContainer;
    DailyGainHistogramAdapter listAdapter;
    FrameLayout listContainer;
    LinearLayout holdGainView;
    LinearLayout totalGainView;
    /**
     * Set by both card builders from the same response object, so after a load only the one
     * matching the response type holds a value.
     */
    private HoldingFund holdingFund;
    private PlanHoldingRsp planHolding;
    ViewPager viewPager;
    ExplainPagerAdapter pagerAdapter;
    String fundCode;
    View rootView;
    CommonRefreshLayout refreshLayout;

    public DailyGainPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // With no bundle, fundCode stays null and every ProductBatch check below runs on null.
        if (bundle != null) {
            this.fundCode = bundle.getString("key_code");
        }
        this.rootView = ViewInflater.inflate(R.layout.daily_gain_page, null, false);
        this.listContainer = (FrameLayout) this.rootView.findViewById(R.id.listview_container);
        this.refreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        // Load-more is off; only the refresh callback is wired, and it reloads the whole
        // gain list.
        this.refreshLayout.setLoadMoreEnabled(false);
        // Ends any refresh state right away, so the list starts idle until the user pulls.
        this.refreshLayout.finishRefresh();
        this.refreshLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        this.refreshLayout.refreshListener = new OnRefreshListener() {
            @Override
            public final void onRefresh(@NonNull RefreshLayout layout) {
                DailyGainPage.this.loadDailyGains();
            }
        };
        this.listAdapter = new DailyGainHistogramAdapter();
        ListView listView = this.refreshLayout.addListView();
        // The header with the hold and total cells is added only for fund, plan and pf codes; for
        // other codes headerView stays null and updateHeaderGains does nothing.
        if (ProductBatch.isFundProductCode(this.fundCode) || ProductBatch.isPlanProductCode(this.fundCode) || ProductBatch.isPfProductCode(this.fundCode)) {
            Logger2.log("add header");
            View header = ViewInflater.inflate(R.layout.daily_gain_header, null);
            this.headerView = header;
            listView.addHeaderView(header);
            this.holdGainView = (LinearLayout) this.headerView.findViewById(R.id.ll_hold_gain);
            this.totalGainView = (LinearLayout) this.headerView.findViewById(R.id.ll_total_gain);
            this.holdGainView.setOnClickListener(this.clickListener);
            this.totalGainView.setOnClickListener(this.clickListener);
        }
        // Setting the height to 0 and the divider to null removes row separators, so the bars sit
        // flush.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setAdapter(this.listAdapter);
        this.listContainer.addView(this.refreshLayout);
        this.cardContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_card_container);
        this.explainContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_explain_container);
        // Tapping anywhere on the overlay hides it again; selectPage is the only place that shows
        // it.
        this.explainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DailyGainPage.this.explainContainer.setVisibility(View.GONE);
            }
        });
        // The card area is sized from the screen width and keeps a fixed aspect ratio, e.g. a 1080
        // px wide screen gives a width of (int)(1080 × 0.76266664) = 823 and a height of (int)(823
        // × 0.86713284) = 713.
        int cardWidth = (int) (((float) ViewUtils.getScreenWidthSafe(this.windowController.getActivity())) * 0.76266664f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.cardContainer.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = (int) (((float) cardWidth) * 0.86713284f);
        layoutParams.gravity = Gravity.CENTER;
        pauseSelf();
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // The two loads run side by side; neither waits for the other.
        loadDailyGains();
        loadByType();
    }

    private void loadByType() {
        // For type "info" the real type isn't known yet, so loadFundInfo fetches it and calls back
        // into this method; codes that match none of the branches load no holding data, so no
        // cards are built.
        if (ProductBatch.getProductTypeOrDefault(this.fundCode).equalsIgnoreCase("info")) {
            loadFundInfo(this.fundCode);
        } else if (ProductBatch.isPlanProductCode(this.fundCode)) {
            loadPlanHolding();
        } else if (ProductBatch.isFundProductCode(this.fundCode) || ProductBatch.isPfProductCode(this.fundCode)) {
            loadHoldingFund();
        }
    }

    private void loadFundInfo(String fundCode) {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                ProductInfo.Info info = (ProductInfo.Info) obj;
                // The type is stored only when code and type are both present; otherwise nothing
                // more is loaded, and HTTP errors are ignored as well.
                if (info != null && !FundStringUtil.isEmpty(info.code) && !FundStringUtil.isEmpty(info.type)) {
                    ProductBatch.putProductType(info.code, info.type);
                    // Runs the dispatch again, which now sees the type just stored through
                    // putProductType.
                    DailyGainPage.this.loadByType();
                }
            }

            @Override
            public final void onHttpError(VolleyError error) {
            }
        };
        FundCore.getInstance().getFundApi().getProductInfo(fundCode, apiSubscriber);
    }

    /**
     * Loads the whole gain list; it runs on first show, on pull-to-refresh and on network-error
     * retry.
     */
    private void loadDailyGains() {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                List<DailyGain> list = (List) obj;
                // A null or empty list leaves the adapter as it was and shows the "no gains"
                // placeholder instead.
                if (list != null && list.size() > 0) {
                    DailyGainHistogramAdapter dailyGainHistogramAdapter = DailyGainPage.this.listAdapter;
                    if (list == null || list.size() == 0) {
                        dailyGainHistogramAdapter.gains.clear();
                    }
                    if (list != null) {
                        // The response list itself becomes the adapter's data, so the placeholder
                        // added below is appended to that list.
                        dailyGainHistogramAdapter.gains = list;
                        for (DailyGain gain : dailyGainHistogramAdapter.gains) {
                            // Keeps the largest absolute gain and its date, which later scales
                            // every bar; with ">=" an equal value later in the list takes over
                            // maxGainDate. Example: gains of 3, -5 and 5 give maxGain 5 with the
                            // date of the last entry.
                            if (Math.abs(gain.dailyGain) >= dailyGainHistogramAdapter.maxGain) {
                                dailyGainHistogramAdapter.maxGainDate = gain.tradeDate;
                                dailyGainHistogramAdapter.maxGain = Math.abs(gain.dailyGain);
                            }
                        }
                        // trailing placeholder entry, rendered as the footer row
                        DailyGain dailyGain = new DailyGain();
                        dailyGainHistogramAdapter.gains.add(dailyGain);
                    }
                    Logger2.log("screenW:" + ViewUtils.getScreenWidthSafe(DailyGainPage.this.windowController.getActivity()));
                    Logger2.log("maxGain:" + dailyGainHistogramAdapter.maxGain);
                    Logger2.log("最大长度:" + (dailyGainHistogramAdapter.barMaxExtra + dailyGainHistogramAdapter.barBaseWidth));
                    dailyGainHistogramAdapter.notifyDataSetChanged();
                } else {
                    DailyGainPage.this.refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有收益", R.drawable.image_empty_nomessage));
                }
                DailyGainPage.this.finishSelf();
            }

            @Override
            public final void onHttpError(VolleyError error) {
                DailyGainPage.this.finishSelf();
                DailyGainPage.this.showNetworkErrorPage(new WindowController.RetryListener() {
                    @Override
                    public final void onRetry() {
                        DailyGainPage.this.loadDailyGains();
                        DailyGainPage.this.pauseSelf();
                    }
                });
            }

            @Override
            public final void onRspError(int code, String message) {
                super.onRspError(code, message);
                DailyGainPage.this.finishSelf();
            }
        };
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getFundApi().getDailyGains(this.fundCode, apiSubscriber);
    }

    private void loadHoldingFund() {
        // A null response still reaches createHoldGainCard, which then builds cards with no
        // numbers or detail text.
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                HoldingFund holdingFund = (HoldingFund) obj;
                if (holdingFund != null) {
                    DailyGainPage.this.updateHeaderGains(holdingFund.totalGain, holdingFund.holdGain);
                }
                DailyGainPage.this.createHoldGainCard(holdingFund);
            }
        };
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getFundApi().getHoldingFund(this.fundCode, apiSubscriber);
    }

    private void loadPlanHolding() {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                PlanHoldingRsp planHoldingRsp = (PlanHoldingRsp) obj;
                if (planHoldingRsp != null) {
                    DailyGainPage.this.updateHeaderGains(planHoldingRsp.totalGain, planHoldingRsp.holdGain);
                }
                DailyGainPage.this.createHoldGainCard(planHoldingRsp);
            }
        };
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getFundApi().getPlanHolding(this.fundCode, apiSubscriber);
    }

    /**
     * Both header values go through setChangeColor with the same fallback text; this is skipped
     * when the page has no header.
     */
    final void updateHeaderGains(double totalGain, double holdGain) {
        if (this.headerView != null) {
            FundStringUtil.setChangeColor(totalGain, (TextView) this.headerView.findViewById(R.id.total), "暂无收益");
            FundStringUtil.setChangeColor(holdGain, (TextView) this.headerView.findViewById(R.id.hold), "暂无收益");
        }
    }

    /**
     * Builds the holding-gain card, then the total-gain card by way of createTotalGainCard, and
     * places both in a new ViewPager with a dot indicator in cardContainer. obj may be a
     * HoldingFund, a PlanHoldingRsp or null; any other type gives cards with only their titles.
     */
    private void createHoldGainCard(Object obj) {
        View holdCard = ViewInflater.inflate(R.layout.explain_card_item, null, false);
        TextView titleView = (TextView) holdCard.findViewById(R.id.title);
        TextView numberView = (TextView) holdCard.findViewById(R.id.number);
        TextView detailView = (TextView) holdCard.findViewById(R.id.detail);
        titleView.setText(ResourceHelper.getString(R.string.card_title_holding_gain));
        boolean isHoldingFund = obj instanceof HoldingFund;
        List<HoldingFund.ProfitDocuments> list = null;
        if (isHoldingFund) {
            holdingFund = (HoldingFund) obj;
            list = holdingFund.profit_documents;
        } else if (obj instanceof PlanHoldingRsp) {
            planHolding = (PlanHoldingRsp) obj;
            list = planHolding.profit_documents;
        }
        if (list != null) {
            for (HoldingFund.ProfitDocuments documents : list) {
                // Only "HOLD_GAIN" documents go on this card, each line prefixed with "·" and
                // ended with a newline, so docs ["a", "b"] become "·a\n·b\n"; if several entries
                // match, the last one overwrites the text.
                if ("HOLD_GAIN".equals(documents.type)) {
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> it = documents.docs.iterator();
                    while (it.hasNext()) {
                        sb.append("·" + it.next() + "\n");
                    }
                    detailView.setText(sb.toString());
                }
            }
        }
        if (obj != null) {
            if (isHoldingFund) {
                setGainText(numberView, ((HoldingFund) obj).holdGain);
            } else if (obj instanceof PlanHoldingRsp) {
                setGainText(numberView, ((PlanHoldingRsp) obj).holdGain);
            }
        }
        // Both cards are disabled, just as createTotalGainCard does with its card.
        holdCard.setEnabled(false);
        // Order here fixes the pager positions used by holdGainTab and totalGainTab.
        this.cardViews = new View[]{holdCard, createTotalGainCard(obj)};
        this.viewPager = new ViewPager(this.windowController.getActivity());
        CircleIndicator circleIndicator = new CircleIndicator(this.windowController.getActivity());
        this.indicator = circleIndicator;
        circleIndicator.setDrawables(R.drawable.round_yellow_ffac12, R.drawable.round_gray);
        // Bottom and horizontally centred, keeping the indicator 10 dp above the bottom of the
        // card area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = ResourceHelper.dpToPx(10);
        this.pagerAdapter = new ExplainPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        // Each selected page calls syncIndicator through DailyGainPageChangeListener.
        this.viewPager.setOnPageChangeListener(new DailyGainPageChangeListener(this));
        this.cardContainer.addView(this.viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the pager, so the indicator is drawn on top of the cards.
        this.cardContainer.addView(this.indicator, layoutParams);
        // The dot count comes from the adapter, which reads cardViews, so cardViews must be set
        // before this line.
        this.indicator.setCount(this.viewPager.getAdapter().getCount());
        syncIndicator();
    }

    /**
     * Same steps as the holding-gain card, but it takes "ACCUM_GAIN" documents and the totalGain
     * value.
     */
    private View createTotalGainCard(Object obj) {
        View totalCard = ViewInflater.inflate(R.layout.explain_card_item, null, false);
        TextView titleView = (TextView) totalCard.findViewById(R.id.title);
        TextView numberView = (TextView) totalCard.findViewById(R.id.number);
        TextView detailView = (TextView) totalCard.findViewById(R.id.detail);
        titleView.setText(ResourceHelper.getString(R.string.card_title_gain_total));
        boolean isHoldingFund = obj instanceof HoldingFund;
        List<HoldingFund.ProfitDocuments> list = null;
        if (isHoldingFund) {
            holdingFund = (HoldingFund) obj;
            list = holdingFund.profit_documents;
        } else if (obj instanceof PlanHoldingRsp) {
            planHolding = (PlanHoldingRsp) obj;
            list = planHolding.profit_documents;
        }
        if (list != null) {
            for (HoldingFund.ProfitDocuments documents : list) {
                if ("ACCUM_GAIN".equals(documents.type)) {
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> it = documents.docs.iterator();
                    while (it.hasNext()) {
                        sb.append("·" + it.next() + "\n");
                    }
                    detailView.setText(sb.toString());
                }
            }
        }
        if (obj != null) {
            if (isHoldingFund) {
                setGainText(numberView, ((HoldingFund) obj).totalGain);
            } else if (obj instanceof PlanHoldingRsp) {
                setGainText(numberView, ((PlanHoldingRsp) obj).totalGain);
            }
        }
        totalCard.setEnabled(false);
        return totalCard;
    }

    /**
     * NaN shows "--"; positive values get an explicit "+" and the up colour, negative values the
     * down colour, and zero the neutral colour. Example: 12.3 shows "+" followed by
     * formatTwoDecimal(12.3).
     */
    private static void setGainText(TextView textView, double d) {
        if (Double.isNaN(d)) {
            textView.setText("--");
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
        } else if (d > 0.0d) {
            textView.setText("+" + FundStringUtil.formatTwoDecimal(d));
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
        } else if (d < 0.0d) {
            textView.setText(FundStringUtil.formatTwoDecimal(d));
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
        } else {
            textView.setText(FundStringUtil.formatTwoDecimal(d));
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
        }
        textView.setGravity(Gravity.CENTER);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.daily_gain));
    }

    @Override
    public final int getPageId() {
        return 62;
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    /**
     * Does nothing until createHoldGainCard has built the pager; the modulo keeps the index within
     * the card count, e.g. item 1 of 2 cards selects dot 1.
     */
    final void syncIndicator() {
        ViewPager pager = this.viewPager;
        if (pager != null) {
            this.indicator.setSelectedIndex(pager.getCurrentItem() % this.viewPager.getAdapter().getCount());
        }
    }

    /**
     * Jumps straight to the card without animation, then shows the overlay; before the cards
     * exist, only the overlay is shown.
     */
    private void selectPage(int i) {
        ViewPager pager = this.viewPager;
        if (pager != null) {
            pager.setCurrentItem(i, false);
        }
        this.explainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Serves the prebuilt views in cardViews instead of creating views per position:
     * instantiateItem adds the stored view and returns it as its key, which is why
     * isViewFromObject compares identity.
     */
    class ExplainPagerAdapter extends PagerAdapter {
        private ExplainPagerAdapter() {
        }

        @Override
        public int getCount() {
            return DailyGainPage.this.cardViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(DailyGainPage.this.cardViews[i]);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            if (DailyGainPage.this.cardViews.length == 0) {
                return null;
            }
            viewGroup.addView(DailyGainPage.this.cardViews[i]);
            return DailyGainPage.this.cardViews[i];
        }
    }

    /**
     * Draws one horizontal bar per DailyGain and uses the final list entry as a text footer;
     * maxGain and barMaxExtra decide bar length.
     */
    final class DailyGainHistogramAdapter extends BaseAdapter {
        private final int barMinWidth;
        final int barBaseWidth;
        int barMaxExtra;
        /**
         * After a load, the last entry is the placeholder from loadDailyGains, so real gains fill
         * positions 0 to getCount() - 2.
         */
        public List<DailyGain> gains;
        double maxGain;
        long maxGainDate;
        private final int edgePadding;

        private DailyGainHistogramAdapter() {
            this.gains = new ArrayList<>();
            this.edgePadding = 12;
            this.barMinWidth = 140;
            this.barBaseWidth = ResourceHelper.dpToPx(140);
            // Bar growth room is the screen width minus 164 dp, so a bar for maxGain is 140 dp
            // plus that room, 24 dp short of the screen width.
            this.barMaxExtra = ViewUtils.getScreenWidth(DailyGainPage.this.windowController.getActivity()) - ResourceHelper.dpToPx(164);
        }

        @Override
        public final int getCount() {
            return this.gains.size();
        }

        @Override
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view that is a FrameLayout, such as the footer built below, is not
            // reused; a fresh row is inflated instead.
            if (view == null || (view instanceof FrameLayout)) {
                view = ViewInflater.inflate(R.layout.daily_gain_histogram, viewGroup, false);
            }
            try {
                // The footer comes back as its own FrameLayout of fixed height with bottom text,
                // not the inflated row.
                if (i == getCount() - 1) {
                    FrameLayout frameLayout = new FrameLayout(DailyGainPage.this.windowController.getActivity());
                    TextView textView = new TextView(DailyGainPage.this.windowController.getActivity());
                    textView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimension(R.dimen.common_fontsize_12));
                    textView.setText(R.string.trade_daily_gain_bottom_text);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    frameLayout.addView(textView, layoutParams);
                    frameLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp)));
                    frameLayout.setPadding(ResourceHelper.dpToPx(12), 0, ResourceHelper.dpToPx(12), ResourceHelper.dpToPx(22));
                    return frameLayout;
                }
                // The first and the last real rows are taller, with a 5 dp margin on their outer
                // side. With a single real gain, count is 2 and position 0 takes only the first
                // branch.
                if (i == 0) {
                    ((AbsListView.LayoutParams) view.findViewById(R.id.fl_item_container).getLayoutParams()).height = ResourceHelper.dpToPx(51);
                    ((FrameLayout.LayoutParams) view.findViewById(R.id.fl_bg).getLayoutParams()).topMargin = ResourceHelper.dpToPx(5);
                } else if (i == getCount() - 2) {
                    ((AbsListView.LayoutParams) view.findViewById(R.id.fl_item_container).getLayoutParams()).height = ResourceHelper.dpToPx(51);
                    ((FrameLayout.LayoutParams) view.findViewById(R.id.fl_bg).getLayoutParams()).bottomMargin = ResourceHelper.dpToPx(5);
                }
                DailyGain dailyGain = this.gains.get(i);
                double abs = Math.abs(dailyGain.dailyGain);
                // Length grows linearly with |gain| / maxGain. Example at 3 px per dp on a 1080 px
                // screen: base 420, extra 1080 − 492 = 588, so a gain half the maximum gets 420 +
                // 294 = 714 px.
                int barWidth = this.barBaseWidth + ((int) ((abs / this.maxGain) * ((double) this.barMaxExtra)));
                ((TextView) view.findViewById(R.id.time)).setText(DateUtils.formatDate(new Date(dailyGain.tradeDate), DateUtils.patternDate));
                TextView gainView = (TextView) view.findViewById(R.id.daily_gain);
                FrameLayout histogram = (FrameLayout) view.findViewById(R.id.fl_gain_histogram);
                ((FrameLayout.LayoutParams) histogram.getLayoutParams()).width = barWidth;
                // Colour and sign follow the same rules as setGainText, but there is no NaN case.
                if (dailyGain.dailyGain > 0.0d) {
                    gainView.setText("+" + FundStringUtil.formatTwoDecimal(dailyGain.dailyGain));
                    histogram.setBackgroundColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (dailyGain.dailyGain < 0.0d) {
                    gainView.setText(FundStringUtil.formatTwoDecimal(dailyGain.dailyGain));
                    histogram.setBackgroundColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    gainView.setText(FundStringUtil.formatTwoDecimal(dailyGain.dailyGain));
                    histogram.setBackgroundColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return view;
        }
    }
}
