/*
 * Lists the files of one private-fund contract, identified by the order id and fund code that
 * PEMyContractPage puts in the Bundle. On first show it asks the private fund API for the file
 * list and either fills ContractAdapter or attaches the empty view, logging any error. Each row
 * shows only a file name. Tapping a row sends a second request, using the file's name and contract
 * id, for a preview URL. Loading is shown while that request runs, and a usable URL opens in the
 * web page router while an empty or missing one shows a network-error toast.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ContractDetailListRsp;
import com.sollenex.fund.commonlib.model.ContractUrl;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私募合同列表
 *
 */
@DJRouteNode(path = "/pe/contract/detail", desc = "私募-我的合同-合同列表", pageId = 160)
public class PeContractDetailListPage extends FunctionPage {
    View rootView;
    /**
     * Read from "key_order_id" and "key_code"; both stay null without a bundle and are sent as-is
     * to getPEContractFileList.
     */
    String orderId;
    String code;

    protected RecyclerViewWithEmpty recyclerView;
    protected View marginView;
    ContractAdapter adapter;
    protected SimpleDraweeView topImage;
    protected TextView contentText;
    protected TextView explainText;

    protected View emptyView;

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {


        // Unlike PEMyContractPage, this page uses the framework title bar with a fixed title.
        return Titlebar.createConfig("合同列表");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        // Matches the pageId in the DJRouteNode annotation and the id PEMyContractPage opens.
        return 160;
    }

    public PeContractDetailListPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            orderId = bundle.getString("key_order_id");
            code = bundle.getString("key_code");

        }
        // Inflated with no parent; the view is handed to the window through getContentView.
        rootView = ViewInflater.inflate(R.layout.layout_contract_detail_list, null);
        recyclerView =  rootView.findViewById(R.id.rv_contract);
        marginView =  rootView.findViewById(R.id.margin_view);
        topImage =  rootView.findViewById(R.id.top_image);
        contentText =  rootView.findViewById(R.id.content_text);
        explainText =  rootView.findViewById(R.id.explain_text);
        emptyView =  rootView.findViewById(R.id.empty_view);

        adapter = new ContractAdapter();

        // The adapter is set before the layout manager; rows are only laid out once both are
        // present.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.windowController.getActivity()));

    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // No loading state is shown for this request, which is why onCompleted has nothing to
        // hide.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                ContractDetailListRsp contractRsp = (ContractDetailListRsp) o;
                // A null response, a null list or 0 items all end in the empty view; only a
                // non-empty list reaches the adapter.
                if (contractRsp == null || contractRsp.items == null ||contractRsp.items.size() == 0) {
                    recyclerView.setEmptyView(emptyView);
                } else {

                    adapter.setItems(contractRsp.items);
                }

            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                // The server's message is logged after the base class handles the error, and the
                // list stays empty.
                Logger2.log(msg);
                recyclerView.setEmptyView(emptyView);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                Logger2.log(error.toString());
                // The Volley error text is logged before falling back to the empty view.
                recyclerView.setEmptyView(emptyView);
            }

            @Override
            public void onCompleted() {

            }
        };
        addSubscriber(subscriber);
        // Both arguments come straight from the bundle and may be null.
        FundCore.getInstance().getPrivateFundApi().getPEContractFileList(code, orderId, subscriber);
    }

    public class ContractAdapter extends RecyclerView.Adapter {
        /**
         * Backing list owned by the adapter; setItems refills it in place.
         */
        List<ContractDetailListRsp.Items> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContractHolder(ViewInflater.inflate(R.layout.layout_contract_item, parent, false));
        }

        /**
         * The parameter shadows the field, so this.items is the adapter's list and items is the
         * caller's; the elements are copied, not the list.
         */
        public void setItems(List<ContractDetailListRsp.Items> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ContractHolder contractHolder = (ContractHolder) holder;
            // The row is fetched before the null check; a null entry leaves the holder's views as
            // they were bound last.
            final ContractDetailListRsp.Items item = items.get(position);
            if (item != null) {
                // This page uses the shared row layout but shows only the file name, so the date
                // view is hidden.
                contractHolder.dateText.setVisibility(View.GONE);
                contractHolder.nameText.setText(item.name);
                // path only decides how the row looks here; the preview request below uses
                // fileName and contractId, not path.
                if (FundStringUtil.isEmpty(item.path)) {
                    contractHolder.itemView.setClickable(false);
                    contractHolder.arrowView.setVisibility(View.GONE);
                }
                contractHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new subscriber is made on every tap, so each tap sends its own preview
                        // request.
                        ApiSubscriber subscriber = new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                ContractUrl contractUrl = (ContractUrl)o;
                                // Both a null response and an empty URL end in the same
                                // network-error toast.
                                if (contractUrl == null || FundStringUtil.isEmpty(contractUrl.getContractUrl())) {
                                    Toast.makeText(windowController.getActivity(),ResourceHelper.getString(R.string.net_error_msg),Toast.LENGTH_SHORT).show();
                                } else {
                                    // A non-empty URL is opened by the web page router of this
                                    // window.
                                    UrlRouter.getInstance().openWebUrl(windowController,contractUrl.getContractUrl());
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // Loading starts when the subscription starts and ends in
                                // onCompleted, onRspError or onHttpError, whichever comes.
                                showDefaultLoading();
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                           @Override
                           public void onRspError(int code, String msg) {
                               super.onRspError(code, msg);
                               hideLoading();
                           }

                           @Override
                           public void onHttpError(VolleyError error) {
                               super.onHttpError(error);
                               hideLoading();
                           }
                       };

                        // Registered with the page like the list request, before the call is made.
                        addSubscriber(subscriber);
                        // The preview URL is requested by the file's name and its contract id.
                        FundCore.getInstance().getPrivateFundApi().previewContract(item.fileName,item.contractId,subscriber);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Called by RecyclerView whenever it needs the count, so the margin view is hidden
            // once any file is listed and shown while the list is empty.
            if (items != null&&items.size()!=0) {
                marginView.setVisibility(View.GONE);
            } else {
                marginView.setVisibility(View.VISIBLE);
            }
            return items.size();
        }
    }

    public class ContractHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView dateText;
        /**
         * The right arrow on the row; it is hidden for files with an empty path.
         */
        ImageView arrowView;

        public ContractHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_fd_name);
            dateText = itemView.findViewById(R.id.tv_date);
            arrowView = itemView.findViewById(R.id.iv_arrow_right);
        }

    }
}
