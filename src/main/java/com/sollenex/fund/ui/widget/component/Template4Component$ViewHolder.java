package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

/**
 * Holds the same four views as the Template3 holder, read from the Template4 layout ids.
 */
public class Template4Component$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_tv)
    TextView title;
    @BindView(R.id.subtitle_tv)
    TextView subtitle;
    @BindView(R.id.container_header)
    View header;
    @BindView(R.id.container_cards)
    LinearLayout container;

    public Template4Component$ViewHolder(View itemView) {
        super(itemView);
        // Throws at construction if any required id is missing from the layout.
        ButterKnife.bind(this, itemView);
    }
}
