/*
 * Shows a Template5Data section: a header with a title, a subtitle and a dot between them, then
 * one image-and-text card per element of data.cards. createViewHolder inflates the layout once per
 * holder. bindViewHolder sets the header, decides whether the dot shows, and replaces all cards.
 * The header and each card are wired through the inherited bindUrl.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;
import android.net.Uri;

public final class Template5Component extends ClickableComponent {
    public Template5Component() {
        super(Template5Data.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.ui_widget_template5, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Template5Data data = (Template5Data) item;
        holder.title.setText(data.title);
        holder.subtitle.setText(data.subtitle);
        // The dot shows only when both texts are non-empty, with null counting as empty. For
        // example, title "A" and subtitle "" give GONE, so the dot also takes no space.
        if (!TextUtils.isEmpty(data.subtitle) && !TextUtils.isEmpty(data.title)) {
            holder.titleDot.setVisibility(View.VISIBLE);
        } else {
            holder.titleDot.setVisibility(View.GONE);
        }
        // Clears the cards left by the previous item bound to this recycled holder before the new
        // ones are added.
        holder.cardContainer.removeAllViewsInLayout();
        for (int i = 0; i < data.cards.length; i++) {
            View view = ViewInflater.inflate(R.layout.ui_widget_template5_card, holder.cardContainer, false);
            Template5Card card = data.cards[i];
            ((TextView) view.findViewById(R.id.card_text)).setText(card.text);
            ((SimpleDraweeView) view.findViewById(R.id.img_card)).setImageURI(Uri.parse(card.url));
            bindUrl(view, data.cards[i].action, -1);
            holder.cardContainer.addView(view);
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
        @BindView(R.id.title_dot)
        View titleDot;
        @BindView(R.id.card_container)
        LinearLayout cardContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
