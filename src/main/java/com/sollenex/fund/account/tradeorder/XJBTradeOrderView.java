/*
 * Builds a pull-to-load list of cash-account trade records: the constructor creates a refresh
 * layout holding a RecyclerView backed by FundTransactionAdapter. Each load-more gesture asks
 * loadPage for the page after the one adapter.items currently holds. The response is merged into
 * items, with page 1 replacing what was there. The placeholder and the no-more-data state depend
 * on the response size and the page number. Tapping a row records an event and opens a local
 * detail web page for that order.
 */
package com.sollenex.fund.account.tradeorder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeDetailItem;
import com.sollenex.fund.commonlib.model.trade.ORDER_STATUS;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

/**
 * 现金宝交易记录列表，分页加载
 */
public final class XJBTradeOrderView {
    String keyword = "";
    /**
     * Sent as the status filter of every list request.
     */
    String statusFilter = "all";
    FunctionPage page;
    CommonRefreshLayout refreshLayout;
    FundTransactionAdapter adapter;
    public XJBTradeOrderView(FunctionPage page) {
        this.page = page;
        adapter = new FundTransactionAdapter();
        // Opens the detail page with ordertype=xjb and the tapped row's order_id.
        adapter.itemClickListener = item -> {
            EventTracker.getInstance().track(new DJEvent(10051, 3));
            UrlRouter.getInstance().openWebUrl(this.page.windowController, "file:///android_asset/djmodule/trade-details/index.html?ordertype=xjb&orderid=" + item.order_id);
        };
        refreshLayout = new CommonRefreshLayout(this.page.windowController.getActivity());
        refreshLayout.finishRefresh();
        // Each load-more gesture asks for the page after the last merged one; for example, page 3
        // after pages 1 and 2 are shown.
        refreshLayout.refreshListener = refreshLayout -> loadPage(adapter.items.getCurrentPage() + 1);
        RecyclerView recyclerView = refreshLayout.addRecyclerView();
        recyclerView.setAdapter(adapter);
    }

    /**
     * pageNumber is 1-based; placeholders for an empty list or a failure are shown only when pageNumber is
     * 1, so a failed later page keeps the rows already listed.
     */
    final void loadPage(int pageNumber) {
        ApiSubscriber<PagedGroup<TradeDetailItem>> subscriber = new ApiSubscriber<PagedGroup<TradeDetailItem>>() {

            @Override
            public final void onNext(PagedGroup<TradeDetailItem> rsp) {
                page.finishSelf();
                // A non-null empty page shows the empty placeholder only for page 1, then falls
                // through to showNoMoreData.
                if (rsp != null && rsp.size() <= 0) {
                    if (pageNumber == 1) {
                        refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有交易记录", R.drawable.image_empty_networkerror));
                    }
                } else {
                    if (rsp == null) {
                        adapter.items.clear();
                    } else {
                        // Same merge as AipInfoAdapter.updatePage: newer pages append, page 1
                        // replaces, and anything else is dropped.
                        if (rsp.getCurrentPage() > adapter.items.getCurrentPage()) {
                            adapter.items.addAll(rsp);
                            adapter.items.setCurrentPage(rsp.getCurrentPage());
                        }
                        if (rsp.getCurrentPage() == 1) {
                            adapter.items.clear();
                            adapter.items.addAll(rsp);
                            adapter.items.setCurrentPage(rsp.getCurrentPage());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Ten rows count as a full page. With 10 or more rows, loading stays enabled
                    // and the method returns; 7 rows or a null response falls through to
                    // showNoMoreData.
                    if (rsp != null && rsp.size() >= 10) {
                        refreshLayout.finishLoadMore();
                        return;
                    }
                }
                refreshLayout.showNoMoreData();
            }

            @Override
            public final void onHttpError(VolleyError volleyError) {
                page.finishSelf();
                // Ends the load-more spinner. The current page did not advance, so a later gesture
                // retries the same page number.
                refreshLayout.finishLoadMore();
                if (pageNumber == 1) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有交易记录", R.drawable.image_empty_networkerror));
                }
            }

            @Override
            public final void onRspError(int code, String msg) {
                // Runs the base handling first, then the same cleanup as an HTTP error.
                super.onRspError(code, msg);
                page.finishSelf();
                refreshLayout.finishLoadMore();
                if (pageNumber == 1) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有交易记录", R.drawable.image_empty_networkerror));
                }
            }
        };
        // Registered with the page before the request starts.
        page.addSubscriber(subscriber);
        FundCore.getInstance().getTradeApi().listMoneyFundOrders(pageNumber, statusFilter, (rx.Subscriber) subscriber);
    }

