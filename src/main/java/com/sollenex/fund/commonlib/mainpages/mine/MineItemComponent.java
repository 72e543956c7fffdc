/*
 * Binds one holding row of the mine page list from a PositionItem: a width-fitted name, market
 * value, a month-day label from ts, an optional first tag whose colour becomes the row background,
 * and gain fields chosen by the ProductBatch type checks. It also builds a detail URL carrying the
 * row's figures and hands it to bindUrl for the row click. When desc is set, the numeric blocks
 * give way to a single text line. PositionItem.fromSummary turns Summary items into rows.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.Summary;
import com.sollenex.fund.commonlib.ui.widget.DINAutoResizeTextView;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MineItemComponent extends ClickableComponent<MineItemComponent.ViewHolder, MineItemComponent.PositionItem> {

    /**
     * Reused across binds as the measuring paint passed to fitTextSize, so no Paint is allocated
     * per row.
     */
    Paint textPaint = new Paint();
    /**
     * -1 marks the width as not yet computed; bindViewHolder fills it once from the display width
     * and keeps it for all later rows.
     */
    float maxTextWidth = -1;
    public MineItemComponent() {
        super(PositionItem.class);
    }

    @NonNull
    @Override
    public final ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_mine_item, parent, false));
    }

    @Override
    public final void bindViewHolder(@NonNull ViewHolder holder, PositionItem item) {
        // visible defaults to true in PositionItem, so the divider shows unless the item turns it
        // off.
        holder.divider.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        holder.name.setText(item.fdName);
        TextView name = holder.name;
        /*** 初始化基金标题 ***/
        String text = item.fdName;
        // An empty name leaves the text size as the previous bind set it on this recycled view.
        if (!FundStringUtil.isEmpty(text)) {
            if (maxTextWidth == -1) {
                // For example, a 1080 px display with the 180dp dimension resolving to 540 px
                // leaves 540 px for the name.
                maxTextWidth = FundUiUtils.getAppDisplayWidth(name.getContext()) - ResourceHelper.getDimensionPixelSize(R.dimen.common_180dp);
            }
            // Names of 12 or more characters get a size fitted to maxTextWidth, starting from the
            // 16 font size dimension; shorter names are reset to that size, which also undoes a
            // smaller size left on a recycled holder.
            if (text.length() > 11) {
                float size = ViewUtils.fitTextSize(name.getContext(), text, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16),
                        textPaint, maxTextWidth);
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            } else {
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
            }
        }
        holder.totalAssetsValue.setText(FundStringUtil.formatNumber(item.marketValue));
        // ts is read as epoch milliseconds and shown as a two-digit month and day joined by a
        // hyphen.
        holder.dailyGainTitle.setText(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(item.ts)));
        // Only the first tag is shown; with no tags the status label is hidden and the background
        // reset to transparent, clearing a colour left by an earlier bind.
        if (item.tags == null || item.tags.size() <= 0) {
            holder.status.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(item.tags.get(0).value);
            // 背景颜色取活动色
            if (!TextUtils.isEmpty(item.tags.get(0).color)) {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse, so the tag colour must be in a form such as "#RRGGBB".
                holder.itemView.setBackgroundColor(Color.parseColor(item.tags.get(0).color));
            } else {
                holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
            }
        }
        if (ProductBatch.isPfType(item.type)) {
            // For types matched by isPfType, the daily slot shows nav instead of gain: NaN, the
            // PositionItem default, prints "--", otherwise four decimals are shown, so 1.23456
            // becomes "1.2346".
            if (Double.isNaN(item.nav)) {
                holder.dailyGainView.setText("--");
            } else {
                String nav = String.format("%.4f", item.nav);
                holder.dailyGainView.setText(nav);
                holder.dailyGainView.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            }
        } else {
            // Other types show dailyGain through setChangeColor, with the given placeholder text
            // as its fallback.
            FundStringUtil.setChangeColor(item.dailyGain, holder.dailyGainView, "暂无收益");
        }

        // Types matched by isXjbType show totalGain in the gain slot; the rest show holdGain and a
        // coloured signed percentage from holdGainRate.
        if (ProductBatch.isXjbType(item.type)) {
            FundStringUtil.setChangeColor(item.totalGain, holder.totalGainView, "暂无收益");
        } else {
            FundStringUtil.setChangeColor(item.holdGain, holder.totalGainView, "暂无收益");
            holder.totalGainPercent.setTextColor(ColorUtil.colorForChange(item.holdGainRate));

            holder.totalGainPercent.setText(ColorUtil.formatSignedPercent(item.holdGainRate));
        }
        // Every figure is appended as a query parameter, numbers through string concatenation, so
        // a NaN dailyGain is sent as "NaN".
        String originUrl = "https://fundhost.example/position";
        String url = FundStringUtil.appendQueryParam(originUrl, "fdCode", item.fdCode);
        url = FundStringUtil.appendQueryParam(url, "fdCode", item.fdCode);
        url = FundStringUtil.appendQueryParam(url, "fdName", item.fdName);
        url = FundStringUtil.appendQueryParam(url, "dailyGain", item.dailyGain + "");
        url = FundStringUtil.appendQueryParam(url, "holdGain", item.holdGain + "");
        url = FundStringUtil.appendQueryParam(url, "totalGain", item.totalGain + "");
        url = FundStringUtil.appendQueryParam(url, "marketValue", item.marketValue + "");
        url = FundStringUtil.appendQueryParam(url, "volume", item.volume + "");
        url = FundStringUtil.appendQueryParam(url, "type", item.type);
        url = FundStringUtil.appendQueryParam(url, "ts", item.ts + "");

        url = FundStringUtil.appendQueryParam(url, "source", "dj_android_ccxq");
        // The URL is rebuilt from the current item on every bind before being handed to bindUrl.
        bindUrl(holder.itemView, url, -1);
        // This runs after the earlier gain block, so for types matched by isMfType it replaces the
        // holdGain shown there with totalGain and hides the percentage.
        if (ProductBatch.isXjbType(item.type) || ProductBatch.isMfType(item.type)) {
            holder.totalGainPercent.setVisibility(View.GONE);
            FundStringUtil.setChangeColor(item.totalGain, holder.totalGainView, "暂无收益");
        } else {
            holder.totalGainPercent.setVisibility(View.VISIBLE);
        }
        // Without desc, the assets, daily and total blocks show, except that types matched by
        // isLicaiTypeAlt hide the daily and total blocks; with desc, all three are hidden and only
        // the desc line shows, wrapped in fixed leading and trailing text.
        if (TextUtils.isEmpty(item.desc)) {
            holder.totalAssetsContainer.setVisibility(View.VISIBLE);
            holder.totalGainContainer.setVisibility(View.VISIBLE);
            holder.dailyGainContainer.setVisibility(View.VISIBLE);
            holder.descView.setVisibility(View.GONE);
            if (ProductBatch.isLicaiTypeAlt(item.type)) {
                holder.dailyGainContainer.setVisibility(View.GONE);
                holder.totalGainContainer.setVisibility(View.GONE);
            } else {
                holder.dailyGainContainer.setVisibility(View.VISIBLE);
                holder.totalGainContainer.setVisibility(View.VISIBLE);
            }
        } else {
            holder.totalAssetsContainer.setVisibility(View.GONE);
            holder.totalGainContainer.setVisibility(View.GONE);
            holder.dailyGainContainer.setVisibility(View.GONE);
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText("近7日年化" + item.desc + "，点击查看");
        }
    }


    /**
     * Holds the row's views, looked up once per inflated page_mine_item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView status;
        protected DINTextView totalAssetsValue;

        protected LinearLayout totalAssetsContainer;
        protected DINAutoResizeTextView totalGainView;
        protected DINTextView totalGainPercent;

        protected LinearLayout totalGainContainer;
        protected DINAutoResizeTextView dailyGainView;
        protected DINTextView dailyGainTitle;
        protected LinearLayout dailyGainContainer;
        protected TextView descView;
        protected View divider;


        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            totalAssetsValue = itemView.findViewById(R.id.tv_total_assets_value);
            totalAssetsContainer = itemView.findViewById(R.id.total_assets_container);
            totalGainView = itemView.findViewById(R.id.tv_total_gain);
            totalGainPercent = itemView.findViewById(R.id.tv_total_gain_percent);
            totalGainContainer = itemView.findViewById(R.id.total_gain_container);
            dailyGainView = itemView.findViewById(R.id.tv_daily_gain);
            dailyGainTitle = itemView.findViewById(R.id.tv_daily_gain_title);
            dailyGainContainer = itemView.findViewById(R.id.daily_gain_container);
            descView = itemView.findViewById(R.id.desc);
            divider = itemView.findViewById(R.id.line);

        }
    }

    /**
     * Row model; nav defaults to NaN, which binds as "--" for types matched by isPfType, and
     * dailyGain also defaults to NaN.
     */
    public static class PositionItem {
        public String fdCode;
        public String fdName;
        public double dailyGain = Double.NaN;
        public double holdGain;
        public double totalGain;
        public double marketValue;
        public double volume;
        public String type;
        public long ts;
        public double holdGainRate;
        public List<Summary.TagItem> tags;
        public String desc;
        public boolean visible = true;
        public double nav = Double.NaN;
        public String remark = "";
        public String source;


        /**
         * Copies the summary fields one by one; remark keeps its empty default, source stays null,
         * visible stays true, and tags stays null when the summary has none.
         */
        public static PositionItem fromSummary(Summary.SummaryItem summaryItem) {
            PositionItem item = new PositionItem();
            item.fdCode = summaryItem.fdCode;
            item.fdName = summaryItem.fdName;
            item.dailyGain = summaryItem.dailyGain;
            item.holdGain = summaryItem.holdGain;
            item.totalGain = summaryItem.totalGain;
            item.marketValue = summaryItem.marketValue;
            item.volume = summaryItem.volume;
            item.type = summaryItem.type;
            item.ts = summaryItem.ts;
            item.desc = summaryItem.desc;
            item.holdGainRate = summaryItem.holdGainRate;
            item.nav = summaryItem.nav;
            if (summaryItem.tags != null) {
                item.tags = summaryItem.tags;
            }
            return item;
        }

    }
}
