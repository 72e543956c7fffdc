package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

/**
 * View references for the Template3 layout. Every field is filled by ButterKnife when the holder
 * is constructed.
 */
public class Template3Component$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_tv)
    TextView title;
    @BindView(R.id.subtitle_tv)
    TextView subtitle;
    @BindView(R.id.container_header)
    View header;
    @BindView(R.id.container_cards)
    LinearLayout container;

    public Template3Component$ViewHolder(View itemView) {
        super(itemView);
        // Binding fails at construction if any of the four ids is missing from the inflated view.
        ButterKnife.bind(this, itemView);
    }
}
