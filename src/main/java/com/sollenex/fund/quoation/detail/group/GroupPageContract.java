package com.sollenex.fund.quoation.detail.group;

import android.os.Bundle;

import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * Holder class for the contract interfaces of the group detail pages. It only nests types.
 */
public final class GroupPageContract {

    /**
     * Callbacks a group page offers to its logic. Covers navigation, title, loading, empty and
     * content states, and like toggling.
     */
    public interface PageHost {
        void loadGrowth(String growthDay);
        void finishPage();
        WindowController getController();
        String getCode();
        void refreshData();
        void openPage(int pageType, Bundle bundle);

        void showLoading();
        void hideLoading();
        void showContentView();
        void showEmptyView();
        void hideEmptyView();

        void toggleLike(boolean isLike);

        void setTitleRes(int titleRes);
    }
}
