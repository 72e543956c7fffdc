/*
 * Builds the main screen as one FrameLayout that holds the selected tab page above a bottom
 * TabBar, and switches pages when a tab is tapped. Each tab maps to an integer page id (10003,
 * optional 10007, 10006, 10001) and calls selectPage. selectPage pauses the old page, gets or
 * builds the new one through getOrCreatePage and createPage, lays it out and resumes it. Built
 * pages stay in pageCache until releaseAll unregisters and drops them. The constructor only builds
 * the tab bar, so container stays empty until the first selectPage call.
 */
package com.sollenex.fund.commonlib.mainwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundwindow.BaseWindow;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.mainpages.index.IndexPage;
import com.sollenex.fund.commonlib.mainpages.mine.MinePage;
import com.sollenex.fund.commonlib.mainpages.selfselect.SelfSelectPage;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主视窗控制器
 */
public final class MainWindowController {
    private static String tag = "MainWindowController";
    public FrameLayout container;
    public Activity activity;
    /**
     * Page now shown; null before the first successful selectPage, and null again after a
     * selectPage whose id produced no page.
     */
    private PageInfo currentPage = null;
    private TabBar tabBar;
    public WindowController windowController;
    /**
     * Built pages keyed by page id. A page is built once and then reused with its state, so
     * returning to a tab does not recreate it; only non-null pages are stored.
     */
    private ConcurrentHashMap<Integer, PageInfo> pageCache = new ConcurrentHashMap<>();

