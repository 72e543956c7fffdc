/*
 * Shows the detail screen for one bank wealth-management product, registered under the /licai and
 * /bam routes. createView builds a BaseDetailView around the inflated content layout and a
 * FixedincomeBottomView, wires the share and search actions, then asks the presenter to load data.
 * The presenter answers through showDetail, which fills the income card, the date fields and the
 * product info and tags each document row with its URL and an event id. It also answers through
 * setBottomButton, which sets the buy button. Buy, share and document clicks go back to the
 * presenter or to UrlRouter, and all views are created in createView, so neither callback may run
 * before it.
 */
package com.sollenex.fund.quoation.detail.licai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.FixedincomeModel;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.moduleService.search.ISearchService;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.BaseDetailView;
import com.sollenex.fund.quoation.detail.widget.FixedincomeBottomView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 理财产品落地页
 */
@DJRouteNode(path = "/licai", alternate = {"^/licai/(?<id>\\S+)", "^/bam/(?<id>\\S+)"}, pageId = 71, desc = "银行理财产品详情页")
public class FixedincomePage extends MVPPage implements FixedincomeContract.FixedincomeView {

    protected ImageView ivRoundLeft;
    protected ImageView ivRoundCenter;
    protected ImageView ivRoundRight;
    protected DINTextView openDateText;//开放期
    protected DINTextView confirmDateText;//确认日
    protected DINTextView withdrawDateText;//出兑日
    protected DINTextView closeDateText;//封闭期
    protected TextView descText;//产品简介
    protected TextView productNameLabel;//产品名称
    protected TextView productNameText;//产品名称
    protected TextView administrationLabel;//管理机构
    protected TextView administrationText;//管理机构
    protected TextView issuingScaleLabel;//发行规模
    protected DINTextView issuingScaleText;//发行规模
    protected FrameLayout contractLayout;//理财产品协议
    protected FrameLayout manualLayout;//产品说明书
    protected FrameLayout riskLayout;//风险揭示
    private BaseDetailView detailView;
    private FixedincomeBottomView bottomView;
    // Formats the open, confirm and withdraw dates as year-month-day; the close date uses a
    // separate month-day-time pattern built in showDetail.
    private SimpleDateFormat dateFormat;
    // Shared by the three document rows; it keeps no per-row state and reads each clicked row's
    // tags instead.
    private TagClickListener clickListener;


    // The presenter must already exist when super returns, since it is cast and handed the route
    // arguments before the view is built; the page-open event is tracked with id 0.
    public FixedincomePage(WindowController controller, Bundle arguments) {
        super(controller, arguments);
        ((FixedincomeContract.Presenter) presenter).readArguments(arguments);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        clickListener = new TagClickListener();
        EventTracker.getInstance().track(new DJEvent(10720, 0));
    }

