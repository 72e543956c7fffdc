/*
 * Click listener for the follow button: each click builds a FollowEvent with the captured item's
 * userId and true, and hands it to the default EventBus's d method.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.FollowEvent;

import org.greenrobot.eventbus.EventBus;

final class FollowItemComponent$1 implements View.OnClickListener {
    final FollowItemComponent component;
    final FollowItem model;

    FollowItemComponent$1(FollowItemComponent component, FollowItem item) {
        this.component = component;
        this.model = item;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().d(new FollowEvent(this.model.userId, true));
    }
}
