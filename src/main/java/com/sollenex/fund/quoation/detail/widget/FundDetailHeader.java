/*
 * Fills a fund detail header card from a FundDetail: a tag line, the main yield with a smaller
 * percent sign, and a yield period label. Then, by product kind, it shows either the follower
 * count, daily NAV change, unit NAV and NAV date, or the annual_gain value with its date. A star
 * rating follows, or for fiscal products a closed-period text. Layout and text depend on the
 * fundType string, so updateFundTypeAndAction should run before bindFundDetail; otherwise the
 * default "fund" is used. bindWindow hands the window controller and data to the presenter, which
 * must be assigned first.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDerived;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.quoation.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FundDetailHeader extends LinearLayout {
    protected TextView nearMonthText;
    protected DINTextView followNumText;
    protected DINTextView rateText;
    protected DINTextView cashDailyText;
    protected TextView oneDayRateTitle;
    protected DINTextView oneDayRateText;
    protected DINTextView valueTitle;
    protected DINTextView netValueText;
    protected RelativeLayout valueContainer;
    protected LinearLayout topRightContainer;
    //基金标签
    protected TextView tipsText;
    protected TextView salesText;
    protected ImageView ratingStar1;
    protected ImageView ratingStar2;
    protected ImageView ratingStar3;
    protected ImageView ratingStar4;
    protected ImageView ratingStar5;
    protected LinearLayout rankContainer;
    /**
     * Public and set from outside; bindWindow dereferences it without a null check.
     */
    public AbstractDetailHolder presenter;
    /**
     * Holds the last non-null detail passed to bindFundDetail.
     */
    FundDetail fundDetail;
    /**
     * Read by bindFundDetail and by the value-container click when tapped; replaced by
     * updateFundTypeAndAction.
     */
    public String fundType = "fund";

    public FundDetailHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FundDetailHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before bindViews so that the child views exist. The vertical orientation
     * stacks the inflated children in this LinearLayout.
     */
    private void init() {
        ViewInflater.inflate(R.layout.dj_fund_detail_header, this);
        bindViews(this);

        this.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The controller is stored on the presenter before bindIfReady runs, so that call can already
     * see it.
     */
    public final void bindWindow(WindowController windowController, Object object) {
        AbstractDetailHolder presenter = this.presenter;
        presenter.windowController = windowController;
        presenter.bindIfReady(object);
    }

    /**
     * Only isMfType and isFiscalType products take the first branch. It left-aligns the label with
     * fixed text, shows the cash daily view, hides the top-right block and enlarges the rate text
     * to the 35dp dimension. Every other type gets a right-aligned label and the opposite
     * visibilities.
     */
    public final void updateFundTypeAndAction(WindowController windowController, final String fundType, final String source) {
        this.fundType = fundType;
        if (ProductBatch.isMfType(fundType) || ProductBatch.isFiscalType(fundType)) {
            this.followNumText.setGravity(Gravity.LEFT);
            this.followNumText.setText("万份收益");
            cashDailyText.setVisibility(View.VISIBLE);
            topRightContainer.setVisibility(View.GONE);
            rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_35dp));
        } else {
            this.followNumText.setGravity(Gravity.RIGHT);
            cashDailyText.setVisibility(View.GONE);
            topRightContainer.setVisibility(View.VISIBLE);
        }

        // Each call replaces the listener. It captures this call's windowController and source but
        // reads the fundType field at tap time, so a later type change also changes where the tap
        // routes.
        valueContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10700, 1));
                FundRouter.openCodePage(windowController, FundDetailHeader.this.fundType, source);
            }
        });


    }


    public final void bindFundDetail(FundDetail fundDetail) {
        if (fundDetail == null) {
            return;
        }
        this.fundDetail = fundDetail;
        // A missing op_fund, a null tag list or an empty one all show "--".
        if (fundDetail.op_fund == null
                || fundDetail.op_fund.fund_tags == null
                || fundDetail.op_fund.fund_tags.size() == 0) {
            tipsText.setText("--");
        } else {
            // Tag names are joined with a middle dot and no trailing separator; e.g. names A, B
            // and C give "A·B·C".
            String tags = "";
            for (int i = 0; i < fundDetail.op_fund.fund_tags.size(); i++) {
                tags += fundDetail.op_fund.fund_tags.get(i).name;
                if (i != fundDetail.op_fund.fund_tags.size() - 1) {
                    tags += "·";
                }
            }
            tipsText.setText(tags);
        }
        // The color always comes from yield, even for the kinds whose displayed figure is the
        // 7-day yield.
        rateText.setTextColor(ColorUtil.colorForChangeText(fundDetail.yield));

        String annualYield = "";
        if (ProductBatch.isFundType(fundType)) {
            if (TextUtils.isEmpty(fundDetail.yield)) {
                annualYield = "--%";
            } else {
                // Float.valueOf throws NumberFormatException for non-numeric text, and nothing
                // here catches it. Two decimals are used, with a plus sign only above zero:
                // "3.456" gives "+3.46%", "-1.2" gives "-1.20%" and "0" gives "0.00%".
                float yield = Float.valueOf(fundDetail.yield);
                if (yield > 0) {
                    annualYield = "+" + String.format("%.2f", yield) + "%";
                } else {
                    annualYield = String.format("%.2f", yield) + "%";
                }
            }
        } else if (ProductBatch.isMfType(fundType) || ProductBatch.isFiscalType(fundType)) {
            // Missing derived data shows "--%", as in the fund branch. The 7-day yield uses four
            // decimals, e.g. "2.1" gives "+2.1000%".
            if (fundDetail.fund_derived == null || TextUtils.isEmpty(fundDetail.fund_derived.annual_yield7d)) {
                annualYield = "--%";
            } else {
                double yield = Double.valueOf(fundDetail.fund_derived.annual_yield7d);
                if (yield > 0) {
                    annualYield = "+" + String.format("%.4f", yield) + "%";
                } else {
                    annualYield = String.format("%.4f", yield) + "%";
                }
            }
        }

        // Every branch ends with "%", so indexOf finds it and the span makes just that character
        // smaller. If fundType matches no branch, annualYield stays "" and no span is set.
        SpannableStringBuilder builder = new SpannableStringBuilder(annualYield);
        if (annualYield.indexOf("%") >= 0) {
            builder.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12)), annualYield.indexOf("%"), annualYield.indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rateText.setText(builder);

        // For isMfType and isFiscalType products this label is overwritten further down the
        // method.
        if (TextUtils.isEmpty(fundDetail.yieldName)) {
            nearMonthText.setText("近三个月收益");
        } else {
            nearMonthText.setText(fundDetail.yieldName);
        }

        if (ProductBatch.isFundType(fundType)) {
            followNumText.setText(FormatUtils.formatCount(fundDetail.follower_count) + "人已关注");

            FundDerived fundDerived = fundDetail.fund_derived;
            // With no fund_derived, the daily change, NAV and date views keep whatever they showed
            // before.
            if (fundDerived != null) {
                oneDayRateText.setTextColor(ColorUtil.colorForChangeText(fundDerived.nav_grtd));
                String nav_grtd = "";
                if (TextUtils.isEmpty(fundDerived.nav_grtd)) {
                    nav_grtd = "--%";
                } else {
                    float nav_rate = Float.valueOf(fundDerived.nav_grtd);
                    if (nav_rate > 0) {
                        nav_grtd = "+" + String.format("%.2f", nav_rate) + "%";
                    } else {
                        nav_grtd = String.format("%.2f", nav_rate) + "%";
                    }
                }
                SpannableStringBuilder oneDayRateBuilder = new SpannableStringBuilder(nav_grtd);
                // Each branch above ends in "%", so indexOf never returns -1 here and the span
                // covers only that sign.
                oneDayRateBuilder.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12)), nav_grtd.indexOf("%"), nav_grtd.indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                oneDayRateText.setText(oneDayRateBuilder);
                if (TextUtils.isEmpty(fundDerived.unit_nav)) {
                    netValueText.setText("--");
                } else {
                    // Values of six or more characters drop to the 16 font-size dimension; e.g.
                    // "1.2345" is shrunk and "1.234" is not.
                    if (fundDerived.unit_nav.length() >= 6) {
                        netValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
                    }
                    netValueText.setText(fundDerived.unit_nav);
                }
                if (!TextUtils.isEmpty(fundDerived.end_date)) {
                    try {
                        // end_date is parsed with patternDate and reprinted with patternMonthDay
                        // inside the title. A parse failure is only logged and leaves the title
                        // unchanged.
                        SimpleDateFormat myFormatter = new SimpleDateFormat(DateUtils.patternDate);
                        Date toDate = myFormatter.parse(fundDerived.end_date);
                        DateFormat df = new SimpleDateFormat(DateUtils.patternMonthDay);
                        valueTitle.setText("净值(" + df.format(toDate) + ")");
                    } catch (Exception e) {
                        Logger2.d(e);
                    }
                }
            }
        } else if (ProductBatch.isMfType(fundType) || ProductBatch.isFiscalType(fundType)) {
            // Set here without a date and replaced below only when end_date is present and parses.
            followNumText.setText("万份收益");
            // annual_gain is shown as it is, and a null fund_derived shows "--".
            cashDailyText.setText(fundDetail.fund_derived == null ? "--" : fundDetail.fund_derived.annual_gain);
            nearMonthText.setText("七日年化");
            if (fundDetail.fund_derived != null && !TextUtils.isEmpty(fundDetail.fund_derived.end_date)) {
                try {
                    SimpleDateFormat myFormatter = new SimpleDateFormat(DateUtils.patternDate);
                    Date toDate = myFormatter.parse(fundDetail.fund_derived.end_date);
                    DateFormat df = new SimpleDateFormat(DateUtils.patternMonthDay);
                    followNumText.setText("万份收益(" + df.format(toDate) + ")");
                } catch (Exception e) {
                    Logger2.d(e);
                }
            }
        }

        String rating = fundDetail.rating;

        try {
            // Both branches sit in one try, so an exception from either ends in the catch below,
            // which hides the stars and shows the no-rating text.
            if (ProductBatch.isFiscalType(fundType)) {
                ratingStar1.setVisibility(View.GONE);
                ratingStar2.setVisibility(View.GONE);
                ratingStar3.setVisibility(View.GONE);
                ratingStar4.setVisibility(View.GONE);
                ratingStar5.setVisibility(View.GONE);
                // close_days is inserted through %s as it is, in the medium font; a missing value
                // shows "--".
                if (fundDetail != null && !FormatUtils.isEmpty(fundDetail.close_days)) {
                    FontUtils.setMediumFont(getContext(), salesText);
                    salesText.setText(String.format("封闭期限%s天", fundDetail.close_days));
                } else {
                    salesText.setText("--");
                }
            } else {

                // Integer.valueOf throws NumberFormatException for a null or non-numeric rating,
                // and the catch turns that into the no-rating display.
                int ratingCount = Integer.valueOf(rating);
                if (ratingCount == 0) {
                    ratingStar1.setVisibility(View.GONE);
                    ratingStar2.setVisibility(View.GONE);
                    ratingStar3.setVisibility(View.GONE);
                    ratingStar4.setVisibility(View.GONE);
                    ratingStar5.setVisibility(View.GONE);
                    salesText.setText("暂无评级");
                } else {
                    // Stars 1 to ratingCount get the filled star drawable, e.g. 3 fills stars 1–3
                    // and leaves 4 and 5 as the layout set them. Values above 5 fill all five
                    // stars, a negative count changes nothing, and salesText is not set in this
                    // branch.
                    if (ratingCount > 0) {
                        ratingStar1.setImageDrawable(ResourceHelper.getDrawable(R.drawable.fundinfor_icon_star));
                    }
                    if (ratingCount >= 2) {
                        ratingStar2.setImageDrawable(ResourceHelper.getDrawable(R.drawable.fundinfor_icon_star));
                    }
                    if (ratingCount >= 3) {
                        ratingStar3.setImageDrawable(ResourceHelper.getDrawable(R.drawable.fundinfor_icon_star));
                    }
                    if (ratingCount >= 4) {
                        ratingStar4.setImageDrawable(ResourceHelper.getDrawable(R.drawable.fundinfor_icon_star));
                    }
                    if (ratingCount >= 5) {
                        ratingStar5.setImageDrawable(ResourceHelper.getDrawable(R.drawable.fundinfor_icon_star));
                    }
                }
            }
        } catch (Exception e) {
            ratingStar1.setVisibility(View.GONE);
            ratingStar2.setVisibility(View.GONE);
            ratingStar3.setVisibility(View.GONE);
            ratingStar4.setVisibility(View.GONE);
            ratingStar5.setVisibility(View.GONE);
            salesText.setText("暂无评级");
        }
    }

    /**
     * Each id must exist in the inflated layout; a missing one leaves its field null, and the
     * first use of that field throws.
     */
    private void bindViews(View rootView) {
        nearMonthText = rootView.findViewById(R.id.fund_near_month);
        followNumText = rootView.findViewById(R.id.follow_num);
        rateText = rootView.findViewById(R.id.fund_rate);
        cashDailyText = rootView.findViewById(R.id.cash_daily);
        oneDayRateTitle = rootView.findViewById(R.id.fund_one_day_rate_title);
        oneDayRateText = rootView.findViewById(R.id.fund_one_day_rate);
        valueTitle = rootView.findViewById(R.id.value_title);
        netValueText = rootView.findViewById(R.id.fund_net_vaule);
        valueContainer = rootView.findViewById(R.id.value_container);
        topRightContainer = rootView.findViewById(R.id.top_right_container);
        tipsText = rootView.findViewById(R.id.fund_tips);
        salesText = rootView.findViewById(R.id.fund_sales);
        ratingStar1 = rootView.findViewById(R.id.star1);
        ratingStar2 = rootView.findViewById(R.id.star2);
        ratingStar3 = rootView.findViewById(R.id.star3);
        ratingStar4 = rootView.findViewById(R.id.star4);
        ratingStar5 = rootView.findViewById(R.id.star5);
        rankContainer = rootView.findViewById(R.id.fund_rank_container);
    }
}
