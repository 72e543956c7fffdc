/*
 * Shows two tabbed web pages for one plan code, a strategy page and a sale-rate page, inside a
 * ViewPager. The constructor reads the code and name from the arguments and inflates the layout.
 * It then wraps each FundWebview as the header of a ListView that has no rows, and hands the two
 * lists to a two-page PagerAdapter. A page's URL loads when the pager instantiates that page. Tab
 * clicks move the pager, and page selection restyles the two tab labels and indicators. onDestroy
 * detaches and releases both web views.
 */
package com.sollenex.fund.quoation.detail.plan.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.h5.FundWebview;
import com.sollenex.fund.quoation.R;

/**
 * 类描述：策略说明、交易说明页面
 */
@DJRouteNode(desc = "组合详情页-策略说明/交易说明", pageId = 101, path = "/plan/explain")
public class PlanDetailExplainPage extends FunctionPage {
    /**
     * Both come from the arguments: the code builds the two page URLs, and the name is the title
     * bar text.
     */
    String fundCode;
    String fundName;
    View contentView;
    protected View infoImage;
    protected TextView infoText;
    protected LinearLayout infoContainer;
    protected View tradeImage;
    protected TextView tradeText;
    protected LinearLayout tradeContainer;
    protected ViewPager viewPager;
    ListView infoList;
    ListView tradeList;
    FundWebview infoWebview;
    FundWebview tradeWebview;

    public PlanDetailExplainPage(WindowController controller, Bundle arguments) {
        super(controller, arguments);
        fundCode = arguments.getString("key_code");
        fundName = arguments.getString("key_name");
        // Inflated without a parent; getContentView returns this same view.
        contentView = ViewInflater.inflate(R.layout.plan_detail_explain_page, null);
        infoText = contentView.findViewById(R.id.info_text);
        infoImage = contentView.findViewById(R.id.info_image);
        infoContainer = contentView.findViewById(R.id.info_container);
        tradeText = contentView.findViewById(R.id.trade_text);
        tradeImage = contentView.findViewById(R.id.trade_image);
        tradeContainer = contentView.findViewById(R.id.trade_container);
        viewPager = contentView.findViewById(R.id.viewpager);

        infoList = new ListView(windowController.getActivity());
        infoList.setDividerHeight(0);
        infoList.setDivider(null);
        // With a count of zero the adapter supplies no rows, so getView is never called and the
        // list shows only its header views.
        infoList.setAdapter(new BaseAdapter() {
            @Override
            public final int getCount() {
                return 0;
            }

            @Override
            public final Object getItem(int position) {
                return null;
            }

            @Override
            public final long getItemId(int position) {
                return 0;
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        tradeList = new ListView(windowController.getActivity());
        tradeList.setDividerHeight(0);
        tradeList.setDivider(null);
        tradeList.setAdapter(new BaseAdapter() {
            @Override
            public final int getCount() {
                return 0;
            }

            @Override
            public final Object getItem(int position) {
                return null;
            }

            @Override
            public final long getItemId(int position) {
                return 0;
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        tradeWebview = new FundWebview(windowController.getActivity());
        infoWebview = new FundWebview(windowController.getActivity());
        // Headers appear in the order added: a 10dp gray spacer above the web view.
        infoList.addHeaderView(createHeaderSpacer());
        infoList.addHeaderView(infoWebview);
        tradeList.addHeaderView(createHeaderSpacer());
        tradeList.addHeaderView(tradeWebview);
        // Exactly two pages: position 0 holds the info list and position 1 the trade list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same list view that instantiateItem added for this position, so the
                // page can be added again later.
                switch (position) {
                    case 0:
                        container.removeView(infoList);
                        break;
                    case 1:
                        container.removeView(tradeList);
                        break;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each time a page is instantiated, its web view loads the URL again. The returned
                // list is the page key that isViewFromObject compares by identity.
                switch (position) {
                    case 0:
                        container.addView(infoList);
                        infoWebview.loadUrl("https://fundapp.example/app/plandetail/" + fundCode + "/plan.html");
                        return infoList;
                    case 1:
                        container.addView(tradeList);
                        tradeWebview.loadUrl("https://fundapp.example/app/plandetail/" + fundCode + "/salerate.html");
                        return tradeList;
                }
                // Not reached while getCount returns 2.
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public final void onPageSelected(int position) {
                // The color is set after setTextAppearance so the level colors override any color
                // the style sets. Only later selections pass through here; the starting look of
                // the tabs comes from the layout.
                if (position == 0) {
                    infoText.setTextAppearance(windowController.getActivity(), R.style.TabTextBold);
                    infoText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                    tradeText.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    tradeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    infoImage.setVisibility(View.VISIBLE);
                    tradeImage.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    tradeText.setTextAppearance(windowController.getActivity(), R.style.TabTextBold);
                    tradeText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                    infoText.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    infoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    infoImage.setVisibility(View.INVISIBLE);
                    tradeImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping a tab container switches the pager, which then fires onPageSelected to restyle
        // the tabs.
        infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        tradeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Uses AbsListView.LayoutParams because the spacer becomes a ListView header. A new spacer is
     * made for each list, since one view cannot have two parents.
     */
    private View createHeaderSpacer() {
        View spacer = new View(windowController.getActivity());
        spacer.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R
                .dimen.common_10dp)));
        return spacer;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(fundName);
    }

    @Override
    public final int getPageId() {
        // Same id as the pageId in the route annotation.
        return 101;
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    /**
     * Each web view is removed from its list header only while it still has a parent, then
     * released. The null checks guard each view separately.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (infoWebview != null) {
            if (infoWebview.getParent() != null) {
                infoList.removeHeaderView(infoWebview);
            }
            infoWebview.releaseWebView();
        }
        if (tradeWebview != null) {
            if (tradeWebview.getParent() != null) {
                tradeList.removeHeaderView(tradeWebview);
            }
            tradeWebview.releaseWebView();
        }
    }
}
