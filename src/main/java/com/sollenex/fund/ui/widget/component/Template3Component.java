/*
 * Renders a Template3Data item as a header with a title and subtitle above a vertical run of
 * cards, one card layout per element of data.cards. createViewHolder inflates the section and
 * wraps it in ViewHolder, whose fields ButterKnife fills. bindViewHolder casts the item and
 * rebuilds the whole card list on every bind. Each card and the header are wired through the
 * inherited bindUrl with their own action.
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
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.StringUtil;

public final class Template3Component extends ClickableComponent {
    public Template3Component() {
        // bindViewHolder casts item to Template3Data, so any other item type fails there with
        // ClassCastException.
        super(Template3Data.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.ui_widget_template3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Template3Data data = (Template3Data) item;
        holder.title.setText(data.title);
        holder.subtitle.setText(data.subtitle);
        // Holders are recycled, so the previous item's cards are removed first; otherwise they
        // would pile up under the new ones. An empty cards array leaves the container empty, and a
        // null one throws on length.
        holder.container.removeAllViewsInLayout();
        for (int i = 0; i < data.cards.length; i++) {
            Template3Card card = data.cards[i];
            // attachToRoot is false, so the card gets the container's layout params but is
            // attached only by addView below.
            View view = ViewInflater.inflate(R.layout.ui_widget_template3_card, holder.container, false);
            ((TextView) view.findViewById(R.id.text_title)).setText(card.title);
            ((TextView) view.findViewById(R.id.text_subtitle)).setText(card.subtitle);
            // A card whose highlight passes either ProductBatch check gets its value through
            // setChangeTextSizeDigits with the extra argument 4. Every other card uses
            // setChangeTextSize; both paths pass 24.
            if (ProductBatch.isMfType(card.highlight) || ProductBatch.isFiscalType(card.highlight)) {
                StringUtil.setChangeTextSizeDigits(card.value, (TextView) view.findViewById(R.id.text_history), 24, 4);
            } else {
                StringUtil.setChangeTextSize(card.value, (TextView) view.findViewById(R.id.text_history), 24);
            }
            ((TextView) view.findViewById(R.id.text_value_label)).setText(data.cards[i].label);
            ((TextView) view.findViewById(R.id.text_value)).setText(card.leftText);
            ((TextView) view.findViewById(R.id.text_price)).setText(card.rightText);
            bindUrl(view, data.cards[i].action, -1);
            holder.container.addView(view);
        }
        // The header is wired after the loop with the item-level action, not a card's action.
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
