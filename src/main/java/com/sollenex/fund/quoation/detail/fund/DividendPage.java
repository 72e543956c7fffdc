/*
 * Shows a fund's dividend records in a paged list inside a refresh layout with load-more. The
 * constructor only builds the layout, list and adapter. Data arrives through loadPage, which
 * refresh calls with page 1 and the load-more listener calls with the adapter's current page plus
 * one. A first-page response replaces the adapter's PagedGroup, and later pages are appended to
 * it. Whether more pages may follow depends on whether a full page of ten came back, and an empty
 * or failed first page puts a placeholder in place of the list.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.fund.FundDivs;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.text.DecimalFormat;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 基金综合-分红
 */
public final class DividendPage implements FundInfoPage.PageTab {
    CommonRefreshLayout refreshLayout;
    DividendAdapter adapter;
    String fundCode;
    private final FunctionPage page;
    private Bundle arguments;
    private WindowController windowController;

    public DividendPage(FunctionPage page, Bundle args) {
        arguments = args;
        fundCode = arguments.getString("key_fd_code");
        this.page = page;
        windowController = page.windowController;

        refreshLayout = new CommonRefreshLayout(windowController.getActivity());
        // No data is requested here; nothing appears until refresh runs.
        refreshLayout.finishRefresh();
        refreshLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The adapter field is assigned after this listener, but it is only read when
                // load-more fires. The next page number comes from the last page accepted into the
                // adapter.
                loadPage(adapter.items.getCurrentPage() + 1);
            }
        };
        adapter = new DividendAdapter();
        ListView listView = refreshLayout.addListView();
        listView.setDivider(new ColorDrawable(ResourceHelper.getColor(R.color.line)));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
    }

    final class DividendAdapter extends BaseAdapter {

        /**
         * Holds every loaded record plus the page number of the last accepted page. loadPage may
         * replace this reference with the group it receives.
         */
        public PagedGroup<FundDivs> items = new PagedGroup<>();

        @Override
        public int getCount() {
            // The two header rows appear only when there is data. With 3 records the list has 5
            // rows; with none it has 0.
            if (items.size() == 0) {
                return 0;
            }
            return items.size() + 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // Positions 0 and 1 are fixed headers, and each position p from 2 on shows record p -
            // 2.
            if (position == 0) {
                v = ViewInflater.inflate(R.layout.fund_divs_title, parent, false);
            } else if (position == 1) {
                v = ViewInflater.inflate(R.layout.fund_divs_item_title, parent, false);
            } else {
                v = ViewInflater.inflate(R.layout.fund_divs_item, parent, false);

                FundDivs divs = items.get(position - 2);
                TextView leftTextView = (TextView) v.findViewById(R.id.left);
                // Record and pay dates are wrapped in Date and formatted with
                // DateUtils.patternDate.
                leftTextView.setText(DateUtils.formatDate(new Date(divs.record_date), DateUtils.patternDate));
                TextView centerTextView = (TextView) v.findViewById(R.id.center);
                centerTextView.setText(DateUtils.formatDate(new Date(divs.pay_date), DateUtils.patternDate));
                // Always four decimals: 0.0125 shows as 0.0125 and 1.5 as 1.5000.
                DecimalFormat df = new DecimalFormat("###0.0000");
                TextView rightTextView = (TextView) v.findViewById(R.id.right);
                rightTextView.setText("每份派" + df.format(divs.div) + "元");

            }

            return v;
        }
    }

    public void loadPage(int currentPage) {
        // Captured as final so the callbacks can tell a first-page request from a later one.
        final int pageIndex = currentPage;
        ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onNext(Object obj) {
                PagedGroup<FundDivs> group = (PagedGroup<FundDivs>) obj;
                if (group != null && group.size() > 0) {
                    // Fewer than ten records marks the last page, matching the size sent with the
                    // request. A full page of ten keeps load-more enabled.
                    if (group.size() < 10)
                        refreshLayout.showNoMoreData();
                    else
                        refreshLayout.finishLoadMore();
                    // The page number comes from the parsed response, not from pageIndex.
                    if (group.getCurrentPage() == 1) {
                        adapter.items.clear();
                        if (group == null || group.size() == 0) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        adapter.items = group;
                        adapter.notifyDataSetChanged();
                    } else if (group.getCurrentPage() > 1) {
                        if (group == null || group.size() == 0) {
                            return;
                        }
                        // A page is appended only when it is newer than the page already held, so
                        // a repeated or late response is dropped. For example, with page 3 held, a
                        // second page-3 response is ignored.
                        if (group.getCurrentPage() > adapter.items.getCurrentPage()) {
                            adapter.items.addAll(group);
                            adapter.items.setCurrentPage(group.getCurrentPage());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty first page shows the no-content placeholder and stops further
                    // loading. An empty later page only ends the load-more state.
                    if (pageIndex == 1) {
                        refreshLayout.setPlaceholderView(WindowController.createDefaultView("暂无分红内容", R.drawable.image_empty_nomessage));
                        refreshLayout.showNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                // Errors always end the load-more state. Only a first-page failure shows the
                // network error placeholder, so pages already loaded stay on screen after a later
                // failure.
                refreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("暂无分红内容", R.drawable.image_empty_networkerror));
                }
            }

            @Override
            public void onRspError(int errCode, String errMsg) {
                // The base handling runs first, then the same cleanup as for an HTTP error.
                super.onRspError(errCode, errMsg);
                refreshLayout.finishLoadMore();
                if (pageIndex == 1) {
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("暂无分红内容", R.drawable.image_empty_networkerror));
                }
            }
        };
        page.addSubscriber(subscriber);
        // Request one page of dividend records, ten per page
        FundApi fundApi = FundCore.getInstance().getFundApi();
        BasicNameValuePair[] params = {new BasicNameValuePair("page", String.valueOf(pageIndex)),
                new BasicNameValuePair("size", "10")};
        // The fund code goes into the path, with page and size as parameters. PagedGroupParser
        // reads the record list under the items key.
        fundApi.client.get(String.format("/fund/divs/%1$s", fundCode), params,
                        new PagedGroupParser("items", new com.google.gson.reflect.TypeToken<java.util.List<FundDivs>>() {
                }.getType()))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void refresh() {
        // Always restarts from page 1, which replaces the adapter's records on success.
        loadPage(1);
    }

    @Override
    public View getView() {
        return refreshLayout;
    }

    @Override
    public String getTitle() {
        return "分红";
    }
}
