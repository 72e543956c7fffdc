// Stand-in for Easemob EaseUI (com.easemob.easeui.ui.EaseChatFragment). The conversation lives on
// Easemob's outside IM service, which this build does not have: the fragment shows no messages.
package com.easemob.easeui.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class EaseChatFragment extends Fragment {

    /** Back from the chat screen closes it. */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
