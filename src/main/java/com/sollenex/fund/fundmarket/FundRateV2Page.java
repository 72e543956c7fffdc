/*
 * Shows a fund's buy and sell rules as two swipeable tabs, with one FundRateView per side; both
 * views are built for the same code and name taken from the page arguments. The constructor wires
 * everything up front: it binds the layout, builds both views, links each tab header to a pager
 * position, restyles the headers when a page is selected, and installs a two-page adapter that
 * hands out the views already built. loadData then makes one fetchFundCompany request and passes
 * the same response to both views, so their rate and time rows fill in only after that callback
 * arrives.
 */
package com.sollenex.fund.fundmarket;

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
import com.sollenex.fund.R;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.callback.ResponseCallback;
import com.sollenex.fund.model.db.FundCompany;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.page.PageTitle;
import com.sollenex.fund.page.PageTitleFactory;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class FundRateV2Page extends BasePage {

    @BindView(R.id.buy_container)
    LinearLayout mBuyContainer;

    @BindView(R.id.buy_text)
    TextView mBuyText;

    @BindView(R.id.buy_image)
    View mBuyImage;

    @BindView(R.id.view_pager)
    ViewPager mViewpager;

    @BindView(R.id.sale_text)
    TextView mSaleText;

    @BindView(R.id.sale_image)
    View mSaleImage;

    @BindView(R.id.sale_container)
    LinearLayout mSaleContainer;

    /**
     * Built once in the constructor and kept for the life of the page; the adapter reuses the
     * views of these instances, so their content survives swiping away and back.
     */
    FundRateView buyRateView;
    FundRateView saleRateView;
    View view;
    String code;
    String name;

    public FundRateV2Page(PageContext pageContext, Bundle arguments) {
        super(pageContext, arguments);
        // Both keys are read first because the FundRateViews and the title need them; a missing
        // key leaves the field null instead of failing here.
        code = arguments.getString("key_code");
        name = arguments.getString("key_name");
        view = ViewInflater.inflate(R.layout.fund_rate_page_v2, null);
        // Binding must come before any m-prefixed field is used below, since until then those
        // fields are still null.
        ButterKnife.bind(this, view);
        // Both views get the same code and name and differ only in type, which selects the buy or
        // sell labels and data.
        buyRateView = new FundRateView(pageContext, code, FundRateView.TYPE_BUY, name);
        saleRateView = new FundRateView(pageContext, code, FundRateView.TYPE_SALE, name);
        mBuyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the buy page and 1 is the sell page, matching the order in which
                // the adapter returns them.
                mViewpager.setCurrentItem(0);
            }
        });
        mSaleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewpager.setCurrentItem(1);
            }
        });
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch sets both tabs at once: the chosen one becomes bold, theme_red and
                // shows its indicator; the other becomes not bold, theme_green and hides its
                // indicator with INVISIBLE, so it keeps its space and the header does not shift.
                Activity activity = pageContext.activity;
                switch (position) {
                    case 0:
                        mBuyText.setTextAppearance(activity, R.style.TabTextBold);
                        mBuyText.setTextColor(ResourceHelper.getColor(R.color.theme_red));
                        mBuyImage.setVisibility(View.VISIBLE);
                        mSaleText.setTextAppearance(activity, R.style.TabTextNotBold);
                        mSaleText.setTextColor(ResourceHelper.getColor(R.color.theme_green));
                        mSaleImage.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        mBuyText.setTextAppearance(activity, R.style.TabTextNotBold);
                        mBuyText.setTextColor(ResourceHelper.getColor(R.color.theme_green));
                        mBuyImage.setVisibility(View.INVISIBLE);
                        mSaleText.setTextAppearance(activity, R.style.TabTextBold);
                        mSaleText.setTextColor(ResourceHelper.getColor(R.color.theme_red));
                        mSaleImage.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at two, because instantiateItem and destroyItem only handle positions 0
                // and 1.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the page view itself as the key
                // object.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view on destroy lets instantiateItem add the same instance again
                // later, since a view can have only one parent at a time.
                switch (position) {
                    case 0:
                        container.removeView(buyRateView.view);
                        break;
                    case 1:
                        container.removeView(saleRateView.view);
                        break;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                switch (position) {
                    case 0:
                        container.addView(buyRateView.view);
                        return buyRateView.view;
                    case 1:
                        container.addView(saleRateView.view);
                        return saleRateView.view;
                }
                // Not reached while getCount returns 2.
                return null;
            }

        });
        // An optional "id" argument picks the starting tab; ViewPager clamps it into the range
        // 0..1, so for example 5 selects the sell page.
        if (arguments.containsKey("id")) {
            mViewpager.setCurrentItem(arguments.getInt("id"));
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        // One request serves both tabs, and the loading indicator is hidden on success, on error
        // and on failure alike.
        ApiClient.getInstance().getApi().fetchFundCompany(code, new ResponseCallback<FundCompany>() {
            @Override
            public void onSuccess(FundCompany fundCompany) {
                hideLoading();
                // A null company leaves both views showing only the labels set at construction.
                if (fundCompany != null) {
                    buyRateView.fillRates(fundCompany.fund_rates);
                    buyRateView.fillTradeTime(fundCompany.fund_date_conf);
                    saleRateView.fillRates(fundCompany.fund_rates);
                    saleRateView.fillTradeTime(fundCompany.fund_date_conf);
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                // Runs the default failure handling first, then hides loading as the other
                // branches do.
                super.onFailure(statusCode, msg);
                hideLoading();
            }
        });
    }

    @Override
    public PageTitle getTitle() {
        PageTitle title = PageTitleFactory.create("交易规则");
        // The first title item shows the fund name at text_regular size instead of the text that
        // item was created with.
        title.items.get(0).text = name;
        title.items.get(0).textSize = ResourceHelper.getDimension(R.dimen.text_regular);
        return title;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getPageType() {
        return 114;
    }
}
