/*
 * Container view that inflates the plan comment layout into itself and exposes its comment child;
 * actionListener is public for the host to assign but nothing here uses it.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;

public class PlanCommentView extends LinearLayout {

    public LinearLayout planCommentContainer;
    public GroupPageContract.PageHost actionListener;

    public PlanCommentView(Context context) {
        super(context);
        initView();
    }

    public PlanCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewInflater.inflate(R.layout.layout_plan_comment, this);
        // Looked up right after inflation, so the field is ready once either constructor returns.
        planCommentContainer = (LinearLayout) findViewById(R.id.ll_plan_comment);
    }
}
