/*
 * A full-width FrameLayout that inflates the form table layout into itself and binds the
 * LinearLayout with id vg_table to mVgTable.
 */
package com.sollenex.fund.ui.widget.voltron;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;

public class FormTable extends FrameLayout {
    @BindView(R.id.vg_table)
    LinearLayout mVgTable;

    public FormTable(Context context) {
        super(context);
        initView();
    }

    public FormTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FormTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Default sizing set at construction: full width, with height wrapping the inflated
        // content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Must run before ButterKnife.bind, which finds vg_table among the inflated views.
        ViewInflater.inflate(R.layout.view_vl_form_table, this, true);
        ButterKnife.bind(this);
    }
}
