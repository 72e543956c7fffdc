/*
 * Shows a ranking screen with a row of fixed segment buttons, a horizontally scrollable header of
 * eleven sortable column tabs, and a vertical RecyclerView whose rows each hold a horizontally
 * scrollable value area. Segment taps, picks in the "more" bottom dialog and header-tab taps all
 * go through selectTab. selectTab passes the list, column type, sort order and current header
 * scroll to WeeklySaleAdapter, then resets every tab and restyles the chosen one. The horizontal
 * position is stored only as mTypeContainer's scrollX. scrollToOffset copies it to every visible
 * row, and the list's scroll listener reapplies it as rows appear. Horizontal drags are picked up
 * in onInterceptTouchEvent, followed in onTouchEvent, and continued as a fling that computeScroll
 * applies frame by frame.
 */
package com.sollenex.fund.fundmarket.weeklysale;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.navigation.FundNavigator;
import com.sollenex.fund.model.db.SaleData;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

import java.util.List;

/**
 * A FrameLayout built entirely in code from a PageContext and a fund code; the constructor must
 * finish before any tap can reach selectTab, because the listeners it installs rely on the adapter
 * and tab fields it creates.
 */
public class WeeklySaleView extends FrameLayout {

    /**
     * Equals the number of header tabs added in the constructor; it sets the largest scroll
     * offset, (typeCount - 2) * itemWidth, and the fling range, itemWidth * typeCount.
     */
    public static int typeCount = 11;

    /**
     * Parent of the eleven header tabs; its scrollX is the one horizontal offset that every list
     * row is made to copy.
     */
    @BindView(R.id.type_container)
    LinearLayout mTypeContainer;

