/*
 * Shows a fund ranking screen: a pager with one ranking list per fund type, a row of three
 * category tabs (hidden for the "aip" ranking), and a row of yield-period tabs with a bottom
 * dialog for longer periods. onResume asks the presenter for the filter configuration, and
 * showFilterConf builds typeMaps, one list view per type, the pager adapter, the sticky header and
 * the page-change listener. List views call back through onRefresh, onSortChanged,
 * onLoadRequested, onItemClick and onTabTagChanged, and most of these forward to the presenter's
 * loadRankList; results come back through showPage. rankKey, typeMaps, currentTypeIndex, hasMore
 * and period are shared by all of these paths, and three per-category indices remember which pager
 * page each category was last on.
 */
package com.sollenex.fund.quoation.rank;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.RankFilterConf;
import com.sollenex.fund.commonlib.model.RankItem;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.quoation.R;

/**
 * The pageId here is the same value getPageId returns; the page can be reached by either route
 * path.
 */
@DJRouteNode(pageId = 59, desc = "基金排行页面", path = "/ranklist", alternate = "/rank/performance")
public class FundRankPage extends MVPPage
        implements View.OnTouchListener,
        CommonStickHeader.OnTabClickListener,
        AIPRankView.RankActionListener, FundRankView.TabListener, RankContract.RankView {
    private View backButton;
    private LinearLayout stickHeaderContainer;
    /**
     * Rebuilt on every showFilterConf call and placed into stickHeaderContainer, replacing the
     * previous header.
     */
    private CommonStickHeader stickHeader;
    /**
     * Holds one page per entry of typeMaps, so a pager position is also an index into typeMaps.
     */
    ViewPager pager;
    private TextView titleText;
    private ImageView searchIcon;
    /**
     * Container of the three category tabs; showRankType hides it for "aip" and shows the title
     * text instead.
     */
    View chooseTypeView;
    TextView investmentTab;
    TextView qdiiTab;
    TextView indexTab;
    /**
     * One entry per fund type in the filter configuration's order; null until showFilterConf has
     * run, and callers such as indexOfType and onRefresh rely on it being set.
     */
    FundRankPage.FundTypeMap[] typeMaps;
    /**
     * Created once and reused, so re-adding it after clearOnPageChangeListeners in a later
     * showFilterConf call does not leave two copies attached.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Quick period tabs; each click passes its period key ("td", "1w", "1m", "3m") to
     * showPeriodFilter.
     */
    TextView dayYield;
    TextView weekYield;
    TextView monthYield;
    TextView threeMonthYield;
    /**
     * moreText, moreContainer and moreImage form the button that opens the longer-period dialog;
     * setMoreLabel relabels it when one of those periods is active.
     */
    TextView moreText;
    LinearLayout moreContainer;
    ImageView moreImage;
    /**
     * Holds the period tabs; hidden in createView when rankKey is "aip".
     */
    RelativeLayout bottomTabBar;
    final int firstIndex = 0;
    final int secondIndex = 1;
    final int thirdIndex = 2;
    /**
     * Last pager position per category, written by onPageSelected and read by the category tab
     * listeners and showFilterConf so switching category or reloading the configuration returns to
     * that page.
     */
    int yieldPageIndex = 0;
    int zsphPageIndex = 0;
    int qdphPageIndex = 0;
    /**
     * Current period key, written only by onTabTagChanged; setSortState reads it to tick the
     * matching row in the longer-period dialog.
     */
    public String period="1m";
    /**
     * Index into typeMaps of the page whose list is active; onPageSelected, showPeriodFilter and
     * setSortState read it.
     */
    int currentTypeIndex = 0;
    /**
     * Order direction that onSortChanged passes to the presenter.
     */
    String sortOrder = "desc";
    /**
     * One flag for all types: showPage clears it when a result has fewer than 20 items, and
     * onRefresh only requests the next page while it is true.
     */
    boolean hasMore = true;
    /**
     * Taken from the opening bundle and appended as the "source" query parameter to every detail
     * URL opened in onItemClick.
     */
    String source;
    /**
     * Theme colors for the selected and unselected category tabs, resolved once when the page
     * object is built.
     */
    int selectedTextColor = ResourceHelper.getThemeColor(R.attr.attr_action_sheet_text_color_select, windowController.getContext());
    int normalTextColor = ResourceHelper.getThemeColor(R.attr.attr_action_sheet_text_color, windowController.getContext());

    /**
     * Selected backgrounds for the category tabs: left for the investment tab, right for the index
     * tab, center for the QDII tab.
     */
    final Drawable leftSelectedBg
            = ResourceHelper.getThemeDrawable(R.attr.attr_nav_action_sheet_bg_left_select, windowController.getActivity());
    final Drawable rightSelectedBg
            = ResourceHelper.getThemeDrawable(R.attr.attr_nav_action_sheet_bg_right_select, windowController.getActivity());
    final Drawable centerSelectedBg
            = ResourceHelper.getThemeDrawable(R.attr.attr_nav_action_sheet_bg_center_select, windowController.getActivity());

    /**
     * A null bundle leaves source null.
     */
    public FundRankPage(WindowController controller, Bundle bundle) {
        super(controller, bundle);
        if(bundle != null) {
            source = bundle.getString("source");
            Logger2.log("source : "+source);
        }
    }

    @Override
    public final void onResume() {
        // Runs on every resume, so the filter configuration is fetched again and showFilterConf
        // may rebuild all pages.
        super.onResume();
        ((RankContract.RankPresenter) presenter).loadFilterConf();
    }

    @Override
    public final View createView() {
        // Inflated without a parent; the base page is left to attach the returned view.
        View view = LayoutInflater.from(windowController.getContext()).inflate(R.layout.page_fund_rank, (ViewGroup)null,false);
        this.backButton = view.findViewById(R.id.iv_nav_bak);
        this.stickHeaderContainer = view.findViewById(R.id.ll_stick_header_container);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                FundRankPage.this.windowController.goBackDefault();
            }
        });
        pager = view.findViewById(R.id.v_pager);
        titleText = view.findViewById(R.id.tv_title);
        searchIcon = view.findViewById(R.id.search);
        chooseTypeView = view.findViewById(R.id.choose_type);
        dayYield = view.findViewById(R.id.day_yeild);
        weekYield = view.findViewById(R.id.week_yeild);
        monthYield = view.findViewById(R.id.month_yeild);
        threeMonthYield = view.findViewById(R.id.three_month_yeild);
        moreText = view.findViewById(R.id.more);
        moreContainer = view.findViewById(R.id.more_container);
        moreImage = view.findViewById(R.id.more_image);
        bottomTabBar = view.findViewById(R.id.bottom_tab_bar);
        // Must run after chooseTypeView is bound above, because it looks up the category tabs
        // inside it.
        initTabBar();
        // Period tab clicks only change the active list's filter; highlighting the tab is left to
        // onTabTagChanged.
        dayYield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodFilter("td");
            }
        });
        weekYield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodFilter("1w");
            }
        });
        monthYield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodFilter("1m");
            }
        });
        threeMonthYield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodFilter("3m");
            }
        });
        moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog view is inflated on each click, so check marks and visible rows
                // are set again from the current state every time.
                final View dialogView = ViewInflater.inflate(R.layout.rank_sort_dialog, null);
                final AlertDialog dialog = new AlertDialog.Builder(windowController.getContext(), R.style.BottomDialogStyle).create();
                // The dialog is shown before its window is configured; the window's content is
                // then replaced by dialogView, pinned to the bottom, animated with the slide style
                // and widened to the app display width.
                dialog.show();
                final Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                window.setWindowAnimations(R.style.slidedialogWindowAnim);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = FundUiUtils.getAppDisplayWidth(windowController.getContext());
                window.setAttributes(lp);


                setSortState(dialogView);
                setDialogItemClickListener(dialogView, dialog);
            }

            // Reveals the dialog rows whose tag equals an order key of the current fund type, then
            // shows the check mark of the row that matches period.
            private void setSortState(View dialogView) {
                // Only the sort options offered by the current fund type are shown
                if(typeMaps != null && typeMaps[currentTypeIndex] != null) {
                    // Null entries in the orders array are skipped; order keys with no tagged row
                    // in the dialog are ignored.
                    for(FundTypeMap.OrderTypeMap order : typeMaps[currentTypeIndex].orders) {
                        if(order == null) {
                            continue;
                        }
                        View v = dialogView.findViewWithTag(order.key);
                        if(v != null) {
                            v.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Mark the currently selected period
                int checkIndex = -1;
                // A string switch in hash-code form: each case value is the hash of the key
                // checked by equals beneath it, mapping the period to a row index 0 to 7. For
                // example "6m" gives checkIndex 1, which shows six_month_check. Keys from the
                // quick tabs ("td", "1w", "1m") match no case, leave -1, and no row is ticked.
                switch(period.hashCode()) {
                    case 1640:
                        if(period.equals("1y")) {
                            checkIndex = 3;
                        }
                        break;
                    case 1671:
                        if(period.equals("2y")) {
                            checkIndex = 4;
                        }
                        break;
                    case 1690:
                        if(period.equals("3m")) {
                            checkIndex = 0;
                        }
                        break;
                    case 1702:
                        if(period.equals("3y")) {
                            checkIndex = 5;
                        }
                        break;
                    case 1764:
                        if(period.equals("5y")) {
                            checkIndex = 6;
                        }
                        break;
                    case 1783:
                        if(period.equals("6m")) {
                            checkIndex = 1;
                        }
                        break;
                    case 3016401:
                        if(period.equals("base")) {
                            checkIndex = 7;
                        }
                        break;
                    case 3717:
                        if(period.equals("ty")) {
                            checkIndex = 2;
                        }
                }

                // Row index to check-mark view; -1 falls through every case.
                switch(checkIndex) {
                    case 0:
                        dialogView.findViewById(R.id.three_month_check).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        dialogView.findViewById(R.id.six_month_check).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dialogView.findViewById(R.id.from_year_check).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        dialogView.findViewById(R.id.year_check).setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        dialogView.findViewById(R.id.two_year_check).setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        dialogView.findViewById(R.id.three_year_check).setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        dialogView.findViewById(R.id.five_year_check).setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        dialogView.findViewById(R.id.all_check).setVisibility(View.VISIBLE);
                }

            }

            // Each period row closes the dialog and then applies its period key through
            // showPeriodFilter; cancel only closes the dialog.
            private void setDialogItemClickListener(View dialogView, final AlertDialog dialog) {
                dialogView.findViewById(R.id.three_month).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("3m");
                    }
                });
                dialogView.findViewById(R.id.six_month).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("6m");
                    }
                });
                dialogView.findViewById(R.id.from_year).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("ty");
                    }
                });
                dialogView.findViewById(R.id.year).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("1y");
                    }
                });
                dialogView.findViewById(R.id.two_year).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("2y");
                    }
                });
                dialogView.findViewById(R.id.three_year).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("3y");
                    }
                });
                dialogView.findViewById(R.id.five_year).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("5y");
                    }
                });
                dialogView.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPeriodFilter("base");
                    }
                });
                dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

        });
        // Sizes the status bar spacer to the device status bar height, or the helper's default.
        View statusBar = view.findViewById(R.id.status_bar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)statusBar.getLayoutParams();
        lp.height = FundUiUtils.getStatusBarHeightOrDefault();
        statusBar.setLayoutParams(lp);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                ServiceRegistry.getInstance().getSearchService().openSearchPage(FundRankPage.this.windowController);
            }
        });

        ((RankContract.RankPresenter) presenter).initFromArguments(arguments);
        // rankKey is read right after the presenter receives the page arguments. For "aip" the
        // period bar is hidden; otherwise the "1m" tab is highlighted, matching period's initial
        // value.
        if("aip".equals(rankKey)) {
            bottomTabBar.setVisibility(View.GONE);
        }else {
            onTabTagChanged("1m");
        }
        return view;
    }

    /**
     * index selects the background shape: 0 left-rounded, 1 center, 2 right-rounded, and any other
     * index leaves the background unchanged but still sets the text color. Checked tabs get the
     * main-color background and white text. tab and tabText may be the same view, as for the
     * period tabs.
     */
    private static void setTabStyle(View tab, TextView tabText, boolean isChecked, int index) {
        if (isChecked){
            if (index == 0) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
            } else if (index == 1) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
            } else if (index == 2) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
            }

            tabText.setTextColor(ResourceHelper.getColor(R.color.button_white));
        } else {
            if(index == 0){
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            }else if(index== 1){
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            }else if(index==2){
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            }
            tabText.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
    }


    /**
     * Wires the three category tabs. Each click tracks an event carrying its tab number as value,
     * restyles all three so only the clicked one is selected, switches rankKey through
     * selectRankKey and moves the pager to that category's remembered page.
     */
    private void initTabBar() {
        investmentTab = chooseTypeView.findViewById(R.id.investment);
        indexTab = chooseTypeView.findViewById(R.id.index);
        qdiiTab = chooseTypeView.findViewById(R.id.qdii);
        investmentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new DJEvent(10100, 17);
                event.addProperty("value","0");
                EventTracker.getInstance().track(event);

                investmentTab.setTextColor(selectedTextColor);
                investmentTab.setBackgroundDrawable(leftSelectedBg);

                qdiiTab.setTextColor(normalTextColor);
                qdiiTab.setBackgroundDrawable(null);

                indexTab.setTextColor(normalTextColor);
                indexTab.setBackgroundDrawable(null);

                // The presenter is told about the new key before the pager moves to the remembered
                // position.
                selectRankKey("yield");
                pager.setCurrentItem(yieldPageIndex);
            }
        });

        indexTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new DJEvent(10100, 17);
                event.addProperty("value","1");
                EventTracker.getInstance().track(event);

                investmentTab.setTextColor(normalTextColor);
                investmentTab.setBackgroundDrawable(null);

                qdiiTab.setTextColor(normalTextColor);
                qdiiTab.setBackgroundDrawable(null);

                indexTab.setTextColor(selectedTextColor);
                indexTab.setBackgroundDrawable(rightSelectedBg);

                selectRankKey("zsph");
                pager.setCurrentItem(zsphPageIndex);
            }
        });

        qdiiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new DJEvent(10100, 17);
                event.addProperty("value","2");
                EventTracker.getInstance().track(event);

                investmentTab.setTextColor(normalTextColor);
                investmentTab.setBackgroundDrawable(null);

                qdiiTab.setTextColor(selectedTextColor);
                qdiiTab.setBackgroundDrawable(centerSelectedBg);

                indexTab.setTextColor(normalTextColor);
                indexTab.setBackgroundDrawable(null);

                selectRankKey("qdph");
                pager.setCurrentItem(qdphPageIndex);
            }
        });

    }

    /**
     * Current ranking category; the code compares it with "yield", "zsph", "qdph" and "aip".
     */
    String rankKey;

    /**
     * Empty keys and keys equal to the current one, ignoring case, return early, so tapping the
     * already selected tab does not ask the presenter to switch again.
     */
    final void selectRankKey(String rankType) {
        if(StringUtils.isEmpty(rankType) ) {
            return;
        }
        if(rankType.equalsIgnoreCase(rankKey)){
            return;
        }

        this.rankKey = rankType;
        ((RankContract.RankPresenter) presenter).changeRankType(rankKey);
    }

    @Override
    public final void showRankType(String rankType) {
        this.rankKey = rankType;
        if("aip".equals(rankKey)){
            titleText.setText("定投排行");
            titleText.setVisibility(View.VISIBLE);
            chooseTypeView.setVisibility(View.GONE);
        }else {
            titleText.setVisibility(View.GONE);
            chooseTypeView.setVisibility(View.VISIBLE);
            switch (rankKey) {
                case "yield":
                    investmentTab.performClick();
                    break;
                case "qdph":
                    qdiiTab.performClick();
                    break;
                case "zsph":
                    indexTab.performClick();
                    break;
            }
        }
        // Passes the new key to every existing list view through showErrorMessage.
        if(typeMaps != null){
            int length = typeMaps.length;
            for (int i = 0; i < length; i++) {
                FundTypeMap map = typeMaps[i];
                map.listView.showErrorMessage(rankKey);
            }
        }

    }

    @Override
    public final void showFilterConf(RankFilterConf model) {
        if(model.typeModel == null || model.orderModel ==null){
            return;
        }
        typeMaps = new FundTypeMap[model.typeModel.length];
        int length = model.typeModel.length;

        for(int i = 0; i < length; ++i) {
            RankFilterConf.TypeModel m = model.typeModel[i];
            FundTypeMap ftp = new FundTypeMap(m.name, m.k);
            // When more than one type has df set, the last one wins. The end of this method then
            // sets currentTypeIndex to the page the pager opens on.
            if(m.df) {
                currentTypeIndex = i;
            }

            RankFilterConf.OrderModel[] orderModels =null;
            if(m.orderModel != null && m.orderModel.length > 0) {
                orderModels = m.orderModel;
            }else {
                orderModels = model.orderModel;
            }

            ftp.orders = new FundTypeMap.OrderTypeMap[orderModels.length];

            for(int j = 0; j < orderModels.length; ++j) {
                RankFilterConf.OrderModel bo = orderModels[j];
                FundTypeMap.OrderTypeMap bn = new FundTypeMap.OrderTypeMap();
                bn.name = bo.name;
                bn.key = bo.k;
                // When several orders carry df, the last one wins.
                if(bo.df) {
                    ftp.selectedOrderIndex = j;
                }

                ftp.orders[j] = bn;
            }
            typeMaps[i] = ftp;
        }

        // Builds one list view per type, using the AIP variant for "aip" and the fund variant
        // otherwise, stores it in the type's entry and registers this page as the view's listener.
        final FundTypeMap[] maps = typeMaps;
        length = maps.length;
        final View[] views = new View[length];
        RankListView rview;
        if("aip".equalsIgnoreCase(rankKey)){

            for(int i = 0; i < length; ++i) {
                rview = this.generateRankListViewForAIP(maps, i);
                views[i] = (View) rview;
                maps[i].listView = rview;
                if(rview instanceof AIPRankView) {
                    ((AIPRankView)rview).listener = this;
                }
            }
        }else {
            for(int i = 0; i < length; ++i) {
                rview = this.generateRankListView(maps, i);
                views[i] = (View) rview;
                maps[i].listView = rview;
                if(rview instanceof FundRankView) {
                    ((FundRankView)rview).listener = this;
                }
            }
        }


        // Serves the prebuilt views: instantiateItem adds a view and returns that same view, so
        // isViewFromObject can compare by identity, and destroyItem removes it again.
        PagerAdapter adapter = new PagerAdapter() {
            public int getCount() {
                return views.length;
            }

            public CharSequence getPageTitle(int position) {
                return typeMaps[position].title;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views[position]);
            }

            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views[position]);
                return views[position];
            }

            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        pager.setAdapter(adapter);
        // Clears listeners from earlier calls before the header is built and this page's listener
        // is added again.
        pager.clearOnPageChangeListeners();
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(windowController.getContext());
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        builder.tabListener = this;
        builder.viewPager = pager;
        builder.indicatorStyle = 1;
        this.stickHeader = builder.build();
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams)this.stickHeaderContainer.getLayoutParams();
        headerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.stickHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Removes the header from an earlier call before adding the new one.
        this.stickHeaderContainer.removeAllViews();
        this.stickHeaderContainer.addView(this.stickHeader);
        if(this.pageChangeListener == null){
            this.pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public final void onPageSelected(int position) {
                    typeMaps[currentTypeIndex].listView.showEmptyState();

                    currentTypeIndex = position;
                    loadPage(position);
                    hasMore = true;
                    typeMaps[currentTypeIndex].listView.setRefreshing(true);
                    if (!StringUtils.isEmpty(rankKey)) {
                        if (rankKey.equalsIgnoreCase("qdph")) {
                            qdphPageIndex = position;
                        } else if (rankKey.equalsIgnoreCase("yield")) {
                            yieldPageIndex = position;
                        } else if (rankKey.equalsIgnoreCase("zsph")) {
                            zsphPageIndex = position;
                        }
                    }

                    // The selected order key doubles as a period tag; for example, a type whose
                    // selected order key is "3m" highlights the three-month tab.
                    onTabTagChanged(typeMaps[currentTypeIndex]
                            .orders[typeMaps[currentTypeIndex].selectedOrderIndex]
                            .key);
                    if("aip".equals(rankKey)) {
                        DJEvent event = new DJEvent(10130, position+1);
                        EventTracker.getInstance().track(event);

                    }else {
                        DJEvent event = new DJEvent(10120, position+1);
                        EventTracker.getInstance().track(event);

                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
        }
        pager.addOnPageChangeListener(this.pageChangeListener);
        // Opens on the remembered page of the current category, or on page 0 for "aip", unknown or
        // empty keys. Example: with the index category on page 2, a reload on resume finds
        // zsphPageIndex 2, loads that type and moves the pager there.
        int selectedPageIndex = 0;
        if(!StringUtils.isEmpty(rankKey)) {

            switch (rankKey){
                case "qdph":
                    selectedPageIndex = qdphPageIndex;
                    break;
                case "yield":
                    selectedPageIndex = yieldPageIndex;
                    break;
                case "zsph":
                    selectedPageIndex = zsphPageIndex;
                    break;
            }

            loadPage(selectedPageIndex);
            pager.setCurrentItem(selectedPageIndex);
        }
        // Replaces any index stored by the df loop above; with an empty rankKey it becomes 0.
        currentTypeIndex = selectedPageIndex;
    }

    /**
     * Requests page 1 for the type only while its pageNo is 0, passing its key, its selected order
     * key and its order direction; it does nothing before typeMaps is built or when it is empty.
     */
    private void loadPage(int selectedPageIndex) {
        if(typeMaps == null || typeMaps.length == 0) {
            return;
        }
        FundTypeMap typeMap = typeMaps[selectedPageIndex];
        if(typeMap.pageNo == 0) {
            ((RankContract.RankPresenter) presenter).loadRankList(rankKey,selectedPageIndex, typeMap.key, typeMap.orders[typeMap.selectedOrderIndex].key, 1, typeMaps[selectedPageIndex].orderKey);
        }
    }

    /**
     * Also calls onTabTagChanged with the type's selected order key, so after the loop in
     * showFilterConf the period tabs reflect the last type built; with three types, that is type
     * 2's selection.
     */
    private RankListView generateRankListView(final FundTypeMap[] typeMaps, final int typeIndex) {
        FundRankView rview = new FundRankView(windowController.getContext());
        rview.showErrorMessage(rankKey);
        FundTypeMap map = typeMaps[typeIndex];
        rview.setPage(map);

        onTabTagChanged(typeMaps[typeIndex].orders[map.selectedOrderIndex].key);
        Logger2.log("当前排序类型："+map.selectedOrderIndex);
        return rview;
    }

    /**
     * The AIP variant binds the type's state to the view and leaves the period tabs alone.
     */
    private RankListView generateRankListViewForAIP(final FundTypeMap[] typeMaps, final int typeIndex) {
        AIPRankView rview = new AIPRankView(windowController.getContext());
        rview.showErrorMessage(rankKey);
        FundTypeMap map = typeMaps[typeIndex];
        rview.bindPageState(map);
        Logger2.log("当前排序类型："+map.selectedOrderIndex);
        return rview;
    }

    @Override
    public final void showPage(int typeIndex, String pageTypeName, String orderName, OptionalPage<RankItem> page) {

        FundTypeMap typeMap = this.typeMaps[typeIndex];
        if(typeMap.key.equals(pageTypeName)
                && typeMap.orders[typeMap.selectedOrderIndex].key.equals(orderName)) {
            typeMap.listView.showRankList(page);
        }
        new StringBuilder().append("showFunds: 数据条数：").append(page.items.get().size());
        // With 20 or more items hasMore stays true; with 7 it becomes false without a message;
        // with 0 it also stops the refresh indicator and shows the no-more message.
        if(page.items.get().size() < 20 ) {
            this.hasMore = false;
            if(page.items.get().size() ==0){
                typeMap.listView.setRefreshing(this.hasMore);
                this.showNoMoreToast();
            }
        } else {
            this.hasMore = true;
        }
    }

    @Override
    public void onRefresh(String typeName) {
        int selectedTypeIndex = indexOfType(typeName);
        FundTypeMap typeMap = this.typeMaps[selectedTypeIndex];
        if (this.hasMore) {
            ((RankContract.RankPresenter)presenter).loadRankList(rankKey,selectedTypeIndex, typeMap.key, typeMap.orders[typeMap.selectedOrderIndex].key, typeMap.pageNo + 1, typeMap.orderKey);
        } else {
            this.showNoMoreToast();
        }
        typeMap.listView.setRefreshing(this.hasMore);
    }

    /**
     * Shows the current type's list for the yield period key, e.g. "3m". Ignored until
     * showFilterConf has built typeMaps; relies on currentTypeIndex being inside that array.
     */
    private void showPeriodFilter(String period) {
        if(typeMaps != null && typeMaps.length > 0) {
            typeMaps[currentTypeIndex].listView.showFilterItem(period,1, true);
        }
    }

    /**
     * Short message telling the user there are no more items.
     */
    private void showNoMoreToast() {
        Toast.makeText(windowController.getContext(), ResourceHelper.getString(R.string.no_more_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSortChanged(String typeName) {
        int selectedTypeIndex = this.indexOfType(typeName);
        FundTypeMap typeMap = this.typeMaps[selectedTypeIndex];
        this.hasMore = true;
        typeMap.listView.setRefreshing(true);
        if ("aip".equals(rankKey)) {
            DJEvent event = new DJEvent(10130, 5);
            EventTracker.getInstance().track(event);
        }else {
            DJEvent event = new DJEvent(10120, 7);
            EventTracker.getInstance().track(event);
        }
        ((RankContract.RankPresenter)presenter).loadRankList(rankKey,selectedTypeIndex, typeMap.key, typeMap.orders[typeMap.selectedOrderIndex].key, 1, this.sortOrder);
    }

    @Override
    public final void onItemClick(String detailUrl) {
        if("aip".equalsIgnoreCase(rankKey)) {
            DJEvent event = new DJEvent(10130, 812);
            EventTracker.getInstance().track(event);
        }else {
            DJEvent event = new DJEvent(10120, 811);
            EventTracker.getInstance().track(event);
        }
        detailUrl = FundStringUtil.appendQueryParam(detailUrl, "source", source);
        UrlRouter.getInstance().openWebUrl(windowController, detailUrl);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }



    @Override
    public void onTabTagChanged(String tabTag) {
        // Shape indices follow setTabStyle: the day tab is left-rounded, the middle tabs are
        // square, and the more button is right-rounded.
        setTabStyle(dayYield, dayYield, false, 0);
        setTabStyle(weekYield, weekYield, false, 1);
        setTabStyle(monthYield, monthYield, false, 1);
        setTabStyle(threeMonthYield, threeMonthYield, false, 1);
        setTabStyle(moreContainer, moreText, false, 2);
        moreText.setText(ResourceHelper.getString(R.string.sort_more));
        moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow));
        switch (tabTag){
            case "3m":
                period = "3m";
                setTabStyle(threeMonthYield, threeMonthYield, true, 1);
                break;
            case "6m":
                period = "6m";
                setMoreLabel(ResourceHelper.getString(R.string.sort_six_month));
                break;
            case "ty":
                period = "ty";
                setMoreLabel("今年");
                break;
            case "1y":
                period = "1y";
                setMoreLabel(ResourceHelper.getString(R.string.sort_year));
                break;
            case "2y":
                period = "2y";
                setMoreLabel(ResourceHelper.getString(R.string.sort_two_year));
                break;
            case "3y":
                period = "3y";
                setMoreLabel(ResourceHelper.getString(R.string.sort_three_year));
                break;
            case "5y":
                period = "5y";
                setMoreLabel(ResourceHelper.getString(R.string.sort_five_year));
                break;
            case "base":
                period = "base";
                setMoreLabel("成立");
                break;
            case "td":
                period = "td";
                setTabStyle(dayYield, dayYield, true, 0);
                break;
            case "1w":
                period = "1w";
                setTabStyle(weekYield, weekYield, true, 1);
                break;
            case "1m":
                period = "1m";
                setTabStyle(monthYield, monthYield, true, 1);
                break;

        }
    }

    @Override
    public void onLoadRequested(String tag, String page, String order) {
        int index = indexOfType(tag);
        final FundTypeMap[] maps = typeMaps;
        final FundTypeMap typeMap = maps[index];
        typeMaps[index].orderKey = order;
        hasMore = true;
        typeMap.listView.setRefreshing(hasMore);
        ((RankContract.RankPresenter)presenter).loadRankList(rankKey,index,typeMaps[index].key,page,1,typeMaps[index].orderKey);

    }


    /**
     * Marks the more button as the active period: white arrow, the given label and the checked
     * right-rounded style.
     */
    private void setMoreLabel(String lable) {
        moreImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tab_icon_arrow_white));
        moreText.setText(lable);
        setTabStyle(moreContainer, moreText, true, 2);
    }

    /**
     * Linear search by exact key; when nothing matches it falls back to 0, so callers act on the
     * first type. Requires typeMaps to be set.
     */
    private int indexOfType(String typeName) {

        for (int i = 0; i < typeMaps.length; i++) {
            if (typeMaps[i].key.equals(typeName)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onTabClick(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    public BasePresenter createPresenter() {
        return new RankPresenterImpl();
    }

    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return null;
    }

    @Override
    public int getPageId() {
        return 59;
    }

    /**
     * Per-type state: title for the header tab, key sent to the presenter, the type's list view,
     * its order direction, its order options and selected order index, and its page counter.
     */
    public static final class FundTypeMap {
        public String title;
        public String key;
        public RankListView listView;
        /**
         * Order direction for this type, starting as "desc" and replaced by onLoadRequested.
         */
        public String orderKey = "desc";
        public FundRankPage.FundTypeMap.OrderTypeMap[] orders;
        public int selectedOrderIndex;
        /**
         * 0 means the type has not been loaded; loadPage only requests page 1 in that state, and
         * onRefresh asks for pageNo + 1.
         */
        public int pageNo = 0;

        public FundTypeMap(String name, String key) {
            title = name;
            this.key = key;
        }

        /**
         * Requires orders to be set; each order's text is followed by ";".
         */
        public final String toString() {
            StringBuilder builder = new StringBuilder();

            OrderTypeMap[] orderArray = orders;
            int count = orderArray.length;

            for(int i = 0; i < count; ++i) {
                OrderTypeMap orderTypeMap = orderArray[i];
                builder.append(orderTypeMap.toString()).append(";");
            }

            return String.format("FundTypeMap{title=%s key=%s orders=%s}", title, key, builder.toString());
        }

        /**
         * One sort option: key is sent to the presenter and is also the tag matched by dialog rows
         * and by onTabTagChanged; name is its display name.
         */
        public static final class OrderTypeMap {
            public String key;
            public String name;

            public final String toString() {
                return String.format("OrderTypeMap{name=%s key=%s}", name, key);
            }
        }

    }
}
