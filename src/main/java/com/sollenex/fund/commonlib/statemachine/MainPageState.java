/*
 * Main-page state that needs the main activity to exist. It enables the fingerprint lock check for
 * stored versions of 126 or above, passes the launch intent to the window controller, and picks
 * the first tab to show. The tab comes from the intent's "key_open_url" extra: the my-money and
 * open-account paths select the my-money tab, and any other URL or a missing one selects the
 * hot-sell tab. setup does nothing; all the work is in execute.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;
import android.content.Intent;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.prefs.AppPrefs;

public final class MainPageState extends AppState {

    public MainPageState(Context context) {
        super(context);
    }

    @Override
    public final void setup() {
    }

    private static class OpenUrlPage {
        public static final String URL_MY_MONEY = "/my-money";
        public static final String URL_OPENACCOUNT = "/outer/openaccount";
    }

    @Override
    public final void execute() {
        // Nothing happens if the main activity is not registered yet.
        FundMainActivity mActivity = FundWindowManager.getInstance().getMainActivity();
        if (mActivity == null) {
            return;
        }
        WindowController windowController = mActivity.ensureWindowController();
        // Only a stored version of 126 or more sets the lock-check flag; lower versions leave the
        // flag as it was.
        if (AppPrefs.getInstance().getCurrentVersion() > 0 && 126 <= AppPrefs.getInstance().getCurrentVersion()) {
            FingerprintLockChecker.getInstance().needCheckLock = true;
        }
        if (windowController != null) {
            windowController.handleIntent(mActivity.getIntent());
            //激活的时候，如果有落地页的话，直接打开页面
            Intent intent = mActivity.getIntent();
            boolean handled = false;
            String url = null;
            if (intent != null) {
                url = intent.getStringExtra("key_open_url");
            }
            if (!FundStringUtil.isEmpty(url)) {
                // A switch on a String compares with equals; both constants fall through to the
                // my-money tab.
                switch (url) {
                    case OpenUrlPage.URL_MY_MONEY:
                    case OpenUrlPage.URL_OPENACCOUNT:
                        windowController.mainWindow.selectPage(MainTabPage.TAB_IDS.get(ResourceHelper.getString(R.string.my_money)));
                        break;
                    default:
                        windowController.mainWindow.selectPage(MainTabPage.TAB_IDS.get(ResourceHelper.getString(R.string.hot_sell)));
                }
                handled = true;
            }
            // Covers a null intent, a missing extra and an empty URL, so some tab is always
            // selected once a controller exists.
            if (!handled) {
                windowController.mainWindow.selectPage(MainTabPage.TAB_IDS.get(ResourceHelper.getString(R.string.hot_sell)));
            }
        }
    }
}
