/*
 * Click listener for a comment's like area; each click passes a LikeEvent for this comment,
 * carrying the opposite of its current liked flag, to org.greenrobot.eventbus.c_2.a().d.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.db.LikeEvent;

final class CommentComponent$1 implements View.OnClickListener {
    final CommentComponent component;
    final CommentData data;

    CommentComponent$1(CommentComponent component, CommentData data) {
        this.component = component;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Negating data.liked asks for the other state, so a liked comment produces an event with
        // false and an unliked one produces true.
        org.greenrobot.eventbus.c_2.a().d(new LikeEvent(this.data.id, !this.data.liked));
    }
}
