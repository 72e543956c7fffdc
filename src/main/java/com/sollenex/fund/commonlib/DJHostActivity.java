/*
 * Makes each subclass instance register itself as the shared FundWindowManager's host activity
 * when it is created, and again on resume if another host has taken over, so window code reaches
 * the activity in front. Subclasses supply the WindowController that drives their windows. Each
 * stop flushes pending analytics and uploads tracked events.
 */
package com.sollenex.fund.commonlib;

import android.os.Bundle;

import com.rensara.framework.logging.LogManager;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundwindow.BaseActivity;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * Host the fundwindow.
 * 要求：所有用基金窗口体系的页面，都要是DJHostActivity的子类
 */
public abstract class DJHostActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FundWindowManager windowManager = FundWindowManager.getInstance();
        LogManager.debug("host activity create: " + getClass().getSimpleName());
        windowManager.hostActivity = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        FundWindowManager windowManager = FundWindowManager.getInstance();
        // Reassigns only when another host claimed the slot after this one was created, e.g.
        // another host activity was created on top and this one comes back.
        if (windowManager.hostActivity != this) {
            LogManager.debug("host activity create: " + getClass().getSimpleName());
            windowManager.hostActivity = this;
        }
    }


    public abstract WindowController getWindowController();

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.prepare();
        AnalyticsHelper.flush();
        EventTracker.getInstance().delegate.upload();
    }
}
