/*
 * Draws a pie or donut chart of PieChartBean values inside a square fitted to the view. setData
 * computes each bean's share, adding 0.033 to small nonzero shares and giving the largest bean
 * whatever remains, and reorders three- or four-item lists. On each animation update,
 * onAnimationUpdate turns those shares into an arc, a region, leader-line points and tag text, and
 * stores them on every bean; drawSlices paints from those stored values. layoutPie recomputes the
 * sizes on measure and in every setter, and in chart mode it shrinks the radius to leave room for
 * the labels. Paints, center, startAngle, totalNum and the animator field come from
 * DJBaseChartView.
 */
package com.sollenex.fund.commonlib.ui.widget.multitypechart.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.model.chart.ChartLabel;
import com.sollenex.fund.commonlib.model.chart.PieChartBean;
import com.sollenex.fund.commonlib.ui.widget.multitypechart.DJBaseChartView;
import com.sollenex.fund.commonlib.ui.widget.multitypechart.evaluator.FloatEvaluator;
import com.sollenex.fund.djbasiclib.utils.FontUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 扇形图布局view
 */

public class DJPieChartView extends DJBaseChartView {
    /**
     * Thickness removed from the pie's middle: a holeColor circle of radius - holeWidth is painted
     * over the center, and the centered chartLabels are drawn only when this is positive; 0 keeps
     * a full pie.
     */
    int holeWidth;
    int pieGap;     //图与文字间隔
    int textGap;    //文字与线的间隔
    int labelSpacing;
    /**
     * Margin between the label ring and the square's edge; layoutPie subtracts it, pieGap, textGap
     * and labelWidth from half the diameter.
     */
    int outerPadding;
    /**
     * Pie radius in pixels, set in layoutPie; every circle, arc, region and leader line is
     * measured from it.
     */
    private int radius;
    private int diameter;   //直径
    private List<ChartLabel> chartLabels;
    /**
     * Estimated label width from placeholder text; stays 0 outside chart mode, so the pie takes
     * the whole square minus the gaps.
     */
    private float labelWidth;
    private int textSize;
    /**
     * Holds the caller's bean objects, so setData writes percents into them; its order, which
     * setData may change, is the drawing order.
     */
    private List<PieChartBean> pieData;
    private DJPieChartLayout.DisplayMode displayMode;
    private DJPieChartLayout.ValueType valueType;
    private Paint borderPaint;
    /**
     * A nonzero value replaces the slice color for tag text; 0 keeps the slice color.
     */
    int labelColor;
    /**
     * -1 matches no index, so no slice is bolded or outlined.
     */
    private int selectedIndex = -1;
    boolean emptyFlag = false;
    int[] colorPalette;

    public DJPieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DJPieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * startAngle -90 puts the first slice at 12 o'clock, because canvas angles run clockwise from
     * 3 o'clock.
     */
    @Override
    public final void init() {
        pieData = new ArrayList<>();
        startAngle = -90;
        borderPaint = new Paint();
        borderPaint.setColor(0xffcccccc);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(tipIcon * 5);
        borderPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: layoutPie reads getMeasuredWidth/Height, which super.onMeasure sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        layoutPie();
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Precondition: in MODE_CHART valueType must already be set, because switching on a null enum
     * throws NullPointerException.
     */
    private void layoutPie() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        diameter = width > height ? height : width;
        alphaBackground.setTextSize(textSize);
        labelWidth = 0;
        if (DJPieChartLayout.DisplayMode.MODE_CHART == displayMode) {
            switch (valueType) {
                case TYPE_NUM:
                    labelWidth = alphaBackground.measureText("00.00%");//用占位文本估算标签宽度
                    break;
                case TYPE_PERCENT:
                    labelWidth = alphaBackground.measureText("000000");//用占位文本估算标签宽度
                    break;
            }
        }
        // Example: 400x300 view, pieGap 20, labelWidth 50, textGap 10, outerPadding 10 gives
        // diameter 300 and radius 150 - 90 = 60.
        radius = diameter / 2 - pieGap - (int) labelWidth - textGap - outerPadding;
        center = new PointF(width / 2, height / 2);

        // bounds is the largest centered square, so a 300x400 view gets the square from y=50 to
        // y=350.
        if (width < height) {
            bounds = new RectF(0, (height - width) / 2, width, (height + width) / 2);
        } else {
            bounds = new RectF((width - height) / 2, 0, (width + height) / 2, height);
        }
    }

