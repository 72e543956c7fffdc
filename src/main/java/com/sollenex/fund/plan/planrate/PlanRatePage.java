/*
 * Shows a plan's buy and sell trading rules as two swipeable pages, chosen by two tab headers. The
 * constructor reads the plan code and name from the arguments, binds the layout, and builds one
 * PlanRateView for buying (type 0) and one for selling (type 1). The tab taps, the page-change
 * listener and a fixed two-page adapter keep the tabs and the ViewPager in step. loadData makes
 * one rate request and passes the same list to both views. An optional "id" argument picks the
 * page shown first.
 */
package com.sollenex.fund.plan.planrate;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.net.ResponseCallback;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.page.PageTitle;
import com.sollenex.fund.page.PageTitleFactory;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

import java.util.List;

public class PlanRatePage
  extends BasePage
{
  /**
   * Read from the "key_code" and "key_name" arguments: code keys both child views and the rate
   * request, and name becomes the toolbar subtitle.
   */
  String code;
  String name;
  @BindView(2131230838)
  LinearLayout mBuyContainer;
  @BindView(2131230842)
  View mBuyImage;
  @BindView(2131230846)
  TextView mBuyText;
  @BindView(2131231597)
  LinearLayout mSaleContainer;
  @BindView(2131231599)
  View mSaleImage;
  @BindView(2131231602)
  TextView mSaleText;
  @BindView(2131232103)
  ViewPager mViewpager;
  /**
   * Built once in the constructor and reused as the pager's pages, so the adapter never inflates
   * anything itself.
   */
  PlanRateView buyRateView;
  PlanRateView saleRateView;
  View view;
  
  public PlanRatePage(PageContext paramPageContext, Bundle paramBundle)
  {
    super(paramPageContext, paramBundle);
    this.code = paramBundle.getString("key_code");
    this.name = paramBundle.getString("key_name");
    this.view = ViewInflater.inflate(2131361927, null);
    // Fills the @BindView fields from the inflated layout; every listener and adapter call below
    // dereferences those fields, so this must run first.
    ButterKnife.bind(this, this.view);
    this.buyRateView = new PlanRateView(this.pageContext, this.code, 0);
    this.saleRateView = new PlanRateView(this.pageContext, this.code, 1);
    // Taps only move the pager; the tab restyling is left to onPageSelected, so swipes and taps
    // look the same.
    this.mBuyContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        PlanRatePage.this.mViewpager.setCurrentItem(0);
      }
    });
    this.mSaleContainer.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        PlanRatePage.this.mViewpager.setCurrentItem(1);
      }
    });
    this.mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      public final void onPageScrollStateChanged(int paramAnonymousInt) {}
      
      public final void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {}
      
      // Swaps the tab look: the selected tab gets the first style and colour and a VISIBLE (0)
      // indicator, the other gets the second pair and INVISIBLE (4), which hides the indicator but
      // keeps its space.
      public final void onPageSelected(int paramAnonymousInt)
      {
        Activity activity = PlanRatePage.this.pageContext.activity;
        switch (paramAnonymousInt)
        {
        case 0: 
          PlanRatePage.this.mBuyText.setTextAppearance(activity, 2131558606);
          PlanRatePage.this.mBuyText.setTextColor(ResourceHelper.getColor(2131034276));
          PlanRatePage.this.mBuyImage.setVisibility(0);
          PlanRatePage.this.mSaleText.setTextAppearance(activity, 2131558607);
          PlanRatePage.this.mSaleText.setTextColor(ResourceHelper.getColor(2131034277));
          PlanRatePage.this.mSaleImage.setVisibility(4);
          break;
        case 1: 
          PlanRatePage.this.mBuyText.setTextAppearance(activity, 2131558607);
          PlanRatePage.this.mBuyText.setTextColor(ResourceHelper.getColor(2131034277));
          PlanRatePage.this.mBuyImage.setVisibility(4);
          PlanRatePage.this.mSaleText.setTextAppearance(activity, 2131558606);
          PlanRatePage.this.mSaleText.setTextColor(ResourceHelper.getColor(2131034276));
          PlanRatePage.this.mSaleImage.setVisibility(0);
          break;
        default: 
          break;
        }
      }
    });
    // Always two pages; instantiateItem returns the page view itself as its key, which is why
    // isViewFromObject is a plain identity check.
    this.mViewpager.setAdapter(new PagerAdapter()
    {
      public final int getCount()
      {
        return 2;
      }
      
      public final boolean isViewFromObject(View paramAnonymousView, Object paramAnonymousObject)
      {
        return paramAnonymousView == paramAnonymousObject;
      }
      
      public final void destroyItem(ViewGroup paramAnonymousViewGroup, int paramAnonymousInt, Object paramAnonymousObject)
      {
        switch (paramAnonymousInt)
        {
        case 0: 
          paramAnonymousViewGroup.removeView(PlanRatePage.this.buyRateView.view);
          break;
        case 1: 
          paramAnonymousViewGroup.removeView(PlanRatePage.this.saleRateView.view);
          break;
        default: 
          break;
        }
      }
      
      // With getCount fixed at 2 only positions 0 and 1 arrive, so the null default is never
      // returned.
      public final Object instantiateItem(ViewGroup paramAnonymousViewGroup, int paramAnonymousInt)
      {
        View itemView;
        switch (paramAnonymousInt)
        {
        case 0: 
          paramAnonymousViewGroup.addView(PlanRatePage.this.buyRateView.view);
          itemView = PlanRatePage.this.buyRateView.view;
          break;
        case 1: 
          paramAnonymousViewGroup.addView(PlanRatePage.this.saleRateView.view);
          itemView = PlanRatePage.this.saleRateView.view;
          break;
        default: 
          itemView = null;
          break;
        }
        return itemView;
      }
    });
    // Runs after setAdapter because ViewPager ignores setCurrentItem while it has no adapter. An
    // id of 1 changes the item and fires the listener above, restyling the tabs; 0 is already
    // current, so no callback runs.
    if (this.arguments.containsKey("id")) {
      this.mViewpager.setCurrentItem(this.arguments.getInt("id"));
    }
  }
  
  @Override
  public final void loadData()
  {
    super.loadData();
    // One request serves both pages; each view reads its own buy or sell fields from the shared
    // list.
    ApiClient.getInstance().getApi().getPlanRates(this.code, new ResponseCallback()
    {
      // Errors are dropped, so both views keep whatever they showed before.
      public final void onError(VolleyError paramAnonymousError) {}
      
      public final void onFailure(int paramAnonymousInt, String paramAnonymousString)
      {
        super.onFailure(paramAnonymousInt, paramAnonymousString);
      }
      
      public final void onSuccess(Object paramAnonymousObject)
      {
        List list = (List)paramAnonymousObject;
        PlanRatePage.this.buyRateView.setData(list);
        PlanRatePage.this.saleRateView.setData(list);
      }
    });
  }
  
  @Override
  public final PageTitle getToolbarConfig()
  {
    // The title reads "trading rules"; the plan name is set as the subtitle of the first title
    // item.
    PageTitle localPageTitle = PageTitleFactory.create("交易规则");
    localPageTitle.items.get(0).subTitle = this.name;
    localPageTitle.items.get(0).subTitleSize = ResourceHelper.getDimension(2131099774);
    return localPageTitle;
  }
  
  @Override
  public final View getView()
  {
    return this.view;
  }
  
  @Override
  public final int getPageType()
  {
    return 115;
  }
}
