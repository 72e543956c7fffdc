/*
 * Click listener for the followed button: each click builds a FollowEvent with the captured item's
 * userId and false, and hands it to the default EventBus's d method.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.FollowEvent;

import org.greenrobot.eventbus.EventBus;

final class FollowItemComponent$2 implements View.OnClickListener {
    final FollowItemComponent component;
    final FollowItem model;

    FollowItemComponent$2(FollowItemComponent component, FollowItem item) {
        this.component = component;
        this.model = item;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().d(new FollowEvent(this.model.userId, false));
    }
}
