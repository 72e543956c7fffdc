/*
 * A FrameLayout that fills its parent, inflates the tip layout into itself and keeps the tv_text
 * view in tipText.
 */
package com.sollenex.fund.ui.widget.voltron;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;

public class TipView extends FrameLayout {
    private TextView tipText;

    public TipView(Context context) {
        super(context);
        initView();
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewInflater.inflate(R.layout.view_vl_tip, this, true);
        // Looked up after inflation; findViewById gives null if the tip layout has no tv_text
        // view.
        tipText = (TextView) findViewById(R.id.tv_text);
    }
}
