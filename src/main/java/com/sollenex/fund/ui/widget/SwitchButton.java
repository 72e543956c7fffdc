/*
 * Toggle switch built from an inflated layout with a thumb view. A click flips the state;
 * setChecked slides the thumb with a short translation, then updateState snaps it into place by
 * gravity, swaps the track background and notifies the listener. setCheckedImmediately calls
 * updateState directly, and the shared animating flag blocks both setters until a running slide
 * ends.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class SwitchButton extends FrameLayout implements View.OnClickListener {
    private int animDuration = 100;

    /**
     * Public, but writing it directly changes neither the thumb nor the background; the setters
     * keep them in step.
     */
    public boolean checked = false;
    private View thumbView = null;
    private int thumbWidth = 0;
    private int thumbMargin = 0;
    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes itself to the thumb-width dimension and the switch height, pinned right and vertically
     * centred with top and right margins, and starts with the unchecked background.
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewInflater.inflate(R.layout.switch_button, this);

        thumbWidth = ResourceHelper.getDimensionPixelSize(R.dimen.switch_thumb_width);
        int height =  getResources().getDimensionPixelSize(R.dimen.switch_button_height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(thumbWidth, height);
        lp.topMargin = ResourceHelper.getDimensionPixelSize(R.dimen.switch_button_top);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.padding_2_5);

        this.setLayoutParams(lp);

        this.setBackgroundResource(R.drawable.shape_switch_button_no);

        thumbWidth = ResourceHelper.getDimensionPixelSize(R.dimen.switch_thumb_width);
        thumbMargin = ResourceHelper.getDimensionPixelSize(R.dimen.padding_1_5);
        thumbView = findViewById(R.id.thumb_view);

        this.setOnClickListener(this);
    }

    /**
     * Set just before an animation starts and cleared in its end callback; while true both setters
     * drop the request, so clicks during the slide are ignored.
     */
    boolean animating = false;
    public final void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }

        if (animating) {
            return;
        }

        this.checked = checked;

        boolean turn = checked;

        float to = 0;
        if (turn) {
            // The thumb slides by its width minus the margin; for example a 40px width and 6px
            // margin move it to +34 when checking and -34 when unchecking.
            to = thumbWidth - thumbMargin;
        } else {
            to = -(thumbWidth - thumbMargin);
        }
        ObjectAnimator translate = ObjectAnimator.ofFloat(thumbView,
            "translationX", new float[] { 0, to });
        AnimatorSet set = new AnimatorSet();
        set.play(translate);
        set.setDuration(animDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator a) {
                // updateState resets the translation to 0 and moves the thumb by gravity, so its
                // final position comes from layout rather than from the animation.
                updateState();
                animating = false;
            }
        });
        animating = true;
        set.start();
    }

    public final void setCheckedImmediately(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        if (animating) {
            return;
        }
        this.checked = checked;

        updateState();
    }

    final void updateState() {
        // Changes the thumb's existing layout params in place, which take effect only after the
        // requestLayout at the end; only gravity and rightMargin are touched.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
        thumbView.setTranslationX(0);
        if (checked) {
            this.setBackgroundResource(R.drawable.shape_switch_button_yes);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.switch_thumb_margin);
        } else {
            this.setBackgroundResource(R.drawable.shape_switch_button_no);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            lp.rightMargin = 0;
        }

        // The listener hears of a change only here, so setChecked reports after the slide ends and
        // setCheckedImmediately reports at once.
        if (listener != null) {
            listener.onCheckChanged(checked);
        }

        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (checked) {
            setChecked(false);
        } else {
            setChecked(true);
        }
    }

    public CheckChangeListener listener;
}
