/*
 * Shows a weekly sale ranking as a vertical list whose yield columns scroll sideways in step with
 * a header row of twelve period tabs. Callers pass data to setSaleData. Every tab choice, whether
 * from the header tabs, the quick buttons or the bottom dialog of longer periods, ends in
 * selectTab. selectTab scrolls the columns, sends the list with the chosen tab and sort status to
 * WeeklySaleAdapter, and redraws the tab arrows and the quick-button highlight. Horizontal drags
 * are taken from the list in onInterceptTouchEvent, followed in onTouchEvent and continued as a
 * fling through the Scroller and computeScroll. All horizontal movement goes through
 * scrollContentTo, so the header's scrollX is the offset every row copies.
 */
package com.sollenex.fund.quoation.rank.weeklysale;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.SaleData;
import com.sollenex.fund.quoation.R;

import java.util.List;

public class WeeklySaleView extends FrameLayout {
    /**
     * Supplies the activity that hosts the sort dialog, and is passed on to the adapter together
     * with fromPage.
     */
    WindowController windowController;
    String fromPage;

    protected TextView titleView;

    protected LinearLayout typeContainer;
    /**
     * Each row shown here holds a yieldContainer that scrollContentTo scrolls to the same offset
     * as typeContainer.
     */
    protected RecyclerView recyclerView;

    protected TextView saleButton;
    protected TextView dayYieldView;
    protected TextView weekYieldView;
    protected TextView monthYieldView;
    protected TextView moreView;
    protected ImageView moreImage;
    protected LinearLayout moreContainer;

    /**
     * Shape codes for setTabState. 0 picks the left-rounded background, 1 the square center one
     * and 2 the right-rounded one, matching where each quick button sits in its row.
     */
    final int leftPosition = 0;
    final int centerPosition = 1;
    final int rightPosition = 2;

    /**
     * Width in pixels of one yield column. selectTab multiplies it by the tab index to find the
     * scroll target, and it also bounds scrollContentTo and the fling range.
     */
    int columnWidth = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
    /**
     * Number of columns used for the scroll limits. It is public, static and not final, so
     * changing it changes the clamp and fling range of every instance at once.
     */
    public static int pageCount = 12;

    /**
     * Header tabs 1 to 12 in that order. Their tags carry each tab's current sort status between
     * clicks.
     */
    View netValueTab;
    View dayChangeTab;
    View weekTab;
    View monthTab;
    View threeMonthTab;
    View sixMonthTab;
    View yearToDateTab;
    View oneYearTab;
    View twoYearTab;
    View threeYearTab;
    View fiveYearTab;
    View sinceFoundingTab;

    WeeklySaleAdapter saleAdapter;
    /**
     * Kept so that selectTab can hand the same list to the adapter on each tab change. It stays
     * null until setSaleData is first called.
     */
    List<SaleData> saleDataList;

    Scroller scroller;
    int touchSlop;
    int minFlingVelocity;
    int maxFlingVelocity;
    /**
     * Touches that start within this distance of the view's bottom edge are never treated as
     * horizontal swipes.
     */
    int swipeThreshold = ResourceHelper.getDimensionPixelSize(R.dimen.common_50dp);

    VelocityTracker velocityTracker;
    /**
     * Gesture state shared by the two touch methods. The down point and scrollOffsetAtDown are
     * captured in onInterceptTouchEvent on ACTION_DOWN, and deltaY is only updated there, so
     * onTouchEvent reuses the vertical distance seen when the gesture was intercepted.
     */
    int touchDownX = 0;
    int touchDownY = 0;
    int deltaY = 0;
    int deltaX = 0;
    int scrollOffsetAtDown = 0;

