/*
 * Builds a Template4Data section: a title and subtitle header over a LinearLayout holding one
 * inflated card per element of data.cards. The steps match Template3Component, with fewer card
 * fields and a single path for the value text. Every bind discards the old cards and inflates new
 * ones, and then wires clicks through bindUrl.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.StringUtil;

public final class Template4Component extends ClickableComponent {
    public Template4Component() {
        // Pairs this component with Template4Data, the type that bindViewHolder casts each item
        // to.
        super(Template4Data.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.ui_widget_template4, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Template4Data data = (Template4Data) item;
        holder.title.setText(data.title);
        holder.subtitle.setText(data.subtitle);
        // Removes the cards of whatever item this recycled holder showed before. A null cards
        // array throws at length below.
        holder.container.removeAllViewsInLayout();
        for (int i = 0; i < data.cards.length; i++) {
            Template4Card card = data.cards[i];
            View view = ViewInflater.inflate(R.layout.ui_widget_template4_card, holder.container, false);
            ((TextView) view.findViewById(R.id.text_title)).setText(card.title);
            ((TextView) view.findViewById(R.id.text_subtitle)).setText(card.subtitle);
            // Every card's value goes through setChangeTextSize with 24; no highlight check
            // applies here.
            StringUtil.setChangeTextSize(card.value, (TextView) view.findViewById(R.id.text_history), 24);
            ((TextView) view.findViewById(R.id.text_value_label)).setText(data.cards[i].label);
            // Each card view is handed its own action before it is added, so cards can differ in
            // where they lead.
            bindUrl(view, data.cards[i].action, -1);
            holder.container.addView(view);
        }
        bindUrl(holder.header, data.action, -1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView title;
        @BindView(R.id.subtitle_tv)
        TextView subtitle;
        @BindView(R.id.container_header)
        View header;
        @BindView(R.id.container_cards)
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
