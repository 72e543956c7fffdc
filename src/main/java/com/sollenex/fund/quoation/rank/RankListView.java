/*
 * Callback set for a rank list screen covering errors, filter text, pages, empty state and the
 * refresh indicator; the presenter here reports through RankContract.RankView instead.
 */
package com.sollenex.fund.quoation.rank;

import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.RankItem;

public interface RankListView {

    public void showErrorMessage(String message);

    //show filter item for rank list
    public void showFilterItem(String filterDesc, int rankType, boolean isNeedRefresh);

    public void showRankList(OptionalPage<RankItem> rankList);

    public void showEmptyState();

    public void setRefreshing(boolean refresh);
}
