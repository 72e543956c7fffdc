/*
 * Paged list of trade-history entries for one plan code, shown in an ExpandableListView that is
 * placed inside a CommonRefreshLayout. The first page loads on first show, and each load-more
 * raises pageIndex by one and requests that page; results are appended to the adapter's item list.
 * pageIndex is the only paging state: an error or empty result on a later page steps it back, and
 * a later page with fewer than 20 items marks the list as having no more data. The "key_data" flag
 * picks both the title and the adapter mode.
 */
package com.sollenex.fund.quoation.detail.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.quoation.R;

import java.util.List;

@DJRouteNode(path = "/invest/plan", desc = "投资方案", pageId = 137)
public class InvestPlanPage extends FunctionPage {


    CommonRefreshLayout refreshLayout;
    ExpandableListView listView;
    private TradeHistoryAdapter adapter;
    private String code = "";
    /**
     * Number of the last page requested, starting at 1; the load-more listener raises it before
     * each request.
     */
    int pageIndex = 1;
    private boolean isInvest = true;


    /**
     * Reads "key_code" and "key_data", the keys ChangeHoldingHistoryView writes; bundle must be
     * non-null because it is read without a check.
     */
    public InvestPlanPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        code = bundle.getString("key_code");
        isInvest = bundle.getBoolean("key_data");

    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(isInvest ? "投资方案" : "调仓方案");
    }

    @Override
    public final int getPageId() {
        return 137;
    }

    @Override
    public final View createView() {

        View view = ViewInflater.inflate(R.layout.page_invest_plan, null);

        adapter = new TradeHistoryAdapter(isInvest);
        refreshLayout = view.findViewById(R.id.can_refresh_layout);
        refreshLayout.finishRefresh();

        // 在刷新布局中装入可展开列表
        refreshLayout.expandableListView = new ExpandableListView(refreshLayout.getContext());
        refreshLayout.expandableListView.setGroupIndicator(refreshLayout.getContext().getDrawable(com.sollenex.fund.commonlib.R.drawable.transparent_bg));
        refreshLayout.expandableListView.setDivider(null);
        refreshLayout.contentContainer.addView(refreshLayout.expandableListView);
        listView = refreshLayout.expandableListView;
        listView.setAdapter(adapter);

        // The listener is assigned straight to the layout's field; pageIndex goes up before the
        // call, so loadPage receives the new page number.
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                pageIndex++;
                loadPage(pageIndex);
            }
        };

        // pauseSelf runs before the first load; onNext calls finishSelf on every response, and
        // resumeSelf runs on an empty first page and on both error paths.
        pauseSelf();


        return view;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        loadPage(pageIndex);
    }

    /**
     * The parameter shadows the field: inside the subscriber, pageIndex is the page this request
     * asked for, while InvestPlanPage.this.pageIndex is the live counter that gets rolled back.
     */
    private void loadPage(int pageIndex) {

        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object object) {
                TradeHistoryBean tradeHistoryBean = (TradeHistoryBean) object;
                finishSelf();

                if (tradeHistoryBean == null || tradeHistoryBean.getItems() == null || tradeHistoryBean.getItems().size() <= 0) {
                    refreshLayout.finishLoadMore();
                    if (pageIndex == 1) {
                        //如果第一页没返回数据
                        resumeSelf();
                    } else {
                        // Errors and empty results both roll back pageIndex, so the next
                        // load-more asks for that page again.
                        InvestPlanPage.this.pageIndex--;
                    }

                } else {
                    List<TradeHistoryBean.Item> items = tradeHistoryBean.getItems();
                    if (items != null && items.size() > 0) {
                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    }

                    // Checks the live counter: page 2 returning 12 items shows no more data, while
                    // page 1 with 12 items only ends the load-more state, so the first page is
                    // never treated as the last.
                    if (InvestPlanPage.this.pageIndex != 1 && tradeHistoryBean.getItems().size() < 20) {
                        refreshLayout.showNoMoreData();
                    } else {

                        refreshLayout.finishLoadMore();

                    }
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                resumeSelf();
                // Uses the requested page, so a failed first load leaves the counter at 1.
                if (pageIndex != 1) {
                    InvestPlanPage.this.pageIndex--;
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
                resumeSelf();
                if (pageIndex != 1) {
                    InvestPlanPage.this.pageIndex--;
                }
                Toast.makeText(windowController.getActivity(), message, Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMore();
            }
        };
        addSubscription(subscriber);


        FundCore.getInstance().getPlanApi().
                getTradeHistory(code, pageIndex, subscriber);
    }
}
