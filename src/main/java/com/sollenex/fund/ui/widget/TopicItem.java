/*
 * Row view for a topic: a constructor picks one of two layouts, initViews inflates it and binds
 * its text views and action button, and the setters format values into them. The rate setter
 * colours and sizes a percentage by its sign, the price setter formats only for non-fund types,
 * and the summary setter renders HTML. type stays null unless the topic-type constructor is used.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class TopicItem extends FrameLayout {

    public TopicItem(Context context) {
        super(context);

        initViews();
    }

    public TopicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Picks the layout by topic type; "licai" uses its own layout.
     * */
    public TopicItem(Context context, String topicType) {
        super(context);
        type=topicType;
        // A switch on a String throws NullPointerException for null, so topicType must be
        // non-null; any value other than licai keeps the default layout id.
        switch (type) {
            case "licai":
                layoutId = 2131361965;
                break;
        }
        initViews();
    }

    /**
     * Must run after layoutId is chosen, which is why the topic-type constructor sets it before
     * calling here; views missing from the chosen layout come back null.
     */
    private void initViews() {
        ViewInflater.inflate(layoutId, this, true);

        nameView = (TextView) findViewById(R.id.t_name_view);
        rateView = (TextView) findViewById(R.id.t_rate_view);
        priceView = (TextView) findViewById(R.id.t_price_view);
        actionButton = (Button) findViewById(R.id.b_action_button);
        dateView = (TextView) findViewById(R.id.t_date_view);
        amountView = (TextView) findViewById(R.id.t_amount_view);
        summaryView = (TextView) findViewById(R.id.t_summary_view);
    }

    TextView nameView, rateView, priceView, dateView, amountView, summaryView;
    public Button actionButton;
    private String type;

    /**
     * Default layout resource id, replaced by the topic-type constructor for licai.
     */
    private int layoutId = 2131361963;

    public final void setName(String name) {
        this.nameView.setText(name);
    }

    public final void setRate(String text) {
        int color = 0;
        double data = Double.NaN;
        com.binaryfork.spanny.Spanny sb = new com.binaryfork.spanny.Spanny();
        // Empty or unparseable text shows a gray -.-- placeholder; data stays NaN in both cases,
        // so the signed branch below is skipped.
        if (TextUtils.isEmpty(text)) {
            color = ResourceHelper.getColor(R.color.text_color_gray);
            sb.append("-.--", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.header_content_text), false));
        } else {
            try {
                data = Double.parseDouble(text);
            } catch (NumberFormatException nfe) {
                color = ResourceHelper.getColor(R.color.text_color_gray);
                sb.append("-.--", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.header_content_text), false));
            }

            if (!Double.isNaN(data)) {
                // For example 1.5 becomes red +1.5%, -0.3 green -0.3% and 0 black 0%; the number
                // is sized 24dp and the percent sign by a separate dimension resource.
                if (data > 0) {
                    color = ResourceHelper.getColor(R.color.color_red);
                    text = "+" + text;
                } else if (data < 0) {
                    color = ResourceHelper.getColor(R.color.color_green);
                } else {
                    color = ResourceHelper.getColor(R.color.text_color_black);
                }
                sb.append(text, new AbsoluteSizeSpan(24, true));
                sb.append("%", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(2131099771), false));
            }
        }
        rateView.setTextColor(color);
        rateView.setText(sb);
    }

    public final void setPrice(String text) {
        // Fund types show the text as given with no colour change; other types show a gray -- for
        // empty text and the secondary colour otherwise.
        if(FundTypeUtils.isFundType(type)){
            priceView.setText(text);
        } else {
            if (TextUtils.isEmpty(text)) {
                priceView.setTextColor(ResourceHelper.getColor(R.color.text_color_gray));
                priceView.setText("--");
            } else {
                priceView.setTextColor(ResourceHelper.getColor(R.color.text_color_second));
                priceView.setText(text);
            }
        }
    }

    public final void setActionText(String text) {
        actionButton.setText(text);
    }

    public final void setDate(String date) {
        this.dateView.setText(date);
    }

    public final void setAmount(String amount) {
        this.amountView.setText(amount);
    }

    public final void setSummary(String summary) {
        try {
            // Null is rendered as empty; if HTML parsing throws, the summary is cleared and the
            // exception is passed to the logger.
            this.summaryView.setText(Html.fromHtml(summary == null ? "" : summary));
        } catch (Exception e) {
            this.summaryView.setText("");
            com.sollenex.android.foundation.c.Logger2.d(e);
        }
    }
}
