/*
 * Shows the user's bank card change records in a list, fetched once from the server. createView
 * builds a pull-refresh layout with load-more switched off, adds a list view backed by a record
 * adapter, and calls pauseSelf. onFirstShow then requests the record list, parsing it off the main
 * thread and handling the result on the main thread. Each result path calls finishSelf. A
 * non-empty list goes into the adapter; an empty or missing list, an HTTP error or a response
 * error all show the same empty-records message.
 */
package com.sollenex.fund.account.bankcard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.bankcard.ChangeCardRecordList;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.List;

import rx.schedulers.Schedulers;

@DJRouteNode(pageId = 175, desc = "换卡记录页面", path = "/bank/cards/changecard/record")
public class ChangeCardRecordPage extends FunctionPage {
    /**
     * Returns the same id as the route annotation's pageId.
     */
    @Override
    public final int getPageId() {
        return 175;
    }    CommonRefreshLayout refreshLayout;
    LinearLayout emptyLayout;
    ListView listView;
    private ChangeCardRecordAdapter adapter;
    private String keyword = "";
    public ChangeCardRecordPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
    }
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Builds a title with one right-hand text item that opens a help web page through the
        // router.
        Titlebar.TitlebarConfig ret = Titlebar.createConfig("换卡记录");
        Titlebar.TitlebarItem item = Titlebar.createTextItem("常见问题");
        item.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://help.example/article/850.html");
            }
        };
        ret.rightItems.add(item);
        return ret;
    }

    @Override
    public final View createView() {
        View view = ViewInflater.inflate(R.layout.page_change_card_record, null);
        refreshLayout = (CommonRefreshLayout)view.findViewById(R.id.can_refresh_layout);
        emptyLayout = (LinearLayout)view.findViewById(R.id.ll_empty);

        // The record list comes from a single request with no paging parameters, so the refresh is
        // ended and load-more is disabled.
        refreshLayout.finishRefresh();
        refreshLayout.setLoadMoreEnabled(false);
        listView = refreshLayout.addListView();
        adapter = new ChangeCardRecordAdapter();
        listView.setAdapter(adapter);
        // Paired with the finishSelf call that each subscriber callback makes once the request
        // ends.
        pauseSelf();
        return view;
    }
    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        ApiSubscriber subscriber = new ApiSubscriber(){
            @Override
            public void onNext(Object data) {
                ChangeCardRecordList changeCardRecordList = (ChangeCardRecordList) data;
                // Only a non-null list with at least one record counts as data. A response whose
                // list has size 0 takes the empty-message path below.
                if (changeCardRecordList != null && changeCardRecordList.applyList != null && changeCardRecordList.applyList.size()>0) {
                    finishSelf();
                    List<ChangeCardRecordList.ChangeCardRecord> applyList = changeCardRecordList.applyList;
                    if (applyList == null) {
                        adapter.records.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Appends to whatever the adapter already holds, then notifies it so the list
                    // view redraws.
                    adapter.records.addAll(applyList);
                    adapter.notifyDataSetChanged();
                    return;
                }
                finishSelf();
                showEmptyMessage("暂无换卡记录");
            }

            @Override
            public void onHttpError(VolleyError error) {
                // The base handler runs first, then the page shows the same empty message as for
                // no records, so a failed load looks like an empty history.
                super.onHttpError(error);
                finishSelf();
                showEmptyMessage("暂无换卡记录");
            }

            @Override
            public void onRspError(int errorCode, String errorMsg) {
                super.onRspError(errorCode, errorMsg);
                finishSelf();
                showEmptyMessage("暂无换卡记录");
            }
        };
        // Registers the subscriber with the page before the request is subscribed.
        addSubscriber(subscriber);
        // Sends a GET with no parameters, and ObjectParser maps the body to ChangeCardRecordList.
        // The work runs on the io scheduler, and results come back on the Android main thread
        // because the callbacks touch the adapter and views.
        FundCore.getInstance().getApiClient()
                .get("/change_bankcard_apply/list", null,
                new ObjectParser(ChangeCardRecordList.class)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
