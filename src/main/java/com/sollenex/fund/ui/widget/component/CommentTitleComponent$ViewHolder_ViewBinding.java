/*
 * Looks up the header's title and num views by id for a CommentTitleComponent$ViewHolder, and
 * releases them again in unbind. Each lookup throws if the view is missing or has another class,
 * and unbind throws if the bindings were already cleared.
 */
package com.sollenex.fund.ui.widget.component;

import butterknife.internal.Utils;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sollenex.fund.R;

public class CommentTitleComponent$ViewHolder_ViewBinding implements Unbinder {
    private CommentTitleComponent$ViewHolder target;

    @UiThread
    public CommentTitleComponent$ViewHolder_ViewBinding(CommentTitleComponent$ViewHolder view, View source) {
        this.target = view;
        view.title = Utils.findRequiredViewAsType(source, R.id.title, "field \'title\'", TextView.class);
        view.num = Utils.findRequiredViewAsType(source, R.id.num, "field \'num\'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        CommentTitleComponent$ViewHolder view = this.target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        view.title = null;
        view.num = null;
    }
}
