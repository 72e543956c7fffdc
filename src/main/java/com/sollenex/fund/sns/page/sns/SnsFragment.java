/*
 * Main tab page that shows two pull-to-refresh feeds in a two-page ViewPager and hands all data
 * work to SnsPresenter through the SnsView methods. createView builds both refresh layouts with
 * their adapters and listeners, the pager, and a sticky tab header; onFirstLoad then attaches this
 * page to the presenter and starts loading. The refresh and load-more listeners call the
 * presenter, which answers with replace or append calls on the matching adapter and with
 * finishLoading. While the page is shown it is registered with the default EventBus, and each
 * UrlEvent it receives opens its url through UrlRouter.
 */
package com.sollenex.fund.sns.page.sns;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.adapter.UnifyAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SnsFragment extends MainTabPage implements SnsContract.SnsView {
    ViewPager viewPager;
    CommonRefreshLayout hotRefresh;
    CommonRefreshLayout followRefresh;

    /**
     * Created with the fragment but not connected to it until onFirstLoad assigns its view.
     */
    SnsContract.SnsBasePresenter presenter = new SnsPresenter();

    private LinearLayout headerContainer;
    private TabLayout tabLayout;
    /**
     * Adapter for the first pager page; the hot-list methods of SnsView write into it.
     */
    private UnifyAdapter mAdapter;
    /**
     * Adapter for the second pager page, fed by the follow-list methods.
     */
    private UnifyAdapter followAdapter;
    private RecyclerView hotList;
    private RecyclerView followList;

    public SnsFragment(MainWindowController windowController, Bundle bundle) {
        super(windowController, bundle);

    }

    @Override
    public void onShow() {
        super.onShow();
        // EventBus refuses to register the same subscriber twice, so the check lets onShow run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // The view must be set before loadData, which reaches getView().getContext() right away to
        // open the cache.
        presenter.view = this;
        presenter.loadData();
    }

    @Override
    public void onHide() {
        super.onHide();

        // Because of this, UrlEvents posted while the page is hidden are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so opening the url can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event) {
        UrlRouter.getInstance().openWebUrl(host.windowController, event.url);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(host.activity).inflate(R.layout.page_sns, null, false);

        tabLayout = view.findViewById(R.id.v_tab);
        viewPager = view.findViewById(R.id.viewpager);

        headerContainer = view.findViewById(R.id.ll_tab_container);
        View statusBar = view.findViewById(R.id.status_bar);
        // The cast relies on the status bar spacer sitting in a LinearLayout; its height is set
        // from FundUiUtils so the spacer matches the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = FundUiUtils.getStatusBarHeightOrDefault();
        statusBar.setLayoutParams(layoutParams);

        //添加tab埋点
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tabIndex 1-头条 2-关注
                if (tab.getPosition() == 0) {
                    EventTracker.getInstance().track(new AnalyticsEvent(10200, 1));
                } else if (tab.getPosition() == 1) {
                    EventTracker.getInstance().track(new AnalyticsEvent(10200, 2));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });



        //头条相关的，添加到tab里面
        hotRefresh = new CommonRefreshLayout(host.activity);
        hotList = hotRefresh.addRecyclerView();
        mAdapter = new UnifyAdapter();
        hotList.setAdapter(mAdapter);
        // Pull-to-refresh records an analytics event and asks the presenter to reload from the
        // first page; load-more asks for the next page with the presenter's stored cursor.
        hotRefresh.refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                EventTracker.getInstance().track(new AnalyticsEvent(10210, 100));

                presenter.refreshHot();
            }
        };
        hotRefresh.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMoreHot();
            }
        };

        //关注的，添加到tab里面
        followRefresh = new CommonRefreshLayout(host.activity);
        followList = followRefresh.addRecyclerView();
        followAdapter = new UnifyAdapter();
        followList.setAdapter(followAdapter);
        // Same wiring as the hot list, with its own event id and the presenter's follow methods.
        followRefresh.refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                EventTracker.getInstance().track(new AnalyticsEvent(10220, 100));
                presenter.refreshFollow();
            }
        };
        followRefresh.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMoreFollow();
            }
        };

        // Both pages are built above and kept for the fragment's lifetime; this adapter only adds
        // and removes those two views and never creates new ones.
        viewPager.setAdapter(new PagerAdapter() {
            // Tab titles by position, read by getPageTitle; setupWithViewPager below uses them to
            // label the tabs.
            private String[] titles = {"头条", "关注",};

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key is the view itself, so an identity comparison is enough.
                return view == o;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Positions other than 0 and 1 cannot occur with a count of 2; they would return
                // null.
                switch (position) {

                    case 0:
                        container.addView(hotRefresh);
                        return hotRefresh;
                    case 1:
                        container.addView(followRefresh);
                        return followRefresh;
                }
                return null;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view is enough, since the same layout is added back when the page
                // is instantiated again.
                switch (position) {
                    case 0:
                        container.removeView(hotRefresh);
                        break;
                    case 1:
                        container.removeView(followRefresh);
                        break;
                }
            }
        });

        // Creates the TabLayout's tabs from the adapter's page titles and keeps tab selection and
        // paging in step, so the selection listener above also fires on swipes.
        tabLayout.setupWithViewPager(viewPager);
        // A second tab header, bound to the same viewPager, is built and placed into
        // headerContainer; its tab clicks also switch pages.
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(host.activity);

        builder.titleTextSize = 16;
        builder.normalTextColor = ResourceHelper.getColor(R.color.white);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.white);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        builder.indicatorColor = ResourceHelper.getColor(R.color.white);
        builder.viewPager = viewPager;
        builder.indicatorStyle = 1;
        builder.tabBgColor = ResourceHelper.getColor(R.color.common_main_color);
        builder.tabListener = new CommonStickHeader.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                viewPager.setCurrentItem(index);
            }
        };

        CommonStickHeader header = builder.build();
        // Full width and wrapping its content's height inside headerContainer.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        headerContainer.addView(header);

        return view;
    }

    @Override
    public void appendHotItems(List items) {
        // Appends a loaded page to the hot list; replaceHotItems instead swaps the whole list,
        // which the presenter does for a first page.
        mAdapter.appendItems(items);
    }

    @Override
    public void replaceHotItems(List items) {
        mAdapter.setItems(items);
    }

    @Override
    public void appendFollowItems(List items) {
        followAdapter.appendItems(items);
    }

    @Override
    public void replaceFollowItems(List items) {
        followAdapter.setItems(items);
    }

    /**
     * Stops the refresh and load-more indicators of both lists whichever request finished, because
     * the presenter reports completion for either feed through this one call.
     */
    @Override
    public void finishLoading() {
        hotRefresh.finishRefresh();
        hotRefresh.finishLoadMore();
        followRefresh.finishRefresh();
        followRefresh.finishLoadMore();
    }

    @Override
    public Context getContext() {
        // The host activity serves as the context for building list items and reaching the cache.
        return host.activity;
    }

    @Override
    public int getPageId() {
        return 10007;
    }

}