    /**
     * 饼图字体大小
     */
    public final void setTextSize(int textSize) {
        this.textSize = textSize;
        layoutPie();
    }

    /**
     * 饼图类型
     */
    public final void setValueType(DJPieChartLayout.ValueType valueType) {
        this.valueType = valueType;
        layoutPie();
    }

    /**
     * 饼子图展示模式
     */
    public final void setDisplayMode(DJPieChartLayout.DisplayMode displayMode) {
        // Each setter relayouts at once; call setValueType before setDisplayMode(MODE_CHART) for
        // the precondition of layoutPie.
        this.displayMode = displayMode;
        layoutPie();
    }

    /**
     * set pie data
     */
    public final void setData(List<PieChartBean> data, final List<ChartLabel> chartLabels) {
        // totalNum is reset before summing so repeated calls do not accumulate.
        totalNum = 0;
        this.chartLabels = chartLabels;
        pieData.clear();

        if (data != null){
            pieData.addAll(data);
        }
        for (PieChartBean item : pieData) {
            totalNum += item.getNum();
        }

        //扇形图占比排序
        List<PieChartBean> pieChartBeanList = pieData;
        // pieChartBeanList is the same list as pieData, so the percent writes and reorders below
        // change pieData; only tempList is a separate copy.
        List<PieChartBean> tempList = new ArrayList<>();
        tempList.addAll(pieChartBeanList);
        // Ascending by num and never returning 0, so a bean with the largest num ends up last in
        // tempList.
        Collections.sort(tempList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                PieChartBean lhs = (PieChartBean) o1;
                PieChartBean rhs = (PieChartBean) o2;
                return lhs.getNum() > rhs.getNum() ? 1 : -1;
            }
        });
        int slen = pieChartBeanList.size();
        if (slen == 0) {
            Logger2.error("数据异常");
        } else {
            // Position in pieData of that largest bean; it later absorbs the rounding of all the
            // other shares.
            int index = pieChartBeanList.indexOf(tempList.get(slen - 1));        //最大号占比的索引

            double tempPercent = 0;
            double firstPercent;
            // Example: nums 90, 8, 2 (total 100) give 0.9, 0.08 and 0.02 + 0.033 = 0.053; the
            // non-largest shares sum to 0.133, so the largest is reset to 0.867 and the shares
            // total 1.
            for (int i = 0; i < slen; i++) {
                PieChartBean bean = pieChartBeanList.get(i);
                //修复视觉效果占比过低部分
                Logger2.debug("fix data: dataModel.percent = " + bean.getNum() / totalNum);
                firstPercent = bean.getNum() / totalNum;
                // Nonzero shares under 0.033 are raised by 0.033 so thin slices stay visible; zero
                // shares are left at 0.
                if (firstPercent < 0.033 && firstPercent > 0) {
                    if (pieChartBeanList.get(index) != null) {
                        firstPercent += 0.033;
                    }
                }

                pieChartBeanList.get(i).setPercent(firstPercent);
                if (i != index) {
                    tempPercent += firstPercent;
                }
            }

            //数据占比修复
            pieChartBeanList.get(index).setPercent(1 - tempPercent);

            //调整扇形区顺序
            if (slen == 3) {
                // Three items [A,B,C] become [A,C,B].
                Collections.swap(pieChartBeanList, 1, 2);
            } else if (slen == 4) {

                // Four items [A,B,C,D] become [A,C,D,B] by moving the second to the end.
                PieChartBean pieChartBean = pieChartBeanList.get(1);
                pieChartBeanList.remove(1);
                pieChartBeanList.add(pieChartBean);

            }
        }

        // Redraws only once layout has produced a center with positive x; before that, the next
        // layout and draw pick up the new data.
        if (center != null && center.x > 0) {
            planTradeInfo = false;
            invalidate();
        }

    }

    @Override
    public final void drawBackground(Canvas canvas) {
        // Fills the full pie circle in tipContainer, then the hole in holeColor when holeWidth is
        // positive.
        subviewContainer.setStyle(Paint.Style.FILL);
        subviewContainer.setColor(tipContainer);
        canvas.drawCircle(center.x, center.y, radius, subviewContainer);
        if (holeWidth > 0) {
            subviewContainer.setColor(holeColor);
            canvas.drawCircle(center.x, center.y, radius - holeWidth, subviewContainer);
        }
    }

    @Override
    public final void drawGuideRings(Canvas canvas) {
        super.drawGuideRings(canvas);
        // Draws the boundaries that layoutPie subtracted, from the pie edge outward; the last ring
        // lands at diameter / 2 - 1 to 3 px of integer rounding.
        canvas.drawCircle(center.x, center.y, radius, subviewContainer);
        canvas.drawCircle(center.x, center.y, radius + pieGap, subviewContainer);
        canvas.drawCircle(center.x, center.y, radius + pieGap + textGap, subviewContainer);
        canvas.drawCircle(center.x, center.y, radius + pieGap + textGap + (int) labelWidth, subviewContainer);
        canvas.drawCircle(center.x, center.y, radius + pieGap + textGap + (int) labelWidth + outerPadding, subviewContainer);
    }

    @Override
    public final void drawSlices(Canvas canvas) {
        // Paints the arcs, lines and tag positions that onAnimationUpdate stored; before the first
        // update those values are not yet set on the beans.
        for (int i = 0; i < pieData.size(); i++) {
            PieChartBean bean = pieData.get(i);
            // Zero-value beans get no wedge, no leader line and no tag.
            if (bean.getNum() == 0) {
                continue;
            }

            // The first matching category flag picks the color; if none matches, the paints keep
            // the previous slice's color.
            if(bean.isXjb()){
                subviewContainer.setColor(ResourceHelper.getColor(R.color.xjb_percent_color));
                alphaBackground.setColor(ResourceHelper.getColor(R.color.xjb_percent_color));
            }else if(bean.isBond()){
                subviewContainer.setColor(ResourceHelper.getColor(R.color.bond_percent_color));
                alphaBackground.setColor(ResourceHelper.getColor(R.color.bond_percent_color));
            }else if(bean.isMf()){
                subviewContainer.setColor(ResourceHelper.getColor(R.color.mf_percent_color));
                alphaBackground.setColor(ResourceHelper.getColor(R.color.mf_percent_color));
            }else if(bean.isLicai()){
                subviewContainer.setColor(ResourceHelper.getColor(R.color.licai_percent_color));
                alphaBackground.setColor(ResourceHelper.getColor(R.color.licai_percent_color));
            }else if(bean.isStock()){
                subviewContainer.setColor(ResourceHelper.getColor(R.color.stock_percent_color));
                alphaBackground.setColor(ResourceHelper.getColor(R.color.stock_percent_color));
            }

            if (selectedIndex==i){
                subviewContainer.setTypeface(Typeface.DEFAULT_BOLD);
                alphaBackground.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                subviewContainer.setTypeface(Typeface.DEFAULT);
                alphaBackground.setTypeface(Typeface.DEFAULT);
            }

            subviewContainer.setStyle(Paint.Style.FILL);
            subviewContainer.setStrokeWidth(2);
            // useCenter true closes the arc through the center, giving a filled wedge rather than
            // a band.
            canvas.drawArc(bean.getArcRect(), bean.getStartAngle(), (float) bean.getSweepAngle(), true, subviewContainer);

            if (selectedIndex == i) {
                borderPaint.setStyle(Paint.Style.STROKE);
                // The selected slice gets a second, stroke-only pass with borderPaint drawn over
                // its wedge.
                canvas.drawArc(bean.getArcRect(), bean.getStartAngle(), (float) bean.getSweepAngle(), true, borderPaint);
            }

            if (DJPieChartLayout.DisplayMode.MODE_CHART == displayMode) {
                List<PointF> points = bean.getTagLinePoints();
                // Connects the stored points in order; onAnimationUpdate stores three: pie edge,
                // elbow and horizontal end.
                if (points != null && points.size() > 0) {
                    //绘制点组成的线
                    for (int j = 1; j < points.size(); j++) {
                        canvas.drawLine(points.get(j - 1).x, points.get(j - 1).y, points.get(j).x, points.get(j).y, subviewContainer);
                    }
                }

                alphaBackground.setTextSize(textSize);
                // This medium typeface replaces the bold or default one chosen above, for the tag
                // text.
                alphaBackground.setTypeface(FontUtils.getMediumTypeface(getContext()));
                if(labelColor != 0){
                    alphaBackground.setColor(labelColor);
                }

                // An exception from reading the stored tag point or drawing is logged, and the
                // loop continues with the next slice.
                try {
                    //绘制tag
                    canvas.drawText("" + bean.getTagStr(), bean.getTagTextPoint().x, bean.getTagTextPoint().y, alphaBackground);
                }catch (Exception e){
                    Logger2.error("" + e.toString());
                }
            }
        }

        // Painted after the slices so it covers their inner part, turning the pie into a ring.
        if (holeWidth > 0) {
            subviewContainer.setColor(holeColor);
            subviewContainer.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center.x, center.y, radius - holeWidth, subviewContainer);
        }

        //绘制描述信息
        if (holeWidth > 0 && chartLabels != null && chartLabels.size() > 0) {
            // Total block height is each label's text height plus labelSpacing, minus one trailing
            // spacing. Example: heights 40 and 20 with spacing 10 give 70, so drawing starts at
            // center.y - 35.
            float height = 0;
            for (ChartLabel label : chartLabels) {
                alphaBackground.setTextSize(label.getTextSize());
                height += FontUtils.getTextHeight(alphaBackground) + labelSpacing;
            }

            height -= labelSpacing;
            int top = (int) (center.y - height / 2);
            for (ChartLabel label : chartLabels) {
                alphaBackground.setColor(label.getTextColor());
                alphaBackground.setTextSize(label.getTextSize());
                float width = alphaBackground.measureText(label.getText());
                height = FontUtils.getTextHeight(alphaBackground);
                float offsetV = FontUtils.getLineSpacingOffset(alphaBackground);
                //width/2 居中显示
                canvas.drawText(label.getText(), center.x - width / 2, top + offsetV, alphaBackground);
                // Steps down by this label's height plus spacing; in the example the second label
                // starts at center.y + 15.
                top = (int) (top + (height + labelSpacing));
            }
        }
    }

    @Override
    public final ValueAnimator createAnimator() {
        // Drives progress from 0 to 1, easing in and out; onAnimationUpdate scales each sweep by
        // this value.
        rootContainer = ValueAnimator.ofObject(new FloatEvaluator(), 0f, 1f);
        rootContainer.setInterpolator(new AccelerateDecelerateInterpolator());
        return rootContainer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Recomputes every bean's geometry for the current progress, chaining each slice's start
        // to the previous slice's end, starting from startAngle.
        float animatedValue = (float) animation.getAnimatedValue();
        alphaBackground.setTextSize(textSize);
        float offsetV = FontUtils.getLineSpacingOffset(alphaBackground);
        float h = FontUtils.getTextHeight(alphaBackground);
        float startAngle = this.startAngle;

        boolean isReversal = true;
        float tempHeight = 0;

        for (int i = 0; i < pieData.size(); i++) {
            PieChartBean bean = pieData.get(i);

            float left = center.x - radius;
            float top = center.y - radius;
            float right = center.x + radius;
            float bottom = center.y + radius;

            // Sweeps scale together with progress, so at 1 they sum to 360 because the shares
            // total 1; zero-value beans get no sweep.
            double sweep = bean.getNum() == 0 ? 0 : (animatedValue * (bean.getPercent() * 360));
            bean.setArcRect(new RectF(left, top, right, bottom));
            bean.setStartAngle(startAngle);
            bean.setSweepAngle(sweep);

            // This rectangle spans twice the pie radius, and the arc used for the region follows
            // it.
            float innerCleft = center.x - diameter;
            float innerCtop = center.y - diameter;
            float innerCright = center.x + diameter;
            float innerCbottom = center.y + diameter;

            Path path = new Path();
            path.moveTo(center.x, center.y);
            path.lineTo(center.x + (float) (radius * Math.cos(Math.toRadians(startAngle))), center.y + (float) (radius * Math.sin(Math.toRadians(startAngle))));
            // Adds the arc from startAngle across the animated sweep to the path that began at the
            // center.
            path.addArc(new RectF(innerCleft, innerCtop, innerCright, innerCbottom), startAngle, (float) sweep);
            path.lineTo(center.x, center.y);
            path.close();
            RectF region = new RectF();
            path.computeBounds(region, true);

            Region r = new Region();
            // Clipping to the path's own bounds makes the region the path's filled area.
            r.setPath(path, new Region((int) region.left, (int) region.top,
                    (int) region.right, (int) region.bottom));

            bean.setRegion(r);

            if (DJPieChartLayout.DisplayMode.MODE_CHART == displayMode) {
                //计算标签连线的三个点
                float x = center.x + (float) (radius * Math.cos(Math.toRadians(startAngle + bean.getPercent() * 360 / 2)));
                // Anchor on the pie edge at the slice's middle: the animated start plus half of
                // the full, unanimated share.
                float y = center.y + (float) (radius * Math.sin(Math.toRadians(startAngle + bean.getPercent() * 360 / 2)));

                // Elbow point on the same ray, pieGap - 20 pixels beyond the pie edge.
                float lineToX = center.x + (float) ((radius + pieGap - 20) * Math.cos(Math.toRadians(startAngle + bean.getPercent() * 360 / 2)));
                float lineToY = center.y + (float) ((radius + pieGap - 20) * Math.sin(Math.toRadians(startAngle + bean.getPercent() * 360 / 2)));

                //标签点与上一个在同一侧且间距过小时，则做位移
                double startAgl = bean.getStartAngle() + bean.getPercent() * 360 / 2;
                // By the code, isLeft is true when the angle lies outside (90, 270), that is on
                // the right half where cosine is non-negative; there the line and text extend
                // rightward.
                boolean isLeft = true;
                if(startAgl > 90 && startAgl < 270){
                    isLeft = false;
                }

                if(i == 0){
                    tempHeight = lineToY;
                    isReversal = isLeft;
                }

                // On the same side as the previous tag and within 30 px vertically, the elbow is
                // pushed to the previous elbow's y + 30. Example: previous 200 and current 215
                // give 230, and the next comparison uses 230.
                if(i != 0 && Math.abs(lineToY - tempHeight) < 30 && (isLeft == isReversal)){
                    lineToY = tempHeight + 30;
                    tempHeight = lineToY;
                }else{
                    tempHeight = lineToY;
                }
                isReversal = startAgl > 90 && startAgl < 270 ? false : true;


                List<PointF> points = new ArrayList<>();
                points.add(new PointF(x, y));
                points.add(new PointF(lineToX, lineToY));

                float lineEndX = 0;

                // Horizontal run that leaves 80 px plus room for "100.00%" before the view's edge.
                // Example: width 600, elbow 100 px right of center and text width 60 give 300 - 80
                // - 100 - 60 = 60.
                float distance = getWidth() / 2f - 80 - Math.abs(lineToX - center.x) - alphaBackground.measureText("100.00%");
                if (isLeft) {
                    lineEndX = lineToX + distance;
                } else {
                    lineEndX = lineToX - distance;
                }
                points.add(new PointF(lineEndX, lineToY));
                
                bean.setTagLinePoints(points);

                String tagStr = "";
                alphaBackground.setTextSize(textSize);
                // TYPE_NUM shows the raw num; TYPE_PERCENT shows num / totalNum, and "--" when the
                // total is 0.
                if (valueType == DJPieChartLayout.ValueType.TYPE_NUM) {
                    tagStr = "" + bean.getNum();
                } else if (valueType == DJPieChartLayout.ValueType.TYPE_PERCENT) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00%");//构造方法的字符格式这里如果小数不足2位,会以0补足
                    if (totalNum == 0) {
                        tagStr = "--";
                    } else {
                        // Uses the raw ratio, not the adjusted share, so 2 of 100 reads "2.00%"
                        // while its slice is drawn at 5.3%.
                        tagStr = decimalFormat.format((float) bean.getNum() / (float) totalNum);
                    }
                }
                float tagWidth = alphaBackground.measureText(tagStr);
                // Text starts textGap past the line end on the right-hand side, and ends textGap
                // before it on the left-hand side.
                float textToX = isLeft ? (lineEndX + textGap) : (lineEndX - tagWidth - textGap);
                // Vertically centers the text on the elbow's y, using the offset from
                // FontUtils.getLineSpacingOffset.
                float baseLine = lineToY - h / 2 + offsetV;
                //存储锚点信息（图表标签信息）
                bean.setTagStr(tagStr);
                bean.setTagTextPoint(new PointF(textToX, baseLine));//标签坐标点
            }

            // The next slice starts where this animated sweep ended.
            startAngle = (float) (startAngle + sweep);
        }
    }
}
