/*
 * Renders one fund row inside a topic list: the constructor picks a layout, `initViews` inflates
 * it and caches its text views and buy button, and callers then fill the row through the setters.
 * The `fundType` given to the three-argument constructor selects the layout before inflation and
 * later decides how `setSaleCount` styles its text. `setMonthRise` turns a raw rate string into a
 * coloured, signed percentage with mixed text sizes. `setDeadline` renders its input as HTML and
 * blanks the view if that fails.
 */
package com.sollenex.fund.quoation.topic.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.ProductBatch;

public class TopicItem extends FrameLayout {
   /**
    * Default layout; the fund-type constructor may replace it, and it must do so before
    * `initViews` runs, because inflation reads this field only once.
    */
   private int layoutRes = R.layout.item_fund_topic;

    TextView fundNameView;
    TextView monthRiseView;
    TextView saleCountView;
    Button buyButton;

    TextView yieldNameView;
    TextView tipsView;
    TextView deadlineView;

    private String fundType;

    public TopicItem(Context context) {
        super(context);
        initViews();
    }

    public TopicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TopicItem(Context context, String fundType) {
        super(context);
        this.fundType = fundType;
        // "licai" and "fiscal" both select the licai layout; any other type keeps the default
        // assigned at the field.
        switch (fundType) {
            case "licai":
            case "fiscal":
                layoutRes = R.layout.item_fund_topic_licai;
                break;
        }
        initViews();
    }

    /**
     * Every constructor calls this last, so the view fields are set before any setter can run.
     */
    private void initViews() {
        ViewInflater.inflate(layoutRes, this, true);
        fundNameView = (TextView) findViewById(R.id.tv_fund_name);
        monthRiseView = (TextView) findViewById(R.id.tv_month_rise);
        saleCountView = (TextView) findViewById(R.id.tv_sale_count);
        buyButton = (Button) findViewById(R.id.btn_buy);

        yieldNameView = (TextView) findViewById(R.id.tv_yield_name);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
    }

    public final void setFundName(String name) {
        fundNameView.setText(name);
    }

    /**
     * Empty or unparseable input shows "-.--" in the level-3 colour. A number is coloured by its
     * sign and gets a "%" suffix; for example "1.25" becomes "+1.25%" in the up colour, "-0.4"
     * stays "-0.4%" in the down colour, and "0" shows "0%" in the balance colour.
     */
    public final void setMonthRise(String value) {
        Spanny text = new Spanny();
        int color = 0;
        if (TextUtils.isEmpty(value)) {
            color = ResourceHelper.getColor(R.color.text_level3_color);
            text.append("-.--", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_18), false));
        } else {
            // NaN marks a failed parse, so the formatting block below is skipped after the catch
            // has already appended the placeholder.
            double rate = Double.NaN;
            try {
                rate = Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
                color = ResourceHelper.getColor(R.color.text_level3_color);
                text.append("-.--", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_18), false));
            }
            if (!Double.isNaN(rate)) {
                if (rate > 0) {
                    color = ResourceHelper.getColor(R.color.dj_fund_up);
                    // Only positive values gain an explicit "+"; negative strings already carry
                    // their "-".
                    value = "+" + value;
                } else if (rate < 0) {
                    color = ResourceHelper.getColor(R.color.dj_fund_down);
                } else {
                    color = ResourceHelper.getColor(R.color.dj_fund_balance);
                }
                // The `true` flag makes 24 a dip size, while the placeholder and "%" sizes are
                // pixel values taken from resources.
                text.append(value, new AbsoluteSizeSpan(24, true));
                text.append("%", new AbsoluteSizeSpan(ResourceHelper
                        .getDimensionPixelSize(R.dimen.common_fontsize_10), false));
            }

        }
        // The colour applies to the whole view; the spans only change size.
        monthRiseView.setTextColor(color);
        monthRiseView.setText(text);
    }

    /**
     * For types that `ProductBatch` counts as funds, the text is set as given with no colour
     * change. Otherwise an empty value shows "--" in the level-3 colour, and any other value shows
     * in the level-1 colour.
     */
    public final void setSaleCount(String saleCount) {
        if(ProductBatch.isFundType(fundType)){
            saleCountView.setText(saleCount);
        }else if (TextUtils.isEmpty(saleCount)) {
            saleCountView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            saleCountView.setText("--");
        } else {
            saleCountView.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            saleCountView.setText(saleCount);
        }
    }

    public final void setButtonText(String buttonText) {
        buyButton.setText(buttonText);
    }

    public final void setYieldName(String yieldName) {
        yieldNameView.setText(yieldName);
    }

    public final void setTips(String tips) {
        tipsView.setText(tips);
    }

    /**
     * Null is treated as an empty string. Any exception from HTML parsing clears the view and is
     * logged instead of being thrown to the caller.
     */
    public final void setDeadline(String deadline) {
        try {
            deadlineView.setText(Html.fromHtml(deadline == null ? "" : deadline));
        } catch (Exception e) {
            deadlineView.setText("");
            Logger2.d(e);
        }
    }
}
