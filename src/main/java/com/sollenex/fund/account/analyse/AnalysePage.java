/*
 * Builds an asset-analysis page around one ListView: a summary header, an in-list strip of four
 * time-range tabs, a rank-order title, the profit rows and a footer. A second copy of the tab
 * strip sits outside the list and is shown only after the list scrolls past the header, and the
 * same scroll offset fades the title bar from transparent to the theme colors. The constructor
 * wires the views and shows any summary cached under the login uid. onFirstShow requests the
 * summary, monthly gains and the profit list. The summary reply builds three explanation cards in
 * a ViewPager inside an overlay that opens when the header reports a tab. The chosen rank order is
 * stored per range, and each range or order change calls loadProfit, which refills the adapter and
 * sizes a trailing filler row.
 */
package com.sollenex.fund.account.analyse;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.analyse.AnalyseInfoRsp;
import com.sollenex.fund.commonlib.model.analyse.AnalyseProfitRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.CircleIndicator;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The pageId given here is the same 103 that getPageId returns.
 */
@DJRouteNode(path = "/analysis/assets", pageId = 103, desc = "资产分析页")
public class AnalysePage extends FunctionPage implements AnalyseHeader.OnHeaderEventListener {
    /**
     * Joined with the login uid to form the cache key, so the summary cached for one user is not
     * read back under another uid; the constructor reads it and the info reply writes it.
     */
    final String dataKeyPrefix = "analyse_key_data_";
    View rootView;
    ImageView backButton;
    View statusBar;
    View titleBar;
    TextView titleText;
    /**
     * Tab labels shared by both tab strips; their order must match the switch in selectRange,
     * where index 0 maps to "1m", 1 to "6m", 2 to "1y" and 3 to "all".
     */
    String[] timeRangeLabels = new String[]{"近一月", "近半年", "近一年", "全部"};
    AnalyseHeader header;
    FrameLayout explainContainer;
    FrameLayout cardContainer;
    LinearLayout stickHeaderContainer;
    CommonStickHeader topStickHeader;
    CommonStickHeader bottomStickHeader;
    AnalyseRankTitle rankTitle;
    ListView listView;
    View footerView;
    ViewPager viewPager;
    CircleIndicator indicator;
    AnalyseProfitAdapter profitAdapter;
    ExplainPagerAdapter pagerAdapter;
    /**
     * Stays null until the first info reply; index 0 is the total gain card, 1 the year gain rate
     * card and 2 the holding size card, and onRateChanged writes to index 1.
     */
    View[] cards;
    /**
     * Maps a range code to the rank order chosen for it; a range with no entry is requested with
     * order "1".
     */
    HashMap<String, String> selectedValues = new HashMap<>();
    /**
     * Range code sent to getProfitTop; the initial "1m" matches tab 0.
     */
    String currentRange = "1m";
    /**
     * Header height in pixels; together with Titlebar.height it sets the scroll span over which
     * updateTitleAlpha fades the title bar.
     */
    final int headerHeight = ResourceHelper.getDimensionPixelSize(R.dimen.analyse_page_header_height);

    /**
     * Last rate reported by the header; NaN until onRateChanged runs, and read by
     * buildYearGainCard when the cards are built.
     */
    Double yearGainRate = Double.NaN;
    public AnalysePage(WindowController controller, Bundle data) {
        super(controller, data);
        // Inflated without a parent, so the root's layout params are set by whatever container
        // later hosts getContentView.
        rootView = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.page_analyse_use_listview, null);

