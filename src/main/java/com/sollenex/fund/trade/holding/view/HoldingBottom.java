/*
 * Bottom bar of a holding screen that shows an order count, an investment status and a balance
 * hint, and passes clicks on its option view and three buttons to a HoldingBottomListener. Each
 * constructor inflates the same layout and wires the click handlers. setType picks which controls
 * appear for a product type and stores that type, which setHint reads later. setStatus stores a
 * tag on the primary button, and the primary click handler hands that tag to the listener. Clicks
 * made while no listener is set are ignored.
 */
package com.sollenex.fund.trade.holding.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class HoldingBottom extends LinearLayout{
    TextView countText;
    TextView statusText;
    TextView hintText;
    View optionView;
    /**
     * Null until setType runs; setHint passes it to FundTypeUtils to choose the hint text.
     */
    String fundType;
    /**
     * Assigned by the caller and checked on each click, so it can be set or replaced after the
     * view is built.
     */
    public HoldingBottomListener listener;

    View primaryButton;
    View secondaryButton;
    View tertiaryButton;
    View noteView;
    View statusIcon;
    public HoldingBottom(Context context) {
        super(context);
        initViews();
    }

    public HoldingBottom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HoldingBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated into this view, so the findViewById calls below search its own
        // children.
        ViewInflater.inflate(R.layout.holding_center_bottom,this);
        setOrientation(LinearLayout.VERTICAL);
        statusText = findViewById(R.id.order_status);
        countText = findViewById(R.id.order_count);
        hintText = findViewById(R.id.text_hint);
        primaryButton = findViewById(R.id.btn_primary);
        secondaryButton = findViewById(R.id.btn_secondary);
        tertiaryButton = findViewById(R.id.btn_tertiary);
        noteView = findViewById(R.id.text_note);
        statusIcon = findViewById(R.id.img_start);
        optionView = findViewById(R.id.img_option);

        optionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    listener.onOptionClick();
                }
            }
        });
        primaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    // The tag is the last non-empty value passed to setStatus, or null if
                    // setStatus never received one.
                    listener.onPrimaryClick((String) primaryButton.getTag());
                }
            }
        });
        secondaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    listener.onSecondaryClick();
                }
            }
        });
        tertiaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    listener.onTertiaryClick();
                }
            }
        });
    }

    public final void setType(String fundType){
        this.fundType = fundType;
        // fundType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (fundType){
            case "fund":
                optionView.setVisibility(GONE);
                primaryButton.setVisibility(VISIBLE);
                tertiaryButton.setVisibility(VISIBLE);
                // The middle separator and the option view are shown only for "mf".
                findViewById(R.id.sep_middle).setVisibility(GONE);
                break;
            case "plan":
                optionView.setVisibility(GONE);
                primaryButton.setVisibility(GONE);
                tertiaryButton.setVisibility(VISIBLE);
                findViewById(R.id.sep_middle).setVisibility(GONE);
                break;
            case "xjb":
                optionView.setVisibility(GONE);
                primaryButton.setVisibility(GONE);
                tertiaryButton.setVisibility(VISIBLE);
                findViewById(R.id.sep_middle).setVisibility(GONE);
                break;
            // "licai" hides the option, primary and tertiary controls; setType never changes the
            // secondary button.
            case "licai":
                optionView.setVisibility(GONE);
                primaryButton.setVisibility(GONE);
                tertiaryButton.setVisibility(GONE);
                findViewById(R.id.sep_middle).setVisibility(GONE);
                break;
            case "mf":
                optionView.setVisibility(VISIBLE);
                primaryButton.setVisibility(GONE);
                tertiaryButton.setVisibility(VISIBLE);
                findViewById(R.id.sep_middle).setVisibility(VISIBLE);
                break;


            // Any other value leaves every visibility as it was, but the type is still stored for
            // setHint.
            default:
                break;
        }
    }

    /**
     * Example: count 3 puts "3" into the order format string and colours the first "3" in the
     * result; zero or a negative count clears the text.
     */
    public final void setCount(int count){
        if (count > 0) {
            String num = String.valueOf(count);
            SpannableString spannableString = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_order_format), num));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.stress));
            int start = spannableString.toString().indexOf(num);
            int end = spannableString.toString().indexOf(num);
            // start and end hold the same index, so the span covers exactly num.length()
            // characters from that index.
            spannableString.setSpan(colorSpan, start, end + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countText.setText(spannableString);
        } else {
            countText.setText("");
        }
    }

    /**
     * enable controls both the primary button and the status icon. Tag "0" shows the start text
     * and any other non-empty tag shows the recover text. An empty tag clears the status text and
     * keeps whatever tag the button already had.
     */
    public final void setStatus(boolean enable,String tag) {
        primaryButton.setEnabled(enable);
        if (enable) {
            statusIcon.setVisibility(VISIBLE);
        } else {
            statusIcon.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(tag)) {
            statusText.setText("");
        }else {
            primaryButton.setTag(tag);
            if ("0".equalsIgnoreCase(tag)) {
                statusText.setText(R.string.start_invest);
            } else {
                statusText.setText(R.string.recover_invest);
            }
        }

    }

    public final void setHint(boolean recover,int transferringOrderCount){
        // A positive transferring count wins: it shows the warning-coloured count and leaves the
        // tertiary button state and note visibility untouched.
        if (transferringOrderCount > 0){
            hintText.setTextColor(ResourceHelper.getColor(R.color.warning));
            hintText.setText(String.format(ResourceHelper.getString(R.string.holding_transferring_hint),transferringOrderCount));
        }else {
            // Otherwise recover decides whether the tertiary button is enabled and which hint
            // appears; the note view is hidden only on the insufficient-balance path.
            tertiaryButton.setEnabled(recover);
            if (!recover) {
                hintText.setTextColor(ResourceHelper.getColor(R.color.hint_color));
                hintText.setText(R.string.balance_not_enough);
                noteView.setVisibility(GONE);
            } else {
                hintText.setTextColor(ResourceHelper.getColor(R.color.warning));
                // Uses the type stored by setType, so setType should run before this for the
                // salary-invest text to appear.
                if (FundTypeUtils.isSalaryInvestType(fundType)){
                    hintText.setText("工资定投，方便省心赚收益");
                }else {
                    hintText.setText(R.string.balance_enough);
                }
            }
        }
    }
}