    // Can run more than once per page, from the cached copy and from the broker response, and
    // later calls overwrite the texts and tags set by earlier ones.
    @Override
    public void showDetail(FixedincomeModel model) {
        detailView.getIncomeCard().yieldName.setText("业绩基准(年化)");
        detailView.setSubtitle(model.fdCode);
        detailView.getIncomeCard().setYield(model.yield);
        detailView.getIncomeCard().yieldTitle.setText("理财期限");
        // The term is shown as the day count with a suffix, so days 90 gives "90天".
        detailView.getIncomeCard().yieldValueT.setText(model.days + "天");
        detailView.getIncomeCard().yieldValueT.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        detailView.getIncomeCard().unitNavTitle.setText("起购金额");
        // initAmount goes through FundStringUtil.formatYuan, the same helper used for the issuing
        // scale below.
        detailView.getIncomeCard().unitNavValue.setText(FundStringUtil.formatYuan(model.initAmount));
        detailView.getIncomeCard().unitNavValue.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        detailView.getIncomeCard().salesText.setText(model.sales);

        if (model.opFund !=null ) {
            detailView.getIncomeCard().setFundTags(model.opFund.fundTags);
        } else {
            detailView.getIncomeCard().setFundTags((PlanInfo.OpFund.FundTag[])null);
        }
        detailView.getIncomeCard().questionContainer.setVisibility(View.GONE);
        // The close date shows month, day and time, so an endTradeDate on 5 March at 14:30 local
        // time prints "03月05日 14:30".
        DateFormat fmt = new SimpleDateFormat("MM月dd日 HH:mm");

        clickListener = new TagClickListener();
        if (model != null) {
            // Each date is epoch milliseconds turned into a Date; a null value shows "--" in place
            // of a date.
            openDateText.setText(model.openDate == null ? "--" :dateFormat.format(new Date(model.openDate)));
            confirmDateText.setText(model.confirmDate == null ? "--" : dateFormat.format(new Date(model.confirmDate)));
            withdrawDateText.setText(model.withdrawDate == null ? "--" : dateFormat.format(new Date(model.withdrawDate)));
            closeDateText.setText(model.endTradeDate == null ? "--" : String.format("%s", fmt.format(new Date(model.endTradeDate))));
            productNameText.setText(model.fdName);
            administrationText.setText(model.keeperName);
            // The long cast drops any fractional part of quota before formatting.
            issuingScaleText.setText(FundStringUtil.formatYuan((long) model.quota));
            // Each document row carries its URL and a page id (1 contract, 2 manual, 3 risk),
            // which TagClickListener reads back to choose the tracked event and the page to open.
            contractLayout.setTag(R.string.key_url, model.contractUrl);
            contractLayout.setTag(R.string.key_page_id, 1);
            manualLayout.setTag(R.string.key_url, model.productManual);
            manualLayout.setTag(R.string.key_page_id, 2);
            riskLayout.setTag(R.string.key_url, model.riskManual);
            riskLayout.setTag(R.string.key_page_id, 3);
            // An empty tradeNote leaves descText showing whatever it already had, such as the
            // layout's default or the text from an earlier call.
            if (!FundStringUtil.isEmpty(model.tradeNote)) {
                descText.setText(model.tradeNote);
            }
            detailView.setTitle(model.fdName);

        }
        contractLayout.setOnClickListener(clickListener);
        manualLayout.setOnClickListener(clickListener);
        riskLayout.setOnClickListener(clickListener);
        // The buy click goes to the presenter, which decides from its own model whether to place
        // an order and which kind.
        bottomView.setBuyClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((FixedincomeContract.Presenter) presenter).submitOrder(windowController);
            }
        });
        detailView.setMonoContent(null);
        detailView.setHeaderImage(null);
    }

    // Builds the page and starts loading last, so detailView and bottomView exist before the
    // presenter's callbacks reach showDetail or setBottomButton.
    @Override
    public View createView() {
        // Both the detail view and the bottom view take the activity from windowController as
        // context; the content layout is inflated without a parent and then added as the inner
        // view.
        BaseDetailView view = new BaseDetailView(windowController.getActivity());
        bottomView = new FixedincomeBottomView(windowController.getActivity());
        view.setNavBackAction(windowController);
        View contentView = ViewInflater.inflate(R.layout.view_fixedincome, null, false);

        // These lookups fill the protected fields that showDetail later writes to.
        ivRoundLeft = (ImageView) contentView.findViewById(R.id.iv_round_left);
        ivRoundCenter = (ImageView) contentView.findViewById(R.id.iv_round_center);
        ivRoundRight = (ImageView) contentView.findViewById(R.id.iv_round_right);
        openDateText = (DINTextView) contentView.findViewById(R.id.tv_open_date);
        confirmDateText = (DINTextView) contentView.findViewById(R.id.tv_confirm_date);
        withdrawDateText = (DINTextView) contentView.findViewById(R.id.tv_withdraw_date);
        closeDateText = (DINTextView) contentView.findViewById(R.id.tv_close_date);
        descText = (TextView) contentView.findViewById(R.id.tv_desc);
        productNameLabel = (TextView) contentView.findViewById(R.id.tv_product_name_label);
        productNameText = (TextView) contentView.findViewById(R.id.tv_product_name_value);
        administrationLabel = (TextView) contentView.findViewById(R.id.tv_administration_label);
        administrationText = (TextView) contentView.findViewById(R.id.tv_administration_value);
        issuingScaleLabel = (TextView) contentView.findViewById(R.id.tv_issing_scale_label);
        issuingScaleText = (DINTextView) contentView.findViewById(R.id.tv_issing_scale_value);
        contractLayout = (FrameLayout) contentView.findViewById(R.id.vg_product_contract);
        manualLayout = (FrameLayout) contentView.findViewById(R.id.vg_product_manual);
        riskLayout = (FrameLayout) contentView.findViewById(R.id.vg_product_risk);
        view.addInnerView(contentView);
        view.addBottomTips();
        view.addBottomView(bottomView);
        // detailView is assigned only here, after the inner view, the tips and the bottom view
        // have been added.
        detailView = view;
        detailView.hideTopMargin();
        detailView.setHeaderImage(null);
        // Share is delegated to the presenter, which does nothing until a model has loaded.
        detailView.transmitClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                ((FixedincomeContract.Presenter) presenter).share(windowController.getActivity());
            }
        };
        detailView.searchClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The search module may be missing from the registry, and then the tap is ignored;
                // otherwise the search page opens with the source tag "licaidetail_buy".
                ISearchService searchService = ServiceRegistry.getInstance().getSearchService();
                if (searchService != null) {
                    searchService.openSearchPage(windowController, "licaidetail_buy");
                }
            }
        };
        ((FixedincomeContract.Presenter) presenter).loadData();
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        return new FixedincomePresenter();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    // Matches the pageId declared in the route annotation on this class.
    @Override
    public int getPageId() {
        return 71;
    }

    // Called by the presenter after the broker response; tip is null when that response has no
    // tips.
    @Override
    public void setBottomButton(boolean enable, String buttonString, String tip) {
        bottomView.updateBuyState(enable, buttonString, tip);
    }

    // The presenter takes the application context for its cache from this, so windowController
    // must have an activity.
    @Override
    public Context getContext() {
        return  windowController.getActivity();
    }

    // Reads the URL and page id that showDetail stored as view tags. A view with no page id tag
    // gets -1 and is not tracked, and a null or empty URL opens nothing, although the tracking for
    // a valid id still happens.
    final class TagClickListener implements View.OnClickListener {
        public void onClick(View v) {
            String url = (String) v.getTag(R.string.key_url);

            int pageId = v.getTag(R.string.key_page_id) == null ? -1 : ((Integer) v.getTag(R.string.key_page_id)).intValue();
            if (pageId > 0) {
                EventTracker.getInstance().track(new DJEvent(10720, pageId));
            }
            if (!TextUtils.isEmpty(url)) {
                UrlRouter.getInstance().openWebUrl(windowController, url);
            }

        }
    }

    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return null;
    }
}
