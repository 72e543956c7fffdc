/*
 * Base class for pages shown as main tabs of a MainWindowController. The controller passed in
 * supplies the host Activity, and back navigation is always refused. onShow sends the first show
 * to onFirstLoad and every later show to onReload. TAB_IDS maps each tab's label text to its
 * numeric id.
 */
package com.sollenex.fund.commonlib.mainwindow;

import android.app.Activity;
import android.os.Bundle;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.BaseWindow;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面。
 */
public abstract class MainTabPage extends BaseWindow {

    @Override
    public final Activity getHostActivity() {
        return host.activity;
    }

    /**
     * Keyed by localised label strings, so a tab's label must match its resource string exactly
     * for TabBar and TabItem lookups to find its id.
     */
    public static HashMap<String, Integer> TAB_IDS = new HashMap<String,
            Integer>();

    //   Controller
    public MainWindowController host = null;

    // 1. 页面第一次创建才执行的 logic：onFirstLoad
    protected boolean firstLoad = true;

    static {
        // Runs when the class loads, so ResourceHelper must already be able to resolve strings at
        // that point.
        TAB_IDS.put(ResourceHelper.getString(R.string.my_money), 10001);
        TAB_IDS.put(ResourceHelper.getString(R.string.hot_sell), 10003);
        TAB_IDS.put(ResourceHelper.getString(R.string.self_select), 10006);
        TAB_IDS.put(ResourceHelper.getString(R.string.sns), 10007);
    }

    public MainTabPage( MainWindowController parent_, Bundle savedInst ) {
        super( savedInst );
        host = parent_;
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The flag is cleared only after onFirstLoad returns.
        if (firstLoad) {
            onFirstLoad();
            firstLoad = false;
        } else {
            onReload();
        }
    }

    public void onFirstLoad() {
    }

    public void onReload() {
    }

    public final void unregisterBus() {
        // Checking first makes a call on an unregistered page do nothing.
        if ( EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().unregister( this );
        }
    }

    public void scrollToTop() {
    }


}
