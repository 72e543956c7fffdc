/*
 * Builds a list of private-fund reservations in one of two modes fixed at construction: contracts
 * in progress, or buy or sale reserve orders. The constructor creates the refresh layout and wires
 * one adapter with its click and delete handlers. refresh picks the loader that matches the mode,
 * tracks an analytics event and fetches the list. Each loader registers its subscriber on the
 * page, replaces all adapter rows on success, and shows the placeholder when the reply is empty or
 * fails. Clicks open page 146 for a contract or page 154 for an order.
 */
package com.sollenex.fund.account.tradeorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.PeOrderHandler;
import com.sollenex.fund.commonlib.model.ContractItem;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 预约订单列表元件，展示进行中的合约或买入、卖出的预约记录
 */
public final class PeReserveOrderView {
    /**
     * Number of rows per page; not read anywhere in this class, since both loaders fetch without a
     * page argument.
     */
    public final int pageSize = 10;

    String fundCode = "";
    /**
     * Both checks compare from the constant side, so a null tradeType falls into order mode and is
     * treated as a sale.
     */
    String tradeType = "";


    FunctionPage functionPage;
    CommonRefreshLayout refreshLayout;
    PeOrderAdapter orderAdapter;
    ContractAdapter pendingAdapter;
    /**
     * The same text is shown for empty results and for failed loads.
     */
    String emptyMessage;
    private ListView listView;
    /**
     * Compared with tradeType to pick the event ids and the action code.
     */
    String buyType = "buy";
    String saleType = "sale";


