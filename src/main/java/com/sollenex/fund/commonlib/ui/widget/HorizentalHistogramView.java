/*
 * Builds a list of horizontal percentage bars. Each constructor inflates allocation_holding_layout
 * into this view and fixes the full bar width from the screen. Each addItem call then inflates one
 * row, sizes its foreground bar against that width, fills the name, code and percent labels, and
 * appends the row to ll_histogram_container. Tapping a row records an analytics event and opens
 * that row's fund page through the main activity's window controller.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

public class HorizentalHistogramView extends LinearLayout {
    Context context;/*  实际上是画一个前景背景, 后景是是100%宽,前景是具体宽度比例 */
    double totalWidth = 0;//总长度

    public HorizentalHistogramView(Context context) {
        super(context);
        this.context = context;
        // The full bar width is the screen width less 16dp on each side. On a 1080px screen at 3x
        // density that is 1080 - 48*2 = 984px. It is computed once, when the view is constructed.
        totalWidth = (ViewUtils.getScreenWidthSafe(this.context) - ResourceHelper.dpToPx(16)*2);
        inflateLayout();
    }

    private void inflateLayout() {
        ViewInflater.inflate(R.layout.allocation_holding_layout,this,true);
    }

    public HorizentalHistogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        totalWidth = (ViewUtils.getScreenWidthSafe(this.context) - ResourceHelper.dpToPx(16)*2);
        inflateLayout();
    }


    /**
     * percent is a fraction, not a percentage: 0.25 gives a quarter-width bar and the label
     * 25.00%. The color array supplies the gradient stops, painted from left to right.
     */
    public final void addItem(final String fundName, final String code,double percent,int[] color){
        View ll= ViewInflater.inflate(R.layout.horizental_hist_item,null);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        View foreground = ll.findViewById(R.id.foreground);
        View background=ll.findViewById(R.id.background);
        TextView fundnametv=ll.findViewById(R.id.tv_fund_name);
        TextView percenttv=ll.findViewById(R.id.tv_percent);
        TextView codetv=ll.findViewById(R.id.tv_fd_code);

        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) foreground.getLayoutParams();
        // The cast truncates toward zero: with totalWidth 984 and percent 0.333, the bar is 327px
        // wide.
        lp.width= (int)(totalWidth*percent);
        fundnametv.setText(fundName);
        codetv.setText(code);
        String percentStr=String.format("%.2f",percent*100);
        percenttv.setText(percentStr  +"%");

        // The container is looked up in this view's inflated layout, not in the row, so every row
        // lands in the same container in call order.
        LinearLayout container=findViewById(R.id.ll_histogram_container);
        // add horizental gradient to foreground;
        GradientDrawable drawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,color);
        drawable.setCornerRadius(FundUiUtils.getFontSizeScale(3));
        foreground.setBackgroundDrawable(drawable);

        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DJEvent event = new DJEvent(10750, 12);
                EventTracker.getInstance().track(event);

                WindowController controller = FundWindowManager.getInstance().getMainActivity().windowController;
                ProductBatch.getProductType(code);
                // The code is captured from the addItem call, so each row opens its own fund.
                FundRouter.openFundPage(controller, code, "");
            }
        });
        container.addView(ll,layoutParams);
    }
}
