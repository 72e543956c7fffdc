/*
 * Builds the trade record screen with two modes that share one FrameLayout: a tabbed pager of five
 * TradeDetailPage lists filtered by order type, and a single "wait" list. A two-button control in
 * the title bar sets selectedTab, and updateTabVisibility then shows one mode and hides the other.
 * The start mode comes from the bundle and is applied by clicking the matching button
 * programmatically. Pager tabs reload page 1 whenever they are selected. The first tab and the
 * wait list load for the first time in onFirstShow, which also shows a one-time hint dialog.
 */
package com.sollenex.fund.account.tradeorder;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.android.foundation.c.Logger2;
import com.google.android.material.tabs.TabLayout;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

@DJRouteNode(desc = "交易记录页", path = "/trade/order", pageId = 18)
public class TradeOrderPage extends FunctionPage {
  FrameLayout rootLayout;
  View allTabView;
  TradeDetailPage waitTab;

  TextView allButton;
  TextView unconfirmButton;
  /**
   * 0 shows the tabbed pager and 1 shows the wait list; read from the "key_data" byte extra and
   * defaulting to 0 when there is no bundle.
   */
  byte selectedTab = 0;

  View titleView;

  /**
   * Pager tabs in display order; a tab's index here equals its pager position and its TabLayout
   * position.
   */
  List<TradeDetailPage> tabs = new ArrayList<>();

