package com.sollenex.fund.commonlib.mainwindow;

import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.DJEvent;

/**
 * Click handler for the self_select tab; it logs event 10000/3, then selects the page whose id is
 * mapped from that label.
 */
final class TabBar$4 implements View.OnClickListener {
    final TabBar tabBar;
    final MainWindowController controller;

    TabBar$4(TabBar tabBar, MainWindowController controller) {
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