    /**
     * The tradeType decides the mode for the whole lifetime: "ing" shows contracts through
     * pendingAdapter, any other value shows reserve orders through orderAdapter, and only that one
     * adapter is ever created.
     */
    public PeReserveOrderView(FunctionPage functionPage, String fundCode, String tradeType) {
        this.functionPage = functionPage;
        this.fundCode = fundCode;
        this.tradeType = tradeType;
        // Built from the page's activity, so the page's window controller must already be set.
        refreshLayout = new CommonRefreshLayout(functionPage.windowController.getActivity());
        // Pull-to-refresh is switched off here, so the list only reloads when refresh() is called
        // from outside or after a delete.
        refreshLayout.finishRefresh();
        refreshLayout.setLoadMoreEnabled(false);
        listView = refreshLayout.addListView();
        listView.setDividerHeight(0);
        emptyMessage = "还没有记录呢";



        if ("ing".equals(tradeType)) {
            pendingAdapter = new ContractAdapter(functionPage.windowController, tradeType);
            pendingAdapter.listener = new ContractAdapter.ContractActionListener() {
                @Override
                public void onItemClick(ContractItem contract) {
                    // Only contracts with status "new", "success" or "draft" can be opened;
                    // everything else gets a toast and stops here. A null status would throw at
                    // this point.
                    if (!contract.status.equals("new") && !contract.status.equals("success")  && !contract.status.equals("draft")) {
                        Toast.makeText(functionPage.windowController.getActivity(), "该订单已失效", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Page 146 receives the clicked contract's order id and fund code.
                    bundle.putString("id", contract.orderId);
                    bundle.putString("key_code", contract.fdCode);
                    FunctionPage.BundleCallback callback = new FunctionPage.BundleCallback() {
                        @Override
                        public void onBundle(Bundle bundle) {
                            // Read from the Bundle that page 146 passes back to this callback.
                            String processResult = bundle.getString("key_pe_process_result");
                            // An empty result or "cancel" from the opened page means the user
                            // backed out, so no purchase is started.
                            if (FundStringUtil.isEmpty(processResult) ||
                                    processResult.equals("cancel")) {
                                return;
                            }


                            PeOrder order = bundle.getParcelable("key_order");
                            // Starting the buy here relies on the opened page returning a PeOrder
                            // under "key_order" whenever the result is neither empty nor "cancel".
                            PeOrderHandler.getInstance().buy(order, functionPage.windowController);
                        }
                    };
                    // Opened with a callback, unlike the order click, because a result from that
                    // page can start a purchase.
                    UrlRouter.getInstance().openPageId(functionPage.windowController, 146, bundle, callback);
                }

                @Override
                public void onDelete(final ContractItem contract) {
                    // The event id 11505 with index 2 is also sent by refresh() for the sale tab.
                    EventTracker.getInstance().track(new DJEvent(11505, 2));
                    // The delete request is sent only from the positive button. Cancel just
                    // dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(functionPage.windowController.getActivity());
                    builder.setMessage(ResourceHelper.getString(R.string.warn_delete_pe));
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The dialog is dismissed before the request starts, so the loading
                            // indicator takes its place.
                            dialogInterface.dismiss();

                            // A new subscriber is built for each confirmed delete.
                            ApiSubscriber<String> apiSubscriber = new ApiSubscriber<String>() {
                                @Override
                                public void onNext(String result) {
                                    // Success is judged only by a body equal to "true", ignoring
                                    // case; any other body, including an empty one, shows the
                                    // failure toast.
                                    if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("true")) {
                                        Toast.makeText(functionPage.windowController.getActivity(), "已删除", Toast.LENGTH_LONG).show();
                                        // Reloading the contract list is what removes the deleted
                                        // row, because the adapter is not edited locally.
                                        refresh();
                                    } else {
                                        Toast.makeText(functionPage.windowController.getActivity(), "删除失败", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    // Each terminal path hides the loading indicator, so the one
                                    // shown in onStart does not stay on screen.
                                    functionPage.hideLoading();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // Shown as soon as the subscription starts, before any network
                                    // work.
                                    functionPage.showDefaultLoading();
                                }

                                @Override
                                public void onRspError(int errCode, String msg) {
                                    super.onRspError(errCode, msg);
                                    functionPage.hideLoading();
                                }

                                @Override
                                public void onHttpError(VolleyError error) {
                                    super.onHttpError(error);
                                    functionPage.hideLoading();
                                }
                            };
                            // Binding the subscriber to the page ties its lifetime to the page.
                            functionPage.addSubscriber(apiSubscriber);

                            PrivateFundApi privateFundApi = FundCore.getInstance().getPrivateFundApi();
                            // The delete request carries only the order id; the fund code is not
                            // sent.
                            BasicNameValuePair[] pairs = {new BasicNameValuePair("order_id", contract.orderId)};
                            // Runs on the IO scheduler and answers on the main thread, so onNext
                            // can show toasts and reload the list.
                            privateFundApi.client.post("/contract/delete", pairs,
                                    new ObjectParser(String.class)).subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            };
            // Attached once. Each refresh later replaces its rows.
            listView.setAdapter(pendingAdapter);
        } else {
            orderAdapter = new PeOrderAdapter(functionPage.windowController, tradeType);
            orderAdapter.listener = new PeOrderAdapter.OrderActionListener() {

                @Override
                public void onOrderClick(PeOrder order) {
                    // Anything other than "buy" counts as a sale here, so an unknown tradeType is
                    // tracked with 11509.
                    EventTracker.getInstance().track(new DJEvent(buyType.equals(PeReserveOrderView.this.tradeType) ? 11507 : 11509, 0));

                    Bundle bundle  = new Bundle();
                    // The whole order goes as a Parcelable under key_data, together with the
                    // current type.
                    bundle.putParcelable("key_data" , order);
                    bundle.putString("key_type", PeReserveOrderView.this.tradeType);
                    // Opened without a callback, so nothing here reacts when page 154 closes.
                    UrlRouter.getInstance().openPageId(functionPage.windowController, 154, bundle);
                }
            };
            listView.setAdapter(orderAdapter);
        }

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // The branch must match the constructor's: the matching loader uses the only adapter that
        // exists, and calling the other one would hit a null adapter.
        if ("ing".equals(tradeType)) {
            // Event 11505 carries 0 in contract mode, 1 for buy and 2 for any other type.
            EventTracker.getInstance().track(new DJEvent(11505, 0));

            loadPendingOrders();
        } else {


            // Buy maps to action code "023" and any other non-"ing" type maps to "025".
            String type = buyType.equals(tradeType) ? "023" : "025";
            // Example: tradeType sale gives action code 025 and index 2. buy gives 023 and index
            // 1.
            EventTracker.getInstance().track(new DJEvent(11505, buyType.equals(tradeType) ? 1 : 2));
            loadOrders(type);
        }

    }

    /**
     * Fetches the reserve orders of the given action type under "pf" and replaces the adapter
     * contents in full; no paging is done.
     */
    private void loadOrders(String type) {
        // A fresh subscriber for every refresh. If refreshes overlap, whichever reply arrives last
        // sets the rows.
        ApiSubscriber<PagedGroup<PeOrder>> apiSubscriber = new ApiSubscriber<PagedGroup<PeOrder>>() {

            public void onNext(PagedGroup<PeOrder> it) {
                // The placeholder is shown for both a null and an empty result; a null result also
                // empties the list.
                if (it == null || it.size() == 0) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView(emptyMessage, R.drawable.image_empty_nomessage));
                }
                if (it == null) {
                    orderAdapter.items.clear();
                    orderAdapter.notifyDataSetChanged();
                    return;
                }
                orderAdapter.items.clear();
                // An empty group leaves the list empty after the clear, with the placeholder
                // already set above.
                orderAdapter.items.addAll(it);
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompleted() {
                // Only hides the indicator, because the rows were already set in onNext.
                functionPage.hideLoading();
            }

            // On a failure the existing rows are kept, and the placeholder is shown over them.
            public void onHttpError(VolleyError re) {
                super.onHttpError(re);
                functionPage.hideLoading();
                refreshLayout.setPlaceholderView(WindowController.createDefaultView(emptyMessage, R.drawable.image_empty_nomessage));
            }

            // Server error codes are handled exactly like HTTP failures.
            public void onRspError(int errCode, String msg) {
                super.onRspError(errCode, msg);
                functionPage.hideLoading();
                refreshLayout.setPlaceholderView(WindowController.createDefaultView(emptyMessage, R.drawable.image_empty_nomessage));
            }
        };
        functionPage.addSubscriber(apiSubscriber);
        // type is 023 or 025 from refresh, and pf is fixed, matching the type the holding page
        // uses.
        FundCore.getInstance().getPrivateFundApi().fetchReserveOrders(type,"pf", (rx.Subscriber) apiSubscriber);

    }

    /**
     * Same flow as loadOrders, but for the contract list, which comes back as a plain List and not
     * a PagedGroup.
     */
    private void loadPendingOrders() {

        // Keep its empty, error and completion handling in step with loadOrders, since both drive
        // the same layout and placeholder.
        ApiSubscriber<List<ContractItem>> apiSubscriber = new ApiSubscriber<List<ContractItem>>() {

            public void onNext(List<ContractItem> it) {
                if (it == null || it.size() == 0) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView(emptyMessage, R.drawable.image_empty_nomessage));
                }
                if (it == null) {
                    pendingAdapter.items.clear();
                    pendingAdapter.notifyDataSetChanged();
                    return;
                }
                pendingAdapter.items.clear();
                // The rows are replaced in full on every reply.
                pendingAdapter.items.addAll(it);
                pendingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompleted() {
                functionPage.hideLoading();
            }

            public void onHttpError(VolleyError re) {
                super.onHttpError(re);
                functionPage.hideLoading();
                // As in loadOrders, the existing rows stay under the placeholder.
                refreshLayout.setPlaceholderView(WindowController.createDefaultView(emptyMessage, R.drawable.image_empty_nomessage));
            }

            public void onRspError(int errCode, String msg) {
                super.onRspError(errCode, msg);
                functionPage.hideLoading();
                refreshLayout.setPlaceholderView(WindowController.createDefaultView(emptyMessage, R.drawable.image_empty_nomessage));
            }
        };
        functionPage.addSubscriber(apiSubscriber);
        // No type or paging argument is given, so the whole contract list is requested each time.
        FundCore.getInstance().getPrivateFundApi().fetchContractList(apiSubscriber);

    }
}
