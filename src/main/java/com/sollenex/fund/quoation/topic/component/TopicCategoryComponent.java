/*
 * Shows a section title row. createViewHolder inflates item_topic_category and caches its name
 * view, and bindViewHolder copies TopicCategoryData.title into it. The class extends
 * AdapterComponent rather than ClickableComponent and binds no URL or listener here.
 */
package com.sollenex.fund.quoation.topic.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;
import com.sollenex.fund.quoation.R;

/**
 * 主题category
 */
public final class TopicCategoryComponent extends AdapterComponent {

    public static class TopicCategoryData {
        public String title;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The generic findViewById infers TextView from the field type, so no cast is written.
            nameView = itemView.findViewById(R.id.name);
        }
    }

    public TopicCategoryComponent() {
        super(TopicCategoryData.class);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View root = ViewInflater.inflate(R.layout.item_topic_category, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ViewHolder h = (ViewHolder) holder;
        TopicCategoryData m = (TopicCategoryData) o;
        h.nameView.setText(m.title);
    }
}
