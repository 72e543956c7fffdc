/*
 * Builds a routed page that shows three reservation lists under one segmented title bar:
 * auto-investment plans, a reservation book, and a panel of three PeReserveOrderView pages in a
 * ViewPager. The constructor puts all three panels into one FrameLayout and wires their buttons,
 * pager and click tracking, and only one panel is visible at a time. selectedTab, restored from
 * user preferences, picks the panel, and updateTabs is the one switch that restyles the title
 * tabs, swaps buttons and panels, edits the titlebar and starts a reload. onShow resolves theme
 * colors and drawables and then calls updateTabs, so updateTabs needs both onShow and
 * createTitlebar to have run first. Network loads run on the IO scheduler and deliver on the main
 * thread to ApiSubscribers registered with addSubscriber.
 */
package com.sollenex.fund.account.tradeorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * The pageId here matches the value getPageId returns, so the two should change together.
 */
@DJRouteNode(pageId = 96, path = "/aip/licai/reservation", desc = "定投/理财预约列表页")
public class AIPAndLicaiReservationPage extends FunctionPage {

  /**
   * Inflated once in the constructor and handed out unchanged by getContentView.
   */
  View rootView;

  /**
   * Labels and underlines of the three segments in the pe panel. Indexes one, two and three map to
   * pager positions 0, 1 and 2.
   */
  private TextView oneText, twoText;
  private View oneLine, twoLine;
  private TextView threeText;
  private View threeLine;
  /**
   * Its pages are the refreshLayout views of the entries in pages, not separate fragments.
   */
  private ViewPager tabPager;
  private PeReserveOrderView pendingPage;
  private PeReserveOrderView buyPage;
  private PeReserveOrderView salePage;
  private View pePanel;
  /**
   * The list order sets the pager positions: 0 pending, 1 buy, 2 sale. The pager adapter, the
   * segment click handlers and the switch in the peButton handler all index by this order.
   */
  List<PeReserveOrderView> pages = new ArrayList<>();

  CommonRefreshLayout aipRefresh;
  AipInfoAdapter aipAdapter;

  CommonRefreshLayout licaiRefresh;
  LicaiBookAdapter licaiAdapter;

  TextView aipTab;
  TextView licaiTab;
  TextView peTab;
  View titleView;

  Button aipButton;
  Button licaiButton;
  Button peButton;

  Titlebar.TitlebarItem questionItem;

  /**
   * Set in onShow. Until then the colors are 0 and the drawables null, and updateTabs would apply
   * exactly those values.
   */
  private int selectedTextColor;
  private int normalTextColor;
  private Drawable selectedLeftBg;
  private Drawable selectedCenterBg;
  private Drawable selectedRightBg;

  /**
   * These values serve both as case labels in updateTabs and as the value saved to preferences. A
   * saved value that matches none of them falls through to the default case, which changes
   * nothing.
   */
  final int aipTabId = 1000;
  final int licaiTabId = 1001;
  final int peTabId = 1002;
  /**
   * Starts as the AIP tab, then the last constructor step replaces it with the saved choice.
   */
  int selectedTab = aipTabId;
  /**
   * The last successful responses, kept after each load. aipGroup may hold null if the server
   * returned nothing.
   */
  PagedGroup<AIPInfoRsp> aipGroup;
  LicaiBookRsp licaiBook;

