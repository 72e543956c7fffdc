/*
 * A vertical layout with a SeekBar, side labels and a percentage label that slides horizontally
 * with the bar's position. Each progress change maps the bar's 0–100 position into the range
 * minValue to maxValue. The mapped value is shown with a resized % sign, and the label is shifted
 * to center on the position while clamped inside the view. The first child draw runs
 * updateProgress once, because the widths it needs only exist after layout.
 */
package com.sollenex.fund.ui.widget.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class PlanSeekBar extends LinearLayout {
    TextView progressLabel;
    TextView leftLabel;
    TextView rightLabel;
    SeekBar seekBar;

    /**
     * A value of -1 marks the view width and label metrics as not yet measured.
     */
    int width = -1;
    int labelX = -1;
    int labelWidth = -1;

    float minValue = 0.0f;
    float maxValue = 100.0f;
    int progress = 50;
    /**
     * True until the first drawChild performs the initial label placement.
     */
    boolean needsInit = true;

    public PlanSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);

        ViewInflater.inflate(2131362105, this);

        progressLabel = (TextView)this.findViewById(R.id.plan_seek_bar_progress_label);
        leftLabel = (TextView)this.findViewById(R.id.plan_seek_bar_left_label);
        rightLabel = (TextView)this.findViewById(R.id.plan_seek_bar_right_label);
        seekBar = (SeekBar)this.findViewById(R.id.plan_seek_bar_seek);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // drawChild is called once per child, so the flag makes the initial update happen only on
        // the first call of the first draw.
        if (needsInit) {
            updateProgress(progress);
            needsInit = false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    final void updateProgress(int value) {
        // Once the width is nonzero it is cached, so later resizes of this view do not change the
        // label math.
        if (width == -1 || width == 0) {
            width = this.getWidth();
        }

        // The result is truncated by the cast. With min 0 and max 100 the mapped value equals
        // value. With min 10, max 20 and value 50, the result is 10 + 10 * 50 / 100 = 15.
        progress = (int)(minValue + (maxValue - minValue) * value / 100.0f);
        SpannableString progressString = new SpannableString(progress + "%");
        // Only the single % character, from its index to index + 1, gets the absolute text size.
        // The number keeps the label's own size.
        progressString.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(2131099768)), progressString.toString().indexOf("%"), progressString.toString().indexOf("%")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressLabel.setText(progressString);
        // getWidth returns the width from the last layout pass, so this is the width of the label
        // before the new text is measured.
        labelWidth = progressLabel.getWidth();

        // In integer pixels: with width 600 and labelWidth 80, value 50 gives 300 - 40 = 260.
        // Value 100 gives 560, which is clamped to 520. Value 0 gives -40, which is clamped to 0.
        labelX = width * value / 100 - labelWidth / 2;
        // Bounds
        if (labelX > width - labelWidth)
        {
            labelX = width - labelWidth;
        }
        if (labelX < 0)
        {
            labelX = 0;
        }
        progressLabel.setTranslationX(labelX);
    }
}
