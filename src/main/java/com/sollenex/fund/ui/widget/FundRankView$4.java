/*
 * Applies one loaded page of funds: it ends the pull-to-refresh, replaces the list for page 1, and
 * appends a non-empty later page only when that page is beyond loadedPage.
 */
package com.sollenex.fund.ui.widget;

import com.sollenex.fund.fundmarket.FundRankAdapter;
import com.sollenex.fund.model.db.OptionalPage;

import java.util.List;

public final class FundRankView$4 implements Runnable {
    final  FundRankView view;
    final OptionalPage page;

    public FundRankView$4(FundRankView view, OptionalPage page) {
        this.view = view;
        this.page = page;
    }

    public final void run() {
        view.mCanRefreshLayout.refreshComplete();
        if (page.currentPage == 1) {
            view.adapter.setData((List) page.items.get());
        } else if (page.currentPage > view.rankParams.loadedPage) {
            FundRankAdapter fundAdapter = view.adapter;
            List list = (List) page.items.get();
            if (list != null && list.size() > 0) {
                com.sollenex.android.foundation.c.Logger2.log("add Funds");
                fundAdapter.items.addAll(list);
                fundAdapter.notifyDataSetChanged();
            }
        }
        view.rankParams.loadedPage = page.currentPage;
    }
}