    public MainWindowController(Activity activity, WindowController windowController) {
        this.windowController = windowController;
        this.activity = activity;
        container = new FrameLayout(activity);
        TabBar t = new TabBar(activity);
        // Starts from an empty tab row; tabs then appear in the order they are added below.
        t.tabContainer.removeAllViews();
        // Looked up once here only to decide whether the community tab exists; createPage looks
        // the service up again when that tab is first opened.
        ISNSService snsService = ServiceRegistry.getInstance().getSnsService();

        PluginRegistry.get("Fund");

        t.addTab(ResourceHelper.getString(R.string.hot_sell), ResourceHelper.getDrawable(R.drawable.icon_tabbar_home), ResourceHelper.getDrawable(R.drawable.icon_tabbar_home_selected), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the home tab from any other page switches to 10003; a tap while the
                // IndexPage is already shown scrolls it to the top instead of reselecting.
                if (currentPage == null || currentPage.page.getPageId() != 10003) {
                    selectPage(10003);
                } else if (currentPage.page != null && currentPage.page instanceof IndexPage) {
                    //如果当前已经在首页了聚焦搜索
                    ((IndexPage) currentPage.page).scrollToTop();
                }
            }
        }, new TabItem.DoubleTapListener() {
            // A double tap follows exactly the same rule as a single tap.
            @Override
            public void onDoubleTap() {
                if (currentPage == null || currentPage.page.getPageId() != 10003) {
                    selectPage(10003);
                } else if (currentPage.page != null && currentPage.page instanceof IndexPage) {
                    //如果当前已经在首页了聚焦搜索
                    ((IndexPage) currentPage.page).scrollToTop();
                }
            }
        });
        // The community tab is added only when an SNS service is registered, so the row has three
        // or four tabs.
        if (snsService != null) {
            AnalyticsHelper.beginTrace();
            AnalyticsHelper.endTrace();

            t.addTab(ResourceHelper.getString(R.string.sns), ResourceHelper.getDrawable(R.drawable.icon_tabbar_timeline), ResourceHelper.getDrawable(R.drawable.icon_tabbar_timeline_selected), new View.OnClickListener() {
                public void onClick(View v) {
                    // The community page itself comes from the SNS service (see createPage).
                    selectPage(10007);
                }
            });
        }
        AnalyticsHelper.beginTrace();
        AnalyticsHelper.endTrace();

        t.addTab(ResourceHelper.getString(R.string.self_select), ResourceHelper.getDrawable(R.drawable.icon_tabbar_portfolio), ResourceHelper.getDrawable(R.drawable.icon_tabbar_portfolio_selected), new View.OnClickListener() {
            public void onClick(View v) {
                selectPage(10006);
            }
        });

        t.addTab(ResourceHelper.getString(R.string.my_money), ResourceHelper.getDrawable(R.drawable.icon_tabbar_userassets), ResourceHelper.getDrawable(R.drawable.icon_tabbar_userassets_selected), new View.OnClickListener() {
            public void onClick(View v) {
                selectPage(10001);
            }
        }, new TabItem.DoubleTapListener() {
            // A double tap on this tab while its page is shown reaches the same-page branch of
            // selectPage and only resumes the page.
            public void onDoubleTap() {
                selectPage(10001);
            }
        });
        Logger2.info("make tabbar succ");
        // Kept for layoutPage, which adds it to container after the page, and for selectPage,
        // which highlights a tab by page id.
        tabBar = t;
    }

    /**
     * Reselecting the shown id only calls onResume and returns. Otherwise the old page is paused
     * before the new one is looked up. If the id yields no page, the method logs and returns with
     * currentPage null and the container unchanged.
     */
    public final void selectPage(int pageID) {
        if (currentPage != null && pageID == currentPage.page.getPageId()) {
            Logger2.info("same page do not change, but refresh ui");
            currentPage.page.onResume();
            return;
        }
        if (currentPage != null) {
            currentPage.page.onPause();
        }
        currentPage = getOrCreatePage(pageID);

        if (currentPage == null) {
            Logger2.error("main page init failed");
            return;
        }
        // The page view is placed in container before onResume runs, and the highlighted tab
        // follows the id the page itself reports.
        layoutPage();
        if (currentPage != null) {
            currentPage.page.onResume();
            tabBar.selectTab(currentPage.page.getPageId());
        }
    }

    /**
     * Rebuilds container from scratch on every switch. The page fills it except for a bottom
     * margin equal to TAB_BAR_HEIGHT, and the tab bar is pinned to the bottom at that height.
     * Adding the bar last makes FrameLayout draw it above the page. Requires currentPage to be
     * non-null.
     */
    private void layoutPage() {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        param.bottomMargin = TabBar.TAB_BAR_HEIGHT;
        param.gravity = Gravity.LEFT | Gravity.TOP;
        container.addView(currentPage.contentView, param);

        param = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, TabBar.TAB_BAR_HEIGHT);
        param.gravity = Gravity.LEFT | Gravity.BOTTOM;
        container.addView(tabBar, param);
    }

    public final BaseWindow getCurrentWindow() {
        return currentPage != null ? currentPage.page : null;
    }

    /**
     * Closing is allowed when no page is shown; otherwise the current page decides.
     */
    public final boolean canClose() {
        return getCurrentWindow() == null || getCurrentWindow().canClose();
    }

    /**
     * Returns the cached page for pageID or builds one. A failed build returns null and caches
     * nothing, so the next call for that id tries to build again.
     */
    private PageInfo getOrCreatePage(int pageID) {
        PageInfo p = pageCache.get(pageID);
        if (p != null) {
            return p;
        }
        pageCache.remove(pageID);
        p = createPage(pageID);
        if (p == null) {
            Logger2.error("something is wrong");
            return null;
        }
        pageCache.put(pageID, p);
        return p;
    }

    /**
     * Maps 10003 to IndexPage, 10006 to SelfSelectPage, 10001 to MinePage and 10007 to the page
     * supplied by the SNS service. An unknown id, or 10007 with no SNS service, is logged and
     * yields null.
     */
    private PageInfo createPage(int pageID) {
        MainTabPage page = null;
        switch (pageID) {
            case 10003: // 首页
                page = new IndexPage(this);
                break;
            case 10006: // 自选
                page = new SelfSelectPage(this);
                break;
            case 10001: // 我的
                page = new MinePage(this);
                break;
            case 10007: { // 社区
                ISNSService snsService = ServiceRegistry.getInstance().getSnsService();
                if (snsService != null) {
                    AnalyticsHelper.beginTrace();
                    AnalyticsHelper.endTrace();
                    page = snsService.getSNSMainPage(this, null);
                }
                break;
            }
            default:
                break;
        }

        if (page != null) {
            return wrapPage(page);
        }
        Logger2.info(tag, "pageID is wrong ID :" + pageID);
        return null;
    }

    /**
     * rootView and contentView both hold the page's own view; layoutPage is the code that adds
     * contentView to the container.
     */
    private static PageInfo wrapPage(MainTabPage p) {
        PageInfo result = new PageInfo();
        result.page = p;
        result.rootView = p.getView();
        result.contentView = result.rootView;
        return result;
    }


    /**
     * Calls unregisterBus on every cached page and empties the cache. currentPage and the
     * container are left as they are, so a later selection of any other id builds a new page
     * instance.
     */
    public final void releaseAll() {
        ConcurrentHashMap<Integer, PageInfo> pages = pageCache;
        if (pages != null) {
            for (Map.Entry<Integer, PageInfo> entry : pages.entrySet()) {
                PageInfo info = entry.getValue();
                if (info.page != null) {
                    info.page.unregisterBus();
                }
            }
            pages.clear();
        }
    }

    /**
     * Pairs a page with the views used to place it in the container.
     */
    final static class PageInfo {
        MainTabPage page;
        View rootView;
        View contentView;
    }
}
