/*
 * Builds the bottom tab bar: a white vertical layout with a one-pixel divider above a horizontal
 * row of TabItems. Each tab added takes its view id from MainTabPage.TAB_IDS by label, and
 * selectTab highlights tabs by mapping their labels through the same table. The nested click
 * listeners record a DJEvent and ask the MainWindowController to show the page mapped from a tab
 * label. The double-tap listeners scroll the controller's current window to the top.
 */
package com.sollenex.fund.commonlib.mainwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.BaseWindow;
import com.sollenex.fund.commonlib.mainpages.mine.MinePage;
import com.sollenex.fund.commonlib.model.DJEvent;

import java.util.ArrayList;

public class TabBar extends LinearLayout {

    /**
     * Read once, when the class loads.
     */
    public static final int TAB_BAR_HEIGHT =
            ResourceHelper
                    .getDimensionPixelSize(R.dimen.tab_bar_height);
    LinearLayout tabContainer = null;
    private ArrayList<TabItem> tabs;

    public TabBar(Context context) {
        super(context);

        tabs = new ArrayList<TabItem>();

        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        // The divider is one raw pixel tall, not one dp.
        addView(dividerView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1));

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(HORIZONTAL);
        addView(tabContainer, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The view id is looked up in TAB_IDS by label, so the label must be a key. A missing key
     * gives null, and unboxing it for setId throws NullPointerException. Weight 1 with identical
     * params gives every tab an equal share of the row, in the order the tabs are added.
     */
    public final void addTab(String label, Drawable icon,
                             Drawable selectedIcon, OnClickListener listener, TabItem.DoubleTapListener doubleTapListener) {
        TabItem item = new TabItem(getContext());
        item.setLabel(label);
        item.setId(MainTabPage.TAB_IDS.get(label));
        item.setIcon(icon);
        item.selectedIcon = selectedIcon;
        item.setOnClickListener(listener);
        item.setDoubleTapListener(doubleTapListener);
        LinearLayout.LayoutParams tabLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLP.weight = 1;
        tabLP.gravity = Gravity.CENTER;
        tabContainer.addView(item, tabLP);
    }

    /**
     * Same as the overload above but with no double-tap listener. No touch listener is installed,
     * so taps reach the click listener through normal click handling.
     */
    public final void addTab(String label, Drawable icon,
                             Drawable selectedIcon, OnClickListener listener) {
        TabItem item = new TabItem(getContext());
        item.setLabel(label);
        item.setId(MainTabPage.TAB_IDS.get(label));
        item.setIcon(icon);
        item.selectedIcon = selectedIcon;
        item.setOnClickListener(listener);

        LinearLayout.LayoutParams tabLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLP.weight = 1;
        tabLP.gravity = Gravity.CENTER;
        tabContainer.addView(item, tabLP);
    }

    /**
     * Recovers each tab's id from its label, not from its view id. The tab whose label maps to
     * tabId is selected and all others, including labels missing from the table, are deselected.
     * For example, 10006 highlights the tab labelled with the self_select string. Every child is
     * cast to TabItem, as addTab only adds those.
     */
    public final void selectTab(int tabId) {
        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            TabItem tab = (TabItem)tabContainer.getChildAt(i);
            String label = tab.getLabel();
            Integer id = MainTabPage.TAB_IDS.get(label);
            if (id != null && id.intValue() == tabId) {
                tab.setTabSelected(true);
            } else {
                tab.setTabSelected(false);
            }
        }
    }

    /**
     * Each tab click listener records a DJEvent, then selects the page whose id TAB_IDS maps from
     * one label; here the label is hot_sell, giving 10003.
     */
    static final class HotSellTabClickListener implements View.OnClickListener {
        final TabBar tabBar;
        final MainWindowController controller;

        HotSellTabClickListener(TabBar tabBar, MainWindowController controller) {
            this.tabBar = tabBar;
            this.controller = controller;
        }

        @Override
        public final void onClick(View v) {
            EventTracker.getInstance().track(new DJEvent(10000, 1));
            controller.selectPage(MainTabPage.TAB_IDS.get(ResourceHelper.getString(R.string
                    .hot_sell)));
        }
    }

    /**
     * Scrolls the current window to the top only when it is a MainTabPage; other windows are
     * ignored.
     */
    static final class ScrollMainTabPageToTopListener implements TabItem.DoubleTapListener {
        final TabBar tabBar;
        final MainWindowController controller;

        ScrollMainTabPageToTopListener(TabBar tabBar, MainWindowController controller) {
            this.tabBar = tabBar;
            this.controller = controller;
        }

        @Override
        public final void onDoubleTap() {
            BaseWindow window = controller.getCurrentWindow();
            if (window != null && window instanceof MainTabPage) {
                MainTabPage page = (MainTabPage) window;
                page.scrollToTop();
            }
        }
    }

    /**
     * Same pattern, with the sns label, giving 10007.
     */
    static final class SnsTabClickListener implements View.OnClickListener {
        final TabBar tabBar;
        final MainWindowController controller;

        SnsTabClickListener(TabBar tabBar, MainWindowController controller) {
            this.tabBar = tabBar;
            this.controller = controller;
        }

        @Override
        public final void onClick(View v) {
            EventTracker.getInstance().track(new DJEvent(10000, 2));
            controller.selectPage(MainTabPage.TAB_IDS.get(ResourceHelper.getString(R.string
                    .sns)));
        }
    }

    /**
     * Same pattern, with the self_select label, giving 10006.
     */
    static final class SelfSelectTabClickListener implements View.OnClickListener {
        final TabBar tabBar;
        final MainWindowController controller;

        SelfSelectTabClickListener(TabBar tabBar, MainWindowController controller) {
            this.tabBar = tabBar;
            this.controller = controller;
        }

        @Override
        public final void onClick(View v) {
            EventTracker.getInstance().track(new DJEvent(10000, 3));
            controller.selectPage(MainTabPage.TAB_IDS.get(ResourceHelper.getString(R.string
                    .self_select)));
        }
    }

    /**
     * Same pattern, with the my_money label, giving 10001.
     */
    static final class MyMoneyTabClickListener implements View.OnClickListener {
        final TabBar tabBar;
        final MainWindowController controller;

        MyMoneyTabClickListener(TabBar tabBar, MainWindowController controller) {
            this.tabBar = tabBar;
            this.controller = controller;
        }

        @Override
        public final void onClick(View v) {
            EventTracker.getInstance().track(new DJEvent(10000, 4));
            controller.selectPage(MainTabPage.TAB_IDS.get(ResourceHelper.getString(R.string
                    .my_money)));
        }
    }

    /**
     * Acts only when the current window is a MinePage, calling that page's own scrollToTop.
     */
    static final class ScrollMinePageToTopListener implements TabItem.DoubleTapListener {
        final TabBar tabBar;
        final MainWindowController controller;

        ScrollMinePageToTopListener(TabBar tabBar, MainWindowController controller) {
            this.tabBar = tabBar;
            this.controller = controller;
        }

        @Override
        public final void onDoubleTap() {
            BaseWindow window = controller.getCurrentWindow();
            if (window != null && window instanceof MinePage) {
                MinePage page = (MinePage) window;
                page.scrollToTop();
            }
        }
    }
}
