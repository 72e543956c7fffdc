/*
 * Shows a TopicData item as an image with a title. createViewHolder inflates component_topic_top,
 * and bindViewHolder fills both views from the item.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.UrlUtils;

public final class TopicComponent extends ClickableComponent {
    public TopicComponent() {
        super(TopicData.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.component_topic_top, parent, false);
        return new TopicComponent$ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        TopicComponent$ViewHolder holder = (TopicComponent$ViewHolder) viewHolder;
        TopicData data = (TopicData) item;
        holder.img.a(UrlUtils.parse(data.imageUrl));
        holder.title.setText(data.title);
        // The whole row is wired with the item's action, rather than a header or sub-view as in
        // the Template components.
        bindUrl(holder.itemView, data.action, -1);
    }
}
