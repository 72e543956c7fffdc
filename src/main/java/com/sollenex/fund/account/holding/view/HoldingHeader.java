/*
 * Builds the top block of a holding page: a name and code row, the total amount and the daily
 * gain, each with a title, plus holding-info and share-tip areas. Inflation and view lookup happen
 * once in either constructor. The caller sets productType and listener directly. After that,
 * setTotalValue and setDailyGain format numbers and pick colours and font sizes. productType is
 * read on each of those calls, so it must be set before them, and a later change does not restyle
 * text already shown. Taps on the info row, the daily-gain area, the total-yield help view and the
 * holding-info area go to the four HeaderListener callbacks.
 */
package com.sollenex.fund.account.holding.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import me.grantland.widget.AutofitTextView;

public class HoldingHeader extends LinearLayout {
    View infoContainer;
    public String productType;
    public View nextArrow;
    public View dailyGainContainer;
    public TextView nameView;
    public TextView codeView;
    TextView dailyGainView;
    public TextView dailyGainTitleView;
    public View holdingInfoContainer;
    public TextView holdingInfoExplainView;
    public View holdingShareTipsContainer;
    public TextView holdingShareTipsText;
    AutofitTextView totalView;
    public TextView totalTitleView;
    public View totalYieldQaView;
    /**
     * May stay null; every click handler checks it, so taps before it is assigned do nothing.
     */
    public HeaderListener listener;

