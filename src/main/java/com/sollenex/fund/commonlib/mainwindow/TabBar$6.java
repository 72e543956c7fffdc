package com.sollenex.fund.commonlib.mainwindow;

import com.sollenex.fund.commonlib.fundwindow.BaseWindow;
import com.sollenex.fund.commonlib.mainpages.mine.MinePage;

/**
 * Double-tap handler that scrolls to the top only when the current window is a MinePage; other
 * windows are ignored.
 */
final class TabBar$6 implements TabItem.DoubleTapListener {
	final TabBar tabBar;
	final MainWindowController controller;

	TabBar$6(TabBar tabBar, MainWindowController controller) {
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
