/*
 * Adapter component for the index activity module, using the same gift layout as the gift
 * component. bindViewHolder uses only the first JSON item. Its image_url is loaded into the
 * SimpleDraweeView. Its image_link is stored in the component field linkUrl, which the click
 * listener opens through UrlRouter in the main activity's window controller.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

public final class IndexActivityComponent extends ClickableComponent {

    /**
     * Shared by every holder this component binds. The click listener reads it at click time, so
     * it holds the link from the most recent bind that had one.
     */
    String linkUrl = null;
    public IndexActivityComponent() {
        super(ActivityModule.class);
    }
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        final View itemView = ViewInflater.inflate(R.layout.index_gift_component, viewGroup, false);
        return new ViewHolder(itemView);
    }
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ActivityModule itemModel = (ActivityModule) item;
        // Null titles are replaced with empty strings on the model itself, so later readers of
        // this model see empty text instead of null.
        if (itemModel.module_title == null) {
            itemModel.module_title = "";
        }
        if (itemModel.module_sub_title == null) {
            itemModel.module_sub_title = "";
        }
        // A null or empty item list leaves the holder untouched, keeping any image and listener
        // from a previous bind.
        if(itemModel.items != null && itemModel.items.size() > 0) {
            final JsonObject itemJson = itemModel.items.get(0);
            if(itemJson.has("image_link")){
                linkUrl = itemJson.get("image_link").getAsString();
                holder.giftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openWebUrl(FundWindowManager.getInstance().getMainActivity().windowController, linkUrl);
                    }
                });

            }
            if(itemJson.has("image_url")){
                String giftImageUrl = itemJson.get("image_url").getAsString();
                holder.giftImage.setImageURI(giftImageUrl);
            }
            if(AppPrefs.getInstance().isNewcomer()){
                JsonObject extraJson = new JsonObject();
                extraJson.addProperty("key_component_id", "14");
                extraJson.add("key_index_json", itemJson);
            }
        }
    }
    public static class ActivityModule extends IndexModuleBaseRsp {
        public ActivityModule() {
            module_id = "MODULE_ACTIVITY";
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView giftImage;
        public ViewHolder(View itemView) {
            super(itemView);
            giftImage = (SimpleDraweeView)itemView.findViewById(R.id.iv_gift);
        }
    }
}
