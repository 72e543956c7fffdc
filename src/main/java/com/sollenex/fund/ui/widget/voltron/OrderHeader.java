/*
 * A full-width FrameLayout header that inflates the order header layout into itself and binds its
 * title, amount and subtitle text views, with fixed top and bottom padding.
 */
package com.sollenex.fund.ui.widget.voltron;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class OrderHeader extends FrameLayout {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;

    public OrderHeader(Context context) {
        super(context);
        initView();
    }

    public OrderHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 25dp above and 30dp below, converted to pixels for the screen density, with no
        // horizontal padding.
        setPadding(0, ResourceHelper.dpToPx(25), 0, ResourceHelper.dpToPx(30));
        setLayoutParams(layoutParams);
        ViewInflater.inflate(R.layout.view_vl_order_header, this, true);
        ButterKnife.bind(this);
    }
}
