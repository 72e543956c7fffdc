package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

/**
 * The Template5 holder adds the separator dot and uses card_container instead of container_cards.
 */
public class Template5Component$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_tv)
    TextView title;
    @BindView(R.id.subtitle_tv)
    TextView subtitle;
    @BindView(R.id.container_header)
    View header;
    /**
     * Visibility is toggled on every bind depending on whether title and subtitle are present.
     */
    @BindView(R.id.title_dot)
    View titleDot;
    @BindView(R.id.card_container)
    LinearLayout cardContainer;

    public Template5Component$ViewHolder(View itemView) {
        super(itemView);
        // Throws at construction if any of the five ids is absent.
        ButterKnife.bind(this, itemView);
    }
}
