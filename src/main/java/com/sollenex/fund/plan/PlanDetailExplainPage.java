/*
 * Shows two swipeable tabs of web content for the code passed in the arguments. The constructor
 * inflates the layout, binds the tab views and the ViewPager, and builds one ListView per tab
 * whose visible content is a divider and a FundWebview added as header views. The pager adapter
 * attaches each list when its page is instantiated and loads that tab's HTML into its web view.
 * Tab clicks move the pager and page changes restyle the tabs, which keeps the two in step.
 * onRelease detaches and destroys both web views.
 */
package com.sollenex.fund.plan;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.page.PageTitle;
import com.sollenex.fund.page.PageTitleFactory;
import com.sollenex.fund.h5.FundWebview;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class PlanDetailExplainPage extends BasePage {

    @BindView(R.id.info_container)
    LinearLayout mInfoContainer;

    @BindView(R.id.info_text)
    TextView mInfoText;

    @BindView(R.id.info_image)
    View mInfoImage;

    @BindView(R.id.trade_container)
    LinearLayout mTradeContainer;

    @BindView(R.id.trade_text)
    TextView mTradeText;

    @BindView(R.id.trade_image)
    View mTradeImage;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    View rootView;

    ListView planListView;
    ListView salerateListView;

    FundWebview planWebView;
    FundWebview salerateWebView;

    String code;
    String name;
    /**
     * args must not be null, since it is read directly; key_code goes into both page addresses and
     * key_name becomes the page title in createPage.
     */
    public PlanDetailExplainPage(PageContext pageContext, Bundle args) {
        super(pageContext, args);
        code = args.getString("key_code");
        name = args.getString("key_name");

        // Binding must come right after inflating, because every @BindView field is used later in
        // this constructor and stays null until ButterKnife.bind fills it from rootView.
        rootView = ViewInflater.inflate(2131362096, null);
        ButterKnife.bind(this, rootView);


        //plan tab contents
        planListView = new ListView(this.pageContext.context);
        // Zero divider height and a null divider leave the list without row separators, so the
        // header from createDivider draws the only line.
        planListView.setDividerHeight(0);
        planListView.setDivider(null);
        // This adapter reports zero rows, so the list displays only its header views; the second
        // tab's adapter does the same.
        planListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                return null;
            }
        });

        //salerate tab contents
        salerateListView = new ListView(this.pageContext.context);
        salerateListView.setDividerHeight(0);
        salerateListView.setDivider(null);
        salerateListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });

        salerateWebView = new FundWebview(this.pageContext.context);
        planWebView = new FundWebview(this.pageContext.context);

        // Headers appear in the order they are added, so each tab shows the divider above its web
        // view.
        planListView.addHeaderView(createDivider());
        planListView.addHeaderView(planWebView);
        salerateListView.addHeaderView(createDivider());
        salerateListView.addHeaderView(salerateWebView);


        // A fixed two-page adapter in which each position always maps to the same prebuilt list.
        // instantiateItem returns that list itself, which is why isViewFromObject can compare by
        // identity.
        mViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles stay empty; the visible tab labels are the info and trade views bound
                // from the layout.
                return "";
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the list that instantiateItem added for the same position; other
                // positions are ignored.
                switch (position) {
                    case 0: {
                        container.removeView(planListView);
                        break;
                    }
                    case 1: {
                        container.removeView(salerateListView);
                        break;
                    }
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                switch (position) {
                    case 0: {
                        container.addView(planListView);
                        view = planListView;
                        // The address is rebuilt and loaded each time this page is instantiated,
                        // so a page the pager destroys and recreates reloads its content; the code
                        // sits as a path segment before plan.html.
                        planWebView.loadUrl("https://app.example/app/plandetail/" + code + "/plan.html");
                        break;
                    }
                    case 1: {
                        container.addView(salerateListView);
                        view = salerateListView;
                        salerateWebView.loadUrl("https://app.example/app/plandetail/" + code + "/salerate.html");
                        break;
                    }
                }

                // Stays null only for a position other than 0 or 1, which getCount rules out.
                return view;
            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Not called for the first page shown, so the starting tab look comes from the
            // inflated layout; after that it runs both for swipes and for setCurrentItem from the
            // tab clicks.
            @Override
            public void onPageSelected(int position) {
                // selected tab gets the bold style and highlight color, the other one the regular style
                if (position == 0) {
                    mInfoText.setTextAppearance(PlanDetailExplainPage.this.pageContext.context, 2131558606);
                    // The color is set after setTextAppearance so that this explicit color wins
                    // over any color the appearance style carries.
                    mInfoText.setTextColor(ResourceHelper.getColor(2131034276));
                    mTradeText.setTextAppearance(PlanDetailExplainPage.this.pageContext.context, 2131558607);
                    mTradeText.setTextColor(ResourceHelper.getColor(2131034277));
                    // INVISIBLE rather than GONE keeps the hidden indicator's space, so the tab
                    // row does not shift when switching.
                    mInfoImage.setVisibility(View.VISIBLE);
                    mTradeImage.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    mTradeText.setTextAppearance(PlanDetailExplainPage.this.pageContext.context, 2131558606);
                    mTradeText.setTextColor(ResourceHelper.getColor(2131034276));
                    mInfoText.setTextAppearance(PlanDetailExplainPage.this.pageContext.context, 2131558607);
                    mInfoText.setTextColor(ResourceHelper.getColor(2131034277));
                    mInfoImage.setVisibility(View.INVISIBLE);
                    mTradeImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem fires onPageSelected when the page changes, so clicks reuse the
                // restyling above instead of styling the tabs here.
                mViewpager.setCurrentItem(0);
            }
        });

        mTradeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewpager.setCurrentItem(1);
            }
        });
    }

    @Override
    public final int getPageType() {
        return 101;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final PageTitle createPage() {
        return PageTitleFactory.create(name);
    }

    /**
     * Calls super first. For each web view it then detaches the view from its list if it still has
     * a parent, and then destroys it.
     */
    @Override
    public final void onRelease() {
        super.onRelease();
        {
            if(planWebView != null){
                if(planWebView.getParent() != null){
                    planListView.removeHeaderView(planWebView);
                }
                planWebView.destroyWebView();
            }
        }

        {
            if(salerateWebView != null){
                if(salerateWebView.getParent() != null){
                    salerateListView.removeHeaderView(salerateWebView);
                }
                salerateWebView.destroyWebView();
            }
        }
    }

    /**
     * Builds a full-width strip with a background color and a height from a dimension resource,
     * using AbsListView.LayoutParams because it is added as a ListView header.
     */
    private View createDivider() {
        View view = new View(pageContext.context);
        view.setBackgroundColor(ResourceHelper.getColor(2131034142));
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimensionPixelSize(2131099768)));
        return view;
    }
}
