/*
 * Renders the MODULE_MF card: a titled header linking to a column page and two side-by-side slots,
 * the left filled from the first item and the right from the second. bindViewHolder sets header
 * text with fixed fallbacks and collapses the whole row when there are no items. It then fills
 * each slot from optional Gson keys and binds a detail URL to each slot's frame. Yields become a
 * formatted string whose percent sign is drawn smaller. MFModule's static columnUrl and columnId
 * supply the header link and the key_component_id used by all three links.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.android.foundation.c.Logger2;

public final class IndexMFComponent extends ClickableComponent {
    public IndexMFComponent() {
        // bindViewHolder casts its argument to MFModule, so the class given here must match that
        // cast.
        super(MFModule.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View v = ViewInflater.inflate(R.layout.index_mf_component, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        ViewHolder holder = (ViewHolder) viewHolder;
        MFModule data = (MFModule) o;
        holder.titleView.setText(FundStringUtil.isEmpty(data.module_title) ? "货币基金" : data.module_title);
        holder.subTitleView.setText(FundStringUtil.isEmpty(data.module_sub_title) ? "稳健收益,申赎免费" : data.module_sub_title);

        // The header link is bound to the title container and tagged with columnId.
        String columnQuery = FundStringUtil.appendQueryParam(MFModule.columnUrl,"key_component_id",MFModule.columnId);
        bindUrl(holder.titleContainer,columnQuery,-1);

        // With no items the row is collapsed; the code below still runs, and the exception from
        // reading a null or empty list ends in the catch.
        if(data.items == null || data.items.size() == 0){
            holder.setItemVisible(false);
        }else {
            holder.setItemVisible(true);
        }
        try {
            // Both items are read before any view is set, so a one-item list throws at get(1),
            // leaving both slots unfilled, and the catch logs the exception.
            JsonObject leftJo = data.items.get(0);
            JsonObject rightJo = data.items.get(1);
            if(leftJo.has("yield")){
                // Example: if formatDecimal returns "2.3456", the text is "2.3456%", indexOf("%")
                // gives 6, characters 0 to 6 keep full size and the sign at 6 to 7 is drawn at 0.6
                // size.
                String yield = FundStringUtil.formatDecimal(leftJo.get("yield").getAsString(),4) + "%" ;
                SpannableString ss = new SpannableString(yield);
                int index = ss.toString().indexOf("%");
                Logger2.log("span:" + 0 + "/" + index + "/" + (index + 1));
                ss.setSpan(new RelativeSizeSpan(1f),0,index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.6f),index,index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.leftGainView.setText(ss);
            }
            if(leftJo.has("yield_name")){
                holder.leftGainTitleView.setText(leftJo.get("yield_name").getAsString());
            }
            if(leftJo.has("fd_name")){
                holder.leftFundNameView.setText(leftJo.get("fd_name").getAsString());
            }
            if(rightJo.has("yield")){
                // Same formatting as the left slot, applied to the second item.
                String yield = FundStringUtil.formatDecimal(rightJo.get("yield").getAsString(),4) + "%" ;
                SpannableString ss = new SpannableString(yield);
                int index = ss.toString().indexOf("%");
                Logger2.log("span:" + 0 + "/" + index + "/" + (index + 1));
                ss.setSpan(new RelativeSizeSpan(1f),0,index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.6f),index,index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.rightGainView.setText(ss);
            }
            if(rightJo.has("yield_name")){
                holder.rightGainTitleView.setText(rightJo.get("yield_name").getAsString());
            }
            if(rightJo.has("fd_name")){
                holder.rightFundNameView.setText(rightJo.get("fd_name").getAsString());
            }
            // Slot links are bound after all text, so an exception in a text step leaves both
            // frames without a URL from this bind.
            if(leftJo.has("fd_code")){
                // Detail path for a slot: the item's fd_code followed by a slash, tagged with
                // columnId like the header.
                String leftUrl = "https://funds.example/mf/" + leftJo.get("fd_code").getAsString() + "/";
                String leftLinkUrl = FundStringUtil.appendQueryParam(leftUrl,"key_component_id",MFModule.columnId);
                bindUrl(holder.leftFrame,leftLinkUrl,-1);
            }
            if(rightJo.has("fd_code")){
                String rightUrl = "https://funds.example/mf/" + rightJo.get("fd_code").getAsString() + "/";
                String rightLinkUrl = FundStringUtil.appendQueryParam(rightUrl,"key_component_id",MFModule.columnId);
                bindUrl(holder.rightFrame,rightLinkUrl,-1);
            }
         }catch (Exception e){
            Logger2.debug(e.toString());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView ;
        TextView subTitleView ;
        LinearLayout titleContainer ;
        TextView leftGainView ;
        TextView rightGainView ;

        TextView leftFundNameView ;
        TextView rightFundNameView ;

        TextView leftGainTitleView ;
        TextView rightGainTitleView ;

        /**
         * Frames that receive each slot's detail URL.
         */
        FrameLayout leftFrame ;
        FrameLayout rightFrame ;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_mf_title);
            subTitleView = itemView.findViewById(R.id.tv_mf_subtitle);
            titleContainer = itemView.findViewById(R.id.ll_mf_title);
            leftGainView = itemView.findViewById(R.id.tv_left_gain_per);
            rightGainView = itemView.findViewById(R.id.tv_right_gain_per);
            leftFundNameView = itemView.findViewById(R.id.tv_left_fund_name);
            rightGainView = itemView.findViewById(R.id.tv_right_gain_per);
            rightFundNameView = itemView.findViewById(R.id.tv_right_fund_name);
            leftGainTitleView = itemView.findViewById(R.id.tv_left_gain_title);
            rightGainTitleView = itemView.findViewById(R.id.tv_right_gain_title);
            leftFrame = itemView.findViewById(R.id.fl_left);
            rightFrame = itemView.findViewById(R.id.fl_right);
        }

        /**
         * Collapses or restores the whole row. Hiding sets GONE and a 0×0 size so the row takes no
         * space in the list; showing restores wrap-content height and full width. itemView must
         * carry RecyclerView.LayoutParams, or the cast throws; setLayoutParams at the end applies
         * the new size.
         */
        public final void setItemVisible(boolean visible) {
            RecyclerView.LayoutParams tempLayoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            if (visible) {
                tempLayoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                tempLayoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                this.itemView.setVisibility(View.VISIBLE);
            } else {
                this.itemView.setVisibility(View.GONE);
                tempLayoutParams.height = 0;
                tempLayoutParams.width = 0;
            }
            this.itemView.setLayoutParams(tempLayoutParams);
        }
    }

    public static class MFModule extends IndexModuleBaseRsp {
        /**
         * Target of the header link; columnId is the key_component_id for the header and both
         * slots.
         */
        public static String columnUrl = "https://funds.example/column/9" ;
        public static String columnId = "9" ;

        public MFModule() {
            module_id = "MODULE_MF";
        }
    }
}
