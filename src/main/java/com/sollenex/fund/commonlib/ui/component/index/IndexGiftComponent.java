/*
 * Adapter component for the index gift module. It binds the first JSON item the same way as the
 * activity component: image_url is loaded into the SimpleDraweeView, and a click opens image_link
 * through UrlRouter via the shared linkUrl field. For users whom AppPrefs reports as newcomers,
 * each bind also posts a URL event. Its payload is a JSON object with key_component_id 14 and the
 * whole item under key_index_json.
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

public final class IndexGiftComponent extends ClickableComponent {

    /**
     * One field serves all holders. The listener reads it at click time, so the latest bind with
     * an image_link decides where a click goes.
     */
    String linkUrl = null;
    public IndexGiftComponent() {
        super(GiftModule.class);
    }
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        final View itemView = ViewInflater.inflate(R.layout.index_gift_component, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        GiftModule itemModel = (GiftModule) item;
        if (itemModel.module_title == null) {
            itemModel.module_title = "";
        }
        if (itemModel.module_sub_title == null) {
            itemModel.module_sub_title = "";
        }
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
            // The event payload is JSON text, not a URL. It is posted on every bind while the
            // newcomer flag holds, so it is posted again whenever the row is rebound.
            if(AppPrefs.getInstance().isNewcomer()){
                JsonObject extraJson = new JsonObject();
                extraJson.addProperty("key_component_id", "14");
                extraJson.add("key_index_json", itemJson);
                postUrlEvent(extraJson.toString());
            }
        }
    }
    public static class GiftModule extends IndexModuleBaseRsp {
        /**
         * giftUrl is built once from giftId when the class initializes; assigning giftId later
         * does not change giftUrl.
         */
        public static String giftId = "13";
        public static String giftUrl = "https://fundapp.example/gift/"+ giftId;
        public GiftModule() {
            module_id = "MODULE_GIFT";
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