  public AIPAndLicaiReservationPage(WindowController controller, Bundle args) {
    super(controller, args);
    rootView = ViewInflater.inflate(R.layout.aip_all_list, null);
    FrameLayout frameLayout = rootView.findViewById(R.id.list_container);

    // Load-more is turned off for both lists. Reloads happen only when the page is shown or
    // a title tab is selected.
    aipRefresh = new CommonRefreshLayout(windowController.getActivity());
    aipRefresh.finishRefresh();
    aipRefresh.setLoadMoreEnabled(false);
    frameLayout.addView(aipRefresh, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ListView aipListView = aipRefresh.addListView();
    aipListView.setDivider(null);
    aipListView.setDividerHeight(0);
    // The empty view appears only while the adapter has no rows. loadAipPlans may also set a
    // placeholder on the refresh layout.
    aipListView.setEmptyView(
        WindowController.createDefaultView("暂无定投计划", R.drawable.image_empty_nomessage));
    aipAdapter = new AipInfoAdapter(windowController, true);
    aipListView.setAdapter(aipAdapter);

    licaiRefresh = new CommonRefreshLayout(windowController.getActivity());
    frameLayout.addView(licaiRefresh, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Only the AIP list is visible after construction. The saved tab takes effect when onShow
    // calls updateTabs.
    licaiRefresh.setVisibility(View.GONE);

    licaiAdapter = new LicaiBookAdapter(windowController);
    ListView listView = licaiRefresh.addListView();
    listView.setDivider(null);
    listView.setDividerHeight(0);
    listView.setAdapter(licaiAdapter);
    licaiRefresh.finishRefresh();
    licaiRefresh.setLoadMoreEnabled(false);

    // Inflated without a parent and added to the shared container further down, after both refresh
    // layouts, so all three panels are siblings that updateTabs toggles.
    pePanel = ViewInflater.inflate(R.layout.page_pe_order_types, null);
    pePanel.setVisibility(View.GONE);
    oneText = pePanel.findViewById(R.id.one_text);
    oneLine = pePanel.findViewById(R.id.one_line);
    LinearLayout oneContainer = pePanel.findViewById(R.id.one_container);
    twoText = pePanel.findViewById(R.id.two_text);
    twoLine = pePanel.findViewById(R.id.two_line);
    LinearLayout twoContainer = pePanel.findViewById(R.id.two_container);
    threeText = pePanel.findViewById(R.id.three_text);
    threeLine = pePanel.findViewById(R.id.three_line);
    LinearLayout threeContainer = pePanel.findViewById(R.id.three_container);
    tabPager = pePanel.findViewById(R.id.vp_container);

    // The order of these three calls and adds fixes the pager positions used throughout the page.
    pendingPage = createTabPage("待完成", "ing");
    pages.add(pendingPage);
    buyPage = createTabPage("预约申购", "buy");
    pages.add(buyPage);
    salePage = createTabPage("预约赎回", "sale");
    pages.add(salePage);
    // instantiateItem adds the page's existing refreshLayout and returns that same view, so
    // isViewFromObject can compare by identity. destroyItem only detaches the view. The
    // PeReserveOrderView objects stay in pages and are re-added as they are.
    tabPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return pages.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object o) {
        return view == o;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return pages.get(position).fundCode;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).refreshLayout);
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position).refreshLayout);
        return pages.get(position).refreshLayout;
      }
    });
    tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Keeps the segment style in step when the user swipes between pages.
        updateTabStyle(position, windowController.getActivity());
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Each segment click records two events and switches the page. It also calls updateTabStyle
    // directly because ViewPager does not fire onPageSelected when the chosen position is already
    // current.
    oneContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.getInstance().track(new DJEvent(11505, 0));
        EventTracker.getInstance().track(
            new DJEvent(11505, 1));
        tabPager.setCurrentItem(0);
        updateTabStyle(0, windowController.getActivity());
      }
    });
    twoContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.getInstance().track(new DJEvent(11506, 0));
        EventTracker.getInstance().track(
            new DJEvent(11506, 1));
        tabPager.setCurrentItem(1);
        updateTabStyle(1, windowController.getActivity());
      }
    });
    threeContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.getInstance().track(new DJEvent(11508, 0));
        EventTracker.getInstance().track(
            new DJEvent(11508, 1));
        tabPager.setCurrentItem(2);
        updateTabStyle(2, windowController.getActivity());
      }
    });
    frameLayout.addView(pePanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The three buttons are in rootView, not in a panel. updateTabs shows only the one that
    // belongs to the selected tab.
    aipButton = rootView.findViewById(R.id.open_aip);
    licaiButton = rootView.findViewById(R.id.open_licai);
    peButton = rootView.findViewById(R.id.open_pe);
    aipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.getInstance().track(new DJEvent(11502, 3));
        UrlRouter.getInstance()
            .openWebUrl(windowController, "http://funds.example/ranklist?type=aip");
      }
    });
    licaiButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.getInstance().track(new DJEvent(10600, 3));
        UrlRouter.getInstance()
            .openWebUrl(windowController, "https://funds.example/column/3?key_component_id=3");
      }
    });
    peButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the tracked event depends on the current pager position. All three positions open
        // the same web page, and any other position records nothing.
        switch (tabPager.getCurrentItem()) {
          case 0:
            EventTracker.getInstance().track(new DJEvent(11505, 3));
            break;
          case 1:
            EventTracker.getInstance().track(new DJEvent(11506, 2));
            break;
          case 2:
            EventTracker.getInstance().track(new DJEvent(11508, 2));
            break;
          default:
            break;
        }
        UrlRouter.getInstance()
            .openWebUrl(windowController,
                "http://funds.example/private-rank?type=dj_android_gdcl");
      }
    });
    // Reads the saved tab directly from the preference store. The default 1000 equals aipTabId, so
    // on a first launch the AIP tab is selected.
    selectedTab = UserPrefs.getInstance().prefs.getInt("key_res_licai_pos", 1000);
  }

  @Override
  public final void onShow() {
    // Theme resources are resolved again on each show, before updateTabs uses them. The updateTabs
    // call also reloads the visible panel's data every time the page is shown.
    super.onShow();
    EventTracker.getInstance().track(new DJEvent(10600, 1));
    selectedTextColor = ResourceHelper.getThemeColor(
        com.sollenex.fund.djres.R.attr.attr_action_sheet_text_color_select,
        windowController.getActivity());
    normalTextColor = ResourceHelper.getThemeColor(com.sollenex.fund.djres.R.attr.attr_action_sheet_text_color,
        windowController.getActivity());
    selectedLeftBg = ResourceHelper.getThemeDrawable(
        com.sollenex.fund.djres.R.attr.attr_nav_action_sheet_bg_left_select,
        windowController.getActivity());
    selectedRightBg = ResourceHelper.getThemeDrawable(
        com.sollenex.fund.djres.R.attr.attr_nav_action_sheet_bg_right_select,
        windowController.getActivity());
    selectedCenterBg = ResourceHelper.getThemeDrawable(
        com.sollenex.fund.djres.R.attr.attr_nav_action_sheet_bg_center_select,
        windowController.getActivity());
    updateTabs();
  }

  @Override
  public final void onFirstShow() {
    super.onFirstShow();
  }

  @Override
  public final View getContentView() {
    return rootView;
  }

  @Override
  public final int getPageId() {
    return 96;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  /**
   * Fetches the reservation book and merges it into licaiAdapter by page number. The HTTP error
   * path shows a retry page that calls this method again.
   */
  private void loadLicaiBook() {
    ApiSubscriber<LicaiBookRsp> subscriber = new ApiSubscriber<LicaiBookRsp>() {
      @Override
      public void onNext(LicaiBookRsp rsp) {
        licaiBook = rsp;
        // An empty or missing result puts a placeholder on the refresh layout. The list itself is
        // still updated below.
        if (rsp == null || rsp.items == null || rsp.items.size() <= 0) {
          licaiRefresh.setPlaceholderView(
              WindowController.createDefaultView("暂无预约购买记录", R.drawable.image_empty_nomessage));
        }
        licaiRefresh.finishLoadMore();
        // A newer page is appended; page 1 replaces the whole list.
        if (rsp == null) {
          // A null response empties the list, but currentPage keeps its old value.
          licaiAdapter.items.clear();
        } else {
          if (rsp.current_page > licaiAdapter.currentPage) {
            if (rsp.items != null) {
              licaiAdapter.items.addAll(rsp.items);
            }
            licaiAdapter.currentPage = rsp.current_page;
          }
          if (rsp.current_page == 1) {
            licaiAdapter.items.clear();
            if (rsp.items != null) {
              licaiAdapter.items.addAll(rsp.items);
            }
            licaiAdapter.currentPage = rsp.current_page;
          }
        }
        licaiAdapter.notifyDataSetChanged();
      }

      @Override
      public void onRspError(int error_code, String error_desc) {
        // Server-reported errors go only to ApiSubscriber's default handling. No retry page is
        // shown for them.
        super.onRspError(error_code, error_desc);
      }

      @Override
      public void onHttpError(VolleyError error) {
        licaiRefresh.finishLoadMore();
        // Only transport failures reach this method. The retry starts a new subscriber and request
        // instead of reusing this one.
        AIPAndLicaiReservationPage.super.showNetworkErrorPage(new WindowController.RetryListener() {
          @Override
          public void onRetry() {
            loadLicaiBook();
          }
        });
      }
    };
    addSubscriber(subscriber);
    // A GET with no parameters, parsed into a single LicaiBookRsp. Results arrive on the Android
    // main thread because the adapter and views are changed in onNext.
    FundCore.getInstance().getTradeApi().apiClient
        .get("/trade/reserve/list", null, new ObjectParser(LicaiBookRsp.class))
        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
  }

  /**
   * Loads the auto-investment plans and hands the whole group to aipAdapter on each response. This
   * list does no page merging here.
   */
  private void loadAipPlans() {
    ApiSubscriber<PagedGroup<AIPInfoRsp>> subscriber = new ApiSubscriber<PagedGroup<AIPInfoRsp>>() {
      @Override
      public void onNext(PagedGroup<AIPInfoRsp> plans) {
        // Null or empty results get a placeholder, and the response, even null, still goes to
        // updatePage.
        if (plans == null || plans.size() <= 0) {
          aipRefresh.setPlaceholderView(
              WindowController.createDefaultView("暂无定投计划", R.drawable.image_empty_nomessage));
        }
        aipGroup = plans;
        aipAdapter.updatePage(aipGroup);
      }

      @Override
      public void onRspError(int error_code, String error_desc) {
        super.onRspError(error_code, error_desc);
      }

      @Override
      public void onHttpError(VolleyError error) {
        // Like the reservation book load, only HTTP failures show the retry page, and retrying
        // calls this method again.
        AIPAndLicaiReservationPage.super.showNetworkErrorPage(new WindowController.RetryListener() {
          @Override
          public void onRetry() {
            loadAipPlans();
          }
        });
      }
    };
    addSubscriber(subscriber);
    // PagedGroupParser reads the "items" array as a List of AIPInfoRsp. The anonymous TypeToken
    // subclass keeps the generic element type, which erasure would otherwise drop.
    FundCore.getInstance().getPlanApi().client.get("/plan/order/autoinvests", null, new com.sollenex.fund.djbasiclib.parser.PagedGroupParser("items", new com.google.gson.reflect.TypeToken<List<AIPInfoRsp>>() {
            }.getType()))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
  }

  /**
   * Each page gets this page as its owner plus a title and a group key. Pages are created once and
   * refreshed later, never rebuilt.
   */
  private PeReserveOrderView createTabPage(String title, String group) {
    return new PeReserveOrderView(this, title, group);
  }

  /**
   * Makes the segment at position bold with the level-one color and a visible underline, and
   * resets the other two. The others use INVISIBLE rather than GONE, so the underlines keep their
   * space and the labels do not shift. Positions outside 0 to 2 leave every style unchanged.
   */
  final void updateTabStyle(int position, Context context) {
    switch (position) {
      case 0:
        oneText.setTextAppearance(context, R.style.TabTextBold);
        oneText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        oneLine.setVisibility(View.VISIBLE);
        twoText.setTextAppearance(context, R.style.TabTextNormal);
        twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        twoLine.setVisibility(View.INVISIBLE);
        threeText.setTextAppearance(context, R.style.TabTextNormal);
        threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        threeLine.setVisibility(View.INVISIBLE);
        break;
      case 1:
        oneText.setTextAppearance(context, R.style.TabTextNormal);
        oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        oneLine.setVisibility(View.INVISIBLE);
        twoText.setTextAppearance(context, R.style.TabTextBold);
        twoText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        twoLine.setVisibility(View.VISIBLE);
        threeText.setTextAppearance(context, R.style.TabTextNormal);
        threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        threeLine.setVisibility(View.INVISIBLE);
        break;
      case 2:
        oneText.setTextAppearance(context, R.style.TabTextNormal);
        oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        oneLine.setVisibility(View.INVISIBLE);
        twoText.setTextAppearance(context, R.style.TabTextNormal);
        twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        twoLine.setVisibility(View.INVISIBLE);
        threeText.setTextAppearance(context, R.style.TabTextBold);
        threeText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        threeLine.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * Creates the title tab views that updateTabs writes to, so the titlebar must exist before
   * updateTabs runs. Each tab click sets selectedTab, calls updateTabs (which reloads that panel),
   * and saves the choice.
   */
  @Override
  public final Titlebar.TitlebarConfig createTitlebar() {
    Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
    LayoutInflater inflater = LayoutInflater.from(windowController.getActivity());
    View titleView = inflater.inflate(R.layout.plan_reservation_title_view, null);
    aipTab = titleView.findViewById(R.id.aip_plan);
    licaiTab = titleView.findViewById(R.id.licai_reservation);
    peTab = titleView.findViewById(R.id.pe_reservation);
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    titleView.setLayoutParams(params);
    aipTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the other two tabs, choosing the AIP tab records no event.
        selectedTab = aipTabId;
        updateTabs();
        UserPrefs.getInstance().setResLicaiPos(selectedTab);
      }
    });

    licaiTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedTab = licaiTabId;
        updateTabs();
        EventTracker.getInstance().track(new DJEvent(10600, 2));
        UserPrefs.getInstance().setResLicaiPos(selectedTab);
      }
    });
    peTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedTab = peTabId;
        updateTabs();
        EventTracker.getInstance().track(new DJEvent(10600, 2));
        UserPrefs.getInstance().setResLicaiPos(selectedTab);
      }
    });
    // Kept in a field because the local variable shadows it.
    this.titleView = titleView;
    Titlebar.TitlebarItem customItem = Titlebar.createViewItem(this.titleView);
    Drawable icon_tool_question =
        ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_question,
            windowController.getActivity());
    questionItem = Titlebar.createIconItem(icon_tool_question);
    // The question icon opens page 113 through the router. updateTabs adds this item to the
    // titlebar only while the AIP tab is selected.
    questionItem.clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UrlRouter.getInstance()
            .openPageInt(windowController, 113);
      }
    };
    // A blank text item in the left slot, paired with the question icon on the right.
    Titlebar.TitlebarItem spaceItem = Titlebar.createTextItem("");

    config.leftItems.add(spaceItem);
    config.rightItems.add(questionItem);
    config.centerItems.add(customItem);
    return config;
  }

  /**
   * Each case sets every tab, button and panel, so the result depends only on selectedTab and not
   * on the previous state. Each case also starts a network reload, so calling it repeatedly sends
   * repeated requests.
   */
  final void updateTabs() {
    switch (selectedTab) {
      case aipTabId:
        aipTab.setTextColor(selectedTextColor);
        aipTab.setBackgroundDrawable(selectedLeftBg);
        licaiTab.setTextColor(normalTextColor);
        licaiTab.setBackgroundDrawable(null);
        peTab.setTextColor(normalTextColor);
        peTab.setBackgroundDrawable(null);
        aipButton.setVisibility(View.VISIBLE);
        licaiButton.setVisibility(View.GONE);
        peButton.setVisibility(View.GONE);
        loadAipPlans();
        // The contains check keeps the question icon from being added twice when the AIP tab is
        // selected again or the page is shown again.
        if (!windowController.getPageTitlebarConfig(this).rightItems.contains(questionItem)) {
          windowController.getPageTitlebarConfig(this).rightItems.add(questionItem);
        }
        // The config is changed in place and then applied again, so the titlebar shows the item
        // change.
        windowController.setPageTitlebar(windowController.getPageTitlebarConfig(this), this);
        licaiRefresh.setVisibility(View.GONE);
        pePanel.setVisibility(View.GONE);
        aipRefresh.setVisibility(View.VISIBLE);
        break;
      case licaiTabId:
        aipTab.setTextColor(normalTextColor);
        aipTab.setBackgroundDrawable(null);
        peTab.setTextColor(normalTextColor);
        peTab.setBackgroundDrawable(null);
        licaiTab.setTextColor(selectedTextColor);
        licaiTab.setBackgroundDrawable(selectedCenterBg);
        aipButton.setVisibility(View.GONE);
        licaiButton.setVisibility(View.VISIBLE);
        peButton.setVisibility(View.GONE);
        loadLicaiBook();
        // Removes the question icon for this tab, and the next line applies the changed config.
        windowController.getPageTitlebarConfig(this).rightItems.remove(questionItem);
        windowController.setPageTitlebar(windowController.getPageTitlebarConfig(this), this);
        licaiRefresh.setVisibility(View.VISIBLE);
        aipRefresh.setVisibility(View.GONE);
        pePanel.setVisibility(View.GONE);
        break;
      case peTabId:
        aipTab.setTextColor(normalTextColor);
        aipTab.setBackgroundDrawable(null);
        licaiTab.setTextColor(normalTextColor);
        licaiTab.setBackgroundDrawable(null);
        peTab.setTextColor(selectedTextColor);
        peTab.setBackgroundDrawable(selectedRightBg);
        aipButton.setVisibility(View.GONE);
        licaiButton.setVisibility(View.GONE);
        peButton.setVisibility(View.VISIBLE);
        // All three pages are created in the constructor, and each one fetches its own data when
        // refreshed.
        if (pendingPage != null && buyPage != null && salePage != null) {
          pendingPage.refresh();
          buyPage.refresh();
          salePage.refresh();
        }
        // The PE tab also hides the question icon. After the config is applied, only the PE panel
        // stays visible.
        windowController.getPageTitlebarConfig(this).rightItems.remove(questionItem);
        windowController.setPageTitlebar(windowController.getPageTitlebarConfig(this), this);
        pePanel.setVisibility(View.VISIBLE);
        licaiRefresh.setVisibility(View.GONE);
        aipRefresh.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }
}
