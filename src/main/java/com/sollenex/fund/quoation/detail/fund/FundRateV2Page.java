/*
 * Trade-rules page with two panels, buy (type 0) and sell (type 1), shown in a two-item view pager
 * under a pair of custom tab headers. The constructor reads the fund code, name and optional
 * lock-up text from the bundle, builds both panels, and links header clicks to the pager and pager
 * selections back to the header styling through selectTab. On first show it requests the fund
 * company data and passes the same rates and date configuration to both panels.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.fund.FundCompany;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.quoation.R;

/**
 * 交易规则
 */
@DJRouteNode(path = "/trade/rule", pageId = 114, desc = "交易规则")
public class FundRateV2Page extends FunctionPage {
  View rootView;

  FundRateView buyPanel;
  FundRateView salePanel;

  String fundCode;
  String fundName;
  /**
   * Optional; when non-empty it is shown only on the buy panel as its time explanation.
   */
  String lockDay;

  // 标签切换
  protected LinearLayout buyContainer;
  protected ViewPager viewPager;
  protected TextView buyText;
  protected View buyImage;

  protected LinearLayout saleContainer;
  protected TextView saleText;
  protected View saleImage;

  public FundRateV2Page(WindowController from, Bundle op) {
    super(from, op);
    fundCode = op.getString("key_code");
    fundName = op.getString("key_name");
    lockDay = op.getString("key_lock_day");
    rootView = ViewInflater.inflate(R.layout.fund_rate_v2_layout, null);
    buyText = (TextView) rootView.findViewById(R.id.buy_text);
    buyImage = rootView.findViewById(R.id.buy_image);
    buyContainer = (LinearLayout) rootView.findViewById(R.id.buy_container);
    saleText = (TextView) rootView.findViewById(R.id.sale_text);
    saleImage = rootView.findViewById(R.id.sale_image);
    saleContainer = (LinearLayout) rootView.findViewById(R.id.sale_container);
    viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

    buyPanel = new FundRateView(windowController, fundCode, 0, fundName);
    salePanel = new FundRateView(windowController, fundCode, 1, fundName);
    if (!FundStringUtil.isEmpty(lockDay)) {
      buyPanel.setTimeExplain(lockDay);
    }
    // 绑定事件，ViewPager
    buyContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewPager.setCurrentItem(0);
      }
    });

    saleContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewPager.setCurrentItem(1);
      }
    });

    // Header styling follows the pager, so swipes and header clicks both end in selectTab through
    // onPageSelected.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        selectTab(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    viewPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return 2;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Positions map to fixed panels, 0 to buy and 1 to sell; any other position is ignored,
        // which a count of 2 rules out.
        switch (position) {
          case 0:
            container.removeView(buyPanel.rootView);
            break;
          case 1:
            container.removeView(salePanel.rootView);
            break;
        }
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the panel's root view as the page key.
        return (view == object);
      }

      @NonNull
      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
        switch (position) {
          case 0:
            container.addView(buyPanel.rootView);
            return buyPanel.rootView;
          case 1:
            container.addView(salePanel.rootView);
            return salePanel.rootView;
        }
        // Only reachable for positions other than 0 and 1, which getCount excludes.
        return null;
      }
    });
    // Optional start tab from the bundle, set after the adapter because ViewPager ignores the call
    // without one and clamps out-of-range values. Choosing 0 while already on 0 fires no
    // onPageSelected, so the headers keep the look defined in the layout.
    if (arguments.containsKey("id")) {
      viewPager.setCurrentItem(arguments.getInt("id"));
    }
  }

  /**
   * Restyles both headers for the chosen index: the selected one gets the bold style, level-1
   * colour and a visible image, the other the normal style, level-2 colour and an invisible image
   * that still takes its space. Any other index changes nothing.
   */
  final void selectTab(int index) {
    Activity a = windowController.getActivity();
    switch (index) {
      case 0:
        buyText.setTextAppearance(a, R.style.TabTextBold);
        // Set after setTextAppearance, which would otherwise replace the colour with the style's
        // own.
        buyText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        buyImage.setVisibility(View.VISIBLE);
        saleText.setTextAppearance(a, R.style.TabTextNormal);
        saleText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        saleImage.setVisibility(View.INVISIBLE);
        break;
      case 1:
        buyText.setTextAppearance(a, R.style.TabTextNormal);
        buyText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        buyImage.setVisibility(View.INVISIBLE);
        saleText.setTextAppearance(a, R.style.TabTextBold);
        saleText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        saleImage.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onFirstShow() {
    super.onFirstShow();
    // Registered with the page before the request starts; success, HTTP error and response error
    // each call finishSelf.
    ApiSubscriber sub = new ApiSubscriber() {
      @Override
      public void onNext(Object result) {
        FundCompany fundCompany = (FundCompany) result;
        finishSelf();
        // A null body leaves both panels as built; otherwise both panels get the same rates and
        // date configuration.
        if (fundCompany != null) {
          buyPanel.showRates(fundCompany.fund_rates);
          buyPanel.showTradeTime(fundCompany.fund_date_conf);
          salePanel.showRates(fundCompany.fund_rates);
          salePanel.showTradeTime(fundCompany.fund_date_conf);
        }
      }

      @Override
      public void onHttpError(VolleyError error) {
        super.onHttpError(error);
        finishSelf();
      }

      @Override
      public void onRspError(int code, String text) {
        super.onRspError(code, text);
        finishSelf();
      }
    };
    addSubscription(sub);
    FundCore.getInstance().getFundApi().getFundCompany(fundCode, sub);
  }

  @Override
  public Titlebar.TitlebarConfig createTitlebar() {
    Titlebar.TitlebarConfig cfg = Titlebar.createConfig("交易规则");
    // Replaces the default title with the fund name from the bundle.
    cfg.centerItems.get(0).title = fundName;
    cfg.centerItems.get(0).textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
    return cfg;
  }

  @Override
  public View getContentView() {
    return rootView;
  }

  @Override
  public int getPageId() {
    return 114;
  }
}
