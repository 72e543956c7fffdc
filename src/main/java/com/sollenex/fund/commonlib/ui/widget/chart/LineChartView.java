/*
 * Draws one or more data series as a line chart into a cached bitmap, with a draggable crosshair
 * that reports the touched point to a listener. Callers set chartData and call refresh, which
 * copies axis counts and the value range from it, renders the bitmap and creates the crosshair
 * views. onDraw only draws that bitmap, rendering one first if none exists. Rendering runs axis
 * labels first because they set yAxisWidth, which the grid, lines, trade tags and touch mapping
 * all read. A touch starts a 280 ms long-press timer; once it fires, moves drive moveIndicator,
 * and a release schedules hideIndicator one second later.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.analyse.AnalyseRateLineSeries;
import com.sollenex.fund.commonlib.model.analyse.AnalyseTotalLineSeries;
import com.sollenex.fund.djbasiclib.utils.FontUtils;

import java.math.BigDecimal;

public class LineChartView extends FrameLayout {

    Paint bitmapPaint;
    Paint linePaint;
    Paint pointPaint;
    TextPaint textPaint;
    ImageView fullScreenButton;

    /**
     * Holds the last rendering. onDraw draws only this, so changes to chartData appear only after
     * refresh renders again.
     */
    Bitmap cacheBitmap;

    /**
     * Source of series, labels and scale settings. moveIndicator reads it without a null check, so
     * it must be set before a long press can reach that method.
     */
    public ChartData chartData;
    /**
     * maxValue, minValue, dataCount and the segment counts are copied from chartData in refresh
     * and change nowhere else.
     */
    double maxValue;
    double minValue;
    /**
     * Number of x slots the plot width is split into; point spacing divides by dataCount - 1.
     */
    int dataCount;
    int xAxisHeight;
    /**
     * Stays 7 until refresh replaces it with chartData's last index plus one.
     */
    int xSegments = 7;
    int ySegments = 5;
    /**
     * Filled by onMeasure; viewWidth excludes rightPadding when reserveRightSpace is set.
     */
    int viewHeight = 0;
    int viewWidth = 0;
    int topPadding = ResourceHelper.getDimensionPixelSize(R.dimen.common_8dp);
    int labelOffset = ResourceHelper.getDimensionPixelSize(R.dimen.common_8dp);
    int pointRadius = ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp);
    int tagOffset = ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp);
    int rightPadding = ResourceHelper.getDimensionPixelSize(R.dimen.common_8dp);
    /**
     * Recomputed by drawAxisLabels on every render and read by each coordinate mapping afterwards.
     * It is negative whenever the max label plus margin is narrower than one x segment.
     */
    int yAxisWidth = 0;
    /**
     * Read only in onMeasure, so a change takes effect at the next measure pass.
     */
    public boolean reserveRightSpace = true;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    
    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap == null) {
            // Passing false means an empty series list leaves the bitmap blank here; only
            // refresh's rendering shows the empty hint.
            renderBitmap(false);
        }
        // renderBitmap makes no bitmap while the view has no size yet.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        }
    }
    
    /**
     * Creates a fresh bitmap the size of the view on each call, replacing the old one. That bitmap
     * is kept even when the checks below return early, so a blank image stays cached until the
     * next render.
     */
    final void renderBitmap(boolean isAutomaticInvoked) {
        if (getHeight() > 0 && getWidth() > 0) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cacheBitmap);
            // The view sizes stay zero until onMeasure runs, and chartData stays null until a
            // caller sets it; in either case the new bitmap is left blank.
            if (this.viewHeight == 0 || this.viewWidth == 0 || this.chartData == null) {
                return;
            }
            if (isAutomaticInvoked && (this.chartData.getSeries() == null || this.chartData.getSeries().size() == 0)) {
                drawEmptyHint(canvas);
                return;
            }
            // The order matters. drawAxisLabels sets yAxisWidth, which the grid, lines and trade
            // tags use for x positions. Tags come last so they sit on top of the lines.
            if (this.chartData.getSeries() != null && this.chartData.getSeries().size() > 0) {
                drawAxisLabels(canvas);
                drawGrid(canvas);
                drawSeries(canvas);
                for (int i = 0; i < this.chartData.getSeries().size(); i++) {
                    drawTradePoints(canvas, this.chartData.getSeries().get(i));
                }
            }
        }
    }
    
    private void drawEmptyHint(Canvas canvas) {
        textPaint.setColor(getResources().getColor(R.color.text_level3_color));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_fontsize_14));
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
        // top minus bottom is negative, since top lies above the baseline. The baseline below
        // therefore lands a quarter of the text height under the middle: canvas height 200 and a
        // difference of -40 give (200 + 20) / 2 = 110.
        float textHeight = fontMetrics.top - fontMetrics.bottom;
        float textCenterVerticalBaselineY = textHeight / 2.0f;
        // Horizontally centred by starting half the leftover width from the left edge.
        float emptyTextWidth = textPaint.measureText(chartData.getEmptyText());
        canvas.drawText(chartData.getEmptyText(),
                (canvas.getWidth() - emptyTextWidth) / 2.0f,
                (canvas.getHeight() - textCenterVerticalBaselineY) / 2.0f,
                textPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // The width check keeps viewWidth positive when the view is narrower than rightPadding.
        if (reserveRightSpace && viewWidth > rightPadding) {
            viewWidth -= rightPadding;
        }
    }
    
    private void initPaints() {
        // FrameLayout skips onDraw unless willNotDraw is cleared. Being clickable makes
        // super.onTouchEvent accept the down event, so later move and up events reach this view.
        setWillNotDraw(false);
        setClickable(true);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xAxisHeight = getResources().getDimensionPixelSize(R.dimen.x_axis_coordinate_height);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Round caps cover the joints between the separate line segments each series is drawn
        // with.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStrokeWidth(3.0F);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.text_level3_color));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.coordinate_font_size));
    }

    public final void showFullScreenButton() {
        // The button is created and added only once, so repeated calls add no duplicates. A click
        // is forwarded only if fullScreenListener is set at click time.
        if (fullScreenButton == null) {
            fullScreenButton = new ImageView(getContext());
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.dj_icon_fullscreen);
            fullScreenButton.setImageDrawable(drawable);
            fullScreenButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenClick();
                    }
                }
            });
            LayoutParams params = new LayoutParams(
                    ResourceHelper.getDimensionPixelSize(R.dimen.common_25dp),
                    ResourceHelper.getDimensionPixelSize(R.dimen.common_25dp));
            // The button sits in the lower right corner, above the x axis labels.
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_4dp);
            params.bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_30dp);
            addView(fullScreenButton, params);
        }
    }

    public final void refresh() {
        if (this.chartData != null) {
            // The last label index plus one becomes the number of x segments: index 6 gives seven
            // segments and at most seven x labels.
            int i = this.chartData.getLastIndex() + 1;
            xSegments = i;
            int j = this.chartData.getDivisionCount();
            ySegments = j;
            maxValue = this.chartData.getMax();
            minValue = this.chartData.getMin();
            dataCount = this.chartData.getPointCount();
            // Passing true lets an empty series list show chartData's empty text instead of a
            // blank chart.
            renderBitmap(true);
            // Indicator views need a laid-out size; if there is none yet, moveIndicator calls this
            // again later.
            ensureIndicatorViews();
            checkSize();
            postInvalidate();
        }
        // Runs even when chartData is null, so onDraw repaints the existing cached bitmap.
        invalidate();
    }
    
    private void drawGrid(Canvas canvas) {
        // Integer division: viewWidth 705, yAxisWidth 5 and xSegments 7 give 100, so vertical
        // lines fall at yAxisWidth + 100, + 200 and so on up to + 700.
        int xDivisionWidth = (viewWidth - yAxisWidth) / xSegments;
        int yDivisionWidth = (viewHeight - xAxisHeight - topPadding) / ySegments;
        float yPaddingDivisionWidth = (float) ((viewHeight - xAxisHeight) - topPadding);
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.chart_line));
        paint.setStrokeWidth(2.0f);
        Paint areaPaint = new Paint();
        areaPaint.setColor(getResources().getColor(R.color.chart_area_yellow));
        areaPaint.setStyle(Paint.Style.FILL);
        // Vertical grid lines are drawn only when chartData reports an end point.
        if (chartData.hasEndPoint()) {
            for (int i = 1; i <= xSegments; i++) {
                canvas.drawLine((float) (yAxisWidth + (xDivisionWidth * i)), (float) topPadding, (float) (yAxisWidth + (xDivisionWidth * i)), (float) topPadding + yPaddingDivisionWidth, paint);
            }
        }
        // Draws ySegments + 1 horizontal lines from topPadding down. For a relatively scaled chart
        // they start labelOffset further left.
        for (int i = 0; i <= ySegments; i++) {
            if (chartData.isRelativeScale()) {
                canvas.drawLine((float) (yAxisWidth + (xDivisionWidth - labelOffset)), (float) (topPadding + (yDivisionWidth * i)), (float) viewWidth, (float) (topPadding + (yDivisionWidth * i)), paint);
            } else {
                canvas.drawLine((float) (yAxisWidth + xDivisionWidth), (float) (topPadding + (yDivisionWidth * i)), (float) viewWidth, (float) (topPadding + (yDivisionWidth * i)), paint);
            }
        }
    }
    
    private void drawAxisLabels(Canvas canvas) {
        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setTypeface(FontUtils.getMediumTypeface(getContext()));
        tp.setColor(getResources().getColor(R.color.text_level3_color));
        // chartData.getPadding() is used as the label text size in pixels.
        int textSize = chartData.getPadding();
        tp.setTextSize((float) textSize);
        tp.setTextAlign(Paint.Align.LEFT);
        String maxText = chartData.formatValue(maxValue);
        yAxisWidth = (int) tp.measureText(maxText);
        int xDivisionWidth = viewWidth / xSegments;
        // The max label's width plus common_margin, minus one x segment of the full width, because
        // plotting starts one segment to the right of yAxisWidth. A 90 px label, 20 px margin,
        // viewWidth 700 and xSegments 7 give 10, and the first point then lands at 10 + 690 / 7 =
        // 108, just right of the label ending at 100.
        yAxisWidth = (int) (tp.measureText(maxText) - xDivisionWidth + ResourceHelper.getDimensionPixelSize(R.dimen.common_margin));
        float xBaseWidth = (float) ((viewWidth - yAxisWidth) / xSegments);
        // Despite its name, this is the vertical pixel step between y labels.
        int xSegmentWidth = (viewHeight - xAxisHeight - topPadding) / ySegments;
        double ySegmentValue = (maxValue - minValue) / ((double) ySegments);
        String valueText;
        // A zero step means max equals min, so the else branch draws a single label at mid height
        // instead of repeating one value.
        if (ySegmentValue != 0.0d) {
            for (int i = 0; i <= ySegments; i++) {
                // Label i sits at topPadding + i * step, and half the text size lowers its
                // baseline so the text is roughly centred on its grid line.
                float yPos = (float) (topPadding + (i * xSegmentWidth) + (textSize / 2));
                // The bottom label uses minValue directly rather than max minus ySegments steps,
                // so floating-point drift cannot show there.
                if (i < ySegments) {
                    valueText = chartData.formatValue(maxValue - (((double) i) * ySegmentValue));
                } else {
                    valueText = chartData.formatValue(minValue);
                }
                if (!TextUtils.isEmpty(valueText)) {
                    canvas.drawText(valueText, 10.0f, yPos, tp);
                }
            }
        } else {
            valueText = chartData.formatValue(maxValue);
            float yPos = topPadding + (xSegmentWidth * ySegments) / 2.0f;
            float posy = yPos + ((float) (textSize / 2));
            if (!TextUtils.isEmpty(valueText)) {
                canvas.drawText(valueText, 10.0f, posy, tp);
            }
        }
        // At most xSegments labels are drawn. Label i goes at (i + 1) * xBaseWidth + yAxisWidth,
        // which matches vertical grid line i + 1.
        int labelDrawedCnt = Math.min(xSegments, chartData.getLabels().size());
        for (int i = 0; i < labelDrawedCnt; i++) {
            valueText = chartData.getLabels().get(i);
            if (!TextUtils.isEmpty(valueText)) {
                // The last label is right-aligned and the first left-aligned, so the edge labels
                // stay inside. With a single label, right alignment wins because it is checked
                // first.
                if (i == labelDrawedCnt - 1) {
                    tp.setTextAlign(Paint.Align.RIGHT);
                } else if (i == 0) {
                    tp.setTextAlign(Paint.Align.LEFT);
                } else {
                    tp.setTextAlign(Paint.Align.CENTER);
                }
                float posx = (i + 1) * xBaseWidth + yAxisWidth;
                // The baseline sits at the middle of the x-axis band, lowered by 2 dp.
                canvas.drawText(valueText, posx, (float) ((viewHeight - (xAxisHeight / 2)) + ResourceHelper.dpToPx(2)), tp);
            }
        }
    }
    
    private void drawSeries(Canvas canvas) {
        for (ChartSeries series : chartData.getSeries()) {
            drawSeriesLine(canvas, series);
        }
    }
    
    protected void drawSeriesLine(Canvas canvas, ChartSeries series) {
        int count = series.data.size();
        if (count == 0) {
            return;
        }
        this.linePaint.setStrokeWidth((float) series.width);
        this.linePaint.setColor(series.color);

        // Same x geometry as the grid: the first point is one integer x segment right of
        // yAxisWidth, and dataCount - 1 gaps fill the rest of the width.
        float xBaseWidth = (float) ((this.viewWidth - this.yAxisWidth) / this.xSegments);
        float yBaseHeight = this.viewHeight - this.xAxisHeight - this.topPadding;
        float pointDistance = (this.viewWidth - this.yAxisWidth - xBaseWidth) / (this.dataCount - 1);
        double yDataRange = this.maxValue - this.minValue;
        // Points past dataCount are not drawn, so the line never extends past the last x slot.
        int drawCount = Math.min(count, this.dataCount);
        float lastRise = 0.0f;
        float endX;
        float endY;
        // With a zero range every value maps to mid height, so one straight line from the first to
        // the last drawn slot replaces the loop. endX and endY stay 0 in this case.
        if (yDataRange == 0.0d) {
            float tempStartY = yBaseHeight / 2.0f + this.topPadding;
            float tempAbsoluteStartX = this.yAxisWidth + xBaseWidth;
            canvas.drawLine(tempAbsoluteStartX, tempStartY, xBaseWidth + this.yAxisWidth + (drawCount - 1) * pointDistance, tempStartY, this.linePaint);
            endY = 0.0f;
            endX = 0.0f;
        } else {
            endX = 0.0f;
            endY = 0.0f;
            for (int i = 0; i < drawCount; i++) {
                float x = this.yAxisWidth + xBaseWidth + i * pointDistance;
                // Linear map with larger values higher on screen: topPadding 16, plot height 200,
                // min 0, max 10 and a value of 5 give 16 + 200 - 100 = 116.
                float y = (float) (this.topPadding + yBaseHeight - (series.data.get(i).doubleValue() - this.minValue) / yDataRange * yBaseHeight);
                if (i != 0) {
                    canvas.drawLine(endX, endY, x, y, this.linePaint);
                }
                // lastRise is the screen y change over the final segment; a positive value means
                // the end point lies lower on screen than the point before it. With a single point
                // it equals that point's own y.
                if (i == drawCount - 1) {
                    lastRise = y - endY;
                }
                endY = y;
                endX = x;
            }
        }
        // A series-coloured disc of radius 12 with a white disc of radius 6 on top, which leaves a
        // ring.
        if (series.hasEndPoint) {
            canvas.drawCircle(endX, endY, 12.0f, this.linePaint);
            this.pointPaint.setColor(ResourceHelper.getColor(R.color.white));
            canvas.drawCircle(endX, endY, 6.0f, this.pointPaint);
            this.textPaint.setColor(series.color);
            this.textPaint.setTypeface(FontUtils.getMediumTypeface(getContext()));
            this.textPaint.setTextSize((float) ResourceHelper.dpToPx(14));
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            this.textPaint.setFakeBoldText(true);
            int TEXT_MARGIN = ResourceHelper.dpToPx(5);
            int MAIN_DISTANCE = ResourceHelper.dpToPx(16);
            int AUX_DISTANCE = ResourceHelper.dpToPx(5);
            int TEXT_DISTANCE = ResourceHelper.dpToPx(5);
            // The labels are right-aligned, so their text ends TEXT_MARGIN to the left of the end
            // point.
            float labelX = endX - TEXT_MARGIN;
            float labelY = endY - MAIN_DISTANCE;
            String endIndex = "";
            try {
                // Takes the last element of data, formatted to four decimals with a percent sign.
                // If formatting throws, the label stays empty.
                endIndex = String.format("%.4f", series.data.get(series.data.size() - 1)) + "%";
            } catch (Exception e) {
                e.printStackTrace();
            }
            Paint.FontMetrics metrics = new Paint.FontMetrics();
            this.textPaint.getFontMetrics(metrics);
            // Half the full text height. It serves both as the lastRise threshold and as the
            // spacing between the two label lines.
            float textCenterVerticalBaselineY = (metrics.bottom - metrics.top) / 2.0f;
            // Put the labels below the end point when the last segment rises, otherwise above it
            if (lastRise > textCenterVerticalBaselineY) {
                // labelY is already MAIN_DISTANCE above the point, so adding three times that puts
                // the first label two MAIN_DISTANCE below it.
                float lowerY = labelY + MAIN_DISTANCE * 3;
                canvas.drawText(endIndex, labelX, lowerY, this.textPaint);
                canvas.drawText("近七日年化", labelX, lowerY + textCenterVerticalBaselineY * 2.0f, this.textPaint);
                return;
            }
            // Above the point, the caption is drawn one text height over the value line, which
            // itself sits MAIN_DISTANCE above the point.
            canvas.drawText("近七日年化", labelX, labelY - textCenterVerticalBaselineY * 2.0f, this.textPaint);
            canvas.drawText(endIndex, labelX, labelY, this.textPaint);
        }
    }
    
    private void drawTradePoints(Canvas canvas, ChartSeries series) {
        float xBaseWidth = (float) ((this.viewWidth - this.yAxisWidth) / this.xSegments);
        float yBaseHeight = this.viewHeight - this.xAxisHeight - this.topPadding;
        float pointDistance = (this.viewWidth - this.yAxisWidth - xBaseWidth) / (this.dataCount - 1);
        double yDataRange = this.maxValue - this.minValue;
        int buyPointCount = series.buyPoints.size();
        for (int i = 0; i < buyPointCount; i++) {
            // buyPoints and sellPoints hold indices into data, so each must be a valid index.
            // Every index gets a coloured dot at its mapped point.
            int index = series.buyPoints.get(i).intValue();
            float absoluteX = this.yAxisWidth + xBaseWidth + index * pointDistance;
            float absoluteY = (float) (this.topPadding + yBaseHeight - (series.data.get(index).doubleValue() - this.minValue) / yDataRange * yBaseHeight);
            // Only the last buy point also gets the buy icon, drawn above its dot; sell points
            // follow the same rule with the icon below.
            if (i == buyPointCount - 1) {
                Bitmap bitmap = ResourceHelper.getCachedBitmap(R.drawable.funddetails_dot_buy);
                drawTag(canvas, ResourceHelper.getColor(R.color.chart_tag_buy), bitmap, absoluteX, absoluteY, true);
            } else {
                drawTag(canvas, ResourceHelper.getColor(R.color.chart_tag_buy), null, absoluteX, absoluteY, true);
            }
        }
        int sellPointCount = series.sellPoints.size();
        for (int i = 0; i < sellPointCount; i++) {
            int index = series.sellPoints.get(i).intValue();
            float absoluteX = xBaseWidth + this.yAxisWidth + index * pointDistance;
            float absoluteY = (float) (this.topPadding + yBaseHeight - (series.data.get(index).doubleValue() - this.minValue) / yDataRange * yBaseHeight);
            if (i == sellPointCount - 1) {
                Bitmap bitmap = ResourceHelper.getCachedBitmap(R.drawable.funddetails_dot_sell);
                drawTag(canvas, ResourceHelper.getColor(R.color.chart_tag_sell), bitmap, absoluteX, absoluteY, false);
            } else {
                drawTag(canvas, ResourceHelper.getColor(R.color.chart_tag_sell), null, absoluteX, absoluteY, false);
            }
        }
    }
    
    private void drawTag(Canvas canvas, int color, Bitmap bitmap, float absoluteX, float absoluteY, boolean isUpTag) {
        // pointPaint keeps this colour afterwards; drawSeriesLine sets its own colour before using
        // it.
        this.pointPaint.setColor(color);
        canvas.drawCircle(absoluteX, absoluteY, (float) this.pointRadius, this.pointPaint);
        if (bitmap != null) {
            // Half the bitmap width, so the icon is centred horizontally on the point.
            int bitmapWidth = bitmap.getWidth() / 2;
            float iconY;
            // An up tag's icon ends tagOffset above the point; a down tag's icon starts tagOffset
            // below it.
            if (isUpTag) {
                iconY = absoluteY - bitmap.getHeight() - this.tagOffset;
            } else {
                iconY = absoluteY + this.tagOffset;
            }
            canvas.drawBitmap(bitmap, absoluteX - ((float) bitmapWidth), iconY, this.pointPaint);
        }
    }
    
    public final void hideIndicator() {
        // Removing the queued hide stops the delayed callback from running this again.
        removeCallbacks(this.hideRunnable);
        // Nothing is hidden or reported while the crosshair views have not been created.
        if (this.crosshairLine != null) {
            this.crosshairLine.setVisibility(View.INVISIBLE);
            this.crosshairDot.setVisibility(View.INVISIBLE);
            // Both callbacks receive empty strings, NaN values and selected false.
            if (this.pointListener != null) {
                this.pointListener.onTextPointSelected("", "", Double.NaN, false);
                this.pointListener.onPointSelected("", Double.NaN, Double.NaN, false);
            }
        }
    }
    
    private void ensureIndicatorViews() {
        // Needs a laid-out size because the line height comes from getHeight(). The views are
        // created only on the first call that has one.
        if (getHeight() > 0 && getWidth() > 0) {
            if (this.crosshairLine == null) {
                this.crosshairLine = new View(getContext());
                this.crosshairLine.setBackgroundColor(ResourceHelper.getColor(R.color.text_level2_color));
                this.crosshairLine.setVisibility(View.INVISIBLE);
                // The vertical line spans from the top of the view down to the x-axis band.
                int indicatorHeight = getHeight() - this.xAxisHeight;
                LayoutParams dotParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        ResourceHelper.getDimensionPixelSize(R.dimen.line_size_1px));
                // Top-left, so leftMargin and topMargin set in moveIndicator are absolute offsets.
                dotParams.gravity = Gravity.TOP | Gravity.LEFT;
                LayoutParams lineParams = new LayoutParams(
                        ResourceHelper.getDimensionPixelSize(R.dimen.line_size_1px),
                        indicatorHeight);
                lineParams.gravity = Gravity.TOP | Gravity.LEFT;
                addView(this.crosshairLine, lineParams);

                this.crosshairDot = new View(getContext());
                // A 10 dp dot that stays hidden until moveIndicator positions it over a point.
                this.crosshairDot.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.icon_pressdot));
                LayoutParams crosshairDotParams = new LayoutParams(
                        ResourceHelper.getDimensionPixelSize(R.dimen.common_10dp),
                        ResourceHelper.getDimensionPixelSize(R.dimen.common_10dp));
                addView(this.crosshairDot, crosshairDotParams);
                this.crosshairDot.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private void checkSize() {
        if (getHeight() > 0) {
            getWidth();
        }
    }



    /**
     * All three listeners are optional, and each use checks for null first.
     */
    public OnFullScreenListener fullScreenListener;
    public OnDragListener dragListener;
    public OnPointSelectListener pointListener;

    View crosshairLine;
    View crosshairDot;

    /**
     * Position of the last single-pointer down. It is where the long press places the crosshair
     * and the origin for the touch-slop distance.
     */
    float[] touchDownPos = new float[2];
    /**
     * Set once a move passes the touch slop; a release with it set is not treated as a click.
     */
    boolean moved = false;
    /**
     * Set when longPressRunnable fires and cleared on each down.
     */
    boolean longPressed = false;
    /**
     * Posted 280 ms after each down and removed on the next down or on release; when it runs, the
     * crosshair jumps to the down position.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public final void run() {
            longPressed = true;
            moveIndicator(touchDownPos[0], touchDownPos[1]);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    touchDownPos[0] = event.getX();
                    touchDownPos[1] = event.getY();
                } else {
                    // More than one pointer: clear the stored down position
                    touchDownPos[0] = 0;
                    touchDownPos[1] = 0;
                }
                moved = false;
                removeCallbacks(longPressRunnable);
                removeCallbacks(hideRunnable);
                // Removing hideRunnable keeps an already shown crosshair visible during a new
                // touch. Removing the old long-press first leaves only one queued.
                postDelayed(longPressRunnable, 280);
                longPressed = false;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // After the long press, every move notifies dragListener and drives the crosshair.
                // The distance test passes here because longPressed is one of its terms.
                if (longPressed) {
                    if (dragListener != null)
                        dragListener.onDragStateChanged(true);
                    int p_distance = (int) Math.sqrt(Math.pow(touchDownPos[0] - event.getX(), 2) + Math.pow(touchDownPos[1] - event.getY(), 2));
                    if (p_distance >= ViewConfiguration.get(getContext()).getScaledTouchSlop() || moved || longPressed) {
                        moved = true;
                        moveIndicator(event.getX(), event.getY());
                    } else {
                        return false;
                    }
                    return true;
                }
                // Before the long press, passing the slop only marks the gesture as moved, and the
                // long-press timer is left running.
                if (Math.hypot(touchDownPos[0] - event.getX(), touchDownPos[1] - event.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                Logger2.log("点击抬起");
                // A release counts as a click for fullScreenListener only if the finger neither
                // passed the slop nor held long enough for the long press.
                if (!moved) {
                    if (this.fullScreenListener != null && !longPressed) {
                        this.fullScreenListener.onFullScreenClick();
                    }
                }
                // fall through to the release handling
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                removeCallbacks(longPressRunnable);
                if (dragListener != null)
                    dragListener.onDragStateChanged(false);
                // The crosshair stays for one second after release; hideRunnable then hides it and
                // clears the listener's display.
                postDelayed(this.hideRunnable, 1000);
                moved = false;
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);

        }
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            LineChartView.this.hideIndicator();
        }
    };

    protected void moveIndicator(float touchOriginPosition, float y) {
        // Without a listener the crosshair is never shown.
        if (this.pointListener == null) {
            return;
        }
        float xBaseWidth = (float) ((this.viewWidth - this.yAxisWidth) / this.xSegments);
        float yBaseHeight = this.viewHeight - this.xAxisHeight - this.topPadding;
        float pointWidth = (this.viewWidth - this.yAxisWidth - xBaseWidth) / (this.dataCount - 1);
        double yDataRange = this.maxValue - this.minValue;
        // reserveWidth is the span from the first point to the plot's right edge, and
        // reserveTapPos is the touch measured from the first point.
        float reserveWidth = this.viewWidth - this.yAxisWidth - xBaseWidth;
        float reserveTapPos = touchOriginPosition - this.yAxisWidth - xBaseWidth;
        if (this.chartData.getSeries() == null || this.chartData.getSeries().size() == 0) {
            return;
        }
        // The crosshair position and most reported values follow the last series; the first series
        // only supplies the base value for rate series.
        ChartSeries series = this.chartData.getSeries().get(this.chartData.getSeries().size() - 1);
        ChartSeries firstSeries = this.chartData.getSeries().get(0);
        // Rounding half up snaps a tap to the nearest point index. The index is then clamped to
        // the last series' data.
        int dragPos = new BigDecimal(reserveTapPos / reserveWidth * (this.dataCount - 1)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // With xBaseWidth 100, yAxisWidth 0, viewWidth 700 and dataCount 61, reserveWidth is 600,
        // so a tap at x 345 maps to 245 / 600 * 60 = 24.5 and rounds to 25. A tap left of the
        // first point gives a negative index, which is clamped to 0.
        if (dragPos < 0) {
            dragPos = 0;
        }
        if (dragPos >= series.data.size()) {
            dragPos = series.data.size() - 1;
        }
        float absoluteX = xBaseWidth + this.yAxisWidth + dragPos * pointWidth;
        float absoluteY;
        // A zero range puts the dot at mid height, matching how the line was drawn.
        if (yDataRange == 0.0d) {
            absoluteY = yBaseHeight / 2.0f + this.topPadding;
        } else {
            absoluteY = (float) (this.topPadding + yBaseHeight - (series.data.get(dragPos).doubleValue() - this.minValue) / yDataRange * yBaseHeight);
        }
        // Creates the crosshair views if refresh ran before layout.
        ensureIndicatorViews();
        LayoutParams params = (LayoutParams) this.crosshairLine.getLayoutParams();
        params.leftMargin = (int) absoluteX;
        this.crosshairLine.setLayoutParams(params);
        crosshairLine.setVisibility(View.VISIBLE);
        LayoutParams dotParams = (LayoutParams) this.crosshairDot.getLayoutParams();
        // Half the dot's size is subtracted so its centre, not its corner, lands on the point.
        dotParams.leftMargin = params.leftMargin - (dotParams.width / 2);
        dotParams.topMargin = ((int) absoluteY) - (dotParams.height / 2);
        this.crosshairDot.setLayoutParams(dotParams);
        this.crosshairDot.setVisibility(View.VISIBLE);
        if (pointListener != null) {
            if (this.chartData.getSeries() == null || this.chartData.getSeries().size() == 0) {
                return;
            }
            // The last series' type decides the callback. Total series report a text value, rate
            // series report the first and last series' values, and other series report nav text
            // and yield.
            if (!(series instanceof AnalyseTotalLineSeries)) {
                if (series instanceof AnalyseRateLineSeries) {
                    AnalyseRateLineSeries seriesC = (AnalyseRateLineSeries) series;
                    Double rate = Double.NaN;
                    if (!(
                            (seriesC.data == null)
                            || (seriesC.data.size() == 0)
                    )) {
                        rate = seriesC.data.get(dragPos);
                    }
                    // The first series is cast as well, so a rate chart needs its first series to
                    // be a rate series too.
                    AnalyseRateLineSeries seriesCBase = (AnalyseRateLineSeries) firstSeries;
                    Double baseRate = Double.NaN;
                    if (!(
                            (seriesCBase.data == null)
                            || (seriesCBase.data.size() == 0)
                    )) {
                        baseRate = seriesCBase.data.get(dragPos);
                    }
                    // xnames needs an entry at dragPos, which is clamped only against data's size.
                    pointListener.onPointSelected(series.xnames.get(dragPos), baseRate.doubleValue(), rate.doubleValue(), true);
                    return;
                }
                String currentNav = "";
                if (!(
                        (series.navs == null)
                        || (series.navs.size() == 0)
                )) {
                    currentNav = series.navs.get(dragPos);
                }
                Double currentYield = Double.NaN;
                // Yield is reported in percent: a stored 0.0123 becomes 1.23. It stays NaN when
                // percentage has no entry at dragPos.
                if (series.percentage.size() > dragPos) {
                    currentYield = series.percentage.get(dragPos).doubleValue() * 100.0d;
                }
                pointListener.onTextPointSelected(series.xnames.get(dragPos), currentNav, currentYield, true);
                return;
            }
            AnalyseTotalLineSeries seriesB = (AnalyseTotalLineSeries) series;
            String text = "";
            // Reports the total_gains entry at dragPos, or empty text when daily_gains is null or
            // empty.
            if (!(
                    (seriesB.daily_gains == null)
                    || (seriesB.daily_gains.size() == 0)
            )
            ) {
                text = seriesB.total_gains.get(dragPos);
            }
            pointListener.onTextPointSelected(series.xnames.get(dragPos), text, Double.NaN, true);
        }
    }

    public interface OnDragListener {
        /**
         * Called with true on each move after a long press, and with false on every release,
         * cancel or outside event.
         */
        void onDragStateChanged(boolean drag);
    }

    public interface OnFullScreenListener {
        void onFullScreenClick();
    }

    public interface OnPointSelectListener {
        /**
         * Reports nav or total-gain text; percentage is NaN when no value exists, and
         * hideIndicator sends selected false.
         */
        void onTextPointSelected(String date, String value, double percentage, boolean selected);
        /**
         * Used for rate series, with the first series' value as prevValue and the last series'
         * value as value.
         */
        void onPointSelected(String date, double prevValue, double value, boolean selected);
    }

}
