/*
 * Shows the strategy-plan module: a header with a title, subtitle and "more" link, above a
 * two-column grid of plan cards. bindViewHolder sets up the header and builds a fresh
 * PlanItemAdapter from the module's JSON items on each bind. SpacingDecoration spaces the grid,
 * and each card links to its plan page by fd_code. With no items, the grid still shows four
 * invisible placeholder cards, so the module keeps its layout.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划列表
 */
public final class IndexPlanComponent extends ClickableComponent<IndexPlanComponent.ViewHolder, IndexPlanComponent.PlanModule> {

    /**
     * Width-to-height ratio applied to each card's container in onBindViewHolder.
     */
    private final float aspectRatio = 1.6346154f;
    /**
     * Module payload, picked by its module_id; only the inherited title, subtitle and items are
     * read.
     */
    public static class PlanModule extends IndexModuleBaseRsp {
        {
            module_id = "MODULE_PLAN";
        }

    }

    public IndexPlanComponent() {
        super(PlanModule.class);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Shares the hot-event layout with the related-funds component; here the change button is
        // hidden and the more link is shown.
        View view = ViewInflater.inflate(R.layout.index_hot_event_component, parent, false);
        return new ViewHolder(view);
    }

    /**
     * There is one decoration instance per component, so bindViewHolder can remove it before
     * adding it, and a rebound list never carries it twice.
     */
    SpacingDecoration spacingDecoration = new SpacingDecoration(ResourceHelper.dpToPx(10));

    @Override
    public void bindViewHolder(final ViewHolder viewHolder, final PlanModule item) {

        viewHolder.changeContainer.setVisibility(View.GONE);
        viewHolder.moreIcon.setVisibility(View.VISIBLE);

        viewHolder.moreText.setVisibility(View.VISIBLE);
        viewHolder.moreText.setText(ResourceHelper.getString(R.string.sort_more));


        // Falls back to fixed Chinese defaults when the module sends an empty title or subtitle.
        viewHolder.title.setText(FundStringUtil.isEmpty(item.module_title) ? "策略组合" : item.module_title);
        viewHolder.tagIcon.setVisibility(View.GONE);

        viewHolder.subTitle.setText(FundStringUtil.isEmpty(item.module_sub_title) ? "经典组合,趋势跟投" : item.module_sub_title);

        // A new adapter is made on every bind; when the module has no items, it stays empty and
        // shows placeholders.
        PlanItemAdapter adapter = new PlanItemAdapter();
        if (item.items != null && item.items.size() != 0) {
            adapter.setItems(item.items);
        }

        viewHolder.eventList.removeItemDecoration(spacingDecoration);
        viewHolder.eventList.addItemDecoration(spacingDecoration);
        // Two columns, matching SpacingDecoration, which treats even positions as the left column
        // and odd positions as the right.
        viewHolder.eventList.setLayoutManager(new GridLayoutManager(viewHolder.itemView.getContext(), 2));
        viewHolder.eventList.setAdapter(adapter);

        //更多 tap
        String url = FundStringUtil.appendQueryParam("https://fundapp.example/mk-topic/9765241",
                "key_component_id", "4");
        // Only the header's more area opens the topic page; the cards bind their own URLs in the
        // adapter.
        bindUrl(viewHolder.moreContainer, url, -1);

    }

    /**
     * Gives every card a full outer gap and a half gap toward the other column, so the two inner
     * halves add up to one full gap. With a spacing of 30 px, position 2 gets left 30, right 15,
     * bottom 30 and top 0. Position 1 gets left 15 and right 30 and, being in the first row, a top
     * of 14dp.
     */
    final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.bottom = spacing;
            outRect.right = spacing;
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                // The integer cast truncates, so an odd spacing such as 25 px gives 12 px.
                outRect.right = (int) (spacing / 2.0f);
            } else {
                outRect.left = (int) (spacing / 2.0f);
            }
            // Positions 0 and 1 form the first row of the two-column grid.
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                outRect.top = ResourceHelper.dpToPx(14);
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Binds plan cards from raw JSON objects. setItems ignores null or empty input and leaves the
     * earlier items in place.
     */
    final class PlanItemAdapter extends RecyclerView.Adapter<PlanItemHolder> {

        List<JsonObject> items = new ArrayList<>();

        public void setItems(List<JsonObject> items) {
            if (items == null || items.size() == 0) {
                return;
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public PlanItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(R.layout.index_plan_item, parent, false);
            return new PlanItemHolder(view);
        }

        @Override
        public void onBindViewHolder(PlanItemHolder holder, int position) {

            // Reached only for the four placeholder positions. INVISIBLE keeps each placeholder's
            // space in the grid while hiding its content.
            if (items == null || items.size() == 0) {
                holder.container.setVisibility(View.INVISIBLE);
                return;
            }

            JsonObject item = items.get(position);

            // Every key is optional; a view whose key is absent keeps whatever text it already
            // had.
            if (item.has("yield")) {
                Double yeild = item.get("yield").getAsDouble();
                // The color follows the sign of yield: positive gives up, zero gives balance,
                // negative gives down.
                if (yeild > 0) {
                    holder.yieldValue.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (yeild == 0) {
                    holder.yieldValue.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                } else {
                    holder.yieldValue.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                ViewUtils.setPercentSpanText(holder.itemView.getContext(),holder.yieldValue, yeild);
            }

            if (item.has("yield_name")) {
                holder.yieldName.setText(item.get("yield_name").getAsString());
            }

            if (item.has("fd_name")) {
                holder.fundName.setText(item.get("fd_name").getAsString());
            }

            if (item.has("tips")) {
                holder.tips.setText(item.get("tips").getAsString());
            }

            // Cards without fd_code get no URL. The others open the plan page for that code,
            // tagged with component id 4 like the more link.
            if (item.has("fd_code")){
                String jumpUrl = "https://fundapp.example/plan/" + item.get("fd_code").getAsString();
                jumpUrl = FormatUtils.appendQueryParam(jumpUrl, "key_component_id", "4");
                //plan 跳转
                bindUrl(holder.itemView, jumpUrl);
            }

            // Width is derived from the container's layout height. For a height of 208 px, 208 ×
            // 1.6346154 truncates to 340 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
            layoutParams.width = (int) (layoutParams.height * aspectRatio);
            holder.itemView.requestLayout();
        }

        /**
         * When there are no items, four placeholders fill two rows of the grid.
         */
        @Override
        public int getItemCount() {
            if (items.size() > 0) {
                return items.size();
            }
            return 4;
        }
    }

    /**
     * Holds the card's text views and the container whose width is set from aspectRatio.
     */
    public class PlanItemHolder extends RecyclerView.ViewHolder {
        TextView tips;
        TextView yieldValue;
        TextView yieldName;
        TextView fundName;
        FrameLayout container;

        public PlanItemHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tv_item_title);
            yieldValue = (TextView) itemView.findViewById(R.id.tv_yield);
            yieldName = (TextView) itemView.findViewById(R.id.tv_yeild_name);
            fundName = (TextView) itemView.findViewById(R.id.tv_fund_name);
            container = (FrameLayout) itemView.findViewById(R.id.fl_item_container);

        }
    }

    /**
     * Caches the header views and the grid list of the hot-event layout.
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
