/*
 * Builds a trade-history screen: a refresh layout hosts a ListView backed by TradeDetailAdapter,
 * filled one page at a time from the trade API. loadPage sends a request whose subscriber merges
 * the returned page into the adapter's paged list. The subscriber then updates the load-more
 * footer and the empty placeholder. Load-more asks for the page after the adapter's current one,
 * so the first page has to be requested from outside through loadPage(1). Tapping a row opens a
 * native page or a bundled web page for that order.
 */
package com.sollenex.fund.account.tradeorder;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.TradeDetailItem;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

public final class TradeDetailPage {
    /**
     * A later page shorter than this count is taken as the end of the data.
     */
    public final int pageSize = 20;
    String keyword = "";
    /**
     * Passed unchanged to listOrders as the order filter.
     */
    String orderType = "all";
    FunctionPage functionPage;
    CommonRefreshLayout refreshLayout;
    TradeDetailAdapter adapter;
    boolean hasMore = true;

    public TradeDetailPage(FunctionPage functionPage) {
        this.functionPage = functionPage;
        adapter = new TradeDetailAdapter();
        adapter.listener = new TradeDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TradeDetailItem item) {
                // A blank ttype is replaced on the record itself, so later taps see "fund" too.
                // "plan" opens native page 172 with the order id. Every other type opens the local
                // trade-details HTML; ttype "fund" with order id "A1" gives
                // ...?ordertype=fund&orderid=A1.
                if (FundStringUtil.isEmpty(item.ttype)) {
                    item.ttype = "fund";
                }
                if (item.ttype.equals("plan")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", item.order_id);
                    UrlRouter.getInstance().openPageId(functionPage.windowController, 172, bundle);
                } else {
                    UrlRouter.getInstance().openWebUrl(functionPage.windowController, "file:///android_asset/djmodule/trade-details/index.html?ordertype=" + item.ttype + "&orderid=" + item.order_id);
                }
            }
        };
        refreshLayout = new CommonRefreshLayout(functionPage.windowController.getActivity());
        refreshLayout.finishRefresh();
        // 加载下一页
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter moves only when onNext merges a newer page, so after page 2
                // this asks for 3, and a failed request leads to the same page being asked for
                // again.
                loadPage(adapter.items.getCurrentPage() + 1);
            }
        };

        ListView listView = refreshLayout.addListView();
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);


    }

    /**
     * The subscriber is registered with the function page before the request starts, so the page
     * tracks it for the whole call.
     */
    final void loadPage(final int page) {
        ApiSubscriber<PagedGroup<TradeDetailItem>> apiSubscriber = new ApiSubscriber<PagedGroup<TradeDetailItem>>() {
            public void onNext(PagedGroup<TradeDetailItem> group) {
                functionPage.finishSelf();
                // A null response clears all loaded rows.
                if (group == null) {
                    adapter.items.clear();
                } else {
                    // A page newer than the one held is appended and becomes current. Page 1
                    // always replaces the whole list, so a refresh drops earlier pages. Any other
                    // repeated or older page is ignored, so a second response for page 3 is not
                    // appended twice.
                    if (group.getCurrentPage() > adapter.items.getCurrentPage()) {
                        adapter.items.addAll(group);
                        adapter.items.setCurrentPage(group.getCurrentPage());
                    }
                    if (group.getCurrentPage() == 1) {
                        adapter.items.clear();
                        adapter.items.addAll(group);
                        adapter.items.setCurrentPage(group.getCurrentPage());
                    }
                }
                adapter.notifyDataSetChanged();
                // Only pages after the first can end paging: a null page or a short one (for
                // example 12 of 20) shows no-more-data. Otherwise load-more finishes and stays
                // available.
                if (page != 1 && (group == null || group.size() < pageSize)) {
                    refreshLayout.showNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // A null or empty first page swaps in the empty-records placeholder.
                if (page == 1 && (group == null || group.size() <= 0)) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有交易记录", R.drawable.image_empty_nomessage));
                }
            }

            public void onHttpError(VolleyError re) {
                super.onHttpError(re);
                functionPage.finishSelf();
                // After an HTTP error, load-more is finished, as after a response error.
                refreshLayout.finishLoadMore();
                // Only a failed first page shows the placeholder; when a later page fails, the
                // rows already loaded stay.
                if (page == 1) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有交易记录", R.drawable.image_empty_nomessage));
                }
            }

            public void onRspError(int errCode, String msg) {
                super.onRspError(errCode, msg);
                functionPage.finishSelf();
                refreshLayout.finishLoadMore();
                if (page == 1) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有交易记录", R.drawable.image_empty_nomessage));
                }
            }
        };
        functionPage.addSubscriber(apiSubscriber);
        // Results arrive in onNext or in one of the two error callbacks above.
        FundCore.getInstance().getTradeApi().listOrders(page, orderType, (rx.Subscriber) apiSubscriber);
    }
}
