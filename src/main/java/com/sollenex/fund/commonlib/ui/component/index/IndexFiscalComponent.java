/*
 * Adapter component for the short-term fiscal module: a card with a title, a subtitle, a more link
 * and a nested vertical list of products. bindViewHolder fills the header with fallback text,
 * binds the more link to a fixed column URL and installs a fresh FiscalItemAdapter holding the
 * module's JSON items. The inner adapter parses each JSON object into IndexFiscalItemBean with
 * Gson and binds the name, lock period, yield label and yield value. It links each row to a detail
 * URL built from the fund code, and with no items it shows placeholder rows.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.IndexFiscalItemBean;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class IndexFiscalComponent extends ClickableComponent {

    public IndexFiscalComponent() {
        super(FiscalModule.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        final View itemView = ViewInflater.inflate(R.layout.index_hot_event_component, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        FiscalModule itemModel = (FiscalModule) item;
        // The tag icon is hidden on every bind; this component never makes it visible.
        holder.tagIcon.setVisibility(View.GONE);
        //setup title
        holder.title.setText(FundStringUtil.isEmpty(itemModel.module_title)? "短期理财": itemModel.module_title);
        //setup sub title
        holder.subTitle.setText(FundStringUtil.isEmpty(itemModel.module_sub_title)? "期限灵活，收益稳健":itemModel.module_sub_title);
        // The more link targets a fixed column address; key_component_id=12 is appended further
        // down before bindUrl wires it to moreLayout.
        String columnUrl = "https://fundapp.example/column/12";
        holder.moreText.setText(ResourceHelper.getString(R.string.sort_more));
        holder.moreText.setVisibility(View.VISIBLE);
        holder.moreIcon.setVisibility(View.VISIBLE);
        // A new adapter and layout manager are created on each bind, so a recycled holder never
        // shows the previous module's rows. setItems runs before setAdapter, so the first layout
        // already sees the data.
        FiscalItemAdapter adapter = new FiscalItemAdapter();
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        adapter.setItems(itemModel.items);
        holder.recyclerView.setAdapter(adapter);

        columnUrl = FormatUtils.appendQueryParam(columnUrl, "key_component_id", "12");
        ClickableComponent.bindUrl(holder.moreLayout, columnUrl, -1);
    }

    public static class FiscalModule extends IndexModuleBaseRsp {
        public FiscalModule() {
            module_id = "MODULE_FISCAL";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moreLayout;
        TextView title;
        RecyclerView recyclerView;
        ImageView tagIcon;
        TextView subTitle;
        TextView moreText;
        ImageView moreIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            moreLayout = (LinearLayout)itemView.findViewById(R.id.ll_more);
            title = (TextView)itemView.findViewById(R.id.tv_title);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.rv_hot_event);
            tagIcon = (ImageView)itemView.findViewById(R.id.iv_tag);
            subTitle = (TextView)itemView.findViewById(R.id.tv_sub_title);
            moreText = (TextView)itemView.findViewById(R.id.tv_more);
            moreIcon = (ImageView)itemView.findViewById(R.id.iv_more_icon);
        }
    }

    /**
     * Inner adapter over raw JsonObject items. It has a single view type and inflates
     * index_fiscal_item for every row, including placeholders.
     */
    public static class FiscalItemAdapter extends RecyclerView.Adapter {

        List<JsonObject> items = new ArrayList<>();

        /**
         * Null or empty input is ignored and the current list is kept, so this method cannot clear
         * rows; otherwise the list is replaced. The parameter is a raw List, and its elements are
         * used as JsonObject when rows bind.
         */
        public final void setItems(List items) {
            if(items != null && items.size() > 0) {
                this.items.clear();
                this.items.addAll(items);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new FiscalItemViewHolder(ViewInflater.inflate(R.layout.index_fiscal_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FiscalItemViewHolder viewHolder = (FiscalItemViewHolder)holder;
            // Placeholder rows only hide the lock-day description; the other views keep the
            // content they were inflated with.
            if(items.size() == 0) {
                viewHolder.lockDayDesc.setVisibility(View.INVISIBLE);
            }else {
                JsonObject item = items.get(position);
                // A null element is skipped, and the row keeps whatever its views already showed.
                if(item != null) {
                    try {
                        // A new Gson per row; parse or number errors are caught and logged.
                        // A bad yield leaves only the yield text blank.
                        IndexFiscalItemBean fiscalItemBean = new Gson().fromJson(item, IndexFiscalItemBean.class);
                        viewHolder.title.setText(fiscalItemBean.fdName);
                        viewHolder.lockDayDesc.setText(fiscalItemBean.lockDayDesc);
                        viewHolder.lockDay.setText(fiscalItemBean.lockDay);
                        viewHolder.yieldName.setText(fiscalItemBean.yieldName);
                        // The detail URL is the fiscal path plus fdCode, followed by
                        // key_component_id=12; for example, fdCode 000001 gives .../fiscal/000001
                        // with that parameter appended.
                        String url = FormatUtils.appendQueryParam("https://fundapp.example/fiscal/"+ fiscalItemBean.fdCode, "key_component_id", "12");
                        ClickableComponent.bindUrl(viewHolder.itemView, url);
                        viewHolder.yieldValue.setText("");
                        ViewUtils.setPercentSpanTextScaled(viewHolder.itemView.getContext(), viewHolder.yieldValue, Double.valueOf(fiscalItemBean.yield), 0.6f);
                    }catch (Exception e) {
                        // Errors are logged, and the row is left partly filled with whatever
                        // fields were set before the failure.
                        Logger2.error(e.toString());
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // three placeholder rows while there is no data
            if(items.size() == 0) {
                return 3;
            }
            return items.size();
        }
    }

    public static class FiscalItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView yieldValue;
        TextView yieldName;
        TextView lockDay;
        TextView lockDayDesc;
        public FiscalItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tv_fiscal_title);
            yieldValue = (TextView)itemView.findViewById(R.id.tv_fiscal_yield);
            yieldName = (TextView)itemView.findViewById(R.id.tv_fiscal_yield_name);
            lockDay = (TextView)itemView.findViewById(R.id.tv_lock_day);
            lockDayDesc = (TextView)itemView.findViewById(R.id.tv_lock_day_desc);
        }
    }
}
