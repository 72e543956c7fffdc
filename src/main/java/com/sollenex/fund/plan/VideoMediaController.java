package com.sollenex.fund.plan;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * Playback controls of {@link VideoPlayerActivity}. A plain MediaController swallows the Back key
 * to hide itself; here Back goes on to the activity, so one press leaves the player.
 */
public class VideoMediaController extends MediaController {

    public VideoMediaController(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acting only on the up event means one press calls onBackPressed once; the down event
        // still goes to MediaController. Without an Activity context, Back is left to
        // MediaController.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
