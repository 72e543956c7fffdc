/*
 * Header view of a holding screen. It inflates a layout, exposes many of its child views as public
 * fields for callers to fill, and draws an expandable list of held funds plus an optional notice.
 * The filter toolbar, the detail text and each fund row send clicks to a HoldingCenterListener
 * when one is set. setFunds rebuilds the fund rows from the given list on every call. With more
 * than five funds it adds a toggle row whose click calls setFunds again in the opposite mode. The
 * mode used last is stored, so passing DISPLAY_ONLY_HEADER redraws the list in that stored mode.
 */
package com.sollenex.fund.trade.holding.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.model.db.HoldingFund;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.StringUtil;

import java.util.List;

public class HoldingCenter extends LinearLayout{
    /**
     * Modes for setFunds: DISPLAY_PART shows at most five rows when the list is longer, and
     * DISPLAY_ALL shows every row.
     */
    private final static byte DISPLAY_PART = 1;
    private final static byte DISPLAY_ALL = 0;
    // keeps the current expand mode
    private final static byte DISPLAY_ONLY_HEADER = 2;

    public String selectedCode;
    /**
     * Starts as DISPLAY_PART, so a first call with DISPLAY_ONLY_HEADER draws the collapsed list.
     */
    byte expandMode = DISPLAY_PART;
    public HoldingCenterListener listener;

    public TextView assetText;
    public TextView changeText;
    public TextView yieldText;
    public TextView tagText;

    public TextView amountText;
    public TextView rateText;
    public TextView nameText;


    public View detailView;
    TextView noticeText;
    View noticeLayout;

    public LinearLayout topList;
    LinearLayout fundListContainer;
    public View detailOption;
    public View divider;

    public TextView filterText;
    public TextView infoText;
    public View sectionOne;
    public View sectionTwo;
    public View sectionThree;
    public View sectionFour;
    public View sectionFive;
    public View sectionSix;
    public View emptyView;

    public TextView sortLabel;
    public TextView orderText;


    public HoldingCenter(Context context) {
        super(context);
        initViews();
    }

    public HoldingCenter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HoldingCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewInflater.inflate(R.layout.holding_header, this);
        setOrientation(VERTICAL);
        assetText = findViewById(R.id.current_amount);
        changeText = findViewById(R.id.price_change);
        yieldText = findViewById(R.id.change_percent);
        tagText = findViewById(R.id.text_tag);
        amountText = findViewById(R.id.holding_amount);
        rateText = findViewById(R.id.current_rate);
        detailView = findViewById(R.id.text_detail);
        noticeLayout = findViewById(R.id.layout_notice);
        noticeText = findViewById(R.id.text_notice);
        nameText = findViewById(R.id.text_name);
        divider = findViewById(R.id.v_sep);
        emptyView = findViewById(R.id.layout_empty);
        topList = findViewById(R.id.top_fund_holding_list);
        // The only container that setFunds fills; topList is left to callers.
        fundListContainer = findViewById(R.id.mmf_fund_holding_list);
        sectionOne = findViewById(R.id.sect_h1);
        sectionTwo = findViewById(R.id.sect_h2);
        sectionThree = findViewById(R.id.sect_h3);
        sectionFour = findViewById(R.id.sect_h4);
        sectionFive = findViewById(R.id.sect_h5);
        sectionSix = findViewById(R.id.sect_h6);

        infoText = findViewById(R.id.action_info);