    public WeeklySaleView(@NonNull Context context, WindowController windowController, String fromPage) {
        super(context);
        this.windowController = windowController;
        this.fromPage = fromPage;

        // The layout is inflated into this view first, so the findViewById calls below can find
        // its children.
        ViewInflater.inflate(R.layout.weekly_sale_page_layout, this);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));
        titleView = (TextView) findViewById(R.id.title);
        typeContainer = (LinearLayout) findViewById(R.id.type_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        saleButton = (TextView) findViewById(R.id.sale);
        dayYieldView = (TextView) findViewById(R.id.day_yeild);
        weekYieldView = (TextView) findViewById(R.id.week_yeild);
        monthYieldView = (TextView) findViewById(R.id.month_yeild);
        moreView = (TextView) findViewById(R.id.more);
        moreImage = (ImageView) findViewById(R.id.more_image);
        moreContainer = (LinearLayout) findViewById(R.id.more_container);

        // The first quick button clears any period choice: tab 0 with status 0 highlights only
        // this button and leaves every header arrow in its default state.
        saleButton.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10150, 1));
            selectTab(0, 0, true);
        });

        // The three middle quick buttons select header tabs 2, 3 and 4 with sort status 1, the
        // down arrow, and scroll that column to the left edge.
        dayYieldView.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10150, 1));
            selectTab(2, 1, true);
        });
        weekYieldView.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10150, 1));
            selectTab(3, 1, true);
        });
        monthYieldView.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10150, 1));
            selectTab(4, 1, true);
        });

        // The fourth quick button opens a bottom dialog for tabs 5 to 12, which have no quick
        // button of their own. The dialog is created and shown first. Its window is then given the
        // inflated content, bottom gravity, a slide animation and the full app display width.
        moreContainer.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10150, 1));
            View dialogView = ViewInflater.inflate(R.layout.sale_sort_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity(), R.style.BottomDialogStyle);
            AlertDialog dialog = builder.create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            window.setWindowAnimations(R.style.slidedialogWindowAnim);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = FundUiUtils.getAppDisplayWidth(getContext());
            window.setAttributes(wlp);

            // Marks the row that matches the adapter's current sortColumn, so reopening the dialog
            // shows which longer period is active. For columns 0 to 4 no row is marked.
            switch (saleAdapter.sortColumn) {
                case 5://近3月
                    dialogView.findViewById(R.id.three_month_check).setVisibility(View.VISIBLE);
                    break;
                case 6://近6月
                    dialogView.findViewById(R.id.six_month_check).setVisibility(View.VISIBLE);
                    break;
                case 7://今年以来
                    dialogView.findViewById(R.id.from_year_check).setVisibility(View.VISIBLE);
                    break;
                case 8://近1年
                    dialogView.findViewById(R.id.year_check).setVisibility(View.VISIBLE);
                    break;
                case 9://近2年
                    dialogView.findViewById(R.id.two_year_check).setVisibility(View.VISIBLE);
                    break;
                case 10://近3年
                    dialogView.findViewById(R.id.three_year_check).setVisibility(View.VISIBLE);
                    break;
                case 11://近5年
                    dialogView.findViewById(R.id.five_year_check).setVisibility(View.VISIBLE);
                    break;
                case 12://成立以来
                    dialogView.findViewById(R.id.all_check).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // Each row dismisses the dialog, records the event and selects one of tabs 5 through
            // 12 with sort status 1, the down arrow.
            dialogView.findViewById(R.id.three_month).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(5, 1, true);
            });
            dialogView.findViewById(R.id.six_month).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(6, 1, true);
            });
            dialogView.findViewById(R.id.from_year).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(7, 1, true);
            });
            dialogView.findViewById(R.id.year).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(8, 1, true);
            });
            dialogView.findViewById(R.id.two_year).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(9, 1, true);
            });
            dialogView.findViewById(R.id.three_year).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(10, 1, true);
            });
            dialogView.findViewById(R.id.five_year).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(11, 1, true);
            });
            dialogView.findViewById(R.id.all).setOnClickListener(v1 -> {
                dialog.dismiss();
                EventTracker.getInstance().track(new DJEvent(10150, 1));
                selectTab(12, 1, true);
            });
            // Cancel only closes the dialog and leaves the current tab and sort unchanged.
            dialogView.findViewById(R.id.cancel).setOnClickListener(v1 -> {
                dialog.dismiss();
            });
        });

        // Header tabs are added left to right in tab order 1 to 12, which is what the (tab - 1) *
        // columnWidth scroll target in selectTab relies on. Each tag starts as "<tab>_0", so the
        // first click on a tab moves it to status 1.
        netValueTab = createTabView("净值");
        netValueTab.setTag("1_0");
        netValueTab.setOnClickListener(tabClickListener);
        typeContainer.addView(netValueTab);

        dayChangeTab = createTabView("日涨幅");
        dayChangeTab.setTag("2_0");
        dayChangeTab.setOnClickListener(tabClickListener);
        typeContainer.addView(dayChangeTab);

        weekTab = createTabView("近一周");
        weekTab.setTag("3_0");
        weekTab.setOnClickListener(tabClickListener);
        typeContainer.addView(weekTab);

        monthTab = createTabView("近一月");
        monthTab.setTag("4_0");
        monthTab.setOnClickListener(tabClickListener);
        typeContainer.addView(monthTab);

        threeMonthTab = createTabView("近三月");
        threeMonthTab.setTag("5_0");
        threeMonthTab.setOnClickListener(tabClickListener);
        typeContainer.addView(threeMonthTab);

        sixMonthTab = createTabView("近六月");
        sixMonthTab.setTag("6_0");
        sixMonthTab.setOnClickListener(tabClickListener);
        typeContainer.addView(sixMonthTab);

        yearToDateTab = createTabView("今年以来");
        yearToDateTab.setTag("7_0");
        yearToDateTab.setOnClickListener(tabClickListener);
        typeContainer.addView(yearToDateTab);

        oneYearTab = createTabView("近一年");
        oneYearTab.setTag("8_0");
        oneYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(oneYearTab);

        twoYearTab = createTabView("近两年");
        twoYearTab.setTag("9_0");
        twoYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(twoYearTab);

        threeYearTab = createTabView("近三年");
        threeYearTab.setTag("10_0");
        threeYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(threeYearTab);

        fiveYearTab = createTabView("近五年");
        fiveYearTab.setTag("11_0");
        fiveYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(fiveYearTab);

        sinceFoundingTab = createTabView("成立以来");
        sinceFoundingTab.setTag("12_0");
        sinceFoundingTab.setOnClickListener(tabClickListener);
        typeContainer.addView(sinceFoundingTab);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        saleAdapter = new WeeklySaleAdapter(windowController, fromPage);
        recyclerView.setAdapter(saleAdapter);
        // After each vertical scroll, every visible row, including rows that have just come into
        // view, is set to the header's current scrollX so the columns stay aligned with the
        // header.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollContentTo(typeContainer.getScrollX());
            }
        });

        // The decelerating Scroller runs flings. The touch slop and the fling velocity limits are
        // the platform's scaled values for this display.
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        Logger2.log("mTouchSlop : " + configuration.getScaledTouchSlop());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private View createTabView(String title) {
        // Inflated with attachToRoot false, so only the explicit addView calls in the constructor
        // add tabs, in the order those calls appear.
        View tabView = ViewInflater.inflate(R.layout.weekly_sale_title_type_item, typeContainer, false);
        ((TextView) tabView.findViewById(R.id.title)).setText(title);
        return tabView;
    }

    /**
     * Sends the new list once at tab 0 and the current offset. selectTab(0, 0, true) then scrolls
     * to offset 0 and sends it again with the tab state reset, so new data always starts at tab 0,
     * status 0, scrolled to the start.
     */
    final void setSaleData(List<SaleData> saleDataList) {
        this.saleDataList = saleDataList;
        saleAdapter.updateData(saleDataList, 0, 0, typeContainer.getScrollX());
        selectTab(0, 0, true);
    }

    /**
     * Applies a tab choice in a fixed order: scroll when asked, send the data with the new offset,
     * reset every header tab and quick button to its unselected look, then mark only the chosen
     * one. Tab runs from 0 to 12 and sortStatus from 0 to 2. Any other tab value leaves everything
     * in the reset state.
     */
    final void selectTab(int tab, int sortStatus, boolean scroll) {
        if (scroll) {
            // The target puts the chosen column at the left edge. With a column width of 300 px,
            // tab 4 gives (4 - 1) * 300 = 900, while tab 0 gives -300, which scrollContentTo
            // raises to 0.
            scrollContentTo((tab - 1) * columnWidth);
        }
        // Called after the scroll so the adapter receives the offset just set rather than the
        // previous one.
        saleAdapter.updateData(saleDataList, tab, sortStatus, typeContainer.getScrollX());

        ((ImageView) netValueTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        // Every tag is reset to status 0, so any tab other than the one chosen now starts its
        // cycle again at 1 the next time it is clicked.
        netValueTab.setTag("1_0");
        ((ImageView) dayChangeTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        dayChangeTab.setTag("2_0");
        ((ImageView) weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        weekTab.setTag("3_0");
        ((ImageView) monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        monthTab.setTag("4_0");
        ((ImageView) threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        threeMonthTab.setTag("5_0");
        ((ImageView) sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        sixMonthTab.setTag("6_0");
        ((ImageView) yearToDateTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        yearToDateTab.setTag("7_0");
        ((ImageView) oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        oneYearTab.setTag("8_0");
        ((ImageView) twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        twoYearTab.setTag("9_0");
        ((ImageView) threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        threeYearTab.setTag("10_0");
        ((ImageView) fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        fiveYearTab.setTag("11_0");
        ((ImageView) sinceFoundingTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        sinceFoundingTab.setTag("12_0");

        // Quick buttons are reset with the same position codes they are later highlighted with.
        // For the last button, moreContainer carries the background and moreView carries the text
        // color.
        setTabState(saleButton, saleButton, false, leftPosition);
        setTabState(dayYieldView, dayYieldView, false, centerPosition);
        setTabState(weekYieldView, weekYieldView, false, centerPosition);
        setTabState(monthYieldView, monthYieldView, false, centerPosition);
        setTabState(moreContainer, moreView, false, rightPosition);
        // The more button's label and arrow go back to their defaults here, and only cases 5 to 12
        // replace them.
        moreView.setText(ResourceHelper.getString(R.string.sort_more));
        moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow));

        // For the chosen tab, the tag is rewritten with the new status so the next click continues
        // the cycle from it. The arrow follows the status: 0 default, 1 down, 2 up.
        switch (tab) {
            case 0:
                setTabState(saleButton, saleButton, true, leftPosition);
                break;
            // Tab 1 has no quick button, so only its header arrow changes and all quick buttons
            // stay unselected.
            case 1:
                netValueTab.setTag("1_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) netValueTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) netValueTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) netValueTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            case 2:
                setTabState(dayYieldView, dayYieldView, true, centerPosition);
                dayChangeTab.setTag("2_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) dayChangeTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) dayChangeTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) dayChangeTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            case 3:
                setTabState(weekYieldView, weekYieldView, true, centerPosition);
                weekTab.setTag("3_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            case 4:
                setTabState(monthYieldView, monthYieldView, true, centerPosition);
                monthTab.setTag("4_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            // Cases 5 to 12 all highlight the more button, switch its arrow to the white icon, and
            // replace its default label with a short name for the chosen period.
            case 5:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                threeMonthTab.setTag("5_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                moreView.setText(ResourceHelper.getString(R.string.sort_three_month));
                break;
            case 6:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                sixMonthTab.setTag("6_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                moreView.setText(ResourceHelper.getString(R.string.sort_half_year));
                break;
            case 7:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                yearToDateTab.setTag("7_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) yearToDateTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) yearToDateTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) yearToDateTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                // Tabs 7 and 12 set a literal label here instead of a string resource.
                moreView.setText("今年");
                break;
            case 8:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                oneYearTab.setTag("8_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                moreView.setText(ResourceHelper.getString(R.string.sort_year));
                break;
            case 9:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                twoYearTab.setTag("9_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                moreView.setText(ResourceHelper.getString(R.string.sort_two_year));
                break;
            case 10:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                threeYearTab.setTag("10_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                moreView.setText(ResourceHelper.getString(R.string.sort_three_year));
                break;
            case 11:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                fiveYearTab.setTag("11_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                moreView.setText(ResourceHelper.getString(R.string.sort_five_year));
                break;
            case 12:
                setTabState(moreContainer, moreView, true, rightPosition);
                moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
                sinceFoundingTab.setTag("12_" + sortStatus);
                if (sortStatus == 0) {
                    ((ImageView) sinceFoundingTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                } else if (sortStatus == 1) {
                    ((ImageView) sinceFoundingTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                } else if (sortStatus == 2) {
                    ((ImageView) sinceFoundingTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                moreView.setText("成立");
                break;
        }
    }

    // Tab tags hold "<tab>_<sortStatus>"; each click cycles the sort status 0 -> 1 -> 2 -> 0.
    final OnClickListener tabClickListener = view -> {
        // The tag is read back as "<tab>_<status>" and the status is advanced by one. For example,
        // "3_1" gives tab 3 with status 2, the up arrow, and "3_2" wraps to status 0.
        String tag = (String) view.getTag();
        if (!StringUtils.isEmpty(tag)) {
            String[] array = tag.split("_");
            int tabType = Integer.valueOf(array[0]);
            int sortValue = Integer.valueOf(array[1]);
            sortValue = sortValue + 1;
            if (sortValue > 2) {
                sortValue = 0;
            }
            // Passes false, so a header click keeps the current horizontal position instead of
            // moving the clicked column to the left edge.
            selectTab(tabType, sortValue, false);
            EventTracker.getInstance().track(new DJEvent(10150, 2));
        }
    };

    /**
     * The position code only chooses the background shape. Any code other than 0, 1 or 2 leaves
     * the background untouched, while the text color still changes.
     */
    private static void setTabState(View view, TextView textView, boolean selected, int position) {
        if (selected) {
            if (position == 0) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
            } else if (position == 1) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
            } else if (position == 2) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
            }
            textView.setTextColor(ResourceHelper.getColor(R.color.button_white));
        } else {
            if (position == 0) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            } else if (position == 1) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            } else if (position == 2) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            }
            textView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
    }

    // Scrolls the header columns and every visible row together, clamped to the scrollable range.
    final void scrollContentTo(int offset) {
        // With pageCount 12 and a column width of 300 px the limit is (12 - 2) * 300 = 3000, so a
        // request of 3500 becomes 3000 and -50 becomes 0. After the first check the offset is not
        // negative, so the Math.abs call compares the plain value.
        if (offset < 0) {
            offset = 0;
        }
        if (Math.abs(offset) > (pageCount - 2) * columnWidth) {
            offset = (pageCount - 2) * columnWidth;
        }

        typeContainer.scrollTo(offset, 0);
        // Only children currently attached to the RecyclerView are moved. Each one is cast to
        // WeeklySaleAdapter.ViewHolder, and its yieldContainer is the part of the row that
        // scrolls.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            WeeklySaleAdapter.ViewHolder viewHolder = (WeeklySaleAdapter.ViewHolder) recyclerView.getChildViewHolder(view);
            viewHolder.yieldContainer.scrollTo(offset, 0);
        }
    }

    /**
     * Called while drawing. While a fling runs, each frame applies the Scroller's current x
     * through scrollContentTo and posts another invalidate. The loop ends once computeScrollOffset
     * returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            scrollContentTo(currX);
            postInvalidate();
        }
    }

    /**
     * Decides whether a gesture is a horizontal swipe that this view should take from its
     * children. Otherwise it falls back to the default FrameLayout handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int act = e.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) e.getX();
                touchDownY = (int) e.getY();
                // A new touch stops any running fling. The offset at that moment becomes the base
                // that onTouchEvent drags from.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                scrollOffsetAtDown = typeContainer.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) e.getX() - touchDownX;
                deltaY = (int) e.getY() - touchDownY;
                // Intercepts only when horizontal travel is more than three times the vertical
                // travel, exceeds the touch slop, and the touch began more than swipeThreshold
                // above the bottom edge. For example, dx 40 with dy 10 passes the ratio since 40 >
                // 30, while dx 40 with dy 15 does not.
                if (Math.abs(deltaX) > Math.abs(deltaY) * 3 && Math.abs(deltaX) > touchSlop
                        && (getHeight() - touchDownY) > swipeThreshold) {
                    // Returning true takes the rest of the gesture away from the children, so the
                    // following events go to onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Drags and flings the columns once this view owns the gesture. It also receives events that
     * no child consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The tracker is obtained on the first event that arrives here and released on up or
        // cancel, so each gesture measures velocity from its own samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The new offset is -deltaX, which equals touchDownX + scrollOffsetAtDown +
                // touchSlop minus the current x. For example, a down at x 500 with offset 300 and
                // slop 24, with the finger now at x 400, gives deltaX = 400 - 800 - 24 = -424 and
                // scrolls to 424.
                deltaX = (int) e.getX() - (touchDownX + scrollOffsetAtDown) - touchSlop;
                if (Math.abs(deltaX) > Math.abs(deltaY) * 3 && Math.abs(deltaX) > touchSlop
                        && (getHeight() - touchDownY) > swipeThreshold) {
                    scrollContentTo(-deltaX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the drag base. The next ACTION_DOWN in onInterceptTouchEvent sets it
                // again.
                touchDownX = 0;
                VelocityTracker vt = velocityTracker;
                // Velocity is measured in pixels per second and capped at the platform maximum.
                // Only a speed above the platform minimum starts a fling.
                vt.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) vt.getXVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated so that a leftward finger motion increases scrollX.
                    // The fling range runs to pageCount * columnWidth, two columns past the
                    // scrollContentTo limit, so frames beyond that limit are held at the limit by
                    // the clamp. invalidate then starts the computeScroll loop.
                    scroller.fling(typeContainer.getScrollX(), typeContainer.getScrollY(),
                            -velocity, 0, 0, pageCount * columnWidth,
                            0, 0);
                    invalidate();
                }
                // Recycling returns the tracker to the platform pool, and clearing the field makes
                // the next gesture obtain a fresh one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Always returns true, so this view keeps receiving the later events of any gesture that
        // reaches it.
        return true;
    }
}
