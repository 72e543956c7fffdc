/*
 * Click listener for the first tab of a TopicPlanTypeCategoryComponent row. It restyles the
 * holder's tabs for "1" and then passes a new UrlEvent("1") to the default EventBus.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.UrlEvent;

import org.greenrobot.eventbus.EventBus;

final class TopicPlanTypeCategoryComponent$1 implements View.OnClickListener {
    final TopicPlanTypeCategoryComponent component;
    final TopicPlanTypeCategoryComponent$ViewHolder holder;

    TopicPlanTypeCategoryComponent$1(TopicPlanTypeCategoryComponent component,
            TopicPlanTypeCategoryComponent$ViewHolder viewHolder) {
        this.component = component;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Tabs are restyled before the event goes out, using the same tag as the event.
        TopicPlanTypeCategoryComponent.updateTabs(holder, "1");
        EventBus.getDefault().d(new UrlEvent("1"));
    }
}
