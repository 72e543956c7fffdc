/*
 * Fills and clears the view fields of FollowItemComponent$ViewHolder. The constructor looks up
 * every bound id in the row view and stores the view on the holder, and unbind sets all of them
 * back to null. The binding keeps the holder reference between the two calls, so unbind can run
 * only once per binding.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class FollowItemComponent$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being populated; unbind sets this to null, and that null is how a second unbind is
     * detected.
     */
    private FollowItemComponent$ViewHolder target;

    @UiThread
    public FollowItemComponent$ViewHolder_ViewBinding(FollowItemComponent$ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view is not of the requested class, so a layout change shows up at bind time rather than
        // as a later null dereference.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.reName = Utils.findRequiredViewAsType(source, R.id.re_name, "field 'reName'", TextView.class);
        target.reTitle = Utils.findRequiredViewAsType(source, R.id.re_title, "field 'reTitle'", TextView.class);
        target.reContent = Utils.findRequiredViewAsType(source, R.id.re_content, "field 'reContent'", TextView.class);
        target.retweet = Utils.findRequiredViewAsType(source, R.id.retweet, "field 'retweet'", LinearLayout.class);
        target.firstImg = Utils.findRequiredViewAsType(source, R.id.first_img, "field 'firstImg'", SimpleDraweeView.class);
        target.outer = Utils.findRequiredViewAsType(source, R.id.outer, "field 'outer'", LinearLayout.class);
        target.statusBody = Utils.findRequiredViewAsType(source, R.id.status_body, "field 'statusBody'", LinearLayout.class);
        target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", LinearLayout.class);
        target.vgComment = Utils.findRequiredViewAsType(source, R.id.vg_comment, "field 'vgComment'", RelativeLayout.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        target.vgFollow = Utils.findRequiredViewAsType(source, R.id.vg_follow, "field 'vgFollow'", FrameLayout.class);
        // The two follow buttons are only shown, hidden and given click listeners, so they are
        // kept as plain View with no type check.
        target.btnFollow = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'");
        target.btnFollowed = Utils.findRequiredView(source, R.id.btn_followed, "field 'btnFollowed'");
        target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", SimpleDraweeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FollowItemComponent$ViewHolder target = this.target;
        // A repeated unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released even while the holder object itself is
        // still referenced.
        target.avatar = null;
        target.name = null;
        target.time = null;
        target.title = null;
        target.content = null;
        target.reName = null;
        target.reTitle = null;
        target.reContent = null;
        target.retweet = null;
        target.firstImg = null;
        target.outer = null;
        target.statusBody = null;
        target.user = null;
        target.vgComment = null;
        target.commentCount = null;
        target.vgFollow = null;
        target.btnFollow = null;
        target.btnFollowed = null;
        target.commentImage = null;
    }
}
