/*
 * Tracks two flags on a fragment. created turns true once, on view creation or on the first
 * visible hint, and active follows attach, detach and visibility hints.
 */
package com.sollenex.android.foundation.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean created = false;
    public boolean active = false;

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!created) {
            created = true;
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible hint that arrives before created is set makes active true. A visible hint
        // after that falls to the else branch and clears active, as does any hidden hint.
        if (isVisibleToUser && !created) {
            created = true;
        } else {
            active = false;
            return;
        }
        active = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        active = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        active = false;
    }

}