    @BindView(R.id.sale)
    TextView mSale;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.day_yeild)
    TextView mDayYeild;

    @BindView(R.id.week_yeild)
    TextView mWeekYeild;

    @BindView(R.id.month_yeild)
    TextView mMonthYeild;

    @BindView(R.id.more_container)
    LinearLayout mMoreContainer;

    @BindView(R.id.more)
    TextView mMore;

    @BindView(R.id.more_image)
    ImageView mMoreImage;

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Passed unchanged to the adapter on every selectTab call; this class never assigns or changes
     * it.
     */
    List<SaleData> saleDataList;

    /**
     * Pixel width of one column; a tab's scroll offset is (type - 1) * itemWidth, so with 200px
     * columns type 4 scrolls to 600.
     */
    int itemWidth = ResourceHelper.getDimensionPixelSize(R.dimen.wsv_l200);

    /**
     * Drags that begin within this many pixels of the view's bottom edge are never treated as
     * horizontal scrolls (getHeight() - downY must exceed it).
     */
    int heightThreshold = ResourceHelper.getDimensionPixelSize(R.dimen.wsv_l30);

    /**
     * Values for setTabStyle's styleIndex, picking the left, middle or right segment background.
     */
    final int styleFirst = 0;

    final int styleMiddle = 1;

    final int styleLast = 2;

    /**
     * Obtained lazily on the first touch event and recycled on up or cancel, so it exists only
     * during a gesture.
     */
    VelocityTracker velocityTracker;

    /**
     * Start point of the current gesture, recorded on ACTION_DOWN in onInterceptTouchEvent and
     * reused by onTouchEvent.
     */
    int downX = 0;

    int downY = 0;

    /**
     * Set only in onInterceptTouchEvent's MOVE branch; onTouchEvent reuses the last value written
     * there.
     */
    int deltaY = 0;

    int deltaX = 0;

    /**
     * Supplies the dialog's Context and is handed to the adapter.
     */
    PageContext controller;

    String fundCode;

    /**
     * Each header tab's tag holds "<type>_<sortType>", with type 1 to 11; selectTab rewrites these
     * tags so the next tap knows the current sort order.
     */
    View netValueTab;

    View dailyGainTab;

    View lastWeekTab;

    View lastMonthTab;

    View last3MonthTab;

    View last6MonthTab;

    View thisYearTab;

    View lastYearTab;

    View last3YearTab;

    View last5YearTab;

    View sinceInceptionTab;

    WeeklySaleAdapter adapter;

    /**
     * Drives fling animation with a DecelerateInterpolator; computeScroll reads its current X.
     */
    Scroller scroller;

    /**
     * Density-scaled distance a finger must move before a drag counts; it is used both in the
     * intercept test and as an offset in onTouchEvent.
     */
    int touchSlop;

    int minFlingVelocity;

    int maxFlingVelocity;

    public WeeklySaleView(@NonNull Context context, PageContext controller, String fundCode) {
        super(context);
        this.controller = controller;
        this.fundCode = fundCode;

        ViewInflater.inflate(R.layout.wsv_container, this);
        ButterKnife.bind(this);

        // Sets the background after inflation, so it covers the whole FrameLayout behind the
        // inflated children.
        setBackgroundColor(ResourceHelper.getColor(R.color.global_bg_color));

        // Selects type 0 with sort order 0. needAction is true, so the offset becomes (0 - 1) *
        // itemWidth = -itemWidth, which scrollToOffset clamps to 0.
        mSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Segment, dialog and header-tab taps all log the same event constructor before
                // changing the selection; only the header-tab path passes a different second
                // argument.
                EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                selectTab(0, 0, true);
            }
        });
        // The daily, weekly and monthly segments map to types 2, 3 and 4 with sort order 1. These
        // match the tag prefixes of dailyGainTab, lastWeekTab and lastMonthTab, so the header tab
        // scrolls into view and shows the same arrow.
        mDayYeild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                selectTab(2, 1, true);
            }
        });
        // Type 3 scrolls the header to (3 - 1) * itemWidth, putting the third column tab at the
        // left edge.
        mWeekYeild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                selectTab(3, 1, true);
            }
        });
        mMonthYeild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                selectTab(4, 1, true);
            }
        });

        // Opens a full-width dialog anchored to the bottom, listing the longer periods that map to
        // types 5 through 11.
        mMoreContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));

                final AlertDialog dialog = new AlertDialog.Builder(controller.context, R.style.fund_list_sort).create();
                View view = ViewInflater.inflate(R.layout.ps_pop, null);

                // The window is configured only after show(), because AlertDialog installs its own
                // content when first shown, and that would replace content set earlier.
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);

                dialogWindow.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                dialogWindow.setWindowAnimations(R.style.fundPwdAnimation);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Forces the window width to the screen width reported by FundNavigator, so the
                // sheet spans the display instead of the dialog's default width.
                lp.width = FundNavigator.getInstance().getScreenWidth();

                dialogWindow.setAttributes(lp);

                // Shows at most one row of the popup depending on adapter.sortType. Values 5 to 11
                // map in reverse order: 5 reveals row 11 and 11 reveals row 5. Any other value
                // leaves every row as the layout defined it.
                switch (adapter.sortType) {
                    case 5:
                        view.findViewById(R.id.ps_pop_row11).setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        view.findViewById(R.id.ps_pop_row10).setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        view.findViewById(R.id.ps_pop_row9).setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        view.findViewById(R.id.ps_pop_row8).setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        view.findViewById(R.id.ps_pop_row7).setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        view.findViewById(R.id.ps_pop_row6).setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        view.findViewById(R.id.ps_pop_row5).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                // Popup items 3 to 9 select types 5 to 11 in order, always with sort order 1. Each
                // dismisses the dialog before logging and selecting.
                view.findViewById(R.id.ps_pop_item3).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                        selectTab(5, 1, true);
                    }
                });

                view.findViewById(R.id.ps_pop_item4).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                        selectTab(6, 1, true);
                    }
                });

                view.findViewById(R.id.ps_pop_item5).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                        selectTab(7, 1, true);
                    }
                });

                view.findViewById(R.id.ps_pop_item6).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                        selectTab(8, 1, true);
                    }
                });

                view.findViewById(R.id.ps_pop_item7).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                        selectTab(9, 1, true);
                    }
                });

                view.findViewById(R.id.ps_pop_item8).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                        selectTab(10, 1, true);
                    }
                });

                view.findViewById(R.id.ps_pop_item9).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker.getInstance().track(new AnalyticsEvent(10150, 1));
                        selectTab(11, 1, true);
                    }
                });

                // Close only dismisses; it neither logs an event nor changes the selection.
                view.findViewById(R.id.ps_pop_close).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Tabs are added in type order 1 to 11, so the tab for type t sits at index t - 1, which
        // matches the (type - 1) * itemWidth offset computed in selectTab. Each starts with sort
        // order 0 in its tag.
        netValueTab = createTabView("\u51C0\u503C");
        netValueTab.setTag("1_0");
        netValueTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(netValueTab);

        dailyGainTab = createTabView("\u65E5\u6DA8\u5E45");
        dailyGainTab.setTag("2_0");
        dailyGainTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(dailyGainTab);

        lastWeekTab = createTabView("\u8FD1\u4E00\u5468");
        lastWeekTab.setTag("3_0");
        lastWeekTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(lastWeekTab);

        lastMonthTab = createTabView("\u8FD1\u4E00\u6708");
        lastMonthTab.setTag("4_0");
        lastMonthTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(lastMonthTab);

        last3MonthTab = createTabView("\u8FD1\u4E09\u6708");
        last3MonthTab.setTag("5_0");
        last3MonthTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(last3MonthTab);

        last6MonthTab = createTabView("\u8FD1\u516D\u6708");
        last6MonthTab.setTag("6_0");
        last6MonthTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(last6MonthTab);

        thisYearTab = createTabView("\u4ECA\u5E74\u4EE5\u6765");
        thisYearTab.setTag("7_0");
        thisYearTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(thisYearTab);

        lastYearTab = createTabView("\u8FD1\u4E00\u5E74");
        lastYearTab.setTag("8_0");
        lastYearTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(lastYearTab);

        last3YearTab = createTabView("\u8FD1\u4E09\u5E74");
        last3YearTab.setTag("9_0");
        last3YearTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(last3YearTab);

        last5YearTab = createTabView("\u8FD1\u4E94\u5E74");
        last5YearTab.setTag("10_0");
        last5YearTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(last5YearTab);

        sinceInceptionTab = createTabView("\u6210\u7ACB\u4EE5\u6765");
        sinceInceptionTab.setTag("11_0");
        sinceInceptionTab.setOnClickListener(tabClickListener);
        mTypeContainer.addView(sinceInceptionTab);

        // A vertical, non-reversed list; horizontal movement happens only inside each row's value
        // container, never in the RecyclerView itself.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(manager);

        // The adapter receives the same controller and fund code as this view; its sortType field
        // is read by the "more" dialog.
        adapter = new WeeklySaleAdapter(this.controller, this.fundCode);
        mRecycler.setAdapter(adapter);

        // Rows scrolled into view may carry a stale horizontal scroll, so after every vertical
        // scroll all attached rows are reset to the header's scrollX.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollToOffset(mTypeContainer.getScrollX());
            }
        });

        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        // The touch slop and the two fling limits are density-scaled values in pixels and pixels
        // per second.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        Logger2.log("mTouchSlop : " + configuration.getScaledTouchSlop());

        // The minimum fling velocity is the threshold for starting a fling on release; the maximum
        // caps computeCurrentVelocity so a fling cannot exceed it.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Inflates the tab with mTypeContainer as the parent, so it gets the container's layout
     * params, but does not attach it; the constructor adds it after setting its tag and listener.
     */
    private View createTabView(String name) {
        View view = ViewInflater.inflate(R.layout.wsv_tab_item, mTypeContainer, false);
        ((TextView) view.findViewById(R.id.wsv_tab_item_text)).setText(name);
        return view;
    }

    // Tab tags hold "<type>_<sortType>"; each tap cycles the sort order 0 -> 1 -> 2 -> 0.
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Splits the tag and advances the sort order by one, wrapping after 2: "3_1" gives
            // type 3 with sort order 2, and "3_2" gives type 3 with sort order 0. An empty or
            // missing tag does nothing.
            String tag = (String) v.getTag();
            if (!TextUtils.isEmpty(tag)) {
                String tagStr[] = tag.split("_");
                int type = Integer.valueOf(tagStr[0]);
                int sortType = Integer.valueOf(tagStr[1]) + 1;
                if (sortType > 2) {
                    sortType = 0;
                }
                // needAction is false, so the header keeps its current scroll instead of jumping
                // to the tapped tab.
                selectTab(type, sortType, false);

                EventTracker.getInstance().track(new AnalyticsEvent(10150, 2));
            }
        }
    };

    /**
     * Applies the selection in three steps: an optional scroll, an adapter refresh, then a full
     * restyle. With needAction set, type 7 asks for 6 * itemWidth, and type 11 asks for 10 *
     * itemWidth, which scrollToOffset clamps to 9 * itemWidth. Only sort orders 0, 1 and 2 get an
     * icon; any other value still reaches the adapter and the tag.
     */
    final void selectTab(int type, int sortType, boolean needAction) {

        if (needAction) {
            int offset = (type - 1) * itemWidth;
            scrollToOffset(offset);
        }

        // Runs after the optional scroll, so the adapter receives the new scrollX and freshly
        // bound rows start aligned with the header.
        adapter.setData(saleDataList, type, sortType, mTypeContainer.getScrollX());

        ((ImageView) netValueTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        // Every header tab is reset to sort order 0 with the neutral icon, so only the selected
        // tab shows a direction. A later tap on a different tab therefore starts that tab at sort
        // order 1.
        netValueTab.setTag("1_0");
        ((ImageView) dailyGainTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        dailyGainTab.setTag("2_0");
        ((ImageView) lastWeekTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        lastWeekTab.setTag("3_0");
        ((ImageView) lastMonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        lastMonthTab.setTag("4_0");
        ((ImageView) last3MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        last3MonthTab.setTag("5_0");
        ((ImageView) last6MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        last6MonthTab.setTag("6_0");
        ((ImageView) thisYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        thisYearTab.setTag("7_0");
        ((ImageView) lastYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        lastYearTab.setTag("8_0");
        ((ImageView) last3YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        last3YearTab.setTag("9_0");
        ((ImageView) last5YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        last5YearTab.setTag("10_0");
        ((ImageView) sinceInceptionTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
        sinceInceptionTab.setTag("11_0");

        // Every segment is styled as unselected, and the "more" label and image are restored,
        // before the switch highlights the one that matches.
        setTabStyle(mSale, mSale, false, styleFirst);
        setTabStyle(mDayYeild, mDayYeild, false, styleMiddle);
        setTabStyle(mWeekYeild, mWeekYeild, false, styleMiddle);
        setTabStyle(mMonthYeild, mMonthYeild, false, styleMiddle);
        setTabStyle(mMoreContainer, mMore, false, styleLast);
        mMore.setText(ResourceHelper.getString(R.string.wsv_more));
        mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more));

        // Type 0 highlights only mSale, because no header tab has type 0. Type 1 updates only its
        // header tab, because no segment matches it. Types 2 to 4 highlight their segment, and
        // types 5 to 11 highlight the "more" segment, swap its image and relabel it with the
        // chosen period. In each case sort order 1 shows sort_down and 2 shows sort_up.
        switch (type) {
            case 0:
                setTabStyle(mSale, mSale, true, styleFirst);
                break;
            case 1:
                // Stores the applied sort order in the tag, so the next tap on this tab advances
                // from it.
                netValueTab.setTag("1_" + sortType);
                if (sortType == 0) {
                    ((ImageView) netValueTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) netValueTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) netValueTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                break;
            case 2:
                setTabStyle(mDayYeild, mDayYeild, true, styleMiddle);
                dailyGainTab.setTag("2_" + sortType);
                if (sortType == 0) {
                    ((ImageView) dailyGainTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) dailyGainTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) dailyGainTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                break;
            case 3:
                setTabStyle(mWeekYeild, mWeekYeild, true, styleMiddle);
                lastWeekTab.setTag("3_" + sortType);
                if (sortType == 0) {
                    ((ImageView) lastWeekTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) lastWeekTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) lastWeekTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                break;
            case 4:
                setTabStyle(mMonthYeild, mMonthYeild, true, styleMiddle);
                lastMonthTab.setTag("4_" + sortType);
                if (sortType == 0) {
                    ((ImageView) lastMonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) lastMonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) lastMonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                break;
            case 5:
                // Types 5 to 11 all select the "more" container as the right-hand segment; its
                // TextView is passed separately so that only the label changes color.
                setTabStyle(mMoreContainer, mMore, true, styleLast);
                mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more_select));
                last3MonthTab.setTag("5_" + sortType);
                if (sortType == 0) {
                    ((ImageView) last3MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) last3MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) last3MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                // Replaces the default "more" text with the selected period, so the collapsed
                // button shows which long period is active.
                mMore.setText(ResourceHelper.getString(R.string.wsv_3_month));
                break;
            case 6:
                setTabStyle(mMoreContainer, mMore, true, styleLast);
                mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more_select));
                last6MonthTab.setTag("6_" + sortType);
                if (sortType == 0) {
                    ((ImageView) last6MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) last6MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) last6MonthTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                mMore.setText(ResourceHelper.getString(R.string.wsv_6_month));
                break;
            case 7:
                setTabStyle(mMoreContainer, mMore, true, styleLast);
                mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more_select));
                thisYearTab.setTag("7_" + sortType);
                if (sortType == 0) {
                    ((ImageView) thisYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) thisYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) thisYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                mMore.setText("\u4ECA\u5E74");
                break;
            case 8:
                setTabStyle(mMoreContainer, mMore, true, styleLast);
                mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more_select));
                lastYearTab.setTag("8_" + sortType);
                if (sortType == 0) {
                    ((ImageView) lastYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) lastYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) lastYearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                mMore.setText(ResourceHelper.getString(R.string.wsv_1_year));
                break;
            case 9:
                setTabStyle(mMoreContainer, mMore, true, styleLast);
                mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more_select));
                last3YearTab.setTag("9_" + sortType);
                if (sortType == 0) {
                    ((ImageView) last3YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) last3YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) last3YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                mMore.setText(ResourceHelper.getString(R.string.wsv_3_year));
                break;
            case 10:
                setTabStyle(mMoreContainer, mMore, true, styleLast);
                mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more_select));
                last5YearTab.setTag("10_" + sortType);
                if (sortType == 0) {
                    ((ImageView) last5YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) last5YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) last5YearTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                mMore.setText(ResourceHelper.getString(R.string.wsv_5_year));
                break;
            case 11:
                setTabStyle(mMoreContainer, mMore, true, styleLast);
                mMoreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_weekly_sale_more_select));
                sinceInceptionTab.setTag("11_" + sortType);
                if (sortType == 0) {
                    ((ImageView) sinceInceptionTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_normal));
                } else if (sortType == 1) {
                    ((ImageView) sinceInceptionTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_down));
                } else if (sortType == 2) {
                    ((ImageView) sinceInceptionTab.findViewById(R.id.wsv_tab_item_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.sort_up));
                }
                mMore.setText("\u6210\u7ACB");
                break;
            default:
                break;
        }
    }

    // styleIndex: 0 = first segment, 1 = middle segment, 2 = last segment
    private static void setTabStyle(View parent, TextView text, boolean selected, int styleIndex) {
        // parent gets the background and text gets the color. The fixed segments pass themselves
        // for both, and the "more" segment passes its container and its inner label. A styleIndex
        // outside 0 to 2 leaves the background unchanged, but the color is still set.
        if (selected) {
            if (styleIndex == 0) {
                parent.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_selector_left));
            } else if (styleIndex == 1) {
                parent.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_selector_middle));
            } else if (styleIndex == 2) {
                parent.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_selector_right));
            }
            text.setTextColor(ResourceHelper.getColor(R.color.global_link_text_color));
        } else {
            if (styleIndex == 0) {
                parent.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_normal_selector_left));
            } else if (styleIndex == 1) {
                parent.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_normal_selector_middle));
            } else if (styleIndex == 2) {
                parent.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_normal_selector_right));
            }
            text.setTextColor(ResourceHelper.getColor(R.color.global_second_text_color));
        }
    }

    // Scrolls the header row and every visible row's value columns to the same horizontal offset.
    final void scrollToOffset(int offset) {
        // Clamps to the range 0 to (typeCount - 2) * itemWidth. With 11 tabs and 200px columns, an
        // offset of 2500 becomes 1800 and -50 becomes 0.
        if (offset < 0) {
            offset = 0;
        }
        if (Math.abs(offset) > (typeCount - 2) * itemWidth) {
            offset = (typeCount - 2) * itemWidth;
        }
        // The header moves first, and then only the RecyclerView's attached children follow. Rows
        // that are off screen are aligned later by the scroll listener or by the adapter's stored
        // offset.
        mTypeContainer.scrollTo(offset, 0);
        for (int index = 0; index < mRecycler.getChildCount(); index++) {
            // Casts every attached child's holder to WeeklySaleAdapter.ViewHolder to reach its
            // value container.
            WeeklySaleAdapter.ViewHolder viewHolder = (WeeklySaleAdapter.ViewHolder) mRecycler.getChildViewHolder(mRecycler.getChildAt(index));
            viewHolder.mYeildContainer.scrollTo(offset, 0);
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, computeScrollOffset advances the Scroller's position; sending it
        // through scrollToOffset clamps it to the same range as dragging, even though the fling
        // range is wider.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());

            // Schedules another draw, so computeScroll runs again on the next frame until the
            // Scroller finishes.
            postInvalidate();
        }
    }

    // Takes over clearly horizontal drags that start above the bottom threshold.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN stops any running fling, so a touch halts the movement, and records the start point
        // and the header offset. The method returns false on DOWN, so child taps still work.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                scrollOffsetAtDown = mTypeContainer.getScrollX();

                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) ev.getX() - downX;
                deltaY = (int) ev.getY() - downY;
                // Claims the gesture only when horizontal travel is more than three times the
                // vertical travel, exceeds the slop, and started above the bottom threshold. With
                // dx 40, dy 10 and slop 16, 40 > 30 and 40 > 16, so onTouchEvent receives the
                // gesture from then on.
                if (Math.abs(deltaX) > Math.abs(deltaY) * 3 && Math.abs(deltaX) > touchSlop && getHeight() - downY > heightThreshold) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Header scrollX captured on the last DOWN; onTouchEvent measures finger travel relative to
     * it.
     */
    int scrollOffsetAtDown = 0;

    /**
     * Always returns true, so once this view has the gesture it consumes every following event,
     * including ones its switch ignores.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset applied below equals downX + scrollOffsetAtDown + touchSlop - x. With
                // downX 300, start offset 200, slop 16 and x 250, deltaX is -266 and the header
                // scrolls to 266.
                deltaX = (int) event.getX() - (downX + scrollOffsetAtDown) - touchSlop;

                // Reuses deltaY from the intercept step, because this method never updates it.
                if (Math.abs(deltaX) > Math.abs(deltaY) * 3 && Math.abs(deltaX) > touchSlop && getHeight() - downY > heightThreshold) {
                    scrollToOffset(-deltaX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is computed in pixels per second (the 1000 argument) and capped at
                // maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int xVelocity = (int) velocityTracker.getXVelocity();
                if (Math.abs(xVelocity) > minFlingVelocity) {
                    // The velocity is negated because content scrolls against the finger: a
                    // leftward swipe gives negative xVelocity and a rightward fling. The range is
                    // 0 to itemWidth * typeCount, and invalidate() starts the computeScroll loop.
                    scroller.fling(mTypeContainer.getScrollX(), mTypeContainer.getScrollY(), -xVelocity, 0, 0, itemWidth * typeCount, 0, 0);
                    invalidate();
                }
                // The tracker is recycled and cleared on up or cancel, so the next gesture obtains
                // a fresh one.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