    public static class FundTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public PagedGroup<TradeDetailItem> items = new PagedGroup<>();
        public ItemClickListener itemClickListener;
        public FundTransactionAdapter() {
            super();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(R.layout.holding_fund_transaction_item, parent, false);
            return new XJBTradeOrderView.FundTransactionAdapter.TransactionViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                final XJBTradeOrderView.FundTransactionAdapter.TransactionViewHolder vh = (XJBTradeOrderView.FundTransactionAdapter.TransactionViewHolder)holder;
                final TradeDetailItem item = this.items.get(position);
                vh.actionView.setText(item.action_desc);
                String moneySign;
                // Action code 024 is shown with a minus sign; every other action gets a plus.
                if (item.action.equals("024")) {
                    moneySign = "-";
                } else {
                    moneySign = "+";
                }

                vh.moneyView.setText(moneySign + FundStringUtil.formatTwoDecimals(item.amount) + "元");
                if (!TextUtils.isEmpty(item.status_desc_color )) {
                    vh.statusView.setTextColor(Color.parseColor(item.status_desc_color));
                }
                // REAL_CONFIRM_SUCCESS, NEW, PAY_WAIT and WAIT, compared without case, are orange.
                // All other statuses use the level-3 color. Either branch replaces any color set
                // from status_desc_color just above.
                if (!(item.status.equalsIgnoreCase(ORDER_STATUS.REAL_CONFIRM_SUCCESS.name()) || (item.status.equalsIgnoreCase(ORDER_STATUS.NEW.name()) || (item.status.equalsIgnoreCase(ORDER_STATUS.PAY_WAIT.name()) || item.status.equalsIgnoreCase(ORDER_STATUS.WAIT.name()))))) {
                    vh.statusView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                } else {
                    vh.statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                }
                vh.statusView.setText(item.status_desc);
                // created_at is formatted as epoch milliseconds with seconds shown.
                vh.timeView.setText(DateUtils.formatMillis(item.created_at, DateUtils.patternDateTimeSeconds));
                // Reads itemClickListener at click time, so a listener set after binding still
                // takes effect, and a null listener makes the click do nothing.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (XJBTradeOrderView.FundTransactionAdapter.this.itemClickListener != null) {
                            XJBTradeOrderView.FundTransactionAdapter.this.itemClickListener.onItemClick(item);
                        }

                    }
                });
            } catch (Exception e) {
                // Any failure while binding, such as an unparsable status_desc_color or a null
                // status, is logged, and the row keeps whatever was bound before the failure.
                com.sollenex.android.foundation.c.Logger2.d(e);
            }

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Receives the bound row on tap; XJBTradeOrderView uses it to open the order's detail
         * page.
         */
        public interface ItemClickListener {
            void onItemClick(TradeDetailItem data);
        }

        /**
         * Caches the four text views so each bind skips the findViewById lookups.
         */
        static final class TransactionViewHolder extends RecyclerView.ViewHolder {
            private final View itemView;
            private final TextView actionView;
            private final TextView moneyView;
            private final TextView statusView;
            private final TextView timeView;

            TransactionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.actionView = (TextView) itemView.findViewById(R.id.action);
                this.moneyView = (TextView) itemView.findViewById(R.id.money);
                this.statusView = (TextView) itemView.findViewById(R.id.status);
                this.timeView = (TextView) itemView.findViewById(R.id.time);
            }
        }
    }
}
