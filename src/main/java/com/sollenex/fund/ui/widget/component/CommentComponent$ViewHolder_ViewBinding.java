/*
 * Wires each CommentComponent$ViewHolder field to its view in the inflated comment row, and later
 * clears those references. The constructor looks up every view by id, and unbind reverses that by
 * nulling the same fields, so the two lists must stay in step or a view reference is left behind.
 * The single target field is the only state, and it records whether the bindings are still live.
 */
package com.sollenex.fund.ui.widget.component;

import butterknife.internal.Utils;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class CommentComponent$ViewHolder_ViewBinding implements Unbinder {
    private CommentComponent$ViewHolder target;

    @UiThread
    public CommentComponent$ViewHolder_ViewBinding(CommentComponent$ViewHolder view, View source) {
        this.target = view;
        // findRequiredViewAsType throws if the id is absent from the row or the view has another
        // class; the quoted field name only labels that error message.
        view.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field \'avatar\'", SimpleDraweeView.class);
        view.name = Utils.findRequiredViewAsType(source, R.id.name, "field \'name\'", TextView.class);
        view.time = Utils.findRequiredViewAsType(source, R.id.time, "field \'time\'", TextView.class);
        view.content = Utils.findRequiredViewAsType(source, R.id.content, "field \'content\'", TextView.class);
        view.user = Utils.findRequiredViewAsType(source, R.id.user, "field \'user\'", RelativeLayout.class);
        view.vgLike = Utils.findRequiredViewAsType(source, R.id.vg_like, "field \'vgLike\'", LinearLayout.class);
        view.likeIcon = Utils.findRequiredViewAsType(source, R.id.iv_like, "field \'likeIcon\'", ImageView.class);
        view.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field \'likeCount\'", TextView.class);
        view.vgComment = Utils.findRequiredViewAsType(source, R.id.tv_comment_vg, "field \'vgComment\'", LinearLayout.class);
        view.commentIcon = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field \'commentIcon\'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        CommentComponent$ViewHolder view = this.target;
        // A second call finds target already null and throws instead of quietly succeeding.
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Exactly the ten fields set in the constructor are nulled, so the holder keeps no view
        // references after unbind.
        view.avatar = null;
        view.name = null;
        view.time = null;
        view.content = null;
        view.user = null;
        view.vgLike = null;
        view.likeIcon = null;
        view.likeCount = null;
        view.vgComment = null;
        view.commentIcon = null;
    }
}
