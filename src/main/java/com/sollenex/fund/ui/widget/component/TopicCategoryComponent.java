/*
 * Displays a TopicCategoryData item as a single name label. Unlike the components beside it, it
 * extends ComponentBase and overrides onCreateViewHolder and onBindViewHolder, and it wires no
 * click handling. The create step inflates component_topic_category, and the bind step only sets
 * the text.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.R;
import com.sollenex.fund.fundadapter.ComponentBase;
import com.sollenex.fund.commonlib.ViewInflater;

public final class TopicCategoryComponent extends ComponentBase {
    public TopicCategoryComponent() {
        super(TopicCategoryData.class);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.component_topic_category, parent, false);
        return new TopicCategoryComponent$ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        TopicCategoryComponent$ViewHolder holder = (TopicCategoryComponent$ViewHolder) viewHolder;
        TopicCategoryData data = (TopicCategoryData) item;
        // The name is the only field read from the item; the cast above throws for any type other
        // than TopicCategoryData.
        holder.name.setText(data.name);
    }
}
