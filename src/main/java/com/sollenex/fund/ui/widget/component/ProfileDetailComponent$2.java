/*
 * Click listener set on the profile's description area; like ProfileDetailComponent$1, it hands a
 * new ProfileEvent to the default EventBus's d method.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.ProfileEvent;

import org.greenrobot.eventbus.EventBus;

final class ProfileDetailComponent$2 implements View.OnClickListener {
    final ProfileDetailComponent component;

    ProfileDetailComponent$2(ProfileDetailComponent component) {
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().d(new ProfileEvent());
    }
}
