/*
 * Shows a comment section header from a TitleItem, with the title parsed as HTML and the count
 * shown as given.
 */
package com.sollenex.fund.sns.widget.component;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.sns.R;

public final class CommentTitleComponent extends ClickableComponent<CommentTitleComponent.ViewHolder, CommentTitleComponent.TitleItem> {
    public CommentTitleComponent() {
        super(TitleItem.class);
    }

    @Override
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_comment_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItem item) {
        // Html.fromHtml lets the title carry inline markup, which is shown as styled text.
        holder.titleView.setText(Html.fromHtml(item.title));
        // Because count is a String, setText shows it literally instead of looking it up as a
        // resource id.
        holder.countView.setText(item.count);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView countView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            countView = view.findViewById(R.id.num);
        }
    }

    public static class TitleItem {
        public String title;
        public String count;
    }
}
