/*
 * Shows a ranked fund list page: the constructor reads the route arguments, builds the view tree,
 * and, when an id is given, requests the rank detail whose response fills the header texts,
 * optional title, top image and list. RankDetailAdapter binds each ranked item into a
 * RankItemHolder row, and tapping a row routes to that fund's product page with the page's source
 * argument. The same page id, 133, appears in the route annotation, getPageId and exception
 * reports.
 */
package com.sollenex.fund.quoation.rank;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.RankDetailRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.List;

@DJRouteNode(
    path = "/superrank",
    desc = "超级榜单页面",
    alternate = "/bzb",
    pageId = 133)
public class RankDetailPage extends FunctionPage {
    /**
     * Inflated once in the constructor and returned by getContentView, so the views found below
     * stay valid for the whole page.
     */
    View rootView;

    protected SimpleDraweeView topImage;

    protected TextView descView;

    protected TextView nameView;

    protected TextView yieldNameView;

    protected RecyclerView fundList;

    /**
     * fundId is the id argument, defaulting to empty; openUrl only feeds the row click event
     * property; sourceFrom is passed to the product router.
     */
    String fundId;
    String openUrl;
    String sourceFrom = "";

    public RankDetailPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
        openUrl = arguments.getString("key_open_url");
        fundId = arguments.getString("id", "");
        sourceFrom = arguments.getString("source");
        rootView = ViewInflater.inflate(R.layout.rank_detail_view, null, false);
        topImage = rootView.findViewById(R.id.iv_top);
        descView = rootView.findViewById(R.id.tv_desc);
        nameView = rootView.findViewById(R.id.tv_name);
        yieldNameView = rootView.findViewById(R.id.tv_yield_name);
        fundList = rootView.findViewById(R.id.rv_fund_list);

        // With an empty id no request is made, so the list never gets an adapter and the header
        // texts stay as the layout defines them.
        if (!FundStringUtil.isEmpty(fundId)) {
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    // The cast assumes the detail API delivers a RankDetailRsp; a null response
                    // changes nothing on screen.
                    RankDetailRsp result = (RankDetailRsp) o;
                    if (result != null)
                    {
                        nameView.setText(ResourceHelper.getString(R.string.fund_name));
                        yieldNameView.setText(result.yield_type_name);
                        descView.setText(result.description);
                        // The titlebar is replaced only when the response carries a non-empty
                        // title; otherwise the empty one from createTitlebar stays.
                        if(!FundStringUtil.isEmpty(result.title)){
                            Titlebar.TitlebarConfig titlebarConfig = Titlebar.createConfig("");
                            titlebarConfig.centerItems.get(0).title = result.title;
                            windowController.setPageTitlebar(titlebarConfig, RankDetailPage.this);
                        }

                        Logger2.debug(result.description);
                        // A response without img_url clears the top image instead of parsing a
                        // null string.
                        topImage.setImageURI(result.img_url != null ? Uri.parse(result.img_url) : null);
                        // A new adapter is built and attached on each response, so a repeated
                        // response replaces the rows rather than appending to them.
                        RankDetailAdapter rankDetailAdapter = new RankDetailAdapter();
                        List<RankDetailRsp.ItemsBean> items = result.items;
                        // Null or empty items leave the adapter empty, giving an empty list.
                        if(items!=null && items.size()!=0){
                            rankDetailAdapter.items.clear();
                            rankDetailAdapter.items.addAll(items);
                            rankDetailAdapter.notifyDataSetChanged();
                        }
                        fundList.setLayoutManager(new LinearLayoutManager(windowController.getActivity()));
                        fundList.setAdapter(rankDetailAdapter);
                    }

                }
            };
            addSubscription(subscriber);

            FundCore.getInstance().getDiscoveryApi().getBZBRankDetail(subscriber, fundId);
        }

    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Starts with an empty title; the response's title, when present, replaces this config.
        Titlebar.TitlebarConfig config = Titlebar.createConfig("");
        return config;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getPageId() {
        // Matches pageId in the route annotation and the pageId property in exception reports.
        return 133;
    }

    public class RankDetailAdapter extends RecyclerView.Adapter {
        /**
         * Filled from the response items; getItemCount reads its size directly.
         */
        List<RankDetailRsp.ItemsBean> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RankItemHolder rankItemHolder = (RankItemHolder) holder;
            try {
                // Any failure while binding a row is caught here so one bad row cannot crash the
                // list.
                final RankDetailRsp.ItemsBean bean = items.get(position);
                // A null entry leaves the recycled row's previous contents and click listener in
                // place.
                if (bean != null) {
                    rankItemHolder.codeView.setText(bean.fd_code);
                    rankItemHolder.nameView.setText(bean.fd_name);
                    // An empty or non-numeric yield is passed as NaN so the shared formatter draws
                    // its placeholder; "3.5" would be passed as 3.5.
                    if (FundStringUtil.isEmpty(bean.yield)) {
                        ViewUtils.setChangePercentText(rankItemHolder.itemView.getContext(), rankItemHolder.yieldView, Double.NaN);
                    } else {
                        double yieldValue;
                        try {
                            // Double.valueOf accepts forms like " 3.5 " or "1e2"; anything else
                            // falls to NaN.
                            yieldValue = Double.valueOf(bean.yield);
                        } catch (NumberFormatException nfe) {
                            yieldValue = Double.NaN;
                        }
                        ViewUtils.setChangePercentText(rankItemHolder.itemView.getContext(), rankItemHolder.yieldView, yieldValue);
                    }
                    rankItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductBatch.getProductType(bean.fd_code);
                            new DJEvent(11750, 812)
                                    .addProperty("url", openUrl + " " + bean.fd_code);
                            // Routes with the row's fund code and the page's source argument,
                            // which may be null if the route had no source.
                            FundRouter.routeProduct(windowController, bean.fd_code,sourceFrom);
                        }
                    });
                }
            }catch(Exception e){
                // The failure is logged and reported as an exception_report_event tagged with page
                // 133; the row keeps whatever it showed before.
                Logger2.error(e.toString());
                AnalyticsEvent event = new DJEvent("exception_report_event");
                event.addProperty("pageId", "133");
                event.addProperty("exception",e.toString());
                EventTracker.getInstance().track(event);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses aip_rank_item; the adapter has a single view type.
            View itemView = ViewInflater.inflate(R.layout.aip_rank_item, parent, false);
            RankItemHolder itemRankHolder = new RankItemHolder(itemView);
            return itemRankHolder;
        }
    }

    public class RankItemHolder extends RecyclerView.ViewHolder {

        protected DINTextView yieldView;
        protected DINTextView hiddenView;
        protected TextView nameView;
        protected TextView codeView;

        public RankItemHolder(View itemView) {
            super(itemView);
            this.yieldView = itemView.findViewById(R.id.right_tv_0);
            this.hiddenView = itemView.findViewById(R.id.right_tv_1);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.codeView = itemView.findViewById(R.id.tv_code);
            // INVISIBLE rather than GONE keeps the second right-hand column's space in the row
            // layout while hiding it.
            this.hiddenView.setVisibility(View.INVISIBLE);

        }
    }
}
