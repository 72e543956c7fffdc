/*
 * Renders the MODULE_ZS card: a header, a "more" link to a column page and a nested list of rows,
 * reusing the hot-event card layout. bindViewHolder sets header text with fixed fallbacks, hides
 * the tag icon and change container, creates a fresh ZSAdapter from the module's items, and binds
 * the column URL to the more container. ZSAdapter copies the items into its own list and fills
 * each row from optional Gson keys, binding a detail URL when fd_code is present. Every link here
 * carries key_component_id 6.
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
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class IndexHotZSComponent extends ClickableComponent {
    public IndexHotZSComponent() {
        // bindViewHolder casts its argument to ZSModule, so the class passed here must match that
        // cast.
        super(ZSModule.class);
    }

    public static class ZSModule extends IndexModuleBaseRsp {
        public ZSModule() {
            module_id = "MODULE_ZS";
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Shares the card layout with the hot-event and hot-fund components; the ids below come
        // from it.
        View v = ViewInflater.inflate(R.layout.index_hot_event_component, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ZSModule data = (ZSModule) o;
        // Header state is reset on each bind, so a recycled holder always shows the more link and
        // never the change container or tag icon.
        holder.moreIcon.setVisibility(View.VISIBLE);
        holder.moreText.setVisibility(View.VISIBLE);
        holder.moreText.setText("指数排行");
        holder.changeContainer.setVisibility(View.GONE);
        holder.tagIcon.setVisibility(View.GONE);
        holder.titleView.setText(FundStringUtil.isEmpty(data.module_title) ? "热门指数" : data.module_title);
        holder.subTitleView.setText(FundStringUtil.isEmpty(data.module_sub_title) ? "投资指数 紧跟市场趋势" : data.module_sub_title);

        ZSAdapter adapter = new ZSAdapter();
        // A null or empty list leaves the adapter empty, so it shows three unfilled rows.
        adapter.setItems(data.items);
        holder.recyclerList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.recyclerList.setAdapter(adapter);
        // The column link and the row links both use key_component_id 6.
        String moreUrl = FundStringUtil.appendQueryParam("https://funds.example/column/6","key_component_id","6");
        bindUrl(holder.moreContainer,moreUrl,-1);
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
     * Row views from index_zs_item, the same layout the hot-fund rows use.
     */
    public static class ZSItemHolder extends RecyclerView.ViewHolder {
        TextView yieldView ;
        TextView yieldNameView ;
        TextView titleView ;
        TextView subTitleView ;

        public ZSItemHolder(View itemView) {
            super(itemView);
            yieldView = itemView.findViewById(R.id.tv_yeild);
            yieldNameView = itemView.findViewById(R.id.tv_yeild_name);
            titleView = itemView.findViewById(R.id.tv_item_title);
            subTitleView = itemView.findViewById(R.id.tv_item_subtitle);
        }
    }

    public static class ZSAdapter extends RecyclerView.Adapter{
        /**
         * Adapter-owned copy; setItems clears it and adds the caller's entries.
         */
        List<JsonObject> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ZSItemHolder h = (ZSItemHolder) holder;

            // Empty list: leave the placeholder rows counted by getItemCount as inflated.
            if (items.size() == 0) return;

            JsonObject j = items.get(position);
            // Each key is optional and fills only its own view; tips goes to the title and fd_name
            // to the subtitle.
            if(j.has("tips")){
                h.titleView.setText(j.get("tips").getAsString());
            }
            if(j.has("yield")){
                // getAsDouble reads a JSON number or numeric string before setPercentSpanText
                // formats it.
                Double d = j.get("yield").getAsDouble();
                ViewUtils.setPercentSpanText(h.itemView.getContext(), h.yieldView, d);
            }
            if(j.has("yield_name")){
                h.yieldNameView.setText(j.get("yield_name").getAsString());
            }
            if(j.has("fd_name")){
                h.subTitleView.setText(j.get("fd_name").getAsString());
            }
            if(j.has("fd_code")){
                // Unlike the hot-fund rows, the detail path has no slash after the code before the
                // query parameter is appended.
                String url = "https://funds.example/fund/" + j.get("fd_code").getAsString() ;
                String fundDetailURL = FundStringUtil.appendQueryParam(url,"key_component_id","6");
                bindUrl(h.itemView,fundDetailURL);
            }
        }

        public final void setItems(List<JsonObject> items){
            // Null or empty input is ignored, keeping the current contents.
            if (items == null || items.size() == 0)
                return;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // Three rows while empty, otherwise one per item.
            int count = 3 ;
            if(items.size() > 0) count = items.size() ;
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewInflater.inflate(R.layout.index_zs_item,parent,false);
            ZSItemHolder holder = new ZSItemHolder(v);
            return holder;
        }
    }
}
