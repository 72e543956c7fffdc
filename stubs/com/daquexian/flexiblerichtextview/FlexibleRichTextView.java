// Stand-in for FlexibleRichTextView (com.daquexian.flexiblerichtextview.FlexibleRichTextView). The real
// view typesets the $$...$$ TeX parts; this stand-in shows the text with the TeX parts as plain source.
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlexibleRichTextView extends LinearLayout {
    private final TextView textView;

    public FlexibleRichTextView(Context context) {
        this(context, null);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** setText */
    public void a(String text) {
        textView.setText(text == null ? null : text.replace("$$", ""));
    }
}
