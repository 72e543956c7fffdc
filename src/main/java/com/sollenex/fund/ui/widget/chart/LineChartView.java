/*
 * Draws one or more line series from ChartData into an off-screen bitmap, and shows a touch-driven
 * crosshair as child views on top. refresh copies the scale settings from chartData, renders the
 * axis labels, grid, series and markers into cacheBitmap, and creates the crosshair views. onDraw
 * only copies that bitmap to the screen, rendering it first if it does not exist yet. onMeasure
 * sets viewWidth and viewHeight, and drawAxisLabels sets leftOffset, so every later drawing and
 * hit-test method depends on those running first. A touch that is held for 280 ms shows the
 * crosshair, later moves drag it, and lifting the finger hides it after two seconds.
 */
package com.sollenex.fund.ui.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sollenex.fund.commonlib.ResourceHelper;

import java.math.BigDecimal;

/**
 * Line graph
 */

public class LineChartView extends FrameLayout {

    /**
     * Holds the whole rendered chart at the view's full size. It is rebuilt on each render and
     * stays null until a render happens with a positive width and height.
     */
    Bitmap cacheBitmap;

    // 画图的x点数
    int pointCount;
    // 底部坐标轴标签区域高度
    int bottomLabelHeight;
    /**
     * Assigning this does not redraw anything; refresh must be called to copy its scale settings
     * and render.
     */
    public ChartData chartData;
    Paint bitmapPaint;
    Paint linePaint;
    Paint pointPaint;
    TextPaint textPaint;
    public ChartClickListener clickListener;
    public ChartTouchListener crosshairListener;
    public ChartScrollListener touchStateListener;
    /**
     * maxValue and minValue set the vertical scale: minValue maps to the bottom of the plot and
     * maxValue to the top. When they are equal, every value is drawn at mid-height.
     */
    double maxValue;
    double minValue;
    /**
     * The number of columns. Column width (pieceX) is the usable width divided by this, and
     * refresh sets it to the data's divisions plus one.
     */
    int visibleCount = 7;
    int gridRows = 5;
    /**
     * viewHeight and viewWidth are set in onMeasure, and viewWidth excludes rightPadding while
     * reserveRightSpace is true. While either is zero, renderChart leaves the bitmap blank.
     */
    int viewHeight = 0;
    int viewWidth = 0;
    int topPadding = ResourceHelper.getDimensionPixelSize(2131099768);
    int gridOffset = ResourceHelper.getDimensionPixelSize(2131099768);
    int pointRadius = ResourceHelper.getDimensionPixelSize(2131099759);
    int labelOffset = ResourceHelper.getDimensionPixelSize(2131099759);
    int rightPadding = ResourceHelper.getDimensionPixelSize(2131099768);
    /**
     * Set by drawAxisLabels as the label width minus one column width plus a margin, so it can be
     * negative. The plot's first point sits at leftOffset + pieceX.
     */
    int leftOffset = 0;
    /**
     * Only read in onMeasure, so it must be set before the view is measured to take effect.
     */
    public boolean reserveRightSpace = true;
    /**
     * The crosshair views are created lazily by createCrosshairViews, and they stay null while the
     * view has no size.
     */
    View crosshairLine;
    View crosshairDot;
    ImageView imgClose;

