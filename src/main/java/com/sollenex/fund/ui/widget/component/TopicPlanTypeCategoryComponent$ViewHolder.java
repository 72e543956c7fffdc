/*
 * Holds the views of a three-tab row. Each tab has a label, an underline and a clickable
 * container. ButterKnife binds all nine from the item view. updateTabs styles the labels and shows
 * or hides the underlines, and TopicPlanTypeCategoryComponent attaches its click listeners to the
 * containers.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

public class TopicPlanTypeCategoryComponent$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.one_text)
    TextView mOneText;
    @BindView(R.id.one_line)
    View mOneLine;
    @BindView(R.id.one_container)
    LinearLayout mOneContainer;
    @BindView(R.id.two_text)
    TextView mTwoText;
    @BindView(R.id.two_line)
    View mTwoLine;
    @BindView(R.id.two_container)
    LinearLayout mTwoContainer;
    @BindView(R.id.three_text)
    TextView mThreeText;
    @BindView(R.id.three_line)
    View mThreeLine;
    @BindView(R.id.three_container)
    LinearLayout mThreeContainer;

    public TopicPlanTypeCategoryComponent$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