        filterText = findViewById(R.id.filter_text);
        sortLabel = findViewById(R.id.sort_label);
        orderText = findViewById(R.id.order_text);
        findViewById(R.id.toolbar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onFilterClick();
                }
            }
        });
        detailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick();
                }
            }
        });

    }


    public final void setFunds(final List<HoldingFund> mmfHoldingFundls, byte expandMode) {
        // DISPLAY_ONLY_HEADER is replaced by the stored mode, so expandMode never ends up holding
        // DISPLAY_ONLY_HEADER.
        if (expandMode == DISPLAY_ONLY_HEADER) {
            expandMode = this.expandMode;
        }
        if (fundListContainer != null) {
            // Earlier rows and the toggle are removed first, so repeated calls replace the list
            // instead of adding to it.
            fundListContainer.removeAllViews();
        }
        // A null or empty list leaves the container empty and returns before the stored mode is
        // updated.
        if (mmfHoldingFundls == null || mmfHoldingFundls.size() == 0) {
            return;
        }
        final boolean needDisplay = mmfHoldingFundls.size() > 5;
        final int realSize = mmfHoldingFundls.size();
        // Example: 8 funds in DISPLAY_PART give 5 rows plus the expand toggle, and in DISPLAY_ALL
        // they give 8 rows plus the collapse toggle. 5 funds give 5 rows and no toggle in either
        // mode.
        final int size = needDisplay && expandMode == DISPLAY_PART ? 5 : realSize;
        for (int i = 0; i < size; i++) {
            final HoldingFund fund = mmfHoldingFundls.get(i);
            View view = ViewInflater.inflate(R.layout.fund_holding_asset_item, fundListContainer, false);
            TextView nameText = view.findViewById(R.id.fund_name);
            nameText.setText(fund.fdName);
            // A positive market value shows the volume to two decimals with the unit. NaN fails
            // this test and shows empty text, and zero or a negative value shows "0.00" with the
            // unit.
            if (fund.marketValue > 0) {
                TextView volumeText = view.findViewById(R.id.text_asset_info);
                volumeText.setText(StringUtil.formatTwoDecimals(fund.volume) + ResourceHelper.getString(R.string.fund_piece));
            } else {
                if (Double.isNaN(fund.marketValue)) {
                    TextView volumeText = view.findViewById(R.id.text_asset_info);
                    volumeText.setText("");
                } else {
                    TextView volumeText = view.findViewById(R.id.text_asset_info);
                    volumeText.setText("0.00" + ResourceHelper.getString(R.string.fund_piece));
                }
            }
            TextView changeText = view.findViewById(R.id.unconfirmed_order_info);
            // Shows unconfirmed amount and/or volume. When both are positive they are joined by
            // two spaces; when neither is, the line is hidden.
            if (fund.unconfirmedAmount > 0 || fund.unconfirmedVolume > 0) {
                changeText.setVisibility(VISIBLE);
                StringBuilder builder = new StringBuilder();
                if (fund.unconfirmedAmount > 0) {
                    builder.append(String.format("待确认金额%1$s元", StringUtil.formatTwoDecimals(fund.unconfirmedAmount)));
                }
                if (fund.unconfirmedVolume > 0) {
                    if (builder.length() > 0) {
                        builder.append("  ");
                    }
                    builder.append(String.format("待确认份额%1$s份", StringUtil.formatTwoDecimals(fund.unconfirmedVolume)));
                }
                changeText.setText(builder);
            } else {
                changeText.setVisibility(GONE);
            }
            // fund is a final per-iteration local, so each row reports its own code and type.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=null){
                        listener.onFundClick(fund.fdCode,fund.type);
                    }
                }
            });
            fundListContainer.addView(view);
        }
        if (needDisplay && expandMode == DISPLAY_PART) {
            // The collapsed state uses the down arrow; clicking it redraws the same list reference
            // with every row shown.
            View view = createToggleView("展开", false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFunds(mmfHoldingFundls, DISPLAY_ALL);
                }
            });
            fundListContainer.addView(view);
        } else if (needDisplay && expandMode == DISPLAY_ALL) {
            View view = createToggleView("收起", true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFunds(mmfHoldingFundls, DISPLAY_PART);
                }
            });
            fundListContainer.addView(view);
        }
        // Stored only after the rows are built, so the toggle state survives a later
        // DISPLAY_ONLY_HEADER redraw.
        this.expandMode = expandMode;

    }

    private View createToggleView(String tip, boolean isExpand) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ResourceHelper.getColor(R.color.hint_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimension(R.dimen.small_font_size));
        textView.setText(tip);
        Drawable drawable;
        // isExpand is true for the collapse toggle, which shows the up arrow.
        if (isExpand) {
            drawable = ResourceHelper.getDrawable(R.drawable.icon_arrow_up);
        } else {
            drawable = ResourceHelper.getDrawable(R.drawable.icon_arrow_down);
        }
        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
        // to the intrinsic size first or the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawablePadding(ResourceHelper.getDimension(R.dimen.padding_smallish));
        textView.setCompoundDrawables(null, null, drawable, null);
        // Width wraps the label and height is the large icon dimension; the gravity centres the
        // toggle in the vertical container.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceHelper.getDimension(R.dimen.large_icon_size));
        layout.gravity = Gravity.CENTER;
        textView.setLayoutParams(layout);
        return textView;
    }

    public final void setNotice(String text){
        // Null or empty text hides the whole notice layout, and any other text shows the layout
        // with that text.
        if (TextUtils.isEmpty(text)){
            noticeLayout.setVisibility(GONE);
        }else {
            noticeLayout.setVisibility(VISIBLE);
            noticeText.setText(text);
        }
    }
}
