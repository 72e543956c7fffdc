/*
 * Full page listing a plan's holding yield per fund. createView builds a refresh layout with
 * load-more turned off, attaches a RecyclerView with its adapter and calls pauseSelf. onFirstShow
 * then fetches holding performance for the code passed in the bundle. It calls resumeSelf on an
 * empty result, or calls finishSelf and fills the adapter.
 */
package com.sollenex.fund.quoation.detail.group;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.YieldBean;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.quoation.R;

import java.util.List;

/**
 * @desc:组合持仓收益
 **/
@DJRouteNode(desc = "组合持仓收益", path = "/yield/list", pageId = 138)
public class YieldListPage extends FunctionPage {

    RecyclerView recyclerView;
    CommonRefreshLayout refreshLayout;

    private YieldListPageAdapter adapter;
    /**
     * Plan code read from "key_code" and passed to getHoldPerformance.
     */
    private String code = "";

    public YieldListPage(WindowController controller, Bundle loadingArgs) {
        super(controller, loadingArgs);
        code = loadingArgs.getString("key_code");
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("组合持仓收益率");
    }

    @Override
    public final View createView() {
        View contentView = ViewInflater.inflate(R.layout.page_yield_list, null);
        refreshLayout = contentView.findViewById(R.id.can_refresh_layout);
        // Refreshing ends at once, and with load-more disabled the list holds a single fetch.
        refreshLayout.finishRefresh();
        refreshLayout.setLoadMoreEnabled(false);
        recyclerView = refreshLayout.addRecyclerView();
        adapter = new YieldListPageAdapter();
        recyclerView.setAdapter(adapter);
        pauseSelf();
        return contentView;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object object) {
                YieldBean bean = (YieldBean) object;
                // Null or empty data calls resumeSelf and leaves the list empty.
                if (bean == null || bean.getItems() == null || bean.getItems().size() <= 0) {
                    resumeSelf();
                } else {
                    finishSelf();
                    List<YieldBean.Item> items = bean.getItems();
                    if (items != null && items.size() > 0) {
                        // Items go straight into the adapter's list, after which the adapter is
                        // told to redraw.
                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The subscriber is registered with the page before the request starts.
        addSubscriber(subscriber);
        FundCore.getInstance().getPlanApi().getHoldPerformance(code, subscriber);
    }

    @Override
    public final int getPageId() {
        // Matches the pageId in the route annotation.
        return 138;
    }
}
