/*
 * Builds the fund comment screen: a two-tab pager, each tab a pull-to-refresh list that forwards
 * refresh and load-more gestures to the presenter, with a title bar showing the fund name, the
 * fund code and a compose button. The presenter is created from the page arguments, starts loading
 * on first show, and calls back into `showHotItems`, `showNewItems` and `finishLoading` with full
 * accumulated lists. While the page is resumed or paused it stays subscribed to the event bus and
 * opens any `UrlEvent` URL in a web page; it unsubscribes on destroy.
 */
package com.sollenex.fund.sns.page.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.adapter.UnifyAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基金评论页
 */
@DJRouteNode(desc = "基金评论页", pageId = 91, path = "/fund/comment")
public class FundCommentPage extends MVPPage<FundCommentContract.CommentPresenterBase, FundCommentContract.CommentView> implements FundCommentContract.CommentView {


    private RecyclerView hotRecyclerView;

    private RecyclerView newRecyclerView;

    /**
     * Built in code rather than inflated, and kept as fields so the pager adapter can add and
     * remove the same instances; each owns one recycler view and adapter.
     */
    CommonRefreshLayout hotRefreshLayout;

    CommonRefreshLayout newRefreshLayout;

    ViewPager viewPager;

    TextView hotText;

    View hotIndicator;

    TextView newText;

    View newIndicator;

    private UnifyAdapter hotAdapter;
    private UnifyAdapter newAdapter;

    public FundCommentPage(@NonNull WindowController windowController, @Nullable Bundle bundle) {
        super(windowController, bundle);
    }

    @Override
    public int getPageId() {
        return 91;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        Titlebar.TitlebarItem titlebar = Titlebar.createBackItem();
        config.leftItems.add(titlebar);
        Titlebar.TitlebarItem titleFunds = Titlebar.createTextItem(presenter.getFundName());
        titleFunds.subtitle = presenter.getFundCode();
        config.centerItems.add(titleFunds);
        Titlebar.TitlebarItem titlebarRight = Titlebar.createTextItem("写评论");
        config.rightItems.add(titlebarRight);
        titlebarRight.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not or does not become logged in, nothing happens;
                // `writeComment` runs only on a true result.
                AccountManager.getInstance().requireLogin(windowController, new AccountManager.LoginCheckCallback() {
                    @Override
                    public final void onResult(boolean loggedIn) {
                        if (loggedIn) {
                            presenter.writeComment(windowController);
                        }
                    }
                });
            }
        };
        return config;
    }

    @Override
    public void onResume() {
        super.onResume();
        // `onResume` runs on every return to the page, so the check keeps it from registering
        // twice, which the event bus would refuse.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in `onDestroy` keeps URL events arriving while the page is paused or
        // covered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event) {
        UrlRouter.getInstance().openWebUrl(windowController, event.url);
    }

    @Override
    public final View createView() {
        View view = LayoutInflater.from(windowController.getContext()).inflate(R.layout.page_fund_comment, null, false);
        hotText = view.findViewById(R.id.hot_text);
        hotIndicator = view.findViewById(R.id.hot_image);
        newText = view.findViewById(R.id.new_text);
        newIndicator = view.findViewById(R.id.new_image);
        viewPager = view.findViewById(R.id.viewpager);

        hotRefreshLayout = new CommonRefreshLayout(windowController.getContext());
        hotRecyclerView = hotRefreshLayout.addRecyclerView();
        hotAdapter = new UnifyAdapter();
        hotRecyclerView.setAdapter(hotAdapter);
        // Pull-to-refresh restarts the hot list at page 1; load-more asks for the next page after
        // the last non-empty one.
        hotRefreshLayout.refreshListener = new OnRefreshListener() { // pull to refresh
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refreshHot();
            }
        };
        hotRefreshLayout.loadMoreListener = new OnLoadMoreListener() { // load more
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMoreHot();
            }
        };

        newRefreshLayout = new CommonRefreshLayout(windowController.getContext());
        newRecyclerView = newRefreshLayout.addRecyclerView();
        newAdapter = new UnifyAdapter();
        newRecyclerView.setAdapter(newAdapter);
        // The second tab mirrors the first but drives the presenter's new-list methods.
        newRefreshLayout.refreshListener = new OnRefreshListener() { // pull to refresh
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refreshNew();
            }
        };
        newRefreshLayout.loadMoreListener = new OnLoadMoreListener() { // load more
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMoreNew();
            }
        };


        view.findViewById(R.id.hot_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        view.findViewById(R.id.new_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        // Adapter for the two fixed pages. Position 0 is the hot layout and position 1 is the new
        // layout, matching the tab click handlers and `onPageSelected`.
        viewPager.setAdapter(new PagerAdapter() {
            private String[] titles = {"热贴", "新帖"};

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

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
                switch (position) {
                    case 0:
                        container.removeView(hotRefreshLayout);
                        break;
                    case 1:
                        container.removeView(newRefreshLayout);
                        break;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object view = null;
                switch (position) {
                    case 0:
                        container.addView(hotRefreshLayout);
                        view = hotRefreshLayout;
                        break;
                    case 1:
                        container.addView(newRefreshLayout);
                        view = newRefreshLayout;
                        break;
                }
                return view;
            }
        });
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position == 0) {
                            hotText.setTextAppearance(windowController.getContext(), R.style.TabTextBold);
                            hotText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));

                            newText.setTextAppearance(windowController.getContext(), R.style.TabTextNormal);
                            newText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                            hotIndicator.setVisibility(View.VISIBLE);
                            newIndicator.setVisibility(View.INVISIBLE);

                        } else if (position == 1) {
                            newText.setTextAppearance(windowController.getContext(), R.style.TabTextBold);
                            newText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));

                            hotText.setTextAppearance(windowController.getContext(), R.style.TabTextNormal);
                            hotText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                            hotIndicator.setVisibility(View.INVISIBLE);
                            newIndicator.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
        // Set after the listener is attached, so moving from the default page 0 to 1 fires
        // `onPageSelected` and the tab styles start in the "新帖" state.
        viewPager.setCurrentItem(1);

        return view;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        presenter.loadData();
    }

    @Override
    public void showHotItems(List hotItem) {
        if (hotItem == null || hotItem.size() <= 0) {
            this.hotRefreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有评论呢，做第一个评论的人吧～", R.drawable.image_empty_nomessage));
        } else {
            this.hotAdapter.setItems(hotItem);
        }
    }

    @Override
    public void showNewItems(List newItem) {
        if (newItem == null || newItem.size() <= 0) {
            this.newRefreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有评论呢，做第一个评论的人吧～", R.drawable.image_empty_nomessage));
        } else {
            this.newAdapter.setItems(newItem);
        }
    }

    @Override
    public void finishLoading() {
        this.newRefreshLayout.finishRefresh();
        this.newRefreshLayout.finishLoadMore();
        this.hotRefreshLayout.finishRefresh();
        this.hotRefreshLayout.finishLoadMore();
    }

    @Override
    public Context getViewContext() {
        return this.windowController.getContext();
    }

    @Override
    public final FundCommentContract.CommentPresenterBase createPresenter() {
        return new CommentPresenter(this.arguments);
    }
}
