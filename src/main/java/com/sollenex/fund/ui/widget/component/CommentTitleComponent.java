/*
 * Adapter component for the header above a comment list; it inflates the header layout and copies
 * CommentTitleData's title and num into its two text views.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.commonlib.ViewInflater;

public final class CommentTitleComponent extends ClickableComponent {

    public CommentTitleComponent() {
        super(CommentTitleData.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(2131361957, parent, false);
        return new CommentTitleComponent$ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        CommentTitleComponent$ViewHolder viewHolder = (CommentTitleComponent$ViewHolder) holder;
        CommentTitleData data = (CommentTitleData) obj;
        // There are no empty or null checks, so whatever the data holds is shown as it is.
        viewHolder.title.setText(data.title);
        viewHolder.num.setText(data.num);
    }
}
