/*
 * Adapter component that lays out the hot-bar shortcuts as a four-column grid, rebuilt from
 * scratch on each bind. The holder's root is a vertical LinearLayout created in code.
 * bindViewHolder clears it and adds one horizontal row for each group of four items, inflating an
 * item view per cell. Each real cell shows a name, a vector icon and an optional new badge, and is
 * linked to its URL through ClickableComponent.bindUrl.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.Hotbar;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;

import java.util.List;

public final class HotbarComponent extends ClickableComponent {

    public HotbarComponent() {
        super(HotbarModule.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // The root is built in code rather than inflated: white background, top padding of
        // common_16dp, full width and wrapped height.
        LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        linearLayout.setPadding(0, ResourceHelper.getDimensionPixelSize(R.dimen.common_16dp), 0, 0);
        linearLayout.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(linearLayout);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        HotbarModule itemModel = (HotbarModule) item;
        // Clearing first is needed because the holder may be recycled; without it, the rows from
        // the previous bind would stay above the new ones.
        holder.container.removeAllViews();
        int itemCount = itemModel.hotbars == null ? 0 : itemModel.hotbars.size();
        // four items per row; the last row is padded with invisible placeholders
        int rowCount = (itemCount % 4 > 0) ? ((itemCount / 4) + 1) : ((itemCount / 4));
        // rowCount is itemCount divided by four, rounded up: 6 items give 6/4 = 1, plus 1 for the
        // remainder of 2, so 2 rows; 8 give exactly 2; null or empty hotbars give 0 and leave the
        // container empty.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LinearLayout linearLayout = new LinearLayout(holder.container.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.container.addView(linearLayout, layoutParams);
            for (int columnIndex = 0; columnIndex < 4; columnIndex++) {
                int index = rowIndex * 4 + columnIndex;
                if (index >= itemCount) {
                    View view = ViewInflater.inflate(R.layout.hotbar_item, linearLayout, false);
                    // INVISIBLE rather than GONE keeps the placeholder's space, so a short last
                    // row still has four slots; with 6 items, indices 6 and 7 become placeholders.
                    view.setVisibility(View.INVISIBLE);
                    linearLayout.addView(view);
                } else {
                    Hotbar hotbar = itemModel.hotbars.get(index);
                    View view = ViewInflater.inflate(R.layout.hotbar_item, linearLayout, false);
                    TextView textView = (TextView) view.findViewById(R.id.name);
                    textView.setText(hotbar.name.or(""));
                    // The value of imgUrl is passed to Integer.valueOf and used as a drawable
                    // resource id for VectorDrawableCompat.create.
                    VectorDrawableCompat drawable = VectorDrawableCompat.create(ResourceHelper.getResources(), Integer.valueOf(hotbar.imgUrl.get()), null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    imageView.setImageDrawable(drawable);
                    // A missing link falls back to an empty string before key_component_id -2 is
                    // appended.
                    String url = FundStringUtil.appendQueryParam(hotbar.linkUrl.or(""), "key_component_id", "-2");
                    ClickableComponent.bindUrl(view, url, -1);
                    // The badge is set in both branches, so its visibility does not depend on the
                    // layout default.
                    if(hotbar.isNew){
                        view.findViewById(R.id.new_image).setVisibility(View.VISIBLE);
                    }else {
                        view.findViewById(R.id.new_image).setVisibility(View.GONE);
                    }
                    linearLayout.addView(view);
                }
            }
        }
    }

    public static class HotbarModule extends IndexModuleBaseRsp {
        public String canonicalName = HotbarModule.class.getCanonicalName();
        public List<Hotbar> hotbars;

        public HotbarModule() {
            module_id = "MODULE_HOTBAR";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView;
        }
    }
}
