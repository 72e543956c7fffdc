/*
 * Renders the hot-events card of the index feed: a header from HotEventModule's title fields and a
 * nested vertical RecyclerView driven by HotEventAdapter. Each bindViewHolder call builds a fresh
 * adapter and hands it the module's item list, so rows never carry over an adapter from an earlier
 * bind. HotEventAdapter reads each row from a Gson JsonObject. It styles an optional tag, an
 * optional highlighted title and an optional related-fund strip, then passes a tagged URL for the
 * row to bindUrl. The two static arrays pair a tag background with a text color by row position.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.List;

// 热点
public final class IndexHotEventComponent extends ClickableComponent {
    /**
     * Backgrounds cycled by row position; must keep the same length and order as tagColors so a
     * row's background and text color come from the same index.
     */
    static int[] tagIcons = new int[]{ R.drawable.tag_home_market_org,R.drawable.tag_home_market_yel,R.drawable.tag_home_market_blue};
    /**
     * Text colors matched index-for-index with tagIcons.
     */
    static int[] tagColors = new int[]{ R.color.hot_text_orange,R.color.hot_text_yellow,R.color.hot_text_blue};
    AppConfig fundService ;

    public IndexHotEventComponent () {
        // bindViewHolder casts its argument to HotEventModule, so the class handed to the
        // superclass here must match that cast.
        super(HotEventModule.class);
        PluginRegistry r = PluginRegistry.INSTANCE;
        // Looked up once per component instance under the key "Fund"; a non-null entry of another
        // type makes this cast throw ClassCastException.
        fundService = (AppConfig) PluginRegistry.get("Fund");
    }
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View v = ViewInflater.inflate(R.layout.index_hot_event_component,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder ;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        ViewHolder holder = (ViewHolder) viewHolder;
        HotEventModule data = (HotEventModule) o;
        // Null title and subtitle are replaced with empty strings in the model object itself, so
        // later reads of these fields see "" rather than null.
        if (data.module_title == null) data.module_title = "";
        if (data.module_sub_title == null) data.module_sub_title = "";
        // The tag icon is hidden although a drawable is still set on it, so making it visible
        // would show that drawable.
        holder.tagIcon.setVisibility(View.GONE);
        holder.tagIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_touziredian));
        // An empty title, including a null one normalized above, falls back to a fixed default
        // heading; the subtitle has no fallback and may show blank.
        holder.titleView.setText(FundStringUtil.isEmpty(data.module_title) ? "市场热点" : data.module_title);
        holder.subTitleView.setText(data.module_sub_title);
        // A new adapter and a new layout manager are created every time the holder is rebound.
        HotEventAdapter adapter = new HotEventAdapter();
        holder.eventList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // setItems ignores a null or empty list, so the new adapter keeps its empty default list
        // and shows three placeholder rows.
        adapter.setItems(data.items);
        holder.eventList.setAdapter(adapter);
    }

    public static class HotEventModule extends IndexModuleBaseRsp{
        /**
         * Sent as key_component_id on every row link built in HotEventAdapter.
         */
        public static String moduleFlag = "1";

        public HotEventModule () {
            module_id = "MODULE_EVENT";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView tagIcon ;
        TextView subTitleView ;
        RecyclerView eventList ;
        public ViewHolder(View itemView){
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            eventList = itemView.findViewById(R.id.rv_hot_event);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);

        }
    }
    /**
     * Row views, looked up by id in index_hot_event_item, which onCreateViewHolder inflates.
     */
    static final class EventItemHolder extends RecyclerView.ViewHolder{
        TextView tagView;
        TextView fundNameView ;
        TextView yieldView ;
        TextView eventTitleView ;
        ImageView moreIcon ;
        LinearLayout relateFundLayout ;

        public EventItemHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_event_tag);
            fundNameView = itemView.findViewById(R.id.tv_fd_name);
            yieldView = itemView.findViewById(R.id.tv_yield);
            eventTitleView = itemView.findViewById(R.id.tv_event_title);
            moreIcon = itemView.findViewById(R.id.iv_more);
            relateFundLayout = itemView.findViewById(R.id.ll_relate_fund);
        }
    }

    public static class HotEventAdapter extends RecyclerView.Adapter {
        /**
         * Starts empty so getItemCount and onBindViewHolder work before setItems; setItems
         * replaces this reference with the caller's list rather than copying it.
         */
        List<JsonObject> items = new ArrayList<>();
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EventItemHolder h = (EventItemHolder) holder;
            // Placeholder branch while items is empty (getItemCount still reports three): tag and
            // arrow are hidden with INVISIBLE so they keep their space.
            if(items.size() == 0){
                h.tagView.setVisibility(View.INVISIBLE);
                h.moreIcon.setVisibility(View.INVISIBLE);
                return ;
            }
            JsonObject j = items.get(position);
            try {
                // Position picks the tag style modulo the array length; row 4 uses index 4 % 3 =
                // 1, the second background and the second color.
                if(j.has("tag")) {
                    h.tagView.setBackgroundResource(tagIcons[position % tagIcons.length]);
                    h.tagView.setText(j.get("tag").getAsString());
                    h.tagView.setTextColor(ResourceHelper.getColor(tagColors[position % tagColors.length]));
                }
                if(j.has("title")) {
                    String title = j.get("title").getAsString();
                    if(j.has("highlight")){
                        String highlight = j.get("highlight").getAsString();
                        // Only the first occurrence is colored: for title "abcdef" and highlight
                        // "cd", indexOf gives 2 and the span covers characters 2 to 4, end
                        // exclusive. A highlight absent from the title leaves plain text.
                        if(title.contains(highlight)){
                            int index = title.indexOf(highlight);
                            Spannable span = ViewUtils.createColoredSpan(h.itemView.getContext(),title,index, index + highlight.length(), R.color.orange);
                            h.eventTitleView.setText(span);
                        }else{
                            h.eventTitleView.setText(title);
                        }
                    }else{
                        h.eventTitleView.setText(title);
                    }
                }
                // The related-fund strip needs fd_name, fd_code and yield inside "item"; a missing
                // key makes get return null and the resulting exception lands in the catch below,
                // leaving the later steps of this row unbound.
                if(j.has("item")){
                    h.relateFundLayout.setVisibility(View.VISIBLE);
                    JsonObject s = j.getAsJsonObject("item");
                    String fund_name = s.get("fd_name").getAsString();
                    String fund_code = s.get("fd_code").getAsString();
                    String yield = s.get("yield").getAsString();
                    h.fundNameView.setText(fund_name);
                    // yield arrives as a string and is parsed with Double.valueOf; a non-numeric
                    // value throws NumberFormatException, handled by the catch.
                    ViewUtils.setPercentText(h.itemView.getContext(),h.yieldView, Double.valueOf(yield));
                    // The fund path is the product type that ProductBatch returns for the code
                    // followed by the code, tagged with key_component_id 13, and it is bound to
                    // the strip rather than to the whole row.
                    String url = FundStringUtil.appendQueryParam("https://funds.example/" + ProductBatch.getProductTypeOrDefault(fund_code) + "/" + fund_code,"key_component_id","13");
                    bindUrl(h.relateFundLayout,url);
                }else{
                    h.relateFundLayout.setVisibility(View.GONE);
                }
                if(j.has("link_url")){
                    String linkUrl = j.get("link_url").getAsString() ;
                    // For links FundUrlUtils classifies as posts, analytics is initialized and
                    // flushed, then the link is rebuilt from the last "/" segment: "a/b/123"
                    // becomes buildStatusUrl("123").
                    if (FundUrlUtils.isPostUrl(linkUrl)) {
                        AnalyticsHelper.init();
                        AnalyticsHelper.flush();
                        linkUrl = FundUrlUtils.buildStatusUrl(linkUrl.split("/")[linkUrl.split("/").length - 1]);
                    }
                    // key_component_id is appended first and source second; the result is bound to
                    // the whole row view, while the strip keeps its own fund URL.
                    String url = FundStringUtil.appendQueryParam(
                            FundStringUtil.appendQueryParam(linkUrl,"key_component_id",HotEventModule.moduleFlag),"source" ,"dj_android_syrd_new");
                    bindUrl(h.itemView,url);
                }
            }catch (Exception e){
                Logger2.log("首页改版", e.toString());
            }
        }

        public final void setItems(List<JsonObject> items){
            // Null or empty input leaves the current list in place and skips the refresh.
            if (items == null || items.size() == 0) {
                return;
            }
            this.items = items ;
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // Three rows are reported while no data is set, matching the placeholder branch in
            // onBindViewHolder; otherwise one row per item, so 5 items give 5 rows.
            int count = 3 ;
            if(items.size() > 0) count = items.size() ;
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewInflater.inflate(R.layout.index_hot_event_item,parent,false);
            EventItemHolder holder = new EventItemHolder(v);
            return holder;
        }
    }
}
