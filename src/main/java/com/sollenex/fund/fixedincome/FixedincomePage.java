/*
 * Builds a detail screen for a fixed-income product and fills it from a FixedincomeModel.
 * createView builds a BaseDetailView, inflates the content layout into it and adds a
 * FixedincomeBottomView. It binds the fields with ButterKnife, wires back-navigation and search
 * clicks, and calls loadData on the presenter. Of the FixedincomeView callbacks, showFixedincome
 * fills the income card, dates, product facts and document frames, and setBuyState drives the buy
 * button and tip strip. Both callbacks use detailView, bottomView and the bound fields, which
 * exist only once createView has run.
 */
package com.sollenex.fund.fixedincome;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.core.page.BasePage;
import com.sollenex.fund.core.page.BasePresenter;
import com.sollenex.fund.core.ToolbarInfo;
import com.sollenex.fund.core.PageContext;
import com.sollenex.fund.model.db.FixedincomeModel;
import com.sollenex.fund.model.db.PlanInfo;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.plan.BaseDetailView;
import com.sollenex.fund.ui.widget.plan.FixedincomeBottomView;
import com.sollenex.fund.utils.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FixedincomePage extends BasePage implements FixedincomeView {
    @BindView(R.id.tv_open_date)
    TextView mTvOpenDate;
    @BindView(R.id.tv_confirm_date)
    TextView mTvConfirmDate;
    @BindView(R.id.tv_withdraw_date)
    TextView mTvWithdrawDate;
    @BindView(R.id.tv_product_name_value)
    TextView mTvProductNameValue;
    @BindView(R.id.tv_administration_value)
    TextView mTvAdministrationValue;
    @BindView(R.id.tv_issing_scale_value)
    TextView mTvIssingScaleValue;
    @BindView(R.id.vg_product_contract)
    FrameLayout mVgProductContract;
    @BindView(R.id.vg_product_manual)
    FrameLayout mVgProductManual;
    @BindView(R.id.vg_product_risk)
    FrameLayout mVgProductRisk;

    @BindView(R.id.tv_close_date)
    TextView mTvCloseDate;
    @BindView(R.id.iv_round_left)
    ImageView mIvRoundLeft;
    @BindView(R.id.iv_round_center)
    ImageView mIvRoundCenter;
    @BindView(R.id.iv_round_right)
    ImageView mIvRoundRight;
    @BindView(R.id.tv_product_name_label)
    TextView mTvProductNameLabel;
    @BindView(R.id.tv_administration_label)
    TextView mTvAdministrationLabel;
    @BindView(R.id.tv_issing_scale_label)
    TextView mTvIssingScaleLabel;

    /**
     * Assigned only in createView; showFixedincome and the click handlers dereference it, so they
     * throw NullPointerException if they run before createView.
     */
    private BaseDetailView detailView;
    private FixedincomeBottomView bottomView;
    /**
     * Day-level pattern for the open, confirm and withdraw dates; built once in the constructor,
     * unlike the month-day-time format made on each showFixedincome call.
     */
    private SimpleDateFormat dateFormat;
    /**
     * One listener shared by all three document frames; showFixedincome replaces it with a new
     * instance on every call.
     */
    private ProductClickListener clickListener;

    @Override
    protected BasePresenter createPresenter() {
        // The page later casts presenter to FixedincomeBasePresenter in several places, so the
        // presenter returned here has to be of that type for those casts to succeed.
        return new FixedincomePresenter();
    }

    public FixedincomePage(PageContext context, Bundle extras) {
        super(context, extras);
        ((FixedincomeBasePresenter) presenter).initData(extras);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        clickListener = new ProductClickListener(this);
        // Tracks one analytics event for each page instance constructed.
        EventTracker.getInstance().track(new AnalyticsEvent(10720, 0));
    }

    @Override
    public void showFixedincome(FixedincomeModel fixedincome) {
        // The generic income card is relabelled for this product: the first slot shows the yield,
        // the second the term in days with the 天 suffix (days 90 shows 90天), the third the minimum
        // purchase amount.
        detailView.mIncomeCard.tvYieldName.setText("业绩基准(年化)");
        detailView.setSubtitle(fixedincome.fdCode);

        detailView.mIncomeCard.setYield(fixedincome.yield);
        detailView.mIncomeCard.tvYieldNameT.setText("理财期限");
        detailView.mIncomeCard.tvYieldT.setText(fixedincome.days + "天");
        detailView.mIncomeCard.tvYieldT.setTextColor(ResourceHelper.getColor(2131034276));

        detailView.mIncomeCard.tvUnitNavTitle.setText("起购金额");
        detailView.mIncomeCard.tvUnitNavValue.setText(StringUtil.formatDouble(fixedincome.initAmount));
        detailView.mIncomeCard.tvUnitNavValue.setTextColor(ResourceHelper.getColor(2131034276));

        detailView.mIncomeCard.tvTips.setText(fixedincome.tips);
        detailView.mIncomeCard.tvSales.setText(fixedincome.sales);

        // opFund may be null; the tags are then cleared with a null array, cast so the call picks
        // the FundTag[] form.
        if (fixedincome.opFund != null) {
            detailView.mIncomeCard.setFundTags(fixedincome.opFund.fundTags);
        } else {
            detailView.mIncomeCard.setFundTags((PlanInfo.OpFund.FundTag[]) null);
        }

        detailView.mIncomeCard.vgQuestion.setVisibility(View.GONE);

        // Closing time shows month, day, hour and minute, while the other three dates use the
        // day-level dateFormat field.
        @SuppressLint("SimpleDateFormat") DateFormat df3 = new SimpleDateFormat("MM月dd日 HH:mm");

        clickListener = new ProductClickListener(FixedincomePage.this);
        // new Date(long) reads each model date as epoch milliseconds, so 0 prints 1970-01-01 when
        // the default time zone is UTC.
        mTvOpenDate.setText(dateFormat.format(new Date(fixedincome.openDate)));

        mTvConfirmDate.setText(dateFormat.format(new Date(fixedincome.confirmDate)));

        mTvWithdrawDate.setText(dateFormat.format(new Date(fixedincome.withdrawDate)));

        mTvCloseDate.setText(String.format("%s", df3.format(new Date(fixedincome.endTradeDate))));

        mTvProductNameValue.setText(fixedincome.fdName);

        mTvAdministrationValue.setText(fixedincome.keeperName);

        // The cast to long truncates quota toward zero before formatting, so 1500000.75 is shown
        // as 1500000.
        mTvIssingScaleValue.setText(StringUtil.formatMoneyLong((long) fixedincome.quota));

        // tag keys: document url and document type
        mVgProductContract.setTag(2131493087, fixedincome.contractUrl);
        // Types 1, 2 and 3 tell the contract, manual and risk frames apart, since the same
        // listener receives clicks from all three.
        mVgProductContract.setTag(2131493083, 1);
        mVgProductManual.setTag(2131493087, fixedincome.productManual);
        mVgProductManual.setTag(2131493083, 2);
        mVgProductRisk.setTag(2131493087, fixedincome.riskManual);
        mVgProductRisk.setTag(2131493083, 3);

        mVgProductContract.setOnClickListener(clickListener);
        mVgProductManual.setOnClickListener(clickListener);
        mVgProductRisk.setOnClickListener(clickListener);

        detailView.setTitle(fixedincome.fdName);

        // A new buy handler is attached on each call and passes the page context to the presenter;
        // whether the button can be pressed is set separately by setBuyState.
        bottomView.mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FixedincomeBasePresenter) presenter).onBuyClick(context);
            }
        });

        // Run after the fields are filled, so this page shows neither mono content nor a header
        // image.
        detailView.setMonoContent(null);
        detailView.setHeaderImage(null);
    }

    @Override
    public ToolbarInfo getToolbarInfo() {
        return null;
    }

    @Override
    public View createView() {
        detailView = new BaseDetailView(context.activity);
        bottomView = new FixedincomeBottomView(context.activity);
        detailView.setNavBackListener(context);
        // The inflated layout has no parent, so detailView.addContent is what places it in the
        // hierarchy.
        View contentView = ViewInflater.inflate(2131362175, null, false);
        detailView.addContent(contentView);
        detailView.addBottomTips();
        detailView.addBottomView(bottomView);
        detailView.mTopMargin.setVisibility(View.GONE);
        detailView.setHeaderImage(null);
        // Binds against contentView only, so every bound id must exist in that inflated layout or
        // binding throws; the returned Unbinder is not kept.
        ButterKnife.bind(this, contentView);

        // Back navigation is handed to the presenter with the activity instead of being handled by
        // the page.
        detailView.transmitListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FixedincomeBasePresenter) presenter).onNavBack(context.activity);
            }
        };

        detailView.searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another page by its numeric type, with no extras.
                context.openPage(65, (Bundle) null);
            }
        };
        ((FixedincomeBasePresenter) presenter).loadData();
        return detailView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getPageType() {
        return 71;
    }

    @Override
    public void setBuyState(boolean enableTopBuy, String buyDesc, String buyTip) {
        bottomView.mTvBuyDesc.setText(buyDesc);
        if (enableTopBuy) {
            bottomView.mBtnBuy.setClickable(true);
            bottomView.mBtnBuy.setEnabled(true);
            bottomView.mBtnBuy.setBackgroundColor(ResourceHelper.getColor(2131034154));
        } else {
            bottomView.mBtnBuy.setClickable(false);
            bottomView.mBtnBuy.setEnabled(false);
            bottomView.mBtnBuy.setBackgroundColor(ResourceHelper.getColor(2131034207));
        }
        if (TextUtils.isEmpty(buyTip)) {
            bottomView.mVgBuyTips.setVisibility(View.GONE);
        } else {
            bottomView.mVgBuyTips.setVisibility(View.VISIBLE);
            bottomView.mTvBuyTips.setText(buyTip);
        }
    }

}