    public LineChartView(Context context) {
        super(context);
        initPaints();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super (context, attrs);
        initPaints();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If nothing has been rendered yet, the bitmap is drawn without the empty-data text,
        // because only refresh passes true.
        if (cacheBitmap == null) {
            renderChart(false);
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
    }

    /**
     * drawEmptyView is true only when called from refresh. In that case a chart with no series
     * shows chartData's empty text; otherwise nothing is drawn.
     */
    private void renderChart(boolean drawEmptyView) {

        if (getHeight() <= 0 || getWidth() <= 0) {
            return;
        }

        Canvas canvas;

        // A fresh bitmap is created before the data checks, so a render without data still
        // replaces the old image with a blank one.
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(cacheBitmap);

        if (viewHeight == 0 || viewWidth == 0 || chartData == null) {
            return;
        }

        if (drawEmptyView && (chartData.getSeries() == null || chartData.getSeries().size() == 0)) {
            textPaint.setColor(getResources().getColor(2131034278));
            textPaint.setTextSize(getResources().getDimensionPixelSize(2131099773));
            Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
            textPaint.getFontMetrics(fontMetrics);
            // fontMoveY is minus half the text height, so the baseline (height - fontMoveY) / 2
            // places the text's middle near the canvas's vertical centre.
            float fontMoveY = (fontMetrics.top - fontMetrics.bottom) / 2;
            float textWidth = textPaint.measureText(chartData.getEmptyText());
            canvas.drawText(chartData.getEmptyText(), (canvas.getWidth() - textWidth) / 2, (canvas.getHeight() - fontMoveY) / 2,
                    textPaint);
        } else {
            if (chartData.getSeries() == null || chartData.getSeries().size() <= 0) {
                return;
            }

            // drawAxisLabels must run first because it computes leftOffset, which the grid, series
            // and markers all use for their x positions.
            drawAxisLabels(canvas);
            drawGrid(canvas);
            drawSeriesList(canvas);

            // Markers are drawn after every line so that they sit on top of the series.
            for (int i=0; i < chartData.getSeries().size(); i++) {
                ChartSeries series = chartData.getSeries().get(i);
                drawMarkers(canvas, series);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured width of 1000 with a rightPadding of 20 leaves a plotting width
        // of 980, while the bitmap still covers all 1000.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        if (reserveRightSpace && viewWidth > rightPadding) {
            viewWidth = viewWidth - rightPadding;
        }
    }

    private void initPaints() {
        // A FrameLayout skips onDraw unless this flag is cleared. Being clickable makes the base
        // touch handling claim the gesture, so later touch events keep arriving.
        setWillNotDraw(false);
        setClickable(true);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomLabelHeight = getResources().getDimensionPixelSize(2131099910);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStrokeWidth(3);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The field textPaint is also restyled by the empty-text path and by drawSeries' end
        // label, so its color, size, alignment and bold settings carry over between draws.
        textPaint.setColor(getResources().getColor(2131034278));
        textPaint.setTextSize(getResources().getDimensionPixelSize(2131099783));
    }

    /**
     * 关闭按钮
     */
    public final void addCloseButton() {
        // Safe to call repeatedly: the button is created and added only once. It sits at the
        // bottom-right corner of the chart.
        if (imgClose == null) {

            imgClose = new ImageView(getContext());
            imgClose.setImageDrawable(ResourceHelper.getDrawable(2131165595));

            imgClose.setOnClickListener(new LineChartView$1(this));

            LayoutParams params = new LayoutParams(ResourceHelper.getDimensionPixelSize(2131099751), ResourceHelper.getDimensionPixelSize(2131099751));
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.rightMargin = ResourceHelper.getDimensionPixelSize(2131099761);
            params.bottomMargin = ResourceHelper.getDimensionPixelSize(2131099755);
            addView(imgClose, params);

        }
    }

    public final void refresh() {
        if (chartData != null) {
            // One more column than divisions, because the first column is taken by the y-axis
            // labels and the series starts at its right edge.
            visibleCount = chartData.getDivisions() + 1;
            gridRows = chartData.getGridRows();
            maxValue = chartData.getMaxValue();
            minValue = chartData.getMinValue();
            pointCount = chartData.getPointCount();

            // Rendering happens before the crosshair views are created, and both steps do nothing
            // while the view has not been laid out.
            renderChart(true);

            createCrosshairViews();

            if (getHeight() > 0 && getWidth() > 0) {

            }
            postInvalidate();
        }
        // Runs even when chartData is null, so the existing bitmap is simply drawn again.
        invalidate();
    }

    private void drawGrid(Canvas canvas) {
        // Integer division is used, so column and row sizes are truncated. For example, a usable
        // height of 400 with 5 rows gives horizontal lines at topPadding + 0, 80, …, 400.
        int pieceX = (viewWidth - leftOffset) / visibleCount;
        int pieceY = (viewHeight - bottomLabelHeight - topPadding) / gridRows;

        float yHeight = (viewHeight - bottomLabelHeight - topPadding);

        Paint dividerPaint = new Paint();
        dividerPaint.setColor(getContext().getResources().getColor(2131034164));
        dividerPaint.setStrokeWidth(2.0f);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(2131034163));
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Vertical lines mark the right edge of each column, from the first column to the last
        // one.
        if (chartData.isShowVerticalGrid()) {
            for (int i = 1; i <= visibleCount; i++) {
                canvas.drawLine(leftOffset + pieceX * i, topPadding, leftOffset + i * pieceX, topPadding + yHeight, dividerPaint);
            }
        }
        for (int i = 0; i <= gridRows; i++) {
            // There are gridRows + 1 horizontal lines, running from the first column's edge to
            // viewWidth. With isGridOffset, they start gridOffset pixels further left.
            if (chartData.isGridOffset()) {
                canvas.drawLine(pieceX - gridOffset + leftOffset, topPadding + i * pieceY, viewWidth, topPadding + i * pieceY, dividerPaint);
            } else {
                canvas.drawLine(leftOffset + pieceX, i * pieceY + topPadding, viewWidth, topPadding + i * pieceY, dividerPaint);//+ topPadding 顶部留白
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        // Uses a local paint that hides the field of the same name, so the axis text style does
        // not affect other drawing.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(2131034278));
        int textSize = chartData.getAxisTextSize();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        String axisLabelY;

        axisLabelY = chartData.formatValue(maxValue);
        leftOffset = (int) textPaint.measureText(axisLabelY);
        int bool = viewWidth / visibleCount;
        // For example, a label 60 px wide, a viewWidth of 700 and 7 columns give 60 - 100 + the
        // margin. The column width here is taken from the whole width, not from the width minus
        // the offset.
        leftOffset = (int) (textPaint.measureText(axisLabelY) - bool + ResourceHelper.getDimensionPixelSize(2131099782));//边框

        int pieceX = (int) ((viewWidth - leftOffset) / visibleCount);
        float pieceY = (viewHeight - bottomLabelHeight - topPadding) / gridRows;

        // The value step between grid rows. For example, max 3, min 1 and 5 rows give 0.4, so the
        // labels read 3, 2.6, 2.2, 1.8, 1.4 and 1 from top to bottom.
        double offsetY = (maxValue - minValue) / gridRows;

        // When all values are equal, a single label is drawn at the plot's mid-height instead of
        // one per row.
        if (offsetY == 0) {//数据源仅有一个值的时候  Y轴居中显示
            axisLabelY = chartData.formatValue(maxValue);
            float startYPoint = topPadding + gridRows * pieceY / 2;
            float fontMoveYPoint = startYPoint + textSize / 2;
            if (!TextUtils.isEmpty(axisLabelY)) {
                canvas.drawText(axisLabelY, 10, fontMoveYPoint, textPaint);
            }
        } else {
            for (int i = 0; i <= gridRows; i++) {
                // Adding half the text size to the baseline roughly centres each label on its grid
                // line.
                float y = (float) (i * pieceY + topPadding + textSize / 2);
                axisLabelY = chartData.formatValue(maxValue - i * offsetY);
                if (!TextUtils.isEmpty(axisLabelY)) {
                    canvas.drawText(axisLabelY, 10, y, textPaint);
                }
            }
        }

        // At most visibleCount x labels are drawn, each at the right edge of column i + 1. The
        // first is left-aligned and the last right-aligned so that they stay inside the chart, and
        // empty labels are skipped.
        int separatorPoints = Math.min(visibleCount, chartData.getXLabels().size());
        for (int i = 0; i < separatorPoints; i++) {
            axisLabelY = chartData.getXLabels().get(i);
            if (TextUtils.isEmpty(axisLabelY)) {
                continue;
            }
            if (i == separatorPoints - 1) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else if (i == 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(axisLabelY, pieceX * (i + 1) + leftOffset,
                    viewHeight -  bottomLabelHeight / 2 + ResourceHelper.dpToPx(2), textPaint);
        }
    }

    private void drawSeriesList(Canvas canvas) {
        for (ChartSeries series : chartData.getSeries()) {
            drawSeries(canvas, series);
        }
    }

    /**
     * Plots min(size, pointCount) values, joining neighbours with straight lines. When
     * showEndLabel is set, it then marks the last point and writes its value next to it.
     */
    protected void drawSeries(Canvas canvas, ChartSeries series) {
        int size = series.values.size();
        if (size == 0) {
            return;
        }

        linePaint.setStrokeWidth(series.strokeWidth);
        linePaint.setColor(series.color);

        float pieceX = (viewWidth - leftOffset) / visibleCount;
        float pieceY = (viewHeight - bottomLabelHeight - topPadding);
        float xInterval = (viewWidth - leftOffset - pieceX) / (pointCount - 1);
        double delta = maxValue - minValue;

        float lastX = 0;
        float lastY = 0;
        float lineLengthY = 0f;
        if (delta == 0) {
            float y = topPadding + (pieceY / 2f);
            // With a flat range, one horizontal line at mid-height covers the same span that the
            // points would have used.
            canvas.drawLine(leftOffset + pieceX, y, leftOffset + pieceX + xInterval * (Math
                    .min(size, pointCount) - 1), y, linePaint);
        } else {
            for (int i = 0; i < Math.min(size, pointCount); i++) {
                float x = leftOffset + pieceX + i * xInterval;
                double percent = (series.values.get(i).doubleValue() - minValue) / delta;
                float y = (float) (topPadding + pieceY - percent * pieceY);

                if (i != 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                // For the final point, this stores how far the last segment moves on screen. A
                // positive value means the line ends going down.
                if (i == Math.min(size, pointCount) - 1) {
                    lineLengthY = y - lastY;
                }
                lastX = x;
                lastY = y;
            }
        }

        if (series.showEndLabel) {
            // lastX, lastY 为最后一个点的位置
            // 绘制填充背景白色圆点
            canvas.drawCircle(lastX, lastY, 12, linePaint);
            pointPaint.setColor(ResourceHelper.getColor(2131034290));
            canvas.drawCircle(lastX, lastY, 6, pointPaint);


            textPaint.setColor(series.color);
            textPaint.setTextSize(ResourceHelper.dpToPx(14));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setFakeBoldText(true);

            // 最后一个值及“近七日年化”标签
            int dx = ResourceHelper.dpToPx(5);
            int dy = ResourceHelper.dpToPx(16);
            int padding = ResourceHelper.dpToPx(5);
            int innerPadding = ResourceHelper.dpToPx(5);

            float startX = lastX - dx;
            float startY0 = lastY - dy;
            String _7dayRatioDesc = "";
            try {
                // The series' last value, with four decimals and a percent sign, so 2.3456 becomes
                // "2.3456%". The default locale is used, and a formatting failure leaves the text
                // empty.
                _7dayRatioDesc = String.format("%.4f", series.values.get(series.values.size() - 1))
                        + "%";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 计算fontSize的一半
            Paint.FontMetrics fontMetrics0 = new Paint.FontMetrics();
            textPaint.getFontMetrics(fontMetrics0);
            float fontMoveY0 = (fontMetrics0.bottom - fontMetrics0.top) / 2;

            // 注意Y轴没有居中对齐
            if (lineLengthY > fontMoveY0) {
                canvas.drawText(_7dayRatioDesc, startX, startY0 + dy * 3, textPaint);
                canvas.drawText("近七日年化", startX, startY0 + dy * 3 + fontMoveY0 * 2, textPaint);
            } else {
                canvas.drawText("近七日年化", startX, startY0 - fontMoveY0 * 2, textPaint);
                canvas.drawText(_7dayRatioDesc, startX, startY0, textPaint);
            }
        }
    }

    /**
     * upperMarks and lowerMarks hold indices into values, and each index must be smaller than
     * values.size(). Every index gets a dot, and only the last one in each list also gets an
     * image: above the point for upper marks and below it for lower marks.
     */
    private void drawMarkers(Canvas canvas, ChartSeries series) {
        float pieceX = (viewWidth - leftOffset) / visibleCount;
        float pieceY =(viewHeight - bottomLabelHeight - topPadding);
        float xInterval = (viewWidth - leftOffset - pieceX) / (pointCount - 1);
        double delta = maxValue - minValue;

        int size = series.upperMarks.size();
        for (int i = 0; i < size; i++) {
            int index = series.upperMarks.get(i).intValue();
            float x = leftOffset + pieceX + index * xInterval;
            double percent = (series.values.get(index).doubleValue() - minValue) / delta;
            float y = (float) (topPadding + pieceY - percent * pieceY);
            if (i == size - 1) {
                Bitmap bitmap = ResourceHelper.getCachedBitmap(2131165536);
                drawMarker(canvas, ResourceHelper.getColor(2131034165), bitmap, x, y, true);
            } else {
                drawMarker(canvas, ResourceHelper.getColor(2131034165),null, x, y, true);
            }
        }

        size = series.lowerMarks.size();
        for (int i = 0; i < size; i++) {
            int index = series.lowerMarks.get(i).intValue();
            float x = leftOffset + pieceX + index * xInterval;
            double percent = (series.values.get(index).doubleValue() - minValue) / delta;
            float y = (float) (topPadding + pieceY - percent * pieceY);

            if (i == size - 1) {
                Bitmap bitmap = ResourceHelper.getCachedBitmap(2131165537);
                drawMarker(canvas, ResourceHelper.getColor(2131034166),bitmap, x, y, false);
            } else {
                drawMarker(canvas, ResourceHelper.getColor(2131034166), null, x, y, false);
            }
        }
    }

    private void drawMarker(Canvas canvas, int color, Bitmap bitmap, float x, float y, boolean up) {
        pointPaint.setColor(color);
        canvas.drawCircle(x, y, pointRadius, pointPaint);
        if (bitmap != null) {
            if (up) {
                // The image is centred horizontally on the point and kept labelOffset pixels away
                // from it vertically.
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() - labelOffset, pointPaint);
            } else {
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y + labelOffset, pointPaint);
            }
        }
    }


    /**
     * Snaps the crosshair to the nearest value of the last series and reports that point to
     * crosshairListener. It does nothing without a listener or without series.
     */
    protected void moveCrosshair(float x, float y) {
        if (crosshairListener == null) {
            return;
        }

        float pieceX = (viewWidth - leftOffset) / visibleCount;
        float pieceY = (viewHeight - bottomLabelHeight - topPadding);
        float xInterval =  (viewWidth - leftOffset - pieceX) / (pointCount - 1);
        double delta = maxValue - minValue;

        float xStartX = viewWidth - leftOffset - pieceX;
        float remainderX = x - leftOffset - pieceX;

        if (chartData.getSeries() == null || chartData.getSeries().size() == 0) {
            return;
        }

        ChartSeries series = chartData.getSeries().get(chartData.getSeries().size() - 1);

        // Maps the touch to an index over the plotted span and rounds half up. For example, with a
        // span of 600, pointCount 31 and a remainder of 255, the result is 255/600*30 = 12.75,
        // which rounds to 13.
        BigDecimal number = new BigDecimal(remainderX / xStartX * (pointCount - 1));
        number = number.setScale(0, 4);
        int i = number.intValue();
        if (i < 0) {
            i = 0;
        }
        // Clamping keeps the index inside the series, so a touch left of the first point or right
        // of the last one selects an end value.
        if (i >= series.values.size()) {
            i = series.values.size() - 1;
        }

        float pointX = leftOffset + pieceX + i * xInterval;
        float pointY;
        if (delta == 0) {
            pointY = pieceY / 2 + topPadding;
        } else {
            double percent = (series.values.get(i).doubleValue() - minValue) / delta;
            pointY = (float) (topPadding + pieceY - pieceY * percent);
        }

        createCrosshairViews();

        FrameLayout.LayoutParams params = (LayoutParams) crosshairLine.getLayoutParams();
        // The line's left edge is placed at the point's x, and the dot is centred on the point by
        // subtracting half its size.
        params.leftMargin = (int)pointX;
        crosshairLine.setLayoutParams(params);
        crosshairLine.setVisibility(View.VISIBLE);

        params = (LayoutParams) crosshairDot.getLayoutParams();
        params.leftMargin = (int)pointX-params.width/2;
        params.topMargin = (int)pointY-params.height/2;
        crosshairDot.setLayoutParams(params);
        crosshairDot.setVisibility(View.VISIBLE);

        if (crosshairListener != null && chartData.getSeries() != null
                && chartData.getSeries().size() != 0) {
            // dates must hold an entry for every plotted index. A missing label becomes an empty
            // string, a missing ratio becomes NaN, and a present ratio is scaled by 100.
            String dateString = series.dates.get(i);
            String label = "";
            if (series.labels != null && series.labels.size() > i) {
                label = series.labels.get(i);
            }
            double ratio = Double.NaN;
            if (series.ratios.size() > i) {
                ratio = series.ratios.get(i) * 100.0;
            }
            crosshairListener.onCrosshairChanged(dateString, label, ratio, true);
        }
    }

    public final void hideCrosshair() {
        // Cancels any pending delayed hide, so an explicit call and the delayed task do not both
        // report.
        removeCallbacks(hideRunnable);
        if (crosshairLine != null) {
            crosshairLine.setVisibility(View.INVISIBLE);
            crosshairDot.setVisibility(View.INVISIBLE);
            if (crosshairListener != null) {
                // The listener is told the crosshair is gone through empty strings, NaN and false.
                crosshairListener.onCrosshairChanged("", "", Double.NaN, false);
            }
        }
    }
    /**
     * Creates the line and the dot once the view has a size. Both start invisible at the top-left
     * corner and are moved only through their margins.
     */
    private void createCrosshairViews() {
        if (getHeight() <= 0 || getWidth() <= 0)
            return;
        if (crosshairLine == null)  {
            crosshairLine = new View(getContext());
            crosshairLine.setBackgroundColor(ResourceHelper.getColor(2131034277));
            crosshairLine.setVisibility(View.INVISIBLE);
            // The line reaches from the top of the view down to the bottom label area.
            int lineHeight = getHeight() - bottomLabelHeight;

            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(2131099863));
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params = new LayoutParams(ResourceHelper.getDimensionPixelSize(2131099863), lineHeight);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            addView(crosshairLine, params);

            crosshairDot = new View(getContext());
            crosshairDot.setBackgroundDrawable(ResourceHelper.getDrawable(2131165602));
            params = new LayoutParams(ResourceHelper.getDimensionPixelSize(2131099731), ResourceHelper.getDimensionPixelSize(2131099731));
            addView(crosshairDot, params);
            crosshairDot.setVisibility(View.INVISIBLE);
        }
    }
    Runnable longPressRunnable = new LineChartView$2(this);


    /**
     * Where the current gesture started; the long-press task moves the crosshair here. A down
     * event with more than one pointer records 0, 0 instead.
     */
    float[] touchDownPoint = new float[2];
    boolean moved = false;
    boolean longPressed = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    touchDownPoint[0] = event.getX();
                    touchDownPoint[1] = event.getY();
                } else {
                    touchDownPoint[0] = 0;
                    touchDownPoint[1] = 0;
                }
                moved = false;
                removeCallbacks(longPressRunnable);
                removeCallbacks(hideRunnable);
                // If the gesture has not ended after 280 ms, longPressRunnable shows the
                // crosshair. Any earlier pending long-press or hide task is cancelled first.
                postDelayed(longPressRunnable, 280);
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts as a click only if the finger did not travel past the touch slop
                // and no long press fired.
                if (!moved && clickListener != null && !longPressed) {
                    clickListener.onChartClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                removeCallbacks(longPressRunnable);
                if (touchStateListener != null) {
                    touchStateListener.onTouchStateChanged(false);
                }
                // Every gesture end resets the long-press task, tells touchStateListener the touch
                // is over, and hides the crosshair two seconds later unless a new touch cancels
                // that.
                postDelayed(hideRunnable, 2000);
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // the crosshair only follows the finger after a long press
                if (longPressed) {
                    if (touchStateListener != null) {
                        touchStateListener.onTouchStateChanged(true);
                    }
                    int diff = (int) Math.sqrt(Math.pow(touchDownPoint[0] - event.getX(), 2.0) + Math.pow(touchDownPoint[1] - event.getY(), 2.0));
                    if (diff < ViewConfiguration.get(getContext()).getScaledTouchSlop() && !moved && !longPressed) {
                        return false;
                    }
                    moved = true;
                    moveCrosshair(event.getX(), event.getY());
                    return true;
                }
                // Without a long press, moving past the touch slop only marks the gesture as
                // moved, which suppresses the click on release; the event is not consumed.
                if (Math.hypot(touchDownPoint[0] - event.getX(), touchDownPoint[1] - event.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Declared after the touch handling, but like every field it is initialised during
     * construction, before any event can arrive.
     */
    Runnable hideRunnable = new LineChartView$3(this);
}
