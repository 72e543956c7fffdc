package com.sollenex.fund.commonlib.ui.widget.multitypechart.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.chart.PieChartBean;
import com.sollenex.fund.commonlib.ui.widget.multitypechart.DJBaseChartView;
import com.sollenex.fund.djbasiclib.utils.FontUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Legend of a pie chart: one row per slice, a color dot then the name and the value (number or
 * percent of the total).
 */
public class DJPieChartLabelView extends DJBaseChartView {
    public DJPieChartLayout.ValueType valueType = DJPieChartLayout.ValueType.TYPE_NUM;
    public DJPieChartLayout.DisplayMode displayMode;
    public boolean emptyFlag;
    public int[] colorPalette;
    public int labelColor;
    public int textSize;
    public int labelPaddingStart;
    public int labelPaddingEnd;
    public int labelAngle;
    public int labelMarginTop;
    public int labelMarginBottom;
    private final List<PieChartBean> data = new ArrayList<>();

    public DJPieChartLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DJPieChartLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
    }

    /**
     * Copies the beans, so later changes to the caller's list don't show here; null leaves the
     * legend empty. totalNum is rebuilt as the sum of all nums and is the base for percents.
     */
    public final void setData(List<PieChartBean> beans) {
        data.clear();
        totalNum = 0;
        if (beans != null) {
            data.addAll(beans);
        }
        for (PieChartBean bean : data) {
            totalNum += bean.getNum();
        }
        // The measured height depends on the row count, so a new layout is needed, not only a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Sets the text size first because drawSlices changes the same paint. A row is the text height
     * plus the top and bottom margins.
     */
    private float rowHeight() {
        alphaBackground.setTextSize(textSize);
        return FontUtils.getTextHeight(alphaBackground) + labelMarginTop + labelMarginBottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // One row per bean, e.g. 3 rows of 40px with 8px top and bottom padding give 136px, before
        // resolveSize applies the parent's limit.
        int height = (int) (rowHeight() * data.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        center = new PointF(width / 2f, height / 2f);
    }

    @Override
    public void drawSlices(Canvas canvas) {
        float row = rowHeight();
        // The dot radius is a third of the text size. At 36px the circle spans labelPaddingStart
        // to +24, and the name starts at +36.
        float dot = textSize / 3f;
        DecimalFormat percent = new DecimalFormat("0.00%");
        float top = getPaddingTop();
        for (int i = 0; i < data.size(); i++) {
            PieChartBean bean = data.get(i);
            // Colors cycle, so with 3 entries the fourth row reuses the first. With no palette the
            // paint keeps whatever color it last had.
            if (colorPalette != null && colorPalette.length > 0) {
                subviewContainer.setColor(ResourceHelper.getColor(colorPalette[i % colorPalette.length]));
            }
            subviewContainer.setStyle(Paint.Style.FILL);
            float cy = top + row / 2;
            canvas.drawCircle(labelPaddingStart + dot, cy, dot, subviewContainer);
            alphaBackground.setTextSize(textSize);
            alphaBackground.setColor(labelColor);
            float baseLine = top + labelMarginTop + FontUtils.getLineSpacingOffset(alphaBackground);
            canvas.drawText(bean.getName() == null ? "" : bean.getName(), labelPaddingStart + dot * 3, baseLine, alphaBackground);
            // "0.00%" scales by 100, so a ratio of 0.25 shows "25.00%". A zero total shows "--"
            // instead of dividing.
            String value = valueType == DJPieChartLayout.ValueType.TYPE_PERCENT
                    ? (totalNum == 0 ? "--" : percent.format(bean.getNum() / totalNum))
                    : String.valueOf(bean.getNum());
            // The value is right-aligned: its text ends labelPaddingEnd from the right edge.
            canvas.drawText(value, getWidth() - labelPaddingEnd - alphaBackground.measureText(value), baseLine, alphaBackground);
            top += row;
        }
    }

    @Override
    public ValueAnimator createAnimator() {
        // The animator only runs 0 to 1 and onAnimationUpdate ignores it, so every row draws in
        // full at once.
        rootContainer = ValueAnimator.ofFloat(0f, 1f);
        return rootContainer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