    public HoldingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HoldingHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * The layout is inflated into this view itself, so every findViewById below searches the
     * inflated children; the lookups must follow the inflate call or they return null.
     */
    private void initViews() {
        ViewInflater.inflate(R.layout.holding_header, this);
        setOrientation(VERTICAL);
        infoContainer = findViewById(R.id.info_container);
        nameView = findViewById(R.id.name);
        codeView = findViewById(R.id.code);
        dailyGainContainer = findViewById(R.id.daily_gain_container);
        dailyGainView = findViewById(R.id.daily_gain);
        dailyGainTitleView = findViewById(R.id.daily_gain_title);
        holdingInfoExplainView = findViewById(R.id.holding_info_explain);
        holdingInfoContainer = findViewById(R.id.holding_info_container);
        // holdingInfoClickListener is a field initializer, which Java runs before the constructor
        // body, so it is already non-null here.
        holdingInfoContainer.setOnClickListener(holdingInfoClickListener);
        holdingShareTipsContainer = findViewById(R.id.holding_share_tips);
        holdingShareTipsText = findViewById(R.id.holding_share_tips_text);
        totalView = findViewById(R.id.total);
        totalTitleView = findViewById(R.id.total_title);
        totalYieldQaView = findViewById(R.id.total_yeild_qa);
        nextArrow = findViewById(R.id.next_arrow);
        totalYieldQaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTotalYieldClick();
                }
            }
        });
        infoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onInfoClick();
                }
            }
        });
        dailyGainContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDailyGainClick();
                }
            }
        });
    }


    /**
     * Restores the standard titles and shows the help icon and arrow, which other code may have
     * hidden.
     */
    public final void showDefaultTitles() {
        this.totalTitleView.setText(ResourceHelper.getString(R.string.trade_all_money));
        this.dailyGainTitleView.setText("日收益");
        totalYieldQaView.setVisibility(View.VISIBLE);
        nextArrow.setVisibility(View.VISIBLE);
    }

    /**
     * NaN means no value and shows the placeholder; any other number is shown with two decimals.
     */
    public final void setTotalValue(double value) {
        if (Double.isNaN(value)) {
            totalView.setText("--");
        } else {
            totalView.setText(FundStringUtil.formatTwoDecimal(value));
        }
        // For the pf type, the colour changes to gold and the size is refitted. The starting size
        // is 30dp, fitted into half the screen width minus 4dp. For example, a 1080px-wide screen
        // at density 3 gives 540 - 12 = 528px.
        if (ProductBatch.isPfType(productType)) {
            totalView.setTextColor(ResourceHelper.getColor(R.color.pe_gold));
            //私募产品：按半屏宽度自适应字号
            float width = (ViewUtils.getScreenWidthSafe(getContext()) / 2f) - ViewUtils.dpToPx(getContext(), 4f);
            Paint paint = new Paint();
            int size = ViewUtils.fitTextSize(getContext(), FundStringUtil.formatTwoDecimal(value),
                    ResourceHelper.getDimensionPixelSize(R.dimen.common_30dp),
                    paint, width);
            // The fitted size is in pixels, so the unit must be COMPLEX_UNIT_PX and not sp.
            totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public final void setDailyGainTitle(String title) {
        dailyGainTitleView.setText(title);
    }

    /**
     * For "licai" the gain is a percentage: NaN or zero shows the no-yield text in grey at 24, a
     * positive value gets a "+" prefix and the up colour, and a negative value the down colour.
     */
    public final void setDailyGain(double dailyGain) {
        if ("licai".equalsIgnoreCase(productType)) {
            if (Double.isNaN(dailyGain) || dailyGain == 0) {
                dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_24));
                dailyGainView.setText(ResourceHelper.getString(R.string.no_day_yeild));
                dailyGainView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            } else {
                dailyGainView.setText((dailyGain > 0 ? "+" : "") + FundStringUtil.formatTwoDecimal(dailyGain) + "%");
                dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_30dp));
                dailyGainView.setTextColor(ResourceHelper.getColor(dailyGain > 0 ? R.color.dj_fund_up : R.color.dj_fund_down));
            }

        } else {
            // Unlike the licai branch, zero is a real value here and takes the grey balance colour
            // further down; only NaN shows the no-yield text.
            if (Double.isNaN(dailyGain)) {
                dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_24));
                dailyGainView.setText(ResourceHelper.getString(R.string.no_day_yeild));
                dailyGainView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            } else if (dailyGain > 0) {
                //日收益　上涨处理
                String dailyGainStr = "+" + FundStringUtil.formatTwoDecimal(dailyGain);
                SpannableString dailyGainSpanStr = new SpannableString(dailyGainStr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        ResourceHelper.getColor(R.color.dj_fund_up)
                );
                // indexOf of the string within itself is 0, so the colour span covers the whole
                // text.
                dailyGainSpanStr.setSpan(redSpan, dailyGainSpanStr.toString().indexOf(dailyGainStr),
                        dailyGainSpanStr.toString().indexOf(dailyGainStr) + dailyGainStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dailyGainView.setText(dailyGainSpanStr);
                // The length includes the sign and decimals. For example, "+1234.56" is eight
                // characters and keeps 30dp, while one more digit switches to the smaller size.
                if (dailyGainSpanStr.length() > 8) {
                    //超过8位时使用小字号
                    dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_24));
                    // Returning skips the 30dp size set just after this block.
                    return;
                }
                dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_30dp));
            } else if (dailyGain < 0) {
                //　日收益下跌处理
                String dailyGainStr = FundStringUtil.formatTwoDecimal(dailyGain);
                SpannableString dailyGainSpanStr = new SpannableString(dailyGainStr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        ResourceHelper.getColor(R.color.dj_fund_down)
                );
                dailyGainSpanStr.setSpan(redSpan, dailyGainSpanStr.toString().indexOf(dailyGainStr),
                        dailyGainSpanStr.toString().indexOf(dailyGainStr) + dailyGainStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dailyGainView.setText(dailyGainSpanStr);
                if (dailyGainSpanStr.length() > 8) {
                    //超过8位时使用小字号
                    dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_24));
                    return;
                }
                dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_30dp));
            } else {
                //日收益 0处理
                String dailyGainStr = FundStringUtil.formatTwoDecimal(dailyGain);
                SpannableString dailyGainSpanStr = new SpannableString(dailyGainStr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        ResourceHelper.getColor(R.color.dj_fund_balance)
                );
                dailyGainSpanStr.setSpan(redSpan, dailyGainSpanStr.toString().indexOf(dailyGainStr),
                        dailyGainSpanStr.toString().indexOf(dailyGainStr) + dailyGainStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dailyGainView.setText(dailyGainSpanStr);
                if (dailyGainSpanStr.length() > 8) {
                    //超过8位时使用小字号
                    dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_24));
                    return;
                }
                dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_30dp));
            }

        }
    }

    /**
     * Declared as a field rather than inline so it exists before initViews attaches it to the
     * holding-info container.
     */
    private OnClickListener holdingInfoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onHoldingInfoClick();
            }
        }
    };

    /**
     * Implemented by the page that owns the header; each method matches one tappable area set up
     * in initViews.
     */
    public interface HeaderListener {
        void onInfoClick();

        void onDailyGainClick();

        void onTotalYieldClick();

        void onHoldingInfoClick();
    }

}