  public TradeOrderPage(final WindowController windowController, Bundle bundle) {
    super(windowController, bundle);

    if (bundle != null) {
      selectedTab = bundle.getByte("key_data", (byte) 0);
    }

    rootLayout = new FrameLayout(windowController.getActivity());
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.white));

    LinearLayout allLayout =
        (LinearLayout) LayoutInflater.from(windowController.getActivity())
            .inflate(R.layout.trade_detail_page_all, rootLayout, false);
    TabLayout tabLayout = allLayout.findViewById(R.id.v_tab);
    ViewPager pager =  allLayout.findViewById(R.id.v_pager);
    tabs.add(createTab("全部", "all"));
    tabs.add(createTab("买入", "buy"));
    tabs.add(createTab("卖出", "sale"));
    tabs.add(createTab("分红", "div"));
    tabs.add(createTab("其他", "other"));

    // Each page is the tab's own pre-built refreshLayout, so instantiateItem and destroyItem only
    // attach and detach that view and never create new ones.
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
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == o;
      }
    });

    tabLayout.setupWithViewPager(pager);
    // Registered after setupWithViewPager has already selected the first tab, so that selection
    // does not reach this listener; onFirstShow does the first load for tab 0 instead.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        Logger2.info(" tab selected  ");
        // hasMore is reset before reloading so that a tab that reached its end earlier can page
        // again.
        tabs.get(tab.getPosition()).hasMore = true;
        tabs.get(tab.getPosition()).loadPage(1);
        EventTracker.getInstance().track(new DJEvent(10410, 2));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    allTabView = allLayout;
    rootLayout.addView(allLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


    // Stacked in rootLayout over the pager layout; only updateTabVisibility decides which one can
    // be seen.
    waitTab = createTab("在途", "wait");
    rootLayout.addView(waitTab.refreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.trade_detail_title,null);
    allButton = view.findViewById(R.id.all);
    unconfirmButton = view.findViewById(R.id.unconfirm);
    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT   ,ViewGroup.LayoutParams.MATCH_PARENT));
    // Each button sets selectedTab, moves the selected text color and background to itself, and
    // clears the other button's background before updating visibility.
    allButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedTab = 0;
        allButton.setTextColor(ResourceHelper.getThemeColor(R.attr.attr_action_sheet_text_color_select,
            TradeOrderPage.this.windowController.getActivity()));
        allButton.setBackgroundDrawable(ResourceHelper.getThemeDrawable(R.attr.attr_nav_action_sheet_bg_left_select,
            TradeOrderPage.this.windowController.getActivity()));
        unconfirmButton.setTextColor(ResourceHelper.getThemeColor(R.attr.attr_action_sheet_text_color,
            TradeOrderPage.this.windowController.getActivity()));
        unconfirmButton.setBackgroundDrawable(null);
        updateTabVisibility();
      }
    });
    unconfirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedTab = 1;
        allButton.setTextColor(ResourceHelper.getThemeColor(R.attr.attr_action_sheet_text_color,
            TradeOrderPage.this.windowController.getActivity()));
        allButton.setBackgroundDrawable(null);
        unconfirmButton.setTextColor(ResourceHelper.getThemeColor(R.attr.attr_action_sheet_text_color_select,
            TradeOrderPage.this.windowController.getActivity()));
        unconfirmButton.setBackgroundDrawable(ResourceHelper.getThemeDrawable(R.attr.attr_nav_action_sheet_bg_right_select,
            TradeOrderPage.this.windowController.getActivity()));
        updateTabVisibility();
        EventTracker.getInstance().track(new DJEvent(10410, 1));
      }
    });
    this.titleView = view;
    // performClick runs the listeners above, so the title bar styling and visibility match the
    // start mode. A value of 1 also records the tracking event. Any other value matches neither
    // branch, so nothing is styled and both layouts stay visible.
    if (selectedTab == 0) {
      allButton.performClick();
    } else if (selectedTab == 1) {
      unconfirmButton.performClick();
    }

    pauseSelf();
  }

  /**
   * The keyword becomes the tab title through getPageTitle; orderType is the filter the tab sends
   * with its requests.
   */
  private TradeDetailPage createTab(String keywork, String orderType) {
    TradeDetailPage tab = new TradeDetailPage(this);
    tab.keyword = keywork;
    tab.orderType = orderType;
    return tab;
  }

  final void updateTabVisibility() {
    // Values other than 0 and 1 leave both views unchanged.
    switch (selectedTab){
      case 0:
        allTabView.setVisibility(View.VISIBLE);
        waitTab.refreshLayout.setVisibility(View.GONE);
        break;
      case 1:
        allTabView.setVisibility(View.GONE);
        waitTab.refreshLayout.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  @Override
  public final View getContentView() {
    return rootLayout;
  }

  @Override
  public final Titlebar.TitlebarConfig createTitlebar() {
    Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
    Titlebar.TitlebarItem backItem = Titlebar.createBackItem();
    config.leftItems.add(backItem);
    // The segmented all/wait control is placed on the right of the title bar, next to the back
    // item on the left.
    Titlebar.TitlebarItem titleItem = Titlebar.createViewItem(titleView);
    config.rightItems.add(titleItem);
    return config;
  }

  @Override
  public void onFirstShow() {
    super.onFirstShow();
    // Only the first pager tab and the wait list are loaded here; other tabs load when selected.
    tabs.get(0).loadPage(1);
    waitTab.loadPage(1);

    // The flag is written as false with commit before the dialog is built, so the hint appears at
    // most once as long as the preference persists.
    if (AppPrefs.getInstance().prefs.getBoolean("key_first_show_trade_detail", true)) {
      AppPrefs.getInstance().prefs.edit().putBoolean("key_first_show_trade_detail", false).commit();
      // The dialog is posted 100 ms later instead of being shown inline while the page is still
      // being shown for the first time.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          View view = ViewInflater.inflate(R.layout.plan_trans_first_show_tips, null);
          TextView contentView = view.findViewById(R.id.content);
          contentView.setText("点击可查看交易详情");
          final Dialog dialog = new Dialog(windowController.getActivity(), R.style.NoBgDialogStyle);
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.setContentView(view);
          Window window = dialog.getWindow();
          // A fully transparent window background, so only the inflated tip view is visible,
          // placed at the top center and offset down by common_120dp.
          window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
          WindowManager.LayoutParams lp = window.getAttributes();
          lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
          lp.y = ResourceHelper.getDimensionPixelOffset(R.dimen.common_120dp);
          window.setAttributes(lp);
          view.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });
          dialog.show();
        }
      }, 100);
    }
  }

  @Override
  public final int getPageId() {
    return 18;
  }
}
