/*
 * Shows the market-quotes module of an index list: one list row holding a vertical marquee of
 * market items, followed by a margin view. MarketModule carries the items. createViewHolder
 * inflates the row. bindViewHolder fills the marquee, points both the row and the marquee at the
 * same quotes-center page, and rebuilds the margin on every bind.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.commonlib.model.StockMarketItemRsp;
import com.sollenex.fund.commonlib.ui.widget.VerticalMarqueeLayout;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.List;

public final class IndexMarketComponent extends ClickableComponent<IndexMarketComponent.ViewHolder, IndexMarketComponent.MarketModule> {

    /**
     * Module payload, picked by its module_id. marketItems may be null or empty; in that case no
     * marquee is set up.
     */
    public static class MarketModule extends IndexModuleBaseRsp {
        {
            module_id = "MODULE_MARKET";
        }

        public List<StockMarketItemRsp> marketItems;
    }

    public IndexMarketComponent() {
        super(MarketModule.class);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.index_market_component, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder, MarketModule item) {

        // The margin view is inflated again at the end of every bind, so the container is emptied
        // first. Without this, a recycled row would gain one more margin each time it is bound.
        viewHolder.marginContainer.removeAllViews();

        if (item.marketItems != null && item.marketItems.size() > 0) {

            VerticalMarqueeLayout<StockMarketItemRsp> mg = viewHolder.banner.setData(item.marketItems, R.layout.index_market_item);
            // The binder fills one marquee item view from one StockMarketItemRsp: name, current
            // value, change and change percentage. The three numeric views use the medium
            // typeface.
            mg.itemBinder = viewHolder.banner.new ItemBinder() {
                @Override
                public void bind(View v, StockMarketItemRsp m) {

                    TextView tvName = v.findViewById(R.id.tv_market_name);
                    TextView tvNav = v.findViewById(R.id.tv_market_nav);
                    tvNav.setTypeface(FontUtils.getMediumTypeface(viewHolder.itemView.getContext()));
                    TextView tvPer = v.findViewById(R.id.tv_market_per);
                    tvPer.setTypeface(FontUtils.getMediumTypeface(viewHolder.itemView.getContext()));
                    TextView tvGrow = v.findViewById(R.id.tv_market_grow);
                    tvGrow.setTypeface(FontUtils.getMediumTypeface(viewHolder.itemView.getContext()));


                    tvName.setText(m.name);
                    tvNav.setText(String.valueOf(m.current));
                    ViewUtils.setPriceChangeText(viewHolder.itemView.getContext(),tvGrow, Double.valueOf(m.chg));
                    ViewUtils.setChangePercentText(viewHolder.itemView.getContext(),tvPer, Double.valueOf(m.percentage));
                    // The current-value color follows the sign of chg. For example, chg 0.42 gives
                    // the up color, 0 gives the balance color and -0.42 gives the down color.
                    if (Double.valueOf(m.chg) > 0) {
                        tvNav.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                    } else if (Double.valueOf(m.chg) == 0) {
                        tvNav.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                    } else {
                        tvNav.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                    }

                }
            };

            mg.buildViews();

            // Tapping the marquee posts the same quotes-center URL that is bound to the whole row
            // below.
            viewHolder.banner.marqueeListener = new VerticalMarqueeLayout.MarqueeListener() {
                @Override
                public void onMarqueeClick() {
                    //跳转
                    postUrlEvent("https://fundapp.example/quotes-center");
                }
            };

            viewHolder.banner.startMarquee();
        }

        // This is bound whether or not there are items, so the row stays tappable even without
        // marquee data.
        bindUrl(viewHolder.itemView, "https://fundapp.example/quotes-center", -1);
        ViewInflater.inflate(R.layout.margin_view, viewHolder.marginContainer);
    }

    /**
     * Caches the marquee and the margin container so binds do not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        VerticalMarqueeLayout<StockMarketItemRsp> banner;
        LinearLayout marginContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            banner = (VerticalMarqueeLayout<StockMarketItemRsp>) itemView.findViewById(R.id.market_banner);
            marginContainer = (LinearLayout) itemView.findViewById(R.id.margin_view_container);
        }
    }
}
