package com.sollenex.fund.commonlib.mainwindow;

import com.sollenex.fund.commonlib.fundwindow.BaseWindow;

/**
 * Double-tap handler that scrolls the current page to the top, but only when the current window is
 * a MainTabPage.
 */
final class TabBar$2 implements TabItem.DoubleTapListener {
    final TabBar tabBar;
    final MainWindowController controller;

    TabBar$2(TabBar tabBar, MainWindowController controller) {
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
