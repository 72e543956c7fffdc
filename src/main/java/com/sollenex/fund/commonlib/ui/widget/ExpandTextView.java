package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Long text folded to a few lines; a tap unfolds it and a second tap folds it again.
 */
public class ExpandTextView extends AppCompatTextView {
    private static final int FOLDED_LINES = 3;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts folded to three lines, cut with an ellipsis at the end.
        setMaxLines(FOLDED_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        // This is the view's only click listener. Setting another through setOnClickListener
        // replaces the toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
            }
        });
    }

    /**
     * New text always starts folded, whatever the previous state.
     */
    public void setSourceText(CharSequence text) {
        expanded = false;
        setMaxLines(FOLDED_LINES);
        setText(text);
    }
}
