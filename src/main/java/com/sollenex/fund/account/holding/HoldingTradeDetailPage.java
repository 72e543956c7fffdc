/*
 * Shows a fund's trade records as a paged list with load-more, and opens each record's detail on
 * tap. The constructor reads the fund code from the bundle, builds a refresh layout that serves as
 * the page view, and wires load-more to request the next page; onFirstShow fetches page 1.
 * loadPage asks for 20 records per page, and its subscriber merges them into the adapter's
 * PagedGroup and decides whether more can be loaded. Each pauseSelf call is matched by finishSelf
 * in the subscriber's ending callbacks.
 */
package com.sollenex.fund.account.holding;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.api.TradeDetailListType;
import com.sollenex.fund.commonlib.model.TradeDetailItem;
import com.sollenex.fund.commonlib.model.trade.ORDER_STATUS;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * Registered under the route path /holding/trade/detail with pageId 92, the same id that getPageId
 * returns.
 */
@DJRouteNode(desc = "产品持仓-交易记录页", pageId = 92, path = "/holding/trade/detail")
public class HoldingTradeDetailPage extends FunctionPage {
    /**
     * The single adapter; its items PagedGroup also records which page was last merged, which
     * load-more reads.
     */
    TradeDetailAdapter adapter;
    /**
     * Taken from the bundle's key_code and formatted into the list request path.
     */
    String fundCode;
    private ListView listView;
    String orderType;
    CommonRefreshLayout refreshLayout;

    /**
     * Adapter over the merged trade records; each row is bound from one TradeDetailItem and opens
     * that record's detail when clicked.
     */
    final class TradeDetailAdapter extends BaseAdapter {
        public PagedGroup<TradeDetailItem> items;

        private TradeDetailAdapter() {
            this.items = new PagedGroup();
        }

