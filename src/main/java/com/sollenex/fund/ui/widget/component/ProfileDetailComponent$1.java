/*
 * Click listener set on the profile's verify badge: each click builds a new ProfileEvent and hands
 * it to the default EventBus's d method.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.ProfileEvent;

import org.greenrobot.eventbus.EventBus;

final class ProfileDetailComponent$1 implements View.OnClickListener {
    final ProfileDetailComponent component;

    ProfileDetailComponent$1(ProfileDetailComponent component) {
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().d(new ProfileEvent());
    }
}
