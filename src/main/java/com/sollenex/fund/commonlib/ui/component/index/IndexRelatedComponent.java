/*
 * Shows the "everyone is watching" module: a header with a change button above a vertical list of
 * fund cards built from the module's JSON items. bindViewHolder resets the header and the change
 * icon, hands the items to a new RelatedItemAdapter, and wires the change button to spin its icon
 * and post a column URL. Each card fits its fund name to the width left on screen and links to its
 * fund page. It also records an exposure event whenever it is bound with a fd_code.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家都在看
 */
public final class IndexRelatedComponent extends ClickableComponent<IndexRelatedComponent.ViewHolder, IndexRelatedComponent.RelatedModule> {

    /**
     * Module payload, picked by its module_id; the inherited title, subtitle and items are read.
     */
    public static class RelatedModule extends IndexModuleBaseRsp {
        {
            module_id = "MODULE_RELATED";
        }

    }

    public IndexRelatedComponent() {
        super(RelatedModule.class);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Uses the same layout as the plan module, here with the more link hidden and the change
        // button shown.
        View view = ViewInflater.inflate(R.layout.index_hot_event_component, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Shared by every holder this component binds. It is set on a button tap so repeat taps do
     * nothing, and is cleared, with the icon animation, when the component is bound again.
     */
    boolean animating = false;
    @Override
    public void bindViewHolder(final ViewHolder holder, RelatedModule item) {

        holder.moreIcon.setVisibility(View.GONE);
        holder.moreText.setVisibility(View.GONE);
        holder.moreText.setText("");
        holder.changeContainer.setVisibility(View.VISIBLE);

        // Clears a spin left on a recycled icon or by an earlier tap.
        animating = false;
        if (holder.changeIcon.getAnimation()!=null)
        holder.changeIcon.clearAnimation();

        holder.tagIcon.setVisibility(View.GONE);
        // Falls back to a fixed default title; the subtitle is set as sent, with no fallback.
        holder.title.setText(FundStringUtil.isEmpty(item.module_title) ? "大家都在看" : item.module_title);

        holder.subTitle.setText(item.module_sub_title);

        // A new adapter is made on every bind. setItems ignores null or empty items, so in that
        // case the list shows three empty rows.
        RelatedItemAdapter adapter = new RelatedItemAdapter();


        adapter.setItems(item.items);
        holder.eventList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.eventList.setAdapter(adapter);


        //換一換
        holder.changeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap while the icon spins neither restarts the spin nor posts the URL
                // again.
                if (animating)
                    return;

                // Spins around the icon's own center, 500 ms per turn, restarting forever.
                RotateAnimation rotateAnimation =new RotateAnimation(0,360f,RotateAnimation.RELATIVE_TO_SELF, 0.5f ,RotateAnimation.RELATIVE_TO_SELF,0.5f);
                holder.changeIcon.setAnimation(rotateAnimation);
                rotateAnimation.setDuration(500);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                holder.changeIcon.startAnimation(rotateAnimation);

                String jumpUrl = "https://fundapp.example/column/11";
                jumpUrl = FundStringUtil.appendQueryParam(jumpUrl, "key_component_id", "11");
                //跳转
                postUrlEvent(jumpUrl);
                // Set after posting, so the spin and the guard stay on until bindViewHolder runs
                // again.
                animating = true;

            }
        });

    }

    /**
     * Binds fund cards from raw JSON objects. The Paint and maxWidth are shared by all cards of
     * one adapter and feed the font fitting of each fund name.
     */
    public static class RelatedItemAdapter extends RecyclerView.Adapter<RelatedItemHolder> {

        List<JsonObject> items = new ArrayList<>();

        Paint paint = new Paint();
        /**
         * -1 means not measured yet. The first bind sets it to the screen width minus 160dp; for
         * example, 1080 px minus 480 px gives 600 px at a density of 3.
         */
        float maxWidth = -1;

        public void setItems(List<JsonObject> items) {
            if (items == null || items.size() == 0) {
                return;
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RelatedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(R.layout.index_related_item, parent, false);
            return new RelatedItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RelatedItemHolder holder, int position) {

            if (maxWidth == -1) {
                maxWidth = FundUiUtils.getScreenWidth(holder.itemView.getContext()) - ResourceHelper.getDimensionPixelSize(R.dimen.common_160dp);
            }

            // With no items, only the three placeholder rows are bound, and they keep the layout's
            // own content.
            if (items == null || items.size() == 0) {
                return;
            }
            JsonObject item = items.get(position);

            // Each key is optional; a view whose key is absent keeps whatever it showed before.
            if (item.has("yield")) {
                Double yeild = item.get("yield").getAsDouble();
                ViewUtils.setPercentSpanText(holder.itemView.getContext(),holder.yieldValue, yeild);
            }

            if (item.has("yield_name")) {
                holder.yieldName.setText(item.get("yield_name").getAsString());
            }

            if (item.has("fd_name")) {
                holder.itemTitle.setText(item.get("fd_name").getAsString());
                // Starts from the 18 font-size dimension and passes the shared Paint and maxWidth
                // to fitTextSize. The returned size is applied in pixels, matching the pixel units
                // of the inputs.
                float size = ViewUtils.fitTextSize(holder.itemView.getContext(),item.get("fd_name").getAsString(),ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_18),paint,maxWidth);
                holder.itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            }

            if (item.has("fd_code")){

                // The fund URL carries component id 11 and a source tag; cards without fd_code get
                // neither a link nor an exposure event.
                String jumpUrl = "https://fundapp.example/fund/"+ item.get("fd_code").getAsString()+"/";
                jumpUrl = FundStringUtil.appendQueryParam(jumpUrl, "key_component_id", "11");
                jumpUrl = FundStringUtil.appendQueryParam(jumpUrl,"source","dj_android_cnxh_new");
                //顯示卡片跳轉
                bindUrl(holder.itemView, jumpUrl);

                //曝光埋点
                AnalyticsEvent trackEvent = new DJEvent(11700,29);
                // Tracked on every bind, so a card that is scrolled back into view or rebound
                // records another exposure, with its fund code as symbol.
                trackEvent.addProperty("symbol", item.get("fd_code").getAsString());
                EventTracker.getInstance().track(trackEvent);

            }

        }

        /**
         * When there are no items, three placeholder rows are returned, so the list still shows
         * three rows.
         */
        @Override
        public int getItemCount() {
            if (items.size() > 0) {
                return items.size();
            }
            return 3;
        }
    }

    /**
     * Holds the yield, yield name and title views of one fund card.
     */
    public static class RelatedItemHolder extends RecyclerView.ViewHolder {

        TextView yieldValue;
        TextView yieldName;
        TextView itemTitle;

        public RelatedItemHolder(View itemView) {
            super(itemView);
            yieldValue = (TextView) itemView.findViewById(R.id.tv_yeild);
            yieldName = (TextView) itemView.findViewById(R.id.tv_yeild_name);
            itemTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }


    /**
     * Caches the header views and the list of the shared hot-event layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected ImageView tagIcon;
        protected TextView title;
        protected TextView subTitle;
        protected ImageView changeIcon;
        protected LinearLayout changeContainer;
        protected TextView moreText;
        protected ImageView moreIcon;
        protected LinearLayout moreContainer;

        protected RecyclerView eventList;

        public ViewHolder(View itemView) {
            super(itemView);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            changeIcon = (ImageView) itemView.findViewById(R.id.iv_change_icon);
            changeContainer = (LinearLayout) itemView.findViewById(R.id.ll_change_container);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more_icon);
            moreContainer = (LinearLayout) itemView.findViewById(R.id.ll_more);
            eventList = (RecyclerView) itemView.findViewById(R.id.rv_hot_event);
        }
    }

}
