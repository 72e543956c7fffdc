/*
 * Shows a list of a product's notice attachments for the code passed in the bundle under key_code,
 * and each row opens its PDF link as a web page. The constructor builds the views and the adapter,
 * then pauses the page. onFirstShow subscribes and requests the notices, and the subscriber hands
 * the result to PEFieldAdapter. The subscriber calls finishSelf on completion and on either kind
 * of error. The adapter's setData switches between the empty placeholder and the list, and its
 * getItemCount shows a margin view only while the list is empty.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.pe.PeFieldsRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

@DJRouteNode(pageId = 161, desc = "私募产品附件页", path = "/pe/product/field")
public class PeProductFieldPage extends FunctionPage {

    View rootView;
    RecyclerView recyclerView;
    String code;
    int pageNumber = 1;
    protected CommonRefreshLayout refreshLayout;
    protected View marginView;
    protected SimpleDraweeView topImage;
    protected TextView contentText;
    protected TextView explainText;
    protected View emptyView;
    PEFieldAdapter adapter;

    public PeProductFieldPage(WindowController controller, Bundle bundle) {
        super(controller, bundle);
        // Without a bundle, code stays null and is still passed to fetchNotices in onFirstShow.
        if (bundle != null) {
            code = bundle.getString("key_code");
        }

        rootView = ViewInflater.inflate(R.layout.layout_holding_product_field, null);
        refreshLayout = (CommonRefreshLayout)rootView.findViewById(R.id.rv_fields);
        marginView = rootView.findViewById(R.id.margin_view);
        topImage = (SimpleDraweeView)rootView.findViewById(R.id.top_image);
        contentText = (TextView)rootView.findViewById(R.id.content_text);
        explainText = (TextView)rootView.findViewById(R.id.explain_text);
        emptyView = rootView.findViewById(R.id.v_empty_view);

        // Load-more is off because there is no reload path; finishRefresh clears any spinner
        // left in the layout.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.finishRefresh();
        recyclerView = refreshLayout.addRecyclerView();
        adapter = new PEFieldAdapter();
        // The empty view is the placeholder from the start, so the page shows it until setData
        // receives items.
        refreshLayout.setPlaceholderView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(windowController.getActivity()));
        recyclerView.setAdapter(adapter);
        // The pauseSelf call here is paired with the finishSelf call in each terminal callback of
        // the subscriber built in onFirstShow.
        pauseSelf();
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("产品附件");
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                PeFieldsRsp rsp = (PeFieldsRsp) data;
                // pageNumber starts at 1 and this class never changes it, so each response goes
                // through setData and replaces the list, even when the response is null or empty.
                if (pageNumber <= 1) {
                    adapter.setData(rsp);
                    return;
                }
                // later pages are appended only when they are newer than the last one shown
                if (rsp != null && rsp.items != null && rsp.items.size() != 0) {
                    // For example, with adapter.currentPage at 2, a response for page 2 is
                    // dropped, while one for page 3 is appended and becomes the current page.
                    if (rsp.currentPage > adapter.currentPage) {
                        adapter.items.addAll(rsp.items);
                        adapter.currentPage = rsp.currentPage;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCompleted() {
                finishSelf();
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                com.sollenex.android.foundation.c.Logger2.d("私募", msg);
                finishSelf();
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                finishSelf();
            }
        };
        addSubscriber(subscriber);

        // Requests the notices for code and pageNumber. The result arrives in onNext, whose cast
        // assumes it is a PeFieldsRsp.
        FundCore.getInstance().getPrivateFundApi().fetchNotices(code, pageNumber, null, 0, subscriber);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getPageId() {
        // Returns the same id as the pageId in the route annotation on this class.
        return 161;
    }

    /**
     * Holds the rows shown and the page number of the last stored response; onNext in onFirstShow
     * reads and writes both fields directly.
     */
    public class PEFieldAdapter extends RecyclerView.Adapter {

        List<PeFieldsRsp.FieldItem> items = new ArrayList<>();
        int currentPage;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(R.layout.fund_notice_item, parent, false);
            return new PEFieldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PEFieldViewHolder viewHolder = (PEFieldViewHolder) holder;
            final PeFieldsRsp.FieldItem item = items.get(position);
            viewHolder.title.setText(item.title);
            viewHolder.time.setText(item.date);

            // A new listener is set on each bind, so a recycled row opens the URL of the item now
            // bound to it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.getInstance().openWebUrl(windowController, item.pdfUrl);
                }
            });
        }

        public final void setData(PeFieldsRsp peFieldsRsp) {
            items.clear();
            // The list is cleared and notified before returning, so a null or empty response
            // removes any earlier rows and shows the placeholder; currentPage keeps its old value
            // in that case.
            if(peFieldsRsp == null || peFieldsRsp.items == null || peFieldsRsp.items.size() == 0) {
               notifyDataSetChanged();
                refreshLayout.setPlaceholderView(emptyView);
                return;
            }
            // Removing the placeholder lets the list show instead of the empty view.
            refreshLayout.setPlaceholderView(null);
            items.addAll(peFieldsRsp.items);
            currentPage = peFieldsRsp.currentPage;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // getItemCount also switches marginView: the RecyclerView asks for the count after
            // each notifyDataSetChanged, so the margin stays visible only while there are no
            // items.
            if(items.size() > 0) {
                marginView.setVisibility(View.GONE);
            } else {
                marginView.setVisibility(View.VISIBLE);
            }
            return items.size();
        }
    }

    public class PEFieldViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;

        public PEFieldViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
