/*
 * Declares the two sides of the mine page. MinePageView holds screen actions such as close,
 * refresh, toast, load-finished and holding-row clicks with a WindowController. MinePageCallback
 * receives each loaded result, including user info, AIPTopRsp data, inner messages, login state,
 * wrap data, counts, unconfirmed holdings and market value, plus errors, and supplies the
 * WindowController.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.CheckUserInfo;
import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.commonlib.model.MineWrap;

interface MineContract {
    interface MinePageView {
        void onClose();
        void onRefresh();
        void showToast(String type);
        void onLoadFinished();
        void onItemClick(WindowController windowController, MineItemComponent.PositionItem item);
    }

    interface MinePageCallback {
        void onUserInfoChecked(CheckUserInfo checkUserInfo);

        void onAipTopLoaded(AIPTopRsp data);

        void onMessageReceived(InnerMsg data);

        void onLoginStateChanged(boolean loggedIn);

        void onError();

        void onWrapLoaded(MineWrap data);

        void onCountUpdated(int count);

        void onUnconfirmLoaded(HoldUnconfirmRsp data);

        void onNavUpdated(double marketValue);
        WindowController getWindowController();
    }
}
