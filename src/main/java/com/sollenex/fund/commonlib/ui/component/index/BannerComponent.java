/*
 * Adapter component that renders the index banner module. When there are no banners,
 * bindViewHolder shows an empty placeholder image. Otherwise it hands the banner list and an
 * aspect ratio to BannerView and installs a click listener. A banner click records a tracking
 * event, tags the target URL with query parameters and posts it as a URL event through
 * ClickableComponent.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.Banner;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.commonlib.model.IndexWrap;
import com.sollenex.fund.commonlib.ui.widget.BannerView;

import java.util.List;

public final class BannerComponent extends ClickableComponent {

    public BannerComponent() {
        super(BannerModule.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        final View itemView = ViewInflater.inflate(R.layout.item_template_banner, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        BannerModule itemModel = (BannerModule) item;
        // A null or empty list hides the carousel and shows the placeholder. Both visibilities are
        // set in both branches because holders are reused across binds.
        if (itemModel.banners == null || itemModel.banners.size() == 0) {
            holder.bannerView.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        holder.emptyView.setVisibility(View.GONE);
        holder.bannerView.setVisibility(View.VISIBLE);

        // The default width-to-height ratio is 3.2; with an imageWrapper it is w/h, for example w
        // 750 and h 300 give 2.5. Multiplying by 1.0f keeps the fraction, where int division would
        // give 2.
        float aspectRatio=3.2f;
        if(itemModel.imageWrapper!=null){
            aspectRatio=itemModel.imageWrapper.w*1.0f/itemModel.imageWrapper.h;
        }
        holder.bannerView.setData(aspectRatio,itemModel.banners);
        // The listener field is replaced on every bind, so a recycled holder reports clicks for
        // the latest module only.
        holder.bannerView.onBannerClickListener=new BannerView.OnBannerClickListener() {

            @Override
            public void onBannerClick(String url) {
                DJEvent event = new DJEvent(11700,4);
                EventTracker.getInstance().track(event);
                // Both parameters are added before posting, so the routed URL carries
                // key_component_id -1 and the banner source tag.
                url = FundStringUtil.appendQueryParam(url, "key_component_id", "-1");
                url = FundStringUtil.appendQueryParam(url, "source", "dj_android_banner_new");
                ClickableComponent.postUrlEvent(url);
                Logger2.debug("banner  url = " + FundStringUtil.appendQueryParam(url, "key_component_id", "-1"));
            }
        };
    }

    public static class BannerModule extends IndexModuleBaseRsp {
        public String canonicalName = BannerModule.class.getCanonicalName();
        public List<Banner> banners;
        public IndexWrap.ImageWrapper imageWrapper;

        public BannerModule() {
            module_id = "MODULE_BANNER";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public BannerView bannerView;
        public ImageView emptyView;

        public ViewHolder(View view) {
            super(view);
            bannerView = view.findViewById(R.id.banner);
            emptyView = view.findViewById(R.id.iv_empty_holder);
        }
    }
}
