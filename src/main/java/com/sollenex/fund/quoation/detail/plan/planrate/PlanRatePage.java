/*
 * Shows a plan's trading rules as a two-tab pager, with buy on page 0 and sell on page 1, each
 * page being the root view of a PlanRateSection built with trade type 0 or 1. The constructor
 * reads the code and name from the launch bundle, inflates the layout, makes the tab headers
 * switch pages and page changes restyle the headers, and installs a fixed two-page adapter. On
 * first show it requests the plan's trade configuration and hands the same item list to both
 * sections on the main thread. The name is used as the title bar text.
 */
package com.sollenex.fund.quoation.detail.plan.planrate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.plan.PlanRateItem;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.quoation.R;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The route's pageId and the value getPageId returns are both 115, so change them together.
 */
@DJRouteNode(path = "/plan/trade/rule", pageId = 115, desc = "组合交易规则")
public class PlanRatePage extends FunctionPage {

    /**
     * Read from "key_code" and used both to build each section and to form the trade_conf request
     * path.
     */
    String fundCode;
    /**
     * Read from "key_name" and only used when the title bar config is created.
     */
    String fundName;

    View rootView;
    protected ViewPager viewPager;

    protected LinearLayout buyContainer;
    protected TextView buyText;
    protected View buyImage;
    protected LinearLayout saleContainer;
    protected TextView saleText;
    protected View saleImage;

    /**
     * Each section is built once, and its root view is reused by the adapter every time the page
     * is instantiated or destroyed.
     */
    PlanRateSection buySection;
    PlanRateSection saleSection;


    public PlanRatePage(WindowController windowController, Bundle launcherParams) {
        super(windowController, launcherParams);


        // These are the same keys that PlanRateSection puts into the bundle when a fund row is
        // clicked.
        final String fundCode = launcherParams.getString("key_code");
        final String fundName = launcherParams.getString("key_name");
        this.fundCode = fundCode;
        this.fundName = fundName;

        // Inflated with a null parent, because the page hands it out through getContentView.
        rootView = ViewInflater.inflate(R.layout.fund_rate_v2_layout, null);


        buyText = (TextView) rootView.findViewById(R.id.buy_text);
        buyImage = rootView.findViewById(R.id.buy_image);
        buyContainer = (LinearLayout) rootView.findViewById(R.id.buy_container);
        saleText = (TextView) rootView.findViewById(R.id.sale_text);
        saleImage = rootView.findViewById(R.id.sale_image);
        saleContainer = (LinearLayout) rootView.findViewById(R.id.sale_container);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // Trade type 0 renders buy rules and 1 renders sell rules, and these numbers also equal
        // the pager positions the adapter maps them to.
        buySection = new PlanRateSection(windowController, fundCode, 0);
        saleSection = new PlanRateSection(windowController, fundCode, 1);

        buyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A tap only moves the pager, and the header styling follows through
                // onPageSelected.
                viewPager.setCurrentItem(0);
            }
        });

        saleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        // onPageSelected is the only caller of updateTabs, so header styles change only when the
        // selected page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public final void onPageScrollStateChanged(int state) {

            }
        });

        // Fixed two pages whose key objects are the section views themselves, which is why
        // isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                switch (position) {
                    case 0:
                        container.removeView(buySection.rootView);
                        break;
                    case 1:
                        container.removeView(saleSection.rootView);
                        break;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                switch (position) {
                    case 0:
                        container.addView(buySection.rootView);
                        return buySection.rootView;
                    case 1:
                        container.addView(saleSection.rootView);
                        return saleSection.rootView;
                    // Unreachable while getCount returns 2.
                    default:
                        return null;
                }
            }
        });

        //打开时切换到参数指定的标签页

        if(arguments.containsKey("id")) {
            // Runs after the adapter is set, so there are pages to select; an id of 0 opens the
            // buy tab and 1 the sell tab.
            viewPager.setCurrentItem(arguments.getInt("id"));
        }

    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // Both sections receive the same list, and each picks the buy or sell fields according to
        // its own trade type.
        final ApiSubscriber<List<PlanRateItem>> subscriber = new ApiSubscriber<List<PlanRateItem>>() {
            @Override
            public final void onNext(List<PlanRateItem> items) {
                buySection.setRateItems(items);
                saleSection.setRateItems(items);
            }
        };
        addSubscription(subscriber);
        PlanApi planApi = FundCore.getInstance().getPlanApi();
        // For a code "X1" the path becomes "/plan/X1/trade_conf"; the body is parsed by Gson as a
        // List of PlanRateItem, fetched on the io scheduler and delivered on the main thread
        // because the subscriber touches views.
        planApi.client.get(String.format("/plan/%1$s/trade_conf", fundCode), null,
                new ObjectParser(new com.google.gson.reflect.TypeToken<java.util.List<PlanRateItem>>() {
                }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Position 0 gives the buy header bold level1 text and a visible indicator while the sale
     * header is dimmed, position 1 does the opposite, and any other position changes nothing.
     */
    final void updateTabs(int position) {
        Activity activity = windowController.getActivity();
        switch (position) {
            case 0:
                buyText.setTextAppearance(activity, R.style.TabTextBold);
                // The color is set after the text appearance so it overrides any color the style
                // applies.
                buyText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                buyImage.setVisibility(View.VISIBLE);
                saleText.setTextAppearance(activity, R.style.TabTextNormal);
                saleText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                saleImage.setVisibility(View.INVISIBLE);
                break;
            case 1:
                buyText.setTextAppearance(activity, R.style.TabTextNormal);
                buyText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                buyImage.setVisibility(View.INVISIBLE);
                saleText.setTextAppearance(activity, R.style.TabTextBold);
                saleText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                saleImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Starts from a fixed title, then replaces the first center item's text with the plan name
        // and sets its font size from the 16 dimension.
        Titlebar.TitlebarConfig config = Titlebar.createConfig("交易规则");
        config.centerItems.get(0).title = fundName;
        config.centerItems.get(0).textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
        return config;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    /**
     * Must stay equal to the pageId in the route annotation.
     */
    @Override
    public final int getPageId() {
        return 115;
    }

}
