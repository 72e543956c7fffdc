/*
 * Click listener for the second tab. It calls updateTabs with "2" on the captured holder, then
 * passes UrlEvent("2") to the default EventBus.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.UrlEvent;

import org.greenrobot.eventbus.EventBus;

final class TopicPlanTypeCategoryComponent$2 implements View.OnClickListener {
    final TopicPlanTypeCategoryComponent component;
    final TopicPlanTypeCategoryComponent$ViewHolder holder;

    TopicPlanTypeCategoryComponent$2(TopicPlanTypeCategoryComponent component,
            TopicPlanTypeCategoryComponent$ViewHolder viewHolder) {
        this.component = component;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // The styling change touches only this holder's views; the bound TopicPlanTypeData is not
        // updated.
        TopicPlanTypeCategoryComponent.updateTabs(holder, "2");
        EventBus.getDefault().d(new UrlEvent("2"));
    }
}
