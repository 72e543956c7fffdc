package com.sollenex.fund.commonlib.mainpages.mine;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.CheckUserInfo;
import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.commonlib.model.MineWrap;

/**
 * Contract between the mine page view and the object that loads its data.
 */
interface MineContract {
    interface MinePageView {
        void loadData();
        void handleAction(String data);
        void refreshData();
        void release();
        void onItemClick(WindowController windowController, MineItemComponent.PositionItem item);
    }

    /**
     * Callbacks the loader uses to hand each result back to the page, with onLoadFinished and
     * onError reporting load outcomes.
     */
    interface MinePageCallback {
        void showCheckUserInfo(CheckUserInfo checkUserInfo);

        void showAipTop(AIPTopRsp data);

        void showInnerMsg(InnerMsg data);

        void onLoadFinished(boolean success);

        void onError(int code);

        void showMineData(MineWrap data);

        void onRefreshComplete();

        void showHoldUnconfirm(HoldUnconfirmRsp data);

        void showExpectProfit(double expectProfit);
        WindowController getWindowController();
    }
}
