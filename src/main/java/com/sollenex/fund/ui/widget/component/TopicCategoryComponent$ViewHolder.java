/*
 * Holds the single name TextView of a topic category row, filled by ButterKnife.bind from the item
 * view.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

public class TopicCategoryComponent$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;

    public TopicCategoryComponent$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
