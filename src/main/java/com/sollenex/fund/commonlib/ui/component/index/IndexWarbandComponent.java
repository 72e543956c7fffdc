/*
 * Renders a fund-team module: a header with a title, a subtitle and a "more" link, above a list of
 * team rows. Each bind installs a new RankAdapter filled from model.items. Each row parses its
 * JsonObject into an IndexWarbandItemBean and fills the logo, the texts, a neutral-coloured yield
 * and a link. Unlike the super-ranks adapter, this one takes each link straight from the data
 * instead of composing it, and it tracks no analytics. The constructor passes null as the model
 * class and is protected, so only code in this package can create it.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.commonlib.model.IndexWarbandItemBean;

import java.util.ArrayList;
import java.util.List;

public final class IndexWarbandComponent extends ClickableComponent {


    protected IndexWarbandComponent() {
        super(null);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(ViewInflater.inflate(R.layout.index_warband_component, parent, false));
    }

    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, Object data) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The data must be a WarbandModule; any other type throws ClassCastException here.
        WarbandModule model = (WarbandModule) data;

        // The tag image is hidden on every bind for this module.
        viewHolder.tagImage.setVisibility(View.GONE);

        viewHolder.title.setText(FundStringUtil.isEmpty(model.module_title) ? "基金战队" : model.module_title);
        viewHolder.subTitle.setText(FundStringUtil.isEmpty(model.module_sub_title) ? "王牌集结 精选优质好基金" : model.module_sub_title);

        // The more container is linked to module_link from the response, not to a URL composed
        // here.
        bindUrl(viewHolder.moreContainer, model.module_link, -1);
        // A new adapter is built on every bind, so the rows follow the current model.items.
        RankAdapter adapter = new RankAdapter();
        viewHolder.hotEventList.setLayoutManager(new LinearLayoutManager(viewHolder.itemView.getContext()));
        // When items is null, the adapter keeps its empty list and shows placeholder rows.
        if (model.items != null) {
            adapter.setItems(model.items);
        }

        viewHolder.hotEventList.setAdapter(adapter);

    }

    /**
     * Response model whose constructor stamps module_id as MODULE_WARBAND.
     */
    public static class WarbandModule extends IndexModuleBaseRsp {
        public WarbandModule() {
            module_id = "MODULE_WARBAND";
        }

        public static String rankCount = "10";
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView tagImage;
        TextView title;
        TextView subTitle;
        LinearLayout moreContainer;
        RecyclerView hotEventList;

        public ViewHolder(View itemView) {
            super(itemView);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_tag);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            moreContainer = (LinearLayout) itemView.findViewById(R.id.ll_more);
            hotEventList = (RecyclerView) itemView.findViewById(R.id.rv_hot_event);
        }
    }

    public static class RankAdapter extends RecyclerView.Adapter {
        List<JsonObject> items = new ArrayList<>();


        /**
         * Elements must be JsonObject: the raw List type accepts anything, and a wrong element
         * fails with ClassCastException when its row binds. A null list throws on addAll.
         */
        public final void setItems(List items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        // Shows three empty placeholder rows until data arrives
        @Override
        public int getItemCount() {
            if (items.size() > 0) {
                return items.size();
            } else {
                return 3;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses index_rank_item, the same layout as the super-ranks rows, and
            // viewType is ignored.
            View view = ViewInflater.inflate(R.layout.index_rank_item, parent, false);
            return new RankItemHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RankItemHolder viewHolder = (RankItemHolder) holder;
            // Placeholder rows hide the logo with INVISIBLE, which keeps its space, and blank
            // every text.
            if (items.size() == 0) {
                viewHolder.image.setVisibility(View.INVISIBLE);
                viewHolder.title.setText("");
                viewHolder.subtitle.setText("");
                viewHolder.yieldValue.setText("");
                viewHolder.yieldName.setText("");
                return;
            }

            final JsonObject item = items.get(position);
            // The row JSON is parsed into IndexWarbandItemBean. Fields missing from the JSON keep
            // their Java defaults.
            IndexWarbandItemBean bean = new Gson().fromJson(item, IndexWarbandItemBean.class);
            // logo_url must not be null, because Uri.parse throws on a null string.
            viewHolder.image.setImageURI(Uri.parse(bean.logo_url));
            viewHolder.title.setText(bean.title);
            viewHolder.subtitle.setText(bean.sub_title);

            // A yield that will not parse as a number is logged and skipped; the name and link
            // below are still bound, and the value text is cleared.
            try {
                // For example, "3.5" becomes 3.5 and is shown through setDoubleTextNeutral. A null
                // or "--" yield throws and lands in the catch below.
                Double value = Double.valueOf(bean.yield);
                FundUiUtils.setDoubleTextNeutral(viewHolder.yieldValue, value);
            }catch (Exception w){
                w.printStackTrace();
                viewHolder.yieldValue.setText("");
            }
            // The yield name is set even when the value failed to parse, so the label can show
            // next to a blank value.
            String yieldName = bean.yield_name;
            viewHolder.yieldName.setText(yieldName);
            // The row is linked to link_url exactly as delivered, with no query parameters added.
            bindUrl(viewHolder.itemView, bean.link_url);
        }
    }

    /**
     * Caches the five views of one warband row, looked up by the same ids as the super-ranks rows.
     */
    public static class RankItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView title;
        TextView subtitle;
        TextView yieldName;
        TextView yieldValue;

        public RankItemHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_rank_tag);
            title = (TextView) itemView.findViewById(R.id.tv_rank_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_rank_subtitle);
            yieldName = (TextView) itemView.findViewById(R.id.tv_yeild_name);
            yieldValue = (TextView) itemView.findViewById(R.id.tv_yeild);
        }
    }
}
