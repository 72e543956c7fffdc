/*
 * Click listener for the third tab. It restyles the holder with "3" and passes UrlEvent("3") to
 * the default EventBus.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.UrlEvent;

import org.greenrobot.eventbus.EventBus;

final class TopicPlanTypeCategoryComponent$3 implements View.OnClickListener {
    final TopicPlanTypeCategoryComponent component;
    final TopicPlanTypeCategoryComponent$ViewHolder holder;

    TopicPlanTypeCategoryComponent$3(TopicPlanTypeCategoryComponent component,
            TopicPlanTypeCategoryComponent$ViewHolder viewHolder) {
        this.component = component;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // The same tag string drives both the styling and the event.
        TopicPlanTypeCategoryComponent.updateTabs(holder, "3");
        EventBus.getDefault().d(new UrlEvent("3"));
    }
}
