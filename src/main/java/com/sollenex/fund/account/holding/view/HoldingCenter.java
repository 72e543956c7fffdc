/*
 * Builds the middle section of a holding screen from the holding_center layout and exposes most of
 * its text and divider views as public fields for outside code to fill. Its own logic draws a list
 * of HoldingFund rows with a fold toggle and shows or hides a status-explain line. Clicks on fund
 * rows, the total-yield help view and the plan-transform detail view go to the public
 * HoldingCenterListener. onRecordClick reaches the same listener through RecordClickListener. Each
 * click reads the listener when it happens. setHoldingFunds keeps the fold state in a field, so a
 * later call with mode 2 redraws without changing it.
 */
package com.sollenex.fund.account.holding.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.HoldingFund;

import java.util.List;

public class HoldingCenter extends LinearLayout {
    public TextView fundTotalGain;
    public TextView totalYield;
    public TextView holdingPrice;
    public TextView holdingAssets;
    public TextView dailyYield;
    public TextView newPrice;
    public View totalYieldQa;
    public TextView fixedNextOpen;
    public View recordText, arrowNext;
    public TextView transformIng;
    public LinearLayout planHoldFundContainer;
    /**
     * The row container that setHoldingFunds clears and refills on every call.
     */
    LinearLayout planHoldFundItems;
    public TextView fixedAssets;
    public TextView fixedGain;
    public TextView cashNotPay;
    public TextView availableShare;
    public String fundCode;
    public View adjustDivider;
    public TextView remark, changeDate;
    public LinearLayout changeHoldingTitle;
    public View centerLine1, centerLine2, centerLine3, centerLine4, centerLine5, centerLine6;

    public View planTransformDetail;

