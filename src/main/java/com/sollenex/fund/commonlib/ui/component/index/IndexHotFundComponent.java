/*
 * Renders the hot-fund card: a header, a "more" link to a sales ranking and a nested list of fund
 * rows, reusing the hot-event card layout. bindViewHolder sets header text with fixed fallbacks,
 * hides the tag icon and change container, and builds a fresh HotFundAdapter from the module's
 * items. It then binds the ranking URL to the more container. HotFundAdapter copies the items into
 * its own list and fills each row from optional Gson keys, binding a fund-detail URL when a code
 * is present. Every link here carries key_component_id 7.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class IndexHotFundComponent extends ClickableComponent {
    public IndexHotFundComponent() {
        // bindViewHolder casts its argument to HotFundModule, so the class given here must match
        // that cast.
        super(HotFundModule.class);
    }

    public static class HotFundModule extends IndexModuleBaseRsp {
        public HotFundModule() {
            module_id = "MODULE_STAR";
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Same card layout as the hot-event component; this ViewHolder additionally looks up the
        // more and change views in it.
        View v = ViewInflater.inflate(R.layout.index_hot_event_component, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        ViewHolder holder = (ViewHolder) viewHolder;
        HotFundModule data = (HotFundModule) o;
        // The more text and icon are forced visible and the change container and tag icon hidden
        // on every bind, so a recycled holder always shows the same header state.
        holder.moreIcon.setVisibility(View.VISIBLE);
        holder.moreText.setVisibility(View.VISIBLE);
        holder.moreText.setText("销量排行");
        holder.changeContainer.setVisibility(View.GONE);
        holder.tagIcon.setVisibility(View.GONE);
        holder.titleView.setText(FundStringUtil.isEmpty(data.module_title) ? "爆款基金" : data.module_title);
        holder.subTitleView.setText(FundStringUtil.isEmpty(data.module_sub_title) ? "洞悉市场，战胜基准" : data.module_sub_title);

        HotFundAdapter adapter = new HotFundAdapter();
        // A null or empty list leaves the new adapter empty, and it then shows three unfilled
        // rows.
        adapter.setItems(data.items);
        holder.recyclerList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.recyclerList.setAdapter(adapter);

        // The ranking link is tagged with the same key_component_id, 7, as the fund rows below.
        String url = FundStringUtil.appendQueryParam("https://funds.example/sales-rank","key_component_id","7");
        bindUrl(holder.moreContainer,url,-1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView tagIcon;
        protected TextView titleView;
        protected TextView subTitleView;
        protected ImageView changeIcon;
        protected LinearLayout changeContainer;
        protected TextView moreText ;
        protected ImageView moreIcon ;
        protected LinearLayout moreContainer ;
        /**
         * Found through the rv_hot_event id that the shared card layout also gives the hot-event
         * list.
         */
        protected RecyclerView recyclerList;

        public ViewHolder(View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            changeIcon = itemView.findViewById(R.id.iv_change_icon);
            changeContainer = itemView.findViewById(R.id.ll_change_container);
            moreText = itemView.findViewById(R.id.tv_more);
            moreIcon = itemView.findViewById(R.id.iv_more_icon);
            moreContainer = itemView.findViewById(R.id.ll_more);
            recyclerList = itemView.findViewById(R.id.rv_hot_event);
        }
    }

    /**
     * Row views from index_zs_item, the same row layout the ZS component inflates.
     */
    public static class HotFundItemHolder extends RecyclerView.ViewHolder {
        TextView yieldView ;
        TextView yieldNameView ;
        TextView titleView ;
        TextView subTitleView ;

        public HotFundItemHolder(View itemView) {
            super(itemView);
            yieldView = itemView.findViewById(R.id.tv_yeild);
            yieldNameView = itemView.findViewById(R.id.tv_yeild_name);
            titleView = itemView.findViewById(R.id.tv_item_title);
            subTitleView = itemView.findViewById(R.id.tv_item_subtitle);
        }
    }

    public static class HotFundAdapter extends RecyclerView.Adapter{
        /**
         * Owned by the adapter: setItems copies entries into it, so later changes to the caller's
         * list are not seen here.
         */
        List<JsonObject> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HotFundItemHolder h = (HotFundItemHolder) holder;

            // While empty, getItemCount still returns three, and those rows keep the layout's
            // default content.
            if (items.size() == 0) return;

            JsonObject j = items.get(position);
            // Each key is optional and fills only its own view; tips goes to the title and fd_name
            // to the subtitle.
            if(j.has("tips")){
                h.titleView.setText(j.get("tips").getAsString());
            }
            if(j.has("yield")){
                // getAsDouble accepts a JSON number or a numeric string; the value is then
                // formatted by setPercentSpanText.
                Double d = j.get("yield").getAsDouble();
                ViewUtils.setPercentSpanText(h.itemView.getContext(), h.yieldView,d);
            }
            if(j.has("yield_name")){
                h.yieldNameView.setText(j.get("yield_name").getAsString());
            }
            if(j.has("fd_name")){
                h.subTitleView.setText(j.get("fd_name").getAsString());
            }
            if(j.has("fd_code")){
                // The detail path ends with a slash after the code and is tagged through
                // FormatUtils rather than FundStringUtil.
                String fundDetailURL = "https://funds.example/fund/" + j.get("fd_code").getAsString() + "/";
                String url = FormatUtils.appendQueryParam(fundDetailURL,"key_component_id","7");
                bindUrl(h.itemView,url);
            }
        }

        public final void setItems(List<JsonObject> items){
            // Null or empty input is ignored, keeping the current contents and skipping the
            // refresh.
            if (items == null || items.size() == 0)
                return;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // Three placeholder rows while empty; otherwise one per item, so 4 items give 4 rows.
            int count = 3 ;
            if(items.size() > 0) count = items.size() ;
            return count;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewInflater.inflate(R.layout.index_zs_item,parent,false);
            HotFundItemHolder holder = new HotFundItemHolder(v);
            return holder;
        }
    }
}
