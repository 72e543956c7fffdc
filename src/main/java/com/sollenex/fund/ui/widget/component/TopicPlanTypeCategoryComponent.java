/*
 * Draws a three-tab selector from a TopicPlanTypeData item and reacts to tab clicks.
 * bindViewHolder styles the tabs from the item's type string and attaches one listener per tab
 * container. Each listener calls the static updateTabs with its own tag and then emits a UrlEvent.
 * The clicked tab is therefore highlighted at once, while the item's type string is left
 * unchanged.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public final class TopicPlanTypeCategoryComponent extends ClickableComponent {
    public TopicPlanTypeCategoryComponent() {
        super(TopicPlanTypeData.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.component_topic_plan_type_category, parent, false);
        return new TopicPlanTypeCategoryComponent$ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        TopicPlanTypeCategoryComponent$ViewHolder holder = (TopicPlanTypeCategoryComponent$ViewHolder) viewHolder;
        // The initial selection comes from the item's type. A later bind restyles from that value
        // again, not from the last click.
        updateTabs(holder, ((TopicPlanTypeData) item).type);
        // setOnClickListener replaces any listener from an earlier bind, so a recycled holder ends
        // up with exactly one listener per container.
        holder.mOneContainer.setOnClickListener(new TopicPlanTypeCategoryComponent$1(this, holder));
        holder.mTwoContainer.setOnClickListener(new TopicPlanTypeCategoryComponent$2(this, holder));
        holder.mThreeContainer.setOnClickListener(new TopicPlanTypeCategoryComponent$3(this, holder));
    }

    // Highlights the selected tab ("1", "2" or "3") and dims the other two.
    static void updateTabs(TopicPlanTypeCategoryComponent$ViewHolder holder, String tag) {
        // All three containers share one layout, so the first one's context serves for every
        // setTextAppearance call.
        Context context = holder.mOneContainer.getContext();
        // Switching on a String throws NullPointerException for a null tag.
        switch (tag) {
            case "1":
                holder.mOneText.setTextAppearance(context, R.style.fs15_c1);
                // The color is set after the appearance because setTextAppearance can apply the
                // style's own text color; this call makes h1 the color that stays.
                holder.mOneText.setTextColor(ResourceHelper.getColor(R.color.h1));
                holder.mOneLine.setVisibility(View.VISIBLE);
                holder.mTwoText.setTextAppearance(context, R.style.fs15_c2);
                holder.mTwoText.setTextColor(ResourceHelper.getColor(R.color.n1));
                // INVISIBLE hides the underline but keeps its space, so the tabs do not shift when
                // the selection moves.
                holder.mTwoLine.setVisibility(View.INVISIBLE);
                holder.mThreeText.setTextAppearance(context, R.style.fs15_c2);
                holder.mThreeText.setTextColor(ResourceHelper.getColor(R.color.n1));
                holder.mThreeLine.setVisibility(View.INVISIBLE);
                break;
            // For "2", only the second label gets fs15_c1 and h1 with its line visible; the first
            // and third labels get fs15_c2 and n1 with hidden lines.
            case "2":
                holder.mOneText.setTextAppearance(context, R.style.fs15_c2);
                holder.mOneText.setTextColor(ResourceHelper.getColor(R.color.n1));
                holder.mOneLine.setVisibility(View.INVISIBLE);
                holder.mTwoText.setTextAppearance(context, R.style.fs15_c1);
                holder.mTwoText.setTextColor(ResourceHelper.getColor(R.color.h1));
                holder.mTwoLine.setVisibility(View.VISIBLE);
                holder.mThreeText.setTextAppearance(context, R.style.fs15_c2);
                holder.mThreeText.setTextColor(ResourceHelper.getColor(R.color.n1));
                holder.mThreeLine.setVisibility(View.INVISIBLE);
                break;
            case "3":
                holder.mOneText.setTextAppearance(context, R.style.fs15_c2);
                holder.mOneText.setTextColor(ResourceHelper.getColor(R.color.n1));
                holder.mOneLine.setVisibility(View.INVISIBLE);
                holder.mTwoText.setTextAppearance(context, R.style.fs15_c2);
                holder.mTwoText.setTextColor(ResourceHelper.getColor(R.color.n1));
                holder.mTwoLine.setVisibility(View.INVISIBLE);
                holder.mThreeText.setTextAppearance(context, R.style.fs15_c1);
                holder.mThreeText.setTextColor(ResourceHelper.getColor(R.color.h1));
                holder.mThreeLine.setVisibility(View.VISIBLE);
                break;
            // Any other tag leaves the tabs as they were, which on a recycled holder means the
            // previous item's styling.
            default:
                break;
        }
    }
}
