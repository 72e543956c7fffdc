/*
 * Draws the assets header of the mine page. It shows total assets, total, daily and holding gains,
 * a daily-gain title with a date, an eye icon that masks the figures, and an asset-analysis entry.
 * bindViewHolder formats each figure from a HeaderData and stores the formatted string both as the
 * view's text and as its tag. updateAssetsVisibility then either overwrites the texts with
 * asterisks or copies the tags back, so the tags are the shared state that lets masking be undone
 * without the model. The masked flag lives in UserPrefs and is flipped by the eye icon's click
 * listener.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.MineWrap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MineHeaderComponent extends ClickableComponent {
    /**
     * Every createViewHolder resets this to 931. updateAssetsVisibility picks one pair of eye
     * drawables when it equals 931 and the other pair otherwise.
     */
    int eyeIconStyle = 931;

    public MineHeaderComponent() {
        super(HeaderData.class);
    }

    /**
     * NaN becomes "--", and positive values get an explicit plus sign before formatNumber's
     * output. Zero and negative values go to formatNumber unchanged, so 0 gets no sign while 0.5
     * gets a leading plus.
     */
    private static String formatPercent(double decimal) {
        if (Double.isNaN(decimal)) {
            return "--";
        } else if (decimal > 0) {
            return "+" + FundStringUtil.formatNumber(decimal);
        } else {
            return FundStringUtil.formatNumber(decimal);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        AnalyticsHelper.initTracking();
        AnalyticsHelper.startSession();
        eyeIconStyle = 931;
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.page_mine_header, group, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        final ViewHolder vh = (ViewHolder) holder;
        HeaderData model = (HeaderData) o;
        // The listener is set again on every bind. It flips the stored flag rather than reading
        // the view, repaints at once from the tags, and saves under key_hide_assets with commit,
        // which writes synchronously before returning.
        vh.hideAssetsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10400, 4));
                boolean hideAssets = !UserPrefs.getInstance().isHideAssets();
                updateAssetsVisibility(vh, hideAssets);
                //保存状态到sp中
                UserPrefs.getInstance().prefs.edit().putBoolean("key_hide_assets", hideAssets).commit();
            }
        });
        // The analysis entry is hidden when the model is null.
        vh.assetAnalysisContainer.setVisibility(model != null && model.needShowAnalysis ? View.VISIBLE : View.GONE);
        // The analysis URL is bound even when the entry is hidden.
        ClickableComponent.bindUrl(vh.assetAnalysisContainer, "https://fundapp.example/analysis/assets", -1);
        // A null model shows dashes and returns before the masking step at the end. These dashes
        // therefore appear even while hiding is on, and the tags keep whatever an earlier bind
        // stored.
        if (model == null) {
            vh.totalAssetsView.setText("--");

            vh.totalGainView.setText("--");

            vh.dailyGainView.setText("--");

            vh.holdingGainView.setText("--");
            return;

        } else {

            vh.totalGainView.setText(formatPercent(model.totalGain));
            vh.totalGainView.setTag(formatPercent(model.totalGain));
            //--代表总资产为null
            if (Double.isNaN(model.totalAssets)) {
                vh.totalAssetsView.setText("--");
                vh.totalAssetsView.setTag("--");
            } else {
                vh.totalAssetsView.setText(FundStringUtil.formatAmount(model.totalAssets));
                vh.totalAssetsView.setTag(FundStringUtil.formatAmount(model.totalAssets));
            }

            vh.holdingGainView.setText(formatPercent(model.holdingGain));
            vh.holdingGainView.setTag(formatPercent(model.holdingGain));
            
            // timestamp is read as epoch milliseconds and shown as month-day in the default
            // locale. A model without a holding summary keeps timestamp 0, which formats as the
            // epoch's date.
            vh.dailyGainTitleView.setText(String.format("日收益(%s)", new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(model.timestamp))));
            //日收益为--，文字替换显示‘暂无收益’
            if (Double.isNaN(model.dailyGain)) {
                vh.dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                vh.dailyGainView.setText("暂无收益");
                vh.dailyGainView.setTag("暂无收益");
            } else if (Double.isInfinite(model.dailyGain)) {
                vh.dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                vh.dailyGainView.setText("--");
                vh.dailyGainView.setTag("--");
                vh.dailyGainTitleView.setText("日收益");
            } else {
                vh.dailyGainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                vh.dailyGainView.setText(formatPercent(model.dailyGain));
                vh.dailyGainView.setTag(formatPercent(model.dailyGain));
            }
        }
        
        // This runs after the texts and tags are set. When hiding is on, the real values are
        // overwritten by asterisks while the tags still hold them for the eye toggle.
        updateAssetsVisibility(vh, UserPrefs.getInstance().isHideAssets());
    }

    /**
     * When unmasked, each view's tag is copied back, falling back to "0" when no tag was ever set.
     * That happens, for example, when the eye is toggled on a holder whose only bind had a null
     * model.
     */
    private void updateAssetsVisibility(ViewHolder vh, boolean hideAssets) {
        if (hideAssets) {
            vh.totalAssetsView.setText("*****");
            vh.totalGainView.setText("*****");
            vh.dailyGainView.setText("*****");
            vh.holdingGainView.setText("*****");
        } else {
            vh.totalAssetsView.setText(vh.totalAssetsView.getTag() == null ? "0" : (String) vh.totalAssetsView.getTag());
            vh.totalGainView.setText(vh.totalGainView.getTag() == null ? "0" : (String) vh.totalGainView.getTag());
            vh.dailyGainView.setText(vh.dailyGainView.getTag() == null ? "0" : (String) vh.dailyGainView.getTag());
            vh.holdingGainView.setText(vh.holdingGainView.getTag() == null ? "0" : (String) vh.holdingGainView.getTag());
        }
        if (hideAssets) {
            vh.hideAssetsIcon.setImageDrawable(ResourceHelper.getDrawable(eyeIconStyle == 931 ? R.drawable.icon_userassets_eyeclose : R.drawable.icon_assets_eye_close));
        } else {
            vh.hideAssetsIcon.setImageDrawable(ResourceHelper.getDrawable(eyeIconStyle == 931 ? R.drawable.icon_userassets_eyeopen : R.drawable.icon_assets_eye_open));
        }
    }

    public static class HeaderData {
        /**
         * dailyGain starts as NaN, so without a holding summary the header shows the no-earnings
         * text; the other numeric fields start at zero.
         */
        public double dailyGain = Double.NaN;
        public double totalAssets;
        public long timestamp;
        public double totalGain;

        public double holdingGain;

        boolean needShowAnalysis = false;

        /**
         * wrap must be non-null. holdingGain is not copied, so it stays 0 and formatPercent shows
         * formatNumber(0).
         */
        public static HeaderData fromWrap(MineWrap wrap) {
            HeaderData data = new HeaderData();
            if (wrap.holdingSummary != null) {
                data.dailyGain = wrap.holdingSummary.dailyGain;
                data.totalAssets = wrap.holdingSummary.totalAssets;
                data.timestamp = wrap.holdingSummary.ts;
                data.totalGain = wrap.holdingSummary.totalGain;
            }
            data.needShowAnalysis = wrap.needShowAnalysis;
            return data;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView totalGainView;
        TextView totalAssetsView;
        TextView dailyGainView;
        TextView totalAssetsTitleView;
        TextView dailyGainTitleView;
        ImageView hideAssetsIcon;
        View assetAnalysisContainer;
        TextView holdingGainView;

        public ViewHolder(View itemView) {
            super(itemView);
            totalGainView = (TextView) itemView.findViewById(R.id.tv_total_gain);
            totalAssetsView = (TextView) itemView.findViewById(R.id.tv_total_assets_value);
            dailyGainView = (TextView) itemView.findViewById(R.id.tv_daily_gain);
            totalAssetsTitleView = (TextView) itemView.findViewById(R.id.tv_total_assets_title);
            dailyGainTitleView = (TextView) itemView.findViewById(R.id.tv_daily_gain_title);
            hideAssetsIcon = (ImageView) itemView.findViewById(R.id.hide_assets);
            assetAnalysisContainer = itemView.findViewById(R.id.vg_asset_analysis);
            holdingGainView = (TextView) itemView.findViewById(R.id.tv_holding_gain);
        }
    }
}
