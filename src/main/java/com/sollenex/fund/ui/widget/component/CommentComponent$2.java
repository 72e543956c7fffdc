/*
 * Click listener for a comment's reply area; each click passes a CommentClickEvent holding this
 * comment's id and its author's user name to org.greenrobot.eventbus.c_2.a().d.
 */
package com.sollenex.fund.ui.widget.component;

import android.view.View;

import com.sollenex.fund.model.CommentClickEvent;

final class CommentComponent$2 implements View.OnClickListener {
    final CommentComponent component;
    final CommentData data;

    CommentComponent$2(CommentComponent component, CommentData data) {
        this.component = component;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        org.greenrobot.eventbus.c_2.a().d(new CommentClickEvent(this.data.id, this.data.userName));
    }
}