        backButton = (ImageView) rootView.findViewById(R.id.iv_action_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysePage.this.windowController.onBack();
            }
        });
        statusBar = rootView.findViewById(R.id.status_bar);
        // The cast requires the status bar view's parent to be a LinearLayout; its height is set
        // to the device status bar height so the title bar sits below it.
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        viewParams.height = FundUiUtils.getStatusBarHeightOrDefault();
        statusBar.setLayoutParams(viewParams);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        profitAdapter = new AnalyseProfitAdapter();
        profitAdapter.listener = new AnalyseProfitAdapter.ItemClickListener() {
            @Override
            public void onItemClick(AnalyseProfitRsp item) {
                EventTracker.getInstance().track(new DJEvent(10401, 5));
                FundRouter.routeProduct(windowController, item.code, "");
            }
        };
        listView = (ListView) rootView.findViewById(R.id.content);

        header = new AnalyseHeader(windowController.getActivity());
        explainContainer = (FrameLayout) rootView.findViewById(R.id.fl_explain_container);
        cardContainer = (FrameLayout) rootView.findViewById(R.id.fl_card_container);
        // A tap anywhere on the overlay closes it; only onTabSelected opens it again.
        explainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (explainContainer.getVisibility() == View.VISIBLE) {
                    explainContainer.setVisibility(View.GONE);
                }
            }
        });
        header.listener = this;

        // All headers and the footer are added before setAdapter is called, which older Android
        // releases require for ListView headers.
        listView.addHeaderView(header);

        stickHeaderContainer = (LinearLayout) rootView.findViewById(R.id.stick_header);
        // This pinned strip lives outside the list, in a container that starts hidden. Both strips
        // call selectRange, which selects the same tab on each so they never disagree.
        CommonStickHeader.Builder topStickBuilder = new CommonStickHeader.Builder(windowController.getActivity());
        topStickBuilder.titles = timeRangeLabels;
        topStickBuilder.titleTextSize = 14;
        topStickBuilder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        topStickBuilder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        topStickBuilder.normalTypeface = Typeface.DEFAULT;
        topStickBuilder.selectedTypeface = Typeface.DEFAULT_BOLD;
        topStickBuilder.indicatorWidth = ResourceHelper.dpToPx(20);
        topStickBuilder.tabListener = new CommonStickHeader.OnTabClickListener() {
                    @Override
                    public void onTabClick(int index) {
                        selectRange(index);
                    }
                };
        topStickHeader = topStickBuilder.build();
        stickHeaderContainer.addView(topStickHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View headerBottomLine = new View(windowController.getActivity());
        headerBottomLine.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        // A 1-pixel divider under the pinned strip.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        stickHeaderContainer.addView(headerBottomLine, lineParams);

        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(windowController.getActivity());
        builder.titles = timeRangeLabels;
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        builder.tabListener = new CommonStickHeader.OnTabClickListener() {
                    @Override
                    public void onTabClick(int index) {
                        selectRange(index);
                    }
                };
        bottomStickHeader = builder.build();
        // This copy is a list header, so it scrolls with the rows until the pinned copy takes its
        // place.
        listView.addHeaderView(bottomStickHeader);
        rankTitle = new AnalyseRankTitle(windowController.getActivity());
        rankTitle.setListener(new AnalyseRankTitle.OnRankOrderChangeListener() {
            @Override
            public void onRankOrderChanged(String item) {
                EventTracker.getInstance().track(new DJEvent(10401, 4));
                // The new order is stored and then read back, so the request uses the new order; a
                // null order falls back to "1" because get returns null.
                selectedValues.put(currentRange, item);
                String selectedValue = selectedValues.get(currentRange) != null ? selectedValues.get(currentRange) : "1";
                loadProfit(currentRange, selectedValue);
            }
        });
        listView.addHeaderView(rankTitle);
        footerView = new View(windowController.getActivity());
        footerView.setBackgroundColor(ResourceHelper.getColor(R.color.common_support_color));
        // The footer view is given only a background color here; it takes no part in the filler
        // height calculation.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The threshold is the header height minus the status bar and title bar heights,
                // which is the offset at which the in-list strip reaches the bottom of the title
                // bar. For example, with a 600 px header, a 60 px status bar and a 132 px title
                // bar, the threshold is 408: at an offset of 408 or less the pinned strip is
                // hidden, and above that it is shown. The visibility checks stop setVisibility
                // from running on every scroll frame.
                if (getScrollOffset() <= header.getHeight() - (FundUiUtils.getStatusBarHeightOrDefault() + ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height))
                        && stickHeaderContainer.getVisibility() == View.VISIBLE) {
                    stickHeaderContainer.setVisibility(View.GONE);
                } else if (stickHeaderContainer.getVisibility() == View.GONE
                        && getScrollOffset() >= header.getHeight() - (FundUiUtils.getStatusBarHeightOrDefault() + ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height))) {
                    stickHeaderContainer.setVisibility(View.VISIBLE);
                }
                updateTitleAlpha(getScrollOffset());
            }
        });
        listView.setAdapter(profitAdapter);

        // Starts with the title bar fully transparent, matching an unscrolled list.
        updateTitleAlpha(0);

        CacheManager cacheManager = CacheManager.getInstance(windowController.getActivity().getApplicationContext());
        // Only the header is filled from the cache; the cards, pager and indicator are built only
        // from a live reply in onFirstShow.
        AnalyseInfoRsp info = (AnalyseInfoRsp) cacheManager.get(dataKeyPrefix + LoginManager.getInstance().uid, AnalyseInfoRsp.class);
        if (info != null) {
            header.updateInfo(info);
        }
    }

    /**
     * Maps a tab index to a range code. An index outside 0 to 3 leaves currentRange unchanged but
     * still reloads the list and selects that tab on both strips.
     */
    final void selectRange(int tabIndex) {
        EventTracker.getInstance().track(new DJEvent(10401, 4));
        switch (tabIndex) {
            case 0:
                currentRange = "1m";
                break;
            case 1:
                currentRange = "6m";
                break;
            case 2:
                currentRange = "1y";
                break;
            case 3:
                currentRange = "all";
                break;
        }
        // The rank title is highlighted only when the stored order for the range is "1", including
        // when none is stored yet.
        String SelectVal = selectedValues.get(currentRange) != null ? selectedValues.get(currentRange) : "1";
        rankTitle.updateHighlight(SelectVal.equals("1") ? true : false);
        loadProfit(currentRange, SelectVal);
        // Both strips are selected because only one is visible at a time, and the other must match
        // when it appears.
        bottomStickHeader.selectTab(tabIndex);
        topStickHeader.selectTab(tabIndex);
    }

    /**
     * 返回当前滑动高度
     *
     * @return 滑动高度
     */
    final int getScrollOffset() {
        // The header field is assigned in the constructor, so this 0 applies only if the scroll
        // listener fires before then.
        if (header == null) return 0;
        // The header's top becomes negative as the list scrolls up, so negating it gives the
        // pixels scrolled.
        return -header.getTop();
    }

    /**
     * 根据滑动距离设置titlebar背景色与字体色透明度
     *
     * @param offset 滑动高度
     */
    final void updateTitleAlpha(int offset) {
        // 计算图标版背景色透明度
        if (offset < 0) {
            return;
        }
        // Maps the offset onto 0 to 255 over the span headerHeight minus Titlebar.height. For
        // example, with a span of 300 px, an offset of 150 gives 127 (percent about 0.498), and
        // any offset of 300 or more is clamped to 255.
        int alpha = offset * 255 / (headerHeight - Titlebar.height);
        if (alpha > 255) {
            alpha = 255;
        }
        // At 0 the bars are transparent and the back icon and title are white; at 1 all four take
        // the theme navigation colors.
        float percent = alpha / 255.0f;
        int originalColor = ResourceHelper.getThemeColor(R.attr.attr_nav_text_color, windowController.getActivity());
        statusBar.setBackgroundColor(ResourceHelper.evaluateThemeColor(percent, R.attr.attr_transparent, R.attr.attr_nav_color, windowController.getActivity()));
        backButton.setColorFilter(ResourceHelper.evaluateThemeColor(percent, R.attr.attr_white, R.attr.attr_nav_icon_color, windowController.getActivity()), PorterDuff.Mode.SRC_IN);
        titleBar.setBackgroundColor(ResourceHelper.evaluateThemeColor(percent, R.attr.attr_transparent, R.attr.attr_nav_color, windowController.getActivity()));
        titleText.setTextColor(ResourceHelper.evaluateColor(percent, ResourceHelper.getColor(R.color.white), originalColor));
    }

    final void updateIndicator() {
        // The modulo keeps the indicator index below the card count, which is 3 once the cards
        // exist.
        int index = viewPager.getCurrentItem();
        indicator.setSelectedIndex(index % viewPager.getAdapter().getCount());
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        // The info reply does four things in order: it updates the header, builds the three cards,
        // attaches a new pager and indicator to cardContainer, then caches the reply for the next
        // construction.
        ApiSubscriber<AnalyseInfoRsp> callbackSubscriber = new ApiSubscriber<AnalyseInfoRsp>() {
            @Override
            public void onNext(AnalyseInfoRsp info) {
                header.updateInfo(info);

                // 更新数据卡片
                View totalGainCard = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.explain_card_item, null, false);
                TextView titleView = (TextView) totalGainCard.findViewById(R.id.title);
                TextView numberView = (TextView) totalGainCard.findViewById(R.id.number);
                TextView detailView = (TextView) totalGainCard.findViewById(R.id.detail);
                titleView.setText(ResourceHelper.getString(R.string.card_title_gain_total));
                if (info.profit_documents != null) {
                    for (HoldingFund.ProfitDocuments documents : info.profit_documents) {
                        // Each doc line gets a bullet prefix and a trailing newline. If several
                        // documents share the type, the last one wins because setText replaces the
                        // text.
                        if ("ACCUM_GAIN".equals(documents.type)) {
                            StringBuilder content = new StringBuilder();
                            for (String s : documents.docs) {
                                content.append("·" + s + "\n");
                            }
                            detailView.setText(content.toString());
                        }
                    }
                }
                ViewUtils.setPriceChangeText(windowController.getActivity(), numberView, info.total_gain);
                // The card is disabled, and the other two card builders disable theirs the same
                // way.
                totalGainCard.setEnabled(false);

                // The array order fixes the pager positions, and onTabSelected uses the header tab
                // index directly as the pager position.
                cards = new View[]{totalGainCard, buildYearGainCard(info), buildHoldingSizeCard(info)};

                // viewPager stays null until this runs, which is why onTabSelected checks it
                // before switching pages.
                viewPager = new ViewPager(windowController.getActivity());
                indicator = new CircleIndicator(windowController.getActivity());
                indicator.setDrawables(R.drawable.round_yellow_ffac12, R.drawable.round_gray);
                FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                indicatorParams.bottomMargin = ResourceHelper.dpToPx(10);
                pagerAdapter = new ExplainPagerAdapter();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        updateIndicator();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                cardContainer.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cardContainer.addView(indicator, indicatorParams);
                // The count is read through the adapter after it is attached, so it equals
                // cards.length.
                indicator.setCount(viewPager.getAdapter().getCount());
                updateIndicator();

                // Stored after the cards are built; the constructor reads only this value back, to
                // fill the header.
                CacheManager.getInstance(windowController.getActivity().getApplicationContext())
                        .put(dataKeyPrefix + LoginManager.getInstance().uid, info);
            }
        };
        addSubscriber(callbackSubscriber);
        FundCore.getInstance().getAnalyseApi().getInfo(callbackSubscriber);

        header.selectPeriod(360);
        header.loadData();
        ApiSubscriber<List> monthGainSubscriber = new ApiSubscriber<List>() {
            @Override
            public void onNext(List monthItems) {
                header.updateMonthGain(monthItems);

            }
        };
        addSubscriber(monthGainSubscriber);
        FundCore.getInstance().getAnalyseApi().getProfitMonthly(monthGainSubscriber);
        // The initial list load uses the current range and its stored order, or "1" if none is
        // stored.
        String selectedValue = selectedValues.get(currentRange) != null ? selectedValues.get(currentRange) : "1";
        loadProfit(currentRange, selectedValue);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final void onLevelClick() {
        EventTracker.getInstance().track(new DJEvent(10401, 2));
        FundRouter.openUserLevelPage(windowController);
    }

    @Override
    public final void onTabSelected(int index) {
        // Opens the overlay and jumps to the matching card without animation; before the first
        // info reply only the overlay is shown.
        explainContainer.setVisibility(View.VISIBLE);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public final void onRateChanged(Double rate) {
        Logger2.log("得到数据:" + String.valueOf(rate));
        yearGainRate = rate;
        // Before the cards exist the rate is only stored, and buildYearGainCard applies it when
        // the reply arrives; afterwards the year gain card's number is rewritten in place.
        if (cards != null && cards.length > 0) {
            if (cards[1] != null) {
                Logger2.log("得到数据 回调设置");
                ViewUtils.setChangePercentText(windowController.getActivity(), (TextView) cards[1].findViewById(R.id.number), yearGainRate);
                cards[1].requestLayout();
            }
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // No title bar config is returned; the page's own status bar and title bar views from the
        // layout are faded by updateTitleAlpha.
        return null;
    }

    @Override
    public final int getPageId() {
        return 103;
    }

    /**
     * Requests the profit list for a range code and rank order, then rebuilds the adapter rows on
     * each reply.
     */
    final void loadProfit(String selectedRange, String selectedRank) {
        ApiSubscriber<List<AnalyseProfitRsp>> subscriber = new ApiSubscriber<List<AnalyseProfitRsp>>() {
            boolean scrollToTop = false;

            @Override
            public void onNext(List<AnalyseProfitRsp> items) {
                // The rows are the reply items, or a single itemType 1 row when the reply is null
                // or empty. A type 2 row and a type 3 filler row always follow, so the list holds
                // at least three rows.
                profitAdapter.items.clear();
                if (items != null && items.size() != 0) {
                    profitAdapter.items.addAll(items);
                } else {
                    AnalyseProfitRsp emptyRsps = new AnalyseProfitRsp();
                    emptyRsps.itemType = 1;
                    profitAdapter.items.add(emptyRsps);
                }
                AnalyseProfitRsp footer = new AnalyseProfitRsp();
                footer.itemType = 2;
                profitAdapter.items.add(footer);
                AnalyseProfitRsp timeout = new AnalyseProfitRsp();
                timeout.itemType = 3;

                profitAdapter.items.add(timeout);

                // 计算底部占位项高度，补足一屏的剩余空间
                int scroll = header.getHeight()
                        + bottomStickHeader.getHeight()
                        + rankTitle.getHeight()
                        + ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp)
                        - FundUiUtils.getStatusBarHeightOrDefault()
                        - ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height)
                        - getScrollOffset();
                // scroll is the height above the rows (header, tab strip, rank title and one 44dp
                // row) that still extends below the title bar after subtracting the status bar,
                // the title bar and the current offset. visibleHeight is the screen height minus
                // the status bar and the title bar.
                int visibleHeight = FundUiUtils.getDisplayHeight(windowController.getActivity())
                        - FundUiUtils.getStatusBarHeightOrDefault()
                        - ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height);
                int timeoutHeight;
                // If the content above the rows already fills the visible area, no filler height
                // is needed.
                if (scroll >= visibleHeight) {
                    timeoutHeight = 0;
                } else {
                    int diff = visibleHeight - scroll;
                    int itemheight = diff;
                    if (profitAdapter.items.size() < 2) {
                        itemheight = diff;
                    } else {
                        // Rows other than the last two are counted at 60dp each. For example, with
                        // diff 900, a 180 px row height and 5 rows, three rows take 540, leaving a
                        // filler of 360. If the pinned strip is 120 px and visible, the filler
                        // becomes 240.
                        int fillerHeight = ResourceHelper.getDimensionPixelSize(R.dimen.common_60dp) * (profitAdapter.items.size() - 2);
                        // When those rows alone cover the gap, the filler starts at 0, and
                        // subtracting the pinned strip can then make it negative.
                        if (fillerHeight >= diff) {
                            fillerHeight = 0;
                        } else {
                            fillerHeight = diff - (profitAdapter.items.size() - 2) * ResourceHelper.getDimensionPixelSize(R.dimen.common_60dp);
                        }
                        if (topStickHeader.getVisibility() == View.VISIBLE) {
                            fillerHeight -= topStickHeader.getHeight();
                        }
                        itemheight = fillerHeight;
                    }
                    timeoutHeight = itemheight;
                }
                // A negative height is clamped to 0; otherwise 2dp is added to it.
                if (timeoutHeight >= 0) {
                    timeoutHeight = timeoutHeight + ResourceHelper.getDimensionPixelSize(R.dimen.common_2dp);
                } else {
                    timeoutHeight = 0;
                }
                timeout.height = timeoutHeight;
                // The adapter is notified only after the filler height is set, so the row is
                // measured with the new value.
                profitAdapter.notifyDataSetChanged();

                if (scrollToTop) {
                    int secondItemHeight = ResourceHelper.getDimensionPixelSize(R.dimen.common_60dp) + ResourceHelper.getDimensionPixelSize(R.dimen.common_8dp);
                    listView.smoothScrollToPositionFromTop(1, secondItemHeight);
                }
            }
        };
        addSubscriber(subscriber);
        // The reply goes to the onNext above, which replaces every row in the adapter.
        FundCore.getInstance().getAnalyseApi().getProfitTop(selectedRange, selectedRank, subscriber);
    }

    /**
     * The number shows yearGainRate as it is at build time, which may still be NaN; onRateChanged
     * rewrites it later.
     */
    private View buildYearGainCard(AnalyseInfoRsp info) {
        View card = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.explain_card_item, null);
        TextView titleView = (TextView) card.findViewById(R.id.title);
        TextView numberView = (TextView) card.findViewById(R.id.number);
        TextView detailView = (TextView) card.findViewById(R.id.detail);
        titleView.setText(ResourceHelper.getString(R.string.card_title_year_gain_rate));
        if (info.profit_documents != null) {
            for (HoldingFund.ProfitDocuments documents : info.profit_documents) {
                if ("GAIN_RATE".equals(documents.type)) {
                    StringBuilder content = new StringBuilder();
                    for (String s : documents.docs) {
                        content.append("·" + s + "\n");
                    }
                    detailView.setText(content.toString());
                }
            }
        }
        ViewUtils.setChangePercentText(windowController.getActivity(), numberView, yearGainRate);
        card.setEnabled(false);
        return card;
    }

    private View buildHoldingSizeCard(AnalyseInfoRsp info) {
        View card = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.explain_card_item, null);
        TextView titleView = (TextView) card.findViewById(R.id.title);
        TextView numberView = (TextView) card.findViewById(R.id.number);
        TextView detailView = (TextView) card.findViewById(R.id.detail);
        titleView.setText(ResourceHelper.getString(R.string.card_title_holding_size));
        if (info.profit_documents != null) {
            for (HoldingFund.ProfitDocuments documents : info.profit_documents) {
                if ("ASSETS_SIZE".equals(documents.type)) {
                    StringBuilder content = new StringBuilder();
                    for (String s : documents.docs) {
                        content.append("·" + s + "\n");
                    }
                    detailView.setText(content.toString());
                }
            }
        }

        // gain_rank is formatted to two decimals with a percent sign, for example 12.3 becomes
        // "12.30%", and this text is inserted into the rank title string.
        String gainRank = String.format("%.2f", info.gain_rank) + "%";
        SpannableString gainRankSpan = new SpannableString(String.format(ResourceHelper.getString(R.string.analyse_rank_title), gainRank));
        // The whole string gets the level-1 text color at 14 size first. The later spans then
        // override color and size on the percent text only.
        gainRankSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)), 0, gainRankSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gainRankSpan.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14)), 0, gainRankSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf finds the first occurrence of the percent text in the formatted string. That
        // range is colored by the sign of gain_rank through colorForChange and enlarged to 30dp.
        gainRankSpan.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(info.gain_rank)), gainRankSpan.toString().indexOf(gainRank), gainRankSpan.toString().indexOf(gainRank) + gainRank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gainRankSpan.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_30dp)), gainRankSpan.toString().indexOf(gainRank), gainRankSpan.toString().indexOf(gainRank) + gainRank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberView.setText(gainRankSpan);
        card.setEnabled(false);
        return card;
    }

    /**
     * Serves the prebuilt card views directly, so each page object is the card view itself and is
     * never recreated.
     */
    class ExplainPagerAdapter extends PagerAdapter {
        private ExplainPagerAdapter() {
        }

        @Override
        public int getCount() {
            // Can only run after cards is assigned, because the adapter is created after the cards
            // array in the info reply.
            return cards.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view from the pager; the card stays in the array, so
            // instantiateItem can add the same instance back.
            container.removeView(cards[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns null when the array is empty.
            if (cards.length == 0) return null;
            container.addView(cards[position]);
            return cards[position];
        }
    }
}
