/*
 * Holds a pie chart view and a label view as inflated children, keeps the chart settings and data
 * itself, and copies them into both children. After inflation it finds the children by type and
 * pushes the defaults. setData and disableAnimation push again with current values. Sizes are
 * fixed dp values converted to pixels, and text sizes and colors come from resources; no XML
 * attribute is read here.
 */
package com.sollenex.fund.commonlib.ui.widget.multitypechart.piechart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.model.chart.ChartLabel;
import com.sollenex.fund.commonlib.model.chart.PieChartBean;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图的容器布局
 */

public class DJPieChartLayout extends LinearLayout {
    private String tag = "PieChartLayout";

    /**
     * Found by type in onFinishInflate; it stays null if no such child exists, and updateChildren
     * then skips it.
     */
    private DJPieChartView chartView;
    private DJPieChartLabelView labelView;

    /**
     * 组件属性
     */
    //是否需要动画
    protected boolean animating = true;
    //是否需要交互
    protected boolean selectable = false;

    //饼图数据
    protected List<PieChartBean> pieBeans = new ArrayList<>();
    //标签数据
    protected List<ChartLabel> labels = new ArrayList<>();

    //数据为空时是否需要画空
    private boolean drawLabels = false;

    /**
     * Field initializers run after the LinearLayout constructor has stored the context, so
     * getContext and getResources are usable here. The int cast drops any fractional pixel, so
     * 2.75 px becomes 2.
     */
    private int lineWidth = (int) ViewUtils.dpToPx(getContext(), 1);
    //饼图之间的间距
    public int chartPadding = (int) ViewUtils.dpToPx(getContext(), 20);
    //空心半径（空白宽度）
    private int lineLength = (int) ViewUtils.dpToPx(getContext(), 18);
    //labels 与 饼 的间距
    private int labelGap = (int) ViewUtils.dpToPx(getContext(), 5);
    //文字与圆点的间距
    private int lineGap = (int) ViewUtils.dpToPx(getContext(), 3);
    //标签文字大小
    private int labelTextSize = (int) getResources().getDimension(R.dimen.common_fontsize_12);
    //标签文字颜色
    private int labelTextColor = getResources().getColor(R.color.text_level2_color);

    /**
     * Label属性
     */
    //模式
    public DisplayMode displayMode = DisplayMode.MODE_LABLE;
    public ValueType valueType = ValueType.TYPE_NUM;
    //文字距离起点的距离
    private int labelPaddingStart = (int) ViewUtils.dpToPx(getContext(), 10);
    //文字距离终点的距离
    private int labelPaddingEnd = (int) ViewUtils.dpToPx(getContext(), 10);
    //label 的起始角度
    private int labelAngle = 0;
    //图例之间上面的间距
    private int labelMarginTop = (int) ViewUtils.dpToPx(getContext(), 8);
    //图例之间下面的间距
    private int labelMarginBottom = (int) ViewUtils.dpToPx(getContext(), 5);
    //标签字体大小
    private int legendTextSize = (int) getResources().getDimension(R.dimen.common_fontsize_12);
    //标签字体颜色
    private int legendTextColor = getResources().getColor(R.color.text_level2_color);

    //在指定之中加入颜色后就是整个饼图的颜色表
    private int[] percentColors = new int[]{
            R.color.xjb_percent_color,
            R.color.bond_percent_color,
            R.color.mf_percent_color,
            R.color.licai_percent_color,
            R.color.stock_percent_color
    };


    /**
     * attrs goes only to LinearLayout, so every setting below keeps its default.
     */
    public DJPieChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DJPieChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pieBeans = new ArrayList<>();


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children share a type, the last one in child order wins; other children are
        // ignored.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DJPieChartView) {
                chartView = (DJPieChartView) child;
            } else if (child instanceof DJPieChartLabelView) {
                labelView = (DJPieChartLabelView) child;
            }
        }
        // Pushes the defaults and the still-empty lists, so both children are configured before
        // any setData call.
        updateChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each call re-sends the full configuration and the data to every child that was found.
     * Calling it again is how later changes reach the children.
     */
    private void updateChildren() {
        if (chartView != null) {
            chartView.setAnimating(animating);
            chartView.setSelectable(selectable);
            // Both children receive the same array of color resource IDs, not resolved color
            // values.
            chartView.colorPalette = percentColors;
            chartView.setValueType(valueType);

            chartView.setDisplayMode(displayMode);

            // The chart view gets the label text style, while the label view below gets the legend
            // text style.
            chartView.labelColor = labelTextColor;
            chartView.setTextSize(labelTextSize);

            // Layout and chart field names differ: chartPadding feeds labelSpacing, lineLength
            // feeds holeWidth, labelGap feeds pieGap and lineGap feeds outerPadding.
            chartView.emptyFlag = drawLabels;
            chartView.lineWidth = lineWidth;
            chartView.labelSpacing = chartPadding;
            chartView.holeWidth = lineLength;
            chartView.pieGap = labelGap;
            chartView.outerPadding = lineGap;

            // Data is set last, after every setting, and the layout's own list objects are passed
            // rather than copies.
            chartView.setData(pieBeans,labels);
        }

        if (labelView != null) {
            labelView.setAnimating(animating);
            labelView.setSelectable(selectable);
            labelView.valueType = valueType;
            labelView.displayMode = displayMode;

            labelView.emptyFlag = drawLabels;
            labelView.colorPalette = percentColors;

            labelView.labelColor = legendTextColor;
            labelView.textSize = legendTextSize;
            labelView.labelPaddingStart = labelPaddingStart;
            labelView.labelPaddingEnd = labelPaddingEnd;
            labelView.labelAngle = labelAngle;

            labelView.labelMarginTop = labelMarginTop;
            labelView.labelMarginBottom = labelMarginBottom;

            // The label view gets only the pie beans; the ChartLabel list goes to the chart view
            // alone.
            labelView.setData(pieBeans);
        }

    }

    //关闭动画
    public final void disableAnimation() {
        // Re-sends everything, data included, so the change reaches the children at once.
        animating = false;
        updateChildren();
    }

    //关闭选中
    public final void disableSelection() {
        // Only the field changes; the children see it on the next updateChildren, for example from
        // setData.
        selectable = false;
    }

    public final void setData(List<PieChartBean> pieBeans, List<ChartLabel> labels) {
        // Clearing before copying makes each call replace earlier data. The caller's lists are
        // copied, so later edits to them don't reach the chart. Empty input leaves both lists
        // empty and still updates the children.
        this.labels.clear();
        this.pieBeans.clear();
        if (pieBeans.size() > 0) {
            this.pieBeans.addAll(pieBeans);
        }
        if (labels.size() > 0) {
            this.labels.addAll(labels);
        }
        updateChildren();
    }

    /**
     * Sent unchanged to both children; the default is MODE_LABLE.
     */
    public enum DisplayMode {
        //空
        MODE_NULL,
        //只有圆图
        MODE_CHART,
        //只有圆图和label
        MODE_LABLE
    }

    /**
     * Sent to both children; the default is TYPE_NUM.
     */
    public enum ValueType {
        //以钱显示
        TYPE_NUM,
        //以百分比显示
        TYPE_PERCENT
    }
}