        TradeDetailAdapter(byte b) {
            this();
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are reused when a convertView is passed in, so only new rows are inflated, and
            // the fields below are rebound on each call.
            if (view == null) {
                view = ViewInflater.inflate(R.layout.holding_fund_transaction_item, viewGroup, false);
            }
            // A fresh listener is set on every bind, so a reused row opens the record at its
            // current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TradeDetailItem tradeDetailItem = (TradeDetailItem) TradeDetailAdapter.this.getItem(i);
                    // A missing ttype defaults to fund and is written back into the item, so later
                    // taps find it already set.
                    if (FundStringUtil.isEmpty(tradeDetailItem.ttype)) {
                        tradeDetailItem.ttype = "fund";
                    }
                    // Plan records open page id 172 with the order id under key_order_id. Any
                    // other type opens the bundled trade-details web page with ordertype and
                    // orderid query parameters.
                    if (tradeDetailItem.ttype.equals("plan")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_order_id", tradeDetailItem.order_id);
                        UrlRouter.getInstance().openPageId(HoldingTradeDetailPage.this.windowController, Integer.valueOf(172), bundle);
                        return;
                    }
                    UrlRouter.getInstance().openWebUrl(HoldingTradeDetailPage.this.windowController, "file:///android_asset/djmodule/trade-details/index.html?ordertype=" + tradeDetailItem.ttype + "&orderid=" + tradeDetailItem.order_id);
                }
            });
            // Any exception while binding is logged, and the row is returned with whatever was set
            // before it.
            try {
                TradeDetailItem tradeDetailItem = this.items.get(i);
                ((TextView) view.findViewById(R.id.action)).setText(tradeDetailItem.action_desc);
                // Show the volume in shares if set, otherwise the amount in yuan
                String money = "";
                // For example, volume 0.0 and amount 1500 take the amount branch with a 元 suffix;
                // if both are zero, the text stays empty.
                if (0.0 != tradeDetailItem.volume) {
                    money = FundStringUtil.formatTwoDecimal(tradeDetailItem.volume) + "份";
                } else if (0.0 != tradeDetailItem.amount) {
                    money = FundStringUtil.formatTwoDecimal(tradeDetailItem.amount) + "元";
                }
                ((TextView) view.findViewById(R.id.money)).setText(money);
                if (!TextUtils.isEmpty(tradeDetailItem.status_desc_color)) {
                    ((TextView) view.findViewById(R.id.status)).setTextColor(Color.parseColor(tradeDetailItem.status_desc_color));
                }
                // The statuses REAL_CONFIRM_SUCCESS, NEW, PAY_WAIT and WAIT are matched against
                // the enum names, ignoring case, and coloured orange; every other status gets the
                // level-3 text colour. A null status throws here and ends binding in the catch.
                if (tradeDetailItem.status.equalsIgnoreCase(ORDER_STATUS.REAL_CONFIRM_SUCCESS.name()) || tradeDetailItem.status.equalsIgnoreCase(ORDER_STATUS.NEW.name()) || tradeDetailItem.status.equalsIgnoreCase(ORDER_STATUS.PAY_WAIT.name()) || tradeDetailItem.status.equalsIgnoreCase(ORDER_STATUS.WAIT.name())) {
                    ((TextView) view.findViewById(R.id.status)).setTextColor(ResourceHelper.getColor(R.color.orange));
                } else {
                    ((TextView) view.findViewById(R.id.status)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                }
                ((TextView) view.findViewById(R.id.status)).setText(tradeDetailItem.status_desc);
                ((TextView) view.findViewById(R.id.time)).setText(DateUtils.formatMillis(tradeDetailItem.created_at, DateUtils.patternDateTime));
            } catch (Exception e) {
                com.sollenex.android.foundation.c.Logger2.d(e);
            }
            return view;
        }
    }

    public HoldingTradeDetailPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            this.fundCode = bundle.getString("key_code");
            this.orderType = bundle.getString("key_type");
        }
        this.refreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        this.refreshLayout.finishRefresh();
        this.refreshLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        // Load-more asks for one page past the last merged one; for example, after page 2 is
        // merged it loads page 3.
        this.refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                HoldingTradeDetailPage.this.loadPage(HoldingTradeDetailPage.this.adapter.items.getCurrentPage() + 1);
            }
        };
        this.listView = this.refreshLayout.addListView();
        this.listView.setDividerHeight(0);
        this.listView.setDivider(null);
        this.adapter = new TradeDetailAdapter();
        this.listView.setAdapter(this.adapter);
        // Paired with finishSelf in loadPage's subscriber once the first request ends.
        pauseSelf();
    }

    /**
     * Requests page i of the fund's trade list and merges the result into the adapter. The value
     * of i also decides whether an empty reply shows the empty-list placeholder.
     */
    private void loadPage(int i) {
        ApiSubscriber subscriber = new ApiSubscriber<PagedGroup<TradeDetailItem>>() {
            @Override
            public final void onCompleted() {
                // Each of the three ending callbacks stops load-more and calls finishSelf,
                // matching the earlier pauseSelf.
                HoldingTradeDetailPage.this.refreshLayout.finishLoadMore();
                HoldingTradeDetailPage.this.finishSelf();
            }

            @Override
            public final void onRspError(int code, String message) {
                super.onRspError(code, message);
                HoldingTradeDetailPage.this.refreshLayout.finishLoadMore();
                HoldingTradeDetailPage.this.finishSelf();
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                HoldingTradeDetailPage.this.refreshLayout.finishLoadMore();
                HoldingTradeDetailPage.this.finishSelf();
                // After an HTTP failure, the network error page offers a retry that restarts from
                // page 1 and pauses the page again, whichever page failed.
                HoldingTradeDetailPage.super.showNetworkErrorPage(new WindowController.RetryListener() {
                    @Override
                    public final void onRetry() {
                        HoldingTradeDetailPage.this.loadPage(1);
                        HoldingTradeDetailPage.this.pauseSelf();
                    }
                });
            }

            @Override
            public final void onNext(PagedGroup<TradeDetailItem> pagedGroup) {
                TradeDetailAdapter tradeDetailAdapter = HoldingTradeDetailPage.this.adapter;
                if (pagedGroup == null) {
                    tradeDetailAdapter.items.clear();
                } else {
                    // Pages newer than the last merged one are appended, and page 1 replaces the
                    // list, which covers reloads where page 1 is not newer. If both apply, the
                    // replace runs second and the list holds just page 1. For example, with page 2
                    // merged, page 3 is appended while a late page 2 reply is dropped.
                    if (pagedGroup.getCurrentPage() > tradeDetailAdapter.items.getCurrentPage()) {
                        tradeDetailAdapter.items.addAll(pagedGroup);
                        tradeDetailAdapter.items.setCurrentPage(pagedGroup.getCurrentPage());
                    }
                    if (pagedGroup.getCurrentPage() == 1) {
                        tradeDetailAdapter.items.clear();
                        tradeDetailAdapter.items.addAll(pagedGroup);
                        tradeDetailAdapter.items.setCurrentPage(pagedGroup.getCurrentPage());
                    }
                }
                tradeDetailAdapter.notifyDataSetChanged();
                // A null or empty reply to page 1 shows the no-records placeholder and disables
                // load-more; on a later page it only ends the spinner.
                if (pagedGroup == null || pagedGroup.size() <= 0) {
                    if (i == 1) {
                        HoldingTradeDetailPage.this.refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有交易记录", R.drawable.image_empty_nomessage));
                        HoldingTradeDetailPage.this.refreshLayout.showNoMoreData();
                        return;
                    }
                    HoldingTradeDetailPage.this.refreshLayout.finishLoadMore();
                    return;
                } else if (pagedGroup.size() < 20) {
                    // A page shorter than the requested size is the last one
                    HoldingTradeDetailPage.this.refreshLayout.showNoMoreData();
                    return;
                } else {
                    HoldingTradeDetailPage.this.refreshLayout.finishLoadMore();
                    return;
                }
            }
        };
        addSubscriber(subscriber);
        TradeApi tradeApi = FundCore.getInstance().getTradeApi();
        // The size of 20 here is the threshold that onNext uses to spot the last page.
        BasicNameValuePair[] pairs = {new BasicNameValuePair("page", String.valueOf(i)), new BasicNameValuePair("size", "20")};
        // A GET on the fund's order list path, where PagedGroupParser reads the items field using
        // the list type from TradeDetailListType. The request runs on the IO scheduler, and the
        // subscriber is called on the main thread.
        tradeApi.apiClient.get(String.format("/order/p/%s/list", this.fundCode), pairs, new PagedGroupParser("items", new TradeDetailListType(tradeApi).getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public final int getPageId() {
        return 92;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("交易记录");
    }

    @Override
    public final View createView() {
        return this.refreshLayout;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // The first load waits until the page is first shown, after the constructor's pauseSelf.
        loadPage(1);
    }
}
