/*
 * Lets the user pick a fund to convert into. The order arrives in the bundle, and on first show
 * the page requests the funds convertible from the order's origin code and loads them into the
 * adapter. Choosing a fund writes it into that same order as the target, then passes the order to
 * TransformOrderManager along with the window controller.
 */
package com.sollenex.fund.trade.transform.cash;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(desc = "货基互转列表页",pageId = 121, path = "/cash/trans/list")
public class CashTransformListPage extends FunctionPage {

    RecyclerView recyclerView;
    CashTransformAdapter adapter;
    TransformOrder transformOrder;

    public CashTransformListPage(WindowController wc, Bundle bundle) {
        super(wc, bundle);
        // The order is read under the same key_order key the success page uses.
        if (bundle != null) {
            transformOrder = bundle.getParcelable("key_order");
        }

        // The RecyclerView is built in code with a vertical LinearLayoutManager and serves
        // directly as the page's content view.
        recyclerView = new RecyclerView(windowController.getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(windowController.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CashTransformAdapter(new CashTransformAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(FundDetail detail) {
                // The chosen fund's code and name become the target, target_type is fixed to "mf"
                // and hasCheck is set true. All of this is written on the bundle's order object
                // itself before the manager receives it.
                CashTransformListPage.this.transformOrder.target_code = detail.fd_code;
                CashTransformListPage.this.transformOrder.target_name = detail.fd_name;
                CashTransformListPage.this.transformOrder.target_type = "mf";
                CashTransformListPage.this.transformOrder.hasCheck = true;
                TransformOrderManager.getInstance().transform(CashTransformListPage.this.transformOrder ,windowController);
            }
        });
        recyclerView.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // onNext runs on the main thread through observeOn, which the adapter mutation and
        // notifyDataSetChanged need. Clearing first makes each response replace the list rather
        // than append to it.
        com.sollenex.fund.commonlib.network.ApiSubscriber<List<FundDetail>> subscriber = new com.sollenex.fund.commonlib.network.ApiSubscriber<List<FundDetail>>() {
            @Override
            public void onNext(List<FundDetail> results) {
                adapter.details.clear();
                adapter.details.addAll(results);
                adapter.notifyDataSetChanged();
            }
        };
        // The subscriber is registered with the page before the request is subscribed.
        addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getConvertHbs(transformOrder.origin_code).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig config = Titlebar.createConfig("选择转入基金");
        // The right-hand item opens page 122, the explanation page.
        Titlebar.TitlebarItem item = Titlebar.createTitleItem("说明");
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openPageInt(windowController, 122);
            }
        };
        config.rightItems.add(item);
        return config;
    }

    @Override
    public final int getPageId() {
        // Matches the route annotation's pageId.
        return 121;
    }

    @Override
    public final View getContentView() {
        return this.recyclerView;
    }
}