    public HoldingCenter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HoldingCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Caches child views by id after inflating. The two click handlers registered here look up the
     * listener field when clicked, not at registration.
     */
    private void initView() {
        ViewInflater.inflate(R.layout.holding_center, this);
        setOrientation(VERTICAL);
        fundTotalGain = (TextView) findViewById(R.id.fund_total_gain);
        totalYield = (TextView) findViewById(R.id.total_yeild);
        holdingPrice = (TextView) findViewById(R.id.holding_price);
        holdingAssets = (TextView) findViewById(R.id.holding_assets);
        dailyYield = (TextView) findViewById(R.id.daily_yield);
        newPrice = (TextView) findViewById(R.id.new_price);
        totalYieldQa = findViewById(R.id.total_yeild_qa);
        fundStatusExplainContainer = findViewById(R.id.fund_status_explain_container);
        fundStatusExplain = (TextView) findViewById(R.id.fund_status_explain);
        transformIng = (TextView) findViewById(R.id.transform_ing);
        arrowNext = findViewById(R.id.arrow_next);
        recordText = findViewById(R.id.record_text);
        planHoldFundContainer = (LinearLayout) findViewById(R.id.plan_hold_fund_container);
        planHoldFundItems = (LinearLayout) findViewById(R.id.plan_hold_fund_items);

        centerLine1 = findViewById(R.id.center_line_1);
        centerLine2 = findViewById(R.id.center_line_2);
        centerLine3 = findViewById(R.id.center_line_3);
        centerLine4 = findViewById(R.id.center_line_4);
        centerLine5 = findViewById(R.id.center_line_5);
        centerLine6 = findViewById(R.id.center_line_6);

        //理财
        cashNotPay = (TextView) findViewById(R.id.cash_has_not_pay);
        availableShare = (TextView) findViewById(R.id.available_share);
        fixedGain = (TextView) findViewById(R.id.fixed_gain);
        fixedAssets = (TextView) findViewById(R.id.fixed_assets);
        fixedNextOpen = (TextView) findViewById(R.id.fixed_next_open);


        remark = (TextView) findViewById(R.id.tv_remark);
        adjustDivider = findViewById(R.id.v_adjust_divider);
        changeDate = (TextView) findViewById(R.id.tv_change_date);
        changeHoldingTitle = (LinearLayout) findViewById(R.id.ll_change_holding_title);

        planTransformDetail = findViewById(R.id.plan_transform_detail);

        planTransformDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlanTransformDetailClick();
                }
            }
        });

        totalYieldQa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTotalYieldQaClick();
                }
            }
        });
    }

    // 1: folded, 0: expanded
    byte fold = 1;

    /**
     * Rows are cleared before the empty check, so a null or empty list leaves the section blank
     * and keeps the stored fold state. Only the first three entries are drawn when there are more
     * than three and the mode is 1. For example, five funds folded give three rows plus an expand
     * toggle, and expanded give five rows plus a collapse toggle. Three or fewer funds always draw
     * all rows with no toggle. The toggles call this method again with the same list and mode 0 or
     * 1.
     */
    public final void setHoldingFunds(List<HoldingFund> list, byte fold) {
        // 2 keeps the current fold state
        if (fold == 2) {
            // Mode 2 must be resolved before fold is read or stored. If 2 were stored, a later
            // mode-2 call would draw every row and show no toggle, because 2 matches neither
            // toggle branch.
            fold = this.fold;
        }
        if (planHoldFundItems != null) {
            planHoldFundItems.removeAllViews();
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Rows drawn while folded; the toggle appears only when the list is longer than this.
        final int showCount = 3;
        final boolean offerExpand = list.size() > showCount;
        final int countToDraw = offerExpand && fold == 1 ? showCount : list.size();
        for (int i = 0; i < countToDraw; i++) {
            final HoldingFund fundItem = list.get(i);
            // A skipped null entry still uses up one of the three folded slots, so a folded list
            // can show fewer than three rows.
            if (fundItem == null) {
                continue;
            }
            View fundView = ViewInflater.inflate(R.layout.layout_holding_detail_fund_item, null);
            //基金名称
            TextView fdName = (TextView) fundView.findViewById(R.id.tv_fd_name);
            //持有收益率
            TextView holdGainRate = (TextView) fundView.findViewById(R.id.tv_hold_gain_rate);
            //持有收益
            TextView holdGain = (TextView) fundView.findViewById(R.id.tv_hold_gain);
            //仓位
            TextView tvAllocation = (TextView) fundView.findViewById(R.id.tv_allocation);
            //持有份额/金额
            TextView tvHoldingFiled = (TextView) fundView.findViewById(R.id.tv_hold_amount);

            //bindData
            fdName.setText(fundItem.fdName);
            FundUiUtils.setDoubleTextRed(holdGainRate, Double.valueOf(fundItem.holdGainRate));
            FundStringUtil.setChangeColor(fundItem.holdGain, holdGain, "--");
            // Scales portion by 100 before formatting, so 0.25 is passed as 25.0.
            tvAllocation.setText(FundStringUtil.formatPercent(fundItem.portion * 100));
            // A positive marketValue shows volume, not marketValue, to two decimals. NaN shows
            // empty text, and zero or a negative value shows "0.00".
            if (fundItem.marketValue > 0) {
                tvHoldingFiled.setText(FundStringUtil.formatTwoDecimal(fundItem.volume));
            } else if (Double.isNaN(fundItem.marketValue)) {
                tvHoldingFiled.setText("");
            } else {
                tvHoldingFiled.setText("0.00");
            }
            //待确认
            TextView fundExplain = (TextView) fundView.findViewById(R.id.fund_explain);
            // Builds the pending line from whichever of the unconfirmed amount and volume are
            // positive, joining the two parts with two spaces when both are. The line is hidden
            // when neither is positive.
            if (fundItem.unconfirmedAmount > 0 || fundItem.unconfirmedVolume > 0) {
                fundExplain.setVisibility(VISIBLE);
                StringBuilder sb = new StringBuilder();
                if (fundItem.unconfirmedAmount > 0) {
                    String amountPop = FundStringUtil.formatTwoDecimal(fundItem.unconfirmedAmount);
                    sb.append(String.format("待确认金额%1$s元", amountPop));
                }

                if (fundItem.unconfirmedVolume > 0) {
                    String sharePop = FundStringUtil.formatTwoDecimal(fundItem.unconfirmedVolume);
                    if (sb.length() > 0) {
                        sb.append("  ");
                    }
                    sb.append(String.format("待确认份额%1$s份", sharePop));
                }
                fundExplain.setText(sb);
            } else {
                fundExplain.setVisibility(GONE);
            }

            // fundItem is final so this click can report its fdCode through onFundClick.
            fundView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFundClick(fundItem.fdCode);
                    }
                }
            });
            //将fundView加载到列表中
            planHoldFundItems.addView(fundView);
        }

        // Both toggles capture the same list, so expanding or collapsing redraws the data from the
        // last call.
        if (offerExpand && fold == 1) {
            View expandView = createToggleView("展开", false);
            expandView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHoldingFunds(list, (byte) 0);
                }
            });
            planHoldFundItems.addView(expandView);
        } else if (offerExpand && fold == 0) {
            View foldView = createToggleView("收起", true);
            foldView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHoldingFunds(list, (byte) 1);
                }
            });
            planHoldFundItems.addView(foldView);
        }
        // Stored last, after mode 2 has been resolved, so the next mode-2 call repeats this state.
        this.fold = fold;

    }

    /**
     * Creates a centered text toggle of fixed 44dp item height with an up or down arrow drawn to
     * the right of the text.
     */
    private View createToggleView(String text, boolean isArrowUp) {
        TextView expandView = new TextView(getContext());
        expandView.setGravity(Gravity.CENTER);
        expandView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        expandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
        expandView.setText(text);
        Drawable expandDrawable = isArrowUp ? ResourceHelper.getDrawable(R.drawable.icon_common_arrow_up) : ResourceHelper.getDrawable(R.drawable.icon_common_arrow_down);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic size first; otherwise the arrow could draw with zero size.
        expandDrawable.setBounds(0, 0, expandDrawable.getIntrinsicWidth(), expandDrawable.getIntrinsicHeight());
        expandView.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
        expandView.setCompoundDrawables(null, null, expandDrawable, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp));
        params.gravity = Gravity.CENTER;
        expandView.setLayoutParams(params);
        return expandView;
    }

    View fundStatusExplainContainer;
    TextView fundStatusExplain;

    /**
     * Null or empty text hides the whole container, and any other text shows it with that text.
     */
    public final void setStatusExplain(String explain) {
        if (TextUtils.isEmpty(explain)) {
            fundStatusExplainContainer.setVisibility(GONE);
        } else {
            fundStatusExplainContainer.setVisibility(VISIBLE);
            fundStatusExplain.setText(explain);
        }
    }

    /**
     * All callbacks are skipped while this is null.
     */
    public HoldingCenterListener listener;

    /**
     * onRecordClick comes through RecordClickListener, and onFundClick comes from a fund row with
     * that row's fdCode.
     */
    public interface HoldingCenterListener {
        void onRecordClick();

        void onFundClick(String fundCode);

        void onTotalYieldQaClick();

        void onPlanTransformDetailClick();//转换详情
    }
}
