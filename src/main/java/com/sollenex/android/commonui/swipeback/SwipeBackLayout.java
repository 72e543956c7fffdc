package com.sollenex.android.commonui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so it can be dragged away to go back. Attaching moves the decor
 * view's content into this layout; removing puts it back.
 */
public class SwipeBackLayout extends FrameLayout {

    private View content;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToActivity(Activity activity) {
        // Already attached: a second call would move content again, so it returns.
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the content. It has to leave decor before addView,
        // because a view may have only one parent.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void removeFromActivity(Activity activity) {
        // Nothing to undo if the layout was never attached.
        if (getParent() == null || content == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(this);
        // Content is detached from this layout before going back to decor, for the same one-parent
        // rule.
        removeView(content);
        decor.addView(content);
    }
}
