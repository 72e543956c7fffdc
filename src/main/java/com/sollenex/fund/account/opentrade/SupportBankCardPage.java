/*
 * Shows the banks returned by the app-config API in a vertical RecyclerView. createView builds the
 * list and binds the adapter, and onFirstShow then requests the banks and loads them into that
 * adapter's items. The adapter is created along with the page, so it already exists when
 * createView binds it and when the response arrives.
 */
package com.sollenex.fund.account.opentrade;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

import java.util.ArrayList;

@DJRouteNode(path = "/bankLimit", alternate = "/openaccount/bankLimit",
        pageId = 40, desc = "银行卡列表页")
public class SupportBankCardPage extends FunctionPage {

    RecyclerView bankList;
    SupportBankAdapter bankAdapter = new SupportBankAdapter();
    public SupportBankCardPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("银行卡");
    }

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.page_support_bank, null);
        bankList = view.findViewById(R.id.rv_bank_list);
        bankList.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), RecyclerView.VERTICAL, false));
        bankList.setAdapter(bankAdapter);
        return view;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Each response replaces the adapter's items instead of appending to them, then triggers a
        // full refresh. An empty list leaves the screen blank.
        ApiSubscriber<ArrayList> subscriber = new ApiSubscriber<ArrayList>() {
            @Override
            public void onNext(ArrayList banks) {
                bankAdapter.items.clear();
                bankAdapter.items.addAll(banks);
                bankAdapter.notifyDataSetChanged();
            }
        };
        // The subscriber is registered with the page before the request that uses it is made.
        addSubscriber(subscriber);
        FundCore.getInstance().getAppConfApi().getSupportedBanks(subscriber);
    }

    @Override
    public int getPageId() {
        // Same id as pageId in the route annotation.
        return 40;
    }
}
