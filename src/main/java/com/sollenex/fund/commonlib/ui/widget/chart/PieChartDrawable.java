/*
 * Draws a ring chart with leader lines and percentage labels on a white background. A caller
 * assigns slices and passes the same list to layoutSlices. That method turns raw values into
 * shares, props up tiny slices at the largest one's expense, reorders lists of three or four, and
 * sets each slice's start and sweep angles. draw then makes passes for colored arcs, white
 * separators, a curved leader with a dot and split percentage text per slice, and finally a
 * centered caption. Coordinates are pixels relative to the origin translated to centerX, centerY.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.djbasiclib.utils.FontUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PieChartDrawable extends Drawable {

    private Context context;
    public List<PieSlice> slices;


    public int strokeWidth = 100;
    public int radius = 200;

    /**
     * These move the top-left of the ring's box, not its center. The ring's center lies radius +
     * strokeWidth / 2 further right and down, which is 550, 450 with the defaults.
     */
    public int centerX = 300;
    public int centerY = 200;

    /**
     * Degrees of each leader arc. The same angle is used to place the label text and the dot along
     * it.
     */
    private float arcSpan = 60;

    public PieChartDrawable(Context context) {
        this.context = context;
    }

    @Override
    public final void draw(Canvas canvas) {

        // Fills the whole canvas, not just the bounds, before drawing.
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.translate(centerX, centerY);

        // Slices with no share are skipped in every pass, and their angles must already have been
        // set by layoutSlices.
        for (PieSlice pie : slices) {
            if (pie.percent <= 0) {
                continue;
            }
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setStrokeWidth(strokeWidth);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(pie.color);

            // With the defaults this oval spans 50 to 450. The stroke's outer edge therefore
            // touches the origin, and the ring's center sits at 250, 250.
            RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, radius * 2 + strokeWidth / 2, radius * 2 + strokeWidth / 2);

            // Subtracting 90 moves 0 degrees to 12 o'clock, and Android sweeps arcs clockwise.
            canvas.drawArc(oval, pie.startAngle - 90, pie.sweepAngle, false, p);

        }

        for (PieSlice pie : slices) {
            // A full-share slice gets no separator, since a start line would cut an otherwise
            // unbroken ring.
            if (pie.percent <= 0 || pie.percent >= 1) {
                continue;
            }
            double radian = Math.toRadians(pie.startAngle - 90);
            float x1 = (float) ((radius + strokeWidth / 2) * Math.cos(radian));
            float y1 = (float) ((radius + strokeWidth / 2) * Math.sin(radian));

            Paint line = new Paint();
            line.setAntiAlias(true);
            line.setStrokeWidth(2);
            line.setStyle(Paint.Style.STROKE);
            line.setColor(Color.WHITE);

            // Runs from the ring's center out to its outer edge, radius + strokeWidth / 2 away,
            // along the slice's start angle.
            canvas.drawLine(radius + strokeWidth / 2, radius + strokeWidth / 2, radius + strokeWidth / 2 + x1, radius + strokeWidth / 2 + y1, line);
        }


        for (PieSlice pie : slices) {
            if (pie.percent <= 0) { continue; }
            // Moves the origin to the ring's center for this slice's label. The matching move back
            // at the end of the loop keeps the translations from piling up across slices.
            canvas.translate(radius + strokeWidth / 2, radius + strokeWidth / 2);
            TextPaint kpTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            TextPaint val1TextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            TextPaint val2TextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            kpTextPaint.setTextSize(ResourceHelper.dpToPx(12));
            kpTextPaint.setColor(context.getResources().getColor(R.color.text_level2_color));
            val1TextPaint.setTextSize(ResourceHelper.dpToPx(12));
            val1TextPaint.setColor(context.getResources().getColor(R.color.text_level2_color));
            val2TextPaint.setTextSize(ResourceHelper.dpToPx(12));
            val2TextPaint.setColor(context.getResources().getColor(R.color.text_level2_color));
            Paint tpaint = new Paint();
            tpaint.setColor(pie.color);
            tpaint.setStyle(Paint.Style.STROKE);
            tpaint.setStrokeWidth(5);

            String val;
            String val2;
            // A share of exactly 1 gets its two text parts written out directly.
            if (pie.displayPercent == 1.0) {
                val = "100.";
                val2 = "00%";
            } else {
                // 得到百分比结果
                val = String.format(Locale.US, "%.2f", pie.displayPercent * 100);
                // Locale.US guarantees a dot for indexOf. A share of 0.3456 formats as 34.56 and
                // is split into 34. and 56%, so the two parts can be drawn side by side.
                val2 = val.substring(val.indexOf(".") + 1, val.indexOf(".") + 3) + "%";
                val = val.substring(0, val.indexOf(".")) + ".";
            }

            String val3 = String.format("%s", pie.label);

            float val1Width = kpTextPaint.measureText(val);
            float val2Width = val1TextPaint.measureText(val2);
            val2TextPaint.measureText(val3);
            float textWidth = val1Width + val2Width;
            float valY = val2TextPaint.getFontMetrics().descent;
            float minY = val2TextPaint.getFontMetrics().top;
            float kpStringHeight = val1TextPaint.getFontMetrics().descent - val1TextPaint.getFontMetrics().top;

            int radiu = radius + strokeWidth / 2;
            // The slice's mid-angle in canvas degrees, from -90 up to 270. A slice starting at 0
            // and sweeping 90 gives -45, which is upper right.
            double startAngle = pie.startAngle + pie.sweepAngle / 2.0f - 90;
            double radian = Math.toRadians(startAngle);
            float startX = (float) (radiu * Math.cos(radian));
            float startY = (float) (radiu * Math.sin(radian));


            StringBuilder sb = new StringBuilder();
            sb.append(" startAngle = ").append(pie.startAngle);
            sb.append(" sweepAngle =  ").append(pie.sweepAngle);
            String log = String.format("startAngle=%f swipeAngle=%f startX=%f startY=%f endX=%f endY=%f", pie.startAngle, pie.sweepAngle, startX, startY, 0f, startY);
            // The leader ends 200 pixels diagonally out from the ring edge: to the right for -90
            // to 90, and downward for 0 to 180. The arc box is shifted 105 up for the lower half
            // and 105 down for the upper half.
            float v = startAngle >= -90 && startAngle < 90 ? 200f : -200f;
            float endX = startX + v;
            float endY = startY + (startAngle >= 0 && startAngle < 180 ? 200f : -200f);
            float mid = startAngle >= 0 && startAngle < 180 ? 105f : -105f;

            // For the -45 example, start 177, -177 and end 377, -377 give a 200-square box from
            // 177 to 377 across and from -272 to -72 down.
            float ovalLeft = startX < endX ? startX : endX;
            float ovalRight = startX >= endX ? startX : endX; // ovalRight-ovalLeft = 200
            float ovalTop = (startY < endY ? startY : endY) - mid;
            float ovalBottom = (startY >= endY ? startY : endY) - mid;

            RectF backoval = new RectF(ovalLeft, ovalTop, ovalRight, ovalBottom);

            double angle = Math.toRadians(arcSpan);
            float textX;
            // Text starts 100 pixels in from the box side (cos 60 times 200) on the right half, or
            // ends there on the left half. In both cases it is shifted 10 pixels toward the ring.
            if (startAngle >= -90 && startAngle < 90) {
                textX = (float) (ovalLeft + Math.cos(angle) * 200) - 10;
            } else {
                textX = (float) (ovalRight - Math.cos(angle) * 200) - textWidth + 10;
            }

            // Each mid-angle quadrant picks its own start point and direction on the box for the
            // arcSpan-degree leader.
            if (startAngle >= -90 && startAngle < 0) {
                canvas.drawArc(backoval, -180, arcSpan, false, tpaint);
            } else if (startAngle >= 0 && startAngle < 90) {
                canvas.drawArc(backoval, 180, -arcSpan, false, tpaint);
            } else if (startAngle >= 90 && startAngle < 180) {
                canvas.drawArc(backoval, 0, arcSpan, false, tpaint);
            } else if (startAngle >= 180 && startAngle < 270) {
                canvas.drawArc(backoval, -60, arcSpan, false, tpaint);
            }

            Paint flash = new Paint();
            flash.setAntiAlias(true);
            flash.setStrokeWidth(16);
            flash.setColor(ResourceHelper.withAlpha(pie.color, 50));
            flash.setStyle(Paint.Style.STROKE);
            // Places a 16-pixel translucent dot 50 pixels in from the box side (cos 60 times 100).
            // Vertically it sits about 187 pixels from the top or bottom (100 plus sin 60 times
            // 100), less 8 to center it.
            float fx = (float) (startAngle > -90 && startAngle < 90 ? ovalLeft + (Math.cos(angle) * 100) : ovalRight - (Math.cos(angle) * 100) - 16);
            float fy = (float) ((startAngle >= 0 && startAngle < 180 ? ovalTop + 100 + Math.sin(angle) * 100 : ovalBottom - 100 - Math.sin(angle) * 100) - 8);

            RectF flashRecF = new RectF(fx,fy,fx + 16,fy + 16);
            canvas.drawOval(flashRecF,flash);

            Paint center = new Paint();
            center.setAntiAlias(true);
            center.setStrokeWidth(16);
            center.setColor(pie.color);
            center.setStyle(Paint.Style.STROKE);
            // A 2-pixel oval stroked 16 wide paints a smaller solid core in the slice color inside
            // the translucent halo.
            RectF centerRecF = new RectF(fx + 7,fy + 7,fx + 7 + 2,fy + 7 + 2);
            canvas.drawOval(centerRecF,center);


            // 文字基线位置
            float translateH = (int) endY + (startAngle >= 0 && startAngle < 180 ? -kpStringHeight - 50f : 70f + kpStringHeight);
            Logger2.log("baseY = " + translateH);
            // The text sits above endY by its height plus 50 for lower-half slices, and below it
            // by 70 plus its height for upper-half ones. The decimals follow the integer part at
            // textX + val1Width.
            canvas.drawText(val, textX, translateH, kpTextPaint);
            canvas.drawText(val2, textX + val1Width, translateH, val1TextPaint);
            canvas.translate(-radius - strokeWidth / 2, -radius - strokeWidth / 2);
        }

        canvas.restore();

        // draw the text

        Rect rect = new Rect(0,0, radius * 2 + strokeWidth,radius * 2 + strokeWidth);
        canvas.save();
        canvas.translate(centerX,centerY);
        float topY;
        Paint pain = new Paint(Paint.ANTI_ALIAS_FLAG);
        pain.setTypeface(FontUtils.getMediumTypeface(context));
        pain.setStrokeWidth(3.0F);
        pain.setTextSize(30.0F);
        Paint.FontMetricsInt fontMetricsInt = pain.getFontMetricsInt();
        pain.setColor(context.getResources().getColor(R.color.text_level2_color));
        // Centers the font's top-to-bottom box vertically in the ring's bounds and converts that
        // to a baseline, since drawText takes a baseline. Horizontal centering comes from
        // Align.CENTER at rect.centerX().
        topY = rect.top + (rect.bottom - rect.top - fontMetricsInt.bottom + fontMetricsInt.top)/2 - fontMetricsInt.top ;
        pain.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("我的持仓", rect.centerX(), topY, pain);
        canvas.restore();
    }

    public final void layoutSlices(List<PieSlice> slices) {
        // Mutates the given slices in place: their shares, their angles and, for three or four
        // slices, their order. It needs at least one slice, because get(size - 1) below throws on
        // an empty list. All-zero values make every share NaN.
        int pieccount = slices.size();

        float sum = 0;
        for (PieSlice pieSlice : slices) {
            sum += pieSlice.value;
        }

        // 先算一遍每个百分比
        for (int i = 0; i < pieccount; i++) {
            PieSlice pie = slices.get(i);
            pie.percent = pie.value / sum;
            // displayPercent keeps the true share for the label text, and only percent is adjusted
            // below for drawing.
            pie.displayPercent = pie.percent;
        }

        // 数据的修正 - 如果百分比 < 3% 就再加4.5%, 从最大的一项中扣除
        List<PieSlice> lessModels = new ArrayList();
        lessModels.addAll(slices);
        // Sorting by value ascending happens on a copy, so the original order survives. The last
        // entry is a largest slice, and index is its position in slices. The comparator never
        // returns 0, so ties are broken arbitrarily.
        Collections.sort(lessModels, new Comparator<PieSlice>() {
            @Override
            public int compare(PieSlice o1, PieSlice o2) {
                return o1.value > o2.value ? 1 : -1;
            }
        });
        int size = slices.size();
        int index = slices.indexOf(lessModels.get(size - 1));
        for (int i = 0; i < size; i++) {
            PieSlice pie = slices.get(i);
            Logger2.log("fix data: dataModel.percent = "+pie.percent);
            // Values 1, 49 and 50 give shares 0.01, 0.49 and 0.50. The first becomes 0.055 and the
            // largest 0.455, so the shares still sum to 1.
            if (pie.percent < 0.03 && pie.percent > 0 && slices.get(index) != null) {
                pie.percent += 0.045;
                slices.get(index).percent -= 0.045;
            }
        }

        // 数据的修正 - 显示比较正常
        if (pieccount == 3) {
            // Runs after the adjustment, so the new order does not affect it. Four slices A, B, C,
            // D become A, C, D, B.
            Collections.swap(slices, 1, 2);
        } else if (pieccount == 4) {
            PieSlice third = slices.get(1);
            slices.remove(1);
            slices.add(third);
        }


        // 计算扇形角度
        for (int i = 0; i < pieccount; i++) {
            PieSlice pie = slices.get(i);
            // Angles accumulate from 0. Shares 0.5, 0.3 and 0.2 give sweeps of 180, 108 and 72,
            // starting at 0, 180 and 288.
            pie.sweepAngle = (float) (pie.percent * 360);
            if (i == 0) {
                pie.startAngle = 0;
            } else {
                PieSlice previous = slices.get(i - 1);
                pie.startAngle = previous.startAngle + previous.sweepAngle;
            }
        }
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, and the alpha and color filter calls above are ignored.
        return 0;
    }

    /**
     * One ring slice. value is the raw input, and layoutSlices fills in the other numeric fields.
     */
    public static final class PieSlice {
        public String label;
        public int color;
        public double value;
        public double percent;
        public double displayPercent;
        public float startAngle;
        public float sweepAngle;

        public PieSlice(String label, int color, double value) {
            this.label = label;
            this.color = color;
            this.value = value;
        }

    }
}
