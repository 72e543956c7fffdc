/*
 * Shows the user's held funds with each one's dividend way, plus a footer row, a button that
 * switches all of them at once and a row that opens the cash-dividend destination page.
 * onFirstShow starts two independent requests. The fund list goes to ShareTypeListSubscriber,
 * which fills adapter.items and may swap the layout for an empty view. The money-fund setting goes
 * to AutoWaySubscriber, which fills autoToXjb. The fields are package-private so those subscribers
 * and the dialog listeners can read and change them.
 */
package com.sollenex.fund.account.sharetype;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.ShareTypeItemRsp;
import com.sollenex.fund.commonlib.api.ShareTypeListToken;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基金分红设置页面
 */

@DJRouteNode(pageId = 119, path = "/dividend", desc = "分红设置列表")
public class ShareTypeListPage extends FunctionPage {

    ShareTypeListAdapter adapter;
    LinearLayout rootLayout;
    ListView listView;
    LinearLayout autoTransformContainer;

    // 自动设置方式
    boolean autoToXjb = true;

    @Override
    public final int getPageId() {
        return 119;
    }

    public ShareTypeListPage(WindowController controller,Bundle bundle) {
        super(controller,bundle);
        // Paired with the finishSelf call that ShareTypeListSubscriber makes on every outcome of
        // the list request.
        pauseSelf();
        EventTracker.getInstance().track(new DJEvent(10501,1));
        rootLayout = (LinearLayout) ViewInflater.inflate(R.layout.share_type_list, null);
        // The ListView is created in code and added to the layout's container frame below, rather
        // than taken from the inflated layout.
        listView = new ListView(windowController.getActivity());
        autoTransformContainer = rootLayout.findViewById(R.id.ll_auto_transform_container);
        autoTransformContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10501,3));
                Bundle bundle = new Bundle();
                // Passes the value AutoWaySubscriber last stored, or the default true if that
                // reply has not arrived or had no if_open. SelectGainTransWayPage (page 132) reads
                // it as its starting check.
                bundle.putBoolean("key_to_xjb",autoToXjb);
                UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(132), bundle);
            }
        });
        adapter = new ShareTypeListAdapter();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        FrameLayout container = (FrameLayout) rootLayout.findViewById(R.id.container);
        // The list fills the container in both directions.
        container.addView(listView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        final View setButton = rootLayout.findViewById(R.id.button);
        setButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10501,2));
                // Asks for confirmation before switching every listed fund to dividend
                // reinvestment. Only the confirm button sends the request, through
                // ConfirmSetWayListener, which reads adapter.items at tap time.
                AlertDialog localAlertDialog = new AlertDialog.Builder(windowController.getActivity())
                        .setMessage
                        ("一键设置后，上述持仓基金分红方式将修改为红利再投资（后续也可单独修改分红方式）。您确认修改吗？").
                                setNegativeButton(R.string.cancel, new DismissDialogListener(ShareTypeListPage.this)).
                                setPositiveButton(R.string.confirm, new ConfirmSetWayListener(ShareTypeListPage.this)).create();
                localAlertDialog.show();
            }
        });


    }

    /**
     * Called after each outcome of the list request. When adapter.items is null or empty, every
     * child of rootLayout, including the list, the button and the auto-transfer row, is removed
     * and replaced by the empty-state view; otherwise the layout is left as it is.
     */
    final void showEmptyState() {
        ViewGroup emptyView = WindowController.createDefaultView("没有可修改分红方式的基金", R.drawable.image_empty_nomessage);
        if (adapter.items == null || adapter.items.size() == 0) {
            rootLayout.removeAllViews();
            rootLayout.addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("分红设置");
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        // The two requests run independently, so their subscribers may finish in either order.
        // Because of observeOn, both results arrive on the main thread, where touching views is
        // allowed.
        ShareTypeListSubscriber apiSubscriber = new ShareTypeListSubscriber(this);
        addSubscriber(apiSubscriber);
        FundApi fundApi = FundCore.getInstance().getFundApi();
        fundApi.client.get("holding/fund/dividends_way", null,
                new ObjectParser("items", new ShareTypeListToken(fundApi).getType()))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);

        // Only AutoWaySubscriber hides this loading indicator, in each of its callbacks.
        showDefaultLoading();

        final AutoWaySubscriber autoWaySubscriber = new AutoWaySubscriber(this);
        addSubscriber(autoWaySubscriber);
        FundCore.getInstance().getFundApi().client
                .get("/holding/fund/moneyfund_dividend", null, new ObjectParser(JsonObject.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(autoWaySubscriber);

    }

    @Override
    public final View getContentView() {
        return rootLayout;
    }

    final class ShareTypeListAdapter extends BaseAdapter {
        /**
         * Starts as an empty list; ShareTypeListSubscriber may replace this reference with the
         * list from the response.
         */
        List<ShareTypeItemRsp> items = new ArrayList<ShareTypeItemRsp>();

        ShareTypeListPage getPage() {
            return ShareTypeListPage.this;
        }

        // the last row is the explanation footer
        @Override
        public final int getCount() {
            // For example, 3 funds give 4 rows: positions 0 to 2 are funds and position 3 is the
            // footer, so an empty list still yields one row.
            return items.size() + 1;
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // The footer is inflated fresh on each call and never taken from convertView.
            if (position == getCount() - 1) {
                view = ViewInflater.inflate(R.layout.share_type_explain, parent, false);
                return view;
            }
            // A recycled TextView is not reused; a share_type_item row is inflated instead so the
            // lookups below find their views.
            if (convertView == null || convertView instanceof TextView) {
                view = ViewInflater.inflate(R.layout.share_type_item, parent, false);
            } else {
                view = convertView;
            }
            ShareTypeItemRsp item = items.get(position);
            if (view.findViewById(R.id.title) != null) {
                ((TextView) view.findViewById(R.id.title)).setText(item.fd_name);
            }
            // "0" shows trade_share_type_fund; any other value, including null, shows
            // trade_share_type_money.
            if ("0".equalsIgnoreCase(item.dividends_way)) {
                if (view.findViewById(R.id.holding_dividends_way_text) != null) {
                    ((TextView) view.findViewById(R.id.holding_dividends_way_text)).setText(R.string.trade_share_type_fund);
                }
            } else {
                if (view.findViewById(R.id.holding_dividends_way_text) != null) {
                    ((TextView) view.findViewById(R.id.holding_dividends_way_text)).setText(
                            R.string.trade_share_type_money);
                }
            }
            // A new listener is bound on every call, so a recycled row always opens the fund now
            // at this position.
            view.setOnClickListener(new ShareTypeItemClickListener(this, item));
            return view;
        }
    }
}
