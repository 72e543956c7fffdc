package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch. A change made by the user or by setChecked is reported to
 * onCheckedChangeListener; setCheckedSilently changes the state without reporting it.
 */
public class SwitchButton extends SwitchCompat {
    public OnCheckedChangeListener onCheckedChangeListener;
    private boolean silent;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super changes the state, so setting the current value again reports nothing.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && !silent && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(checked);
        }
    }

    public final void setCheckedSilently(boolean checked) {
        // Only this class's listener is skipped; a listener set through the platform
        // setOnCheckedChangeListener still fires.
        silent = true;
        setChecked(checked);
        silent = false;
    }
}
