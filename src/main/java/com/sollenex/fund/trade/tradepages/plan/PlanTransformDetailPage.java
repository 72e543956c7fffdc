/*
 * Shows a paged, scrollable history of fund transforms for one plan, identified by the plan
 * reference id passed in the page parameters. The constructor builds a refresh layout whose list
 * is backed by DetailAdapter and wires load-more to request the page after the adapter's current
 * one, while onFirstShow requests page 1. Each loadPage response either replaces the adapter's
 * PagedGroup (page 1) or appends to it (later pages), then uses the result size to decide whether
 * more data may exist. On the first page a one-time tip dialog is shown, guarded by a stored
 * preference flag. Tapping a row records an event and opens a bundled web page for that
 * transaction.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.plan.PlanTransformFundRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.trade.R;

import com.sollenex.android.foundation.c.Logger2;

import java.util.Date;

/**
 * 组合转换详情
 */
@DJRouteNode(
        path = "/plan/trans/detail",
        pageId = 44,
        desc = "组合转换详情页")
public class PlanTransformDetailPage extends FunctionPage {


    /**
     * Read once from params in the constructor and sent with every page request; it stays null
     * when params is null.
     */
    private String planRefId;
    DetailAdapter adapter;
    CommonRefreshLayout refreshLayout;

    /**
     * When params is null the constructor returns early, leaving planRefId, refreshLayout and
     * adapter unset, so createView then returns null.
     */
    public PlanTransformDetailPage(WindowController windowController, Bundle params) {
        super(windowController, params);
        if (params == null) {
            return;
        }
        planRefId = params.getString("key_plan_ref_id");

        refreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        refreshLayout.finishRefresh();
        refreshLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        // Load-more asks for the page after the one the adapter last merged: after pages 1 and 2
        // are shown, getCurrentPage is 2 and page 3 is requested. The listener reads the adapter
        // field only when it fires, which is after the constructor has assigned it below.
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NonNull RefreshLayout layout) {
                loadPage(adapter.items.getCurrentPage() + 1);
            }
        };
        adapter = new DetailAdapter();
        ListView list = refreshLayout.addListView();
        list.setDividerHeight(0);
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list.setAdapter(adapter);
        // The empty view shows whenever the adapter count is zero, both before the first response
        // and when no records exist.
        list.setEmptyView(WindowController.createDefaultView("还没有基金转换记录", R.drawable.image_empty_nomessage));

        // Paired with the finishSelf calls in each response callback of loadPage; the retry path
        // calls pauseSelf again for the same reason.
        pauseSelf();
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // The first request waits until the page is first shown rather than being made in the
        // constructor.
        loadPage(1);
    }

    /**
     * Requests one 1-based page of records and merges it into the adapter; the subscriber is
     * registered with addSubscriber before the request is issued.
     */
    private void loadPage(final int page) {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object o) {
                // The response arrives as Object and is cast to a PagedGroup; a null result falls
                // through to the placeholder branch and to the no-more-data branch.
                PagedGroup<PlanTransformFundRsp> planTransItems = (PagedGroup<PlanTransformFundRsp>) o;
                finishSelf();
                if (planTransItems != null && planTransItems.size() != 0) {
                    // Page 1 replaces the whole list, so a retry after an error starts fresh. A
                    // later page is appended only if its number is above the adapter's current
                    // page, which drops repeated or out-of-order responses: with current page 3, a
                    // late page 2 or a second page 3 is ignored, while page 4 is added and becomes
                    // current.
                    if (planTransItems.getCurrentPage() == 1) {
                        adapter.items = planTransItems;
                    } else if (planTransItems.getCurrentPage() > adapter.items.getCurrentPage()) {
                        adapter.items.addAll(planTransItems);
                        adapter.items.setCurrentPage(planTransItems.getCurrentPage());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty page, including an empty page after the first, sets the
                    // placeholder but keeps any items already held by the adapter.
                    refreshLayout.setPlaceholderView(WindowController.createDefaultView("还没有基金转换记录", R.drawable.image_empty_nomessage));
                }
                if (page == 1) {
                    // The flag defaults to true, so the tip appears on the first non-empty first
                    // page. commit stores false before the dialog is shown, so it is not shown
                    // again even if the dialog is never dismissed.
                    boolean isFirstShowTips = AppPrefs.getInstance().prefs.getBoolean("key_first_show_plan_trans", true);
                    if (isFirstShowTips && planTransItems != null && planTransItems.size() > 0) {
                        AppPrefs.getInstance().prefs.edit().putBoolean("key_first_show_plan_trans", false).commit();
                        View inflate = ViewInflater.inflate(R.layout.plan_trans_first_show_tips, null);
                        TextView content = inflate.findViewById(R.id.content);
                        content.setText("点击可查看转换详情");
                        final Dialog dialog = new Dialog(windowController.getActivity(), R.style.NoBgDialogStyle);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(inflate);
                        Window dialogWindow = dialog.getWindow();
                        // A transparent window background plus top-center gravity and a 120dp y
                        // offset place the tip near the top of the screen, over the list.
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        lp.y = ResourceHelper.getDimensionPixelOffset(R.dimen.common_120dp);
                        dialogWindow.setAttributes(lp);
                        inflate.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                }
                // 不足一页，没有更多数据
                if (planTransItems == null || planTransItems.size() < 10) {
                    // A page of 7 records shows the toast and stops load-more, while exactly 10
                    // leaves load-more enabled, so a following short or empty page is what ends
                    // it.
                    Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.no_more_msg), Toast.LENGTH_SHORT).show();
                    refreshLayout.showNoMoreData();
                } else
                    refreshLayout.finishLoadMore();
            }

            @Override
            public final void onHttpError(VolleyError e) {
                // An HTTP error ends the pending load-more and shows the network error view; retry
                // always reloads from page 1, which then replaces the adapter's items.
                finishSelf();
                refreshLayout.finishLoadMore();
                finishSelf();
                PlanTransformDetailPage.super.showNetworkErrorPage(new WindowController.RetryListener() {
                    @Override
                    public final void onRetry() {
                        loadPage(1);
                        pauseSelf();
                    }
                });
            }


            @Override
            public final void onRspError(int status, String msg) {
                // Response errors go through the base subscriber handling first, then stop the
                // loading state without touching the list.
                super.onRspError(status, msg);
                finishSelf();
                refreshLayout.finishLoadMore();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getPlanApi().getPlanOperations(this.planRefId, page, subscriber);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_transform_title));
    }


    @Override
    public final View createView() {
        return refreshLayout;
    }

    @Override
    public final int getPageId() {
        // Same id as the pageId in the route annotation.
        return 44;
    }


    /**
     * Holds every loaded record in a single PagedGroup that loadPage either replaces or appends
     * to, so the count is the number of records merged so far.
     */
    final class DetailAdapter extends BaseAdapter {


        public PagedGroup<PlanTransformFundRsp> items = new PagedGroup<>();


        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }


        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, so every text and the click listener are set
            // again for each position to keep a recycled row from showing another record.
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.plan_transform_detail_item_new, parent, false);
            }
            try {
                final PlanTransformFundRsp item = items.get(position);
                TextView saleFundName = convertView.findViewById(R.id.sale_fund_name);
                TextView buyFundName = convertView.findViewById(R.id.buy_fund_name);
                TextView time = convertView.findViewById(R.id.time);
                TextView targetExplain = convertView.findViewById(R.id.target_explain);
                TextView sourceExplain = convertView.findViewById(R.id.source_explain);

                saleFundName.setText(item.fdName);
                buyFundName.setText(item.targetFdName);
                // The Date constructor reads createdAt as epoch milliseconds.
                Date date = new Date(item.createdAt);
                String dateString = DateUtils.formatDate(date, DateUtils.patternDateTimeSeconds);
                time.setText(dateString);
                sourceExplain.setText(FundStringUtil.formatTwoDecimal(item.volume) + "份");
                // A status containing wait shows the status description instead of the received
                // shares; an empty or other status shows targetVolume with the share unit,
                // unformatted, unlike the source volume, which is formatted to two decimals.
                if (TextUtils.isEmpty(item.status) || !item.status.contains("wait"))
                    targetExplain.setText(item.targetVolume + "份");
                else
                    targetExplain.setText(item.statusDesc);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is tracked before navigating; the transaction id is appended
                        // to the bundled transaction-details page as the transid query parameter.
                        DJEvent genericEvent = new DJEvent(11011, 1);
                        EventTracker.getInstance().track(genericEvent);
                        UrlRouter.getInstance().openWebUrl(windowController, "file:///android_asset/djmodule/transaction-details/index.html?transid=" + item.transactionId);
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is only logged and convertView is returned as it is,
                // possibly still holding a recycled row's content.
                Logger2.d(e);
            }
            return convertView;
        }
    }


}
