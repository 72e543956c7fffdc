/*
 * Shows cash-account trade records in a pager of four XJBTradeOrderView tabs, each with its own
 * status filter. The constructor builds the tabs, hands each tab's prepared refreshLayout to the
 * pager, and links the pager to a TabLayout. Selecting a tab records an event and reloads that tab
 * from page 1. The first tab loads in onFirstShow, because the listener is added only after the
 * pager setup has already selected the first tab.
 */
package com.sollenex.fund.account.tradeorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;

import java.util.ArrayList;
import java.util.List;

@DJRouteNode(desc = "现金宝交易记录", path = "/xjb/trade/orders", pageId = 57)
public class XJBTradeOrderPage extends FunctionPage {

  FrameLayout rootLayout;

  /**
   * Tab index equals pager position and TabLayout position, and getPageTitle reads each tab's
   * keyword.
   */
  List<XJBTradeOrderView> tabs = new ArrayList<>();

  String fdCode;

  public XJBTradeOrderPage(WindowController controller, Bundle bundle) {
    super(controller, bundle);

    if (bundle != null) {
      fdCode = bundle.getString("key_fd_code");
    }

    rootLayout = new FrameLayout(windowController.getActivity());
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.white));

    LinearLayout allLayout =
        (LinearLayout) LayoutInflater.from(windowController.getActivity())
            .inflate(R.layout.trade_detail_page_all, rootLayout, false);
    TabLayout tabLayout = allLayout.findViewById(R.id.v_tab);
    ViewPager pager =  allLayout.findViewById(R.id.v_pager);
    tabs.add(createTab("全部", "all"));
    tabs.add(createTab("转入", "buy"));
    tabs.add(createTab("转出", "sale"));
    tabs.add(createTab("其他", "other"));

    // Pages are the tabs' existing refreshLayout views, attached and detached as the pager needs
    // and used as their own keys.
    pager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return tabs.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return tabs.get(position).keyword;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(tabs.get(position).refreshLayout);
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        container.addView(tabs.get(position).refreshLayout);
        return tabs.get(position).refreshLayout;
      }

      @Override
      public boolean isViewFromObject(View view, Object o) {
        return view == o;
      }
    });

    tabLayout.setupWithViewPager(pager);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        EventTracker.getInstance().track(new DJEvent(10051, 2));
        // Each selection restarts the tab at page 1; unlike the order page, no hasMore flag is
        // reset here.
        tabs.get(tab.getPosition()).loadPage(1);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    rootLayout.addView(allLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * The keyword is the tab title and the state string is stored as the tab's statusFilter.
   */
  private XJBTradeOrderView createTab(String keywork, String state) {
    XJBTradeOrderView tab = new XJBTradeOrderView(this);
    tab.keyword = keywork;
    tab.statusFilter = state;
    return tab;
  }

  @Override
  public void onFirstShow() {
    super.onFirstShow();

    // Only the first tab loads up front; the other tabs load when the user selects them.
    tabs.get(0).loadPage(1);
  }

  @Override
  public final Titlebar.TitlebarConfig createTitlebar() {
    return Titlebar.createConfig("交易记录");
  }

  @Override
  public final View getContentView() {
    return rootLayout;
  }

  @Override
  public final int getPageId() {
    return 57;
  }
}
