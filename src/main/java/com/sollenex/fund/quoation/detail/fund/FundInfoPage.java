/*
 * Fund archive page: a view pager of five tab sub-pages, each built from this page's arguments,
 * with a sticky tab header that drives the pager. The constructor reads the start tab index, the
 * fund detail and a display name from the bundle, inflates the layout, wires the adapter and
 * header, then jumps to the start tab. On first show every tab is refreshed. The title bar shows
 * the passed name, or the fund's name if none was passed.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金档案页
 */

@DJRouteNode(path = "/fund/info", pageId = 23, desc = "基金档案页")
public class FundInfoPage extends FunctionPage {
  View rootView;
  CommonStickHeader stickHeader;
  ViewPager viewPager;
  LinearLayout tabContainer;
  /**
   * List order fixes tab positions 0 to 4, which the click-tracking cases and the key_page_id
   * start index both rely on.
   */
  List<PageTab> tabs = new ArrayList<>();

  FundDetail fundDetail;

  String pageName;

  /**
   * One tab of the archive pager; getView must return the same view each time, since the pager
   * compares it with what instantiateItem returned.
   */
  public interface PageTab {
    String getTitle();

    View getView();

    void refresh();
  }


  public FundInfoPage(WindowController from, Bundle op) {
    super(from, op);
    // Start tab, 0 when the key is absent; ViewPager clamps values outside 0..4 to the nearest
    // valid tab.
    int pageId = op.getInt("key_page_id", 0);
    fundDetail = op.getParcelable("key_fund_detail");
    pageName = op.getString("key_name");
    tabs.add(new CompanyInfoPage(this, arguments));
    tabs.add(new FundManagerPage(this, arguments));
    tabs.add(new FundHoldingPage(this, arguments));
    tabs.add(new FundNoticePage(this, arguments));
    tabs.add(new DividendPage(this, arguments));
    // Inflated with a null parent, so the root element's XML layout attributes are not applied
    // here.
    rootView = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.fund_info_new, null);
    tabContainer = rootView.findViewById(R.id.ll_tab_container);
    viewPager = rootView.findViewById(R.id.v_pager);
    viewPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return tabs.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the tab's own view as the page key.
        return (view == object);
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the tab up again instead of using the passed key; the two are the same view under
        // the PageTab contract.
        container.removeView(tabs.get(position).getView());
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused each time a page is recreated, so it must first leave
        // its old parent, which destroyItem ensures.
        container.addView(tabs.get(position).getView());
        return tabs.get(position).getView();
      }

    });

    CommonStickHeader.Builder builder = new CommonStickHeader.Builder(windowController.getActivity());
    builder.titleTextSize = 14;
    builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
    builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
    builder.normalTypeface = Typeface.DEFAULT;
    builder.selectedTypeface = Typeface.DEFAULT_BOLD;
    builder.indicatorWidth = ResourceHelper.dpToPx(20);
    builder.viewPager = viewPager;
    builder.tabMode = 0;
    builder.indicatorStyle = 1;
    builder.tabListener = new CommonStickHeader.OnTabClickListener() {
      @Override
      public void onTabClick(int tabIndex) {
        // Each tab sends its own second event value (0→1, 1→5, 2→6, 3→3, 4→4) before the pager
        // switches; other indexes only switch.
        switch (tabIndex){
          case 0:
            EventTracker.getInstance().track(new DJEvent(10701,1));
            break;
          case 1:
            EventTracker.getInstance().track(new DJEvent(10701,5));
            break;
          case 2:
            EventTracker.getInstance().track(new DJEvent(10701,6));
            break;
          case 3:
            EventTracker.getInstance().track(new DJEvent(10701,3));
            break;
          case 4:
            EventTracker.getInstance().track(new DJEvent(10701,4));
            break;

        }
        viewPager.setCurrentItem(tabIndex);
      }
    };
    stickHeader = builder.build();
    tabContainer.addView(stickHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Must follow setAdapter, because ViewPager ignores setCurrentItem while it has no adapter.
    viewPager.setCurrentItem(pageId);
  }

  @Override
  public void onFirstShow() {
    super.onFirstShow();
    // Tab data is loaded on first show, not in the constructor, so it is requested only once the
    // page is actually displayed.
    if (tabs != null) {
      for (PageTab tab : tabs) {
        tab.refresh();
      }
    }
  }

  @Override
  public Titlebar.TitlebarConfig createTitlebar() {
    Titlebar.TitlebarConfig config = Titlebar.createConfig("基金档案");
    // An explicit key_name wins and the fund's name is the fallback; with neither, the default
    // title keeps its default size.
    if (!TextUtils.isEmpty(pageName)) {
      config.centerItems.get(0).title = pageName;
      config.centerItems.get(0).textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
    } else if (fundDetail != null) {
      config.centerItems.get(0).title = fundDetail.fd_name;
      config.centerItems.get(0).textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
    }
    return config;
  }

  @Override
  public View getContentView() {
    return rootView;
  }

  @Override
  public int getPageId() {
    return 23;
  }
}
