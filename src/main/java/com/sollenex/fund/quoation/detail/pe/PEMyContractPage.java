/*
 * Shows the private-fund contracts for one fund code, read from the opening Bundle. The
 * constructor inflates a layout with its own action bar, sizes the status-bar spacer and shows a
 * loading state. onFirstShow then asks the private fund API for the contracts and either fills
 * ContractAdapter or attaches the empty view. Loading is hidden on completion or on either error
 * callback. Tapping a row opens page 160 with this page's code and that contract's order id.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.pe.PeContractRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 私募我的合同列表
 *
 */
@DJRouteNode(path = "/pe/my/contract", desc = "私募我的合同页", pageId = 152)
public class PEMyContractPage extends FunctionPage {
    View rootView;

    protected View statusBarView;
    protected ImageView backButton;
    protected RelativeLayout actionBar;

    protected TextView fdNameText;
    protected TextView titleText;
    /**
     * Both come from the bundle keys "key_name" and "key_code" and stay null when no bundle is
     * given; code is sent to getContract and passed on to page 160.
     */
    String name;
    String code;

    protected RecyclerViewWithEmpty recyclerView;
    protected View marginView;
    ContractAdapter adapter;
    protected SimpleDraweeView topImage;
    protected TextView contentText;
    protected TextView explainText;

    protected View emptyView;


    @Override
    public int getPageId() {
        // Matches the pageId declared in the DJRouteNode annotation above.
        return 152;
    }

    public PEMyContractPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            name = bundle.getString("key_name");
            code = bundle.getString("key_code");

        }
        // Inflated with a null parent, so the layout root gets no LayoutParams from a container
        // here; the view reaches the window through getContentView.
        rootView = LayoutInflater.from(this.windowController.getActivity()).inflate(R.layout.layout_pe_contrasts, null);

        statusBarView = rootView.findViewById(R.id.v_status_bar);
        backButton =  rootView.findViewById(R.id.iv_back);
        titleText =  rootView.findViewById(R.id.tv_my_contract);
        fdNameText =  rootView.findViewById(R.id.tv_fd_name);
        actionBar =  rootView.findViewById(R.id.ll_action_bar);
        recyclerView =  rootView.findViewById(R.id.rv_contract);
        marginView =  rootView.findViewById(R.id.margin_view);
        topImage =  rootView.findViewById(R.id.top_image);
        contentText =  rootView.findViewById(R.id.content_text);
        explainText =  rootView.findViewById(R.id.explain_text);
        emptyView =  rootView.findViewById(R.id.empty_view);
        adapter = new ContractAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.windowController.getActivity()));
        recyclerView.setAdapter(adapter);

        // The spacer takes the status bar's height so the custom action bar sits below the status
        // bar; LinearLayout.LayoutParams means the spacer's parent is expected to be a
        // LinearLayout.
        int statusBarHeight = FundUiUtils.getStatusBarHeightOrDefault();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(lp);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PEMyContractPage.this.windowController.goBackDefault();
            }
        });

        // Started here, before any request, and cleared only by the subscriber in onFirstShow
        // through onCompleted, onRspError or onHttpError.
        showDefaultLoading();
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // No framework title bar; the inflated layout supplies its own back button and action bar
        // instead.
        return null;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // One subscriber per first show; onNext decides between list and empty view, and the error
        // callbacks fall back to the empty view.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // The cast assumes getContract delivers a PeContractRsp; a null value falls
                // through to the empty-view branch.
                PeContractRsp contractRsp = (PeContractRsp) o;
                // Only a non-null response with at least one contract fills the adapter; for
                // example, a response with 0 contracts or a null list shows the empty view
                // instead.
                if (contractRsp != null&&contractRsp.contracts!=null&&contractRsp.contracts.size() != 0) {
                    adapter.setContract(contractRsp.contracts);
                } else {
                    recyclerView.setEmptyView(emptyView);
                }

            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                hideLoading();
                // On a server-reported error the adapter keeps its empty list, and the empty view
                // is attached after the base class handles the error.
                recyclerView.setEmptyView(emptyView);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                hideLoading();
                recyclerView.setEmptyView(emptyView);
            }
        };
        // Registered with the page before the request starts, so the page holds every subscriber
        // it creates.
        addSubscriber(subscriber);
        // code may be null when the page was opened without a bundle.
        FundCore.getInstance().getPrivateFundApi().getContract(code,subscriber);
    }


    public class ContractAdapter extends RecyclerView.Adapter {
        /**
         * Owned by the adapter and never replaced; setContract changes its contents in place.
         */
        List<PeContractRsp.Contract> contracts = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout as PeContractDetailListPage, which reads the same view ids.
            return new ContractHolder(ViewInflater.inflate(R.layout.layout_contract_item, parent, false));
        }
        /**
         * Copies the given elements into the adapter's own list, so later changes to the caller's
         * list are not seen; the whole list is redrawn after every call.
         */
        public void setContract(List<PeContractRsp.Contract> contract){
            contracts.clear();
            contracts.addAll(contract);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ContractHolder contractHolder = (ContractHolder) holder;
            if (contracts != null) {
                final PeContractRsp.Contract contract = contracts.get(position);
                // createdAt goes through java.util.Date and is shown with DateUtils.patternDate.
                contractHolder.dateText.setText(com.sollenex.fund.djbasiclib.utils.DateUtils.formatDate(new Date(contract.createdAt),
                    com.sollenex.fund.djbasiclib.utils.DateUtils.patternDate));
                contractHolder.nameText.setText(contract.fdName);
                contractHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries "key_code" and "key_order_id", the two keys
                        // PeContractDetailListPage reads in its constructor.
                        final Bundle bundle = new Bundle();
                        bundle.putString("key_code",code);
                        bundle.putString("key_order_id",contract.orderId);
                        // 160 is the pageId of PeContractDetailListPage, which lists the files of
                        // the tapped contract.
                        UrlRouter.getInstance().openPageId(windowController, 160, bundle);
                    }
                });
                // Hides the divider under the last row; for example, with 3 contracts only
                // position 2 loses its line.
                if(position==contracts.size()-1){
                    contractHolder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // RecyclerView calls this whenever it needs the count, so the margin view's visibility
            // tracks the list: hidden once any contract is shown, visible while empty.
            if(contracts.size()>0){
                marginView.setVisibility(View.GONE);
            }else{
                marginView.setVisibility(View.VISIBLE);
            }
            return contracts.size();
        }
    }

    public class ContractHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per row view and reused on each bind.
         */
        TextView nameText;
        TextView dateText;

        public ContractHolder(View itemView) {
            super(itemView);
            nameText =  itemView.findViewById(R.id.tv_fd_name);
            dateText =  itemView.findViewById(R.id.tv_date);

        }

    }
}
