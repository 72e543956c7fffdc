/*
 * Renders a single-fund cash card. It shows a title and a subtitle with fallback text, a seven-day
 * annual yield on the left and an annual gain on the right. The whole card and its buy button are
 * both linked to one fixed fund page. Only the first element of module.items is read, by key, from
 * the raw JsonObject. All of bind sits inside one try block, so a missing key or a value that will
 * not parse stops binding at that step and only logs the error.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

public final class IndexXJBComponent extends ClickableComponent {

    public IndexXJBComponent() {
        super(XjbModule.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.index_xjb_component, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder vh, Object data) {
        ViewHolder viewHolder = (ViewHolder) vh;
        XjbModule module = (XjbModule) data;
        try {
            // The titles are set before the items check, so the header shows even when there is no
            // data.
            viewHolder.title.setText(FundStringUtil.isEmpty(module.module_title) ? "现金宝 新手必备" : module.module_title);
            viewHolder.subtitle.setText(FundStringUtil.isEmpty(module.module_sub_title) ? "货基现金 100元起存 随存随取" : module.module_sub_title);

            // With no items, the gain views and links keep whatever an earlier bind left on this
            // holder. On a new holder they show the layout's defaults.
            if (module.items == null || module.items.size() == 0) {
                return;
            }
            // Only the first item is read; any further items are ignored.
            JsonObject item = module.items.get(0);

            // The yield string is formatted to two decimals, parsed back into a Double and drawn
            // as a percent span at scale 0.5f. A missing key makes item.get return null, and the
            // getAsString call on it then throws into the catch.
            Double yield7d = Double.valueOf(FundStringUtil.formatDecimal(item.get("annual_yield7d").getAsString(),2));
            ViewUtils.setPercentSpanTextScaled(viewHolder.itemView.getContext(),viewHolder.leftGainPer, yield7d,0.5f);
            viewHolder.leftGainTitle.setText(item.get("annual_yield7d_name").getAsString());
            // The annual gain is shown as delivered, with no number formatting.
            viewHolder.rightGainPer.setText(item.get("annual_gain").getAsString());
            viewHolder.rightGainTitle.setText(item.get("annual_gain_name").getAsString());

            // The URL is fundUrl with key_component_id=2 appended. The card and the buy button are
            // both bound to it.
            String realUrl = FundStringUtil.appendQueryParam(XjbModule.fundUrl,"key_component_id", XjbModule.componentId);
            bindUrl(viewHolder.itemView, realUrl, -1);
            bindUrl(viewHolder.buyButton, realUrl, -1);
        } catch (Exception e){
            // A failure after the titles leaves the rest of the views unchanged, and only a debug
            // log records it.
            Logger2.d("首页改版",e.toString());
        }
    }

    public static class XjbModule extends IndexModuleBaseRsp {
        public XjbModule() {
            module_id = "MODULE_XJB";
        }

        /**
         * Both fields are static and mutable, so every instance shares them.
         */
        public static String fundUrl = "https://fundapp.example/xjb/000730";
        public static String componentId = "2";

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView leftGainPer;
        TextView rightGainPer;
        Button buyButton;
        TextView leftGainTitle;
        TextView rightGainTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_xjb_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_xjb_subtitle);
            leftGainPer = (TextView) itemView.findViewById(R.id.tv_left_gain_per);
            rightGainPer = (TextView) itemView.findViewById(R.id.tv_right_gain_per);
            buyButton = (Button) itemView.findViewById(R.id.btn_buy_xjb);
            leftGainTitle = (TextView) itemView.findViewById(R.id.tv_left_gain_title);
            rightGainTitle = (TextView) itemView.findViewById(R.id.tv_right_gain_title);
        }
    }
}
