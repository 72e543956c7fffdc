package com.sollenex.fund.commonlib.manager;

import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * Opens the account module's open-account flow (login that opens a trade account) and reports
 * whether it was completed.
 */
public final class PageLauncher {

    public interface LaunchCallback {
        void onSuccess();

        void onFailure();
    }

    private PageLauncher() {
    }

    public static void openWindow(WindowController controller, final LaunchCallback callback) {
        // Throws if the account module has not registered its service. The listener hooks serve
        // only as outcome signals: canShowGift means completed, canShowLogin means not. Both
        // return false.
        ServiceRegistry.getInstance().getAccountService().hideWindow(controller, null, new LoginManager.LoginWindowListener() {
            @Override
            public boolean canShowGift() {
                callback.onSuccess();
                return false;
            }

            @Override
            public boolean canShowLogin() {
                callback.onFailure();
                return false;
            }
        });
    }
}
