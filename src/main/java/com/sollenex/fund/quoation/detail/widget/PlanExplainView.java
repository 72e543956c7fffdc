/*
 * Plan explanation section with a header, a list of description entries and a common-question
 * entry. bindPlanInfo rebuilds the list from a PlanInfo's description array, one inflated item per
 * entry. Header and question taps call hideEmptyView and showEmptyView on the page host. The owner
 * sets the public callback field; description bodies get their HTML only when it is set at bind
 * time.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;

public class PlanExplainView extends LinearLayout {

    public GroupPageContract.PageHost callback;
    protected TextView titleView;
    protected LinearLayout headerLayout;
    protected LinearLayout descContainer;
    protected FrameLayout questionLayout;

    public PlanExplainView(Context context) {
        super(context);
        inflateLayout();
    }

    public PlanExplainView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        ViewInflater.inflate(R.layout.layout_plan_explain, this);
        bindViews(this);
        // callback must be set before the header can be tapped, since this handler calls it
        // without a null check; the question handler below checks for null.
        headerLayout.setOnClickListener(v -> callback.hideEmptyView());
        questionLayout.setOnClickListener(v -> {
            if (callback != null) {
                callback.showEmptyView();
            }
        });
        setOrientation(LinearLayout.VERTICAL);
    }

    public final void bindPlanInfo(PlanInfo planInfo) {
        // Normal plans get a fixed title and lose the question entry. Other plans keep whatever
        // the layout shows.
        if (planInfo.isNormal()) {
            titleView.setText("策略说明");
            questionLayout.setVisibility(GONE);
        }
        // Clearing first means binding again replaces the entries instead of adding to them.
        descContainer.removeAllViews();
        PlanInfo.PlanDesc[] planDescs = planInfo.planDesc;
        // A null or empty description array leaves the list empty, but the title and question
        // changes above still apply.
        if (planDescs == null || planDescs.length == 0) {
            return;
        }
        int size = planDescs.length;
        for (int i = 0; i < size; i++) {
            PlanInfo.PlanDesc planDesc = planDescs[i];
            // attachToRoot is false so the item gets the container's layout params, yet is added
            // only once, by addView below.
            View descView = ViewInflater.inflate(
                    R.layout.group_plan_desc_item, descContainer, false);
            TextView descTitle = descView.findViewById(R.id.tv_desc_title);
            TextView descContent = descView.findViewById(R.id.tv_desc_content);
            descTitle.setText(planDesc.name);
            // Without a callback the body keeps the layout's default text, because the HTML setter
            // needs the host's controller.
            if (callback != null) {
                FundStringUtil.setHtmlText(callback.getController(), descContent,
                        planDesc.desc);
            }
            // Only the last item hides its bottom divider. With three entries, indices 0 and 1
            // keep the line and index 2 loses it.
            if (i == size - 1) {
                descView.findViewById(R.id.v_bottom_line).setVisibility(GONE);
            }
            descContainer.addView(descView);
        }
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_explain_title);
        headerLayout = view.findViewById(R.id.ll_plan_desc_header);
        descContainer = view.findViewById(R.id.ll_plan_desc);
        questionLayout = view.findViewById(R.id.fl_common_question);
    }
}
