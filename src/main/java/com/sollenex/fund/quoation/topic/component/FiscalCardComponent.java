/*
 * Shows a FiscalCardData record as a TopicItem card. createViewHolder builds the card in code from
 * the stored context with the "fiscal" argument. bindViewHolder copies six text fields onto it,
 * attaches the jump URL through the inherited bindUrl and chooses the button label.
 */
package com.sollenex.fund.quoation.topic.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.quoation.topic.widget.TopicItem;

public final class FiscalCardComponent extends ClickableComponent {
    /**
     * Kept from the constructor because the card view is created in code rather than inflated from
     * the parent.
     */
    private Context context;

    public static class FiscalCardData {
        public String title;
        public String subtitle;
        public String value;
        public String rate;
        public String desc;
        public String tag;
        public String jumpUrl;
        public String type;
        public int status;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TopicItem topicItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds only because createViewHolder always supplies a TopicItem as the item
            // view.
            topicItem = (TopicItem) itemView;
        }
    }

    public FiscalCardComponent(Context context) {
        super(FiscalCardData.class);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(new TopicItem(context, "fiscal"));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ViewHolder h = (ViewHolder) holder;
        FiscalCardData m = (FiscalCardData) o;
        h.topicItem.setFundName(m.title);
        h.topicItem.setMonthRise(m.subtitle);
        h.topicItem.setYieldName(m.value);
        h.topicItem.setDeadline(m.rate);
        h.topicItem.setTips(m.desc);
        h.topicItem.setSaleCount(m.tag);
        bindUrl(h.itemView, m.jumpUrl, -1);

        String buttonText;
        // Type is checked before status and the check handles null: type "ai" with status 11 still
        // gets 开启定投, a null type with status 4 gets 立即认购, and any other case, including the
        // default status 0, gets 立即购买.
        if ("ai".equals(m.type)) {
            buttonText = "开启定投";
        } else if (m.status == 4 || m.status == 11) {
            buttonText = "立即认购";
        } else {
            buttonText = "立即购买";
        }
        h.topicItem.setButtonText(buttonText);
    }
}
