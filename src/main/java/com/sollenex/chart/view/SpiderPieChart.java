/*
 * Draws a pie chart whose slices carry coloured leader lines out to labels on the left or right of
 * the pie. computeLayout sizes a square pie around the centre of the output rectangle and sets the
 * two horizontal label anchors. drawPlot then walks the slices list in order, drawing each wedge,
 * a white divider at its start angle, and a bent connector from the wedge's mid-angle to its
 * label, pushing a label up or down when it would overlap the previous one. updateData turns each
 * series' first entry into its share of the total in sliceRatios. A white disc covers the centre,
 * with optional centerText on top.
 */
package com.sollenex.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sollenex.chart.model.ChartData;
import com.sollenex.chart.model.DataSeries;
import com.sollenex.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class SpiderPieChart extends Chart {
    /**
     * Canvas measures 0 degrees along the positive x axis and turns clockwise, so -90 starts the
     * first slice at twelve o'clock.
     */
    private int startAngle = -90;
    private float rotationOffset = 0;
    private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private Paint connectorPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint emptyPaint = new Paint();
    private RectF pieBounds = new RectF();
    private RectF labelBounds = new RectF();
    private String centerText;
    private List<PieSlice> slices = new ArrayList<>();
    private float[] sliceRatios;
    /**
     * Colour of each label's head characters and of the centre text; the rest of each label uses
     * its slice colour.
     */
    private int textColor = Color.BLACK;

    public SpiderPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        // Copying linePaint gives connectors the same 3px anti-aliased stroke; only the colour is
        // changed per slice.
        connectorPaint = new Paint(linePaint);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ChartUtils.spToPx(context, 12));
        // Copied from centerPaint, so the placeholder disc drawn when there are no slices is
        // white.
        emptyPaint = new Paint(centerPaint);
    }

    @Override
    protected final void updateData(ChartData data) {
        // Every series needs at least one entry, because only entries.get(0) is read. For first
        // values 30, 10 and 60 the sum is 100 and the ratios become 0.3, 0.1 and 0.6. A sum of 0
        // makes the float divisions give NaN or Infinity.
        float sum = 0;
        for (DataSeries series : data.series) {
            sum += series.entries.get(0).value;
        }
        sliceRatios = new float[data.series.size()];
        for (int i = 0; i < data.series.size(); i++) {
            DataSeries series = data.series.get(i);
            sliceRatios[i] = series.entries.get(0).value / sum;
        }
    }

    @Override
    protected final void computeLayout(Rect outputRect) {
        plotRect = new Rect(outputRect);
        // width() is an int, so the division truncates before widening to float. This value is the
        // pie radius: a 1000px-wide rect gives radius 200, a 400px pie centred in the rect, and
        // label anchors 50px outside each side.
        float pieBoundWidth = outputRect.width() / 5;
        int centerX = outputRect.centerX();
        int centerY = outputRect.centerY();
        pieBounds = new RectF(centerX - pieBoundWidth, centerY - pieBoundWidth, centerX+pieBoundWidth, centerY + pieBoundWidth);
        // Only left and right of labelBounds are ever set; its top and bottom are not read.
        labelBounds.left = pieBounds.left - pieBoundWidth / 4;
        labelBounds.right = pieBounds.right + pieBoundWidth / 4;
    }

    @Override
    protected final void drawPlot(Canvas canvas, Rect bounds) {
        float centerX = pieBounds.centerX();
        float centerY = pieBounds.centerY();
        Rect out = new Rect();
        // The height of a capital A plus 8px serves both as the label line height and as the
        // minimum vertical gap between neighbouring labels.
        textPaint.getTextBounds("A", 0, 1, out);
        int textHeight = out.height() + 8;
        int PADDING =  5;
        if (slices != null && slices.size() != 0) {
            float angle = startAngle;
            float sweepAngle = 0;
            float lastY = 0f, lastAngle = 0f;
            float pieWidthOffset = 80;
            float interval = 6;
            // The last slice sweeps whatever is left of 360 degrees, so float rounding cannot
            // leave a gap or overlap. With three values of 0.333, the first two sweep 119.88
            // degrees each and the last sweeps 120.24.
            float angleRemaining = 360;
            for (int i = 0; i < slices.size(); i++) {
                PieSlice slice = slices.get(i);
                float layoutY;
                // A slice with a zero or negative value draws nothing and leaves lastAngle and
                // lastY unchanged for the overlap check.
                if (slice.value.floatValue() <= 0){
                    continue;
                }
                // Values are read as fractions of the whole pie: 0.25 becomes a 90 degree wedge.
                sweepAngle = slice.value.floatValue() * 360.0f;
                if (i != slices.size() - 1) {
                    angleRemaining -= sweepAngle;
                } else {
                    sweepAngle = angleRemaining;
                }
                paint.setColor(slice.color);
                canvas.drawArc(pieBounds, angle, sweepAngle, true, paint);
                //绘制连接线
                float pieWidthOut = pieBounds.width() + 4;
                // The divider runs from the centre along the slice's start angle to 2px beyond the
                // rim.
                canvas.drawLine(centerX, centerY,
                        (float) (centerX + pieWidthOut / 2 * Math.cos(Math.PI * angle / 180)),
                        (float) (centerY + pieWidthOut / 2 * Math.sin(Math.PI * angle / 180)),
                        linePaint);

                // Mid-angle of the wedge, taken before angle moves on: a start of -90 with a 90
                // degree sweep gives -45 (upper right), and angle becomes 0.
                float halfAngle = (angle + angle + sweepAngle) / 2;
                angle += sweepAngle;

                // (lineX, lineY) lies on the rim at the mid-angle. The currLine point lies on the
                // same ray 40px further out, because 80 is added to the diameter before halving.
                float lineX = (float) (centerX + (pieBounds.width() / 2 * Math.cos(halfAngle * Math.PI / 180)));
                float lineY = (float) (centerY + (pieBounds.width() / 2 * Math.sin(halfAngle * Math.PI / 180)));
                float currLineX = (float) (centerX + ((pieBounds.width() + pieWidthOffset) / 2 * Math.cos(halfAngle * Math.PI / 180)));
                layoutY = (float) (centerY + ((pieBounds.width() + pieWidthOffset) / 2 * Math.sin(halfAngle * Math.PI / 180)));
                connectorPaint.setColor(slice.color);
                final boolean startLeft;
                float currLineY = layoutY;
                // Angles run clockwise from -90 (top) through 90 (bottom) to 270. Mid-angles below
                // 90 therefore lie on the right half of the pie, and the rest on the left.
                if (halfAngle >= 90) {
                    startLeft = true;
                } else {
                    startLeft = false;
                }
                //判断重叠
                if (lastAngle != 0) {
                    // The overlap check is skipped while lastAngle is 0, which holds before the
                    // first drawn slice. It is also skipped when the labels cross from the right
                    // side to the left, since the two sides are laid out against different
                    // anchors.
                    if (lastAngle < 90 && halfAngle > 90) {
                        // 从右侧转到左侧时不调整
                    } else if (Math.abs(lastY - layoutY) < textHeight + interval) {
                        // Left-side labels climb as the angle grows, so a crowded label is placed
                        // exactly one gap above the previous one (lastY minus
                        // textHeight+interval). Right-side labels descend, so it goes one gap
                        // below. Example with a 36px gap on the right: lastY 400 and layoutY 390
                        // give a new layoutY of 436.
                        if (startLeft) {
                            layoutY -= (textHeight + interval) - (lastY - layoutY);
                        } else{
                            layoutY += (textHeight + interval) + (lastY - layoutY);
                        }
                        // Moves the elbow along the straight line through the rim point and the
                        // original elbow until it reaches the new layoutY. The formula is x = (y -
                        // b) / m, with b the line's y-intercept, so the first connector segment
                        // keeps its angle.
                        currLineX = (layoutY - (lineY * currLineX - currLineY * lineX) / (currLineX - lineX)) * ((lineX - currLineX) / (lineY - currLineY));
                    }
                }
                canvas.drawLine(lineX, lineY, currLineX, layoutY, connectorPaint);
                // Number of head characters: two, or the whole label when it is shorter; label
                // must not be null.
                int split = Math.min(2, slice.label.length());
                if (startLeft) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawLine(currLineX, layoutY, labelBounds.left, layoutY, connectorPaint);
                    // textHeight / 2 is integer division. Placing the baseline half a line below
                    // the connector makes the glyphs roughly straddle it.
                    float textY = layoutY + textHeight / 2;
                    textPaint.setColor(slice.color);
                    // Labels are split after their first two characters: on the left, the tail is
                    // drawn in the slice colour next to the anchor, and the first two characters
                    // go in textColor, 5px further left of the tail's measured width. Labels
                    // shorter than two characters are drawn whole as the head.
                    canvas.drawText(slice.label, split, slice.label.length(), labelBounds.left - PADDING, textY, textPaint);
                    textPaint.setColor(textColor);
                    // The tail's measured width decides how far left of the anchor the head is
                    // drawn.
                    textPaint.getTextBounds(slice.label.toString(), split, slice.label.length(), out);
                    canvas.drawText(slice.label, 0, split, labelBounds.left - PADDING - (out.width() + 5), textY, textPaint);
                } else {
                    // The right side mirrors the left: the head in textColor starts at the anchor
                    // plus PADDING, and the tail follows 5px past the head's measured width, in
                    // the slice colour.
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawLine(currLineX, layoutY, labelBounds.right, layoutY, connectorPaint);
                    float textY = layoutY + textHeight / 2;
                    textPaint.setColor(textColor);
                    canvas.drawText(slice.label, 0, split, labelBounds.right + PADDING, textY, textPaint);
                    textPaint.setColor(slice.color);
					textPaint.getTextBounds(slice.label.toString(), 0, split, out);
                    canvas.drawText(slice.label, split, slice.label.length(), labelBounds.right + PADDING + (out.width() + 5), textY, textPaint);
                }

                // lastY keeps the adjusted position, so a run of crowded labels stacks one gap
                // apart.
                lastAngle = halfAngle;
                lastY = layoutY;
            }
            //最后一条线
            canvas.drawLine(centerX, centerY, centerX, centerY - (pieBounds.width() + 4) - 4, linePaint);
        } else {
            // Without slices, a full disc in emptyPaint stands in for the pie.
            canvas.drawCircle(pieBounds.centerX(), pieBounds.centerY(), pieBounds.width() / 2, emptyPaint);
        }

        // Drawn after the wedges with half the pie's radius, this disc hides their inner part and
        // turns the pie into a ring.
        canvas.drawCircle(pieBounds.centerX(), pieBounds.centerY(), pieBounds.width() / 4, centerPaint);

        if (!TextUtils.isEmpty(centerText)) {
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Uses the same half-line baseline offset as the labels, raised a further 2px.
            canvas.drawText(centerText, 0, centerText.length(), centerX, centerY + textHeight / 2 - 2, textPaint);
        }
    }

    /**
     * Input for drawPlot: value is the slice's fraction of the full circle, and label must be
     * non-null because its length is read.
     */
    public static final class PieSlice {
        public int color;
        public Double value;
        public CharSequence label;
    }
}
